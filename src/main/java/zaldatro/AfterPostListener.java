package zaldatro;

import projektY.base.YException;

/** Listener, dessen Funktion afterPost() nach dem Speichern aufgerufen wird.
 */
public interface AfterPostListener
{
    /**
     * Called with no arguments after a save has completed, so an implementation must fetch any
     * state it needs itself; a YException thrown here reaches the caller of the save.
     */
    void afterPost() throws YException;
}
