/*
 * Draws a three-slice panel with a title, an optional subtitle and a value on top of it. The
 * strings are either placed side by side on one row (inline) or stacked and centred in two or
 * three rows. The fonts and strings are public fields set after construction, and nothing is
 * written over the panel while title is empty.
 */
package items;

import javax.microedition.lcdui.Graphics;

import engine.BorderImage;
import engine.TextFont;
import platform.Form;
import platform.Item;

public final class KeyValueItem extends Item
    {
    public KeyValueItem(Form form, BorderImage topEdge, BorderImage bottomEdge, BorderImage middleTile, int middleHeight)
        {
        super(form);
        this.topEdge = topEdge;
        this.bottomEdge = bottomEdge;
        this.middleTile = middleTile;
        // Same height rule as the other sliced items: the middle height plus both edge heights.
        height = middleHeight + topEdge.frameHeight + bottomEdge.frameHeight;
        // All three strings start empty rather than null, so stringWidth and drawString have
        // something to measure.
        title = "";
        value = "";
        subtitle = "";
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
        topEdge.drawFrame(g, 0, 0, x, y);
        for (int i = 0; i < height - bottomEdge.frameHeight - topEdge.frameHeight; i++)
            middleTile.drawFrame(g, 0, 0, x, y + topEdge.frameHeight + i);

        bottomEdge.drawFrame(g, 0, 0, x, (y + height) - bottomEdge.frameHeight);
        // The layout depends on inline and on whether subtitle is empty: one row, two stacked rows
        // (title and value), or three (title, subtitle and value).
        if (title != "")
            if (inline)
                {
                // The title and value are centred as one run; with a width of 100, a title of 30
                // and a value of 20, left is x + 25 and the value starts at x + 59.
                int left = x + (width - font.stringWidth(title) - valueFont.stringWidth(value)) / 2;
                // Both strings share a vertical position that is centred using valueFont.height.
                font.drawString
                    (
                        g,
                        left,
                        y + ((height - valueFont.height) / 2),
                        title
                    );
                valueFont.drawString
                    (
                        g,
                        left + font.stringWidth(title) + 4,
                        y + ((height - valueFont.height) / 2),
                        value
                    );
                }
            else if (subtitle == "")
                {
                // Centres a block that is one font row plus one valueFont row tall; with a height
                // of 40, a font of 10 and a valueFont of 12, top is y + 9.
                int top = y + ((height - font.height) - valueFont.height) / 2;
                font.drawString
                    (
                        g,
                        x + ((width - font.stringWidth(title)) / 2),
                        top,
                        title
                    );
                // The value row is placed valueFont.height below top.
                valueFont.drawString
                    (
                        g,
                        x + ((width - valueFont.stringWidth(value)) / 2),
                        top + valueFont.height,
                        value
                    );
                }
            else
                {
                // Three rows: the title and subtitle in font and the value in valueFont, centred
                // together; the same numbers as above give top = y + 4.
                int top = y + ((height - font.height * 2) - valueFont.height) / 2;
                font.drawString
                    (
                        g,
                        x + ((width - font.stringWidth(title)) / 2),
                        top,
                        title
                    );
                font.drawString
                    (
                        g,
                        x + ((width - font.stringWidth(subtitle)) / 2),
                        top + font.height,
                        subtitle
                    );
                valueFont.drawString
                    (
                        g,
                        x + ((width - valueFont.stringWidth(value)) / 2),
                        top + font.height + valueFont.height,
                        value
                    );
                }

        }

    public boolean needsRedraw()
        {
        return false;
        }

    public BorderImage topEdge;
    public BorderImage bottomEdge;
    public BorderImage middleTile;
    public TextFont font;
    public TextFont valueFont;
    public String title;
    public String subtitle;
    public String value;
    public boolean inline;
    }
