/*
 * Lets the user type a search query in a wizard and sends the wizard to a follow-up page based on
 * the search result. When the page opens, its text area is filled from the parent dialog's shared
 * query. When the page closes through the NEXT button, the text is written back, the parent's
 * search runs, and the next page is set from the number of documents found. The text area, scroll
 * pane, button and page listener are each built on first request and then reused.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;
import com.jidesoft.wizard.WizardStyle;
import com.symantec.itools.javax.swing.JBorderlessButton;

import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.wizard.nb.PageListWizardDialog;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Wizard-Seite zur Eingabe der Suchanfrage.
 */

public class QuerySelectionPage extends DefaultWizardPage {
	private static final long serialVersionUID = 5021508159081921666L;
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	/**
	 * Owning dialog that supplies the query model, search methods, result data, page list and both
	 * follow-up pages; it must be set before any page event fires.
	 */
	private PageListWizardDialog parent = null;
	private WizardPageListener pageListener = null;

	private JScrollPane scrollPaneQuery = null;
	private JTextArea textAreaQuery = null;
	private JBorderlessButton borderlessButton = null;
	
	public QuerySelectionPage(PageListWizardDialog parent, String title, String description) {
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		this.parent = parent;
	}
	
	/* (non-Javadoc)
	 * @see com.jidesoft.dialog.AbstractDialogPage#getLeftPaneItems()
	 * Die Nummerierung der Arbeitsschritte
	 */
	@Override
	public int getLeftPaneItems() {  
		// Reports 12 left-pane items when WizardStyle.getStyle() returns 2, and the superclass
		// count in every other case.
		return WizardStyle.getStyle() == 2 ? 12 : super.getLeftPaneItems();
	}

	/*
	 * Das Gerüst der Komponente aufbauen
	 */
	public void initContentPane() {
		// The add calls run top to bottom: title, query area, info text, link button, a gap, then
		// the "click next" hint.
		sesamLogger.debug("QuerySelectionPage.initContentPane()...");
		addTitle(LuceneSearchStrings.CONTENT_TITLE_QUERY_SELECTION_PAGE);
        addComponent(getScrollPaneQuery());
        addInfo(LuceneSearchStrings.CONTENT_INFO_QUERY_SELECTION_PAGE);
        addComponent(getBorderlessButton());
        addSpace();
        addText(LuceneSearchStrings.TEXT_CLICK_NEXT);
	}
	
	/**
	 * Button um auf die Online Dokumentation zu verweisen
	 * @return Ein neuer Button mit zuvor definierten Eigenschaften
	 */
	JBorderlessButton getBorderlessButton() {
		// The null check means the button and its action listener are created only once, however
		// often this getter is called.
		if (borderlessButton == null) {
			borderlessButton = new JBorderlessButton();
			borderlessButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
			borderlessButton.setForeground(new Color(0, 102, 140));
			borderlessButton.setText(LuceneSearchStrings.CONTENT_BUTTON_QUERY_SELECTION_PAGE);
			borderlessButton.setBackground(new Color(255, 189, 0));
			borderlessButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The button's own label is passed to startWebPage, so changing
					// CONTENT_BUTTON_QUERY_SELECTION_PAGE also changes what gets opened.
					ProgramExecuter.startWebPage(borderlessButton.getText());
				}
			});
 		}
		return borderlessButton;
	}

	public void setupWizardButtons() {
		// Sends four button events in this order; NEXT gets two of them, first with 3301 and then
		// with 3307.
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3301, "NEXT");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307, "NEXT");
	}
	
	/**
	 * Rahmen für die Eingabe der Suche einrichten
	 * @return Ein neues ScrollPane mit zuvor definierten Eigenschaften
	 */
	private JScrollPane getScrollPaneQuery() {
		if (scrollPaneQuery == null) {
			scrollPaneQuery = new JScrollPane();
			// A 505 x 130 minimum keeps the query area from being squeezed below that size by the
			// layout.
			Dimension d = new Dimension(505, 130);
			scrollPaneQuery.setMinimumSize(d);
			scrollPaneQuery.setViewportView(getTextAreaQuery());

		}
		return scrollPaneQuery;
	}

	public JTextArea getTextAreaQuery() {
		if (textAreaQuery == null) {
			textAreaQuery = new JTextArea();
			// Line wrap together with word wrap breaks long queries at word boundaries, so the
			// area scrolls vertically only.
			textAreaQuery.setLineWrap(true);
			textAreaQuery.setFont(new Font("Tahoma", Font.PLAIN, 11));
			textAreaQuery.setBackground(Color.white);
			textAreaQuery.setWrapStyleWord(true);
			textAreaQuery.setEnabled(true);
			textAreaQuery.setEditable(true);
		}
		return textAreaQuery;
	}
	
	@Override
	public JComponent createWizardContent() {
        // Each call registers the listener that getPageListener caches, so all registrations use
        // the same instance.
        addPageListener(getPageListener());
        return super.createWizardContent();
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.dialog.AbstractDialogPage#createDefaultContentPane()
	 */
	@Override
	protected JComponent createDefaultContentPane() {
		return super.createDefaultContentPane();
	}

	public WizardPageListener getPageListener() {
		if (pageListener == null) {
			pageListener = new WizardPageListener();
		}
		return pageListener;
	}
	
	class WizardPageListener implements PageListener {
		/**
		 * Forwards every page event to handlePageEvent.
		 */
		public void pageEventFired(PageEvent event) {
			handlePageEvent(event);
		}
	}
	
	/*
	 * Reagiert auf Pageevents: Übernimmt die Anfrage, startet die Suche und bestimmt die nächste Seite
	 */
	public void handlePageEvent(PageEvent event)
	{
		sesamLogger.debug("QuerySelectionPage.handlePageEvent(" +  event.paramString() + ")");
	    // Event kinds are told apart by comparing paramString() with fixed names.
	    if ("PAGE_OPENED".equals(event.paramString()))
	    {
	    	// Reloads the text on every opening, so coming back to this page shows the query
	    	// currently held by the shared model.
	    	getTextAreaQuery().setText(parent.getObservableQuery().getQuery());	    
	    }
	    if ("PAGE_CLOSING".equals(event.paramString()))
	    {
	        // The closing event's source must be a JButton, and its name picks the branch; a close
	        // through any other button changes nothing.
	        JButton b = (JButton) event.getSource();
	        String name = b.getName();
	        if ("NEXT".equals(name)) {
	        	// searchActionPerformed takes no arguments, so the text has to be stored in the
	        	// shared query before it is called.
	        	parent.getObservableQuery().setQuery(getTextAreaQuery().getText());
				try {
					parent.getLuceneSearchMethods().searchActionPerformed();
				} catch (IOException e) {
					// An IOException is printed and the wizard stays on the query page; the
					// search data is not read.
					e.printStackTrace();
					getOwner().setNextPage(this);
					return;
				}
				// Counts the search hits: 0 sends the user to the no-results page, and any other
				// count, such as 3, to the results table.
				int foundDocs = parent.getLuceneSearchData().getDocs().length;
				if (foundDocs == 0) {
					// Looking the page up by its full title first means the no-results page is
					// inserted after the query page only once, even across repeated searches.
					AbstractDialogPage existingPage = parent.getPageList().getPageByFullTitle(LuceneSearchStrings.TITLE_NO_RESULTS_PAGE);
					if (existingPage == null) {
						parent.getPageList().insertAfter(parent.getNoResultsPage(), LuceneSearchStrings.TITLE_QUERY_SELECTION_PAGE);
					}
					getOwner().setNextPage(parent.getNoResultsPage());
				}
				else {
					getOwner().setNextPage(parent.getResultsTablePage());
				}
	        }
        }
	}
}
