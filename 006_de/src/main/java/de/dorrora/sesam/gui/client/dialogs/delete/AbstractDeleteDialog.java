/*
 * Confirms and carries out deletion of one or more selected objects, each mapped to an entity and
 * removed through the connection's access layer. The constructor hands the selection to the
 * content panel; pressing Delete reads the panel's two checkboxes, disposes this dialog, shows a
 * progress dialog and deletes in a SwingWorker. onDeleteEntity removes one entity and reports
 * failure by returning false, which stops the loop. When the worker finishes, the active tab's
 * tree is refreshed and the callback receives the overall result on the event thread.
 */
package de.dorrora.sesam.gui.client.dialogs.delete;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.ICallback;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.IEventsEntity;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.concurrent.ExecutionException;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractDeleteDialog<T extends AbstractDeletePanel> extends AbstractDialog<T> {

	private static final long serialVersionUID = -4311677167443274125L;

	/**
	 * Objects the user chose to delete, as passed in; each is converted to an entity only when
	 * deletion runs.
	 */
	@Getter(AccessLevel.PROTECTED)
	private final Object[] selected;

	@Getter @Setter
	private boolean ignoreReferences;
	/**
	 * Receives the overall success flag once deletion ends; when null, nobody is notified.
	 */
	@Getter
	private final ICallback<Boolean> callback;

	public AbstractDeleteDialog(final Window owner, final Object[] selected, final LocalDBConns connection, final ICallback<Boolean> callback) {
		super(owner, connection);
		this.callback = callback;
		// The selection must be non-null and non-empty; it is handed to the content panel right
		// after construction.
		assert selected != null;
		assert ArrayUtils.isNotEmpty(selected);
		this.selected = selected;
		T panel = getContentPanel();
		assert panel != null;
		panel.setObjects(selected);
	}

	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(720, 320);
	}

	@Override
	protected boolean isCreateDialogModal() {
		return true;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.get("Common.Title.Delete");
	}

	@Override
	protected Icon getInitialIcon() {
		return UIManager.getIcon("OptionPane.informationIcon");
	}

	@Override
	protected int[] getDefaultButtonPanelConfiguration() {
		return new int[] { 4, 1, 5 };
	}

	@Override
	protected void doOpenAction(final WindowEvent e) {
		super.doOpenAction(e);
		// Re-lays out the window to its preferred size once it has opened.
		pack();
	}

	@Override
	protected void configureButtonPanel(final JPanel buttonPanel) {
		super.configureButtonPanel(buttonPanel);
		// The delete handler is attached only when the panel is a DefaultButtonPanel; other panel
		// types get no delete behavior here.
		if (buttonPanel instanceof DefaultButtonPanel) {
			((DefaultButtonPanel) buttonPanel).getButtonDelete().addActionListener(this::onButtonDeletePressed);
		}
	}

	protected void onButtonDeletePressed(final ActionEvent e) {
		// Each option counts only while its checkbox is visible, so a hidden but selected box has
		// no effect.
		boolean deleteRelatedData = getContentPanel().getCBDeleteAllRelatedData().isVisible() && getContentPanel().getCBDeleteAllRelatedData().isSelected();
		boolean initialize = getContentPanel().getCBRemoveMetaDataWithInit().isVisible() && getContentPanel().getCBRemoveMetaDataWithInit().isSelected();
		// The progress range runs from 0 to the number of selected objects, one step per object.
		ProgressDialog progressDlg = new ProgressDialog(getOwner(), I18n.get("Common.Title.Deleting"), I18n.get("AbstractDeleteDialog.Text.Deleting"), 0, ArrayUtils.getLength(getSelected()));
		assert progressDlg != null;
		// The confirmation dialog is closed first, so only the progress window stays on screen
		// during deletion.
		dispose();
		progressDlg.setVisible(true);
		SwingWorker<Boolean, Void> worker = new SwingWorker<Boolean, Void>() {

			@Override
			protected Boolean doInBackground() throws Exception {
				// Starts true only for a non-empty selection, and each result is ANDed in.
				// Example: three objects where the second fails gives progress 1, then a break,
				// and the third is never attempted.
				boolean deleted = ArrayUtils.getLength(getSelected()) > 0;
				int worked = 0;
				for (Object o : getSelected()) {
					IEntity<?> entity = AbstractEntityAction.getEntityForObject(o);
					// Objects without an entity are skipped but still advance the progress count.
					if (entity != null) {
						deleted &= onDeleteEntity(getConnection(), entity, deleteRelatedData, initialize, progressDlg);
						if (!deleted) {
							break;
						}
					}
					progressDlg.setValue(++worked);
				}
				return deleted;
			}

			@Override
			protected void done() {
				progressDlg.setVisible(false);
				Boolean value = null;
				try {
					// If the worker failed or was interrupted, an error message is shown and the
					// callback receives false.
					value = get();
				} catch (ExecutionException | InterruptedException e) {
					// Restores the interrupt flag so callers further up can still see the
					// interruption.
					if (e instanceof InterruptedException) {
						Thread.currentThread().interrupt();
					}
					value = Boolean.FALSE;
					// Prefers the cause of an ExecutionException, so the message shows what the
					// deletion threw rather than the wrapper.
					Throwable cause = e instanceof ExecutionException && e.getCause() != null ? e.getCause() : e;
					String m = I18n.get("AbstractDeleteDialog.Message.DeleteFailed");
					if (StringUtils.isNoneBlank(cause.getMessage())) {
						m = I18n.get("Common.PossibleCause", m, cause.getMessage());
					}
					JXOptionPane.showMessageDialog(AbstractDeleteDialog.this.getOwner(), m, I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
				}
				final Boolean finValue = value;
				// Refresh and callback are queued on the event thread; the callback gets null as
				// its first argument and the result as its second.
				SwingUtilities.invokeLater(() -> {
					CenterArea.getInstance().refreshTreeOfActiveTab();
					if (AbstractDeleteDialog.this.getCallback() != null) {
						AbstractDeleteDialog.this.getCallback().done(null, finValue);
					}
				});
			}
		};
		worker.execute();
	}

	/**
	 * Tests the entity against each supported type in independent ifs, so an entity matching
	 * several types gets every matching removal. deleteRelatedData applies to clients, locations
	 * and tasks, initialize only to media. Returns true when no ServiceException occurs, even for
	 * an unlisted type; a ServiceException hides the progress dialog, shows an error citing its
	 * message and returns false. Other exceptions propagate to the worker and surface in done().
	 */
	protected boolean onDeleteEntity(final LocalDBConns connection, final IEntity<?> entity, final boolean deleteRelatedData, final boolean initialize, final ProgressDialog progressDlg) {
		assert connection != null;
		assert entity != null;
		boolean deleted = false;
		try {
			if (entity instanceof Clients) {
				// Clients, and locations below, are removed by their PK as a string; a null PK is
				// passed on as null.
				connection.getAccess().getClientsDao().removeByName(entity.getPK() != null ? String.valueOf(entity.getPK()) : null, deleteRelatedData);
			}
			if (entity instanceof Calendars) {
				connection.getAccess().getCalendarsService().deleteForced(((Calendars) entity).getPK(), null);
			}
			if (entity instanceof Commands) {
				connection.getAccess().getCommandsDao().forceRemove(((Commands) entity).getPK());
			}
			if (entity instanceof Locations) {
				connection.getAccess().getLocationsDao().removeByNameOrId(entity.getPK() != null ? String.valueOf(entity.getPK()) : null, deleteRelatedData);
			}
			if (entity instanceof Tasks) {
				connection.getAccess().getTasksDao().forceRemove(((Tasks) entity).getPK(), deleteRelatedData);
			}
			if (entity instanceof TaskGroups) {
				connection.getAccess().getTaskGroupsDao().forceRemove(((TaskGroups) entity).getPK());
			}
			if (entity instanceof DataStores) {
				connection.getAccess().forceRemoveDataStore(((DataStores) entity).getPK());
			}
			if (entity instanceof DriveGroups) {
				connection.getAccess().deleteDriveGroups(((DriveGroups) entity).getPK());
			}
			if (entity instanceof RestoreTasks) {
				connection.getAccess().getRestoreTasksDao().forceRemove(((RestoreTasks) entity).getPK());
			}
			if (entity instanceof HwLoaders) {
				connection.getAccess().deleteHwLoader(((HwLoaders) entity).getPK());
			}
			if (entity instanceof MediaPools) {
				connection.getAccess().getMediaPoolsDao().forceRemove(((MediaPools) entity).getPK());
			}

			if (entity instanceof Media) {
				Media media = (Media) entity;
				connection.getAccess().getMediaDao().forceRemove(media.getPK(), initialize);
			}

			if (entity instanceof HwDrives) {
				connection.getAccess().deleteDriveForce(((HwDrives) entity).getPK());
			}
			// Event entities are dispatched by concrete type; an IEventsEntity of none of these
			// types is left untouched yet still counts as deleted.
			if (entity instanceof IEventsEntity) {
				if (entity instanceof TaskEvents) {
					getConnection().getAccess().deleteTaskEvent((TaskEvents) entity);
				} else if (entity instanceof RestoreEvents) {
					getConnection().getAccess().deleteRestoreEvent((RestoreEvents) entity);
				} else if (entity instanceof MediapoolsEvents) {
					getConnection().getAccess().deleteMediapoolsEvent((MediapoolsEvents) entity);
				} else if (entity instanceof CommandEvents) {
					getConnection().getAccess().deleteCommandEvent((CommandEvents) entity);
				} else if (entity instanceof MigrationEvents) {
					getConnection().getAccess().deleteMigrationEvent((MigrationEvents) entity);
				} else if (entity instanceof NewdayEvents) {
					getConnection().getAccess().deleteNewdayEvent((NewdayEvents) entity);
				}
			}
			if (entity instanceof Schedules) {
				connection.getAccess().deleteScheduleWithEvents(((Schedules) entity).getPK());
			}
			if (entity instanceof MigrationTasks) {
				connection.getAccess().getMigrationTasksDao().forceRemove(((MigrationTasks) entity).getPK());
			}
			deleted = true;
		} catch (ServiceException e) {
			if (progressDlg != null) {
				progressDlg.setVisible(false);
			}
			String m = I18n.get("AbstractDeleteDialog.Message.DeleteFailed");
			if (StringUtils.isNoneBlank(e.getMessage())) {
				m = I18n.get("Common.PossibleCause", m, e.getMessage());
			}
			JXOptionPane.showMessageDialog(getOwner(), m, I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
		}
		return deleted;
	}

}
