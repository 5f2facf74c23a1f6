package lotus.notes.components;

import java.awt.Font;

/**
 * A column of a line. One ColDesc is shared by every line of a level, so its font applies to all
 * of them.
 */
public class ColDesc
{
    public int     xPos;        // x from the line's left
    public int     yPos;        // y below the line's top and its vertical offset
    public int     Width;
    public boolean bClip;       // clip the cell to Width
    Font           font;        // null: the view's font

    /**
     * Every line of the level shares this column, so the font changes for all of them, and
     * getHeight sizes those lines by it.
     */
    public void SetFont(Font f)
    {
        font = f;
    }
}
