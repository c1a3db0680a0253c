/*
 * Shows the external user names in a two-column table of a synchronize checkbox and the name, with
 * a row pre-checked when a user of that name already exists. fillPanel builds the rows from the
 * dialog's names and the connection's users. OK starts a SwingWorker that creates each checked
 * user and deletes each unchecked one that exists. When the worker finishes, it either shows the
 * last error or refreshes the users table of the PermissionManagementFrame two owners up and
 * closes the dialog. The owner must be an ExternalAuthSourcesUsersDialog, since every access to
 * names, credential type and buttons casts to it.
 */
package de.dorrora.sesam.gui.client.permission;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.client.rest.impl.v2.service.UsersServiceRestImpl;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.UsersFilter;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.progress.ProgressDialog;
import de.dorrora.swing.table.DefaultAdjustableTableModel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ExternalAuthSourcesUsersPanel extends AbstractDataMessagePanel<ExternalAuthSourcesUsersDialog.PanelContainer> {

	private static final long serialVersionUID = 2476865641279817302L;

	private SortableTable sortableTable;

	private TableModel tableModel;

	private final Window owner;

	/**
	 * Shared between okAction and its worker; the worker hides it on each service error, or in
	 * done after success.
	 */
	private ProgressDialog progress;

	public ExternalAuthSourcesUsersPanel(final ExternalAuthSourcesUsersDialog.PanelContainer container, final Window owner) {
		super(container);
		this.owner = owner;
		initialize();
		setMessage(I18n.get("ExternalAuthSourcesUsersPanel.Message"), ImageRegistry.getInstance().getImageIcon("info"));
	}

	@Override
	protected void initialize() {
		super.initialize();
		final BorderLayout borderLayout = new BorderLayout();
		borderLayout.setHgap(5);
		setLayout(borderLayout);
		final JPanel panel = UIFactory.createJPanel();
		add(panel, BorderLayout.CENTER);
		final GridBagLayout gbl_panel = new GridBagLayout();
		// Columns 0 and 3 are fixed 5-pixel margins and columns 1 and 2 share the spare width; row
		// 2, holding the table, takes the spare height.
		gbl_panel.columnWidths = new int[] { 5, 0, 0, 5, 0 };
		gbl_panel.rowHeights = new int[] { 5, 20, 0, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 5.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);
		final GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblMessage.gridwidth = 2;
		gbc_lblMessage.insets = new Insets(5, 0, 5, 0);
		gbc_lblMessage.gridx = 0;
		gbc_lblMessage.gridy = 1;
		panel.add(getMessageComponent(), gbc_lblMessage);
		final JScrollPane scrollPane = UIFactory.createJScrollPane();
		final GridBagConstraints gbc_scrollPaneDnTbl = new GridBagConstraints();
		gbc_scrollPaneDnTbl.gridwidth = 2;
		gbc_scrollPaneDnTbl.insets = new Insets(5, 5, 0, 5);
		gbc_scrollPaneDnTbl.fill = GridBagConstraints.BOTH;
		gbc_scrollPaneDnTbl.gridx = 1;
		gbc_scrollPaneDnTbl.gridy = 2;
		panel.add(scrollPane, gbc_scrollPaneDnTbl);
		tableModel = new TableModel();
		final List<String> columnIdentifiers = new ArrayList<>();
		// Column: Synchronize
		columnIdentifiers.add(I18n.get("Column.Synchronize"));
		// Column: Name
		columnIdentifiers.add(I18n.get("Column.Name"));
		tableModel.setColumnIdentifiers(columnIdentifiers);
		sortableTable = UIFactory.createToolTipSortableTable(tableModel);
		sortableTable.setAutoResizeMode(260);
		sortableTable.setShowHorizontalLines(false);
		sortableTable.setShowVerticalLines(true);
		sortableTable.setSortable(false);
		// Widths are set by index: 0 is the checkbox column and 1 the name column.
		for (int i = 0; i < sortableTable.getColumnCount(); i++) {
			final TableColumn column = sortableTable.getColumnModel().getColumn(i);
			switch (i) {
			case 0:
				column.setPreferredWidth(120);
				column.setMaxWidth(180);
				break;
			case 1:
				column.setPreferredWidth(600);
				column.setMaxWidth(800);
				break;
			default:
				break;
			}
		}
		// After the table is placed, the dialog's OK button is bound to okAction through a cast of
		// owner.
		scrollPane.setViewportView(sortableTable);
        ((ExternalAuthSourcesUsersDialog) owner).getButtonPanel().getButtonOk().addActionListener(ExternalAuthSourcesUsersPanel.this::okAction);

	}

	private void okAction(final ActionEvent e) {
		progress = new ProgressDialog(owner, "Working...", "Creating users from external sources...");
		progress.setVisible(true);
		final SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
			ServiceException exception;

			@Override
			protected Void doInBackground() {
				final UsersServiceRestImpl service = getConnection().getAccess().getUsersService();
				// Existing names are read once before the loop and decide which unchecked rows
				// need a delete.
				final List<String> existingUsers = getConnection().getAccess().getAllUsers().stream().map(Users::getName).collect(Collectors.toList());
				for (int i = 0; i < sortableTable.getRowCount(); i++) {
					// Only Boolean.TRUE creates a user, so a false or null cell takes the delete
					// branch.
					if (Boolean.TRUE.equals(sortableTable.getValueAt(i, 0))) {
						final Users user = createUser(sortableTable.getValueAt(i, 1).toString());
						try {
							// An OperationNotPossibleException is ignored. Any other
							// ServiceException is stored, replacing an earlier one so only the
							// last survives, and the loop still goes on to the remaining rows.
							getConnection().getAccess().getUsersDao().create(user);
						} catch (OperationNotPossibleException e) {
							// nothing to do here
						} catch (ServiceException e) {
							exception = e;
							progress.setVisible(false);
							progress.dispose();
						}
					} else {
						/* delete user(s) from main table */
						String n;
						// An unchecked name absent from the existing list needs no action and is
						// skipped.
						if (existingUsers.contains(n = sortableTable.getValueAt(i, 1).toString())) {
							final UsersFilter filter = new UsersFilter();
							filter.setName(n);
							try {
								final List<Users> l = service.find(filter);
								if (CollectionUtils.isNotEmpty(l)) {
									// Only the first user the name filter returns is deleted.
									final Users u = l.get(0);
									getConnection().getAccess().getUsersDao().delete(u.getPK());
								}
							} catch (ServiceException e) {
								exception = e;
								progress.setVisible(false);
								progress.dispose();
							}
						}
					}
				}
				return null;
			}

			@Override
			protected void done() {
				// On error the dialog stays open and the exception dialog shows the last stored
				// error. On success the cast to PermissionManagementFrame on the owner's owner
				// must hold before the users table is refilled and the dialog closed.
				if (exception != null) {
					JXOptionPane.showExceptionDialog(ExternalAuthSourcesUsersPanel.this, exception.getMessage(),
							((ExternalAuthSourcesUsersDialog) owner).getTitle(), exception);
				} else {
					((PermissionManagementFrame) owner.getOwner().getOwner()).fillUsersTable();
					owner.dispose();
					progress.setVisible(false);
					progress.dispose();
				}
			}
		};
		worker.execute();
	}

	@Override
	public void fillPanel() {
		final LocalDBConns connection = getConnection();
		assert connection != null;
		assert connection.getAccess() != null;
		// The checkbox starts as "already exists": external names [a, b] with existing user a give
		// rows (true, a) and (false, b).
		final List<String> existingUsersNames = connection.getAccess().getAllUsers().stream().map(Users::getName).collect(Collectors.toList());
		for (String name : ((ExternalAuthSourcesUsersDialog) owner).getUserNamesExternal()) {
			final Vector<Object> v = new Vector<>();
			final boolean present = existingUsersNames.contains(name);
			v.add(present);
			v.add(name);
			tableModel.addRow(v);
		}
		// Enables OK, which the dialog created disabled.
		updateButtonEnablement();
	}

	@Override
	protected void updateButtonEnablement() {
		final DefaultButtonPanel buttonPanel = getParentContainer().getButtonPanel();
		buttonPanel.getButtonCancel().setEnabled(true);
		buttonPanel.getButtonOk().setEnabled(true);
	}

	/**
	 * Column 0 holds an editable Boolean shown with a checkbox editor; every other column is a
	 * read-only String.
	 */
	private static class TableModel extends DefaultAdjustableTableModel implements StyleTableModel {
		private static final long serialVersionUID = -4328317857006333725L;

		@Override
		public Class<?> getColumnClass(final int columnIndex) {
			if (columnIndex == 0) {
				return Boolean.class;
			}
			return String.class;
		}

		@Override
		public boolean isCellEditable(final int rowIndex, final int columnIndex) {
			return columnIndex == 0; // only first column can be edited
		}

		@Override
		public EditorContext getEditorContextAt(final int rowIndex, final int columnIndex) {
			if (columnIndex == 0) {
				return BooleanCheckBoxCellEditor.CONTEXT;
			}
			return super.getEditorContextAt(rowIndex, columnIndex);
		}

		@Override
		public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
			final CellStyle cellStyle = new CellStyle();
			cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
			// The name column's text becomes its tooltip; the checkbox column and blank names get
			// none.
			final String tip = columnIndex > 0 ? (String) getValueAt(rowIndex, columnIndex) : null;
			cellStyle.setToolTipText(StringUtils.isNotBlank(tip) ? tip : null);
			return cellStyle;
		}

		@Override
		public boolean isCellStyleOn() {
			return true;
		}
	}

	/**
	 * Builds a user with the given name, LDAP origin and a random UUID string as password; a
	 * credential type "T" gives the comment "T user".
	 */
	private Users createUser(final String name) {
		final Users res = new Users();
		res.setName(name);
		res.setOrigin(UserOrigin.LDAP);
		res.setPassword(UuidUtils.generate().toString());
		final String type = ((ExternalAuthSourcesUsersDialog) owner).getCredType();
		res.setComment(type + " user");
		return res;
	}
}
