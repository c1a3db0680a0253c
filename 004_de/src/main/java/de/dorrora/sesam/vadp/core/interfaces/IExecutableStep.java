/*
 * Declares one runnable step that works on a shared RuntimeState. It has an id and a display
 * title, pre-execute, execute and post-execute phases that may throw, a rollback check with its
 * rollback, and separate unit-test hooks after execution and after rollback.
 */
package de.dorrora.sesam.vadp.core.interfaces;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

public interface IExecutableStep {

    String getId();
    String getDisplayTitle();

    void preExecute(final RuntimeState runtimeState) throws Exception;
    void execute(final RuntimeState runtimeState) throws Exception;
    void postExecute(final RuntimeState runtimeState)  throws Exception;
    void postExecuteOnUnittest(final RuntimeState runtimeState) throws Exception;

	boolean isRollbackRequired(final RuntimeState runtimeState);
    void rollback(final RuntimeState runtimeState);
	void postRollbackOnUnittest(final RuntimeState runtimeState)  throws Exception;

}
