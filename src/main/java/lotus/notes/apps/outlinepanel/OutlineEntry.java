/*
 * Stores what the outline panel needs for each line on top of LineEntry's drawing state: nesting
 * level, link URL and target frame, label and type. For list style it also holds a title flag and
 * links to a parent tree and a children tree. Each member only reads or writes one field, so
 * nothing here checks or derives a value.
 */
package lotus.notes.apps.outlinepanel;

import lotus.notes.components.LineEntry;
import lotus.notes.components.OutlineView;
import lotus.notes.util.TreeList;

/**
 * One entry of the outline as the panel shows it. In list style the title entries lead back to
 * their parent tree and other entries lead on to the tree of their children.
 */
public class OutlineEntry extends LineEntry
{
    /**
     * Stays at Java's default 0 until setLevel is called.
     */
    private int      level;
    private String   URL;
    private String   target;
    private String   entryLabel;
    private String   entryType;
    /**
     * False unless setTitleEntry(true) marks the entry.
     */
    private boolean  bTitleEntry = false;
    /**
     * Both trees stay null until set, and their getters then return null.
     */
    private TreeList parentTree;
    private TreeList childrenTree;

    public OutlineEntry(OutlineView view)
    {
        super(view);
    }

    public void setLevel(int lvl)
    {
        level = lvl;
    }

    public int getLevel()
    {
        return level;
    }

    public void setURL(String url)
    {
        URL = url;
    }

    public String getURL()
    {
        return URL;
    }

    public void setTarget(String targetFrame)
    {
        target = targetFrame;
    }

    public String getTarget()
    {
        return target;
    }

    public void setEntryLabel(String label)
    {
        entryLabel = label;
    }

    public String getEntryLabel()
    {
        return entryLabel;
    }

    public void setEntryType(String type)
    {
        entryType = type;
    }

    public void setTitleEntry(boolean title)
    {
        bTitleEntry = title;
    }

    public boolean isTitleEntry()
    {
        return bTitleEntry;
    }

    public void setParentTree(TreeList tree)
    {
        parentTree = tree;
    }

    public TreeList getParentTree()
    {
        return parentTree;
    }

    public void setChildrenTree(TreeList tree)
    {
        childrenTree = tree;
    }

    public TreeList getChildrenTree()
    {
        return childrenTree;
    }
}
