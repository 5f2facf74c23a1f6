/*
 * Draws the lines of a TreeList and maps mouse positions back to them. Each paint and hit test
 * rebuilds the shown list from the tree: it walks the top-level entries and descends into each
 * entry whose IsCollapsed is false. It then starts from firstLine, clamped so that the last page
 * stays full. Scrolling only moves firstLine, while the caller uses IsVScrollbarNeeded and
 * GetVisibleCount to decide about a scrollbar. Presses go to the entry under the pointer, and
 * pointer moves and exits set the hover entry that paint hands to LineEntry.
 */
package lotus.notes.components;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.util.Vector;

import lotus.notes.util.TreeList;

/**
 * Paints the lines of a TreeList that are shown (the top-level entries, and the children of
 * expanded entries, depth first) from a first line that scrolling moves, and turns mouse clicks
 * and moves into cell and entry events.
 */
public class OutlineView extends Canvas
{
    /**
     * ScrollLineArray moves forward for this value and backward for any other.
     */
    private static final int SCROLL_DIRECTION_FORWARD = 1;

    private TreeList  tree;
    private LineEntry selectedEntry;
    private LineEntry mouseOverEntry;
    /**
     * Index 0 holds level 0, and so on. This class only stores and returns them.
     */
    private Vector    vColumnDescs = new Vector();     // one Vector of ColDesc a level
    private int       selectionBorderStyle;
    private Image     backgroundImage;
    private int       firstLine;    // kept as scrolled; kept within the lines shown where it is used

    public OutlineView(Dimension d)
    {
        // enableEvents lets processMouseEvent and processMouseMotionEvent receive events even when
        // no listener is registered.
        resize(d.width, d.height);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    // 2: a one-pixel frame around the selected line; 0: none.
    public void setselectionBorderStyle(int style)
    {
        selectionBorderStyle = style;
    }

    public void setBackgroundImage(Image img)
    {
        backgroundImage = img;
    }

    public void setLineTree(TreeList lineTree, LineEntry selected)
    {
        tree = lineTree;
        // Stored as given; the entry's own isSelected flag is not changed here.
        selectedEntry = selected;
        repaint();
    }

    public void AddColumnDescVector(Vector columns)
    {
        vColumnDescs.addElement(columns);
    }

    public int GetColDescVectorSize()
    {
        return vColumnDescs.size();
    }

    public Vector GetColumnDescVector(int level)
    {
        // A level past the added vectors yields null rather than an exception.
        return (level < vColumnDescs.size()) ? (Vector) vColumnDescs.elementAt(level) : null;
    }

    public LineEntry getSelectedEntry()
    {
        return selectedEntry;
    }

    public void setSelectedEntry(LineEntry entry)
    {
        selectedEntry = entry;
    }

    /**
     * The lines shown, in order.
     */
    public Vector getShownEntries()
    {
        Vector shown = new Vector();
        if (tree != null) {
            addShown(shown, tree.getChildren(null));
        }
        return shown;
    }

    private void addShown(Vector shown, Vector entries)
    {
        // For each leaf it visits, TreeList.getChildren stores an empty Vector, so listing adds
        // map entries but no lines.
        for (int i = 0; i < entries.size(); i++) {
            LineEntry entry = (LineEntry) entries.elementAt(i);
            shown.addElement(entry);
            // A collapsed entry hides its whole subtree, even descendants whose own flag says
            // expanded.
            if (!entry.IsCollapsed()) {
                addShown(shown, tree.getChildren(entry));
            }
        }
    }

    /**
     * Whole lines that fit, counted at the height of the tallest line shown.
     */
    public int GetVisibleCount()
    {
        return visibleCount(getShownEntries());
    }

    private int visibleCount(Vector shown)
    {
        int lineHeight = 0;
        for (int i = 0; i < shown.size(); i++) {
            lineHeight = Math.max(lineHeight, ((LineEntry) shown.elementAt(i)).getHeight());
        }
        // Example: a 300-pixel-high view whose tallest line is 20 fits 15 lines, and a partial
        // last line does not count. An empty tree gives 0.
        return (lineHeight > 0) ? size().height / lineHeight : 0;
    }

    public int GetTopLevelCount()
    {
        return (tree == null) ? 0 : tree.getTopLevelEntries();
    }

    // Lines shown below expanded entries.
    public int GetExpandedCount()
    {
        // Counts every shown line below the top level, at any depth.
        return getShownEntries().size() - GetTopLevelCount();
    }

    public boolean IsVScrollbarNeeded()
    {
        Vector shown = getShownEntries();
        // A bar is needed only when more lines are shown than whole lines fit.
        return shown.size() > visibleCount(shown);
    }

    public void ScrollLineArray(int direction, int count)
    {
        // No bounds are applied here, so firstLine may go negative or past the end. firstShown
        // clamps it each time it is read.
        firstLine += (direction == SCROLL_DIRECTION_FORWARD) ? count : -count;
        repaint();
    }

    private int firstShown(Vector shown)
    {
        // Example: with 20 shown and 15 visible, a firstLine of 8 is cut to 5 so the last page is
        // full. A negative value becomes 0, and when all lines fit the result is 0.
        return Math.max(0, Math.min(firstLine, shown.size() - visibleCount(shown)));
    }

    public void paint(Graphics g)
    {
        Dimension d = size();
        Vector shown = getShownEntries();
        int top = 0;

        if (backgroundImage != null) {
            // Drawn once at its natural size, under the lines.
            g.drawImage(backgroundImage, 0, 0, this);
        }
        for (int i = firstShown(shown); i < shown.size() && top < d.height; i++) {
            LineEntry entry = (LineEntry) shown.elementAt(i);
            // Each cell's Graphics copy starts from this font, so a cell without a column font
            // gets the view's.
            g.setFont(getFont());
            entry.paint(g, top, d.width, entry == mouseOverEntry);
            // Style 2 frames the selected line after it is painted, so the frame sits on top of
            // its fill.
            if (selectionBorderStyle == 2 && entry.isSelected()) {
                g.setColor(getForeground());
                g.drawRect(0, top, d.width - 1, entry.getHeight() - 1);
            }
            // Lines are stacked by their own heights, which may differ, and the loop stops once
            // top reaches the view's bottom.
            top += entry.getHeight();
        }
    }

    private LineEntry entryAt(int y)
    {
        Vector shown = getShownEntries();
        int bottom = 0;
        // Starts from the same clamped first line as paint, so y matches what is on screen. Below
        // the last line, the result is null.
        for (int i = firstShown(shown); i < shown.size(); i++) {
            LineEntry entry = (LineEntry) shown.elementAt(i);
            bottom += entry.getHeight();
            if (y < bottom) {
                return entry;
            }
        }
        return null;
    }

    private void setMouseOverEntry(LineEntry entry)
    {
        // Repaints only when the hover line changes, so moving within one line causes no repaint.
        if (entry != mouseOverEntry) {
            mouseOverEntry = entry;
            repaint();
        }
    }

    protected void processMouseEvent(MouseEvent e)
    {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            LineEntry entry = entryAt(e.getY());
            if (entry != null) {
                // Only presses act, and the entry itself decides whether a twistie was hit.
                // Presses below the last line are ignored.
                entry.click(e.getX());
            }
        } else if (e.getID() == MouseEvent.MOUSE_EXITED) {
            setMouseOverEntry(null);
        }
        // super passes the event on to any registered mouse listeners.
        super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e)
    {
        setMouseOverEntry(entryAt(e.getY()));
        super.processMouseMotionEvent(e);
    }
}
