package de.dorrora.sesam.gui.client.task;

import com.jidesoft.grid.TableUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.common.SesamConstants;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.type.TaskSts;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.TaskGroupsDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.ModelTableModel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import org.apache.commons.lang3.StringUtils;

public class TaskDialog extends JDialog implements IACLPanelContainer {

	private JPanel jContentPane;
	private JTabbedPane tabbedPane;

	private List<TaskEvents> vTaskEventsByTask; //already assigned to the task
	private List<TaskGroups> vTaskGroupsByTask; //already assigned to the task
	private LocalDBConns dbConnection;
	private String givenTaskName;
	private final ACLPanel aclPanel = new ACLPanel(this);
	private TaskGroups group;
	private Tasks task;
	private Tasks originalTask;
	private boolean canWrite = true;
	private boolean isNewTask;
	private boolean taskEventChanged;
	private boolean changed;

	private ExcludeTypeItemListener excludeTypeItemListener;

	private final SymItem lSymItem = new SymItem();

	/**
	 * Any change of the locked box enables Apply. The box's first item listener is detached while
	 * the warning is shown, on the assumption that it is this handler. If another listener was
	 * registered earlier, that one is detached and re-added instead.
	 */
	private void ckbxLocked_itemStateChanged(final ItemEvent event) {
		getButtonPanel().getButtonApply().setEnabled(true);
		final JCheckBox source = ((JCheckBox) event.getSource());
		final boolean selected = (event.getStateChange() == ItemEvent.SELECTED);
		final ItemListener listener = getTaskPanel().getFileSysPanel().getPanelMainOptions().getCbLocked().getItemListeners()[0];
		source.removeItemListener(listener);
		if (selected) {
			final String titel = I18n.get("TaskDialog.Title.TaskDeactivated");
			final String message = I18n.get("TaskDialog.Dialog.TaskWillBeInactiveMeaning");
			JXOptionPane.showMessageDialog(this, message, titel, JXOptionPane.WARNING_MESSAGE);
		}
		// Restoring the selection and re-adding the listener are queued on the event thread
		// together, so the restored state reaches the listener only after this event is done.
		SwingUtilities.invokeLater(() -> {
			source.setSelected(selected);
			getTaskPanel().getFileSysPanel().getPanelMainOptions().getCbLocked().addItemListener(listener);
		});
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * The task tab goes through addTab, which skips components already present.
	 */
	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = UIFactory.createJTabbedPane();
			// Prevent double tabs
			addTab(I18n.get("Label.Task"), getTaskPanel());
		}
		return tabbedPane;
	}

	/**
	 * Sets the task status to FULL when this box's new state differs from the original task's
	 * subtype, and to NONE when it matches. For example, with an original subtype of LVM,
	 * selecting RBD or deselecting LVM gives FULL. The dialog's changed flag is only ever set
	 * here, never cleared.
	 */
	private void onSubtaskTypeCheckboxChanged(final ItemEvent e, final TasksSubType subType) {
		assert e != null;
		if (task != null) {
			boolean original = originalTask != null && subType.equals(originalTask.getSubType());
			boolean changed = (e.getStateChange() == ItemEvent.SELECTED && !original || e.getStateChange() == ItemEvent.DESELECTED && original);
			if (changed) {
				setChanged(true);
			}
			task.setTaskSts((changed ? TaskSts.FULL : TaskSts.NONE));
		}

		// Only a selection clears the other five VM subtype boxes. A deselection leaves them
		// alone, so all six boxes can end up cleared.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			switch (subType) {
			case LVM:
				getTaskPanel().getPanelVMOptions().getCbRbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbNbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbVzd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfs().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfsBda().setSelected(false);
				break;
			case RBD:
				getTaskPanel().getPanelVMOptions().getCbNbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbLvm().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbVzd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfs().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfsBda().setSelected(false);
				break;
			case NBD:
				getTaskPanel().getPanelVMOptions().getCbRbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbLvm().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbVzd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfs().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfsBda().setSelected(false);
				break;
			case VZD:
				getTaskPanel().getPanelVMOptions().getCbRbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbNbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbLvm().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfs().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfsBda().setSelected(false);
				break;
			case ZFS:
				getTaskPanel().getPanelVMOptions().getCbRbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbNbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbLvm().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbVzd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfsBda().setSelected(false);
				break;
			case ZFSBDA:
				getTaskPanel().getPanelVMOptions().getCbRbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbNbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbLvm().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbVzd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfs().setSelected(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A component counts as present if it is the tab itself or the view of a tab's scroll pane, so
	 * it is never added twice. TaskGroupPanel and TaskEventsPanel are added unwrapped; everything
	 * else is wrapped in a new scroll pane.
	 */
	private void addTab(final String label, final JComponent c) {
		assert label != null;
		assert c != null;
		assert tabbedPane != null;
		for (Component candidate : tabbedPane.getComponents()) {
			if (c.equals(candidate)) {
				return;
			} else if (candidate instanceof JScrollPane) {
				if (((JScrollPane) candidate).getViewport() != null) {
					if (c.equals(((JScrollPane) candidate).getViewport().getView())) {
						return;
					}
				}
			}
		}
		if (c instanceof TaskGroupPanel || c instanceof TaskEventsPanel) {
			tabbedPane.addTab(label, c);
		} else {
			tabbedPane.addTab(label, UIFactory.createJScrollPane(c));
		}
	}

	/**
	 * The anchor o is looked up as a direct tab only. If o sits inside a scroll pane wrapper, it
	 * is not found and c is appended at the end instead.
	 */
	private void addTabBefore(final String label, final JComponent c, final JComponent o) {
		assert label != null;
		assert c != null;
		assert o != null;
		assert tabbedPane != null;
		for (Component candidate : tabbedPane.getComponents()) {
			if (c.equals(candidate)) {
				return;
			} else if (candidate instanceof JScrollPane) {
				if (((JScrollPane) candidate).getViewport() != null) {
					if (c.equals(((JScrollPane) candidate).getViewport().getView())) {
						return;
					}
				}
			}
		}
		int idx = tabbedPane.indexOfComponent(o);
		if (idx >= 0) {
			// The inserted component is not wrapped, unlike the components added by addTab.
			tabbedPane.insertTab(label, null, c, null, idx);
		} else {
			addTab(label, c);
		}
	}

	/**
	 * A null component is ignored. Only the first matching tab is removed.
	 */
	private final void removeTab(final JComponent c) {
		if (c == null) {
			return;
		}
		assert tabbedPane != null;
		for (Component candidate : tabbedPane.getComponents()) {
			if (c.equals(candidate)) {
				tabbedPane.remove(candidate);
				break;
			} else if (candidate instanceof JScrollPane) {
				if (((JScrollPane) candidate).getViewport() != null) {
					if (c.equals(((JScrollPane) candidate).getViewport().getView())) {
						tabbedPane.remove(candidate);
						break;
					}
				}
			}
		}
	}

	@SuppressWarnings("unused")
	private final void setSelectedTab(final JComponent c) {
		assert c != null;
		assert tabbedPane != null;
		for (Component candidate : tabbedPane.getComponents()) {
			if (c.equals(candidate)) {
				tabbedPane.setSelectedComponent(c);
				break;
			} else if (candidate instanceof JScrollPane) {
				if (((JScrollPane) candidate).getViewport() != null) {
					if (c.equals(((JScrollPane) candidate).getViewport().getView())) {
						tabbedPane.setSelectedComponent(candidate);
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns false when no tab is selected.
	 */
	private final boolean isSelectedTab(final JComponent c) {
		assert c != null;
		assert tabbedPane != null;
		final Component candidate = tabbedPane.getSelectedComponent();
		if (c.equals(candidate)) {
			return true;
		} else if (candidate instanceof JScrollPane) {
			if (((JScrollPane) candidate).getViewport() != null) {
				if (c.equals(((JScrollPane) candidate).getViewport().getView())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The dialog is filled before any listeners are attached, so values set while filling do not
	 * fire them. Apply is disabled at the very end for the same reason.
	 */
	private void runOnce() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		checkFeatures();

		fillComboboxes();

		fillTables();

		setSelectedClientName();
		switchExpertOpt();
		fillDialog();

		getClientNameCB().addItemListener(lSymItem);
		getFileSysCheckBox().addItemListener(lSymItem);
		getNfsMountCheckBox().addItemListener(lSymItem);
		getPreExe1CBox().addItemListener(lSymItem);
		getPostExe1CBox().addItemListener(lSymItem);
		getBackupAlwaysCBox().addItemListener(lSymItem);
		getPostAlwaysCBox().addItemListener(lSymItem);
		getPreExe2CBox().addItemListener(lSymItem);
		getPostExe2CBox().addItemListener(lSymItem);
		getRestoreAlwaysCBox().addItemListener(lSymItem);
		getPostAlways2CBox().addItemListener(lSymItem);
		getTaskPanel().getCbLVMModule().addItemListener(lSymItem);
		getTaskPanel().getCbIgnoreError().addItemListener(lSymItem);

		// Any granularity change marks the dialog as changed.
		getOptionsPanel().getCbGranularity().addItemListener(e -> setChanged(true));
		getTaskPanel().getFileSysPanel().getPanelMainOptions().getCbLocked().addItemListener(this::ckbxLocked_itemStateChanged);

		switchFileSysPanel();

		getButtonPanel().getButtonOk().setEnabled(canWrite);
		getButtonPanel().getButtonApply().setEnabled(false);

		getClientNameCB().setEnabled(canWrite);
		getTypeCB().setEnabled(canWrite);

		getButtonPanel().getButtonCreateNew().setEnabled(false);
		// Apply and Create New are enabled only when the name differs from the given task name and
		// writing is allowed. A null given name counts as different.
		getTaskPanel().getTaskTextField().addCaretListener(e -> {
			final String oldTask = givenTaskName;
			final String newTask = getTaskPanel().getTaskTextField().getText();

			if (oldTask != null && oldTask.equals(newTask)) {
				getButtonPanel().getButtonApply().setEnabled(false);
				getButtonPanel().getButtonCreateNew().setEnabled(false);
			} else {
				getButtonPanel().getButtonApply().setEnabled(canWrite);
				getButtonPanel().getButtonCreateNew().setEnabled(canWrite);
			}
		});
		final ItemListener iListener = this::cbSnapshot_itemStateChanged;
		getCbSnapshot().addItemListener(iListener);

		// Always warns, then clears the snapshot box with its listener detached so that clearing
		// it does not trigger the snapshot handler.
		getCbSnapshotShadow().addActionListener(e -> {
			final String title1 = I18n.get("TaskDialog.Dialog.TitleCreateTask");
			final String title2 = I18n.get("TaskDialog.Dialog.TitleEditTask");
			JXOptionPane.showMessageDialog(null, I18n.get("TaskDialog.Dialog.MessageSystemFilesNotBackuped"), (isNewTask ? title1 : title2), JXOptionPane.WARNING_MESSAGE);
			getCbSnapshot().removeItemListener(iListener);
			getCbSnapshot().setSelected(false);
			getCbSnapshot().addItemListener(iListener);
		});
		excludeTypeItemListener = new ExcludeTypeItemListener();
		getTaskPanel().getRbPatternExclude().addItemListener(excludeTypeItemListener);
		getTaskPanel().getRbRegExpExclude().addItemListener(excludeTypeItemListener);
		getTaskPanel().getRbRegExpSplitExclude().addItemListener(excludeTypeItemListener);

		// The Permissions tab appears only for existing tasks, and only when GUI ACLs are enabled
		// and the user is a superuser.
		if (!isNewTask) {
			if (getDataAccess().getSystemSettings().getEnableGuiACL() && LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPERUSER)) {
				addTab(I18n.get("Label.Permissions"), aclPanel);
				aclPanel.fillPanel();
			}
		}
		// Deferred until the events already queued on the event thread have run.
		SwingUtilities.invokeLater(() -> {
			getCryptCompPanel().updateMessage();
		});

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		repaint();
	}

	/**
	 * Registers the choice lists for the event table. It then forces every event row onto one fdi
	 * type: FULL if the task type allows it, otherwise the first allowed type.
	 */
	private void registerTaskEventTableEditors(final TaskTypes type) {
		registerTableEditor("hotcold", SesamConstants.HOT_COLD);

		List<MediaPools> pools = dbConnection.getAccess().getMediaPoolsDao().getAllPools("SPARE_", true);
		registerTableEditor("mediapoolmodel", pools);
		Vector<String> v = new Vector<>();
		if (pools != null) {
			Iterator<MediaPools> iterator = pools.iterator();
			while (iterator.hasNext()) {
				MediaPools pool = iterator.next();
				// CLONE and READ pools are dropped. SNAP_NETAPP pools are kept only for the
				// NET_APP backup type, and are dropped when no type is given.
				if (MediaPoolType.CLONE.equals(pool.getType()) || MediaPoolType.READ.equals(pool.getType())) {
					iterator.remove();
				} else if (MediaPoolType.SNAP_NETAPP.equals(pool.getType())) {
					if (type == null || !type.getName().equals(BackupType.NET_APP.getTypeName())) {
						iterator.remove();
					}
				}
			}
		}
		// An empty string is always the first choice, giving a blank entry.
		if (!v.contains("")) {
			v.add(0, "");
		}
		String[] mediapools = v.toArray(new String[v.size()]);
		registerTableEditor("mediapools", mediapools);

		CfdiType[] cfdiTypes = SesamConstants.FDI_TYPES_ENUM;
		// Without a type, or without missing-cfdi data, the full constant list of fdi types is
		// offered.
		if (type != null) {
			if (type.getMissingCfdi() != null) {
				List<Cfdi> cfdis = type.getMissingCfdi().buildListAllowedCfdi();
				cfdiTypes = new CfdiType[cfdis.size()];
				for (int i = 0; i < cfdis.size(); i++) {
					cfdiTypes[i] = new CfdiType(cfdis.get(i));
				}
			}
		}
		registerTableEditor(CfdiType.class, "fditype", cfdiTypes);

		if (cfdiTypes != null && cfdiTypes.length > 0) {
			CfdiType preselectedCfdiType = cfdiTypes[0];
			for (CfdiType candidate : cfdiTypes) {
				if (Cfdi.FULL.equals(candidate.getCfdi())) {
					preselectedCfdiType = candidate;
					break;
				}
			}

			int rows = getEventTableModel().getRowCount();
			for (int i = 0; i < rows; i++) {
				TaskEvents taskEvent = getEventTableModel().get(i);
				if (taskEvent != null) {
					CfdiType selected = taskEvent.getFdiType();
					if (selected == null || !selected.getCfdi().equals(preselectedCfdiType.getCfdi())) {
						taskEvent.setFdiType(preselectedCfdiType);
					}
				}
			}
		}
	}

	/**
	 * Both loaders run in parallel. Each posts its rows to the event thread, in no fixed order
	 * relative to the other.
	 */
	private void fillTables() {
		Thread t = new Thread(this::fillTaskGroupTableModel);
		t.start();

		t = new Thread(this::fillTaskEventsTableModel);
		t.start();
	}

	/**
	 * Runs off the event thread and blocks on data access. The table rows themselves are added
	 * later on the event thread.
	 */
	private void fillTaskEventsTableModel() {
		assert !SwingUtilities.isEventDispatchThread();
		final List<Schedules> schedules = new ArrayList<>();
		Schedules withoutSchedule = null;
		// The optional "without schedule" entry goes first in the list. No row is built for it,
		// because of the check below.
		if (DefaultsAccess.getEventsWithoutScheduleMode(getServerConnection())) {
			withoutSchedule = new Schedules(I18n.get("Label.WithoutSchedule"));
			schedules.add(withoutSchedule);
		}
		final List<Schedules> candidates = getDataAccess().getSchedules();
		if (candidates != null && !candidates.isEmpty()) {
			schedules.addAll(candidates);
		}
		final TaskEventsFilter taskFilter = new TaskEventsFilter(getGivenTaskName());
		// A new task has no assigned events, so every row gets the default values.
		vTaskEventsByTask = (isNewTask ? null : getDataAccess().getTaskEventsFiltered(taskFilter));
		if (schedules != null) {
			final Schedules finWithoutSchedule = withoutSchedule;
			SwingUtilities.invokeLater(() -> {
				for (Schedules schedule : schedules) {
					TaskEvents taskEvent = new TaskEvents();
					// New default events start with priority 1 and are online.
					taskEvent.setPriority(1L);

					if (!schedule.equals(finWithoutSchedule)) {
						taskEvent.setScheduleName(schedule.getName());
						CfdiType cfdiType = null;
						TaskTypes taskType = getTypeCB().getSelected();
						if (taskType != null) {
							// The default fdi type is FULL when the task type allows it, otherwise
							// the first allowed type. With no type selected, or no allowed types,
							// it falls back to FULL.
							List<Cfdi> cfdis = taskType.getMissingCfdi().buildListAllowedCfdi();
							assert cfdis != null;
							if (cfdis.size() > 0) {
								Cfdi preselectedCfdiType = cfdis.get(0);
								for (Cfdi candidate : cfdis) {
									if (Cfdi.FULL.equals(candidate)) {
										preselectedCfdiType = candidate;
										break;
									}
								}
								cfdiType = new CfdiType(preselectedCfdiType);
							}
						}
						if (cfdiType == null) {
							cfdiType = new CfdiType(Cfdi.FULL);
						}
						taskEvent.setFdiType(cfdiType);
						taskEvent.setOnlineFlag(Boolean.TRUE);
						boolean w = true;
						try {
							// A ServiceException leaves the row marked as writable (w stays true).
							w = getDataAccess().getAclsDao().canWrite(schedule, SchedulesDao.class.getSimpleName());
						} catch (ServiceException e) {
						}
						Boolean b = false;

						// Use the already assigned event of this schedule instead of the new default one
						if (vTaskEventsByTask != null && !vTaskEventsByTask.isEmpty()) {
							for (TaskEvents te : vTaskEventsByTask) {
								if ((StringUtils.isBlank(te.getScheduleName())) && schedule.equals(finWithoutSchedule)) {
									if (taskType != null && te.getFdiType() != null && taskType.getMissingCfdi().getSetCfdi().contains(te.getFdiType().getCfdi())) {
										te.setFdiType(cfdiType);
										taskEventChanged = true;
									}
									taskEvent = te;
									b = true;
									break;
								} else if (!StringUtils.isBlank(te.getScheduleName()) && te.getScheduleName().equals(schedule.getName())) {
									if (taskType != null && te.getFdiType() != null && taskType.getMissingCfdi().getSetCfdi().contains(te.getFdiType().getCfdi())) {
										te.setFdiType(cfdiType);
										taskEventChanged = true;
									}
									taskEvent = te;
									b = true;
									break;
								}
							}
						}
						// The custom data holds whether the row is assigned and whether it is
						// writable.
						getEventTableModel().addRow(taskEvent, ModelTableModel.createCustomDataMap("s_assigned", b, "s_writable", w));
					}
				}
				TableUtils.autoResizeAllColumns(getTaskEventTable());
			});
		}
	}

	/**
	 * A group counts as assigned if its PK matches one of the task's groups, or if its name equals
	 * the preset group.
	 */
	private void fillTaskGroupTableModel() {
		assert !SwingUtilities.isEventDispatchThread();
		final List<TaskGroups> taskGroups = getDataAccess().getTaskGroups();
		vTaskGroupsByTask = (isNewTask ? null : getDataAccess().getTaskGroupsByTask(getGivenTaskName()));
		if (taskGroups != null) {
			SwingUtilities.invokeLater(() -> {
				for (TaskGroups taskGroup : taskGroups) {

					boolean w = true;
					try {
						w = getDataAccess().getAclsDao().canWrite(taskGroup, TaskGroupsDao.class.getSimpleName());
					} catch (ServiceException e) {
					}
					Boolean b = false;

					if (vTaskGroupsByTask != null && !vTaskGroupsByTask.isEmpty()) {
						for (TaskGroups cur : vTaskGroupsByTask) {
							if (cur.getPK().equals(taskGroup.getPK())) {
								b = true;
								break;
							}
						}
					}
					if (!b && group != null) {
						if (taskGroup.getName().equals(group.getName())) {
							b = true;
						}
					}
					getTaskGroupTableModel().addRow(taskGroup, ModelTableModel.createCustomDataMap("c_assigned", b, "c_writable", w));
				}
				TableUtils.autoResizeAllColumns(getTaskGroupTable());
			});
		}
	}
}
