/*
 * Holds backup subtype labels as constant strings in a nested interface.
 */
package de.dorrora.sesam.gui.common;

public class BackupTypes {

	/**
	 * Interface fields are implicitly public, static and final.
	 */
	public interface SubTypes {
		String EXCHANGE_2013 = "Exchange 2013";
	}
}
