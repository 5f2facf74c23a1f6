/*
 * Keeps the cells of one outline line, in the order they were added, along with its colours and
 * its collapse and selection flags, and paints them when OutlineView asks. getHeight fixes the
 * line's height, either from a set value or from the label font. paint fills the background, then
 * draws each cell in its own Graphics copy, shifted down by the vertical offset. click sends a
 * press either to the twistie under x or to the entry's own StateChangeListeners, through the tell
 * helper that TwistieCell also uses.
 */
package lotus.notes.components;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
 * One line of an OutlineView: its cells, its colours and whether its children are shown.
 */
public class LineEntry
{
    /**
     * The computed height never drops below a 16-pixel icon plus the offset and the 2-pixel
     * margin.
     */
    private static final int ICON_HEIGHT = 16;

    private OutlineView view;
    private Vector      cells = new Vector();
    private Vector      listeners = new Vector();
    /**
     * OutlineView reads this when listing shown lines: false puts the children under the entry.
     * TwistieCell keeps its own flag, so a twistie press alone leaves this one unchanged.
     */
    private boolean     bCollapsed = false;
    private boolean     bSelected = false;
    private boolean     bMouseOverEnable = false;
    private Color       fgColor, bgColor, selectedColor, selectedBgColor, mouseOverColor, mouseOverBgColor;
    /**
     * Added to each cell's y and to the computed height, but not to a height set through
     * setEntryHeight.
     */
    private int         verticalOffset;
    private int         entryHeight;
    private Image       backgroundImage;

    public LineEntry(OutlineView view)
    {
        this.view = view;
    }

    /**
     * Insertion order is both paint order and hit-test order. Only ImageCells, and so
     * TwistieCells, learn their container. paint treats any cell that is not an ImageCell as a
     * TextCell.
     */
    public void AddCell(Object cell)
    {
        if (cell instanceof ImageCell) {
            ((ImageCell) cell).container = this;
        }
        cells.addElement(cell);
    }

    public void Expand()
    {
        bCollapsed = false;
    }

    public void Collapse()
    {
        bCollapsed = true;
    }

    public boolean IsCollapsed()
    {
        return bCollapsed;
    }

    public void setSelected(boolean selected)
    {
        bSelected = selected;
    }

    public boolean isSelected()
    {
        return bSelected;
    }

    public void setForegroundColor(Color color)
    {
        fgColor = color;
    }

    public void setBackgroundColor(Color color)
    {
        bgColor = color;
    }

    public void setSelectedColors(Color text, Color bg)
    {
        selectedColor = text;
        selectedBgColor = bg;
    }

    public void setMouseOverColors(Color text, Color bg)
    {
        mouseOverColor = text;
        mouseOverBgColor = bg;
    }

    public void SetMouseOverEnable(boolean enable)
    {
        bMouseOverEnable = enable;
    }

    public void setVerticalOffset(int offset)
    {
        verticalOffset = offset;
    }

    public void setEntryHeight(int height)
    {
        entryHeight = height;
    }

    public void setBackgroundImage(Image img)
    {
        backgroundImage = img;
    }

    public void addStateChangeListener(StateChangeListener listener)
    {
        listeners.addElement(listener);
    }

    /**
     * The set height, or (0 or less) one that fits the label's font and a 16-pixel icon.
     */
    public int getHeight()
    {
        if (entryHeight > 0) {
            return entryHeight;
        }
        Font font = view.getFont();
        // The last TextCell with its own column font wins. With none, the view's font is measured.
        for (int i = 0; i < cells.size(); i++) {
            if (cells.elementAt(i) instanceof TextCell && ((TextCell) cells.elementAt(i)).colDesc.font != null) {
                font = ((TextCell) cells.elementAt(i)).colDesc.font;
            }
        }
        // Example: offset 0 and an 18-pixel font give 0 + max(16, 18) + 2 = 20. A 12-pixel font
        // gives 0 + 16 + 2 = 18.
        return verticalOffset + Math.max(ICON_HEIGHT, view.getFontMetrics(font).getHeight()) + 2;
    }

    // The selected colours win over the mouse-over ones, and both over the plain colour.
    private Color pick(Color selected, Color over, Color plain, boolean mouseOver)
    {
        if (bSelected && selected != null) {
            return selected;
        }
        // Hover colours need both the view's hover entry and SetMouseOverEnable(true) on this
        // entry.
        if (mouseOver && bMouseOverEnable && over != null) {
            return over;
        }
        return plain;
    }

    void paint(Graphics g, int top, int width, boolean mouseOver)
    {
        int height = getHeight();
        Color bg = pick(selectedBgColor, mouseOverBgColor, bgColor, mouseOver);
        Color fg = pick(selectedColor, mouseOverColor, fgColor, mouseOver);

        // The image's top-left width by height area is copied onto the line first. A non-null
        // background colour is filled afterwards and covers it.
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, 0, top, width, top + height, 0, 0, width, height, view);
        }
        if (bg != null) {
            g.setColor(bg);
            g.fillRect(0, top, width, height);
        }
        // Each cell's Graphics copy inherits this colour. With no colour chosen, the view's
        // foreground is used.
        g.setColor(fg != null ? fg : view.getForeground());
        for (int i = 0; i < cells.size(); i++) {
            Object cell = cells.elementAt(i);
            ColDesc col = (cell instanceof ImageCell) ? ((ImageCell) cell).colDesc : ((TextCell) cell).colDesc;
            // A fresh copy per cell keeps one cell's clip and font from carrying into the next. It
            // is disposed once the cell is drawn.
            Graphics cg = g.create();
            if (col.bClip) {
                // The clip runs from the line's top, not from top plus the offset, and covers the
                // full line height.
                cg.clipRect(col.xPos, top, col.Width, height);
            }
            if (cell instanceof ImageCell) {
                ((ImageCell) cell).paint(cg, top + verticalOffset, view);
            } else {
                ((TextCell) cell).paint(cg, top + verticalOffset);
            }
            cg.dispose();
        }
    }

    /**
     * A click at x: on a twistie it flips that twistie, anywhere else it tells the entry's
     * listeners.
     */
    void click(int x)
    {
        // Only the first twistie whose column spans x takes the press. The span is half-open: xPos
        // 4 with Width 16 takes x 4 to 19.
        for (int i = 0; i < cells.size(); i++) {
            if (cells.elementAt(i) instanceof TwistieCell) {
                TwistieCell twistie = (TwistieCell) cells.elementAt(i);
                if (x >= twistie.colDesc.xPos && x < twistie.colDesc.xPos + twistie.colDesc.Width) {
                    // Returning here keeps the entry's own listeners from being told. The
                    // twistie's listeners decide whether this entry's Expand or Collapse is
                    // called.
                    twistie.click();
                    return;
                }
            }
        }
        tell(listeners, this);
    }

    /**
     * One event object goes to all listeners, in the order they registered.
     */
    static void tell(Vector listeners, Object source)
    {
        StateChangeEvent event = new StateChangeEvent(source);
        for (int i = 0; i < listeners.size(); i++) {
            ((StateChangeListener) listeners.elementAt(i)).stateChanged(event);
        }
    }
}
