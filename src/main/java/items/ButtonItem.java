/*
 * Paints a push-button as three slices: a top edge, a middle tile drawn once per pixel row, and a
 * bottom edge. When focused it swaps in the selected set of images, and in both states a label is
 * centred over the result. The item ignores keys and never asks for a redraw on its own.
 */
package items;

import javax.microedition.lcdui.Graphics;

import engine.BorderImage;
import engine.TextFont;
import platform.Form;
import platform.Item;

public final class ButtonItem extends Item
    {
    public ButtonItem(Form form, String label, BorderImage topEdge, BorderImage bottomEdge, BorderImage middleTile, BorderImage selectedTop, BorderImage selectedBottom, BorderImage selectedMiddle, int middleHeight)
        {
        super(form);
        this.topEdge = topEdge;
        this.bottomEdge = bottomEdge;
        this.middleTile = middleTile;
        selectedTopEdge = selectedTop;
        selectedBottomEdge = selectedBottom;
        selectedMiddleTile = selectedMiddle;
        // Height comes from the unselected edges; for example, a middleHeight of 10 with 4 px
        // edges gives 18.
        height = middleHeight + topEdge.frameHeight + bottomEdge.frameHeight;
        this.label = label;
        }

    public void layout()
        {
        }

    public boolean handleKey(int keys)
        {
        return false;
        }

    public void paint(Graphics g)
        {
        if (isFocused())
            {
            selectedTopEdge.drawFrame(g, 0, 0, x, y);
            // The middle band fills whatever height the selected edges leave, so with a height of
            // 18 and selected edges of 3 and 5 the tile is drawn 10 times, one pixel apart.
            for (int i = 0; i < height - selectedBottomEdge.frameHeight - selectedTopEdge.frameHeight; i++)
                selectedMiddleTile.drawFrame(g, 0, 0, x, y + selectedTopEdge.frameHeight + i);

            selectedBottomEdge.drawFrame(g, 0, 0, x, (y + height) - selectedBottomEdge.frameHeight);
            }
        else
            {
            topEdge.drawFrame(g, 0, 0, x, y);
            for (int i = 0; i < height - bottomEdge.frameHeight - topEdge.frameHeight; i++)
                middleTile.drawFrame(g, 0, 0, x, y + topEdge.frameHeight + i);

            bottomEdge.drawFrame(g, 0, 0, x, (y + height) - bottomEdge.frameHeight);
            }
        // font is not set by the constructor and must be assigned before the first paint.
        font.drawString(g, x + ((width - font.stringWidth(label)) / 2), y + ((height - font.height) / 2), label);

        }

    public boolean needsRedraw()
        {
        return false;
        }

    public BorderImage topEdge;
    public BorderImage bottomEdge;
    public BorderImage middleTile;
    public BorderImage selectedTopEdge;
    public BorderImage selectedBottomEdge;
    public BorderImage selectedMiddleTile;
    public TextFont font;
    public String label;
    }
