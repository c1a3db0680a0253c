package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.combobox.DateSpinnerComboBox;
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
import de.dorrora.sesam.gui.client.wizard.panels.RWJPanel3;
import de.dorrora.sesam.gui.client.wizard.panels.RWJPanel4;
import de.dorrora.sesam.gui.client.wizard.panels.RWJPanel6;
import de.dorrora.sesam.gui.client.wizard.panels.RWSearchPanel;
import de.dorrora.sesam.gui.client.wizard.search.ObservableQuery;
import de.dorrora.sesam.gui.client.wizard.search.StringObserver;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.table.ToolTipSortableTable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Beinhaltet die verwendeten Komponenten des New RestoreWizard
 */
public class RWComponents  {

    /**
     * Per-instance logger. The static getObservableQuery() cannot use it and fetches its own.
     */
    private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * Filled in by getRWPanelFactory() on first use. All getters below go through that method
     * rather than this field, so the factory always exists before any lookup.
     */
    private RWPanelFactory rwPanelFactory = null;

    /**
     * Returns the panel factory; panels are looked up there by numeric id.
     */
    public RWPanelFactory getRWPanelFactory() {
        // The factory is built on the first panel request, not in the constructor. After that,
        // every later call on this instance uses the same factory.
        if (rwPanelFactory==null) {
            rwPanelFactory = new RWPanelFactory();
        }
        return rwPanelFactory;
    }

    /**
     * Creates a new instance of RWComponents
     */
    public RWComponents() {
        sesamLogger.debug("Initiating the class RWComponents");
    }

    /**
     * Return The Panel where the user could select the data to be restored.
     * 
     * @return SelectionRBPanelNB
     */
    public SelectionRBPanelNB getSelectionRBPanel() {
        // Every getter in this class pairs a numeric panel id with a cast. The id and the cast
        // type must match what the factory returns for that id, or the cast throws
        // ClassCastException at the caller. Ids in use: 10 to 190 in steps of ten, plus 145, for
        // the current panels, and 200 to 250 for the deprecated ones. The ids are repeated as
        // literals in many getters below, so moving a panel to another id means changing every
        // occurrence in this class as well as in the factory.
        return (SelectionRBPanelNB) getRWPanelFactory().getJPanel(10);
    }

    /**
     * Return The Panel where the user could make the classic filtering
     * of the data.
     * 
     * @return ClassicFilterPanelNB
     */
    public ClassicFilterPanelNB getClassicFilterPanel() {
        return (ClassicFilterPanelNB) getRWPanelFactory().getJPanel(20);
    }

    /**
     * Return The Panel where the user could make the lucene filtering
     * of the data.
     * 
     * @return LuceneFilterPanelNB
     */
    public LuceneFilterPanelNB getLuceneFilterPanel() {
        return (LuceneFilterPanelNB) getRWPanelFactory().getJPanel(30);
    }

    /**
     * Return The Panel where the user could handle the index
     * 
     * @return HandleIndexRBPanelNB
     */
    public HandleIndexRBPanelNB getHandleIndexRBPanel() {
        return (HandleIndexRBPanelNB) getRWPanelFactory().getJPanel(40);
    }

    /**
     * Return The Panel where the user could obtain informations about
     * the index
     * 
     * @return InformIndexPanelNB
     */
    public InformIndexPanelNB getInformIndexPanel() {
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
        return (HitsTablePanelNB) getRWPanelFactory().getJPanel(70);
    }

    /**
     * A panel name's digit does not follow its id. RWJPanel3 is id 170, RWJPanel4 is id 80 and
     * RWJPanel6 is id 180.
     */
    public RWJPanel3 getJPanel3() {
        return (RWJPanel3) getRWPanelFactory().getJPanel(170);
    }

    public RWJPanel4 getJPanel4() {
        return (RWJPanel4) getRWPanelFactory().getJPanel(80);
    }

    public RWJPanel6 getJPanel6() {
        return (RWJPanel6) getRWPanelFactory().getJPanel(180);
    }

    public RWSearchPanel getRWSearchPanel() {
        return (RWSearchPanel) getRWPanelFactory().getJPanel(90);
    }

    /**
     * RWUpperPanel4NB is looked up under 190, while RWUpperPanel5NB below uses 100.
     */
    public RWUpperPanel4NB getRWUpperPanel4() {
        return (RWUpperPanel4NB) getRWPanelFactory().getJPanel(190);
    }

    public RWUpperPanel5NB getRWUpperPanel5() {
        return (RWUpperPanel5NB) getRWPanelFactory().getJPanel(100);
    }

    public ActionButtonGroupPanelNB getActionButtonGroupPanel() {
        return (ActionButtonGroupPanelNB) getRWPanelFactory().getJPanel(110);
    }

    public CBAndUsedMediaPanelNB getCBAndUsedMediaPanel() {
        return (CBAndUsedMediaPanelNB) getRWPanelFactory().getJPanel(120);
    }

    /**
     * Returns the panel of target client where the user could define the path for the restore.
     */
    public TargetPathPanelNB getTargetPathPanel() {
        return (TargetPathPanelNB) getRWPanelFactory().getJPanel(130);
    }
   
    /**
     * Returns the panel of target mail system where the user could define the new mail folder save place.
     */
    public TargetMailPanelNB getTargetMailPanel() {
        return (TargetMailPanelNB) getRWPanelFactory().getJPanel(140);
    }

    /**
     * Returns the panel of target exchange.
     */
    public TargetExchangePanelNB getTargetExchangePanel() {
        // Id 145 sits between the mail target panel (140) and the R2 text field panel (150).
        return (TargetExchangePanelNB) getRWPanelFactory().getJPanel(145);
    }

    /**
     * Returns the panel with the textField for own parameters.
     */
    public R2TextFieldPanel getR2TextFieldPanel() {
        return (R2TextFieldPanel) getRWPanelFactory().getJPanel(150);
    }

    /**
     * Return the panel with the options about overlay/transactions
     */
    public FlexiPanelNB getFlexiPanel() {
        return (FlexiPanelNB) getRWPanelFactory().getJPanel(160);
    }
    
	/**
	 * The deprecated getters resolve through the same factory. They only work while the factory
	 * still maps ids 200 to 250 to these types.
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
        return (RWBackupTypePanel) getRWPanelFactory().getJPanel(250);
	}

	/**
     * Return the navigator tree component
     * 
     * @return PanelBrowser 
     */
    public PanelBrowser getPanelBrowser() {
        // Goes through getJPanel4(), so the navigator tree always comes from the panel at id 80.
        return getJPanel4().getPanelBrowser();
    }

    
    /**
     * Return the Search-Result-List
     * 
     * @return javax.swing.JList Search-Result-List
     */
    public javax.swing.JList getSearchList() {
        // Repeats the literal 90 instead of calling getRWSearchPanel(). Both must name the same
        // id.
        return ((RWSearchPanel) getRWPanelFactory().getJPanel(90)).getSearchList();
    }

    /**
     * Return the Restore-Result-Table
     * 
     * @return com.jidesoft.grid.SortableTable Restore-Result-Table
     */
    public SortableTable getHitsTable() {
        // Three getters here repeat id 70 rather than calling getHitsTablePanelNB(). Keep them in
        // step with that method.
        return ((HitsTablePanelNB) getRWPanelFactory().getJPanel(70)).getHitsTable();
    }

    /**
     * Return the Property-Table
     * 
     * @return com.jidesoft.grid.PropertyTable Property-Table
     */
    public PropertyTable getPropertyTable() {
        return ((HitsTablePanelNB) getRWPanelFactory().getJPanel(70)).getPropertyTable();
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
     * Lists the chosen generations of all tasks in recovery of panel 4.
     * 
     * @return chosenTaskTable with all generations
     */
    public ToolTipSortableTable getSelectedTaskTable() {
        // Panel 4's task table comes from id 190 and panel 5's from id 100, not from the RWJPanel4
        // at id 80.
        return ((RWUpperPanel4NB) getRWPanelFactory().getJPanel(190)).getSelectedTaskTable();
    }

    /**
     * Lists the chosen generations of all tasks in recovery of panel 5.
     * 
     * @return chosenTaskTable2 with all generations and filters
     */
    public ToolTipSortableTable getSelectedTaskTable2() {
        return ((RWUpperPanel5NB) getRWPanelFactory().getJPanel(100)).getSelectedTaskTable2();
    }

    /**
     * Lists all tasks which are in recovery.
     * 
     * @return tasksTable with all tasks
     */
    public ToolTipSortableTable getTasksTable() {
        // The tasks table, the checkboxes below, the print button and the two view menu items all
        // come from the panel at id 170.
        return ((RWJPanel3) getRWPanelFactory().getJPanel(170)).getTasksTable();
    }

    /**
     * Return the JLabel that should display the
     * result of the index creation
     * 
     * @return JLabel result of index creation
     */
    public JLabel getLabelResultOfIndexCreation() {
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
     * the search pattern
     * (ClassicFilter Panel)
     * 
     * @return JTextField search pattern
     */
    public javax.swing.JTextField getSearchPatternTextField() {
        return ((ClassicFilterPanelNB) getRWPanelFactory().getJPanel(20)).getSearchPatternTextField();
    }

    /**
     * Return the JTextField source
     * (ClassicFilter Panel)
     * 
     * @return JTextField source
     */
    public javax.swing.JTextField getSourceTextField() {
        return ((ClassicFilterPanelNB) getRWPanelFactory().getJPanel(20)).getSourceTextField();
    }

    /**
     * Return the JTextField where the user should write
     * the filter pattern
     * (LuceneFilter Panel)
     * 
     * @return JTextField filename
     */
    public JTextField getTextFieldFilename() {
        return ((LuceneFilterPanelNB) getRWPanelFactory().getJPanel(30)).getTextFieldFilename();
    }

    /**
     * Return the JTextField for choosing the path
     * (RWUpperPanel4NB)
     * 
     * @return JTextField path
     */
    public JTextField getPathTextField() {
        return ((RWUpperPanel4NB) getRWPanelFactory().getJPanel(190)).getPathTextField();
    }

    /**
     * Return the JLabel for choosing the path
     * (RWUpperPanel4NB)
     * 
     * @return JLabel path
     */
    public JLabel getLabelPath() {
        return ((RWUpperPanel4NB) getRWPanelFactory().getJPanel(190)).getLabelPath();
    }

    /**
     * Return The InfoTextField (RWSearchPanel)
     */
    public JTextField getInfoTextField() {
        return ((RWSearchPanel) getRWPanelFactory().getJPanel(90)).getInfoTextField();
    }

    /**
     * Return The StatusTextField (RWSearchPanel)
     */
    public JTextField getStatusTextField() {
        return ((RWSearchPanel) getRWPanelFactory().getJPanel(90)).getStatusTextField();
    }

    /**
     * Return The SearchTextField (RWSearchPanel)
     */
    public JTextField getSearchTextField() {
        return ((RWSearchPanel) getRWPanelFactory().getJPanel(90)).getSearchTextField();
    }

    /**
     * Return The RestorePath of the TargetPathPanel
     */
    public JTextField getRestorePath() {
        return ((TargetPathPanelNB) getRWPanelFactory().getJPanel(130)).getRestorePath();
    }

    /**
     * Returns the textField in which the new mailfolder will be saved.
     */
    public JTextField getNewMailFolder() {
        return ((TargetMailPanelNB) getRWPanelFactory().getJPanel(140)).getNewMailFolder();
    }

    /**
     * Returns the user name for the new mail folder save place.
     * @return JTextField newMailUser
     */
    public JTextField getNewMailUser() {
        return ((TargetMailPanelNB) getRWPanelFactory().getJPanel(140)).getNewMailUser();
    }

    /**
     * Returns the textField in which the own parameters could be set .
     * @return JTextField r2TextField
     */
    public JTextField getR2TextField() {
        return ((R2TextFieldPanel) getRWPanelFactory().getJPanel(150)).getR2TextField();
    }

    /**
     * Returns the textField in which the R-Task will be saved.
     * @return JTextField rTaskTextfield
     */
    public JTextField getRTaskTextField() {
        return ((ActionButtonGroupPanelNB) getRWPanelFactory().getJPanel(110)).getRTaskTextField();
    }

    /**
     * Return the JCheckBox cbShowAllResults
     * (ClassicFilter Panel)
     * 
     * @return JCheckBox cbShowAllResults
     */
    public javax.swing.JCheckBox getCbShowAllResults() {
        return ((ClassicFilterPanelNB) getRWPanelFactory().getJPanel(20)).getCbShowAllResults();
    }

    /**
     * Return the JCheckBox CheckBoxDateRange
     * (LuceneFilter Panel)
     * 
     * @return JCheckBox CheckBoxDateRange
     */
    public JCheckBox getCheckBoxDateRange() {
        return ((LuceneFilterPanelNB) getRWPanelFactory().getJPanel(30)).getCheckBoxDateRange();
    }

    /**
     * Return the JCheckBox folderCB
     * (TargetPath Panel)
     * 
     * @return JCheckBox folderCB
     */
    public JCheckBox getFolderCB() {
        return ((TargetPathPanelNB) getRWPanelFactory().getJPanel(130)).getFolderCB();
    }

    /**
     * Unlike the delegating getters, this checkbox is owned by this class, not by any panel. It is
     * created on the first request, and the same instance is returned afterwards.
     */
    private JCheckBox generationCB = null;
    /**
     * Lazily created JCheckBox for the shadow generation option
     * 
     * @return JCheckBox generationCB
     */
    public JCheckBox getShadowGenerationCB() {
    	if (generationCB == null) generationCB = new JCheckBox();
        return generationCB;
    }

    /**
     * Return the JCheckBox brokenBackupsCB
     * (RWJPanel3)
     * 
     * @return JCheckBox brokenBackupsCB
     */
    public JCheckBox getBrokenBackupsCB() {
        return ((RWJPanel3) getRWPanelFactory().getJPanel(170)).getBrokenBackupsCB();
    }

    /**
     * Return the JCheckBox genRestoreCB
     * (RWJPanel3)
     * 
     * @return JCheckBox genRestoreCB
     */
    public JCheckBox getGenRestoreCB() {
        return ((RWJPanel3) getRWPanelFactory().getJPanel(170)).getGenRestoreCB();
    }

    /**
     * Return the JCheckBox hideMigratedCB
     * (RWJPanel3)
     * 
     * @return JCheckBox hideMigratedCB
     */
    public JCheckBox getHideMigratedCB() {
        return ((RWJPanel3) getRWPanelFactory().getJPanel(170)).getHideMigratedCB();
    }

    /**
     * Return the JCheckBox taskCompleteCB
     * (RWJPanel3)
     * 
     * @return JCheckBox taskCompleteCB
     */
    public JCheckBox getTaskCompleteCB() {
        return ((RWJPanel3) getRWPanelFactory().getJPanel(170)).getTaskCompleteCB();
    }

    /**
     * Return the JComboBox FromCB
     * (ClassicFilter Panel)
     * 
     * @return JComboBox FromCB
     */
    public javax.swing.JComboBox getFromCB() {
        return ((ClassicFilterPanelNB) getRWPanelFactory().getJPanel(20)).getFromCB();
    }

    /**
     * Return the JComboBox ToCB
     * (ClassicFilter Panel)
     * 
     * @return JComboBox ToCB
     */
    public javax.swing.JComboBox getToCB() {
        return ((ClassicFilterPanelNB) getRWPanelFactory().getJPanel(20)).getToCB();
    }

    /**
     * Return the ListComboBox TaskCB
     * (ClassicFilter Panel)
     * 
     * @return ListComboBox TaskCB
     */
    public ListComboBox getTaskCB() {
        return ((ClassicFilterPanelNB) getRWPanelFactory().getJPanel(20)).getTaskCB();
    }

    /**
     * Return the DateSpinnerComboBox DateSpinnerComboBoxFrom
     * (LuceneFilter Panel)
     * 
     * @return DateSpinnerComboBox DateSpinnerComboBoxFrom
     */
    public DateSpinnerComboBox getDateSpinnerComboBoxFrom() {
        return ((LuceneFilterPanelNB) getRWPanelFactory().getJPanel(30)).getDateSpinnerComboBoxFrom();
    }

    /**
     * Return the DateSpinnerComboBox DateSpinnerComboBoxTo
     * (LuceneFilter Panel)
     * 
     * @return DateSpinnerComboBox DateSpinnerComboBoxTo
     */
    public DateSpinnerComboBox getDateSpinnerComboBoxTo() {
        return ((LuceneFilterPanelNB) getRWPanelFactory().getJPanel(30)).getDateSpinnerComboBoxTo();
    }

    /**
     * Returns the interface combobox of the resource panel.
     */
    public ListComboBox getInterfaceCB() {
        return ((CBAndUsedMediaPanelNB) getRWPanelFactory().getJPanel(120)).getInterfaceCB();
    }

    /**
     * Returns the restore drive combobox of the resource panel.
     */
    public ListComboBox getRestoreDriveCB() {
        return ((CBAndUsedMediaPanelNB) getRWPanelFactory().getJPanel(120)).getRestoreDriveCB();
    }

    /**
     * Returns the target id combobox of the resource panel.
     */
    public ListComboBox getTargetIDCB() {
        return ((CBAndUsedMediaPanelNB) getRWPanelFactory().getJPanel(120)).getTargetIDCB();
    }

    /**
     * Returns the target node combobox of the resource panel.
     */
    public ListComboBox getTargetNodeCB() {
        return ((CBAndUsedMediaPanelNB) getRWPanelFactory().getJPanel(120)).getTargetNodeCB();
    }

    /**
     * Returns the used media combobox of the resource panel.
     */
    public ListComboBox getUsedMediaCB() {
        return ((CBAndUsedMediaPanelNB) getRWPanelFactory().getJPanel(120)).getUsedMediaCB();
    }

    /**
     * The overlay and transaction combo boxes both come from the FlexiPanelNB at id 160.
     */
    public ListComboBox getOverCB() {
        return ((FlexiPanelNB) getRWPanelFactory().getJPanel(160)).getOverCB();
    }

    public ListComboBox getTransactionCB() {
        return ((FlexiPanelNB) getRWPanelFactory().getJPanel(160)).getTransactionCB();
    }


    /**
     * Return the JRadioButton ByFilenameRB
     * 
     * @return ByFilenameRB
     */
    public javax.swing.JRadioButton getByFilenameRB() {
        return ((SelectionRBPanelNB) getRWPanelFactory().getJPanel(10)).getByFilenameRB();
    }

    /**
     * Return the JRadioButton ByTasknameRB
     * 
     * @return ByTasknameRB
     */
    public javax.swing.JRadioButton getByTasknameRB() {
        return ((SelectionRBPanelNB) getRWPanelFactory().getJPanel(10)).getByTasknameRB();
    }

    /**
     * Return the JRadioButton ByIndexRB
     * 
     * @return ByIndexRB
     */
    public javax.swing.JRadioButton getByIndexRB() {
        return ((SelectionRBPanelNB) getRWPanelFactory().getJPanel(10)).getByIndexRB();
    }

    /**
     * Return the JRadioButton radioButtonCreateIndexAndWait
     * 
     * @return radioButtonCreateIndexAndWait
     */
    public javax.swing.JRadioButton getRadioButtonCreateIndexAndWait() {
        return ((HandleIndexRBPanelNB) getRWPanelFactory().getJPanel(40)).getRadioButtonCreateIndexAndWait();
    }

    /**
     * Return the JRadioButton radioButtonCreateIndexAndLeave
     * 
     * @return radioButtonCreateIndexAndLeave
     */
    public javax.swing.JRadioButton getRadioButtonCreateIndexAndLeave() {
        return ((HandleIndexRBPanelNB) getRWPanelFactory().getJPanel(40)).getRadioButtonCreateIndexAndLeave();
    }

    /**
     * Return the JRadioButton radioButtonNoIndexAndLeave
     * 
     * @return radioButtonNoIndexAndLeave
     */
    public javax.swing.JRadioButton getRadioButtonNoIndexAndLeave() {
        return ((HandleIndexRBPanelNB) getRWPanelFactory().getJPanel(40)).getRadioButtonNoIndexAndLeave();
    }

    /**
     * Return the JRadioButton filesRB
     * 
     * @return filesRB
     */
    public javax.swing.JRadioButton getFilesRB() {
        return ((RWJPanel4) getRWPanelFactory().getJPanel(80)).getFilesRB();
    }

    /**
     * Return the JRadioButton mailboxRB
     * 
     * @return mailboxRB
     */
    public javax.swing.JRadioButton getMailboxRB() {
        return ((RWJPanel4) getRWPanelFactory().getJPanel(80)).getMailboxRB();
    }

    /**
     * Shared by the three shadow radio buttons, so at most one of them is selected at a time. It
     * is private, and buttons join it only through their own getters.
     */
    private ButtonGroup shadowButtonGroup = null;
    /**
     * ButtonGroup for the shadow JRadioButtons
     *
     * @return ButtonGroup shadowButtonGroup (complete,incomplete,diskinfo)
     */
    private ButtonGroup getShadowButtonGroup() {
    	if (shadowButtonGroup == null) shadowButtonGroup = new ButtonGroup();
		return shadowButtonGroup;
	}
    
    private JRadioButton completeRB = null;
    /**
     * Lazily created shadow JRadioButton for complete generations
     * 
     * @return JRadioButton completeRB
     */
    public JRadioButton getShadowCompleteRB() {
    	// The button joins the group only at creation, so repeated calls never add it twice. A
    	// button that has never been requested is not in the group, and selecting the others does
    	// not affect it.
    	if (completeRB == null) {
    		completeRB = new JRadioButton();
    		getShadowButtonGroup().add(completeRB);
    	}
    	return completeRB;
	}
    
    private JRadioButton notCompleteRB = null;
    /**
     * Lazily created shadow JRadioButton for not complete generations
     * 
     * @return JRadioButton notCompleteRB
     */
    public JRadioButton getShadowNotCompleteRB() {
    	// Same lazy pattern as the complete button. Creation and group membership happen together.
    	if (notCompleteRB == null) {
    		notCompleteRB = new JRadioButton();
    		getShadowButtonGroup().add(notCompleteRB);
    	}
    	return notCompleteRB;
	}

    private JRadioButton diskinfoRB = null;
    /**
     * Lazily created shadow JRadioButton for diskinfos
     * 
     * @return JRadioButton diskinfoRB
     */
    public JRadioButton getShadowDiskinfoRB() {
    	// The third member of the shadow group. It is created and grouped on first request only.
    	if (diskinfoRB == null) {
    		diskinfoRB = new JRadioButton();
    		getShadowButtonGroup().add(diskinfoRB);
    	}
		return diskinfoRB;
	}

    /**
     * Return the JRadioButton toOriginalTargetRB
     * (TargetPath Panel)
     * 
     * @return JRadioButton toOriginalTargetRB
     */
    public javax.swing.JRadioButton getToOriginalTargetRB() {
        return ((TargetPathPanelNB) getRWPanelFactory().getJPanel(130)).getToOriginalTargetRB();
    }

    /**
     * Return the JRadioButton toNewTargetRB
     * (TargetPath Panel)
     * 
     * @return JRadioButton toNewTargetRB
     */
    public javax.swing.JRadioButton getToNewTargetRB() {
        return ((TargetPathPanelNB) getRWPanelFactory().getJPanel(130)).getToNewTargetRB();
    }

    /**
     * Returns the radiobutton for saving the files to a new mail folder place.
     */
    public javax.swing.JRadioButton getNewMailFolderRB() {
        return ((TargetMailPanelNB) getRWPanelFactory().getJPanel(140)).getNewMailFolderRB();
    }

    /**
     * Returns the radiobutton for saving the files to a new mail user place.
     */
    public javax.swing.JRadioButton getNewMailUserRB() {
        return ((TargetMailPanelNB) getRWPanelFactory().getJPanel(140)).getNewMailUserRB();
    }

    /**
     * Returns the radiobutton for saving the files to the original mail folder.
     */
    public javax.swing.JRadioButton getOriginalMailFolderRB() {
        return ((TargetMailPanelNB) getRWPanelFactory().getJPanel(140)).getOriginalMailFolderRB();
    }

    /**
     * Returns the radiobutton for saving the files to the original mail user.
     */
    public javax.swing.JRadioButton getOriginalMailUserRB() {
        return ((TargetMailPanelNB) getRWPanelFactory().getJPanel(140)).getOriginalMailUserRB();
    }

    /**
     * Return the Button ButtonObservableQuery
     * 
     * @return ButtonObservableQuery
     */
    public javax.swing.JButton getButtonObservableQuery() {
        return ((LuceneFilterPanelNB) getRWPanelFactory().getJPanel(30)).getButtonObservableQuery();
    }

    /**
     * Return the Button searchButton
     * 
     * @return searchButton
     */
    public javax.swing.JButton getSearchButton() {
        return ((RWJPanel4) getRWPanelFactory().getJPanel(80)).getSearchButton();
    }

    /**
     * Return the JideButton ButtonPatternSearch
     * 
     * @return ButtonPatternSearch
     */
    public JideButton getButtonPatternSearch() {
        return ((RWSearchPanel) getRWPanelFactory().getJPanel(90)).getButtonPatternSearch();
    }

    /**
     * Return the JideButton ButtonReset
     * 
     * @return ButtonReset
     */
    public JideButton getButtonReset() {
        return ((RWSearchPanel) getRWPanelFactory().getJPanel(90)).getButtonReset();
    }

    /**
     * Return the Button cliBroButton
     * 
     * @return cliBroButton
     */
    public JButton getCliBroButton() {
        return ((TargetPathPanelNB) getRWPanelFactory().getJPanel(130)).getCliBroButton();
    }

    /**
     * Return the Button getCliExchBroButton
     * 
     * @return cliExchBroButton
     */
    public JButton getCliExchBroButton() {
        // Delegates to getCliBroButton2() on the exchange panel at 145. It is not the same as
        // getCliBroButton() on the target path panel at 130.
        return ((TargetExchangePanelNB) getRWPanelFactory().getJPanel(145)).getCliBroButton2();
    }

    /**
     * Return the TextField for the existing recovery databases
     * 
     * @return tfToExistingRecoveryDbs
     */
    public JTextField getTfCliExchToExistingRecoveryDbs() {
        // Also taken from the exchange target panel at 145.
        return ((TargetExchangePanelNB) getRWPanelFactory().getJPanel(145)).getTfToExistingRecoveryDbs();
    }

    /**
     * Return the ExpertButton button
     * 
     * @return expertButton
     */
    public JButton getExpertButton() {
        // Both the expert and memory buttons belong to the resource panel at 120, alongside its
        // combo boxes.
        return ((CBAndUsedMediaPanelNB) getRWPanelFactory().getJPanel(120)).getExpertButton();
    }

    /**
     * Return the Memory usage button
     */
    public JButton getMemButton() {
        return ((CBAndUsedMediaPanelNB) getRWPanelFactory().getJPanel(120)).getMemButton();
    }

    /**
     * Returns the PrintButton
     * @return PrintButton printButton
     */
    public PrintButton getPrintButton() {
        return ((RWJPanel3) getRWPanelFactory().getJPanel(170)).getPrintButton();
    }

    /**
     * Returns the Menu-Item miSaveTableView
     * @return JMenuItem miSaveTableView
     */
    public JMenuItem getMiSaveTableView() {
        return ((RWJPanel3) getRWPanelFactory().getJPanel(170)).getMiSaveTableView();
    }

    /**
     * Returns the Menu-Item miDefaultView
     * @return JMenuItem miDefaultView
     */
    public JMenuItem getMiDefaultView() {
        return ((RWJPanel3) getRWPanelFactory().getJPanel(170)).getMiDefaultView();
    }

    /**
     * @return the mailViewButtonGroup
     */
    public JButtonGroupPanel getMailViewButtonGroup() {
        return ((RWJPanel4) getRWPanelFactory().getJPanel(80)).getMailViewButtonGroup();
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
     * Observable for the String query of the search
     */
    private static ObservableQuery observableQuery = null;

    /**
     * This is static, so there is one ObservableQuery for all RWComponents instances. The
     * StringObserver is attached only on the first call, while the field is still null. Later
     * calls return the cached reference without attaching another, so this method registers
     * exactly one observer in total.
     */
    public static ObservableQuery getObservableQuery() {
        if (observableQuery == null) {
            // A static method has no access to the instance sesamLogger, so it obtains the client
            // logger itself.
            final SesamLogger log = SesamLogger.getInstanceForClient();
            log.debug("setting up ObservableQuery");
            observableQuery = ObservableQuery.getInstance();
            StringObserver observer = new StringObserver();
            observableQuery.addObserver(observer);
        }
        return observableQuery;
    }

    /**
     * Returns the select all tasks JButton
     * @return JButton buttonSelectAllTasks
     */
    public JButton getButtonSelectAllTasks() {
        // The "select all tasks" button is the classic filter panel's getButtonAll().
        return ((ClassicFilterPanelNB) getRWPanelFactory().getJPanel(20)).getButtonAll();
    }

}
