package lotus.notes.components;

import java.awt.Graphics;
import java.awt.Image;

/**
 * A cell that draws an image at its column.
 */
public class ImageCell
{
    /**
     * Protected so TwistieCell can swap the picture when it flips.
     */
    protected Image image;
    ColDesc         colDesc;
    LineEntry       container;      // the entry it was added to

    public ImageCell(Image img)
    {
        image = img;
    }

    public void SetColumnDescriptor(ColDesc desc)
    {
        colDesc = desc;
    }

    public LineEntry GetCellContainer()
    {
        return container;
    }

    /**
     * y already includes the line's vertical offset. When there is an image, colDesc must be set
     * first.
     */
    void paint(Graphics g, int y, OutlineView view)
    {
        if (image != null) {
            g.drawImage(image, colDesc.xPos, y + colDesc.yPos, view);
        }
    }
}
