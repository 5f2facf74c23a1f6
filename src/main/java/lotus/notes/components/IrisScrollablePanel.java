package lotus.notes.components;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * A panel with a vertical scrollbar at its right, shown on demand, and an optional line border.
 */
public class IrisScrollablePanel extends Panel implements AdjustmentListener
{
    private static final String LINE_BORDER = "LINE_BORDER";
    private static final int    SCROLLBAR_WIDTH = 16;

    protected NScrollbar vScroll;
    protected Dimension  PanelDimension = new Dimension(0, 0);
    private String       panelStyle;

    public void InitScrollBars()
    {
        if (vScroll == null) {
            vScroll = new NScrollbar();
            vScroll.addAdjustmentListener(this);
            add(vScroll);
        }
        // A new bar starts hidden, and a later call hides an existing bar again.
        vScroll.hide();
    }

    /**
     * Shows the bar at the right inside the insets and narrows view by its width; false hides it
     * and gives the width back.
     */
    public void EnableVertScrollBar(boolean show, Component view)
    {
        Insets in = insets();
        // This is the area inside the border: with LINE_BORDER a 200x100 panel gives 198x98.
        int width = size().width - (in.left + in.right);
        int height = size().height - (in.top + in.bottom);
        int barWidth = show ? SCROLLBAR_WIDTH : 0;

        // The bar takes the rightmost 16 pixels of that area. When it is hidden it gets zero
        // width, and view gets the full width.
        vScroll.reshape(in.left + width - barWidth, in.top, barWidth, height);
        vScroll.setVisible(show);
        view.reshape(in.left, in.top, width - barWidth, height);
    }

    // Called when the user moves the bar.
    public boolean ProcessScrollAbsolute(NScrollbar scroll)
    {
        // Returns false and does nothing here; subclasses give it meaning.
        return false;
    }

    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        ProcessScrollAbsolute(vScroll);
    }

    public void setPanelStyle(String style)
    {
        panelStyle = style;
        // Repaints because the border, and so the insets, depend on the style.
        repaint();
    }

    public String getPanelStyle()
    {
        return panelStyle;
    }

    public Insets insets()
    {
        // The one-pixel inset keeps children off the border that paint draws.
        int border = LINE_BORDER.equals(panelStyle) ? 1 : 0;
        return new Insets(border, border, border, border);
    }

    public void paint(Graphics g)
    {
        if (LINE_BORDER.equals(panelStyle)) {
            g.setColor(getForeground());
            // Minus one so the right and bottom edges fall inside the panel.
            g.drawRect(0, 0, size().width - 1, size().height - 1);
        }
        super.paint(g);
    }
}
