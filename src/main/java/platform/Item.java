package platform;

import javax.microedition.lcdui.Graphics;

import engine.TextFont;

/**
 * One entry of a {@link Form}: the form places it ({@code x}, {@code y},
 * {@code width}), then its {@code layout()} works out its {@code height}.
 */
public abstract class Item
    {
    public Item(Form form)
        {
        this.form = form;
        // Building an item adds it to the form, in creation order. That order is both the layout
        // order and the focus order.
        form.items.addElement(this);
        }

    public boolean isFocused()
        {
        // Compared by identity.
        return form.focus == this;
        }

    public abstract void layout();

    public abstract void paint(Graphics g);

    public abstract boolean needsRedraw();

    public abstract boolean handleKey(int keys);

    public Form form;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean passive;
    public TextFont textFont;
    }
