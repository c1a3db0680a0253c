/*
 * Builds a modal, resizable restore wizard dialog on a JIDE page list. The constructor that takes
 * a RestoreWizard stores it, appends the intro, filter, tasks, files and start pages, and sizes
 * the window. Each page and helper object is created on first request and cached, and pages
 * receive this dialog in their constructors so they can reach back to it. Closing by the window
 * button and by the cancel action both go through doDisposeAction. The parent must be stored
 * before any page is built, because the intro text depends on its lucene mode;
 * setupForFilesAndStartPage or setupForStartPageOnly can later drop pages from the list.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.wizard.WizardStyle;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.WizardDemoIconsFactory;
import de.dorrora.sesam.gui.client.wizard.search.IndexCreationPage;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchData;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchMethods;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.client.wizard.search.NoCompletitionPage;
import de.dorrora.sesam.gui.client.wizard.search.NoResultsPage;
import de.dorrora.sesam.gui.client.wizard.search.ResultsTablePage;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class RestoreWizardDialog extends PageListWizardDialog 
	{

	private static final long serialVersionUID = -2524958041408199386L;
	/**
	 * Client-side logger, used here only for setup traces.
	 */
	private SesamLogger			sesamLogger		= SesamLogger.getInstanceForClient();
	/**
	 * Static, so one value is shared by every dialog instance; getDbConnection returns it as it
	 * stands.
	 */
	private static LocalDBConns								dbConnection		= null;
	/**
	 * Set by the RestoreWizard constructor before setupWizard runs; getIntroPage reads its lucene
	 * mode, so the intro page cannot be built while this is null.
	 */
	private RestoreWizard rwParent = null;
    /**
     * Passed to WizardStyle.setStyle in setupWizard; 0 selects the welcome graphic, and any other
     * value, including this 2, selects the rwizard.gif graphic.
     */
    private int wizardStyle = 2;
    /**
     * Page sequence shared by setupWizard and both setupFor methods, created by getPageList on
     * first call.
     */
    private PageList pageList = null;
    private JButton storeButton = null;
    private JButton startButton = null;
    // Wizard-Pages:
    private IntroPage introPage = null;
    private FilterPage filterPage = null;
    private TasksPage tasksPage = null;
    private FilesPage filesPage = null;
    private PatternPage patternPage = null;
    private StartPage startPage = null;
    
    /**
     * Search pages, which are not part of the initial page list; each is built only when its
     * getter first runs.
     */
    private IndexCreationPage indexCreationPage = null;
    private ResultsTablePage resultsTablePage = null;
    private NoResultsPage noResultsPage = null;
    private NoCompletitionPage noCompletitionPage = null;
    /**
     * Search state and helpers, also built on first request and reused afterwards.
     */
    private LuceneSearchData luceneSearchData = null;
    private LuceneSearchMethods luceneSearchMethods = null;

	private RWComponents rwComponents = null;
    
    /**
     * Applies window settings common to both constructors. Application modality blocks input to
     * the application's other windows while the dialog is shown. This constructor builds no pages;
     * only the RestoreWizard constructor calls setupWizard.
     */
    public RestoreWizardDialog() {
        super();
        
        setResizable(true);
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        sesamLogger.debug("Starting RestoreWizardDialog with ModalityType="+getModalityType());
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		final ImageIcon image = SesamIconsFactory.getImageIcon("/images/sep.gif");
		setIconImage(image.getImage());
		LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
    }
    
    
    /**
     * Order matters: the parent is stored before setupWizard, because building the intro page
     * reads the parent's lucene mode.
     */
    public RestoreWizardDialog(RestoreWizard parent) {
        this();
        setRwParent(parent);
        setupWizard();
    }
    
    /**
     * Restores saved bounds if Placer has any, otherwise moves the dialog to the top left corner,
     * then sets a size of 800 by 579 capped by the screen. A 1024 by 768 screen gives 800 by 579,
     * and a 640 by 480 screen gives 640 by 480. setSize runs last, so it replaces any size the
     * stored bounds carried.
     */
    private void adjustSize() {
        boolean useStoredLocation = Placer.retrieveBounds(this);				
        if (!useStoredLocation) {
            setLocation(0, 0);
        }
       	Dimension dim = getToolkit().getScreenSize();
        int w = Math.min(dim.width, 800);
        int h = Math.min(dim.height, 579);
        setSize(w, h);
		requestFocus();
    }
    
    /**
     * Configures style, title, size, graphic and close handling, then fills the page list and
     * makes the filter page the next target.
     */
    private void setupWizard() {
        sesamLogger.debug("setting up com.jidesoft.wizard.WizardDialog");
        
        int style = wizardStyle;

        // setStyle is a static call, so it sets JIDE's wizard style for the class rather than for
        // this dialog alone.
        WizardStyle.setStyle(style);
        
        // set dialog properties
        setTitle(LuceneSearchStrings.DIALOG_TITLE);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        adjustSize();
        
		if (style == 0) {
		    setDefaultGraphic(WizardDemoIconsFactory.getImageIcon("icons/welcome_wizard97.png").getImage());
		}
		else {
		    setDefaultGraphic(SesamIconsFactory.getImageIcon("/images/rwizard.gif").getImage());
		}
		// The window listener and the cancel action both call doDisposeAction, so either way of
		// closing saves the bounds and clears the browser selection.
		addWindowListener(new WindowAdapter() {
        		public void windowClosing(WindowEvent e) {
        	        doDisposeAction();
        		}
        });
        // Pages are appended in display order; the pattern page and the search pages are not added
        // here.
        getPageList().append(getIntroPage());
        getPageList().append(getFilterPage());
        getPageList().append(getTasksPage());
        getPageList().append(getFilesPage());
        getPageList().append(getStartPage());

        setPageList(getPageList());
 
        // Entries in the steps pane cannot be clicked to jump between pages; navigation goes
        // through the buttons.
        setStepsPaneNavigable(false);
		// After the intro page, navigation moves to the filter page.
		setNextPage(getFilterPage());
        
        // The cancel label comes from the look and feel's OptionPane.cancelButtonText for the
        // dialog's locale.
        setCancelAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.cancelButtonText", getLocale())) {
			private static final long serialVersionUID = -8985717484005474067L;

			public void actionPerformed(ActionEvent e) {
                doDisposeAction();
            }
        });
        
        setResizable(true);
		
    }

    /**
     * Saves the window bounds for the next adjustSize, clears the selected rows held by the
     * BrowserMethods singleton, then disposes. If either earlier step throws, dispose is skipped,
     * the stack trace is printed, and the dialog stays open.
     */
    public void doDisposeAction() {
        try	{
        	Placer.saveBounds(this);
        	BrowserMethods.getInstance().setSelectedRows(null);
        	dispose();
        }
        catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Delegates to the superclass unchanged; getNextButton uses it to find the NEXT button.
     */
    @Override
	public ButtonPanel getButtonPanel() {
        return super.getButtonPanel();
    }

	/**
     * This is the getter method for pageList
     * 
     * @return the pageList
     */
    @Override
	public PageList getPageList() {
		// Lazy creation means setupWizard and both setupFor methods all work on the same list
		// instance.
		if (pageList == null)
			pageList = new PageList();
		return pageList;
	}

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardInterface#getIntroPage()
     */
    @Override
	public IntroPage getIntroPage() {
		// Built once. The description joins resource strings with blank lines between paragraphs.
		// A lucene mode of exactly 1 uses Intro_22 instead of Intro_21 and adds Intro_37 and
		// Intro_39 at the end. Any other mode uses Intro_21 and adds nothing at the end.
		if (introPage == null) {
			int luceneMode = rwParent.getLuceneMode();
			boolean printTextForLucene = (luceneMode == 1 ? true : false);
			String title = RestoreWizardStrings.TITLE_INTRO_PAGE;
			// This initial value is replaced by the assembled text before the page is created.
			String description = RestoreWizardStrings.DESCRIPTION_INTRO_PAGE ;
			StringBuffer sb = new StringBuffer();
			sb.append(RestoreWizardStrings.DESCRIPTION_INTRO_PAGE).append("\n");
			sb.append("\n");
            sb.append(RWStrings.getString("RestoreWizard.Intro_17"));
            sb.append(RWStrings.getString("RestoreWizard.Intro_19")).append("\n");
			sb.append("\n");
			sb.append("\n");
			if(printTextForLucene){
	            sb.append(RWStrings.getString("RestoreWizard.Intro_22"));
			}
			else {
	            sb.append(RWStrings.getString("RestoreWizard.Intro_21"));
			}
			sb.append("\n");
			sb.append("\n");
            sb.append(RWStrings.getString("RestoreWizard.Intro_23"));
            sb.append(RWStrings.getString("RestoreWizard.Intro_25"));
            sb.append(RWStrings.getString("RestoreWizard.Intro_27")).append("\n");
			sb.append("\n");
            sb.append(RWStrings.getString("RestoreWizard.Intro_29"));
            sb.append(RWStrings.getString("RestoreWizard.Intro_31")).append("\n");
			sb.append("\n");
            sb.append(RWStrings.getString("RestoreWizard.Intro_33"));
            sb.append(RWStrings.getString("RestoreWizard.Intro_35")).append("\n");
			sb.append("\n");
			if(printTextForLucene){
	            sb.append(RWStrings.getString("RestoreWizard.Intro_37"));
	            sb.append(RWStrings.getString("RestoreWizard.Intro_39"));
			}
			description = sb.toString();
			introPage = new IntroPage(title, description);
		}
		return introPage;
	}
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardInterface#getFilterPage()
     */
    @Override
	public FilterPage getFilterPage() {
		// Like the other page getters, this creates the page once with its title and description
		// and hands it this dialog. Later calls return the same object, which lets the setupFor
		// methods remove the exact instance that setupWizard appended.
		if (filterPage == null) {
			String title = RestoreWizardStrings.TITLE_FILTER_PAGE;
			String description = RestoreWizardStrings.DESCRIPTION_FILTER_PAGE;
			filterPage = new FilterPage(this , title, description);
		}
		return filterPage;
	}
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardInterface#getTasksPage()
     */
    @Override
	public TasksPage getTasksPage() {
		if (tasksPage == null) {
			String title = RestoreWizardStrings.TITLE_TASKS_PAGE;
			String description = RestoreWizardStrings.DESCRIPTION_TASKS_PAGE;
			tasksPage = new TasksPage(this , title, description);
		}
		return tasksPage;
	}
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardInterface#getFilesPage()
     */
    @Override
	public FilesPage getFilesPage() {
		if (filesPage == null) {
			String title = RestoreWizardStrings.TITLE_FILES_PAGE;
			String description = RestoreWizardStrings.DESCRIPTION_FILES_PAGE;
			filesPage = new FilesPage(this , title, description);
		}
		return filesPage;
	}
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardInterface#getPatternPage()
     */
    @Override
	public PatternPage getPatternPage() {
		// setupWizard never appends the pattern page, so it exists only after something asks for
		// it.
		if (patternPage == null) {
			String title = RestoreWizardStrings.TITLE_PATTERN_PAGE;
			String description = RestoreWizardStrings.DESCRIPTION_PATTERN_PAGE;
			patternPage = new PatternPage(this , title, description);
		}
		return patternPage;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardInterface#getStartPage()
     */
    @Override
	public StartPage getStartPage() {
		if (startPage == null) {
			String title = RestoreWizardStrings.TITLE_START_PAGE;
			String description = RestoreWizardStrings.DESCRIPTION_START_PAGE;
			startPage = new StartPage(this , title, description);
		}
		return startPage;
	}
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardInterface#getIndexCreationPage()
     */
    @Override
	public IndexCreationPage getIndexCreationPage() {
		// Search pages take their title and description from LuceneSearchStrings rather than
		// RestoreWizardStrings.
		if (indexCreationPage == null) {
			indexCreationPage = new IndexCreationPage(
					this,
					LuceneSearchStrings.TITLE_INDEX_CREATION_PAGE,
					LuceneSearchStrings.DESCRIPTION_INDEX_CREATION_PAGE);
		}
		return indexCreationPage;
	}
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardInterface#getResultsTablePage()
     */
    @Override
	public ResultsTablePage getResultsTablePage() {
		if(resultsTablePage == null){
			resultsTablePage = new ResultsTablePage(this,
					LuceneSearchStrings.TITLE_RESULTS_TABLE_PAGE, 
					LuceneSearchStrings.DESCRIPTION_RESULTS_TABLE_PAGE); 
		}
		return resultsTablePage;
	}
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardInterface#getNoResultsPage()
     */
    @Override
    public NoResultsPage getNoResultsPage(){
    	if (noResultsPage == null) {
    		noResultsPage = new NoResultsPage(
				this ,
				LuceneSearchStrings.TITLE_NO_RESULTS_PAGE,
				LuceneSearchStrings.DESCRIPTION_NO_RESULTS_PAGE);
    	}
    	return noResultsPage;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardInterface#getNoCompletitionPage()
     */
    @Override
    public NoCompletitionPage getNoCompletitionPage() {
    	if (noCompletitionPage == null) {
    		noCompletitionPage = new NoCompletitionPage(
				this , 
				LuceneSearchStrings.TITLE_NO_COMPLETION_PAGE,
				LuceneSearchStrings.DESCRIPTION_NO_COMPLETION_PAGE);
    	}
		return noCompletitionPage;
	}



	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardInterface#getRWParent()
	 */
	@Override
	public RestoreWizard getRWParent() {
		return rwParent;
	}
    /**
     * Private; only the RestoreWizard constructor sets the parent.
     */
    private void setRwParent(RestoreWizard rwParent) {
		this.rwParent = rwParent;
	}
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardInterface#getLuceneSearchMethods()
     */
    @Override
	public LuceneSearchMethods getLuceneSearchMethods() {
		// Created with this dialog on first call and reused afterwards.
		if(luceneSearchMethods == null){
			luceneSearchMethods = new LuceneSearchMethods(this);
		}
		return luceneSearchMethods;
	}
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardInterface#getRWComponents()
     */
    @Override
	public RWComponents getRWComponents() {
    	if (rwComponents == null) {
    		rwComponents = new RWComponents();
    	}
		return rwComponents;
	}

	/* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardInterface#getLuceneSearchData()
     */
    @Override
	public LuceneSearchData getLuceneSearchData(){
    	if(luceneSearchData == null){
			luceneSearchData = new LuceneSearchData();
	    }
		return luceneSearchData;
    }
	/**
	 * Shows a Yes/No question with No as the initial choice. Returns true only when the reply
	 * equals YES_OPTION, which is 0, the index of yes in options. Choosing No or closing the
	 * question dialog yields false.
	 */
	boolean askForIndexCreation(){
		String yes = LocalStrings.getString("Dialog.Button_Yes");
		String no = LocalStrings.getString("Dialog.Button_No");
		Component parentComponent = this;
		Object message = RWStrings.getString("ExtendedSearchDialog.Dialog_Should_create_index");
		String title = RWStrings.getString("ExtendedSearchDialog.Title_Missing_index");
		int optionType = JOptionPane.YES_NO_OPTION;
		int messageType = JOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		Object[] options = { yes, no };
		Object initialValue = no;
		int reply = JXOptionPane.showOptionDialog(parentComponent, 
				message, 
				title, 
				optionType, 
				messageType, 
				icon, 
				options, 
				initialValue);
		if(reply == JOptionPane.YES_OPTION){
			return true;
		}
		return false;
	}


	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardInterface#getDbConnection()
	 */
	@Override
	public LocalDBConns getDbConnection() {
		// Returns the static field shared by all dialog instances.
		return dbConnection;
	}

	/**
	 * Uses the no-argument constructor, so the shown dialog has no parent wizard and no pages.
	 */
	public static void main(String[] args) {
		RestoreWizardDialog dialog = new RestoreWizardDialog();
		dialog.setVisible(true);
	}

	/**
	 * Created once with the component name STORE and a localized label; this getter does not add
	 * it to any panel.
	 */
	public JButton getStoreButton() {
		if(storeButton == null){
			storeButton = new JButton();
			storeButton.setName("STORE");
			storeButton.setText(RWStrings.getString("RestoreWizard.Sichern_122"));
		}
		return storeButton;
	}
	
	/**
	 * Created once with the component name START and a localized label; this getter does not add
	 * it to any panel.
	 */
	public JButton getStartButton() {
		if(startButton == null){
			startButton = new JButton();
			startButton.setName("START");
			startButton.setText(RWStrings.getString("RestoreWizard.Starten_123"));
		}
		return startButton;
	}
	
	/**
	 * Looks up the button panel's entry named NEXT and casts it to JButton.
	 */
	public JButton getNextButton() {
		ButtonPanel buttonPanel = getButtonPanel();
		JButton nextButton = (JButton)buttonPanel.getButtonByName("NEXT");
		return nextButton;
	}
	
	


	/**
	 * Leaves the intro, files and start pages in the list and makes the start page the next
	 * target.
	 */
	public void setupForFilesAndStartPage() {
        getPageList().remove(getFilterPage());
        getPageList().remove(getTasksPage());
		setNextPage(getStartPage());
	}




	/**
	 * Leaves only the intro and start pages in the list, with the start page as the next target.
	 */
	public void setupForStartPageOnly() {
        getPageList().remove(getFilterPage());
        getPageList().remove(getTasksPage());
        getPageList().remove(getFilesPage());
		setNextPage(getStartPage());
	}



}
