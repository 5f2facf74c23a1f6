package lotus.notes.apps.outlinepanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

/**
 * The look of the entries of one of the three levels: title, top level and sublevels.
 */
class OutlineEntryAttributes
{
    /**
     * Pixel offsets for the line, its label and its image.
     */
    int    hOffset, vOffset, hLabelOffset, vLabelOffset, hImageOffset, vImageOffset;
    int    entryHeight;
    /**
     * Kept as given with the rest of the level's look.
     */
    int    imageRepeat;
    Font   entryFont;
    Color  fgColor, selectedColor, mouseOverColor;
    Color  bgColor, selectedBgColor, mouseOverBgColor;
    String bgImageSrc;
    Image  bgImage;
}
