/*
 * Contract for a column set: display names, field names, and a visibility vector that can be read
 * and replaced.
 */
package de.dorrora.sesam.gui.client.status;

import java.util.Vector;

public interface StatusColumnsInterface {
	
	public Vector getColumnNames();
	public Vector getFieldNames();
	public Vector getVisibility();
	public void setVisibility(Vector v);
	public String toString();

}
