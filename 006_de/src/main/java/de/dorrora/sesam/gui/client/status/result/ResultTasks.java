/*
 * Defines a class whose getName method always returns null.
 */
package de.dorrora.sesam.gui.client.status.result;

public class ResultTasks {

	/**
	 * Callers get null here and must check before using it.
	 */
	public String getName() {
		return null;
	}

}
