package de.dorrora.sesam.gui.client.task;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.swing.ComboBoxSearchable;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dialogs.clients.AbstractClientDialog;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.dto.DatamoverForClientDto;
import de.dorrora.sesam.model.type.MatchingMode;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.table.converters.ModelConverter;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import org.apache.commons.lang3.StringUtils;

public class TaskDialog extends JDialog implements IACLPanelContainer {

	private LabelComboBoxModel<Clients> vmDataMoverCBModel;
	private TaskEventsPanel taskEventPanel;
	private Tasks task;
	private boolean canWrite = true;
	private JPopupMenu tablePopupMenu;
	private JMenuItem miProperties;

	private JPopupMenu getTreeTablePopupMenu() {
		if (tablePopupMenu == null) {
			tablePopupMenu = UIFactory.createJPopupMenu();
			tablePopupMenu.add(getMIProperties());
		}
		return tablePopupMenu;
	}

	/**
	 * This method initializes mIProperties
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getMIProperties() {
		if (miProperties == null) {
			miProperties = UIFactory.createJMenuItem();
			miProperties.setText(I18n.get("Label.Properties")); //$NON-NLS-1$
		}
		return miProperties;
	}

	/**
	 * Returns the task event table of the task event panel.
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getTaskEventTable() {
		return getTaskEventPanel().getTaskEventTable();
	}

	/**
	 * This method initializes taskEventPanel
	 *
	 * @return TaskEventsPanel
	 */
	private TaskEventsPanel getTaskEventPanel() {
		if (taskEventPanel == null) {
			taskEventPanel = new TaskEventsPanel(getEventTableModel(), this);
		}
		return taskEventPanel;
	}

	/**
	 * Each call registers a factory, so every edit gets a fresh non-editable combo over the same
	 * array, showing at most seven rows and searchable by typing.
	 */
	private void registerTableEditor(final String editorContext, final String[] data) {
		CellEditorManager.registerEditor(String.class, () -> {

			ContextSensitiveCellEditor editor = new ListComboBoxCellEditor() {
				private static final long serialVersionUID = -581346998371282417L;

				@Override
				protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> valueType) {
					String[] items = data;
					ListExComboBox box = new ListExComboBox(items, String.class);
					box.setEditable(false);
					box.setMaximumRowCount(7);
					new ComboBoxSearchable(box);
					return box;
				}
			};
			return editor;
		}, new EditorContext(editorContext));
	}

	/**
	 * Same as the String variant, but registered for customClass under the given context.
	 */
	private void registerTableEditor(final Class<?> customClass, final String editorContext, final Object[] data) {
		CellEditorManager.registerEditor(customClass, () -> {

			ContextSensitiveCellEditor editor = new ListComboBoxCellEditor() {
				private static final long serialVersionUID = -581346998371282417L;

				@Override
				protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> valueType) {
					Object[] items = data;
					ListExComboBox box = new ListExComboBox(items, String.class);
					box.setEditable(false);
					box.setMaximumRowCount(7);
					new ComboBoxSearchable(box);
					return box;
				}
			};
			return editor;
		}, new EditorContext(editorContext));
	}

	/**
	 * Registers an editor factory for IDisplayLabelProvider cells in the given context, showing
	 * display labels through the model converter.
	 */
	private void registerTableEditor(final String editorContext, final List<? extends IDisplayLabelProvider> data) {
		CellEditorManager.registerEditor(IDisplayLabelProvider.class, () -> {

			ContextSensitiveCellEditor editor = new ListComboBoxCellEditor() {
				private static final long serialVersionUID = -581346998371282417L;

				@Override
				protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> valueType) {
					// Index 0 is always left null so the list offers an empty choice that clears
					// the cell. With three entries in data the array has four slots and they fill
					// slots 1 to 3; a null data list yields just the single null entry.
					IDisplayLabelProvider[] items;
					if (data == null) {
						items = new IDisplayLabelProvider[1];
					} else {
						items = new IDisplayLabelProvider[data.size() + 1];
						for (int i = 0; i < data.size(); i++) {
							items[i + 1] = data.get(i);
						}
					}
					items[0] = null;
					ListExComboBox box = new ListExComboBox(items, IDisplayLabelProvider.class);
					box.setConverterContext(ModelConverter.CONTEXT);
					box.setEditable(false);
					box.setMaximumRowCount(7);
					new ComboBoxSearchable(box);
					return box;
				}
			};
			return editor;
		}, new EditorContext(editorContext));
	}

	/**
	 * Shows the "create new" button only while the task panel tab is selected.
	 *
	 * @param e
	 */
	private void tabbedPaneStateChanged(ChangeEvent e) {
		// The create new button is shown only while the task panel tab is selected.
		getButtonPanel().getButtonCreateNew().setVisible(isSelectedTab(getTaskPanel()));
	}

	/**
	 * This method fills the data mover model.
	 */
	private void fillDataMoverModel(TaskTypes taskType) {
		// Skips the data mover lookup entirely when neither the Netware nor the vSphere data mover
		// combo is shown.
		if (!getNetwarePanel().getDataMoverCB().isVisible() && !getVSphereDataMoverCB().isVisible()) {
			return;
		}
		// Both lists are cleared first so no stale entries remain when no client is selected and
		// the method returns early.
		getNetwarePanel().getDataMoverCB().removeAllItems();
		getVMDataMoverModelCB().clear();
		Clients client = (Clients) getClientCBModel().getSelectedItem();
		if (client == null) {
			return;
		}
		List<Clients> dataMover = null;
		// If the service throws, dataMover stays null and that null is what both combos receive
		// below.
		try {
			dataMover = getDataAccess().getClientsService().getDataMoverForClient(
					DatamoverForClientDto.builder().withClient(client).withTaskType(taskType).build());
		} catch (ServiceException e1) {
		}

		// The NOCLIENT deselect entry is set before the items are filled in.
		getNetwarePanel().getDataMoverCB().setDeselectItem(AbstractClientDialog.NOCLIENT);
		getVMDataMoverModelCB().addDeselectEntry(AbstractClientDialog.NOCLIENT);

		getNetwarePanel().getDataMoverCB().setItems(dataMover);
		getVMDataMoverModelCB().setItems(dataMover);

		// Restore data mover selection. Set data mover to null if current selection is
		// not present in list!
		if (getNetwarePanel().getDataMoverCB().getSelectedItem() == null) {
			Clients dm = null;
			if (task != null && StringUtils.isNotBlank(task.getDataMover())) {
				dm = getDataAccess().getClientByName(task.getDataMover());
			}
			if (getTypeCB().getSelected() != null) {
				// vSphere tasks keep their data mover in the VM model; all other types use the
				// Netware combo.
				if (BackupType.VM_WARE_VSPHERE.equals(getTypeCB().getSelected().getBackupType())) {
					vmDataMoverCBModel.setSelectedItem(dm);
				} else {
					getNetwarePanel().getDataMoverCB().setSelectedItem(dm);
				}
			}
		}
	}

	/**
	 *
	 * @return the VM CBT label
	 */
	private JLabel getLabelVMCBT() {
		return getTaskPanel().getPanelVMOptions().getLabelVMCBT();
	}

	JButton getBtnResetCbtSoft() {
		return getTaskPanel().getPanelVMOptions().getBtnResetCbtSoft();
	}

	/**
	 * Listens for selection changes of the exclude combo box.
	 *
	 */
	private class ExcludeTypeItemListener implements ItemListener {

		/**
		 * @param e
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			// Item events come in DESELECTED/SELECTED pairs; acting only on SELECTED marks the
			// dialog changed once per change.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				setChanged(true);
				// Requires a selected type. vSphere and Nutanix tasks never get the confirmation
				// prompt.
				if (StringUtils.isNotBlank((String) getTaskPanel().getCBExclude().getSelectedItem())
						&& !BackupType.VM_WARE_VSPHERE.equals(getTypeCB().getSelected().getBackupType())
						&& !BackupType.NUTANIX.equals(getTypeCB().getSelected().getBackupType())) {
					// For a new task (task is null) no question is asked and the answer stays NO,
					// so the chosen exclude is kept.
					int answer = JOptionPane.NO_OPTION;
					if (task != null) {
						answer = JXOptionPane.showOptionDialog(TaskDialog.this,
								I18n.get("ClientBrowserDialog.Dialog.WantChangeExclude"), I18n.get("Common.Title.Confirm"),
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null,
								I18n.get("Label.Yes"));
					}
					if (answer == JOptionPane.YES_OPTION) {
						getTaskPanel().getCBExclude().setSelectedItem(null);
					}
				}
			}
		}

	}

	/**
	 * This method returns the panelHyperVExclude.
	 */
	public JPanel getPanelHyperVExclude() {
		return getTaskPanel().getPanelHyperVExclude();
	}

	/**
	 * @return the HyperV exclude VMs radio button.
	 */
	public JRadioButton getRbHyperVExcludeNoneVM() {
		return getTaskPanel().getRbHyperVExcludeNoneVM();
	}

	/**
	 * @return the HyperV exclude VMs radio button.
	 */
	public JRadioButton getRbHyperVExcludeLocalVM() {
		return getTaskPanel().getRbHyperVExcludeLocalVM();
	}

	/**
	 * @return the HyperV exclude VMs radio button.
	 */
	public JRadioButton getRbHyperVExcludeClusteredVM() {
		return getTaskPanel().getRbHyperVExcludeClusteredVM();
	}

	/**
	 * Sets the visibility of the VSS option.
	 *
	 * @param visible
	 */
	public void setVSSOptionVisible(boolean visible) {
		getTaskPanel().setVSSOptionVisible(visible);
	}

	/**
	 *
	 * Resets the changed block tracking of the VM task, keeping the reset button
	 * disabled meanwhile.
	 *
	 */
	class ResetVMCBTThread implements Runnable {

		/**
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			// The reset button stays disabled while the reset runs, which prevents starting it
			// twice.
			getBtnResetCbtSoft().setEnabled(false);
			resetCBTSoft_actionPerformed();
			getBtnResetCbtSoft().setEnabled(true);
		}

	}

	public JCheckBox getCbxAllowOtherNode() {
		return getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().getCbxAllowOtherNode();
	}

	public SepComboBox<MatchingMode> getCbPreferredMode() {
		return getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().getCbPreferredMode();
	}

	@Override
	public IEntity<?> getEntity() {
		// Callers must only ask for the entity once a task is set; the assert is checked only when
		// assertions are enabled.
		assert task != null;
		return task;
	}

	@Override
	public String getObjectOrigin() {
		// The ACL origin is the DAO's simple class name, "TasksDao".
		return TasksDao.class.getSimpleName();
	}

	@Override
	public boolean isEditable() {
		return canWrite;
	}

}
