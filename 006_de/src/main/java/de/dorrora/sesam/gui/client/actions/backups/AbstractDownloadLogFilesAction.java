/*
 * Downloads server log files for selected backup, restore, migration or combined result entries.
 * onSelectionChanged shows and enables the action only when every selected item is a supported
 * result with a non-blank name or id. actionPerformed maps each selected item to a server file
 * subtype and passes it to downloadActionPerformed. That method picks and checks a local folder,
 * then runs the download on a SwingWorker behind a progress dialog. Subclasses supply the title
 * and may override the hooks for selector, file name, archive mode, forced location and result
 * messages.
 */
package de.dorrora.sesam.gui.client.actions.backups;

import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.type.AllResultsFlag;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.progress.AbstractFileDownloadState;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractDownloadLogFilesAction extends AbstractEntityAction {

    private static final long serialVersionUID = 7453508693460015188L;

    public AbstractDownloadLogFilesAction(final DockableCenterPanel<?, ?> owner) {
	super(owner);
    }

    @Override
    protected void onSelectionChanged(final IEntity<?>[] entities,
	    final Object[] selected) {
	// Both flags start true, so an empty selection leaves the action visible and enabled; the
	// first unsupported item turns both off and ends the loop.
	boolean visible = true;
	boolean enabled = true;
	for (Object o : selected) {
	    IEntity<?> entity = getEntityForObject(o);
	    if (!(entity instanceof Results)
		    && !(entity instanceof RestoreResults)
		    && !(entity instanceof MigrationResults) && !(entity instanceof AllResults)) {
		visible = false;
		enabled = false;
		break;
	    }
	    // The name is preferred, and AllResults falls back to its id when the name is blank;
	    // actionPerformed uses the same rule to build the download id.
	    String id = null;
	    if (entity instanceof INamedEntity) {
		id = ((INamedEntity) entity).getName();
	    }
	    if (StringUtils.isBlank(id) && entity instanceof AllResults) {
		id = ((AllResults) entity).getId();
	    }
	    if (StringUtils.isBlank(id)) {
		visible = false;
		enabled = false;
		break;
	    }
	    if (entity instanceof AllResults) {
		final AllResultsFlag type = ((AllResults) entity).getFdiType();
		if (type == null || type.getType() == null) {
		    visible = false;
		    enabled = false;
		    break;
		}

		// Only these flag types get a subtype in actionPerformed; for example, an AllResults
		// flagged RESTORE_RESULTS passes here and is later downloaded with the RESTORE subtype.
		switch (type.getType()) {
		case COPY:
		case FULL:
		case DIFF:
		case INCR:
		case RESTORE_RESULTS:
		case MIGRATION_RESULTS:
		case REPLICATION_RESULTS:
		    break;
		default:
		    visible = false;
		    enabled = false;
		    break;
		}
		// The break inside the switch only leaves the switch, so this second check is what stops
		// the loop over the selection.
		if (!visible || !enabled) {
		    break;
		}
	    }
	}
	setVisible(visible);
	setEnabled(enabled);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
	final DockableCenterPanel<?, ?> owner = getOwner();
	assert owner != null;
	// The cursor is reset in finally, so it returns to default even if setup throws; because the
	// transfer runs on a worker, it resets once each item's dialogs are done and its worker has
	// started, not when downloads finish.
	owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	try {
	    Object[] selected = getSelectedObjects();
	    if (ArrayUtils.isNotEmpty(selected)) {
		for (Object o : selected) {
		    final IEntity<?> entity = getEntityForObject(o);
		    final LocalDBConns connection = getConnectionForObject(o);
		    String name = null;
		    if (entity instanceof INamedEntity) {
			name = ((INamedEntity) entity).getName();
		    }
		    if (StringUtils.isBlank(name)
			    && entity instanceof AllResults) {
			name = ((AllResults) entity).getId();
		    }
		    if (StringUtils.isNotBlank(name)) {
			// The subtype stays null for an AllResults with a missing or unrecognised flag type,
			// and such an item is skipped without any message.
			ServerFileSubtype subtype = null;
			if (entity instanceof Results) {
			    subtype = ServerFileSubtype.BACKUP;
			} else if (entity instanceof RestoreResults) {
			    subtype = ServerFileSubtype.RESTORE;
			} else if (entity instanceof MigrationResults) {
			    subtype = ServerFileSubtype.MIGRATION;
			} else if (entity instanceof AllResults) {
			    final AllResultsFlag type = ((AllResults) entity)
				    .getFdiType();
			    if (type != null && type.getType() != null) {
				switch (type.getType()) {
				case COPY:
				case FULL:
				case DIFF:
				case INCR:
				    subtype = ServerFileSubtype.BACKUP;
				    break;
				case RESTORE_RESULTS:
				    subtype = ServerFileSubtype.RESTORE;
				    break;
				case MIGRATION_RESULTS:
				// Replication results are fetched with the MIGRATION subtype, the same as
				// migration results.
				case REPLICATION_RESULTS:
				    subtype = ServerFileSubtype.MIGRATION;
				    break;
				default:
				    break;
				}
			    }
			}
			if (subtype != null) {
			    downloadActionPerformed(
				    owner.getParentFrame(), connection, name,
				    subtype);
			}
		    }
		}
	    }
	} finally {
	    owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
    }

    /**
     * When true, no file name is required, the overwrite prompt is skipped and the selector sent
     * is "all".
     */
    protected boolean isDownloadArchive() {
	return false;
    }

    /**
     * When true, the request also carries force=true.
     */
    protected boolean isForceDownloadArchive() {
	return false;
    }

    protected abstract String getLogFileTitle();

    protected String getLogFileSelector() {
	return null;
    }

    /**
     * Name of the file expected in the target folder; with this default null and archive mode off,
     * canDownload is false and nothing is fetched.
     */
    protected String getLogFileName() {
	return null;
    }

    /**
     * A non-null location skips the folder chooser and is used directly as the target folder.
     */
    protected File getForceLocalDowloadLocation() {
	return null;
    }

    protected void downloadActionPerformed(final java.awt.Window parent,
	    final LocalDBConns connection, final String id,
	    final ServerFileSubtype subtype) {
	assert connection != null;
	assert StringUtils.isNotBlank(id);
	assert subtype != null;

	// Starting at APPROVE_OPTION lets the forced-location path proceed without showing any dialog.
	int option = JFileChooser.APPROVE_OPTION;
	// only use the file dialog if we have to assign the download
	// location ourself
	JFileChooser dlg = getForceLocalDowloadLocation() == null ? UIFactory
		.createJFileChooser() : null;
	if (dlg != null) {
	    dlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    dlg.setMultiSelectionEnabled(false);
	    dlg.setDialogTitle(I18n.get("FileDialog.Title.DownloadLocation"));
	    option = dlg.showSaveDialog(parent);
	}
	if (JFileChooser.APPROVE_OPTION == option) {
	    File d = dlg != null ? dlg.getSelectedFile()
		    : getForceLocalDowloadLocation();

	    if (d != null) {
		// When the default locale is English, the title is lower-cased for use inside messages; a
		// blank title becomes an empty string.
		final String tabTitle = StringUtils.isNotBlank(getLogFileTitle()) ? "en".equalsIgnoreCase(Locale.getDefault().getLanguage()) ? getLogFileTitle().toLowerCase() : getLogFileTitle()
			: "";
		String selector = getLogFileSelector();
		String fileName = getLogFileName();
		// The result of mkdirs is not checked; a folder that could not be created fails the
		// directory and writable test below.
		if (!d.exists()) {
		    d.mkdirs();
		}
		if (!d.isDirectory() || !d.canWrite()) {
		    JXOptionPane
			    .showMessageDialog(
				    parent,
				    I18n.get(
					    "AbstractLogFrame.Text.DownloadFailed",
					    tabTitle,
					    I18n.get(
						    "AbstractLogFrame.Text.InvalidFolder",
						    d.getAbsolutePath())),
				    I18n.get("Common.Title.Error"),
				    JOptionPane.ERROR_MESSAGE);
		} else {
		    // A file name is needed unless in archive mode; the id test repeats the assertion
		    // above for runs where assertions are disabled.
		    boolean canDownload = (StringUtils.isNotBlank(fileName) || isDownloadArchive())
			    && StringUtils.isNotBlank(id);
		    if (canDownload && !isDownloadArchive()) {
			File f = new File(d, fileName);
			if (f.exists()) {
			    int answer = JXOptionPane
				    .showConfirmDialog(
					    parent,
					    I18n.get(
						    "AbstractLogFrame.Text.FileExists",
						    fileName),
					    I18n.get("Common.Title.Save"),
					    JOptionPane.YES_NO_OPTION);
			    // Any answer other than Yes, including closing the dialog, cancels the download.
			    canDownload = answer == JOptionPane.YES_OPTION;
			}
		    }
		    if (canDownload) {
			// The range 0 to 10000 is given, but the bar is switched to indeterminate right after
			// it is shown.
			final ProgressDialog progress = new ProgressDialog(
				null, I18n.get("Common.Title.Loading"),
				I18n.get(
					"AbstractLogFrame.Text.Downloading",
					tabTitle), 0, 10000);
			progress.setVisible(true);
			progress.getContentPanel().getProgressBar()
				.setIndeterminate(true);
			final File finPath = d;
			SwingWorker<?, ?> worker = new SwingWorker<Object, Void>() {
			    @Override
			    protected Object doInBackground() throws Exception {
				try {
				    String restServer = connection.getSession()
					    .getServer();
				    int restPort = connection.getSession()
					    .getPort();
				    // The state hides the progress dialog when the transfer reports done, and the
				    // worker's done hides it again after doInBackground returns either way.
				    AbstractFileDownloadState state = new AbstractFileDownloadState(
					    progress) {
					@Override
					public void done() {
					    progress.setVisible(false);
					}
				    };
				    JsonHttpRequest request = new JsonHttpRequest(
					    SepLogLevel.WARN, null, null, 0);
				    request.setKeepAlive(false);
				    Map<String, String> queryParameters = new HashMap<String, String>();
				    // The type is always LOG, the subtype comes from the selected entity and the
				    // name is its name or id.
				    queryParameters.put("type",
					    ServerFileType.LOG.name());
				    queryParameters
					    .put("subtype", subtype.name());
				    queryParameters.put("name", id);
				    queryParameters
					    .put("selector",
						    isDownloadArchive() ? "all"
							    : selector);
				    if (isForceDownloadArchive()) {
					queryParameters.put("force", "true");
				    }
				    JsonResult result = request.downloadV2(
					    restServer, restPort,
					    queryParameters, finPath.toPath(),
					    null, true, state);
				    // A REST error is turned into a ServiceException and its cause is thrown, so
				    // it reaches the catch below and ends in onDownloadFailed instead of the
				    // success message.
				    if (result.restError != null) {
					ServiceException e = result.restError
						.toServiceException();
					throw e.getCause();
				    } else {
					onDownloadSucceeded(parent, tabTitle,
						finPath, state);
				    }
				} catch (final Throwable e) {
				    onDownloadFailed(parent, tabTitle, e);
				}
				return null;
			    }

			    @Override
			    protected void done() {
				progress.setVisible(false);
			    }
			};
			worker.execute();
		    }
		}
	    }
	}
    }

    /**
     * The message shows the full local path of the remote file name when both state and path are
     * set, only the remote name when path is null, and an empty string without state.
     */
    protected void onDownloadSucceeded(final java.awt.Window parent,
	    final String tabTitle, final File path,
	    final AbstractFileDownloadState state) {
	JXOptionPane.showMessageDialog(
		parent,
		I18n.get(
			"AbstractLogFrame.Text.DownloadSucceeded",
			tabTitle,
			state != null ? path != null ? new File(path,
				state.getRemoteName()).getAbsolutePath() : state
				.getRemoteName() : ""),
		I18n.get("Common.Title.Information"),
		JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * A null throwable gives an empty reason in the message.
     */
    protected void onDownloadFailed(final java.awt.Window parent,
	    final String tabTitle, final Throwable e) {
	JXOptionPane.showMessageDialog(
		parent,
		I18n.get(
			"AbstractLogFrame.Text.DownloadFailed",
			tabTitle,
			e != null ? e.getLocalizedMessage()
				: ""),
		I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
    }
}
