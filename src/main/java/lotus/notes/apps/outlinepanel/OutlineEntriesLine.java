package lotus.notes.apps.outlinepanel;

/**
 * One outline entry as the server sent it. Server entries are level 0 at the top, 1 below and so
 * on; a new line starts at -1, which FormatLine shows in the title style.
 */
class OutlineEntriesLine
{
    String  entryLabel, URL, targetFrame, Icon, entryType;
    /**
     * Stays -1 unless set; the parser sets 0 when the level attribute is absent.
     */
    int     Level = -1;
    boolean isExpandable, isExpanded, isHidden, isPrivate;
}
