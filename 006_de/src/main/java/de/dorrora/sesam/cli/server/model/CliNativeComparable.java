package de.dorrora.sesam.cli.server.model;

/**
 * A simple marker interface which identifies objects
 * which provide native comparison instead of a standard {@link java.util.Comparator}.
 * Consider using this if only parameter values should be compared
 * instead of objects as a whole.
 */
public interface CliNativeComparable {

	// Nothing to implement
}
