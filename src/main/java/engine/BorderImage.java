package engine;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A PNG sheet cut into {@code columnCount} x {@code rowCount} frames of
 * {@code frameWidth} x {@code frameHeight}.
 */
public final class BorderImage
{
	/**
	 * The sheet is kept whole; frames are cut out only when drawn.
	 */
	private final Image image;
	public final int columnCount;
	public final int rowCount;
	public final int frameWidth;
	public final int frameHeight;

	public BorderImage(String resource, int columnCount, int rowCount)
	{
		try
		{
			image = Image.createImage(resource);
		}
		catch (IOException exception)
		{
			// A missing or unreadable sheet fails the constructor unchecked, with the resource
			// path as the message.
			throw new RuntimeException(resource);
		}
		this.columnCount = columnCount;
		this.rowCount = rowCount;
		// Integer division: a 50 pixel wide sheet in 4 columns gives 12 pixel frames, and the last
		// 2 columns are never drawn.
		frameWidth = image.getWidth() / columnCount;
		frameHeight = image.getHeight() / rowCount;
	}

	/** Draws one frame at x, y, in a clip of its own. */
	public final void drawFrame(Graphics g, int column, int row, int x, int y)
	{
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.setClip(x, y, frameWidth, frameHeight);
		// The whole sheet is drawn shifted so the chosen frame lands on x, y, and the clip hides
		// the rest. Column 1 of 16 pixel frames puts the sheet at x - 16.
		g.drawImage(image, x - column * frameWidth, y - row * frameHeight, Graphics.TOP | Graphics.LEFT);
		// Puts back the caller's clip, which the previous line replaced.
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/** Draws one frame at x, y inside the clip that the caller set. */
	public final void drawFrameDirect(Graphics g, int column, int row, int x, int y)
	{
		// Copies only the frame, so the clip is left as it is and still limits the drawing.
		g.drawRegion(image, column * frameWidth, row * frameHeight, frameWidth, frameHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
