/*
 * Configures the base download action for archive mode: it asks the server for every log file of
 * the selected result with the selector "all", needs no single file name and skips the overwrite
 * prompt. Label, icon and tooltip are set in initialize.
 */
package de.dorrora.sesam.gui.client.actions.backups;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DownloadLogFilesArchiveAction extends
	AbstractDownloadLogFilesAction {

    private static final long serialVersionUID = -8725437476660761497L;

    public DownloadLogFilesArchiveAction(
	    DockableCenterPanel<?, ?> owner) {
	super(owner);
    }

    @Override
    public String getActionID() {
	return "action.results.download.log.files.archive";
    }

    @Override
    protected void initialize() {
	setLabel(I18n.get("Button.DownloadArchive"));
	setIcon(ImageRegistry.getInstance().getImageIcon("download"));
	int maxSize = DefaultsAccess.getMaxLogsArchiveSize(ServerConnectionManager
		.getMasterConnection());
	// The tooltip shows the maximum archive size from the master connection's defaults; when that
	// lookup gives -1, 12 is shown instead.
	if (maxSize == -1) {
	    maxSize = 12;
	}
	setTooltip(I18n.get("Tooltip.DownloadArchive", maxSize));
    }

    /**
     * Turning this on makes the base class send the selector "all", ignore getLogFileName and skip
     * the file-exists prompt.
     */
    @Override
    protected boolean isDownloadArchive() {
	return true;
    }

    @Override
    protected String getLogFileTitle() {
	return I18n.get("AbstractLogFrame.Text.LogsArchive");
    }
}
