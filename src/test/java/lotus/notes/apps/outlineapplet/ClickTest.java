/*
 * Drives OutlineApplet through AppletHost with presses, pointer moves and scrollbar moves. Each
 * test checks the labels shown, the pages asked for, pixel colours or scrollbar state. Every test
 * starts a host from the shared parameters plus its own, and the After method disposes the frame.
 * With 20-pixel lines, line n covers y 20n to 20n + 19, so y 5 is the first line and y 25 the
 * second. x 10 falls on a top-level twistie and x 60 on the label.
 */
package lotus.notes.apps.outlineapplet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;

import org.junit.After;
import org.junit.Test;

// Lines are 20 pixels high; the top level's twistie sits at x 4 to 20.
public class ClickTest
{
    private AppletHost host;

    private AppletHost start(String[] more) throws Exception
    {
        host = new AppletHost(new String[] {"Database", "sample", "OutlineName", "Main", "heightEntries", "20,20,20",
                                            "hOffsetEntries", "4,0,16", "LinkTargetFrame", "content"});
        // Pairs passed in go in after the defaults, so a test can override any default.
        for (int i = 0; i < more.length; i += 2) {
            host.params.put(more[i], more[i + 1]);
        }
        return host.start();
    }

    @After
    public void dispose()
    {
        host.dispose();
    }

    @Test
    public void aTwistieClickShowsAndHidesTheChildren() throws Exception
    {
        start(new String[] {"ExpandOption", "3"});
        // y 25 is the second line, Products, and x 10 is inside its twistie.
        host.click(10, 25);
        assertEquals("Home|Products|Hardware|Software|Services|News|About us|Contact", host.labels());
        host.click(10, 25);
        assertEquals("Home|Products|Services|News|About us|Contact", host.labels());
        // Twistie presses stop in LineEntry.click before reaching the entry's listeners, and no
        // page is opened.
        assertEquals(0, host.documents.size());
    }

    @Test
    public void withoutTwistiesALabelClickFlipsTheEntryAndOpensItsPage() throws Exception
    {
        start(new String[] {"ExpandOption", "3", "ShowTwistie", "false"});
        // With no twisties, the press reaches the entry's listeners, and the asserts expect both
        // the children shown and one page opened.
        host.click(10, 25);
        assertEquals("Home|Products|Hardware|Software|Services|News|About us|Contact", host.labels());
        assertEquals(1, host.documents.size());
    }

    @Test
    public void aClickOpensThePageInTheEntrysFrameElseInTheLinkTargetFrame() throws Exception
    {
        start(new String[] {"ExpandOption", "1"});
        assertEquals("Home|Products|Hardware|Software|Services|News|About us|Contact", host.labels());
        // y 5, 105 and 145 hit the first, sixth and eighth lines: Home, News and Contact.
        host.click(60, 5);
        host.click(60, 105);
        host.click(60, 145);
        // The first two entries name their own frame. The third names none and takes the
        // LinkTargetFrame parameter.
        assertEquals("[" + host.getCodeBase() + "site/index.html main, http://localhost:8080/site/news.html _blank, "
                     + "http://www.example.com/contact.html content]", host.documents.toString());
    }

    @Test
    public void theSelectedAndTheMouseOverLineTakeTheirColours() throws Exception
    {
        // The asserts below expect the second and third values as the selected and mouse-over
        // backgrounds.
        start(new String[] {"ExpandOption", "3", "bgColorsRoot", "tr,000080,C0C0FF"});
        int plain = host.pixel(100, 10);
        host.click(60, 5);
        assertEquals(0x000080, host.pixel(100, 10));
        // The selected line's left edge shows the view's foreground rather than the fill.
        assertEquals(host.view().getForeground().getRGB() & 0xFFFFFF, host.pixel(0, 10));
        host.mouse(MouseEvent.MOUSE_MOVED, 100, 25);
        // The hover line is the second one, y 20 to 39, so y 30 shows its mouse-over background.
        assertEquals(0xC0C0FF, host.pixel(100, 30));
        host.click(60, 25);
        // Selecting the second line returns the first line to the colour read before any press.
        assertEquals(plain, host.pixel(100, 10));
    }

    @Test
    public void theScrollbarComesWhenLinesOutgrowTheViewAndMovesThem() throws Exception
    {
        start(new String[] {"ExpandOption", "3"});
        host.click(10, 25);
        assertFalse(host.scrollbar().isVisible());
        // y 85 is the fifth line, Services. Expanding it makes more lines than fit, so the bar
        // shows.
        host.click(10, 85);
        assertTrue(host.scrollbar().isVisible());
        // NScrollbar widens the maximum by visible minus one, so this difference is the last
        // value: 1 means one hidden line.
        assertEquals(1, host.scrollbar().getMaximum() - host.scrollbar().getVisibleAmount());
        host.scrollTo(1);
        // Scrolled by one, y 5 now hits Products, which has no frame of its own, so
        // LinkTargetFrame is used.
        host.click(60, 5);
        assertTrue(host.documents.lastElement().toString().endsWith("/site/products.html content"));
        // The press at y 65 hits the twistie of the fourth line from the scrolled top, after which
        // the lines fit again.
        host.click(10, 65);
        assertFalse(host.scrollbar().isVisible());
    }

    @Test
    public void showScrollbarsFalseKeepsTheScrollbarHidden() throws Exception
    {
        start(new String[] {"ExpandOption", "0", "ShowScrollbars", "false"});
        assertFalse(host.scrollbar().isVisible());
    }

    @Test
    public void inListStyleAnEntryShowsItsChildrenAndThePlaceholderGoesBack() throws Exception
    {
        // TreeStyle false selects list style, and Title adds a title line above the entries.
        start(new String[] {"ExpandOption", "2", "TreeStyle", "false", "Title", "Site map"});
        assertEquals("Site map|Home|Products|Services|News|About us|Contact", host.labels());
        // y 45 is the third line, Products. In list style, its press shows its children under a
        // title line carrying its label.
        host.click(60, 45);
        assertEquals("Products|Hardware|Software", host.labels());
        // An exception on the event thread comes back from invokeAndWait wrapped in
        // InvocationTargetException. The catch lets the label check below run either way.
        try {
            host.click(60, 5);
        } catch (InvocationTargetException e) {
            // The placeholder has no page: openURL fails on it once the list is shown.
        }
        // The parent tree comes back, with its title line first.
        assertEquals("Site map|Home|Products|Services|News|About us|Contact", host.labels());
    }
}
