/*
 * A checkbox-like item: it wraps its text beside a background sprite whose tile row shows the
 * state, and flips selected on certain keys while enabled. handleKey sets clicked, needsRedraw
 * reports it, and a focused paint clears it, so each toggle asks for one redraw. paint also sets
 * textFont to one of the shared fonts on Game.instance, depending on focus and selection. layout
 * must run before paint.
 */
package items;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import engine.BorderImage;
import platform.Form;
import platform.Item;
import vernosttest.Game;

public final class ToggleTextItem extends Item
    {
    public ToggleTextItem(Form form, int width, String text, BorderImage background)
        {
        super(form);
        this.text = text;
        this.background = background;
        }

    public void layout()
        {
        int pos = 0;
        int length = text.length();
        lineOffsets = new Vector();
        lineOffsets.addElement(new Integer(0));
        int last;
        for (; pos < length; pos = last)
            {
            int w = 0;
            int offset = 0;
            last = 0;
            boolean breakFound = false;
            // Same wrapping as ParagraphItem, but the width excludes the sprite and both insets;
            // for example, a width of 128, a 16 px frame and insets of 2 and 4 leave 106 px.
            while (w < width - background.frameWidth - rightInset - leftInset)
                {
                if (pos + offset >= length)
                    {
                    lineOffsets.addElement(new Integer(text.length()));
                    // Height is the taller of the sprite and the text, with 2 px added when the
                    // text wins. With a 16 px frame and 10 px lines, one line gives 16 and three
                    // lines give 32.
                    if (background.frameHeight > textFont.height * (lineOffsets.size() - 1))
                        height = background.frameHeight;
                    else
                        height = 2 + textFont.height * (lineOffsets.size() - 1);
                    return;
                    }
                char c = text.charAt(pos + offset);
                if (c == '\n')
                    {
                    // A newline ends the line, and a following '\r' is skipped with it.
                    breakFound = true;
                    last = pos + offset + 1;
                    if (last < length)
                        c = text.charAt(last);
                    if (c == '\r')
                        last++;
                    break;
                    }
                else if (c == ' ' || c == '/')
                    {
                    breakFound = true;
                    last = pos + offset + 1;
                    }
                w += textFont.charWidth(c);
                offset++;
                }
            // no space or slash on this line: break inside the word
            if (!breakFound)
                last = pos + Math.max(offset - 2, 1);

            // Without a space or slash the cut is pos + max(offset - 2, 1), so pos always moves
            // forward.
            lineOffsets.addElement(new Integer(last));
            }

        // Same height rule for the case where the loop ends without reaching the early return.
        if (background.frameHeight > textFont.height * (lineOffsets.size() - 1))
            {
            height = background.frameHeight;
            return;
            }
        height = 2 + textFont.height * (lineOffsets.size() - 1);
        }

    public boolean handleKey(int keys)
        {
        // key flags 1, 2 or 0x8000 (the 5 key)
        if (enabled && (keys & 0x8003) != 0)
            {
            // Key bits 1 and 2 are the fire and left soft keys as mapped by
            // GameScreen.keyCodeToFlag. Each accepted call flips selected once and returns true to
            // claim the key.
            selected = !selected;
            clicked = true;
            return true;
            }
        else
            {
            return false;
            }
        }

    public boolean needsRedraw()
        {
        // Asks for a redraw only while enabled and a toggle has not yet been painted in focus.
        return enabled && clicked;
        }

    public void paint(Graphics graphics)
        {
        int numLines = lineOffsets.size();
        // The sprite sits at x + leftInset, so the text starts rightInset pixels past the sprite's
        // right edge.
        int middleX = x + leftInset + rightInset + background.frameWidth;
        int clipTop = form.viewY;
        int clipBottom = form.viewY + form.viewHeight;
        int tileY;
        int lineY;
        // When the sprite is taller than one line, the first line is centred on it; a 16 px frame
        // and a 10 px font give lineY = y + 3. Otherwise the sprite moves down 2 px.
        if (background.frameHeight > textFont.height)
            {
            tileY = lineY = y;
            lineY += (background.frameHeight - textFont.height) / 2;
            }
        else
            {
            lineY = y;
            tileY = y + 2;
            }
        if (enabled)
            {
            if (isFocused())
                {
                // Tile rows: 0 is plain, 1 is focused and selected, 2 is focused and not selected,
                // 3 is selected and not focused. The sprite is drawn only when its bottom edge
                // lies inside the view.
                if (selected)
                    {
                    if (tileY + background.frameHeight >= clipTop && tileY + background.frameHeight <= clipBottom)
                        background.drawFrame(graphics, 0, 1, x + leftInset, tileY);
                    // textFont changes here during paint, while layout measured the lines with
                    // whatever textFont held at that time.
                    textFont = Game.instance.focusedFont;
                    clicked = false;
                    }
                else
                    {
                    if (tileY + background.frameHeight >= clipTop && tileY + background.frameHeight <= clipBottom)
                        background.drawFrame(graphics, 0, 2, x + leftInset, tileY);
                    textFont = Game.instance.focusedFont;
                    clicked = false;
                    }
                }
            else if (selected)
                {
                if (tileY + background.frameHeight >= clipTop && tileY + background.frameHeight <= clipBottom)
                    background.drawFrame(graphics, 0, 3, x + leftInset, tileY);
                textFont = Game.instance.checkedFont;
                }
            else
                {
                if (tileY + background.frameHeight >= clipTop && tileY + background.frameHeight <= clipBottom)
                    background.drawFrame(graphics, 0, 0, x + leftInset, tileY);
                textFont = Game.instance.plainFont;
                }
            }
        else if (isFocused())
            {
            // When disabled, the sprite is drawn without the view check, and the line loop below
            // skips its view checks as well, since those tests need enabled.
            textFont = Game.instance.focusedFont;
            background.drawFrame(graphics, 0, 1, x + leftInset, tileY);
            }
        else
            {
            textFont = Game.instance.plainFont;
            background.drawFrame(graphics, 0, 0, x + leftInset, tileY);
            }
        // lineY is advanced first, so it marks each line's bottom, and drawing starts one font
        // height above it.
        for (int i = 1; i < numLines; i++)
            {
            lineY += textFont.height;
            if (enabled && lineY < clipTop)
                continue;
            if (enabled && lineY > clipBottom)
                break;
            int startPos = ((Integer)lineOffsets.elementAt(i - 1)).intValue();
            int endPos = ((Integer)lineOffsets.elementAt(i)).intValue();
            String line = text.substring(startPos, endPos);

            int k;
            // Steps back over trailing '\n' and '\r' characters, keeping at least the first
            // character.
            for (k = endPos - startPos - 1; k > 0; k--)
                {
                char lastChar = line.charAt(k);
                if (lastChar != '\n' && lastChar != '\r')
                    break;
                }

            line = line.substring(0, k + 1);
            textFont.drawString(graphics, middleX, lineY - textFont.height, line);
            }

        }

    private BorderImage background;
    public boolean clicked;
    public boolean enabled;
    public boolean selected;
    public int leftInset;
    public int rightInset;
    public Vector lineOffsets;
    private String text;
    }
