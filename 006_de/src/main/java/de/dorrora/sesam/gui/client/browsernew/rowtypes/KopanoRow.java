/*
 * Builds a browser row for Kopano mail data and turns its path into the form used for modification
 * requests. The root node, whose path is exactly "Kopano", gets its own icon. Every other node is
 * shown as mail.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import org.apache.commons.lang3.Strings;

public class KopanoRow extends ParentRow {

    public KopanoRow(final BrowserMethods browserMethods, final String name, final String type, final String path, final String rmiData) {
        super(browserMethods, type, name, rmiData, null);
        setPath(path);
        setBackupType(BackupType.KOPANO);
        // Strings.CS.equals is case-sensitive and accepts null, so a null path falls through to
        // the "mail" icon.
        if (Strings.CS.equals(path, "Kopano")) {
            setIcon(ImageRegistry.getInstance().getImageIcon("kopano"));
        } else {
            setIcon(ImageRegistry.getInstance().getImageIcon("mail"));
        }
    }

    @Override
    public String getModPath() {
        String retVal = super.getModPath();
        // Slashes may lead, and after "Kopano" the text needs at least one ":" or "/". Example:
        // "/Kopano:/user1/Inbox" becomes "user1/Inbox". A bare "Kopano" does not match and yields
        // "all".
        if (retVal.matches("^[/]*Kopano[:/]+.*")) {
            retVal = retVal.replaceFirst("[/]*Kopano[:/]+", "");
        } else {
            retVal = "all";
        }
        return retVal;
    }

}
