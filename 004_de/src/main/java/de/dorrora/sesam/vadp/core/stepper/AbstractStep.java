package de.dorrora.sesam.vadp.core.stepper;

import de.dorrora.sesam.vadp.core.interfaces.IExecutableStep;
import de.dorrora.sesam.vadp.core.log.Logger;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

/**
 * Template for executable steps. Execute and rollback are final; subclasses supply doExecute and
 * may override doRollback, the skip check and the hooks.
 */
public abstract class AbstractStep implements IExecutableStep {
	/** Holds the configuration of this step */
	@Setter
	@Getter
	private String configuration;

	protected void printHead(Logger logger, boolean rollback) {
		// Head and tail are written only with a logger and a non-blank title.
		if (logger != null && StringUtils.isNotBlank(getDisplayTitle())) {
			logger.head((rollback ? "Rollback" : "Execute") + ": " + getDisplayTitle());
		}
	}

	protected void printTail(Logger logger, boolean rollback) {
		if (logger != null && StringUtils.isNotBlank(getDisplayTitle())) {
			logger.tail((rollback ? "Rollback" : "Execute") + ": " + getDisplayTitle() + " finished");
		}
	}

	public boolean canExecuteInDryMode() {
		return false;
	}

	@Override
	public void preExecute(RuntimeState runtimeState) throws Exception {
		// nothing to do
	}

	/**
	 * Can be used to check if the step can be skipped (e.g. if the configuration is not present).<br />
	 * If this method returns true the execute method will be interrupted. Otherwise doExecute() will be
	 * called to execute the step.<br />
	 * <br />
	 * @param runtimeState
	 * @return
	 * @throws Exception
	 */
	protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
		return false;
	}

	@Override
	public final void execute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		// The skip check runs before the head is printed, so a skipped step logs neither head nor
		// tail.
		if (canSkipExecute(runtimeState)) {
			return;
		}

		try {
			printHead(runtimeState.getLogger(), false);

			doExecute(runtimeState);
		} catch (Exception e) {
			// The exception is logged and then rethrown so the caller still sees the failure. The
			// tail is printed in any case.
			runtimeState.getLogger().handleException(runtimeState, e);
			throw e;
		} finally {
			printTail(runtimeState.getLogger(), false);
		}
	}

	/**
	 * Execution of the logic itself. Must be overwritten in the subclasses.
	 *
	 * @param runtimeState
	 * @throws Exception
	 */
	public abstract void doExecute(RuntimeState runtimeState) throws Exception;

	@Override
	public void postExecute(RuntimeState runtimeState) throws Exception {
		// nothing to do
	}

	@Override
	public void postExecuteOnUnittest(RuntimeState runtimeState) throws Exception {
		// nothing to do
	}

	@Override
	public boolean isRollbackRequired(RuntimeState runtimeState) {
		return false;
	}

	@Override
	public final void rollback(RuntimeState runtimeState) {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		try {
			printHead(runtimeState.getLogger(), true);

			doRollback(runtimeState);
		} catch (Exception e) {
			// Rollback failures are logged but never propagate to the caller.
			runtimeState.getLogger().handleException(runtimeState, e);
		} finally {
			printTail(runtimeState.getLogger(), true);
		}
	}

	/**
	 * Rollback changes of this step.<br />
	 * <br />
	 *
	 * @param runtimeState
	 * @throws Exception
	 */
	public void doRollback(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
	}

	@Override
	public void postRollbackOnUnittest(RuntimeState runtimeState) throws Exception {
		// nothing to do
	}

}
