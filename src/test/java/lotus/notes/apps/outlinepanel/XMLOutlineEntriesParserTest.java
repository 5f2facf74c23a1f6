/*
 * Writes a four-entry outline XML to a temporary file, parses it through its file URI, and checks
 * the counts and fields that XMLOutlineEntriesParser fills in.
 */
package lotus.notes.apps.outlinepanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.Test;

public class XMLOutlineEntriesParserTest
{
    @Test
    public void countsTopLevelEntriesAndLevelsAndReadsLeftOutAttributesAsEmpty() throws Exception
    {
        File answer = File.createTempFile("entries", ".xml");
        answer.deleteOnExit();
        FileWriter writer = new FileWriter(answer);
        // The first entry has no level attribute and counts as level 0, like B, which gives two
        // top-level entries; levels 0, 1 and 2 make three levels.
        writer.write("<outlinedata><outlineentry label=\"A\" expandable=\"true\"/>"
                     + "<outlineentry level=\"1\" url=\"/a\" expandable=\"true\" hidden=\"true\"/>"
                     + "<outlineentry level=\"2\" private=\"true\" expanded=\"true\"/>"
                     + "<outlineentry level=\"0\" label=\"B\"/></outlinedata>");
        writer.close();
        Vector lines = new Vector();
        XMLOutlineEntriesParser parser = new XMLOutlineEntriesParser(answer.toURI().toString(), lines);
        parser.parse();

        assertEquals(4, lines.size());
        assertEquals(2, parser.topLevelEntries);
        assertEquals(3, parser.maxLevels);
        OutlineEntriesLine first = (OutlineEntriesLine) lines.elementAt(0);
        assertEquals(0, first.Level);
        assertEquals("A", first.entryLabel);
        // url, icon and frame are left out of the first entry and each reads as null; flags that
        // are left out read as false.
        assertNull(first.URL);
        assertNull(first.Icon);
        assertNull(first.targetFrame);
        assertTrue(first.isExpandable);
        assertFalse(first.isExpanded || first.isHidden || first.isPrivate);
        OutlineEntriesLine third = (OutlineEntriesLine) lines.elementAt(2);
        assertTrue(third.isPrivate && third.isExpanded);
        assertFalse(third.isExpandable || third.isHidden);
    }
}
