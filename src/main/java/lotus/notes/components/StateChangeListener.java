package lotus.notes.components;

/**
 * Told when a cell or an entry of an OutlineView is clicked.
 */
public interface StateChangeListener
{
    /**
     * Runs during the mouse press, before the view's mouse listeners get it.
     */
    void stateChanged(StateChangeEvent event);
}
