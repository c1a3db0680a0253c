/*
 * Provides a modal dialog that either edits the selected row of a defaults table or collects a new
 * key, value and user entry. The table's selected row picks the mode for the title, the initial
 * field contents and the OK action. A negative model row means a new entry. OK is enabled only
 * while all three fields hold non-blank text, and a listener on each field's document rechecks
 * this on every change. In the underlying model, column 0 holds the key, column 1 the value and
 * column 2 the user.
 */
package de.dorrora.sesam.gui.client.defaults;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

import org.apache.commons.lang3.StringUtils;

public class DefaultsEditDialog extends AbstractDialog<DefaultEditPanel> {

	private static final long serialVersionUID = 6955570309986321711L;
	private DefaultEditPanel editPanel;
	private final SortableTable defaultsTable;


	/**
	 * editPanel is only set by doCreateContentPanel, so that method must already have run inside
	 * super(...) before the listener code below uses it.
	 */
	public DefaultsEditDialog(final Window owner, final LocalDBConns connection, final SortableTable defaultsTable) {
		super(owner, connection);
		assert defaultsTable != null;
		this.defaultsTable = defaultsTable;
		((DefaultButtonPanel) buttonPanel).getButtonOk().setEnabled(false);

		// When the window opens, focus moves to the key field, which is the top field on the form.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(final WindowEvent e) {
				editPanel.getTfKey().requestFocus();
			}
		});

		editPanel.getTfKey().getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changedUpdate(final DocumentEvent e) {
				checkIfTextfieldsAreFilled();
			}

			@Override
			public void removeUpdate(final DocumentEvent e) {
				checkIfTextfieldsAreFilled();
			}

			@Override
			public void insertUpdate(final DocumentEvent e) {
				checkIfTextfieldsAreFilled();
			}
		});

		editPanel.getTfValue().getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changedUpdate(final DocumentEvent e) {
				checkIfTextfieldsAreFilled();
			}

			@Override
			public void removeUpdate(final DocumentEvent e) {
				checkIfTextfieldsAreFilled();
			}

			@Override
			public void insertUpdate(final DocumentEvent e) {
				checkIfTextfieldsAreFilled();
			}
		});

		editPanel.getTfUser().getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changedUpdate(final DocumentEvent e) {
				checkIfTextfieldsAreFilled();
			}

			@Override
			public void removeUpdate(final DocumentEvent e) {
				checkIfTextfieldsAreFilled();
			}

			@Override
			public void insertUpdate(final DocumentEvent e) {
				checkIfTextfieldsAreFilled();
			}
		});
	}


	/**
	 * StringUtils.isBlank treats null, empty and whitespace-only text as blank, so a user field
	 * holding just "  " keeps OK disabled.
	 */
	private void checkIfTextfieldsAreFilled() {
		((DefaultButtonPanel) buttonPanel).getButtonOk().setEnabled(
				(!StringUtils.isBlank(editPanel.getTfKey().getText())) &&
				(!StringUtils.isBlank(editPanel.getTfValue().getText())) &&
				(!StringUtils.isBlank(editPanel.getTfUser().getText())));
	}


	@Override
	protected DefaultEditPanel doCreateContentPanel() {
		editPanel = new DefaultEditPanel();
		return editPanel;
	}


	@Override
	public boolean isModal() {
		return true;
	}


	@Override
	protected String getDialogTitle() {
		if (defaultsTable.getSelectedRow() == -1) {
			return I18n.get("DefaultsDialog.Title.NewDefault");
		}
		else {
			return I18n.get("DefaultsDialog.Title.EditDefault");
		}
	}


	@Override
	protected void fillDialog() {
		super.fillDialog();

		// The selected view row is mapped through the sorting wrappers to a row in the underlying
		// model, so editing still finds the right entry after the table has been re-sorted.
		int row = TableModelWrapperUtils.getActualRowAt(defaultsTable.getModel(), defaultsTable.getSelectedRow());
		if (row >= 0) {
			TableModel model = TableModelWrapperUtils.getActualTableModel(defaultsTable.getModel());
			assert model != null;

			String key = (String)model.getValueAt(row, 0);
			String value = (String)model.getValueAt(row, 1);
			String user = (String)model.getValueAt(row, 2);
			// The argument order follows the signature of fillTextFields (value, key, user), not
			// the column order.
			editPanel.fillTextFields(value, key, user);
		}
	}


	@Override
	protected void onOkButtonClicked(final ActionEvent event) {
		int row = TableModelWrapperUtils.getActualRowAt(defaultsTable.getModel(), defaultsTable.getSelectedRow());

		// An existing row is overwritten in the underlying model. Without a row, the owner must be
		// a DefaultsDialog, because the cast below delegates the insert to it.
		if (row >= 0) {
			TableModel model = TableModelWrapperUtils.getActualTableModel(defaultsTable.getModel());
			assert model != null;
			model.setValueAt(editPanel.getTfKey().getText(), row, 0);
			model.setValueAt(editPanel.getTfValue().getText(), row, 1);
			model.setValueAt(editPanel.getTfUser().getText(), row, 2);
		}
		else {
			((DefaultsDialog)getOwner()).defaultsTable_insertRow(editPanel.getTfKey().getText(),
					editPanel.getTfValue().getText(), editPanel.getTfUser().getText());
		}

		super.onOkButtonClicked(event);
	}
}
