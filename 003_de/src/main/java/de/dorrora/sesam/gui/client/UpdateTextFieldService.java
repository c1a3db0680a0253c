/*
 * Callback contract for putting a new string into a field named by whichField.
 */
package de.dorrora.sesam.gui.client;

public interface UpdateTextFieldService {

	public void updateTextField(String whichField, String attribute);
}
