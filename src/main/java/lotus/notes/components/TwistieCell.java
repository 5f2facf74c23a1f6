package lotus.notes.components;

import java.awt.Image;
import java.util.Vector;

/**
 * The expand/collapse cell of an entry. A click flips its state and picture first, then tells
 * its listeners with the cell as source.
 */
public class TwistieCell extends ImageCell
{
    private Image   expandedImage;
    private Image   collapsedImage;
    private boolean bCollapsed;
    private Vector  listeners = new Vector();

    public TwistieCell(Image expandedImage, Image collapsedImage, boolean collapsed)
    {
        // The first picture matches the starting state.
        super(collapsed ? collapsedImage : expandedImage);
        this.expandedImage = expandedImage;
        this.collapsedImage = collapsedImage;
        bCollapsed = collapsed;
    }

    public boolean IsCollapsed()
    {
        return bCollapsed;
    }

    public void addStateChangeListener(StateChangeListener listener)
    {
        listeners.addElement(listener);
    }

    void click()
    {
        // State and picture change before listeners run, so they read the new IsCollapsed. The
        // entry's own Collapse is left to them.
        bCollapsed = !bCollapsed;
        image = bCollapsed ? collapsedImage : expandedImage;
        LineEntry.tell(listeners, this);
    }
}
