package engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Drives the game loop on top of the MIDP {@link GameCanvas} double-buffering.
 * Implements {@code Runnable} so {@link #start()} can start the rendering
 * thread; calls {@link Scene#update()} and {@link Scene#paint(Graphics)} on each
 * iteration using a single cached {@link Graphics} handle.
 *
 * Keypress flags are stored in {@code keyStates} as a bitmask updated from
 * the {@code keyPressed} MIDP callback, and consumed via
 * {@link #getKeyStates()}, which clears them.
 */
public final class GameScreen extends GameCanvas implements Runnable
{
	private Graphics graphics;
	private int keyStates;
	public boolean paused;
	public boolean inactive;
	public boolean stopRequested;
	public Scene scene;

	/**
	 * The canvas always reports a fixed 128x160 size, whatever the device screen is, so layout
	 * code sees the same dimensions everywhere.
	 */
	public final int getWidth()
	{
		return 128;
	}

	public final int getHeight()
	{
		return 160;
	}

	public GameScreen()
	{
		// Passing false keeps key events enabled, so keyPressed and keyRepeated below are called
		// and can fill the key bitmask.
		super(false);
		setFullScreenMode(true);
		// The buffer Graphics is fetched once and reused for every frame; flushGraphics copies
		// that buffer to the screen.
		graphics = getGraphics();
	}

	public final void start()
	{
		stopRequested = false;
		new Thread(this).start();
	}

	public final void run()
	{
		while (true)
		{
			// This branch never checks stopRequested, so a stop takes effect only after the screen
			// is shown and active again.
			if (!isShown() || inactive)
			{
				Thread.yield();
			}
			else
			{
				// The scene is updated even while paused; only painting and flushing are skipped.
				synchronized (scene)
				{
					scene.update();
					if (!paused)
					{
						scene.paint(graphics);
						flushGraphics();
					}
				}
				try
				{
					// A 20 ms sleep per iteration limits the loop to at most about 50 frames per
					// second.
					Thread.sleep(20L);
				}
				catch (Exception exception)
				{
				}
				if (stopRequested)
				{
					break;
				}
			}
		}
		// onStop runs once, on the game thread, after the loop exits.
		scene.onStop();
	}

	protected final void showNotify()
	{
		scene.onShow();
	}

	protected final void hideNotify()
	{
	}

	/**
	 * Each key maps to one bit. Unmapped codes give 0, so OR-ing them in has no effect. Codes -7
	 * and -1000 share flag 4.
	 */
	private static int keyCodeToFlag(int keyCode)
	{
		int result = 0;
		switch (keyCode)
		{
		case -8: // clear
			result = 8;
			break;
		case -7: // right soft key
		case -1000:
			result = 4;
			break;
		case -6: // left soft key
			result = 2;
			break;
		case -5: // fire
			result = 1;
			break;
		case -4: // right
			result = 128;
			break;
		case -3: // left
			result = 64;
			break;
		case -2: // down
			result = 32;
			break;
		case -1: // up
			result = 16;
			break;
		case KEY_POUND:
			result = 512;
			break;
		case KEY_STAR:
			result = 256;
			break;
		case KEY_NUM0:
			result = 1024;
			break;
		case KEY_NUM1:
			result = 2048;
			break;
		case KEY_NUM2:
			result = 4096;
			break;
		case KEY_NUM3:
			result = 8192;
			break;
		case KEY_NUM4:
			result = 16384;
			break;
		case KEY_NUM5:
			result = 32768;
			break;
		case KEY_NUM6:
			result = 65536;
			break;
		case KEY_NUM7:
			result = 131072;
			break;
		case KEY_NUM8:
			result = 262144;
			break;
		case KEY_NUM9:
			result = 524288;
			break;
		}
		return result;
	}

	/**
	 * Presses made between two calls are OR-ed together, and each press is reported exactly once.
	 */
	public final int getKeyStates()
	{
		int keys = keyStates;
		keyStates = 0;
		return keys;
	}

	private void addKeyFlag(int flag)
	{
		keyStates |= flag;
	}

	protected final void keyPressed(int keyCode)
	{
		addKeyFlag(keyCodeToFlag(keyCode));
	}

	protected final void keyRepeated(int keyCode)
	{
		// Auto-repeat counts as a fresh press.
		keyPressed(keyCode);
	}

	/**
	 * Releases are ignored, so a flag stays set until getKeyStates reads it.
	 */
	protected final void keyReleased(int keyCode)
	{
	}
}
