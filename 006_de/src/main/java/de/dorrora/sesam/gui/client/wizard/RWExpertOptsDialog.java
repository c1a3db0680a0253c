/*
 * A Swing dialog for the restore wizard's expert options. It shows tabs for verbosity and option
 * text, path relocation, pattern filter, restore type, pre/post interfaces, end of life and start
 * timing, and copies the wizard's current state into them. The constructors build the tab set and
 * then remove tabs. The widgets are filled only when the window opens, in a deferred task that
 * loads the text areas, EOL, relocation lists, relocation table and radio buttons, and only then
 * registers most item listeners. On OK, doApplyOptions hands every tab's values to the wizard in
 * one transferRestoreOptions call, and the dialog closes only if the relocation table then passes
 * its row check.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.start.RunStartPanel;
import de.dorrora.sesam.gui.client.wizard.expertopts.IRelocationPanel;
import de.dorrora.sesam.gui.client.wizard.expertopts.RelocationPanel;
import de.dorrora.sesam.gui.client.wizard.expertopts.RelocationTableModel;
import de.dorrora.sesam.gui.client.wizard.expertopts.VSRelocationPanel;
import de.dorrora.sesam.gui.client.wizard.nb.RWBackupTypePanel;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.client.wizard.nb.RWEolPanel;
import de.dorrora.sesam.gui.client.wizard.nb.RWPatternFilterPanel;
import de.dorrora.sesam.gui.client.wizard.nb.RWPrePostPanel;
import de.dorrora.sesam.gui.client.wizard.nb.RWVerbosePanel;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.StartDto;
import de.dorrora.sesam.model.core.types.BackupSubType;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.PathComboBoxItems;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.commons.lang3.StringUtils;

public class RWExpertOptsDialog extends javax.swing.JDialog {

	private static final long			serialVersionUID		= -7244537113805236928L;

	private final JTabbedPane			tabbedPane;
	private RWVerbosePanel				verbosePanel;
	private IRelocationPanel			iRelocPanel;
	private RWPatternFilterPanel		filterPanel;
	private RWBackupTypePanel			backupTypePanel;
	private RWPrePostPanel				prePostPanel;
	private RWEolPanel					eolPanel;
	private RunStartPanel				runStartPanel;
	private final JPanel				buttonPanel;
	private final JButton				OK;
	private final JCancelButton			Cancel;
	/**
	 * Filled in the constructor with a localized "No" entry followed by the levels 0 to 6. A
	 * selection here rewrites the "-v" switch in the restore options text through
	 * verboseCB_itemStateChanged.
	 */
	StringComboBoxModel					verboseCBModel			= new StringComboBoxModel();
	private Tasks						task;
	private BackupType					backupType;
	/**
	 * Serves as the window title, as the component name and as the title of the date error message
	 * in getStart.
	 */
	private final String				sTitle 					= I18n.get("RWExpertOptsDialog.Title.RestoreExpertOptions");
	private final RestoreWizard			restoreWizard;
	final String						newline					= System.getProperty("line.separator");
	final char							SP						= ' ';
	/**
	 * One shared item listener for every item source in the dialog. It tells the sources apart by
	 * object identity, so a component must be registered on it and also listed in SymItem to have
	 * any effect.
	 */
	private final SymItem				lSymItem				= new SymItem();
	private LocalDBConns					dbConnection;
	/**
	 * Lets the Runnable in ExpertOptsDialog_windowOpened pass the dialog to setBrowserData,
	 * because inside that Runnable "this" is the Runnable.
	 */
	RWExpertOptsDialog					window					= this;

	private ContextLogger				log						= new ContextLogger(getClass(), SesamComponent.CLIENT);
	/**
	 * Attached to the relocation table model only for an MS SQL restore that keeps its own type,
	 * in fillRelocComboboxes. It detaches itself while it writes to the model.
	 */
	RelocationTableModelListener		relocationTableModelListener = new RelocationTableModelListener();
	/**
	 * Parallel arrays built by fillRelocForMSSQL, where the same index holds a matching source and
	 * target. getEnumPos searches them to pair the two relocation columns.
	 */
	String[]							sourceItems;
	String[]							targetItems;

	/**
	 * Base constructor that the other two chain to. It builds the window, all seven tabs and the
	 * verbosity model, and registers the run-start listeners. It does not read any option values;
	 * that happens in ExpertOptsDialog_windowOpened.
	 */
	public RWExpertOptsDialog(Window owner, TaskTypes taskType, RestoreWizard wizard, LocalDBConns dbConnection) {
		super(owner);
		tabbedPane = UIFactory.createJTabbedPane();
		buttonPanel = UIFactory.createJPanel();
		OK = UIFactory.createOkButton();
		Cancel = UIFactory.createCancelButton();
		this.backupType = taskType.getBackupType();
		this.restoreWizard = wizard;
		// In no-master mode the title is only the plain text; otherwise the server name from the
		// connection is added to it.
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			setTitle(I18n.get("RWExpertOptsDialog.Title.Server", sTitle, dbConnection.getServerName()));
		}
		// This has to run before the run-start tab is added below: getRunStartPanel creates its
		// panel lazily with the connection current at its first call.
		setDbConnection(dbConnection);
		setName(sTitle);
		getContentPane().setLayout(new BorderLayout(0, 0));
		setMinimumSize(new Dimension(800, 560));
		buttonPanel.add(OK);
		buttonPanel.add(Cancel);
		getContentPane().add("Center", tabbedPane);
		getContentPane().add("South", buttonPanel);

		tabbedPane.addTab(I18n.get("Label.Options"), getVerbosePanel());
		// Uses the same test as getRelocPanel, so the cast always matches the class that
		// getRelocPanel created.
		if (backupType == BackupType.VM_WARE_VSPHERE && !restoreWizard.isVMSingleFileRestore()) {
			tabbedPane.addTab(I18n.get("RWExpertOptsDialog.Title.Reduction"), (VSRelocationPanel) getRelocPanel());
		} else {
			tabbedPane.addTab(I18n.get("RWExpertOptsDialog.Title.Reduction"), (RelocationPanel) getRelocPanel());
		}

		tabbedPane.addTab(I18n.get("Label.Filter"), getPatternFilterPanel());
		tabbedPane.addTab(I18n.get("Column.TaskType"), getBackupTypePanel());
		tabbedPane.addTab("Pre/Post", getPrePostPanel());
		tabbedPane.addTab("EOL", getEolPanel());
		tabbedPane.addTab(I18n.get("Column.StartTime"), getRunStartPanel());
		// The options tab starts selected. Constructor 2 may later switch the selection to the
		// relocation tab.
		tabbedPane.setSelectedComponent(getVerbosePanel());
		// The "No" label comes first, so verboseCB_itemStateChanged can compare the selection with
		// it and drop the "-v" switch.
		String[] tempString = new String[] { I18n.get("RWExpertOptsDialog.No"), "0", "1", "2", "3", "4", "5", "6" };
		verboseCBModel.setItems(tempString);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getVerbosePanel().getVerboseCB().setModel(verboseCBModel);

		Cancel.setText(I18n.get("Button.Cancel"));
		// Bounds saved earlier are restored when they exist; otherwise the dialog is centered.
		// They are saved again on OK, on Cancel and on closing.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		SymAction lSymAction = new SymAction();
		Cancel.addActionListener(lSymAction);
		OK.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		// The run-start controls get their listeners at construction time. The other item sources
		// wait until addComponentsToItemListener runs after the fill on window open.
		getRunStartPanel().getDelayTimeCheckBox().addItemListener(lSymItem);
		getRunStartPanel().getEndTimeCheckBox().addItemListener(lSymItem);
		getRunStartPanel().getStartSpinner().addItemListener(lSymItem);
		getRunStartPanel().getEndTimeAbsSpinner().addItemListener(lSymItem);
		SymChangeListener lSymChange = new SymChangeListener();
		getRunStartPanel().getEndTimeRelSpinner().addChangeListener(lSymChange);
		getRunStartPanel().getDelayTimeSpinner().addChangeListener(lSymChange);
	}

	/**
	 * Erzeugt einen neuen ExpertOptsDialog, auf Wunsch zeigt er nur den Relloc-Tab.
	 *
	 * @param owner
	 * @param wizard
	 * @param task
	 * @param date
	 * @param cnt
	 * @param taskType
	 * @param rPrePost
	 * @param showRelocationPanelOnly
	 * @param dbConnection
	 */
	public RWExpertOptsDialog(Window owner, RestoreWizard wizard, Tasks task, String date, String cnt, TaskTypes taskType, PrePost rPrePost, boolean showRelocationPanelOnly,
			LocalDBConns dbConnection) {
		// Builds the full dialog first. When the flag is set, it then removes every tab except
		// relocation, so only that tab is left visible.
		this(owner, wizard, task, date, cnt, taskType, rPrePost, dbConnection);
		if (showRelocationPanelOnly) {
			// The panel is cast to its concrete class so it can be passed to the tab pane as a
			// component.
			tabbedPane.setSelectedComponent((getRelocPanel() instanceof RelocationPanel) ? (RelocationPanel) getRelocPanel() : (VSRelocationPanel) getRelocPanel());
			tabbedPane.remove(getVerbosePanel());
			tabbedPane.remove(getPatternFilterPanel());
			tabbedPane.remove(getBackupTypePanel());
			tabbedPane.remove(getPrePostPanel());
			tabbedPane.remove(getEolPanel());
			tabbedPane.remove(getRunStartPanel());
		}
	}

	/**
	 * Erzeugt einen neuen ExpertOptsDialog, listet die versteckten Optionen auf und
	 * übergibt Wünsche an den Wizard.
	 *
	 * @param owner
	 * @param wizard
	 * @param task
	 * @param date
	 * @param cnt
	 * @param taskType
	 * @param rPrePost
	 * @param dbConnection
	 */
	public RWExpertOptsDialog(Window owner, RestoreWizard wizard, Tasks task, String date,
			String cnt,
			TaskTypes taskType,
			PrePost rPrePost,
			LocalDBConns dbConnection) {
		// Chains to the base constructor, then removes tabs that do not apply and copies the
		// wizard's shadow, pre/post and restore-type labels into the tabs.
		this(owner, taskType, wizard, dbConnection);
		this.task = task;
		// The base constructor already set backupType from the same task type, so this assignment
		// gives the same value.
		this.backupType = taskType.getBackupType();
		// In alternate view request mode the filter tab is hidden, except for the two Exchange
		// server types.
		if (restoreWizard.isAlternateViewRequestMode() &&
				backupType != BackupType.EXCHANGE_SERVER_2007_2010 &&
				backupType != BackupType.EXCHANGE_SERVER_DAG) {
			tabbedPane.remove(getPatternFilterPanel());
		}
		// A full vSphere restore (not single-file) also gets no filter tab.
		if (backupType == BackupType.VM_WARE_VSPHERE && !restoreWizard.isVMSingleFileRestore()) {
			tabbedPane.remove(getPatternFilterPanel());
		}
		// When the wizard does not offer relocation, the relocation tab is removed.
		boolean pathReductionImpossible = !restoreWizard.showRestoreReloc;
		if (pathReductionImpossible) {
			if (backupType == BackupType.VM_WARE_VSPHERE) {
				tabbedPane.remove((VSRelocationPanel) getRelocPanel());
			} else {
				tabbedPane.remove((RelocationPanel) getRelocPanel());
			}
		}
		// Pre/post flags go straight into the checkboxes. Their item listeners are not registered
		// yet, so the enabling rules in the preExe2/postExe2 handlers do not run now.
		rPrePostStringToCheckboxes(rPrePost);
		// The shadow radio buttons and the generation checkbox are mirrored from the wizard's main
		// components, taking over their selected and enabled states.
		RWComponents rWComponents = restoreWizard.getRestoreWizardDialog().getRWComponents();
		JRadioButton completeRB = rWComponents.getRbShadowComplete();
		JRadioButton notCompleteRB = rWComponents.getRbShadowNotComplete();
		JRadioButton diskinfoRB = rWComponents.getRbShadowDiskInfo();
		JCheckBox generationCB = rWComponents.getCkbShadowGeneration();
		getVerbosePanel().getCompleteRB().setSelected(completeRB.isSelected());
		getVerbosePanel().getNotCompleteRB().setSelected(notCompleteRB.isSelected());
		// If "not complete" is selected in the wizard, it stays enabled here even when the
		// wizard's button is disabled, so the user can still see it and change it.
		if (notCompleteRB.isSelected()) {
			getVerbosePanel().getNotCompleteRB().setEnabled(true);
		} else {
			getVerbosePanel().getNotCompleteRB().setEnabled(notCompleteRB.isEnabled());
		}
		getVerbosePanel().getDiskinfoRB().setSelected(diskinfoRB.isSelected());
		getVerbosePanel().getDiskinfoRB().setEnabled(diskinfoRB.isEnabled());
		getVerbosePanel().getGenerationCB().setSelected(generationCB.isSelected());
		getVerbosePanel().getGenerationCB().setEnabled(generationCB.isEnabled());
		getVerbosePanel().getGenerationCB().setVisible(generationCB.isVisible());
		// Each label and tooltip is a localized format string filled with the backup type's string
		// form.
		String asPathText = String.format(I18n.get("RWExpertOptsDialog.Radio.AsPathBackup"), new Object[] { backupType });
		String asPathTooltip = String.format(I18n.get("RWExpertOptsDialog.Tooltip.AsPathBackup"), new Object[] { backupType });
		String fromBackupText = String.format(I18n.get("RWExpertOptsDialog.Radio.GetFromBackup"), new Object[] { backupType });
		String fromBackupTooltip = String.format(I18n.get("RWExpertOptsDialog.Tooltip.GetFromBackup"), new Object[] { backupType });
		// For an Exchange 2007/2010 backup with sub type Exchange 2013, restored as a path, a
		// different tooltip replaces the "from backup" one.
		if (restoreWizard.isPathFlag()) {
			if (restoreWizard.getBackupType() == BackupType.EXCHANGE_SERVER_2007_2010 &&
					restoreWizard.getSubBackupType() != null &&
					restoreWizard.getSubBackupType() == BackupSubType.EXCHANGE_2013) {
				fromBackupTooltip = String.format(I18n.get("RWExpertOptsDialog.Tooltip.ExchangeServerOnlyWithMailView"), new Object[] { backupType });
			}
		}
		String intoFileText = String.format(I18n.get("RWExpertOptsDialog.Radio.DumpFlag"), new Object[] { backupType });
		String intoFileTooltip = String.format(I18n.get("RWExpertOptsDialog.Tooltip.DumpFlag"), new Object[] { backupType });
		getBackupTypePanel().getPathRB().setText(asPathText);
		getBackupTypePanel().getPathRB().setToolTipText(asPathTooltip);
		getBackupTypePanel().getResultsBackupTypeRB().setText(fromBackupText);
		getBackupTypePanel().getResultsBackupTypeRB().setToolTipText(fromBackupTooltip);
		getBackupTypePanel().getDumpFlagRB().setText(intoFileText);
		getBackupTypePanel().getDumpFlagRB().setToolTipText(intoFileTooltip);
		// Only enables buttons here; the selection is set later in setRadioButtons. The dump flag
		// takes priority over the task type's restore-as-path option.
		if (restoreWizard.isDumpFlag()) {
			getBackupTypePanel().getDumpFlagRB().setEnabled(true);
		} else if (taskType.getRestoreAsPath()) {
			getBackupTypePanel().getPathRB().setEnabled(true);
		}

		// For vSphere, the names of the wizard's datastores are passed to the relocation panel. A
		// null list gives an empty array.
		if (BackupType.VM_WARE_VSPHERE.equals(backupType)) {
			List<IBufferDataStoreSummaryObject> dss = this.restoreWizard.getVMDatastores();
			List<String> ds = new ArrayList<>();
			if (dss != null) {
				for (IBufferDataStoreSummaryObject item : dss) {
					ds.add(item.getName());
				}
			}
			getRelocPanel().setValidDataStore(ds.toArray(new String[ds.size()]));
		}
	}

	public LocalDBConns getDbConnection() {
		return dbConnection;
	}

	public void setDbConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Routes each item event to its handler by comparing the event source with the dialog's
	 * components in a fixed order. A source that matches none of them is ignored.
	 */
	private class SymItem implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == getVerbosePanel().getVerboseCB())
				verboseCB_itemStateChanged(event);
			else if (object == getRelocPanel().getNoReductionRB())
				noReductionRB_itemStateChanged(event);
			else if (object == getPrePostPanel().getPreExe2CBox())
				preExe2CBox_itemStateChanged(event);
			else if (object == getPrePostPanel().getPostExe2CBox())
				postExe2CBox_itemStateChanged(event);
			else if (object == getBackupTypePanel().getPathRB())
				pathRB_itemStateChanged(event);
			else if (object == getBackupTypePanel().getResultsBackupTypeRB())
				resultsBackupType_itemStateChanged(event);
			else if (object == getBackupTypePanel().getDumpFlagRB())
				dumpFlag_itemStateChanged(event);
			else if (object == getRunStartPanel().getDelayTimeCheckBox())
				delayTimeCheckBox_itemStateChanged(event);
			else if (object == getRunStartPanel().getEndTimeCheckBox())
				endTimeCheckBox_itemStateChanged(event);
			else if (object == getRunStartPanel().getStartSpinner())
				startSpinner_itemStateChanged(event);
			else if (object == getRunStartPanel().getEndTimeAbsSpinner())
				endTimeAbsSpinner_itemStateChanged(event);
		}
	}

	/**
	 * Pairs the two relocation columns for MS SQL. Choosing a source in column 0 fills the
	 * matching target in column 2, and choosing a target fills the matching source.
	 */
	class RelocationTableModelListener implements TableModelListener {

		@Override
		public void tableChanged(TableModelEvent e) {
			int row = e.getFirstRow();
			int column = e.getColumn();
			// Reacts only to updates of one real cell. A negative row or column marks header or
			// whole-row changes, and those are skipped.
			if (e.getType() == TableModelEvent.UPDATE && row >= 0 && column >= 0) {
				RelocationTableModel model = (RelocationTableModel) e.getSource();
				String value = (String) model.getValueAt(row, column);
				// Removed before setValueAt, because that write fires another tableChanged that
				// would run this method again for the other column.
				model.removeTableModelListener(relocationTableModelListener);
				int pos;
				// Example: value "log" found at index 1 of sourceItems gives pos 1, so column 2 of
				// the same row gets getRelocTargetPathes()[1]. A value that is not found gives -1
				// and nothing is written.
				if (column == 0) {
					pos = getEnumPos(value, 0);
					if (pos >= 0 && pos < model.getRelocTargetPathes().length) {
						model.setValueAt(model.getRelocTargetPathes()[pos], row, 2);
					}
				} else if (column == 2) {
					pos = getEnumPos(value, 2);
					if (pos >= 0 && pos < model.getRelocTargetPathes().length) {
						model.setValueAt(model.getRelocSourcePathes()[pos], row, 0);
					}
				}
				// Registered again after the write so that later user edits are still paired.
				model.addTableModelListener(relocationTableModelListener);
			}
		}
	}

	/**
	 * Keeps the "-v N" switch in the restore options text in line with the verbosity combo box. It
	 * appends the switch, replaces it, or removes it when "No" is chosen.
	 */
	private void verboseCB_itemStateChanged(java.awt.event.ItemEvent event) {
		JTextArea restoreOptionsArea = getVerbosePanel().getRestoreOptionsArea();
		String replacement = (String) getVerbosePanel().getVerboseCB().getSelectedItem();
		boolean doRemove = replacement.equals(I18n.get("RWExpertOptsDialog.No"));
		String key = "-v";
		StringBuilder sb = new StringBuilder();
		// The search is done on a lower-cased copy, so the first "-v" or "-V" anywhere in the text
		// is found.
		int xStart = restoreOptionsArea.getText().toLowerCase().indexOf(key);
		// The replaced span covers the key, one space and one character. Example: in "-a -v 3",
		// xStart is 3 and xFinish is 7, which selects "-v 3".
		int xFinish = xStart + key.length() + 2;
		// No switch yet: the new one is appended after a space, or becomes the whole text if the
		// area is empty. With "No" selected, nothing changes.
		if (xStart == -1) {
			if (!doRemove) {
				if (restoreOptionsArea.getText().length() > 0) {
					sb.append(restoreOptionsArea.getText());
					sb.append(SP);
				}
				sb.append(key).append(SP).append(replacement);
				restoreOptionsArea.setText(sb.toString());
			}
		} else {
			// An existing switch is replaced with the new one, or with an empty string when "No"
			// is selected.
			if (!doRemove) {
				sb.append(key).append(SP).append(replacement);
			}
			restoreOptionsArea.select(xStart, xFinish);
			restoreOptionsArea.replaceSelection(sb.toString());
		}
	}

	/**
	 * Returns the index of compare in sourceItems (column 0) or targetItems (column 2). It returns
	 * -1 for any other column, for arrays that are not filled yet, or when there is no match.
	 */
	public int getEnumPos(String compare, int columnReloc) {
		String[] data = null;
		if (columnReloc == 0) {
			data = sourceItems;
		} else if (columnReloc == 2) {
			data = targetItems;
		}
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				if (data[i].equals(compare)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Selecting "restore as path" sets the wizard's path flag and clears its dump flag. For
	 * non-vSphere types, switchTargetFields is then called again with false, so false is the last
	 * value it gets.
	 */
	public void pathRB_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			restoreWizard.setPathFlag(true);
			restoreWizard.setDumpFlag(false);
			restoreWizard.switchTargetFields(restoreWizard.isAlternateViewRequestMode());
			if (backupType == BackupType.VM_WARE_VSPHERE) {
				restoreWizard.getStartPage().showTargetPathPanel();
			} else {
				boolean isMail = false;
				restoreWizard.switchTargetFields(isMail);
			}
		}
		// This runs on deselection as well as selection, so the MS SQL relocation table is reset
		// each time this button changes state.
		resetRelocationTableAndRefillRelocComboboxes();
	}

	/**
	 * Only for MS SQL on a plain RelocationPanel: it empties the relocation table, rebuilds it
	 * through the panel's create action and selects "no reduction". Other types are left
	 * unchanged.
	 */
	public void resetRelocationTableAndRefillRelocComboboxes() {
		if (backupType == BackupType.MS_SQL_SERVER &&
				getRelocPanel() instanceof RelocationPanel) {
			// The row count is read once before the loop, because each removeRow(0) shrinks the
			// table. Example: 3 rows means row 0 is removed three times.
			int lastRow = ((RelocationPanel) getRelocPanel()).getRelocationTableModel().getRowCount();
			for (int i = 0; i < lastRow; i++) {
				((RelocationPanel) getRelocPanel()).getRelocationTableModel().removeRow(0);
			}
			((RelocationPanel) getRelocPanel()).create_actionPerformed(null);
			getRelocPanel().getNoReductionRB().setSelected(true);
		}
	}

	/**
	 * Selecting "restore as the backup's own type" clears both flags and switches the wizard's
	 * target fields for vSphere, Exchange or other types. Deselecting it resets the wizard layout
	 * to PATH.
	 */
	public void resultsBackupType_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			restoreWizard.setPathFlag(false);
			restoreWizard.setDumpFlag(false);
			if (backupType == BackupType.VM_WARE_VSPHERE) {
				restoreWizard.switchTargetFields(false);
			} else if (backupType == BackupType.EXCHANGE_SERVER_2007_2010 ||
					backupType == BackupType.EXCHANGE_SERVER_DAG) {
				boolean isExchange = true;
				boolean isAlternateViewRequestMode = restoreWizard.isAlternateViewRequestMode();
				// For a type whose name begins with the Exchange 2007/2010 name, with neither flag
				// set, the Exchange target panel is shown in alternate view mode.
				if (restoreWizard.getBackupType().toString().startsWith(BackupType.EXCHANGE_SERVER_2007_2010.toString()) &&
						!restoreWizard.isDumpFlag() &&
						!restoreWizard.isPathFlag()) {
					isAlternateViewRequestMode = true;
				}
				restoreWizard.getStartPage().showTargetExchangeServerPanel(isAlternateViewRequestMode, isExchange);
			} else {
				restoreWizard.switchTargetFields(restoreWizard.isAlternateViewRequestMode());
			}
			restoreWizard.initRestoreLayoutByBackupType(backupType);
			resetRelocationTableAndRefillRelocComboboxes();
		} else {
			restoreWizard.initRestoreLayoutByBackupType(BackupType.PATH);
		}
	}

	/**
	 * Selecting the dump option clears the path flag, sets the dump flag, shows the dump file
	 * target and resets the MS SQL relocation table. Deselection does nothing here.
	 */
	public void dumpFlag_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			restoreWizard.setPathFlag(false);
			restoreWizard.setDumpFlag(true);
			restoreWizard.getStartPage().showTargetDumpfilePanel();
			resetRelocationTableAndRefillRelocComboboxes();
		}
	}

	/**
	 * Forwards the checkbox state to the run-start panel, which enables or disables the delay.
	 */
	private void delayTimeCheckBox_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.DESELECTED) {
			getRunStartPanel().deselectDelay();
		} else if (event.getStateChange() == ItemEvent.SELECTED) {
			getRunStartPanel().selectDelay();
		}
	}

	private void endTimeCheckBox_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.DESELECTED) {
			getRunStartPanel().deselectEndTime();
		} else if (event.getStateChange() == ItemEvent.SELECTED) {
			getRunStartPanel().selectEndTime();
		}
	}

	/**
	 * After the start time changes, the absolute end spinner gets the date the panel returns, a
	 * minimum equal to the start, and a maximum from calculateMaxEndTime.
	 */
	private void startSpinner_itemStateChanged(java.awt.event.ItemEvent event) {
		Calendar startCal = getRunStartPanel().getStartSpinner().getCalendar();
		Date date = getRunStartPanel().changedStartTimeSpinner(startCal);
		getRunStartPanel().getEndTimeAbsSpinner().setDate(date);
		getRunStartPanel().getEndTimeAbsSpinner().setMinDate(startCal);
		getRunStartPanel().getEndTimeAbsSpinner().setMaxDate(getRunStartPanel().calculateMaxEndTime(startCal));
	}

	/**
	 * Copies the absolute end time into the relative end spinner only when the day and year or the
	 * hours and minutes differ. This leaves the relative spinner alone when the two already agree.
	 */
	private void endTimeAbsSpinner_itemStateChanged(java.awt.event.ItemEvent event) {
		Date date = getRunStartPanel().changedEndTimeAbsSpinner();
		Date currentDate = (Date) getRunStartPanel().getEndTimeRelSpinner().getValue();
		boolean b1 = HumanDate.compareDayAndYear(date, currentDate);
		boolean b2 = HumanDate.compareHoursAndMinutes(date, currentDate);
		if (!(b1 && b2)) {
			getRunStartPanel().getEndTimeRelSpinner().setValue(date);
		}
	}

	/**
	 * The "restore always" option only makes sense together with the pre interface. Unticking the
	 * pre interface clears that option and disables it.
	 */
	private void preExe2CBox_itemStateChanged(java.awt.event.ItemEvent event) {
		if (getPrePostPanel().getPreExe2CBox().isSelected()) {
			getPrePostPanel().getRestoreAlwaysCBox().setEnabled(true);
		} else {
			getPrePostPanel().getRestoreAlwaysCBox().setSelected(false);
			getPrePostPanel().getRestoreAlwaysCBox().setEnabled(false);
		}
	}

	/**
	 * Same rule for the post side: "post always" is cleared and disabled while the post interface
	 * is off.
	 */
	private void postExe2CBox_itemStateChanged(java.awt.event.ItemEvent event) {
		if (getPrePostPanel().getPostExe2CBox().isSelected()) {
			getPrePostPanel().getPostAlways2CBox().setEnabled(true);
		} else {
			getPrePostPanel().getPostAlways2CBox().setSelected(false);
			getPrePostPanel().getPostAlways2CBox().setEnabled(false);
		}
	}

	private void fillEOL() {
		// The wizard holds EOL as a long, and the spinner gets the int from Long.intValue, which
		// keeps only the low 32 bits.
		getEolPanel().getEolSpinner().setValue(Long.valueOf(restoreWizard.getEol()).intValue());
	}

	private void fillAreas() {
		// Options und ServerOptions befüllen
		JTextArea restoreOptionsArea = getVerbosePanel().getRestoreOptionsArea();
		// The wizard's text is used when it is not blank or when the wizard marks it as set, so an
		// empty text the user set on purpose is kept. Otherwise the task's options are used, or ""
		// when there is no task.
		if (StringUtils.isNotBlank(restoreWizard.getRestoreOptions()) ||
				restoreWizard.isRestoreOptionsSet()) {
			restoreOptionsArea.setText(restoreWizard.getRestoreOptions());
		} else {
			String option = task != null ? task.getRestoreOptions() : "";
			restoreOptionsArea.setText(option);
		}
		String options = restoreOptionsArea.getText();
		if (StringUtils.isNotBlank(options)) {
			// The greedy leading ".*" makes this pick the last "-v N" in the text. Example: "-v 2
			// -x" selects "2". Because "." does not match a line break, text that spans several
			// lines does not match.
			Pattern pattern = Pattern.compile(".*-v\\s+([0-9]+).*");
			Matcher matcher = pattern.matcher(options);
			if (matcher.matches()) {
				String verboseLevel = matcher.group(1);
				ComboBoxModel<String> model = getVerbosePanel().getVerboseCB().getModel();
				model.setSelectedItem(verboseLevel);
			}
		}
		JTextArea restoreSrvOptionsArea = getVerbosePanel().getRestoreSrvOptionsArea();
		// Server options follow the same rule: the wizard's value if it is set, else the task's
		// value, else empty.
		if (StringUtils.isNotBlank(restoreWizard.getRestoreSrvOptions()) ||
				restoreWizard.isRestoreSrvOptionsSet()) {
			restoreSrvOptionsArea.setText(restoreWizard.getRestoreSrvOptions());
		} else {
			String option = task != null ? task.getRestoreSrvOptions() : "";
			restoreSrvOptionsArea.setText(option);
		}
		// Filter
		getPatternFilterPanel().getFilterPanel().setText(restoreWizard.getRestoreFilter(), null, false);
	}

	/**
	 * Loads the relocation panel with source/target text and the selected datastore. For the
	 * Exchange server types the panel is told to use UTF-8 for the data.
	 */
	private void fillRelocationTable() {
		boolean encodeDataWithUTF8 = false;
		if (restoreWizard.getBackupType() == BackupType.EXCHANGE_SERVER_DAG ||
				restoreWizard.getBackupType() == BackupType.EXCHANGE_SERVER_2007_2010) {
			encodeDataWithUTF8 = true;
		}
		// A given restore task or an existing relocation string from the wizard takes priority.
		// Only when neither applies is a string built from the current selection.
		if (restoreWizard.useGivenRestoreTask || restoreWizard.getRelocationString() != null) {
			String relocSource = restoreWizard.getRelocationString();
			String selectedDS = restoreWizard.getSelectedDatastore();
			getRelocPanel().setText(relocSource, selectedDS, encodeDataWithUTF8);
		} else {
			String relocSource = buildRelocString();
			String selectedDS = restoreWizard.getSelectedDatastore();
			getRelocPanel().setText(relocSource, selectedDS, encodeDataWithUTF8);
		}
	}

	/**
	 * Joins source/target pairs with "==::==" both inside a pair and between pairs. Example:
	 * sources "/a/" and "/b" with target "/t/" give "/a==::==/t==::==/b==::==/t".
	 */
	private String buildRelocString() {
		StringBuilder sbRetVal = new StringBuilder();
		String sourcePath = null;
		String targetPath = null;
		String[] sourcePaths = null;
		String[] targetPaths = null;
		// A full restore gives exactly one pair: the task source and the target path field.
		if (restoreWizard.isFullRestore()) {
			sourcePaths = new String[] { restoreWizard.getTaskSource() };
			targetPaths = new String[] { restoreWizard.getRWComponents().getTfTargetRestorePath().getText() };
		} else {
			sourcePaths = restoreWizard.getRestoreWizardDialog().getRWComponents().getPanelBrowser().getSelectedPathes();
			targetPaths = restoreWizard.getRestoreWizardDialog().getRWComponents().getPanelBrowser().getSelectedPathesWithoutFiles();
		}
		for (int i = 0; i < sourcePaths.length; i++) {
			sourcePath = sourcePaths[i];
			// Exchange types take the target at the same index from the browser's paths without
			// files. All other types use the single target path field for every pair.
			if (restoreWizard.getBackupType().toString().startsWith(BackupType.EXCHANGE_SERVER_2007_2010.toString())) {
				targetPath = targetPaths[i];
			} else {
				targetPath = restoreWizard.getRWComponents().getTfTargetRestorePath().getText();
			}
			// One trailing slash is removed from both source and target before they are joined.
			if (sourcePath.endsWith("/")) {
				sourcePath = sourcePath.substring(0, sourcePath.length() - 1);
			}
			if (targetPath.endsWith("/")) {
				targetPath = targetPath.substring(0, targetPath.length() - 1);
			}
			sbRetVal.append(sourcePath).append("==::==").append(targetPath);
			if (i < sourcePaths.length - 1) {
				sbRetVal.append("==::==");
			}
		}
		return sbRetVal.toString();
	}

	/**
	 * An MS SQL restore that keeps its own type (neither dump nor path) gets source/target items
	 * from the saveset, plus the column-pairing listener. Every other case gets path-based lists,
	 * and the listener is removed.
	 */
	private void fillRelocComboboxes() {
		if (BackupType.MS_SQL_SERVER == backupType &&
				!restoreWizard.isDumpFlag() &&
				!restoreWizard.isPathFlag()) {
			fillRelocForMSSQL();
			((RelocationPanel) getRelocPanel()).getRelocationTableModel().addTableModelListener(relocationTableModelListener);
		} else {
			// The listener is removed so that edits made in path mode are not paired through the
			// MS SQL source/target arrays.
			if (getRelocPanel() instanceof RelocationPanel) {
				((RelocationPanel) getRelocPanel()).getRelocationTableModel().removeTableModelListener(relocationTableModelListener);
			}
			fillPathCB();
			fillReplaceCB();
		}
	}

	/**
	 * Fills the relocation source and target items from the MS SQL saveset data.
	 */
	private void fillRelocForMSSQL() {
		// Sources for the saveset query come from the restore task's selection manager if there is
		// one, otherwise from the browser's selected paths without files.
		String[] pathes = null;
		if (restoreWizard.getRestoreTask() != null) {
			SelFiles selFiles = restoreWizard.getSelFilesManager();
			pathes = selFiles.getSelPathes();
		} else {
			pathes = restoreWizard.getRestoreWizardDialog().getRWComponents().getPanelBrowser().getSelectedPathesWithoutFiles();
		}
		List<String> sourcePaths = new ArrayList<>();
		List<String> targetPaths = new ArrayList<>();
		// When there are no paths, the browser's selected rows are used instead.
		if (pathes == null || pathes.length == 0) {
			Vector<String> vPaths = restoreWizard.getRWComponents().getPanelBrowser().getSelectedRows();
			pathes = vPaths.toArray(new String[vPaths.size()]);
		}
		// For a full restore nothing is queried, so sourceItems and targetItems keep whatever they
		// held before and are passed on to the panel as they are.
		if (!restoreWizard.isFullRestore()) {
			for (String path : pathes) {
				// A leading slash is stripped before the path goes to retrieveSavesetData.
				if (path.startsWith("/")) {
					path = path.substring(1);
				}
				ExeInfo _exeInfo = restoreWizard.mountWorker.retrieveSavesetData(null, null, restoreWizard.getSaveset(), null, path);
				String ret = _exeInfo.getRetVal();
				// The query result is split into lines, and each line is parsed as one
				// RelocMSSqlInfo entry. Lines that fail isValid are skipped.
				StringTokenizer st = new StringTokenizer(ret, "\n");
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					RelocMSSqlInfo relocMSSqlInfo = new RelocMSSqlInfo(token);
					if (relocMSSqlInfo.isValid()) {
						String type = relocMSSqlInfo.getType();
						// Only entries whose type is exactly "r" or "l" become relocation pairs.
						if (type.matches("[rl]")) {
							sourcePaths.add(relocMSSqlInfo.getSourceItem());
							targetPaths.add(relocMSSqlInfo.getTargetItem());
						}
					}
				}
				// The lists collect entries across all paths, so after the last path the arrays
				// hold the pairs from every queried path, in query order.
				sourceItems = sourcePaths.toArray(new String[sourcePaths.size()]);
				targetItems = targetPaths.toArray(new String[targetPaths.size()]);
			}
		}
		getRelocPanel().setSourcePathes(sourceItems);
		getRelocPanel().setTargetPathes(targetItems);
	}

	/**
	 * setzt die Vorbelegung der RadioButtons DumpFlag, AsPath und useRelocation
	 */
	private void setRadioButtons() {
		// Sets up the relocation and restore-type radio buttons from the wizard. Later statements
		// override earlier ones, so the switch at the end decides the final restore-type
		// selection.
		boolean useRelocation = restoreWizard.isUseRelocation();
		getRelocPanel().getReductionRB().setSelected(useRelocation);
		getRelocPanel().setEnableComponent(useRelocation);
		if (getBackupTypePanel().getDumpFlagRB().isVisible() || restoreWizard.isDumpFlag()) {
			getBackupTypePanel().getDumpFlagRB().setSelected(true);
		} else if (getBackupTypePanel().getPathRB().isVisible()) {
			getBackupTypePanel().getPathRB().setSelected(restoreWizard.isPathFlag());
		}
		// A PATH backup can only be restored as a path: that button is selected, its tooltip is
		// removed, and the "as backup type" button is hidden.
		if (BackupType.PATH.equals(backupType)) {
			getBackupTypePanel().getPathRB().setSelected(true);
			getBackupTypePanel().getPathRB().setToolTipText(null);
			getBackupTypePanel().getResultsBackupTypeRB().setVisible(false);
		}
		// The path button is visible when the wizard offers restore-as-path, and always for PATH
		// backups.
		if (restoreWizard.isShowRestoreAsPath()) {
			getBackupTypePanel().getPathRB().setVisible(true);
		} else {
			if (BackupType.PATH.equals(backupType)) {
				getBackupTypePanel().getPathRB().setVisible(true);
			} else {
				getBackupTypePanel().getPathRB().setVisible(false);
			}
		}
		getBackupTypePanel().getDumpFlagRB().setSelected(restoreWizard.isDumpFlag());
		// When files are chosen for an Exchange 2007/2010 backup with sub type 2013, the "as
		// backup type" option is disabled.
		if (restoreWizard.getRWComponents().getRbFiles().isSelected() &&
				BackupType.EXCHANGE_SERVER_2007_2010.equals(restoreWizard.getBackupType()) &&
				restoreWizard.getSubBackupType() != null &&
				BackupSubType.EXCHANGE_2013.equals(restoreWizard.getSubBackupType())) {
			getBackupTypePanel().getResultsBackupTypeRB().setEnabled(false);
		}

		if (backupType != null) {
			if (!BackupType.PATH.equals(backupType)) {
				// Non-PATH types show their own name as the label. Netware types start with that
				// button selected.
				getBackupTypePanel().getResultsBackupTypeRB().setText(backupType.toString());
				if (backupType != null && backupType.isNetware()) {
					getBackupTypePanel().getResultsBackupTypeRB().setSelected(true);
				}
			}
			// For a PATH backup, AS_BACKUP_TYPE from the wizard is shown as AS_PATH, since the
			// type and the path mean the same thing there.
			ResultsBackupType parentResultsBackupType = restoreWizard.getResultsBackupType();
			if (backupType == BackupType.PATH &&
					parentResultsBackupType == ResultsBackupType.AS_BACKUP_TYPE) {
				parentResultsBackupType = ResultsBackupType.AS_PATH;
			}
			switch (parentResultsBackupType) {
			case AS_PATH:
				getBackupTypePanel().getPathRB().setSelected(true);
				break;
			case AS_BACKUP_TYPE:
				// AS_BACKUP_TYPE still shows the dump button when the wizard's dump flag is set.
				if (restoreWizard.isDumpFlag()) {
					getBackupTypePanel().getDumpFlagRB().setSelected(true);
				} else {
					getBackupTypePanel().getResultsBackupTypeRB().setSelected(true);
				}
				break;
			case AS_DUMP:
				getBackupTypePanel().getDumpFlagRB().setSelected(true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Fills the relocation source list. It uses selected paths when there are any, otherwise
	 * selected rows or the target path, and then applies Exchange decoding and UNC adjustments.
	 */
	private void fillPathCB() {
		String method = "fillPathCB";
		// For vSphere the text in the target path field replaces the wizard's target path.
		String restorePath = restoreWizard.getTargetPath();
		if (BackupType.VM_WARE_VSPHERE.equals(restoreWizard.getBackupType())) {
			restorePath = restoreWizard.getRWComponents().getTfTargetRestorePath().getText();
		}
		String[] pathes = null;
		if (restoreWizard.getRestoreTask() != null) {
			SelFiles selFiles = restoreWizard.getSelFilesManager();
			pathes = selFiles.getSelPathes();
		} else {
			pathes = restoreWizard.getRestoreWizardDialog().getRWComponents().getPanelBrowser().getSelectedPathesWithoutFiles();
		}
		String[] items = null;
		boolean uncPath = false;
		// Selected paths are expanded into combo items by PathComboBoxItems. The UNC check below
		// happens only when there are no selected paths.
		if (pathes != null && pathes.length != 0) {
			PathComboBoxItems pathComboBoxItems = new PathComboBoxItems(pathes);
			items = pathComboBoxItems.getItems();
		} else {
			if (restorePath.matches("//.*")) {
				uncPath = true;
			}
			if (!restoreWizard.isFullRestore()) {
				List<String> paths = new ArrayList<>();
				// Each selected row is expanded separately and the results are merged in
				// first-seen order, without duplicates.
				for (String path : restoreWizard.getRWComponents().getPanelBrowser().getSelectedRows()) {
					PathComboBoxItems pathComboBoxItems = new PathComboBoxItems(path, !restoreWizard.isMountSavesetFlag());
					for (String str : pathComboBoxItems.getItems()) {
						if (!paths.contains(str)) {
							paths.add(str);
						}
					}
				}
				items = paths.toArray(new String[paths.size()]);
			} else {
				PathComboBoxItems pathComboBoxItems = new PathComboBoxItems(restorePath);
				items = pathComboBoxItems.getItems();
				Vector<String> selectedPaths = restoreWizard.getRWComponents().getPanelBrowser().getSelectedRows();
				// When the number of selected rows differs from the number of items, each VMDK
				// file that is among the selected rows is listed as "VMDK" plus its index.
				// Example: a selected second VMDK becomes "VMDK1".
				if (selectedPaths != null &&
						items != null &&
						selectedPaths.size() != items.length) {
					List<String> vmdks = restoreWizard.getVMDKFiles();
					if (vmdks != null && !vmdks.isEmpty()) {
						List<String> paths = new ArrayList<>();
						for (int i = 0; i < vmdks.size(); i++) {
							String p = vmdks.get(i);
							if (selectedPaths.contains(p) && !paths.contains(p)) {
								paths.add("VMDK" + i);
							}
						}
						items = paths.toArray(new String[paths.size()]);
					}
				}
			}
		}
		// Exchange items are URL-decoded as UTF-8. If the charset is not supported, the loop stops
		// and the items stay as they are, with the failure logged.
		if (backupType.isExchangeServer()) {
			try {
				for (int i = 0; i < items.length; i++) {
					items[i] = java.net.URLDecoder.decode(items[i], "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				log.warn(method, LogGroup.ERROR, "Decode restorePath with 'UTF-8' failed (" + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()) + ")");
			}
		}
		if (uncPath) {
			for (int i = 0; i < items.length; i++) {
				String str = items[i];
				// A "$" in a UNC item gets a backslash in front of it. Example: "//srv/c$" becomes
				// "//srv/c\$". Items that do not start with "//" get a leading "/".
				str = str.replaceAll("\\$", "\\\\\\$");
				if (!str.startsWith("//")) {
					str = "/" + str;
				}
				items[i] = str;
			}
		}
		getRelocPanel().setSourcePathes(items);
	}

	/**
	 * Fills the relocation target list from the target path field, or from the existing recovery
	 * database field when that panel is visible.
	 */
	private void fillReplaceCB() {
		String restorePath = restoreWizard.getRWComponents().getTfTargetRestorePath().getText();
		// Backslashes become forward slashes first, so a Windows UNC path such as "\\srv\x" is
		// detected as starting with "//".
		restorePath = restorePath.replaceAll("\\\\", "/");
		boolean uncPath = false;
		if (restorePath.matches("//.*")) {
			uncPath = true;
		}
		// The UNC flag is still taken from the target path field even when the recovery database
		// text replaces the path.
		if (restoreWizard.getRestoreWizardDialog().getRWComponents().getTargetPanel().getTargetDBRecoveryPanelNB().isVisible()) {
			restorePath = restoreWizard.getRestoreWizardDialog().getRWComponents().getTargetPanel().getTfToExistingRecoveryDBs().getText();
		}
		// The second argument is true unless the saveset is mounted, and it changes how
		// PathComboBoxItems splits the path.
		PathComboBoxItems pathComboBoxModel = new PathComboBoxItems(restorePath, !restoreWizard.isMountSavesetFlag());
		String[] items = pathComboBoxModel.getItems();
		if (uncPath) {
			for (int i = 0; i < items.length; i++) {
				String str = items[i];
				if (!str.startsWith("//")) {
					str = "/" + str;
				}
				items[i] = str;
			}
		}
		getRelocPanel().setTargetPathes(items);
	}

	/**
	 * überträgt die Pre/Post-Einstellungen in die CheckBoxen.
	 *
	 * @param rPrePost
	 *            Objekt welches die Pre/Post-Informationen hält
	 */
	private void rPrePostStringToCheckboxes(PrePost rPrePost) {
		// The "restore always" box holds the flag for running despite a pre error. The "post
		// always" box holds the flag for running post despite a backup error.
		getPrePostPanel().getPreExe2CBox().setSelected(rPrePost.isActivatePreInterface());
		getPrePostPanel().getRestoreAlwaysCBox().setSelected(rPrePost.isExecuteBackupDespitePreError());
		getPrePostPanel().getPostExe2CBox().setSelected(rPrePost.isActivatePostInterface());
		getPrePostPanel().getPostAlways2CBox().setSelected(rPrePost.isExecutePostDespiteBackupError());
	}

	/**
	 * liest die CheckBoxen aus und liefert ein PrePost-Objekt zurück.
	 *
	 * @return die Pre/Post-Einstellungen
	 */
	private PrePost rPrePostCheckboxesToString() {
		// Builds a new PrePost from the four checkboxes. It mirrors rPrePostStringToCheckboxes.
		PrePost sb = new PrePost();
		sb.setActivatePreInterface(getPrePostPanel().getPreExe2CBox().isSelected());
		sb.setExecuteBackupDespitePreError(getPrePostPanel().getRestoreAlwaysCBox().isSelected());
		sb.setActivatePostInterface(getPrePostPanel().getPostExe2CBox().isSelected());
		sb.setExecutePostDespiteBackupError(getPrePostPanel().getPostAlways2CBox().isSelected());
		return sb;
	}

	/**
	 * Collects every tab's values, hands them to the wizard in one transferRestoreOptions call,
	 * and then checks the relocation rows. It returns false if any row has only one side filled,
	 * so that OK keeps the dialog open.
	 */
	private boolean doApplyOptions() {
		boolean success = true;

		String option = "";
		String srvOption = "";
		PrePost rprepost = rPrePostCheckboxesToString();
		String relocationString = "";
		String filter = "";
		long eol = 0L;

		// option konstruieren

		JTextArea restoreOptionsArea = getVerbosePanel().getRestoreOptionsArea();
		if (restoreOptionsArea.getText() != null) {
			option = restoreOptionsArea.getText();
		}

		JTextArea restoreSrvOptionsArea = getVerbosePanel().getRestoreSrvOptionsArea();
		if (restoreSrvOptionsArea.getText() != null) {
			srvOption = restoreSrvOptionsArea.getText();
		}

		relocationString = getRelocPanel().getText();
		filter = getPatternFilterPanel().getFilterPanel().getText();

		ResultsBackupType resultsBackupType = null;

		// resultsBackupType stays null when none of the three restore-type buttons is selected.
		if (getBackupTypePanel().getResultsBackupTypeRB().isSelected()) {
			resultsBackupType = ResultsBackupType.AS_BACKUP_TYPE;
		} else if (getBackupTypePanel().getDumpFlagRB().isSelected()) {
			resultsBackupType = ResultsBackupType.AS_DUMP;
		} else if (getBackupTypePanel().getPathRB().isSelected())
			resultsBackupType = ResultsBackupType.AS_PATH;

		// The EOL spinner value is taken as an Integer. A null value leaves eol at 0.
		Integer value = (Integer) getEolPanel().getEolSpinner().getValue();
		if (value != null)
			eol = value.longValue();

		// A null pathFlag means "not given": for non-PATH types it stays null while the path
		// button is hidden.
		Boolean pathFlag = null;
		boolean dumpFlag;

		// For PATH backups the path flag comes from the wizard's "to original target" button, not
		// from this dialog.
		if (backupType == BackupType.PATH) {
			dumpFlag = getBackupTypePanel().getDumpFlagRB().isSelected();
			pathFlag = new Boolean(restoreWizard.getRWComponents().getRbToOriginalTarget().isSelected());
		} else {
			dumpFlag = getBackupTypePanel().getDumpFlagRB().isSelected();
			if (getBackupTypePanel().getPathRB().isVisible())
				pathFlag = new Boolean(getBackupTypePanel().getPathRB().isSelected());
		}

		boolean useReduction = getRelocPanel().getReductionRB().isSelected();

		boolean completeRbIsSelected = getVerbosePanel().getCompleteRB().isSelected();
		boolean notCompleteRbIsSelected = getVerbosePanel().getNotCompleteRB().isSelected();
		boolean diskinfoRbIsSelected = getVerbosePanel().getDiskinfoRB().isSelected();
		boolean generationCbIsSelected = getVerbosePanel().getGenerationCB().isSelected();

		// A delay and a lifetime are sent only when their checkbox is ticked; otherwise they are
		// null. The start time may be null if getStart could not read it.
		StartDto startDto = new StartDto();
		Date startTime = getStart();
		startDto.setStartTime(startTime);
		Long duration = null;
		if (getRunStartPanel().getDelayTimeCheckBox().isSelected()) {
			duration = getRunStartPanel().getDelayTimeMinutes();
		}
		startDto.setDuration(duration);
		Long lifeTime = null;
		if (getRunStartPanel().getEndTimeCheckBox().isSelected()) {
			lifeTime = getRunStartPanel().getRelEndTimeMinutes();
		}
		startDto.setLifeTime(lifeTime);
		String followUp = getRunStartPanel().getFollowUpContent().getText();
		// An empty follow-up text is sent as null.
		if (followUp.equals("")) {
			followUp = null;
		}
		startDto.setFollowUp(followUp);
		// The options are transferred before the relocation rows are checked, so a failed check
		// only keeps the dialog open; the values are already in the wizard.
		restoreWizard.transferRestoreOptions(option, srvOption, rprepost, relocationString, filter, useReduction, resultsBackupType, eol, dumpFlag, pathFlag, completeRbIsSelected, notCompleteRbIsSelected, diskinfoRbIsSelected, generationCbIsSelected, startDto);
		if (getRelocPanel().getReductionRB().isSelected()) {
			int tableSize = getRelocPanel().getRelocationTable().getRowCount();
			for (int i = 0; i < tableSize; i++) {
				String source = (String) getRelocPanel().getRelocationTable().getValueAt(i, 0);
				String target = (String) getRelocPanel().getRelocationTable().getValueAt(i, 2);
				// Rows with both sides blank are ignored. A row with one blank side switches to
				// the relocation tab, focuses the table and selects that row, with column 0 for a
				// missing source and column 1 for a missing target.
				if (!(StringUtils.isBlank(source) && StringUtils.isBlank(target))) {
					if (StringUtils.isBlank(source)) {
						if (backupType == BackupType.VM_WARE_VSPHERE) {
							tabbedPane.setSelectedComponent((VSRelocationPanel) getRelocPanel());
						} else {
							tabbedPane.setSelectedComponent((RelocationPanel) getRelocPanel());
						}
						getRelocPanel().getRelocationTable().requestFocus();
						getRelocPanel().getRelocationTable().getSelectionModel().setSelectionInterval(i, i);
						getRelocPanel().getRelocationTable().getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
						success = false;
					} else if (StringUtils.isBlank(target)) {
						if (backupType == BackupType.VM_WARE_VSPHERE) {
							tabbedPane.setSelectedComponent((VSRelocationPanel) getRelocPanel());
						} else {
							tabbedPane.setSelectedComponent((RelocationPanel) getRelocPanel());
						}
						getRelocPanel().getRelocationTable().requestFocus();
						getRelocPanel().getRelocationTable().getSelectionModel().setSelectionInterval(i, i);
						getRelocPanel().getRelocationTable().getColumnModel().getSelectionModel().setSelectionInterval(1, 1);
						success = false;
					}
				}
			}

		}
		return success;
	}

	/**
	 * Routes button clicks to the Cancel and OK handlers by source identity.
	 */
	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == Cancel)
				Cancel_actionPerformed(event);
			else if (object == OK)
				OK_actionPerformed(event);
		}
	}

	/**
	 * Cancel saves the bounds and closes the dialog without passing anything to the wizard. Any
	 * exception is swallowed.
	 */
	private void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * The dialog stays open when doApplyOptions reports an incomplete relocation row, so the user
	 * can fix the selected cell.
	 */
	void OK_actionPerformed(java.awt.event.ActionEvent event) {
		boolean success = doApplyOptions();
		if (!success) {
			return;
		}
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Reacts only to events from this dialog: opening starts the deferred fill, and closing saves
	 * the bounds and disposes.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RWExpertOptsDialog.this)
				ExpertOptsDialog_windowOpened(event);
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RWExpertOptsDialog.this)
				ExpertOptsDialog_windowClosing(event);
		}
	}

	private void ExpertOptsDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			// The fill runs in a later event-queue task, after the open event has finished, while
			// the tab pane shows a wait cursor.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					fillAreas();
					fillEOL();
					// The relocation lists are filled before the table, so that the list items
					// already exist when fillRelocationTable sets the table text.
					fillRelocComboboxes();
					fillRelocationTable();
					setRadioButtons();
					// The item listeners are registered only after setRadioButtons and the other
					// fills, so the selections made while filling do not run the handlers that
					// change the wizard's flags and layout.
					addComponentsToItemListener();
					Clients host = (Clients) restoreWizard.getTargetNodeCBModel().getSelectedItem();
					// Browser data for relocation is set only when a target client is selected.
					if (host != null) {
						getRelocPanel().setBrowserData(window, host.getName(), dbConnection, restoreWizard);
					}
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		} catch (Exception ex) {
		}
	}

	/**
	 * Each call adds another registration of lSymItem, so a second call would make every handler
	 * run twice per event.
	 */
	protected void addComponentsToItemListener() {
		// Listener hinzufügen
		getVerbosePanel().getVerboseCB().addItemListener(lSymItem);
		getRelocPanel().getNoReductionRB().addItemListener(lSymItem);
		getPrePostPanel().getPreExe2CBox().addItemListener(lSymItem);
		getPrePostPanel().getPostExe2CBox().addItemListener(lSymItem);
		getBackupTypePanel().getPathRB().addItemListener(lSymItem);
		getBackupTypePanel().getResultsBackupTypeRB().addItemListener(lSymItem);
		getBackupTypePanel().getDumpFlagRB().addItemListener(lSymItem);
	}

	/**
	 * Closing the window saves the bounds like Cancel does and passes nothing to the wizard.
	 */
	private void ExpertOptsDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
		try {
			dispose();
		} catch (Exception ex) {
		}
	}

	private void doDisposeAction() {
		Placer.saveBounds(this);
	}

	private void noReductionRB_itemStateChanged(java.awt.event.ItemEvent event) {
		// The relocation widgets are enabled only while "no reduction" is not selected.
		boolean enabled = event.getStateChange() != ItemEvent.SELECTED;
		getRelocPanel().setEnableComponent(enabled);
	}

	/**
	 * Each panel getter creates its panel on first use and returns the same instance afterwards,
	 * so the identity checks in the dispatchers stay valid.
	 */
	private RWVerbosePanel getVerbosePanel() {
		if (verbosePanel == null) {
			verbosePanel = new RWVerbosePanel();
		}
		return verbosePanel;
	}

	/**
	 * The panel class is chosen on first call from the backup type and the single-file flag. The
	 * casts elsewhere in this class depend on that choice.
	 */
	private IRelocationPanel getRelocPanel() {
		if (iRelocPanel == null) {
			if (backupType == BackupType.VM_WARE_VSPHERE && !restoreWizard.isVMSingleFileRestore()) {
				iRelocPanel = new VSRelocationPanel();
			} else {
				iRelocPanel = new RelocationPanel();
			}
		}
		return iRelocPanel;
	}

	private RWPatternFilterPanel getPatternFilterPanel() {
		if (filterPanel == null) {
			filterPanel = new RWPatternFilterPanel(restoreWizard.getRWComponents());
		}
		return filterPanel;
	}

	private RWPrePostPanel getPrePostPanel() {
		if (prePostPanel == null) {
			prePostPanel = new RWPrePostPanel();
		}
		return prePostPanel;
	}

	private RWEolPanel getEolPanel() {
		if (eolPanel == null) {
			eolPanel = new RWEolPanel();
		}
		return eolPanel;
	}

	private RWBackupTypePanel getBackupTypePanel() {
		if (backupTypePanel == null) {
			backupTypePanel = new RWBackupTypePanel();
		}
		return backupTypePanel;
	}

	/**
	 * The panel is built with the connection held at its first call; the base constructor sets
	 * that connection before this is first called.
	 */
	private RunStartPanel getRunStartPanel() {
		if (runStartPanel == null) {
			runStartPanel = new RunStartPanel(dbConnection);
		}
		return runStartPanel;
	}

	public String getTitleOfActiveTab() {
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}

	/**
	 * Selects either the reduction or the no-reduction button. Selecting "no reduction" after the
	 * listeners are registered also disables the relocation widgets.
	 */
	public void setRelocation(boolean b) {
		if (b) {
			getRelocPanel().getReductionRB().setSelected(true);
		} else {
			getRelocPanel().getNoReductionRB().setSelected(true);
		}
	}

	/**
	 * Returns the spinner's start time converted to server time, with the seconds set to zero.
	 * Example: 10:15:42 becomes 10:15:00.
	 */
	private Date getStart() {

		// The calendar comes from the connection, so its time zone and locale are the
		// connection's.
		GregorianCalendar start = dbConnection.getCalendar();

		try {
			Date d = getRunStartPanel().getStartSpinner().getDate();
			start.setTime(dbConnection.getAccess().serverTime(d));
		} catch (Exception exc) {
			JXOptionPane.showMessageDialog(this, I18n.get("Error.WrongDateFormat"), sTitle, JOptionPane.INFORMATION_MESSAGE);
			getRunStartPanel().getStartSpinner().requestFocus();

			return null;
		}

		start.set(GregorianCalendar.SECOND, 0);
		return start.getTime();
	}

	/**
	 * Routes spinner change events for the relative end time and the delay to their handlers.
	 */
	private class SymChangeListener implements javax.swing.event.ChangeListener {
		@Override
		public void stateChanged(javax.swing.event.ChangeEvent event) {
			Object object = event.getSource();
			if (object == getRunStartPanel().getEndTimeRelSpinner()) {
				endTimeRelSpinner_stateChanged(event);
			} else if (object == getRunStartPanel().getDelayTimeSpinner()) {
				delayTimeSpinner_stateChanged(event);
			}
		}
	}

	/**
	 * The counterpart of endTimeAbsSpinner_itemStateChanged: the absolute end spinner is updated
	 * only when its date differs in day and year or in hours and minutes.
	 */
	private void endTimeRelSpinner_stateChanged(javax.swing.event.ChangeEvent event) {
		Date date = getRunStartPanel().changedEndTimeRelSpinner();
		Date currentDate = getRunStartPanel().getEndTimeAbsSpinner().getDate();
		boolean b1 = HumanDate.compareDayAndYear(date, currentDate);
		boolean b2 = HumanDate.compareHoursAndMinutes(date, currentDate);
		if (!(b1 && b2)) {
			getRunStartPanel().getEndTimeAbsSpinner().setDate(date);
		}
	}

	/**
	 * The delay spinner's new value is handled entirely by the run-start panel.
	 */
	private void delayTimeSpinner_stateChanged(javax.swing.event.ChangeEvent event) {
		getRunStartPanel().changedDelayTimeSpinner();
	}
}
