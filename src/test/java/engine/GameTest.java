/*
 * Starts the real MIDlet once in a headless emulator and shares its game, screen and form with the
 * other test classes through static fields and helpers. The tests drive the form directly under
 * its lock: press feeds one key and runs one update, paint forces a full repaint into an image,
 * and ink and rgb read the result back. The focus test ends with the focus on index 2 and the form
 * scrolled back to the top, the state the other tests start from.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import items.ToggleTextItem;
import platform.Form;
import platform.Item;
import vernosttest.Game;

/** The game as the phone starts it: MicroEmulator, headless, in this JVM. */
public class GameTest
{
	static Game game;
	static GameScreen screen;
	static Form form;

	@BeforeClass
	public static void startGame() throws InterruptedException
	{
		org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "vernosttest.Game"});
		game = Game.instance;
		screen = game.screen;
		form = (Form)screen.scene;
		// Waits at most 500 times 10 ms, about five seconds; if the screen is never shown, the
		// first test fails on isShown.
		for (int i = 0; i < 500 && !screen.isShown(); i++)
		{
			Thread.sleep(10);
		}
	}

	static Item item(int index)
	{
		return (Item)form.items.elementAt(index);
	}

	/** Presses a key and runs one tick of the form, the loop held off meanwhile. */
	static void press(int keyCode)
	{
		synchronized (form)
		{
			screen.keyPressed(keyCode);
			form.update();
		}
	}

	/** Paints the whole form into an image of the screen's size, as when the screen is shown. */
	static Image paint()
	{
		Image image = Image.createImage(128, 160);
		synchronized (form)
		{
			// Form.paint returns at once unless a redraw is pending, so onShow comes first to
			// force the whole form to be drawn.
			form.onShow();
			form.paint(image.getGraphics());
		}
		return image;
	}

	static int rgb(Image image, int x, int y)
	{
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so results compare with plain 0xRRGGBB values.
		return pixel[0] & 0xFFFFFF;
	}

	/** The bounds {left, right, top, bottom} of what differs from the first pixel of its row, in rows top to bottom - 1. */
	static int[] ink(Image image, int top, int bottom)
	{
		// Starts inverted, so right stays -1 when no row has ink; the tests read bounds[1] >= 0 as
		// something drawn and -1 as nothing.
		int[] bounds = {image.getWidth(), -1, bottom, -1};
		int[] row = new int[image.getWidth()];
		for (int y = top; y < bottom; y++)
		{
			image.getRGB(row, 0, row.length, 0, y, row.length, 1);
			for (int x = 0; x < row.length; x++)
			{
				if (row[x] != row[0])
				{
					bounds[0] = Math.min(bounds[0], x);
					bounds[1] = Math.max(bounds[1], x);
					bounds[2] = Math.min(bounds[2], y);
					bounds[3] = Math.max(bounds[3], y);
				}
			}
		}
		return bounds;
	}

	@Test
	public void startShowsTheFormWithItsItemsWhereItLaidThemOut()
	{
		assertSame(screen, Display.getDisplay(game).getCurrent());
		assertTrue(screen.isShown());
		int bottom = 0;
		for (int i = 0; i < form.items.size(); i++)
		{
			assertEquals(bottom, item(i).y);
			bottom += item(i).height;
		}
		// The items stack from 0 with no gaps and end below the 160-pixel view, so the form has to
		// scroll.
		assertTrue(bottom > 160);
		// layout gives the focus to the first item that is not passive, and that is expected to be
		// the first toggle.
		assertSame(item(2), form.focus);
		Image image = paint();
		assertTrue(ink(image, 0, item(0).height)[1] >= 0);
		assertTrue(ink(image, item(1).y, item(2).y)[1] >= 0);
		assertEquals(0x4060FF, rgb(image, item(2).x, item(2).y + 2));
		assertEquals(0xC0C0C0, rgb(image, item(3).x, item(3).y + 2));
		assertEquals(0x404040, rgb(image, item(4).x, item(4).y));
	}

	@Test
	public void keyCodesTurnIntoFlagsThatGetKeyStatesHandsOutOnce()
	{
		synchronized (form)
		{
			screen.keyPressed(-5);
			screen.keyRepeated(-1000);
			screen.keyPressed('5');
			screen.keyPressed('#');
			screen.keyPressed('x');
			// Five events give four flags, and the second read is 0 because getKeyStates hands
			// each flag out only once.
			assertEquals(1 | 4 | 0x8000 | 512, screen.getKeyStates());
			assertEquals(0, screen.getKeyStates());
		}
	}

	@Test
	public void focusSkipsPassiveItemsAndTheViewFollowsIt()
	{
		// From focus on index 2: DOWN goes to 3, 8 skips the passive panel at 4 to reach 5, DOWN
		// reaches 6 and scrolls it so its bottom meets 160, and one more DOWN finds no item, so
		// the focus stays.
		press(-2);
		assertSame(item(3), form.focus);
		press('8');
		assertSame(item(5), form.focus);
		press(-2);
		assertSame(item(6), form.focus);
		assertEquals(160, item(6).y + item(6).height);
		press(-2);
		assertSame(item(6), form.focus);
		// Three UPs go 6, 5, 3, 2; item 2 is already in view, so nothing scrolls and item 0 stays
		// above the top.
		for (int i = 0; i < 3; i++)
		{
			press('2');
		}
		assertSame(item(2), form.focus);
		assertTrue(item(0).y < 0);
		// Indices 1 and 0 are passive, so UP runs off the start and scrolls item 0 back to 0 while
		// the focus stays put.
		press(-1);
		assertSame(item(2), form.focus);
		assertEquals(0, item(0).y);
	}

	@Test
	public void aKeyNoItemHandlesChangesNothing()
	{
		// Requires the focus to be on a toggle, as the focus test leaves it.
		ToggleTextItem toggle = (ToggleTextItem)form.focus;
		boolean selected = toggle.selected;
		int y = toggle.y;
		press(-4);
		assertSame(toggle, form.focus);
		assertEquals(selected, toggle.selected);
		assertEquals(y, toggle.y);
	}

	@Test
	public void theFormRepaintsOnlyWhenSomethingChanged()
	{
		Image image = Image.createImage(128, 160);
		Graphics g = image.getGraphics();
		synchronized (form)
		{
			// paint() consumes the pending redraw, so the next paint into the black image draws
			// nothing and (127, 0) stays black until onShow asks again; the nested lock on form is
			// allowed because Java monitors are reentrant.
			paint();
			g.setColor(0);
			g.fillRect(0, 0, 128, 160);
			form.paint(g);
			assertEquals(0, rgb(image, 127, 0));
			form.onShow();
			form.paint(g);
			assertEquals(0xFFFFFF, rgb(image, 127, 0));
		}
	}
}
