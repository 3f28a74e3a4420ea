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
            if (item.width == 0)
                item.width = viewWidth;
            item.layout();
            top += item.height;
            if (focus == null && !item.passive)
                focus = item;
            }
        }

    public void update()
        {
        }

    public void paint(Graphics g)
        {
        g.setColor(0xFFFFFF);
        g.fillRect(viewX, viewY, viewWidth, viewHeight);
        for (int i = 0; i < items.size(); i++)
            ((Item)items.elementAt(i)).paint(g);
        }

    public void onShow()
        {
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
    }
