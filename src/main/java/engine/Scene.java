package engine;

import javax.microedition.lcdui.Graphics;

/**
 * What the {@link GameScreen} loop drives: updated and painted every tick,
 * told when the screen is shown and when the loop has stopped.
 */
public interface Scene
{
	void update();

	void paint(Graphics g);

	/**
	 * Comes before the next paint, so a scene that paints only on change can repaint in full.
	 */
	void onShow();

	void onStop();
}
