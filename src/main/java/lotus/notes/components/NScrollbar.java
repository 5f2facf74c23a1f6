package lotus.notes.components;

import java.awt.Scrollbar;

/**
 * The library's vertical scrollbar. Its maximum counts the positions the value can take:
 * setValues(value, 10, 0, 16) lets the value run from 0 to 15 while 10 lines are visible.
 */
public class NScrollbar extends Scrollbar
{
    public NScrollbar()
    {
        super(Scrollbar.VERTICAL);
    }

    public synchronized void setValues(int value, int visible, int minimum, int maximum)
    {
        // AWT's value stops at maximum minus visible, so 16 positions with 10 visible need 16 - 1
        // + 10 = 25.
        super.setValues(value, visible, minimum, maximum - 1 + visible);
    }

    // Scrollbar.setValue goes through setValues with the maximum already widened.
    public synchronized void setValue(int newValue)
    {
        // Passing the current maximum keeps it from being widened a second time.
        super.setValues(newValue, getVisibleAmount(), getMinimum(), getMaximum());
    }
}
