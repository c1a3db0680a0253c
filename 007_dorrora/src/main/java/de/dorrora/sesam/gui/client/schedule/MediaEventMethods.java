/*
 * Fills the media event panel's loader field from the drive selected in its drive combo box, and
 * only when the dialog uses a loader.
 */
package de.dorrora.sesam.gui.client.schedule;

public class MediaEventMethods {

    /**
     * updates entry for loader in MediaEventPanel
     *
     * @param scheduleDialog the {@link ScheduleDialog} that is currently opened
     */
    public static void updateLaderField(final ScheduleDialog scheduleDialog) {
        if (scheduleDialog.isLoaderUsed()) {
            String[] info = null;
            final String driveNum = (String) scheduleDialog.getMediaEventPanel().getLaufwerkCB().getSelectedItem();
            // A null or blank drive number skips the lookup, so info stays null and the field
            // keeps its text.
            if ((driveNum != null) && (driveNum.trim().length() > 0)) {
                info = scheduleDialog.getDataAccess().getLoaderNumAndNameByHwDriveNum(driveNum);
            }
            if ((info != null) && (info.length > 0)) {
                final String loaderNum = info[0];
                final String name = info[1];
                // The loader name wins over its number: a result of {"2", ""} shows "2", while
                // {"2", "L1"} shows "L1".
                if ((name == null) || (name.length() == 0)) {
                    scheduleDialog.getMediaEventPanel().getLaderField().setText(loaderNum);
                } else {
                    scheduleDialog.getMediaEventPanel().getLaderField().setText(name);
                }
            }
        }
    }
}
