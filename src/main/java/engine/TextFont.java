package engine;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A MIDP {@link Font} drawn in one colour.
 */
public final class TextFont
{
	public final int height;
	private final Font font;
	private final int color;

	public TextFont(Font font, int color)
	{
		this.font = font;
		this.color = color;
		// Read once here; callers use it as the line spacing.
		height = font.getHeight();
	}

	public final int charWidth(char c)
	{
		return font.charWidth(c);
	}

	public final int stringWidth(String s)
	{
		return font.stringWidth(s);
	}

	/** Draws the text with its top left corner at x, y. */
	public final void drawString(Graphics g, int x, int y, String s)
	{
		// Font and colour are set on every call because the Graphics is shared and other drawing
		// changes them.
		g.setFont(font);
		g.setColor(color);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
