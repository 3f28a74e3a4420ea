/*
 * Draws one frame of a tiled icon sheet as a form item, with an optional label centred over it,
 * and steps through the sheet's frames while animating is set. The frame only changes inside
 * needsRedraw, so the animation speed depends on how often the form polls that method; paint just
 * draws whatever frameColumn and frameRow currently hold. paint chooses between a focused variant,
 * a drawing clipped to the form's view, and a plain drawing.
 */
package items;

import javax.microedition.lcdui.Graphics;

import engine.BorderImage;
import engine.TextFont;
import platform.Form;
import platform.Item;

public final class AnimatedIconItem extends Item
    {
    public AnimatedIconItem(Form form, BorderImage icon, int xTile, int yTile, boolean animOnSelect, String label)
        {
        super(form);
        this.icon = icon;
        frameColumn = xTile;
        frameRow = yTile;
        // The item is exactly one tile of the icon in size.
        width = icon.frameWidth;
        height = icon.frameHeight;
        animateWhenSelected = animOnSelect;
        this.label = label;
        }

    public void layout()
        {
        }

    public void paint(Graphics g)
        {
        // The focused look is the tile one row below the current frame, so the sheet needs a row
        // at frameRow + 1 for this path.
        if (animateWhenSelected && isFocused())
            icon.drawFrame(g, frameColumn, frameRow + 1, x, y);
        else if (clipped)
            {
            // Saves the caller's clip, replaces it with the form's view rectangle for
            // drawFrameDirect, then restores it so items painted later keep the original clip.
            int clx = g.getClipX();
            int cly = g.getClipY();
            int clw = g.getClipWidth();
            int clh = g.getClipHeight();
            g.setClip(form.viewX, form.viewY, form.viewWidth, form.viewHeight);
            icon.drawFrameDirect(g, frameColumn, frameRow, x, y);
            g.setClip(clx, cly, clw, clh);
            }
        else
            icon.drawFrame(g, frameColumn, frameRow, x, y);
        // The label is centred both ways in the font matching the focus state; for example, a
        // width of 32 and a label 20 px wide put the text at x + 6.
        if (label != null)
            if (isFocused())
                focusedFont.drawString(g, x + ((width - focusedFont.stringWidth(label)) / 2), y + ((height - focusedFont.height) / 2), label);
            else
                textFont.drawString(g, x + ((width - textFont.stringWidth(label)) / 2), y + ((height - textFont.height) / 2), label);

        }

    public boolean needsRedraw()
        {
        if (animating)
            {
            // The counter cycles 0 to 4, so the frame moves on every fifth call while animating.
            // Rows advance first and then columns, wrapping to tile (0, 0); with 2 columns and 3
            // rows, (0, 2) goes to (1, 0) and (1, 2) goes to (0, 0).
            tickCounter = (tickCounter + 1) % 5; // advance one frame every fifth tick
            if (tickCounter == 0)
                {
                frameRow++;
                if (frameRow >= icon.rowCount)
                    {
                    frameRow = 0;
                    frameColumn++;
                    if (frameColumn >= icon.columnCount)
                        {
                        frameColumn = 0;
                        }
                    }
                // True only on the call that actually changed the frame.
                return true;
                }
            }
        return false;
        }

    public boolean handleKey(int keys)
        {
        return false;
        }

    public int frameColumn;
    public int frameRow;
    public BorderImage icon;
    public TextFont focusedFont;
    public boolean animating;
    public boolean clipped;
    public boolean animateWhenSelected;
    private String label;
    private int tickCounter;
    }
