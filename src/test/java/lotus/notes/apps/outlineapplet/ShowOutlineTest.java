/*
 * Starts the applet against the data server's sample outline with different parameters and
 * compares the labels it shows, joined by '|', with what those parameters call for. The cases
 * cover a title shown first, how deep entries are expanded, entries that are left out, and an
 * outline the server cannot supply.
 */
package lotus.notes.apps.outlineapplet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ShowOutlineTest
{
    /**
     * Returns the labels the host reports and disposes the host whether or not reading them fails.
     */
    static String shown(String[] params) throws Exception
    {
        AppletHost host = new AppletHost(params).start();
        try {
            return host.labels();
        } finally {
            host.dispose();
        }
    }

    @Test
    public void showsTitleThenEntriesReadFromTheDataServer() throws Exception
    {
        // ExpandOption 2 shows Hardware and Software under Products, whereas option 3 and no
        // option both leave them folded.
        assertEquals("Site map|Home|Products|Hardware|Software|Services|News|About us|Contact",
                     shown(new String[] {"Database", "sample", "OutlineName", "Main", "Title", "Site map", "ExpandOption", "2"}));
    }

    @Test
    public void childrenHangUnderTheEntryBeforeThem() throws Exception
    {
        assertEquals("Home|Products|Services|News|About us|Contact",
                     shown(new String[] {"Database", "sample", "OutlineName", "Main", "ExpandOption", "3"}));
    }

    @Test
    public void withoutAnExpandOptionNoEntryIsExpanded() throws Exception
    {
        assertEquals("Home|Products|Services|News|About us|Contact", shown(new String[] {"Database", "sample", "OutlineName", "Main"}));
    }

    @Test
    public void anEmptyProtocolStillReadsOverHttp() throws Exception
    {
        AppletHost host = new AppletHost(new String[] {"Database", "sample", "OutlineName", "Main", "ExpandOption", "3"}).start();
        try {
            // The empty protocol is set after start, and refresh must then read the outline again
            // with it.
            host.applet.getOutlinePanel().setProtocol("");
            host.applet.refresh();
            host.paint();
            assertEquals("Home|Products|Services|News|About us|Contact", host.labels());
        } finally {
            host.dispose();
        }
    }

    @Test
    public void hiddenAndPrivateEntriesAreLeftOut() throws Exception
    {
        // ExpandOption 0 opens every level, so Servers and Workstations appear under Hardware.
        String all = shown(new String[] {"Database", "sample", "OutlineName", "Main", "ExpandOption", "0"});
        assertTrue(all, all.startsWith("Home|Products|Hardware|Servers|Workstations|Software|Office suite|Services|"));
    }

    @Test
    public void anOutlineTheServerDoesNotHoldShowsNothingAndSaysWhy() throws Exception
    {
        // System.out is swapped for a buffer to catch the applet's message and is restored before
        // the assertion, so later output reaches the console again.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertEquals("", shown(new String[] {"Database", "sample", "OutlineName", "Nothing here", "ExpandOption", "0"}));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Exception occurred while reading outline entries"));
    }
}
