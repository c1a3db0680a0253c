/*
 * Read-only view of a notification dialog's outcome for its caller.
 */
package de.dorrora.sesam.gui.client.notification;

public interface INotificationDialog
{
	public boolean mustNoteReadReceipt();

	public int getAcceptanceValue();

	public String getResubmissionDate();
}
