/*
 * Copies the loader of the drive selected in a schedule dialog's media event panel into that
 * panel's loader text field, but only when the dialog reports that a loader is in use.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.model.HwDrives;

import org.apache.commons.lang.StringUtils;

public class MediaEventMethods {

    public static void updateLaderField(ScheduleDialog sp) {

        if (sp.isLoaderUsed()) {
            HwDrives drive;
            drive = (HwDrives) sp.getMediaEventPanel().getLaufwerkCB().getSelected();
            if ((drive != null) && (drive.getLoader() != null)) {
                // When the loader's name is null or empty, its id is shown instead; if there is no
                // drive or no loader, the field keeps its old text.
                if (StringUtils.isEmpty(drive.getLoader().getName())) {
                    sp.getMediaEventPanel().getLaderField().setText(String.valueOf(drive.getLoader().getId()));
                    return;
                } else {
                    sp.getMediaEventPanel().getLaderField().setText(drive.getLoader().getName());
                }
            } else {
                return;
            }
        }
    }
}
