package platform;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import engine.GameScreen;
import engine.Scene;

/**
 * A column of {@link Item}s shown in a view the size of the screen.
 */
public final class Form implements Scene
    {
    public Form(GameScreen screen)
        {
        this.screen = screen;
        items = new Vector();
        viewWidth = screen.getWidth();
        viewHeight = screen.getHeight();
        }

    /** Places the items top to bottom and gives the focus to the first that is not passive. */
    public void layout()
        {
        int top = viewY;
        for (int i = 0; i < items.size(); i++)
            {
            Item item = (Item)items.elementAt(i);
            item.x = viewX;
            item.y = top;
            // A width of 0 means the full view width; an item given a width keeps it.
            if (item.width == 0)
                item.width = viewWidth;
            item.layout();
            top += item.height;
            // Focus is only set while empty, so running layout again keeps the current focus.
            if (focus == null && !item.passive)
                focus = item;
            }
        }

    /** Reads the keys: UP or 2 and DOWN or 8 move the focus, any other goes to the focused item. */
    public void update()
        {
        int keys = screen.getKeyStates();
        // Up wins when up and down come in the same tick, and a key that moves the focus never
        // reaches the item.
        if ((keys & 0x1010) != 0)
            moveFocus(-1);
        else if ((keys & 0x40020) != 0)
            moveFocus(1);
        else if (keys != 0 && focus != null && focus.handleKey(keys))
            redraw = true;
        // Runs every tick, with or without a key, so an item can ask for a repaint on its own.
        for (int i = 0; i < items.size(); i++)
            if (((Item)items.elementAt(i)).needsRedraw())
                redraw = true;
        }

    /** Moves the focus to the next item that is not passive in the direction of step, and scrolls it into view. */
    private void moveFocus(int step)
        {
        // With no focus, indexOf gives -1, so moving down starts at the first item.
        int i = items.indexOf(focus) + step;
        while (i >= 0 && i < items.size() && ((Item)items.elementAt(i)).passive)
            i += step;
        // Going past the first focusable item scrolls the first item back to the top of the view,
        // showing passive items above it. Going past the last one does nothing.
        if (i < 0)
            scroll(viewY - ((Item)items.elementAt(0)).y);
        else if (i < items.size())
            {
            focus = (Item)items.elementAt(i);
            redraw = true;
            // Aligns the bottom edge when the item is below the view, otherwise the top edge. With
            // the view at 0 and 160 high, an item at 150 that is 20 high scrolls by -10.
            if (focus.y + focus.height > viewY + viewHeight)
                scroll(viewY + viewHeight - focus.y - focus.height);
            else if (focus.y < viewY)
                scroll(viewY - focus.y);
            }
        }

    /**
     * Scrolling moves the items themselves, so an item's y is always its place on the screen.
     */
    private void scroll(int dy)
        {
        if (dy == 0)
            return;
        for (int i = 0; i < items.size(); i++)
            ((Item)items.elementAt(i)).y += dy;
        redraw = true;
        }

    /** Repaints the view when a key changed something, an item asked for it or the screen was shown again. */
    public void paint(Graphics g)
        {
        // Nothing changed, so the frame already on screen stays as it is.
        if (!redraw)
            return;
        redraw = false;
        g.setColor(0xFFFFFF);
        g.fillRect(viewX, viewY, viewWidth, viewHeight);
        for (int i = 0; i < items.size(); i++)
            ((Item)items.elementAt(i)).paint(g);
        }

    public void onShow()
        {
        // Forces a full repaint the next time paint is called.
        redraw = true;
        }

    public void onStop()
        {
        }

    public GameScreen screen;
    public Vector items;
    public Item focus;
    public int viewX;
    public int viewY;
    public int viewWidth;
    public int viewHeight;
    private boolean redraw;
    }
