/*
 * Shows an error message as a leaf row with a red cancel icon. The trimmed text becomes the name
 * and the text without line breaks becomes the path. The row can be neither selected nor expanded.
 * isFatalError reports whether the message matched one of three known failure patterns from the
 * server.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import javax.swing.UIManager;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ErrorRow extends ParentRow {

	private boolean fatalError = false;

	public ErrorRow(BrowserMethods browserMethods, String error) {
		super(browserMethods, "d", StringUtils.trim(error), null, null);
		this.setBackupType(BackupType.NONE);
		this.setIcon(ImageRegistry.getInstance().getImageIcon("cancel", UIManager.getColor("Sesam.Color.State.ErrorRed")));
		error = RegExUtils.replaceAll(error, "[\n\r]", "");
		this.setPath(error);
		// This check runs on the untrimmed text because the expected suffix ends with a space,
		// which trimming would remove.
		if (Strings.CS.endsWith(error, "Error during \"sm_client\" \"dir\" \"/\" ")) {
			fatalError = true;
		}
        if (Strings.CS.startsWith(error, "STATUS=unknown MSG=Error")) {
            fatalError = true;
        }
        if (Strings.CS.startsWith(error, "STATUS=ERROR MSG=Error:")) {
            fatalError = true;
        }
        this.setSelectable(false);
        this.setExpandable(false);
        this.setSelectable(false);
        this.setAccessDenied(true);
	}

	public boolean isFatalError() {
		return fatalError;
	}
}
