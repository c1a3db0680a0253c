package de.dorrora.sesam.vadp.core.types;

/**
 * Ways of running a shell command, combining an optional return value with an optional retry on
 * error.
 */
public enum ExecutorModeType {

	/**
	 * Execute shell command
	 */
	EXEC,

	/**
	 * Execute shell command with return value
	 */
	EXEC_WITH_RETVAL,

	/**
	 * Execute shell command with return value and retry on error
	 */
	EXEC_WITH_RETVAL_AND_RETRY,

	/**
	 * Execute shell command with retry on error
	 */
	EXEX_WITH_RETRY
}
