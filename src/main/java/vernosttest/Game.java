/*
 * Builds the form once and hands it to a GameScreen whose loop drives it, then maps the MIDlet
 * lifecycle onto that screen's flags. Each item joins the form as it is constructed, so
 * construction order is the top-to-bottom order layout uses and the index order the tests rely on.
 * pauseApp raises inactive, a later startApp lowers it without rebuilding, and destroyApp asks the
 * loop to stop.
 */
package vernosttest;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import engine.BorderImage;
import engine.GameScreen;
import engine.TextFont;
import items.AnimatedIconItem;
import items.ButtonItem;
import items.KeyValueItem;
import items.ParagraphItem;
import items.ToggleTextItem;
import platform.Form;

/**
 * The MIDlet: builds the form on a {@link GameScreen} and runs its loop.
 */
public final class Game extends MIDlet
{
	/**
	 * Set by the constructor so code in the same JVM, such as the tests, can reach the MIDlet the
	 * emulator created.
	 */
	public static Game instance;
	public TextFont plainFont;
	public TextFont focusedFont;
	public TextFont checkedFont;
	public GameScreen screen;

	public Game()
	{
		instance = this;
	}

	protected void startApp()
	{
		// A call after pauseApp only resumes the loop; without this return a second form and
		// screen would be built and started.
		if (screen != null)
		{
			screen.inactive = false;
			return;
		}
		plainFont = new TextFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0x000000);
		focusedFont = new TextFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL), 0x0000C0);
		checkedFont = new TextFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL), 0x008000);
		BorderImage edge = new BorderImage("/edge.png", 1, 1);
		BorderImage tile = new BorderImage("/tile.png", 1, 1);
		BorderImage selectedEdge = new BorderImage("/selectedEdge.png", 1, 1);
		BorderImage selectedTile = new BorderImage("/selectedTile.png", 1, 1);
		// One column of four frames; the icon sheet below is two by two.
		BorderImage check = new BorderImage("/check.png", 1, 4);
		BorderImage icon = new BorderImage("/icon.png", 2, 2);

		screen = new GameScreen();
		Form form = new Form(screen);
		ParagraphItem heading = new ParagraphItem(form, "Vernost test");
		heading.alignment = 1;
		heading.textFont = focusedFont;
		ParagraphItem paragraph = new ParagraphItem(form, "Pick the options below, then press Start.\nUP/DOWN move the focus and scroll the form; FIRE or 5 flips a toggle.");
		paragraph.textFont = plainFont;
		ToggleTextItem sound = new ToggleTextItem(form, form.viewWidth, "Sound", check);
		sound.textFont = plainFont;
		sound.enabled = true;
		sound.rightInset = 2;
		ToggleTextItem vibration = new ToggleTextItem(form, form.viewWidth, "Vibration", check);
		vibration.textFont = plainFont;
		vibration.enabled = true;
		vibration.rightInset = 2;
		KeyValueItem score = new KeyValueItem(form, edge, edge, tile, 2 * plainFont.height + 2);
		score.font = plainFont;
		score.valueFont = focusedFont;
		score.title = "High score";
		score.value = "0";
		// Passive, so focus moves skip the panel.
		score.passive = true;
		ButtonItem button = new ButtonItem(form, "Start", edge, edge, tile, selectedEdge, selectedEdge, selectedTile, plainFont.height + 2);
		button.font = plainFont;
		AnimatedIconItem loading = new AnimatedIconItem(form, icon, 0, 0, false, "Loading");
		loading.textFont = plainFont;
		loading.focusedFont = focusedFont;
		loading.animating = true;
		// Runs after every item exists and has its font, since it stacks the items and lets each
		// work out its height; it also gives focus to the first item that is not passive.
		form.layout();

		screen.scene = form;
		Display.getDisplay(this).setCurrent(screen);
		screen.start();
	}

	protected void pauseApp()
	{
		screen.inactive = true;
	}

	protected void destroyApp(boolean unconditional)
	{
		screen.stopRequested = true;
	}
}
