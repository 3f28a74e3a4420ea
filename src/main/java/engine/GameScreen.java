package engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Drives the game loop on top of the MIDP {@link GameCanvas} double-buffering.
 * Implements {@code Runnable} so {@link #start2()} can start the rendering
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
		super(false);
		setFullScreenMode(true);
		graphics = getGraphics();
	}

	public final void start2()
	{
		stopRequested = false;
		new Thread(this).start();
	}

	public final void run()
	{
		while (true)
		{
			if (!isShown() || inactive)
			{
				Thread.yield();
			}
			else
			{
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
		scene.onStop();
	}

	protected final void showNotify()
	{
		scene.onShow();
	}

	protected final void hideNotify()
	{
	}

	private static int keyCodeToFlag(int keyCode)
	{
		int result = 0;
		switch (keyCode)
		{
		case -8: // '\uFFF8'
			result = 8;
			break;
		case -7: // '\uFFF9'
		case -1000: // '\uFC18'
			result = 4;
			break;
		case -6: // '\uFFFA'
			result = 2;
			break;
		case -5: // '\uFFFB'
			result = 1;
			break;
		case -4: // '\uFFFC'
			result = 128;
			break;
		case -3: // '\uFFFD'
			result = 64;
			break;
		case -2: // '\uFFFE'
			result = 32;
			break;
		case -1: // '\uFFFF'
			result = 16;
			break;
		case 35: // '#'
			result = 512;
			break;
		case 42: // '*'
			result = 256;
			break;
		case 48: // '0'
			result = 1024;
			break;
		case 49: // '1'
			result = 2048;
			break;
		case 50: // '2'
			result = 4096;
			break;
		case 51: // '3'
			result = 8192;
			break;
		case 52: // '4'
			result = 16384;
			break;
		case 53: // '5'
			result = 32768;
			break;
		case 54: // '6'
			result = 65536;
			break;
		case 55: // '7'
			result = 131072;
			break;
		case 56: // '8'
			result = 262144;
			break;
		case 57: // '9'
			result = 524288;
			break;
		}
		return result;
	}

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
		keyPressed(keyCode);
	}

	protected final void keyReleased(int keyCode)
	{
	}
}
