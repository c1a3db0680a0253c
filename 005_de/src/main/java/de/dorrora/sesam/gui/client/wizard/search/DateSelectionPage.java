/*
 * A wizard page that shows the query's file name read-only and lets the user limit the search to a
 * date range through a FromToPanel. On PAGE_OPENED it copies the file name from the parent's
 * observable query into the text field; FileSelectionPage stores that name when it closes. On
 * PAGE_CLOSING it writes the range into the same query as two Lucene-formatted date strings, or
 * two empty strings when the range checkbox is unchecked. The page listener is created once and
 * registered in createWizardContent.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;
import com.jidesoft.wizard.WizardStyle;

import de.dorrora.sesam.gui.client.wizard.nb.PageListWizardDialog;
import de.dorrora.sesam.gui.common.DateUtils;

import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class DateSelectionPage extends DefaultWizardPage {

	private static final long serialVersionUID = 8797455569278581477L;

	private PageListWizardDialog parent = null;
	private WizardPageListener datePageListener = null;

	JTextField textFieldFilename = new JTextField();
	FromToPanel fromToPanel = new FromToPanel();

	public DateSelectionPage(PageListWizardDialog parent, String title, String description) {
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		this.parent = parent;
	}

	@Override
	public int getLeftPaneItems() {
		// Returns 12 when WizardStyle.getStyle() is 2, and otherwise the superclass's value.
		return WizardStyle.getStyle() == 2 ? 12 : super.getLeftPaneItems();
	}

	public void initContentPane() {
		addTitle(LuceneSearchStrings.CONTENT_TITLE_DATE_SELECTION_PAGE);
		addText(LuceneSearchStrings.CONTENT_TEXT_DATE_SELECTION_PAGE);
		// Read-only, because the file name is entered on another page and only shown here.
		textFieldFilename.setEditable(false);
		// Sets the name already at build time; the PAGE_OPENED handler sets it again so later
		// changes to the query show up.
		textFieldFilename.setText(parent.getObservableQuery().getFileName());
		addComponent(textFieldFilename);
		addComponent(fromToPanel);
		addSpace();
		addText(LuceneSearchStrings.TEXT_CLICK_NEXT);
	}

	/**
	 * Sends four button events, each pairing a numeric code with a button name; NEXT gets two,
	 * with codes 3301 and 3307.
	 */
	public void setupWizardButtons() {
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3301, "NEXT");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307, "NEXT");
	}

	@Override
	public JComponent createWizardContent() {
		addPageListener(getPageListener());
		return super.createWizardContent();
	}

	/**
	 * @return the pageListener
	 */
	public WizardPageListener getPageListener() {
		if (datePageListener == null) {
			datePageListener = new WizardPageListener();
		}
		return datePageListener;
	}

	/**
	 * Forwards every page event to the enclosing page's handlePageEvent.
	 */
	public class WizardPageListener implements PageListener {
		/**
		 * This method is invoked when a wizard event occurs.
		 */
		@Override
		public void pageEventFired(PageEvent event) {
			handlePageEvent(event);
		}
	}

	public void handlePageEvent(PageEvent event) {

		if ("PAGE_OPENED".equals(event.paramString())) {
			String fileName = parent.getObservableQuery().getFileName();
			textFieldFilename.setText(fileName);
		}

		// When the page closes, the range is written only if the checkbox is ticked; the date
		// pickers are read even though they stay editable either way.
		if ("PAGE_CLOSING".equals(event.paramString())) {
			if (fromToPanel.getCheckBoxDateRange().isSelected()) {
				// Both dates go through DateUtils.dateToLuceneDateFormat before they are stored;
				// the from date is set on the query before the to date is formatted.
				Date d = fromToPanel.getDateSpinnerComboBoxFrom().getDate();
				String fromDate = DateUtils.dateToLuceneDateFormat(d);
				d = fromToPanel.getDateSpinnerComboBoxTo().getDate();
				parent.getObservableQuery().setFromDate(fromDate);
				String toDate = DateUtils.dateToLuceneDateFormat(d);
				parent.getObservableQuery().setToDate(toDate);
			} else {
				// Empty strings replace any range stored on an earlier pass, so unticking the box
				// clears it.
				parent.getObservableQuery().setFromDate("");
				parent.getObservableQuery().setToDate("");
			}
		}
	}

}
