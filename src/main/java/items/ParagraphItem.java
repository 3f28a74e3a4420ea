/*
 * Word-wraps a string to the item's width and paints only the lines that fall inside the form's
 * view, either left-aligned or centred. layout must run before paint. It builds lineOffsets, the
 * character positions where lines start, and sets height from the line count; paint then walks
 * consecutive pairs of offsets. The item is passive and ignores keys.
 */
package items;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import platform.Form;
import platform.Item;

public final class ParagraphItem extends Item
    {
    public void layout()
        {
        int pos = 0;
        int length = text.length();
        // Starts with offset 0 and appends the start of each next line, so n lines give n + 1
        // entries; this is why height uses size() - 1.
        lineOffsets = new Vector();
        lineOffsets.addElement(new Integer(0));
        // Records the view top at layout time; paint uses it to skip lines.
        clipTop = form.viewY;
        int last;
        for (; pos < length; pos = last)
          {
          int lineWidth = 0;
          int offset = 0;
          last = 0;
          boolean breakFound = false;
          // Adds character widths until the line reaches width. The test happens before each
          // character is added, so the last character counted can overrun the width. last keeps
          // the position just after the most recent space or slash, so that character stays on the
          // earlier line.
          while (lineWidth < width)
            {
            // The text has run out: the end offset is appended and height is set here, because
            // this return skips the assignment after the loop.
            if (pos + offset >= length)
              {
              lineOffsets.addElement(new Integer(text.length()));
              height = textFont.height * (lineOffsets.size() - 1);
              return;
              }
            char c = text.charAt(pos + offset);
            // A newline ends the line at once, and a '\r' right after it is skipped as well, so
            // "\n\r" is one break.
            if (c == '\n')
              {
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
            lineWidth += textFont.charWidth(c);
            offset++;
            }
            // no space or slash on this line: break inside the word
            if (!breakFound)
                last = pos + Math.max(offset - 2, 1);

            // Records the next line's start. Without a space or slash the cut is pos + max(offset
            // - 2, 1): a word that filled the line after 12 characters is cut after 10, and the
            // minimum of 1 makes sure pos always moves forward.
            lineOffsets.addElement(new Integer(last));
        }

        height = textFont.height * (lineOffsets.size() - 1);
        }

    public void paint(Graphics graphics)
        {
        int y = this.y;
        int viewTop = form.viewY;
        int viewBottom = form.viewY + form.viewHeight;
        int numLines = lineOffsets.size();
        // y is advanced first, so it marks the bottom of line i. Lines whose bottom is above the
        // view are skipped, and the loop stops at the first line whose bottom is below it.
        for (int i = 1; i < numLines; i++)
            {
            y += textFont.height;

            if (y < viewTop)
                continue;
            if (y > viewBottom)
                break;

            int startPos = ((Integer)lineOffsets.elementAt(i - 1)).intValue();
            int endPos = ((Integer)lineOffsets.elementAt(i)).intValue();
            String line = text.substring(startPos, endPos);

            // drop newline chars from substring
            int substringLength;
            // Steps back over trailing '\n' and '\r' characters but never past index 0. For "ab\n"
            // the index goes from 2 to 1, stops on 'b', and the line becomes "ab".
            for (substringLength = endPos - startPos - 1; substringLength > 0; substringLength--)
                {
                char lastChar = line.charAt(substringLength);
                if (lastChar != '\n' && lastChar != '\r')
                    break;
                }

            line = line.substring(0, substringLength + 1);

            int lineX = x;
            switch (alignment)
                {
                // Trims first so a trailing break space does not shift the line, then offsets it
                // by half the spare width.
                case 1: // centred
                    line = line.trim();
                    lineX += (width - textFont.stringWidth(line)) >> 1;
                    break;
                }

            // Lines whose top is above clipTop are measured and placed but not drawn.
            if (y - textFont.height < clipTop) // don't draw lines above the top captured at layout
                continue;

            textFont.drawString(graphics, lineX, y - textFont.height, line);
            }

        }

    public boolean needsRedraw()
        {
        return false;
        }

    public boolean handleKey(int keys)
        {
        return false;
        }

    /**
     * text must be set here before layout runs, and passive is set to true.
     */
    public ParagraphItem(Form form, String text)
        {
        super(form);
        alignment = 0;
        passive = true;
        this.text = text;
        }
/**
 * Text alignment: 0 = left, 1 = centred.
 */
    public byte alignment;
/**
 * Offsets into text at which each displayed line begins; the last entry is the end of the text.
 */
    public Vector lineOffsets;

/**
 * Top of the form's view when the lines were laid out; lines above it are not drawn.
 */
    public int clipTop;

/**
 * The text String to display.
 */
    public String text;

    }
