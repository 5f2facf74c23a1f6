/*
 * Runs the outline applet in AppletHost on a fixed sample outline with look parameters added:
 * colours, fonts, heights and offsets. It checks what those parameters become: the view's
 * background and position, the pixel and text colours of lines, and column positions. The last two
 * tests call OutlineAttributesParser and constructFont directly, without a host.
 */
package lotus.notes.apps.outlineapplet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.Test;

import lotus.notes.components.ColDesc;

public class LookTest
{
    static final String[] SAMPLE = {"Database", "sample", "OutlineName", "Main", "ExpandOption", "3"};

    /**
     * Adds look to the SAMPLE parameters as name/value pairs, so look must have even length, with
     * each name followed by its value.
     */
    static AppletHost start(String[] look) throws Exception
    {
        AppletHost host = new AppletHost(SAMPLE);
        for (int i = 0; i < look.length; i += 2) {
            host.params.put(look[i], look[i + 1]);
        }
        return host.start();
    }

    @Test
    public void theLookParametersReachTheLinesAndTheirColumns() throws Exception
    {
        AppletHost host = start(new String[] {"bgcolorctl", "FFFF00", "bgColorsRoot", "00FF00,tr,tr",
                "fontRoot", "Dialog,B,10,FF0000,FFFFFF,000000", "heightEntries", "20,30,20", "hOffsetEntries", "4,6,16",
                "hLabelOffsets", "0,24,24", "hImageOffsets", "0,2,2", "vLabelOffsets", "0,5,5", "vImageOffsets", "0,3,3"});
        try {
            assertEquals(Color.yellow, host.view().getBackground());
            assertEquals(new Point(1, 1), host.view().location());
            // The first line is 20 pixels high and the view sits at (1,1), so y 31 falls in the
            // second line, which must show the first bgColorsRoot value, green.
            assertEquals(0x00FF00, host.pixel(250, 31));
            // fontRoot gives the name, the style, the size and then three text colours; the line
            // at y 0 must show the first of these, red.
            assertTrue(host.shows(0xFF0000, 0));
            ColDesc icon = (ColDesc) host.view().GetColumnDescVector(1).elementAt(1);
            ColDesc label = (ColDesc) host.view().GetColumnDescVector(1).elementAt(2);
            // For level-1 lines, the icon's x is the three hOffsetEntries values plus the second
            // hImageOffsets value, 4 + 6 + 16 + 2 = 28; its y is the second vImageOffsets value,
            // 3.
            assertEquals(4 + 6 + 16 + 2, icon.xPos);
            assertEquals(3, icon.yPos);
            // The label's x takes the second hLabelOffsets value instead: 4 + 6 + 16 + 24 = 50,
            // and its y is the second vLabelOffsets value, 5.
            assertEquals(4 + 6 + 16 + 24, label.xPos);
            assertEquals(5, label.yPos);
        } finally {
            host.dispose();
        }
    }

    @Test
    public void trAndBadColoursLeaveBackgroundsUnsetAndMakeBadTextColoursBlack() throws Exception
    {
        // The background colours are white, then tr, then zz, which is not hex; the three text
        // colours are zz, green and blue.
        AppletHost host = start(new String[] {"heightEntries", "20,20,20", "bgColorsRoot", "FFFFFF,tr,zz",
                                              "fontRoot", "Dialog,P,10,zz,00FF00,0000FF"});
        try {
            assertEquals(0xFFFFFF, host.pixel(250, 5));
            // The bad first text colour, zz, comes out as black.
            assertTrue(host.shows(0x000000, 0));
            // Clicking the first line switches its text to the second colour, green, while tr
            // leaves its background white.
            host.click(60, 5);
            assertEquals(0xFFFFFF, host.pixel(250, 5));
            assertTrue(host.shows(0x00FF00, 0));
            // Moving over the second line at y 25 shows the third text colour, blue, and zz leaves
            // that background white as well.
            host.mouse(MouseEvent.MOUSE_MOVED, 60, 25);
            assertEquals(0xFFFFFF, host.pixel(250, 25));
            assertTrue(host.shows(0x0000FF, 20));
        } finally {
            host.dispose();
        }
    }

    @Test
    public void theBackgroundFallsBackToWhiteOnTrOrABadValueAndTheBorderGoesWithTheStyle() throws Exception
    {
        // bgcolorctl tr gives no colour, so the view falls back to white; setBackgroundColor
        // follows the same rule for FF0000 and zz.
        AppletHost host = start(new String[] {"bgcolorctl", "tr"});
        try {
            assertEquals(Color.white, host.view().getBackground());
            host.applet.setBackgroundColor("FF0000");
            assertEquals(Color.red, host.view().getBackground());
            host.applet.setBackgroundColor("zz");
            assertEquals(Color.white, host.view().getBackground());
            assertEquals("LINE_BORDER", host.applet.getPanelStyle());
            host.applet.setPanelStyle("NONE");
            // LINE_BORDER is the default style, and switching to NONE leaves the panel with no
            // left inset.
            assertEquals(0, host.applet.getOutlinePanel().insets().left);
        } finally {
            host.dispose();
        }
    }

    @Test
    public void theAttributesParserKeepsOldFieldsForMissingTokensAndRefusesNull()
    {
        OutlineAttributesParser parser = new OutlineAttributesParser();
        assertFalse(parser.parseTokens(null));
        assertTrue(parser.parseTokens("1,2,3,4"));
        // A shorter second string overwrites only the first field, so the second and third fields
        // keep 2 and 3 from the earlier parse.
        assertTrue(parser.parseTokens("7"));
        assertEquals(7, parser.getIntValue(OutlineAttributesParser.PARAM_FIRST_VALUE));
        assertEquals(2, parser.getIntValue(OutlineAttributesParser.PARAM_SECOND_VALUE));
        assertEquals(3, parser.getIntValue(OutlineAttributesParser.PARAM_THIRD_VALUE));
    }

    @Test
    public void constructFontReadsStyleLettersScalesTheSizeAndRefusesABadSize()
    {
        OutlineApplet applet = new OutlineApplet();
        Font font = applet.constructFont("Serif", "IB", "10");
        assertEquals(Font.BOLD | Font.ITALIC, font.getStyle());
        assertEquals(16, font.getSize());
        font = applet.constructFont("Serif", "P", "0");
        assertEquals(Font.PLAIN, font.getStyle());
        assertEquals(16, font.getSize());
        // A size that is not a number, or a null style, yields null instead of a font.
        assertNull(applet.constructFont("Serif", "B", "big"));
        assertNull(applet.constructFont("Serif", null, "10"));
    }
}
