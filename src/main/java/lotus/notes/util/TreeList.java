package lotus.notes.util;

import java.util.Hashtable;
import java.util.Vector;

import lotus.notes.components.LineEntry;

/**
 * An ordered tree of entries: the lines that an OutlineView shows. Each entry is kept in the list
 * of its parent, top-level entries in the list of the null parent.
 */
public class TreeList
{
    private Vector    topLevel = new Vector();
    /**
     * Keyed by the entry itself. LineEntry keeps Object's equals, so keys match by identity.
     */
    private Hashtable children = new Hashtable();

    /**
     * Appends entry as the last child of parent, or as the last top-level entry when parent is null.
     */
    public void AddEntry(LineEntry entry, LineEntry parent)
    {
        // Adding the same entry twice lists it twice.
        getChildren(parent).addElement(entry);
    }

    public int getTopLevelEntries()
    {
        return topLevel.size();
    }

    /**
     * The children of parent in order (the top-level entries for null); an empty Vector when
     * there are none.
     */
    public Vector getChildren(LineEntry parent)
    {
        if (parent == null) {
            // This is the live list, so changes to it change the tree.
            return topLevel;
        }
        Vector list = (Vector) children.get(parent);
        // Asking creates and keeps an empty list, so the caller always gets a Vector that is part
        // of the tree.
        if (list == null) {
            list = new Vector();
            children.put(parent, list);
        }
        return list;
    }
}
