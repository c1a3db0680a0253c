/*
 * Keeps the checked rows of the search hits table limited to hits from one list file. Constructing
 * the listener registers it on the given check box. When a row is selected and the box becomes
 * checked, rows sharing that row's list-file name are enabled and all others unchecked. With no
 * row selected, every row is unchecked and enabled. NEXT is fired on the results page with 3301 or
 * 3302 accordingly.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.wizard.nb.PageListWizardDialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class LuceneSearchItemListener implements ItemListener {
    PageListWizardDialog _parentDialog = null;
    JCheckBox selectCheckBox = null;
    
    public LuceneSearchItemListener(
	    PageListWizardDialog parentDialog, JCheckBox selectCheckBox) {
	this._parentDialog = parentDialog;
	this.selectCheckBox = selectCheckBox;
	customInit();
    }

    private void customInit() {
	selectCheckBox.addItemListener(this);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
	updateSelectionRestrictions(e);
    }

    protected void updateSelectionRestrictions(ItemEvent event) {
	int selectedRow = _parentDialog.getRWComponents().getHitsTable()
		.getSelectedRow();
	String lisfileName;
	SortableTable hitsTable;

	// A deselect event while a row is selected changes nothing and fires no button event.
	if (selectedRow > -1) {
	    if (event.getStateChange() == ItemEvent.SELECTED) {
		hitsTable = _parentDialog.getRWComponents().getHitsTable();
		// selectedRow is a view index and is read through the table, while the loop in
		// enableSimilarRows addresses the model by model row.
		lisfileName = (String) hitsTable.getValueAt(selectedRow,
			_parentDialog.getLuceneSearchData().lisfileNameCol);

		enableSimilarRows(lisfileName);
		_parentDialog.getResultsTablePage().fireButtonEvent(
			3301, "NEXT");
	    }
	} else {
	    setAllCols(Boolean.FALSE);
	    _parentDialog.getResultsTablePage()
		    .fireButtonEvent(3302, "NEXT");
	}
    }

    private void enableSimilarRows(String selectedLisfileName) {
	int rows = _parentDialog.getRWComponents().getHitsTable().getModel()
		.getRowCount();
	String lisfileName;

	for (int row = 0; row < rows; row++) {
	    lisfileName = (String) _parentDialog.getLuceneSearchData()
		    .getHitsTableModel()
		    .getValueAt(row, _parentDialog.getLuceneSearchData().lisfileNameCol);

	    // Matching rows get "1" in the enabled column. Others get "0" and have their select cell
	    // cleared, which removes checks on other list files.
	    if (selectedLisfileName.equals(lisfileName)) {
		_parentDialog.getLuceneSearchData().getHitsTableModel()
			.setValueAt("1", row, _parentDialog.getLuceneSearchData().enabledCol);

	    } else {
		_parentDialog.getLuceneSearchData().getHitsTableModel()
			.setValueAt("0", row, _parentDialog.getLuceneSearchData().enabledCol);
		_parentDialog
			.getLuceneSearchData()
			.getHitsTableModel()
			.setValueAt(Boolean.FALSE, row, _parentDialog.getLuceneSearchData().selectCol);
	    }
	}
    }

    private void setAllCols(Boolean b) {
	int rows = _parentDialog.getRWComponents().getHitsTable().getModel()
		.getRowCount();

	for (int row = 0; row < rows; row++) {
	    _parentDialog.getLuceneSearchData().getHitsTableModel()
		    .setValueAt(b, row, _parentDialog.getLuceneSearchData().selectCol);
	    _parentDialog.getLuceneSearchData().getHitsTableModel()
		    .setValueAt("1", row, _parentDialog.getLuceneSearchData().enabledCol);
	}
	_parentDialog.getRWComponents().getHitsTable().repaint();
    }
}
