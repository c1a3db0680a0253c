/*
 * Declares what a notification dialog reports: read-receipt need, acceptance value, resubmission
 * date.
 */
package de.dorrora.sesam.gui.client.notification;

import java.util.Date;

public interface INotificationDialog {

    public boolean mustNoteReadReceipt();
    public int getAcceptanceValue();
    public Date getResubmissionDate();

}
