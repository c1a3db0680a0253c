/*
 * Holds the restore wizard's panels, building each one the first time its getter is called and
 * returning that same instance afterwards. Most public getters reach into one of these panels and
 * return a single widget from it, so callers get a control without knowing which panel owns it.
 * Asking for any widget therefore builds its owning panel as a side effect. The target controls
 * are the exception: they come from a TargetCardPanel that must be handed in through
 * setTargetCardPanel first, or those getters throw. A few controls are built here directly, and
 * the observable query is shared through a static field.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.StyledLabel;
import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.PrintButton;
import de.dorrora.sesam.gui.client.browsernew.PanelBrowser;
import de.dorrora.sesam.gui.client.wizard.panels.R2TextFieldPanel;
import de.dorrora.sesam.gui.client.wizard.panels.RWJPanel4;
import de.dorrora.sesam.gui.client.wizard.panels.RWSearchPanel;
import de.dorrora.sesam.gui.client.wizard.panels.TaskPageControllerPanel;
import de.dorrora.sesam.gui.client.wizard.panels.TasksTable;
import de.dorrora.sesam.gui.client.wizard.panels.VMTaskPageControllerPanel;
import de.dorrora.sesam.gui.client.wizard.search.ObservableQuery;
import de.dorrora.sesam.gui.client.wizard.search.StringObserver;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.model.Savesets;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.table.ToolTipSortableTable;
import de.dorrora.swing.table.ToolTipTreeTable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Component holder with lazily created panels and their components.
 *
 */
public class RWComponents {
	/**
	 * Initialised with the field so that the constructor can already log through it.
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	// the various cards
	private SelectionRBPanelNB selectionRBPanel = null;
	/**
	 * Each panel field stays null until its getter first runs. From then on that getter returns
	 * the same object, so every widget getter that goes through it shares that one panel's state.
	 */
	private ClassicFilterPanelNB classicFilterPanel = null;
	private LuceneFilterPanelNB luceneFilterPanel = null;
	private HandleIndexRBPanelNB handleIndexRBPanel = null;
	private InformIndexPanelNB informIndexPanel = null;
	private HitsTablePanelNB hitsTablePanel = null;
	private RWSearchPanel rwSearchPanel = null;
	private RWJPanel4 rwJPanel4 = null;
	private TaskPageControllerPanel rwTaskPageControllerPanel = null;
	private VMTaskPageControllerPanel rwVMTaskPageControllerPanel = null;
	private RWUpperPanel4NB upperPanel4 = null;
	private RWUpperPanel5NB upperPanel5 = null;
	private RestoreTaskNamePanel restoreTaskNamePanel = null;
	private CBAndUsedMediaPanelNB cBAndUsedMediaPanel = null;
	private R2TextFieldPanel r2TextFieldPanel = null;

	private FlexiPanelNB flexiPanel = null;

	/**
	 * This method initializes an instance of RWComponents
	 * 
	 */
	public RWComponents() {
		// No panel is built at construction; each one is built on demand by the getters below.
		sesamLogger.debug("Initiating the class RWComponents");
	}

	protected SelectionRBPanelNB getSelectionRBPanel() {
		// The panel is built only on the first call; later calls return the cached panel, so
		// values typed into its fields survive repeated lookups.
		if (selectionRBPanel == null) {
			selectionRBPanel = new SelectionRBPanelNB();
		}
		return selectionRBPanel;
	}

	protected ClassicFilterPanelNB getClassicFilterPanel() {
		if (classicFilterPanel == null) {
			classicFilterPanel = new ClassicFilterPanelNB();
		}
		return classicFilterPanel;
	}

	/**
	 * Backs the search list, the info, status and search text fields and the pattern-search and
	 * reset buttons, so calling any of those getters builds this panel.
	 */
	protected RWSearchPanel getRWSearchPanel() {
		if (rwSearchPanel == null) {
			rwSearchPanel = new RWSearchPanel();
		}
		return rwSearchPanel;
	}

	public LuceneFilterPanelNB getLuceneFilterPanel() {
		if (luceneFilterPanel == null) {
			luceneFilterPanel = new LuceneFilterPanelNB();
		}
		return luceneFilterPanel;
	}

	protected HandleIndexRBPanelNB getHandleIndexRBPanel() {
		if (handleIndexRBPanel == null) {
			handleIndexRBPanel = new HandleIndexRBPanelNB();
		}
		return handleIndexRBPanel;
	}

	public InformIndexPanelNB getInformIndexPanel() {
		if (informIndexPanel == null) {
			informIndexPanel = new InformIndexPanelNB();
		}
		return informIndexPanel;
	}

	/**
	 * Uses the same field as the public getHitsTablePanelNB, so whichever of the two runs first
	 * builds the panel and both then return that one instance.
	 */
	private HitsTablePanelNB getHitsTablePanel() {
		if (hitsTablePanel == null) {
			hitsTablePanel = new HitsTablePanelNB();
		}
		return hitsTablePanel;
	}

	/**
	 * Owns the panel browser, the search button, the files and alternate-view radio buttons and
	 * the mail view button group; asking for any of them builds this panel.
	 */
	protected RWJPanel4 getJPanel4() {
		if (rwJPanel4 == null) {
			rwJPanel4 = new RWJPanel4();
		}
		return rwJPanel4;
	}

	protected TaskPageControllerPanel getTaskPageControllerPanel() {
		if (rwTaskPageControllerPanel == null) {
			rwTaskPageControllerPanel = new TaskPageControllerPanel();
		}
		return rwTaskPageControllerPanel;
	}

	public VMTaskPageControllerPanel getVMTaskPageControllerPanel() {
		if (rwVMTaskPageControllerPanel == null) {
			rwVMTaskPageControllerPanel = new VMTaskPageControllerPanel();
		}
		return rwVMTaskPageControllerPanel;
	}

	/**
	 * Supplies the selected-task table, the path text field and its label.
	 */
	protected RWUpperPanel4NB getRWUpperPanel4() {
		if (upperPanel4 == null) {
			upperPanel4 = new RWUpperPanel4NB();
		}
		return upperPanel4;
	}

	protected RWUpperPanel5NB getRWUpperPanel5() {
		if (upperPanel5 == null) {
			upperPanel5 = new RWUpperPanel5NB();
		}
		return upperPanel5;
	}

	public RestoreTaskNamePanel getRestoreTaskNamePanel() {
		if (restoreTaskNamePanel == null) {
			restoreTaskNamePanel = new RestoreTaskNamePanel();
		}
		return restoreTaskNamePanel;
	}

	public R2TextFieldPanel getR2TextFieldPanel() {
		if (r2TextFieldPanel == null) {
			r2TextFieldPanel = new R2TextFieldPanel();
		}
		return r2TextFieldPanel;
	}

	public HitsTablePanelNB getHitsTablePanelNB() {
		if (hitsTablePanel == null) {
			hitsTablePanel = new HitsTablePanelNB();
		}
		return hitsTablePanel;
	}

	/**
	 * Provides the interface, restore drive, target ID, target node and used-media combo boxes,
	 * the preferred media pool box and the expert and memory buttons.
	 */
	public CBAndUsedMediaPanelNB getCBAndUsedMediaPanel() {
		if (cBAndUsedMediaPanel == null) {
			cBAndUsedMediaPanel = new CBAndUsedMediaPanelNB();
		}
		return cBAndUsedMediaPanel;
	}

	public FlexiPanelNB getFlexiPanel() {
		if (flexiPanel == null) {
			flexiPanel = new FlexiPanelNB();
		}
		return flexiPanel;
	}

	// companions
	public PanelBrowser getPanelBrowser() {
		// Builds RWJPanel4 first if needed, then returns the browser that panel holds.
		return getJPanel4().getPanelBrowser();
	}

	public JList getSearchList() {
		return getRWSearchPanel().getSearchList();
	}

	public SortableTable getHitsTable() {
		return getHitsTablePanel().getHitsTable();
	}

	public PropertyTable getPropertyTable() {
		return getHitsTablePanel().getPropertyTable();
	}

	public PropertyTableModel<?> getPropertyTableModel() {
		return getHitsTablePanel().getPropertyTableModel();
	}

	public ToolTipSortableTable getSelectedTaskTable() {
		return getRWUpperPanel4().getSelectedTaskTable();
	}

	public ToolTipSortableTable getSelectedTaskTable2() {
		return getRWUpperPanel5().getSelectedTaskTable2();
	}

	/**
	 * Built lazily by getTasksTable like the panels, but left package-visible. It is handed out as
	 * a ToolTipTreeTable, which TasksTable must extend for the return to compile.
	 */
	TasksTable tasksTable = null;

	public ToolTipTreeTable getTasksTable() {
		if (tasksTable == null) {
			tasksTable = new TasksTable();
		}
		return tasksTable;
	}

	public StyledLabel getLabelHitResult() {
		return getHitsTablePanel().getLabelHitResult();
	}

	// companions
	public JTextField getSearchPatternTextField() {
		return this.getClassicFilterPanel().getSearchPatternTextField();
	}

	public JTextField getSourceTextField() {
		return this.getClassicFilterPanel().getSourceTextField();
	}

	public JTextField getTextFieldFilename() {
		return this.getLuceneFilterPanel().getTextFieldFilename();
	}

	public JTextField getPathTextField() {
		return this.getRWUpperPanel4().getPathTextField();
	}

	public JLabel getLabelPath() {
		return this.getRWUpperPanel4().getLabelPath();
	}

	public JTextField getInfoTextField() {
		return this.getRWSearchPanel().getInfoTextField();
	}

	public JTextField getStatusTextField() {
		return this.getRWSearchPanel().getStatusTextField();
	}

	public JTextField getSearchTextField() {
		return this.getRWSearchPanel().getSearchTextField();
	}

	public JTextField getTargetRestorePath() {
		// Goes through the supplied target card panel, so this throws NullPointerException until
		// setTargetCardPanel has been given a non-null panel. The same holds for every target
		// path, mail, recovery-database and VM getter below.
		return this.getTargetCardPanel().getTargetPathPanelNB().getRestorePath();
	}

	public JTextField getNewMailFolder() {
		return this.getTargetCardPanel().getTargetMailPanelNB().getNewMailFolder();
	}

	public JTextField getNewMailUser() {
		return this.getTargetCardPanel().getTargetMailPanelNB().getNewMailUser();
	}

	public JTextField getR2TextField() {
		return this.getR2TextFieldPanel().getR2TextField();
	}

	public JTextField getRTaskName() {
		return this.getRestoreTaskNamePanel().getRTaskName();
	}

	public JTextField getComment() {
		return this.getRestoreTaskNamePanel().getComment();
	}

	// companions
	// JCheckBox
	public JCheckBox getCbShowAllResults() {
		return this.getClassicFilterPanel().getCbShowAllResults();
	}

	public JCheckBox getCheckBoxDateRange() {
		return this.getLuceneFilterPanel().getCheckBoxDateRange();
	}

	public JCheckBox getDeepCB() {
		return this.getTargetCardPanel().getTargetPathPanelNB().getDeepCB();
	}

	public JButton getCliBroButton() {
		return this.getTargetCardPanel().getTargetPathPanelNB().getCliBroButton();
	}

	/**
	 * Belongs to no panel: it is built bare here, with no text or listeners, and whoever places it
	 * must set those up.
	 */
	private JCheckBox generationCB = null;

	public JCheckBox getShadowGenerationCB() {
		if (generationCB == null) {
			generationCB = new JCheckBox();
		}
		return generationCB;
	}

	public JCheckBox getBrokenBackupsCB() {
		// The broken-backups, generation-restore, as-path, disaster-restore, hide-migrated and
		// complete-restore check boxes all live on the task page controller panel, which the first
		// such call builds.
		return this.getTaskPageControllerPanel().getBrokenBackupsCB();
	}

	public JCheckBox getGenRestoreCB() {
		return this.getTaskPageControllerPanel().getGenRestoreCB();
	}

	public JCheckBox getAsPathCB() {
		return this.getTaskPageControllerPanel().getAsPathCB();
	}

	public JCheckBox getAttachToVMCb() {
		// The attach and mount check boxes come from the separate VM task page controller panel,
		// not from the ordinary task page controller.
		return this.getVMTaskPageControllerPanel().getAttachToVMCb();
	}

	public JCheckBox getMountToVMCb() {
		return this.getVMTaskPageControllerPanel().getMountToVM();
	}

	public JCheckBox getDisasterRestoreCB() {
		return this.getTaskPageControllerPanel().getDisasterRestoreCB();
	}

	public JCheckBox getHideMigratedCB() {
		return this.getTaskPageControllerPanel().getHideMigratedCB();
	}

	public JCheckBox getCompleteRestoreOfSelectedTaskCB() {
		return this.getTaskPageControllerPanel().getCompleteRestoreOfSelectedTaskCB();
	}

	// companions
	// ListComboBox
	public ListComboBox getFromCB() {
		return this.getClassicFilterPanel().getFromCB();
	}

	public ListComboBox getToCB() {
		return this.getClassicFilterPanel().getToCB();
	}

	public ListComboBox getTaskCB() {
		return this.getClassicFilterPanel().getTaskCB();
	}

	public MinMaxDateSpinnerComboBox getDateSpinnerComboBoxFrom() {
		return this.getLuceneFilterPanel().getDateSpinnerComboBoxFrom();
	}

	public MinMaxDateSpinnerComboBox getDateSpinnerComboBoxTo() {
		return this.getLuceneFilterPanel().getDateSpinnerComboBoxTo();
	}

	public ListComboBox getInterfaceCB() {
		return this.getCBAndUsedMediaPanel().getInterfaceCB();
	}

	public ListComboBox getRestoreDriveCB() {
		return this.getCBAndUsedMediaPanel().getRestoreDriveCB();
	}

	public ListComboBox getTargetIDCB() {
		return this.getCBAndUsedMediaPanel().getTargetIDCB();
	}

	public ListComboBox getTargetNodeCB() {
		return this.getCBAndUsedMediaPanel().getTargetNodeCB();
	}

	public ListComboBox getUseMediaCB() {
		return this.getCBAndUsedMediaPanel().getUsedMediaCB();
	}

	public JComboBox<Savesets> getPreferredMediaPoolCB() {
		return this.getCBAndUsedMediaPanel().getPreferredMediaPoolCB();
	}

	public ListComboBox getOverCB() {
		// The over and transaction combo boxes are the only widgets taken from the flexi panel.
		return this.getFlexiPanel().getOverCB();
	}

	public ListComboBox getTransactionCB() {
		return this.getFlexiPanel().getTransactionCB();
	}

	// companions
	// JRadioButtons
	public JRadioButton getByFilenameRB() {
		// These three radio buttons come from the selection panel, so the first call builds it.
		return this.getSelectionRBPanel().getByFilenameRB();
	}

	public JRadioButton getByTasknameRB() {
		return this.getSelectionRBPanel().getByTasknameRB();
	}

	public JRadioButton getByIndexRB() {
		return this.getSelectionRBPanel().getByIndexRB();
	}

	public JRadioButton getRadioButtonCreateIndexAndWait() {
		return this.getHandleIndexRBPanel().getRadioButtonCreateIndexAndWait();
	}

	public JRadioButton getRadioButtonCreateIndexAndLeave() {
		return this.getHandleIndexRBPanel().getRadioButtonCreateIndexAndLeave();
	}

	public JRadioButton getRadioButtonNoIndexAndLeave() {
		return this.getHandleIndexRBPanel().getRadioButtonNoIndexAndLeave();
	}

	public JRadioButton getFilesRB() {
		return this.getJPanel4().getFilesRB();
	}

	public JRadioButton getAlternateViewRB() {
		return this.getJPanel4().getAlternateViewRB();
	}

	/**
	 * Shared by the three shadow radio buttons below. The group is built lazily through its
	 * private getter, and each button joins it as it is built, so selecting one deselects
	 * whichever others already exist.
	 */
	private ButtonGroup shadowButtonGroup = null;

	private ButtonGroup getShadowButtonGroup() {
		if (shadowButtonGroup == null) {
			shadowButtonGroup = new ButtonGroup();
		}
		return shadowButtonGroup;
	}

	private JRadioButton completeRB = null;

	public JRadioButton getShadowCompleteRB() {
		if (completeRB == null) {
			completeRB = new JRadioButton();
			// Joining the group only inside the creation branch enrolls the button once; joining
			// on every call would add it to the group again each time.
			getShadowButtonGroup().add(completeRB);
		}
		return completeRB;
	}

	private JRadioButton notCompleteRB = null;

	public JRadioButton getShadowNotCompleteRB() {
		if (notCompleteRB == null) {
			notCompleteRB = new JRadioButton();
			getShadowButtonGroup().add(notCompleteRB);
		}
		return notCompleteRB;
	}

	private JRadioButton diskinfoRB = null;

	/**
	 * Built the same way as the other two shadow buttons; it enters the group only when first
	 * requested, so until then it takes no part in the mutual exclusion.
	 */
	public JRadioButton getShadowDiskinfoRB() {
		if (diskinfoRB == null) {
			diskinfoRB = new JRadioButton();
			getShadowButtonGroup().add(diskinfoRB);
		}
		return diskinfoRB;
	}

	public JRadioButton getToOriginalTargetRB() {
		return this.getTargetCardPanel().getTargetPathPanelNB().getToOriginalTargetRB();
	}

	public JRadioButton getToNewTargetRB() {
		return this.getTargetCardPanel().getTargetPathPanelNB().getToNewTargetRB();
	}

	public JRadioButton getNewMailFolderRB() {
		return this.getTargetCardPanel().getTargetMailPanelNB().getNewMailFolderRB();
	}

	public JRadioButton getNewMailUserRB() {
		return this.getTargetCardPanel().getTargetMailPanelNB().getNewMailUserRB();
	}

	public JRadioButton getOriginalMailFolderRB() {
		return this.getTargetCardPanel().getTargetMailPanelNB().getOriginalMailFolderRB();
	}

	public JRadioButton getOriginalMailUserRB() {
		return this.getTargetCardPanel().getTargetMailPanelNB().getOriginalMailUserRB();
	}

	// companions
	// JButtons
	public JButton getButtonObservableQuery() {
		return this.getLuceneFilterPanel().getButtonObservableQuery();
	}

	public JButton getSearchButton() {
		return getJPanel4().getSearchButton();
	}

	public JideButton getButtonPatternSearch() {
		return this.getRWSearchPanel().getButtonPatternSearch();
	}

	public JideButton getButtonReset() {
		return this.getRWSearchPanel().getButtonReset();
	}

	public JTextField getTfCliExchToExistingRecoveryDbs() {
		return this.getTargetCardPanel().getTargetDBRecoveryPanelNB().getTfToExistingRecoveryDbs();
	}

	public JButton getExpertButton() {
		return this.getCBAndUsedMediaPanel().getExpertButton();
	}

	public JButton getMemButton() {
		return this.getCBAndUsedMediaPanel().getMemButton();
	}

	public PrintButton getPrintButton() {
		return this.getTaskPageControllerPanel().getPrintButton();
	}

	public JButtonGroupPanel getMailViewButtonGroup() {
		return this.getJPanel4().getMailViewButtonGroup();
	}

	private static ObservableQuery observableQuery = null;

	/**
	 * Static, so all RWComponents instances share one query. The first call takes
	 * ObservableQuery.getInstance() and registers one new StringObserver. Later calls return the
	 * cached reference without adding observers, because nothing shown resets the field.
	 */
	public static ObservableQuery getObservableQuery() {
		if (observableQuery == null) {
			SesamLogger.getInstanceForClient().debug("setting up ObservableQuery");
			observableQuery = ObservableQuery.getInstance();
			StringObserver observer = new StringObserver();
			// Registering inside the null check keeps repeated calls from stacking duplicate
			// observers on the shared query.
			observableQuery.addObserver(observer);
		}
		return observableQuery;
	}

	public JButton getButtonSelectAllTasks() {
		return this.getClassicFilterPanel().getButtonAll();
	}

	private TargetCardPanel targetCardPanel = null;

	/**
	 * Must run before any target-related getter. Passing null is accepted and makes later
	 * getTargetCardPanel calls throw again.
	 */
	public void setTargetCardPanel(TargetCardPanel targetCardPanel) {
		this.targetCardPanel = targetCardPanel;
	}

	public TargetCardPanel getTargetCardPanel() {
		if (targetCardPanel == null) {
			// Unlike the other panels, this one is never built here because it comes from outside.
			// An explicit message makes a missing setTargetCardPanel call easy to trace.
			throw new NullPointerException("TargetCardPanel cannot have null value");
		}
		return targetCardPanel;
	}

	public JComboBox getVMInterfaceCB() {
		// The VM interface, recover, start-VM, data mover and original-VM controls all come from
		// the target card's VM panel and so also need setTargetCardPanel first.
		return getTargetCardPanel().getTargetVMPanelNB().getComboBoxInterface();
	}

	public JButton getComboBoxVMRecover() {
		return getTargetCardPanel().getTargetVMPanelNB().getComboboxRecover();
	}

	public JCheckBox getCheckboxStartVM() {
		return getTargetCardPanel().getTargetVMPanelNB().getCheckboxStartVM();
	}

	/**
	 * Taken straight from the target card panel rather than from one of its sub-panels.
	 */
	public RawVMDKPanel getRawVMDKPanel() {
		return getTargetCardPanel().getRawVMDKPanel();
	}

	public ListComboBox getDataMoverCB() {
		return getTargetCardPanel().getTargetVMPanelNB().getDataMoverCB();
	}

	public JButton getButtonSetOriginalVM() {
		return getTargetCardPanel().getTargetVMPanelNB().getButtonSetOriginalVM();
	}
}
