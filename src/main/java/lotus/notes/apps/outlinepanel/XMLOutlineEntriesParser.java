package lotus.notes.apps.outlinepanel;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the server's ReadEntries answer, one outlineentry element an entry:
 * <outlinedata><outlineentry level="0" label=".." url=".." frame=".." icon=".." type=".."
 * expandable="true" expanded="false" hidden="false" private="false"/></outlinedata>.
 * An attribute left out means null, 0 or false.
 */
class XMLOutlineEntriesParser
{
    private String url;
    private Vector lines;
    /**
     * Count of level-0 entries. parse adds to this count and to maxLevels without resetting them,
     * so a second call counts its entries again.
     */
    public int     topLevelEntries;
    public int     maxLevels;

    XMLOutlineEntriesParser(String url, Vector lines)
    {
        this.url = url;
        this.lines = lines;
    }

    /**
     * Appends one OutlineEntriesLine a entry to the lines, in document order. Read and parse
     * errors are thrown.
     */
    public void parse() throws Exception
    {
        // parse(url) fetches and parses the document at that URI. getElementsByTagName finds
        // outlineentry elements at any depth, in document order.
        NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url)
                .getElementsByTagName("outlineentry");

        for (int i = 0; i < entries.getLength(); i++) {
            Element e = (Element) entries.item(i);
            OutlineEntriesLine line = new OutlineEntriesLine();
            String level = attribute(e, "level");

            // A non-numeric level throws NumberFormatException, and the lines added before it stay
            // in the Vector.
            line.Level = (level == null) ? 0 : Integer.parseInt(level);
            line.entryLabel = attribute(e, "label");
            line.URL = attribute(e, "url");
            line.targetFrame = attribute(e, "frame");
            line.Icon = attribute(e, "icon");
            line.entryType = attribute(e, "type");
            // Only the exact lowercase "true" counts; "TRUE" or "1" read as false.
            line.isExpandable = "true".equals(attribute(e, "expandable"));
            line.isExpanded = "true".equals(attribute(e, "expanded"));
            line.isHidden = "true".equals(attribute(e, "hidden"));
            line.isPrivate = "true".equals(attribute(e, "private"));
            if (line.Level == 0) {
                topLevelEntries++;
            }
            // One more than the deepest level seen: levels 0, 1 and 2 give 3.
            maxLevels = Math.max(maxLevels, line.Level + 1);
            lines.addElement(line);
        }
    }

    private static String attribute(Element e, String name)
    {
        // getAttribute gives "" for a missing attribute, so hasAttribute is what tells absent from
        // empty.
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }
}
