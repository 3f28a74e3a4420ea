/*
 * Drives pause, resume and destroy through the emulator's MIDletAccess and checks their effect on
 * the running loop by timing: a key pressed while paused stays unread, one pressed after resume
 * moves the focus, and destroy makes the loop call the current scene's onStop.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Pause, resume and exit as the phone calls them; a JVM of its own, since the game ends. */
public class LifecycleTest
{
	private final boolean[] stopped = new boolean[1];

	@Test
	public void pauseIdlesTheLoopResumeWakesItAndDestroyEndsIt() throws Exception
	{
		GameTest.startGame();
		GameScreen screen = GameTest.screen;
		MIDletAccess phone = MIDletBridge.getMIDletAccess(GameTest.game);
		phone.pauseApp();
		Thread.sleep(100);
		screen.keyPressed(-2);
		Thread.sleep(100);
		assertEquals(32, screen.getKeyStates());

		phone.startApp();
		screen.keyPressed(-2);
		Thread.sleep(100);
		assertSame(GameTest.item(3), GameTest.form.focus);

		synchronized (GameTest.form)
		{
			// Swapped under the lock so onStop reaches this recorder rather than the form.
			screen.scene = new Scene()
			{
				public void update()
				{
				}

				public void paint(Graphics g)
				{
				}

				public void onShow()
				{
				}

				public void onStop()
				{
					stopped[0] = true;
				}
			};
		}
		phone.destroyApp(true);
		Thread.sleep(100);
		assertTrue(stopped[0]);
	}
}
