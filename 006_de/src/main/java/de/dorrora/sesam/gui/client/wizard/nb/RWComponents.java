/*
 * Holds the recover wizard's panels and controls, creating each panel the first time it is
 * requested and keeping it for later calls. Most getters own no widget but reach into the panel
 * that does, so asking for a field, box or button also builds its owning panel if it does not
 * exist yet. A second group of panels is fetched from an RWPanelFactory by numeric id and cast to
 * the expected type. The search query observable is static, so a single instance serves every
 * RWComponents object.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.client.wizard.search.StringObserver;
import de.dorrora.sesam.gui.client.wizard.search.ObservableQuery;
import javax.swing.JProgressBar;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.combobox.ListComboBox;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.client.browsernew.PanelBrowser;
import de.dorrora.sesam.gui.client.wizard.panels.AdvancedMountOptionsPanel;
import de.dorrora.sesam.gui.client.wizard.panels.MountExchangeControllerPanel;
import de.dorrora.sesam.gui.client.wizard.panels.MountSavesetControllerPanel;
import de.dorrora.sesam.gui.client.wizard.panels.RWJPanel4;
import de.dorrora.sesam.gui.client.wizard.panels.RWSearchPanel;
import de.dorrora.sesam.gui.client.wizard.panels.TaskPageControllerPanel;
import de.dorrora.sesam.gui.client.wizard.panels.TasksTable;
import de.dorrora.sesam.gui.client.wizard.panels.VMTaskPageControllerPanel;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.restapi.v2.backups.dto.Saveset;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabelList;
import de.dorrora.swing.buttons.PrintButton;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Class for Objects and its Labels for RecoverWizard
 */

public class RWComponents {

	/**
	 * Static logger shared by all instances. In the code here it is used only by the constructor.
	 */
	private static ContextLogger logger = new ContextLogger(RWComponents.class, SesamComponent.CLIENT);

	/**
	 * Each panel field stays null until its getter first runs. After that the getter always
	 * returns the same panel.
	 */
	private SelectionRBPanelNB selectionRBPanel;
	private ClassicFilterPanelNB classicFilterPanel;
	private RWSearchPanel rwSearchPanel;
	private RWJPanel4 rwJPanel4;
	private TaskPageControllerPanel rwTaskPageControllerPanel;
	private VMTaskPageControllerPanel rwVMTaskPageControllerPanel;
	private MountSavesetControllerPanel mountSavesetControllerPanel;
	private MountExchangeControllerPanel mountExchangeControllerPanel;
	private AdvancedMountOptionsPanel advancedMountOptionsPanel;
	private RWUpperPanel4NB upperPanel4;
	private RWUpperPanel5NB upperPanel5;

	private CBAndUsedMediaPanelNB cBAndUsedMediaPanel;
	private FlexiPanelNB flexiPanel;
	private SummaryPanel summaryPanel;
	private LogPanel logPanel;

	/**
	 * The three shadow radio buttons below are owned by this class rather than by a panel, and
	 * join one ButtonGroup when they are created.
	 */
	private JRadioButton rbComplete;
	private JRadioButton rbNotComplete;
	private JRadioButton rbDiskInfo;

	private JCheckBox ckbGeneration = null;

	private ButtonGroup shadowButtonGroup;

	/**
	 * Package-visible, unlike the other fields, and filled on first use by getTasksTable.
	 */
	TasksTable tasksTable;
	private TargetPanel targetPanel;

	/**
	 * Only logs. No Swing component is built until a getter asks for it.
	 */
	public RWComponents() {
		String method = "RWComponents";
		logger.debug(method, "Initiating the class RWComponents");
	}

	/**
	 * This lazy pattern repeats through getSummaryPanel: a null check, construction, and then the
	 * cached panel on every later call.
	 */
	protected SelectionRBPanelNB getSelectionRBPanel() {
		if (selectionRBPanel == null)
			selectionRBPanel = new SelectionRBPanelNB();
		return selectionRBPanel;
	}

	protected ClassicFilterPanelNB getClassicFilterPanel() {
		if (classicFilterPanel == null)
			classicFilterPanel = new ClassicFilterPanelNB();
		return classicFilterPanel;
	}

	protected RWSearchPanel getRWSearchPanel() {
		if (rwSearchPanel == null) {
			rwSearchPanel = new RWSearchPanel();
		}
		return rwSearchPanel;
	}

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

	public MountSavesetControllerPanel getMountSavesetControllerPanel() {
		if (mountSavesetControllerPanel == null) {
			mountSavesetControllerPanel = new MountSavesetControllerPanel();
		}
		return mountSavesetControllerPanel;
	}

	public AdvancedMountOptionsPanel getAdvancedMountOptionsPanel() {
		if (advancedMountOptionsPanel == null) {
			advancedMountOptionsPanel = new AdvancedMountOptionsPanel();
		}
		return advancedMountOptionsPanel;
	}

	public MountExchangeControllerPanel getMountExchangeControllerPanel() {
		if (mountExchangeControllerPanel == null) {
			mountExchangeControllerPanel = new MountExchangeControllerPanel();
		}
		return mountExchangeControllerPanel;
	}

	protected RWUpperPanel4NB getRWUpperPanel4() {
		if (upperPanel4 == null)
			upperPanel4 = new RWUpperPanel4NB();
		return upperPanel4;
	}

	protected RWUpperPanel5NB getRWUpperPanel5() {
		if (upperPanel5 == null)
			upperPanel5 = new RWUpperPanel5NB();
		return upperPanel5;
	}

	public CBAndUsedMediaPanelNB getCBAndUsedMediaPanel() {
		if (cBAndUsedMediaPanel == null)
			cBAndUsedMediaPanel = new CBAndUsedMediaPanelNB();
		return cBAndUsedMediaPanel;
	}

	public FlexiPanelNB getFlexiPanel() {
		if (flexiPanel == null)
			flexiPanel = new FlexiPanelNB();
		return flexiPanel;
	}

	protected SummaryPanel getSummaryPanel() {
		if (summaryPanel == null)
			summaryPanel = new SummaryPanel();
		return summaryPanel;
	}

	/**
	 * Goes through getJPanel4, which first builds the RWJPanel4 if needed, then returns that
	 * panel's browser.
	 */
	public PanelBrowser getPanelBrowser() {
		return getJPanel4().getPanelBrowser();
	}

	/**
	 * Replaces the cached target panel, so getTargetPanel and every target getter below then use
	 * this panel. Passing null makes the next getTargetPanel call build a new TargetPanel.
	 */
	public void setTargetPanel(TargetPanel targetPanel) {
		this.targetPanel = targetPanel;
	}

	public TargetPanel getTargetPanel() {
		if (targetPanel == null) {
			targetPanel = new TargetPanel();
		}
		return targetPanel;
	}

	public LogPanel getLogPanel() {
		if (logPanel == null) {
			logPanel = new LogPanel();
		}
		return logPanel;
	}

	/**
	 * Like the target getters further down, this creates a TargetPanel if none has been set or
	 * built yet.
	 */
	public JPanel getRawVMDKPanel() {
		return getTargetPanel().getRawVMDKPanel();
	}

	/*
	 * =========================== Start of Getter Setter ========================
	 */

	/**
	 * @return the search list of the search panel
	 */
	public JList<PatternPage.DataLine> getSearchList() {
		return getRWSearchPanel().getSearchList();
	}

	/**
	 * @return the selected tasks table
	 */
	public ToolTipSortableTable getSelectedTaskTable() {
		return getRWUpperPanel4().getSelectedTaskTable();
	}

	/**
	 * The same kind of table as getSelectedTaskTable, but taken from the RWUpperPanel5NB instead
	 * of the RWUpperPanel4NB.
	 */
	public ToolTipSortableTable getSelectedTaskTable2() {
		return getRWUpperPanel5().getSelectedTaskTable2();
	}

	/**
	 * @return the tasks table
	 */
	public TasksTable getTasksTable() {
		// Built lazily like the panels. The table is owned here and not by any panel.
		if (tasksTable == null) {
			tasksTable = new TasksTable();
		}
		return tasksTable;
	}

	public JLabel getLblPath() {
		return getRWUpperPanel4().getLblPath();
	}

	public JTextField getTfSearchPattern() {
		return getClassicFilterPanel().getTfSearchPattern();
	}

	public JTextField getTfSource() {
		return getClassicFilterPanel().getTfSource();
	}

	public JTextField getTfPath() {
		return getRWUpperPanel4().getTfPath();
	}

	public JTextField getTfInfo() {
		return getRWSearchPanel().getInfoTextField();
	}

	public JTextField getTfStatus() {
		return getRWSearchPanel().getStatusTextField();
	}

	public JTextField getTfSearch() {
		return getRWSearchPanel().getSearchTextField();
	}

	public JTextField getTfTargetRestorePath() {
		return getTargetPanel().getTfTargetRestorePath();
	}

	public JTextField getTfTargetVM() {
		return getTargetPanel().getTfTargetVM();
	}

	public JTextField getTfNewMailFolder() {
		return getTargetPanel().getTfNewMailFolder();
	}

	public JTextField getTfNewMailUser() {
		return getTargetPanel().getTfNewMailUser();
	}

	public JTextField getTfRestoreTaskName() {
		return getTargetPanel().getTfRestoreTaskName();
	}

	public JTextField getTfComment() {
		return getTargetPanel().getTfComment();
	}
	
	/**
	 * The getter name here differs from the name of the target panel method it calls.
	 */
	public JTextField getTfCliExchToExistingRecoveryDbs() {
		return getTargetPanel().getTfToExistingRecoveryDBs();
	}

	public JCheckBox getCkbShowAllResults() {
		return getClassicFilterPanel().getCkbShowAllResults();
	}

	public JCheckBox getCkbDeep() {
		return getTargetPanel().getCkbDeep();
	}

	/**
	 * Owned by this class, unlike its neighbours, and created with no caption text.
	 */
	public JCheckBox getCkbShadowGeneration() {
		if (ckbGeneration == null) {
			ckbGeneration = UIFactory.createJCheckBox();
		}
		return ckbGeneration;
	}

	public JCheckBox getCkbBrokenBackups() {
		return getTaskPageControllerPanel().getCkbBrokenBackups();
	}

	public JCheckBox getCkbGenRestore() {
		return getTaskPageControllerPanel().getCkbGenRestore();
	}

	public JCheckBox getCkbAsPath() {
		return getTaskPageControllerPanel().getCkbAsPath();
	}

	public JCheckBox getCkbAttachToVM() {
		return getVMTaskPageControllerPanel().getCkbAttachToVM();
	}

	public JCheckBox getCkbMountToVM() {
		return getVMTaskPageControllerPanel().getCkbMountToVM();
	}

	public JCheckBox getCkbMountSaveset() {
		return getMountSavesetControllerPanel().getCkbMountSaveset();
	}

	public JCheckBox getCkbMountExchange() {
		return getMountExchangeControllerPanel().getCkbMountExchange();
	}

	public JCheckBox getCkbDisasterRestore() {
		return getTaskPageControllerPanel().getCkbDisasterRestore();
	}

	public JCheckBox getCkbHideMigrated() {
		return getTaskPageControllerPanel().getCkbHideMigrated();
	}

	public JCheckBox getCkbCompleteRestoreOfSelectedTask() {
		return getTaskPageControllerPanel().getCkbCompleteRestoreOfSelectedTask();
	}

	public ListComboBox getCbFrom() {
		return getClassicFilterPanel().getCbFrom();
	}

	public ListComboBox getCbTask() {
		return getClassicFilterPanel().getCbTask();
	}

	public ListComboBox getCbSearchPatternType() {
		return getClassicFilterPanel().getCbSearchPatternType();
	}

	public ListComboBox getCbTo() {
		return getClassicFilterPanel().getCbTo();
	}

	public ListComboBox getCbOptions() {
		return getFlexiPanel().getCbOptions();
	}

	public ListComboBox getCbOver() {
		return getFlexiPanel().getCbOver();
	}

	public ListComboBox getCbTransaction() {
		return getFlexiPanel().getCbTransaction();
	}

	/**
	 * Reaches two levels down: the target panel's TargetVMChangePanelNB owns this combo box. The
	 * same applies to getCbTargetNodeVM.
	 */
	public ListComboBox getCbClusterVM() {
		return getTargetPanel().getTargetVMChangePanelNB().getCbClusterVm();
	}

	public SepComboBox<Interfaces> getCbInterface() {
		return getCBAndUsedMediaPanel().getCbInterface();
	}

	public SepComboBox<Saveset> getCbPreferredMediaPool() {
		return getCBAndUsedMediaPanel().getCbPreferredMediaPool();
	}

	public SepComboBox<HwDrives> getCbRestoreDrive() {
		return getCBAndUsedMediaPanel().getCbRestoreDrive();
	}

	public SepLabelList<Media> getListUsedMedia() {
		return getCBAndUsedMediaPanel().getListUsedMedia();
	}

	public SepComboBoxNew<Clients> getCbDataMover() {
		return getTargetPanel().getCbDataMover();
	}

	public SepComboBox<Clients> getCbTargetNode() {
		return getTargetPanel().getCbTargetNode();
	}

	public SepComboBoxNew<Clients> getCbTargetNodeVM() {
		return getTargetPanel().getTargetVMChangePanelNB().getCbTargetNodeVM();
	}

	/**
	 * Created by whichever shadow radio button getter runs first.
	 */
	private ButtonGroup getShadowButtonGroup() {
		if (shadowButtonGroup == null) {
			shadowButtonGroup = new ButtonGroup();
		}
		return shadowButtonGroup;
	}

	/**
	 * The null check means a button joins the group only once. Because each button is added when
	 * first requested, the group makes buttons exclusive only among those already fetched. The
	 * caption starts empty.
	 */
	public JRadioButton getRbShadowComplete() {
		if (rbComplete == null) {
			rbComplete = UIFactory.createJRadioButton(""); //$NON-NLS-1$
			getShadowButtonGroup().add(rbComplete);
		}
		return rbComplete;
	}

	public JRadioButton getRbShadowNotComplete() {
		if (rbNotComplete == null) {
			rbNotComplete = UIFactory.createJRadioButton(""); //$NON-NLS-1$
			getShadowButtonGroup().add(rbNotComplete);
		}
		return rbNotComplete;
	}

	/**
	 * The third member of the same group. Once all three exist, selecting one clears the other
	 * two.
	 */
	public JRadioButton getRbShadowDiskInfo() {
		if (rbDiskInfo == null) {
			rbDiskInfo = UIFactory.createJRadioButton(""); //$NON-NLS-1$
			getShadowButtonGroup().add(rbDiskInfo);
		}
		return rbDiskInfo;
	}

	public JRadioButton getRbFiles() {
		return getJPanel4().getFilesRB();
	}

	public JRadioButton getRbAlternateView() {
		return getJPanel4().getAlternateViewRB();
	}

	public JRadioButton getRbByFilename() {
		return getSelectionRBPanel().getRbByFilename();
	}

	public JRadioButton getRbByTaskname() {
		return getSelectionRBPanel().getRbByTaskname();
	}

	public JRadioButton getRbToOriginalVM() {
		return getTargetPanel().getRbToOriginalVM();
	}

	public JRadioButton getRbToNewVM() {
		return getTargetPanel().getRbToNewVM();
	}

	public JRadioButton getRbNewMailFolder() {
		return getTargetPanel().getRbNewMailFolder();
	}

	public JRadioButton getRbNewMailUser() {
		return getTargetPanel().getRbNewMailUser();
	}

	public JRadioButton getRbOriginalMailFolder() {
		return getTargetPanel().getRbOriginalMailFolder();
	}

	public JRadioButton getRbOriginalMailUser() {
		return getTargetPanel().getRbOriginalMailUser();
	}

	public JRadioButton getRbToOriginalTarget() {
		return getTargetPanel().getRbToOriginalTarget();
	}

	public JRadioButton getRbToNewTarget() {
		return getTargetPanel().getRbToNewTarget();
	}

	public JButton getBtnSelectAllTasks() {
		return getClassicFilterPanel().getBtnAll();
	}

	public JButton getBtnSearch() {
		return getJPanel4().getSearchButton();
	}

	public JButton getBtnPatternSearch() {
		return getRWSearchPanel().getButtonPatternSearch();
	}

	public JButton getBtnCliBro() {
		return getTargetPanel().getBtnCliBro();
	}

	public JButton getBtnVMRecover() {
		return getTargetPanel().getBtnRecover();
	}

	/**
	 * @return the print button
	 */
	public PrintButton getBtnPrint() {
		return getTaskPageControllerPanel().getBtnPrint();
	}

	/**
	 * Forwards the flag to the VM task page controller panel, building that panel if needed.
	 * showMountButton works the same way.
	 */
	public void showAttachButton(boolean visible) {
		getVMTaskPageControllerPanel().showAttachButton(visible);
	}

	public void showMountButton(boolean visible) {
		getVMTaskPageControllerPanel().showMountButton(visible);
	}

	public JPanel getMailViewButtonGroup() {
		return getJPanel4().getMailViewButtonGroup();
	}
	
	/*
	 * ============================== END of Getter Setter =======================
	 */

	// The older wizard core's components (from the 007 copy), used by the index search pages search.*, the
	// expert options panel nb.RWExpertOptsPanel and the older listeners: the panels come from an
	// RWPanelFactory by their numeric ids.

	/**
	 * Filled in by getRWPanelFactory() on first use.
	 */
	private RWPanelFactory rwPanelFactory = null;

	/**
	 * Observable for the String query of the search
	 */
	private static ObservableQuery observableQuery = null;

    /**
     * Returns the panel factory; panels are looked up there by numeric id.
     */
    public RWPanelFactory getRWPanelFactory() {
        // Created once and reused, so every id lookup below goes to the same factory.
        if (rwPanelFactory==null) {
            rwPanelFactory = new RWPanelFactory();
        }
        return rwPanelFactory;
    }

    /**
     * Return The Panel where the user could make the lucene filtering
     * of the data.
     * 
     * @return LuceneFilterPanelNB
     */
    public LuceneFilterPanelNB getLuceneFilterPanel() {
        // The cast assumes that id 30 yields a LuceneFilterPanelNB. If the factory returns another
        // type, the call throws ClassCastException.
        return (LuceneFilterPanelNB) getRWPanelFactory().getJPanel(30);
    }

    /**
     * Return The Panel where the user could obtain informations about
     * the index
     * 
     * @return InformIndexPanelNB
     */
    public InformIndexPanelNB getInformIndexPanel() {
        // Ids 30, 50, 60 and 70 each serve a different panel type in this group.
        return (InformIndexPanelNB) getRWPanelFactory().getJPanel(50);
    }

    /**
     * Return The Panel which shows the progress
     * 
     * @return ProgressPanelNB
     */
    public ProgressPanelNB getProgressPanel() {
        return (ProgressPanelNB) getRWPanelFactory().getJPanel(60);
    }

    /**
     * Returns The Panel with the table view of the hits
     * 
     * @return HitsTablePanelNB
     */
    public HitsTablePanelNB getHitsTablePanelNB() {
        // Id 70 is also cast to HitsTablePanelNB directly by getHitsTable, getPropertyTableModel
        // and getLabelHitResult, so all four must keep the same id.
        return (HitsTablePanelNB) getRWPanelFactory().getJPanel(70);
    }

    /**
     * Return the Restore-Result-Table
     * 
     * @return com.jidesoft.grid.SortableTable Restore-Result-Table
     */
    public SortableTable getHitsTable() {
        // Repeats the id 70 lookup instead of calling getHitsTablePanelNB. The result is the same,
        // provided the factory returns the same panel for the same id.
        return ((HitsTablePanelNB) getRWPanelFactory().getJPanel(70)).getHitsTable();
    }

    /**
     * Return the Property-TableModel
     * 
     * @return com.jidesoft.grid.PropertyTableModel Property-TableModel
     */
    public PropertyTableModel<?> getPropertyTableModel() {
        return ((HitsTablePanelNB) getRWPanelFactory().getJPanel(70)).getPropertyTableModel();
    }

    /**
     * Return the JLabel that should display the
     * result of the index creation
     * 
     * @return JLabel result of index creation
     */
    public JLabel getLabelResultOfIndexCreation() {
        // Uses id 60, as getProgressPanel and getMeterProgressBar do.
        return ((ProgressPanelNB) getRWPanelFactory().getJPanel(60)).getLabelResultOfIndexCreation();
    }

    /**
     * Return the StyledLabel LabelHitResult
     * 
     * @return StyledLabel LabelHitResult
     */
    public StyledLabel getLabelHitResult() {
        return ((HitsTablePanelNB) getRWPanelFactory().getJPanel(70)).getLabelHitResult();
    }

    /**
     * Return the JTextField where the user should write
     * the filter pattern
     * (LuceneFilter Panel)
     * 
     * @return JTextField filename
     */
    public JTextField getTextFieldFilename() {
        // Uses id 30, as getLuceneFilterPanel does. The field lives in that filter panel.
        return ((LuceneFilterPanelNB) getRWPanelFactory().getJPanel(30)).getTextFieldFilename();
    }

    /**
     * Return the JProgressBar MeterProgressBar
     * 
     * @return MeterProgressBar
     */
    public JProgressBar getMeterProgressBar() {
        return ((ProgressPanelNB) getRWPanelFactory().getJPanel(60)).getMeterProgressBar();
    }

    /**
     * Static and lazy. The first call logs, obtains the query instance and attaches one
     * StringObserver. Later calls skip the block, so the observer is attached only once, however
     * many RWComponents objects call this method.
     */
    public static ObservableQuery getObservableQuery() {
        if (observableQuery == null) {
            final SesamLogger log = SesamLogger.getInstanceForClient();
            log.debug("setting up ObservableQuery");
            observableQuery = ObservableQuery.getInstance();
            StringObserver observer = new StringObserver();
            observableQuery.addObserver(observer);
        }
        return observableQuery;
    }

	/**
	 * The same factory lookup as above, using ids 200 to 250 in steps of 10. Each getter casts the
	 * result to its own panel type.
	 */
	@Deprecated
	public RWVerbosePanel getVerbosePanel() {
	    return (RWVerbosePanel) getRWPanelFactory().getJPanel(200);
	}

	@Deprecated
	public RWRelocPanelNB getRelocPanel() {
        return (RWRelocPanelNB) getRWPanelFactory().getJPanel(210);
	}

	@Deprecated
	public RWPatternFilterPanel getFilterPanel() {
        return (RWPatternFilterPanel) getRWPanelFactory().getJPanel(220);
	}

	@Deprecated
	public RWPrePostPanel getPrePostPanel() {
        return (RWPrePostPanel) getRWPanelFactory().getJPanel(230);
	}

	@Deprecated
	public RWEolPanel getEolPanel() {
        return (RWEolPanel) getRWPanelFactory().getJPanel(240);
	}

	@Deprecated
	public RWBackupTypePanel getTypePanel() {
        // The cast assumes that id 250 yields the RWBackupTypePanel form defined in the same
        // package, and throws ClassCastException otherwise.
        return (RWBackupTypePanel) getRWPanelFactory().getJPanel(250);
	}

}
