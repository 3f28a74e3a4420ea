/*
 * Checks how each kind of item lays out, draws and reacts to keys, using the form GameTest starts
 * and its helpers to paint and read pixels. Most tests change an item's fields under the form's
 * lock, so the loop cannot update or paint in between, and restore them before releasing it, since
 * the same items serve every test. One test builds a separate narrow form whose items never reach
 * the screen.
 */
package engine;

import static engine.GameTest.form;
import static engine.GameTest.ink;
import static engine.GameTest.item;
import static engine.GameTest.paint;
import static engine.GameTest.press;
import static engine.GameTest.rgb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import items.AnimatedIconItem;
import items.ButtonItem;
import items.KeyValueItem;
import items.ParagraphItem;
import items.ToggleTextItem;
import platform.Form;
import vernosttest.Game;

/** The five items on the form that the game builds, each painted and read back. */
public class ItemsTest
{
	@BeforeClass
	public static void startGame() throws InterruptedException
	{
		GameTest.startGame();
	}

	private static void assertCentred(int[] ink)
	{
		// Ink must exist, and the left margin ink[0] and right margin 127 - ink[1] of a 128-pixel
		// row may differ by at most 2; for ink from 40 to 86 the margins are 40 and 41.
		assertTrue(ink[1] > ink[0]);
		assertTrue(Math.abs(ink[0] - (127 - ink[1])) <= 2);
	}

	@Test
	public void paragraphWrapsAtSpacesSlashesNewlinesAndInsideLongWords()
	{
		ParagraphItem paragraph = (ParagraphItem)item(1);
		synchronized (form)
		{
			String text = paragraph.text;
			paragraph.text = "Slash/breakshereandthislongwordhasnobreakonitsline\nso it breaks inside the word";
			paragraph.layout();
			// lineOffsets holds each line's start plus one end offset, so n + 1 entries mean n
			// lines, each one font height tall.
			int lines = paragraph.lineOffsets.size() - 1;
			assertEquals(lines * paragraph.textFont.height, paragraph.height);
			boolean insideWord = false;
			for (int i = 0; i < lines; i++)
			{
				String line = paragraph.text.substring(((Integer)paragraph.lineOffsets.elementAt(i)).intValue(), ((Integer)paragraph.lineOffsets.elementAt(i + 1)).intValue());
				// Trailing spaces are trimmed before measuring, so a line may keep the space it
				// broke at.
				assertTrue(line, paragraph.textFont.stringWidth(line.trim()) <= paragraph.width);
				insideWord |= line.indexOf(' ') < 0 && line.indexOf('/') < 0 && line.indexOf('\n') < 0;
				// The first line must break right after the slash, since the long word that
				// follows cannot fit beside it; later lines end at a space or newline, except the
				// last and every line from the first one without a break character onward.
				assertTrue(line, i == 0 ? line.equals("Slash/") : i == lines - 1 || line.endsWith(" ") || line.endsWith("\n") || insideWord);
			}
			assertTrue(insideWord);
			// Restores the shown text and its line layout for the other tests.
			paragraph.text = text;
			paragraph.layout();
		}
	}

	@Test
	public void paragraphsAndTogglesBreakAWordOneCharacterALineWhereOnlyOneFits() throws InterruptedException
	{
		Form narrow = new Form(GameTest.screen);
		final ParagraphItem paragraph = new ParagraphItem(narrow, "Word");
		paragraph.textFont = Game.instance.plainFont;
		// One 'W' plus a pixel, so each of the four letters of Word is expected on its own line:
		// five offsets.
		paragraph.width = paragraph.textFont.charWidth('W') + 1;
		BorderImage check = new BorderImage("/check.png", 1, 4);
		final ToggleTextItem toggle = new ToggleTextItem(narrow, 0, "Word", check);
		toggle.textFont = paragraph.textFont;
		// The toggle's width adds the check frame's width to the paragraph's, and the same four
		// lines are expected from it.
		toggle.width = check.frameWidth + paragraph.width;
		Thread layout = new Thread()
		{
			public void run()
			{
				paragraph.layout();
				toggle.layout();
			}
		};
		// A daemon thread joined for five seconds makes a layout that never ends fail the test
		// instead of hanging it or keeping the JVM alive.
		layout.setDaemon(true);
		layout.start();
		layout.join(5000);
		assertFalse("the layout does not end", layout.isAlive());
		assertEquals(5, paragraph.lineOffsets.size());
		assertEquals(5, toggle.lineOffsets.size());
	}

	@Test
	public void paragraphCentresAndDrawsOnlyTheLinesInsideTheView()
	{
		assertCentred(ink(paint(), 0, item(0).height));
		ParagraphItem paragraph = (ParagraphItem)item(1);
		Image image = Image.createImage(128, 240);
		Graphics g = image.getGraphics();
		// Translating by 40 maps form y to image row y + 40, so lines drawn up to 40 pixels above
		// the view still land in the image; rows 0 to 46 are form y -40 to 6 and rows 192 to 240
		// are y 152 to 200.
		g.translate(0, 40);
		synchronized (form)
		{
			int y = paragraph.y;
			paragraph.y = -30;
			paragraph.paint(g);
			paragraph.y = 140;
			paragraph.paint(g);
			paragraph.y = y;
		}
		// Ink is expected only between form y 6 and 30 for the paragraph at -30 and between 140
		// and 152 for the one at 140; the rest of the image must stay blank.
		assertEquals(-1, ink(image, 0, 46)[1]);
		assertTrue(ink(image, 46, 70)[1] >= 0);
		assertTrue(ink(image, 180, 192)[1] >= 0);
		assertEquals(-1, ink(image, 192, 240)[1]);
	}

	@Test
	public void toggleFlipsOnFireLeftSoftAndFive()
	{
		ToggleTextItem toggle = (ToggleTextItem)item(2);
		assertSame(toggle, form.focus);
		// Starting unselected, even presses select and odd ones clear, so four presses leave the
		// toggle as it started.
		int[] keys = {-5, -6, '5', -5};
		for (int i = 0; i < keys.length; i++)
		{
			press(keys[i]);
			assertEquals(i % 2 == 0, toggle.selected);
			// The flag survives the read that update makes, so only the paint below is expected to
			// clear it.
			assertTrue(toggle.needsRedraw());
			assertEquals(i % 2 == 0 ? 0x00A000 : 0x4060FF, rgb(paint(), toggle.x, toggle.y + 2));
			assertFalse(toggle.needsRedraw());
			// While focused, the label keeps the focused font whether checked or not.
			assertSame(Game.instance.focusedFont, toggle.textFont);
		}
	}

	@Test
	public void toggleShowsItsStateWhenNotFocusedAndTakesNoKeyWhenDisabled()
	{
		ToggleTextItem toggle = (ToggleTextItem)item(3);
		synchronized (form)
		{
			// Unfocused, a checked toggle is expected in the checked font and an unchecked one in
			// the plain font, each read after its paint.
			toggle.selected = true;
			assertEquals(0x806000, rgb(paint(), toggle.x, toggle.y + 2));
			assertSame(Game.instance.checkedFont, toggle.textFont);
			toggle.selected = false;
			assertEquals(0xC0C0C0, rgb(paint(), toggle.x, toggle.y + 2));
			assertSame(Game.instance.plainFont, toggle.textFont);
			// A disabled toggle must refuse a key, here 1, and keep its state.
			toggle.enabled = false;
			assertFalse(toggle.handleKey(1));
			assertFalse(toggle.selected);
			toggle.enabled = true;
		}
	}

	@Test
	public void buttonDrawsEdgesAndTilesSelectedWhenFocusedWithItsLabelCentred()
	{
		ButtonItem button = (ButtonItem)item(5);
		Image image;
		synchronized (form)
		{
			image = paint();
			// Unfocused, the edge image colours the top and bottom rows and the tile the rows
			// between, checked at x 0 and y + 3.
			assertEquals(0x404040, rgb(image, 0, button.y));
			assertEquals(0xE0E0E0, rgb(image, 0, button.y + 3));
			assertEquals(0x404040, rgb(image, 0, button.y + button.height - 1));
			assertCentred(ink(image, button.y, button.y + button.height));
			// Focus is set by hand, so nothing scrolls, and it goes back to index 2 before the
			// lock is released; the saved image is checked afterwards.
			form.focus = button;
			image = paint();
			form.focus = item(2);
		}
		assertEquals(0x0000A0, rgb(image, 0, button.y));
		assertEquals(0xC0D0FF, rgb(image, 0, button.y + 3));
		assertEquals(0x0000A0, rgb(image, 0, button.y + button.height - 1));
	}

	@Test
	public void keyValuePanelLaysOutTitleValueAndSubtitle()
	{
		KeyValueItem panel = (KeyValueItem)item(4);
		int fontHeight = panel.font.height;
		synchronized (form)
		{
			int[] ink = ink(paint(), panel.y, panel.y + panel.height);
			assertCentred(ink);
			// Stacked, the lines span at least a font height; inline they share one row, so less.
			assertTrue(ink[3] - ink[2] >= fontHeight);
			panel.inline = true;
			ink = ink(paint(), panel.y, panel.y + panel.height);
			assertTrue(ink[3] - ink[2] < fontHeight);
			panel.inline = false;
			// A subtitle adds a third row, so the ink spans at least two font heights.
			panel.subtitle = "Today";
			ink = ink(paint(), panel.y, panel.y + panel.height);
			assertTrue(ink[3] - ink[2] >= 2 * fontHeight);
			panel.subtitle = "";
			String title = panel.title;
			// With title and subtitle empty nothing is expected to be drawn, not even the value.
			panel.title = "";
			assertEquals(-1, ink(paint(), panel.y, panel.y + panel.height)[1]);
			panel.title = title;
		}
	}

	@Test
	public void iconAnimatesOneFrameEveryFifthTickThroughRowsThenColumns()
	{
		AnimatedIconItem icon = (AnimatedIconItem)item(6);
		int[] frames = {0, 1, 1, 0, 1, 1, 0, 0};
		int[] colours = {0xFFC080, 0x80FF80, 0x80C0FF, 0xFF8080};
		synchronized (form)
		{
			// Each needsRedraw call counts as one tick while the lock holds the loop off; spinning
			// until it returns true lines the test up on a frame change before the frame is reset
			// to 0, 0.
			while (!icon.needsRedraw())
			{
			}
			icon.frameColumn = 0;
			icon.frameRow = 0;
			for (int frame = 0; frame < 4; frame++)
			{
				for (int tick = 1; tick < 5; tick++)
				{
					assertFalse(icon.needsRedraw());
				}
				assertTrue(icon.needsRedraw());
				// frames holds column and row pairs: from 0, 0 the icon moves to 0, 1, then 1, 0,
				// 1, 1 and back to 0, 0, each frame with its own colour at icon.x, y + 1.
				assertEquals(frames[2 * frame], icon.frameColumn);
				assertEquals(frames[2 * frame + 1], icon.frameRow);
				assertEquals(colours[frame], rgb(paint(), icon.x, icon.y + 1));
			}
		}
	}

	/** Whether the icon shows the focused font's blue, and not only the plain font's black. */
	private static boolean hasBlueInk(Image image, AnimatedIconItem icon)
	{
		for (int y = icon.y; y < icon.y + icon.height; y++)
		{
			for (int x = icon.x; x < icon.x + icon.width; x++)
			{
				int rgb = rgb(image, x, y);
				// Blue must exceed red by more than 0x40: the focused font's 0x0000C0 gives 0xC0
				// and black gives 0, but frame 1, 1 at 0x80C0FF would also pass, which is why
				// frame 0, 0 at 0xFF8080 is used.
				if ((rgb & 0xFF) - (rgb >> 16) > 0x40)
				{
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void iconShowsTheNextRowWhenFocusedKeepsInsideTheViewWhenClippedAndSwitchesLabelFont()
	{
		AnimatedIconItem icon = (AnimatedIconItem)item(6);
		Image image = Image.createImage(128, 200);
		Graphics g = image.getGraphics();
		synchronized (form)
		{
			// Animation is stopped so the frame stays at 0, 0, whose colour the bottom pixel
			// shows.
			icon.animating = false;
			icon.frameColumn = 0;
			icon.frameRow = 0;
			icon.paint(g);
			assertEquals(0xFF8080, rgb(image, icon.x, icon.y + icon.height - 1));
			assertFalse(hasBlueInk(image, icon));
			form.focus = icon;
			icon.paint(g);
			assertTrue(hasBlueInk(image, icon));
			form.focus = item(2);
			icon.clipped = true;
			g.setColor(0);
			g.fillRect(0, 0, 128, 200);
			icon.paint(g);
			// With clipped set, drawing must stop at the 160-pixel view: row 159 keeps the frame
			// colour and row 160 of the 200-high image stays black.
			assertEquals(0xFF8080, rgb(image, icon.x, 159));
			assertEquals(0, rgb(image, icon.x, 160));
			icon.animateWhenSelected = true;
			form.focus = icon;
			icon.paint(g);
			// Focused with animateWhenSelected, the bottom pixel shows frame 0, 1, the row after
			// 0, 0.
			assertEquals(0xFFC080, rgb(image, icon.x, icon.y + icon.height - 1));
			// Restores focus and flags so the loop and later tests see the icon as before.
			form.focus = item(2);
			icon.clipped = false;
			icon.animateWhenSelected = false;
			icon.animating = true;
		}
	}
}
