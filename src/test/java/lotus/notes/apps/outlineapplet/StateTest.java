/*
 * Checks what the applet keeps and what it reads again across stop and start, a second host, and
 * refresh. Each test starts a host on Database state and its own outline and then rewrites the
 * file. A label list that still shows the old text therefore proves that no new read happened. The
 * cache_id, ForceRead and refresh paths are each tested this way.
 */
package lotus.notes.apps.outlineapplet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;

import lotus.notes.apps.outlinepanel.OutlineEntry;
import lotus.notes.apps.outlinepanel.OutlinePanel;
import lotus.notes.components.LineEntry;
import lotus.notes.components.OutlineView;

// Each test reads its own outline file, stubs/data/state/<test>.txt, and changes it between reads.
public class StateTest
{
    /**
     * The data server reads outline files from stubs/data/<Database>/, and every host here uses
     * Database state.
     */
    private static final File FOLDER = new File("stubs/data/state");
    private File outline;

    /**
     * Writes text as the outline named name and sets 20-pixel lines and offsets of 4,0,16. It then
     * adds the pairs in more, which may override those settings, and keeps outline for write and
     * removeOutline.
     */
    private AppletHost start(String name, String text, String[] more) throws Exception
    {
        outline = new File(FOLDER, name + ".txt");
        write(text);
        AppletHost host = new AppletHost(new String[] {"Database", "state", "OutlineName", name, "ExpandOption", "3",
                                                       "heightEntries", "20,20,20", "hOffsetEntries", "4,0,16"});
        for (int i = 0; i < more.length; i += 2) {
            host.params.put(more[i], more[i + 1]);
        }
        return host.start();
    }

    private void write(String text) throws Exception
    {
        FOLDER.mkdirs();
        FileWriter writer = new FileWriter(outline);
        writer.write(text);
        writer.close();
    }

    /**
     * Runs after each test; deleting the folder succeeds only once the outline file is gone and
     * nothing else remains in it.
     */
    @After
    public void removeOutline()
    {
        outline.delete();
        FOLDER.delete();
    }

    @Test
    public void aReloadWithTheSameCacheIdShowsTheSamePanelWithoutReadingAgain() throws Exception
    {
        AppletHost first = start("cached", "A|/a\nB|/b\n\tB1|/b1\n", new String[] {"cache_id", "cached"});
        // With these offsets, x 10 lands at the left of the second line, B, and the test expects
        // that click to open B and show B1; the click at x 60 then selects A.
        first.click(10, 25);
        first.click(60, 5);
        // The first applet is stopped before the second host starts with the same params, cache_id
        // included. The file is rewritten to C in between, so seeing A|B|B1 means the stored panel
        // was reused, along with its expansion and selection.
        first.applet.stop();
        first.dispose();
        write("C|/c\n");

        AppletHost second = new AppletHost(new String[0]);
        second.params = first.params;
        second.start();
        try {
            assertSame(first.applet.getOutlinePanel(), second.applet.getOutlinePanel());
            assertEquals("A|B|B1", second.labels());
            assertEquals("A", ((OutlineEntry) second.view().getSelectedEntry()).getEntryLabel());
            assertTrue(((LineEntry) second.view().getShownEntries().elementAt(0)).isSelected());
        } finally {
            second.dispose();
        }
    }

    @Test
    public void aCacheIdWithNothingStoredYetReadsANewPanel() throws Exception
    {
        // The first applet is never stopped, and the test expects a second host with the same
        // cache_id to build a panel of its own.
        AppletHost first = start("uncached", "A|/a\n", new String[] {"cache_id", "uncached"});
        AppletHost second = new AppletHost(new String[0]);
        second.params = first.params;
        second.start();
        try {
            assertNotSame(first.applet.getOutlinePanel(), second.applet.getOutlinePanel());
            assertEquals("A", second.labels());
        } finally {
            first.dispose();
            second.dispose();
        }
    }

    @Test
    public void withForceReadARestartReadsAgainIntoOneView() throws Exception
    {
        AppletHost host = start("forced", "A|/a\n", new String[] {"ForceRead", "true"});
        try {
            write("A|/a\nB|/b\n");
            host.applet.stop();
            host.applet.start();
            host.paint();
            assertEquals("A|B", host.labels());
            // Counts the OutlineView children of the panel, since a forced re-read must leave
            // exactly one.
            int views = 0;
            for (int i = 0; i < host.applet.getOutlinePanel().getComponentCount(); i++) {
                views += (host.applet.getOutlinePanel().getComponent(i) instanceof OutlineView) ? 1 : 0;
            }
            assertEquals(1, views);
            // Clicking B must open B's URL, which shows the links come from the new read.
            host.click(60, 25);
            assertTrue(host.documents.lastElement().toString().endsWith("/b"));
        } finally {
            host.dispose();
        }
    }

    @Test
    public void withoutForceReadARestartKeepsWhatIsShown() throws Exception
    {
        AppletHost host = start("kept", "A|/a\n", new String[0]);
        try {
            write("A|/a\nB|/b\n");
            host.applet.stop();
            host.applet.start();
            host.paint();
            assertEquals("A", host.labels());
        } finally {
            host.dispose();
        }
    }

    @Test
    public void refreshReadsAgainWithTheTargetColoursAndFontSetSince() throws Exception
    {
        // With heightEntries of 0, the test expects the line height to follow the font, coming out
        // above 40 for the 40-point font set below.
        AppletHost host = start("refreshed", "A|/a\n", new String[] {"heightEntries", "0,0,0"});
        try {
            write("A|/a\nB|/b\n");
            host.applet.setTarget("side");
            // The target, colours and font set before refresh must all still hold after it: red
            // text on the first line and the target after the URL.
            host.applet.setColors(OutlinePanel.TOPLEVEL_ENTRY, Color.red, Color.green, Color.blue);
            host.applet.setEntryFont(OutlinePanel.TOPLEVEL_ENTRY, new Font("Dialog", Font.PLAIN, 40));
            host.applet.refresh();
            host.paint();
            assertEquals("A|B", host.labels());
            assertTrue(host.shows(0xFF0000, 0));
            assertTrue(((LineEntry) host.view().getShownEntries().elementAt(0)).getHeight() > 40);
            host.click(60, 5);
            // The document opened for A is the URL and the target joined by a space: /a side.
            assertTrue(host.documents.lastElement().toString().endsWith("/a side"));
        } finally {
            host.dispose();
        }
    }
}
