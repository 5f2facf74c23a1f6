package lotus.notes.components;

import java.awt.Graphics;

/**
 * A cell that draws a label at its column, in the column's font and the entry's text colour.
 */
public class TextCell
{
    private String text;
    ColDesc        colDesc;

    public TextCell(String label)
    {
        text = label;
    }

    public void SetColumnDescriptor(ColDesc desc)
    {
        colDesc = desc;
    }

    void paint(Graphics g, int y)
    {
        // The font is set on the per-cell copy of the Graphics, so it does not carry to later
        // cells.
        if (colDesc.font != null) {
            g.setFont(colDesc.font);
        }
        if (text != null) {
            // drawString takes the baseline, so the ascent is added to put the text's top at y.
            g.drawString(text, colDesc.xPos, y + colDesc.yPos + g.getFontMetrics().getAscent());
        }
    }
}
