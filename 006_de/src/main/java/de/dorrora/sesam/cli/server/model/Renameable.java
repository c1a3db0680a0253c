/*
 * Opt-in flag for renaming; the default denies it, so types must override isRenameAllowed to allow
 * a rename.
 */
package de.dorrora.sesam.cli.server.model;

public interface Renameable {

	default boolean isRenameAllowed(){
		return false;
	}
}
