package lotus.notes.components;

import java.util.EventObject;

/**
 * The source is the cell or the entry that changed.
 */
public class StateChangeEvent extends EventObject
{
    /**
     * EventObject throws IllegalArgumentException for a null source.
     */
    public StateChangeEvent(Object source)
    {
        super(source);
    }
}
