/*
 * Handles mouse presses on a TaskByStatus tree table, which owns the table, the popup menu and
 * every menu item this listener uses. Each press is recorded, presses on the lock, comment and EOL
 * columns are swallowed, and the row's name is resolved first as a task and then as a task group.
 * The row index and any Date in the pressed cell go to the parent's cell editor listener. A left
 * click fills the property panel, and a double click fires the toolbar's properties button. A
 * right click empties the shared popup, refills it from the row's state, type code, the user's
 * permissions and the table type, and shows it at the pointer.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Reads and changes many of the parent's package-visible fields directly, so renaming or re-wiring
 * those items in TaskByStatus affects this class.
 */
public class TaskByStatusMouseListener extends MouseAdapter {

	private final TaskByStatus parent;
	/**
	 * Stays null until the first press, and is then overwritten on every press.
	 */
	private Point pressedPoint;

	public TaskByStatusMouseListener(final TaskByStatus parent) {
		super();
		// Checked only when assertions are enabled; otherwise a null parent fails at the first
		// press.
		assert parent != null;
		this.parent = parent;
	}

	/**
	 * The point is stored before the column check, so presses on swallowed columns are also
	 * reported here.
	 */
	public final Point getLastPressedPoint() {
		return this.pressedPoint;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		Point p = e.getPoint();
		pressedPoint = p;
		int i = parent.getTreeTable().columnAtPoint(p);
		// i have also to exclude all other columns :

		if (parent.getTreeTable().getColumnName(i).equals(I18n.get("ByStatusColumns.ElementLocked"))
				|| parent.getTreeTable().getColumnName(i).equals(I18n.get("Label.UserComment"))
				|| parent.getTreeTable().getColumnName(i).equals(I18n.get("ByStatusColumns.ElementEol"))
				|| parent.getTreeTable().getColumnName(i).equals(I18n.get("ByStatusColumns.ElementSavesetEol"))) {
			// Marks the event as handled for later handlers that check isConsumed; no selection,
			// property panel or popup results from these four columns.
			e.consume();
			return;
		}
		int rowNumber = parent.getTreeTable().rowAtPoint(p);
		// The lookup may give null, which ends handling; group rows are skipped here as well.
		TaskTreeTableRow row = (TaskTreeTableRow) parent.getTaskTreeTableRowAt(parent.getTreeTable(), rowNumber);
		if (row != null && !(row instanceof TaskTreeGroupTableRow)) {
			TaskDataObject obj = row.getObj();
			if (obj == null)
				return;
			boolean taskExist = false;
			Tasks task = null;
			TaskGroups taskGroup = null;
			// RESTART_TASK tables hold the task name in column 1, all others in column 0; when no
			// task has that name, the same cell is tried as a task group, so at most one of task
			// and taskGroup is set.
			if (parent.getTreeTableType().equals(TableTypeConstants.TableType.RESTART_TASK)) {
				task = parent.getDataAccess().getTask((String) row.getValueAt(1));
			} else {
				task = parent.getDataAccess().getTask((String) row.getValueAt(0));
			}
			taskExist = task != null;
			if (!taskExist) {
				String taskCol = null;
				if (parent.getTreeTableType().equals(TableTypeConstants.TableType.RESTART_TASK)) {
					taskCol = (String) row.getValueAt(1);
				} else {
					taskCol = (String) row.getValueAt(0);
				}
				taskGroup = parent.getDataAccess().getTaskGroup(taskCol);
				taskExist = taskGroup != null;
			}
			// Stored for every non-group row before the click kind is checked, so the cell editor
			// listener sees the row even on a right click.
			parent.getCellEditorListener().setLastRow(rowNumber);

			if (i != -1) {
				TableColumn column = parent.getTreeTable().getColumnModel().getColumn(i);
				if (column != null) {
					// Reads through the model index because the view's column order can differ; a
					// cell that is not a Date clears the stored EOL to null.
					Object value = parent.getTreeTableModel().getValueAt(rowNumber, column.getModelIndex());
					parent.getCellEditorListener().setLastEol(value instanceof Date ? (Date)value : null );
				}
			}

			Results result = obj.getResult();
			assert result != null;

			// additional detail content for row
			// perhaps a double click?
			if (SwingUtilities.isLeftMouseButton(e)) {
				if (e.getClickCount() > 1) {
					// double click:
					parent.getToolbar().getButtonProperties().doClick();
				} else {
					Results r = result;
					// show the result of the referenced saveset, if there is one
					if (StringUtils.isNotBlank(r.getSavesetId()) && !r.getSavesetId().equals(r.getName())) {
						Results candidate = parent.getDataAccess().getResult(r.getSavesetId());
						if(candidate != null) {
							r = candidate;
						}
					}
					parent.fillPropertyPanel(r);
				}
			} else if (SwingUtilities.isRightMouseButton(e)) {
				// RightMouseButton
				// (do selection first)
				if (parent.enableRigthMouseButtonSelection) {
					int columnNumber = parent.getTreeTable().columnAtPoint(p);
					// With toggle and extend both false, this replaces the selection with the
					// pressed cell, so the selection-based download action below sees this row.
					parent.getTreeTable().changeSelection(rowNumber, columnNumber, false, false);
				}
				// Popup Menu needed
				// show popup for TaskByStatus
				parent.getTreeTablePopupMenu().removeAll();
				// Restart rows get only the two properties items and return here, before any other
				// entry is added.
				if (TableTypeConstants.TableType.RESTART_TASK.equals(parent.getTreeTableType())) {
					parent.getTreeTablePopupMenu().add(parent.miProperties);
					parent.getTreeTablePopupMenu().add(parent.miTaskProperties);
					return;
				}
				// Fixed model column positions: 16 type code, 1 state, 0 name, 44 external flag,
				// 31 original saveset, 23 saveset EOL; the casts require these types, and fdiTyp,
				// state and externFlag are used below without null checks.
				String fdiTyp = (String) row.getValueAt(16);
				StateType state = (StateType) row.getValueAt(1);
				String taskName = (String) row.getValueAt(0);
				Boolean externFlag = (Boolean) row.getValueAt(44);
				String originalSaveset = (String) row.getValueAt(31);
				Date savesetEol  = (Date) row.getValueAt(23);
				BackupType backupType = row.getObj().getResult().getBackupType();

				// admin has permission to see and execute all menu-items..
				boolean isAdmin = LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN);
				boolean isRestore = LocalGuiSettings.get().hasPermissionType(SepPermissionType.RESTORE_USER);
				boolean isBackup = LocalGuiSettings.get().hasPermissionType(SepPermissionType.BACKUP_USER);

				// A null EOL counts as not expired; for example, an EOL one second in the past
				// makes the row expired, which hides the migrate entries.
				boolean isExpired = (savesetEol!=null) && (savesetEol.before(new Date()));

				// we must always show the status-menu except in DS_Saveset or DS_MEDIA_SAVESET Pane
				if ((taskExist || Strings.CI.equals(fdiTyp, "X"))
						&& !parent.getTreeTableType().equals(TableTypeConstants.TableType.DS_SAVESET_PANE)
						&& !parent.getTreeTableType().equals(TableTypeConstants.TableType.DS_MEDIA_SAVESET_PANE)) {
					// This block runs only when the row names a known task or group, or has type
					// code X in any case, and the table is not one of the two saveset panes. Rows
					// that are neither active nor queued may get Immediate Start; active or queued
					// rows get Cancel instead, and that includes external tasks.
					if (!(StateType.ACTIVE.equals(state) || StateType.IN_QUEUE.equals(state))) {
						if ((fdiTyp.toUpperCase().matches("[FDIGC]") || StateType.UNUSED.equals(state)) && !externFlag && (isAdmin || isBackup)
								&& originalSaveset==null) {
							parent.getTreeTablePopupMenu().add(parent.miImmediateStart);
							if (task != null) {
								// A null exec flag counts as allowed, so the item is disabled only
								// when exec is explicitly FALSE.
								parent.miImmediateStart.setEnabled(task.getExec() == null || Boolean.TRUE.equals(task.getExec()));
							}
						}

					} else {
						// Cancel is offered also for external tasks
						if(isAdmin || isBackup) {
							parent.getTreeTablePopupMenu().add(parent.miCancel);
							parent.getTreeTablePopupMenu().add(UIFactory.createJSeparatorEx());
						}
					}
					if (fdiTyp.length() > 1 || fdiTyp.toUpperCase().contains("G")) { // group
						if(!externFlag && (isAdmin || isBackup) && originalSaveset==null) {
							parent.getTreeTablePopupMenu().add(parent.miImmediateStart);
							if (taskGroup != null) {
								parent.miImmediateStart.setEnabled(taskGroup.getExec() == null || Boolean.TRUE.equals(taskGroup.getExec()));
							}
						}
					}
				}

				// replace properties by task properties for unused tasks
				if (!state.equals(StateType.UNUSED)) {
					// Unused rows have no result to inspect, so they show the task's own
					// properties instead.
					parent.getTreeTablePopupMenu().add(parent.miProperties);
				} else {
					parent.getTreeTablePopupMenu().add(parent.miTaskProperties);
				}
				if(isAdmin || isBackup) {
					if (fdiTyp.matches("[FDIC]")) {
						if(parent.getDataAccess().getTask(taskName) != null) {
							parent.getTreeTablePopupMenu().add(parent.miTaskProperties);
						}
					} else if(fdiTyp.contains("G")) {
						if(parent.getDataAccess().getTaskGroup(taskName) != null) {
							parent.getTreeTablePopupMenu().add(parent.miTaskGroupProperties);
							if(!LocalGuiSettings.get().isOneEdition() && !isExpired) {
								// A successful or INFO group offers migration directly; otherwise
								// the parent's child check decides. Both require a non-One edition
								// and an EOL that is not expired.
								if(state == StateType.SUCCESSFUL || state == StateType.INFO) {
									parent.getTreeTablePopupMenu().add(parent.miMigrate);
								} else {
									if(parent.isOneChildStateSuccessful(row, rowNumber)) {
										parent.getTreeTablePopupMenu().add(parent.miMigrate);
									}
								}

							}
						}
					}


					if(!parent.getTreeTableType().equals(TableTypeConstants.TableType.DS_SAVESET_PANE)
							&& !parent.getTreeTableType().equals(TableTypeConstants.TableType.DS_MEDIA_SAVESET_PANE)) {
						// [^NMXSG] matches exactly one character outside that set, so
						// multi-character codes skip this branch and can reach the group branch
						// below.
						if (fdiTyp.matches("[^NMXSG]") && !externFlag && (state == StateType.ERROR || state == StateType.CANCELLED) && taskExist
								&& originalSaveset == null) {
							parent.getTreeTablePopupMenu().add(parent.miRestartTask);
							if (task != null) {
								parent.miRestartTask.setEnabled(task.getExec() == null || Boolean.TRUE.equals(task.getExec()));
							}
						} else if (fdiTyp.contains("G") && (state == StateType.ERROR || state == StateType.CANCELLED) && originalSaveset == null) {
							// Group restart ignores the external flag and taskExist; its enabled
							// state follows the group's exec flag in the same way as tasks.
							parent.getTreeTablePopupMenu().add(parent.miRestartTaskGroup);
							if (taskGroup != null) {
								parent.miRestartTaskGroup.setEnabled(
										taskGroup.getExec() == null || Boolean.TRUE.equals(taskGroup.getExec()));
							}
						}
					}
				}

				// Restore and migrate apply to successful or INFO rows whose single-letter code is
				// F, D, I, C or G in any case.
				if (fdiTyp.toUpperCase().matches("[FDICG]") && (state == StateType.SUCCESSFUL || state == StateType.INFO)) {
					if(!parent.getTreeTableType().equals(TableTypeConstants.TableType.DS_SAVESET_PANE)
							&& !parent.getTreeTableType().equals(TableTypeConstants.TableType.DS_MEDIA_SAVESET_PANE)
							&& (isAdmin || isRestore)  && !externFlag) {
						// Setting 0 adds the classic restore only; 1 adds only the web UI entries
						// and labels them as a plain restore; 2 adds both and labels the web UI
						// entries as web UI; any other value adds no restore entry.
						int restoreSettings = DefaultsAccess.getRestoreSettings(parent.getServerConnection());
						switch (restoreSettings) {
						case 0 :	parent.getTreeTablePopupMenu().add(parent.miRestore);
						break;

						case 1 :	addRestoreViaWebUIMenuItems(backupType);
						parent.menuRestore.setText(I18n.get("TaskByStatus.ItemRestore"));
						parent.miRestoreViaWebUI.setText(I18n.get("TaskByStatus.ItemRestore"));
						break;

						case 2 :	parent.getTreeTablePopupMenu().add(parent.miRestore);
						parent.miRestoreViaWebUI.setText(I18n.get("TaskByStatus.ItemRestoreWebUI"));
						parent.menuRestore.setText(I18n.get("TaskByStatus.ItemRestoreWebUI"));
						addRestoreViaWebUIMenuItems(backupType);
						break;
						}
					}
					if (isAdmin && !LocalGuiSettings.get().isOneEdition() && !isExpired) {
						parent.getTreeTablePopupMenu().add(parent.miMigrate);
					}
				}
				parent.getTreeTablePopupMenu().add(UIFactory.createJSeparatorEx());
				parent.getTreeTablePopupMenu().add(parent.miSetSearchField);
				// additional feature: for task-per-status pane
				if (parent.getTreeTableType().equals(TableTypeConstants.TableType.TASK_DONE) && state != StateType.UNUSED
						|| parent.getTreeTableType().equals(TableTypeConstants.TableType.TASK)
						&& fdiTyp.toUpperCase().matches("[FDICG]*")) {
					parent.getTreeTablePopupMenu().add(parent.miShowResults);
				}

				// additional feature: download logfile archive
				final Action action = parent.miDownloadLogArchive.getAction();
				if (action instanceof AbstractComponentAction) {
					final AbstractComponentAction a = (AbstractComponentAction) action;
					a.onSelectionChanged(parent.getTreeTableSelectedObjects());
					if (a.isVisible()) {
						parent.getTreeTablePopupMenu().add(UIFactory.createJSeparatorEx());
						parent.getTreeTablePopupMenu().add(parent.miDownloadLogArchive);
						parent.miDownloadLogArchive.setEnabled(a.isEnabled());
					}
				}

				// only for the saveset panes
				if (parent.getTreeTableType().equals(TableTypeConstants.TableType.DS_SAVESET_PANE)
						|| parent.getTreeTableType().equals(TableTypeConstants.TableType.DS_MEDIA_SAVESET_PANE)) {
					parent.getTreeTablePopupMenu().add(UIFactory.createJSeparatorEx());
					parent.getTreeTablePopupMenu().add(parent.miLockedOn);
					parent.getTreeTablePopupMenu().add(parent.miLockedOff);
					parent.getTreeTablePopupMenu().add(UIFactory.createJSeparatorEx());

					boolean addEolItem = true;

					// A selected row whose pool (column 19) is of CLONE or READ type suppresses
					// both EOL submenus for the whole selection.
					for (int rowIdx : parent.getSelectedRows()) {

						TaskTreeTableRow r = (TaskTreeTableRow) parent.getTreeTableModel().getRowAt(rowIdx);
						String mediaPoolName = (String) r.getValueAt(19);

						if (mediaPoolName != null && parent.getDataAccess() != null) {
							final MediaPools pool = (MediaPools) parent.getDataAccess().getMediaPool(mediaPoolName);
							if (pool != null
									&& (MediaPoolType.CLONE.equals(pool.getType()) || MediaPoolType.READ.equals(pool.getType()))) {
								addEolItem = false;
								break;
							}
						}
					}

					if(addEolItem) {
						//submenu for backup
						JMenu menu = UIFactory.createJMenu(I18n.get("Label.Backup"));
						menu.setToolTipText(I18n.get("Tooltip.BackupEol"));
						menu.add(parent.miExtendBackupEol);
						menu.add(parent.miWipBackup);

						parent.getTreeTablePopupMenu().add(menu);

						//submenu for saveset
						menu = UIFactory.createJMenu(I18n.get("Label.Saveset"));
						menu.setToolTipText(I18n.get("Tooltip.SavesetEol"));
						menu.add(parent.miExtendSavesetEol);
						menu.add(parent.miWipSaveset);
						parent.getTreeTablePopupMenu().add(menu);
					}
				}

				// The coordinates are relative to the event's source component, which is where the
				// popup is anchored.
				parent.getTreeTablePopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
			}
		}

	}

	/**
	 * Adds restore entries for the row's backup type. In expert mode with a type the web UI
	 * supports, VMware vSphere gets a submenu with file, instant and sandbox restore, Exchange
	 * types get a two-item submenu, and any other supported type gets the single web UI item.
	 * Outside expert mode a supported type gets the single item, and a null or unsupported type
	 * falls back to the classic restore.
	 */
	private void addRestoreViaWebUIMenuItems(final BackupType backupType) {
		ExpertModes mode = DefaultsAccess.getExpertMode(parent.getServerConnection());
		boolean showExpertOptions = ExpertModes.EXPERT.equals(mode);
		if (backupType != null && backupType.isSupportedByWebUI() && showExpertOptions) {
			// The shared submenu is emptied first, so the new separator and items do not pile up
			// from earlier presses.
			parent.menuRestore.removeAll();
			if (backupType.equals(BackupType.VM_WARE_VSPHERE)) {
				parent.getTreeTablePopupMenu().add(parent.menuRestore);
				parent.menuRestore.add(parent.miVmOrSingleFileRestore);
				parent.menuRestore.add(new JPopupMenu.Separator());
				parent.menuRestore.add(parent.miVMWareInstantRecovery);
				parent.menuRestore.add(parent.miVMWareSandboxRestore);
			} else if(backupType.equals(BackupType.KOPANO)) {
				parent.getTreeTablePopupMenu().add(parent.miRestoreViaWebUI);
			} else if(backupType.equals(BackupType.GROUPWISE)) {
				parent.getTreeTablePopupMenu().add(parent.miRestoreViaWebUI);
			} else if(backupType.equals(BackupType.MS_SQL_SERVER)) {
				parent.getTreeTablePopupMenu().add(parent.miRestoreViaWebUI);
			} else if(backupType.equals(BackupType.PROXMOX)) {
				parent.getTreeTablePopupMenu().add(parent.miRestoreViaWebUI);
			} else if(backupType.equals(BackupType.LOTUS_NOTES)) {
				parent.getTreeTablePopupMenu().add(parent.miRestoreViaWebUI);
			} else if (backupType.equals(BackupType.RHEV) || backupType.equals(BackupType.KVM_QEMU) || backupType.equals(BackupType.OPEN_NEBULA) || backupType.equals(BackupType.HYPERV) || backupType.equals(BackupType.ORACLE_VM) || backupType.equals(BackupType.CITRIX_XEN_SERVER)) {
				parent.getTreeTablePopupMenu().add(parent.miRestoreViaWebUI);
			} else if(backupType.equals(BackupType.EDIRECTORY)) {
				parent.getTreeTablePopupMenu().add(parent.miRestoreViaWebUI);
			} else if(backupType.equals(BackupType.IFOLDER)) {
				parent.getTreeTablePopupMenu().add(parent.miRestoreViaWebUI);
			} else if(backupType.equals(BackupType.POSTGRESQL)) {
				parent.getTreeTablePopupMenu().add(parent.miRestoreViaWebUI);
			} else if(backupType.equals(BackupType.NUTANIX)) {
				parent.getTreeTablePopupMenu().add(parent.miRestoreViaWebUI);
			} else if(backupType.isExchangeServer()) {
				parent.getTreeTablePopupMenu().add(parent.menuRestore);
				parent.menuRestore.add(parent.miExchangeRecoveryPro);
				parent.menuRestore.add(parent.miExchangeManualRestore);
			} else {
				parent.getTreeTablePopupMenu().add(parent.miRestoreViaWebUI);
			}
		} else if (backupType != null && backupType.isSupportedByWebUI()){
			parent.getTreeTablePopupMenu().add(parent.miRestoreViaWebUI);
		} else {
			parent.getTreeTablePopupMenu().add(parent.miRestore);
		}
	}

}
