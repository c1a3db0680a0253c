/*
 * Lists the connection's LDAP and AD credentials in a read-only, single-selection table, and lets
 * the user fetch the user names of the selected source. fillPanel rebuilds the rows. A row
 * selection enables OK, and OK runs the fetch in a SwingWorker behind a progress dialog. Success
 * replaces the hosting dialog with an ExternalAuthSourcesUsersDialog, while an empty result or a
 * ServiceException shows a message instead. Each row keeps its Credentials object in a fifth model
 * column hidden from the view, which okAction reads back. The owner window must be an
 * ExternalAuthSourcesDialog, since it is cast to one to reach buttons and title.
 */
package de.dorrora.sesam.gui.client.permission;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.client.rest.impl.v2.service.UsersServiceRestImpl;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.rest.exceptions.ServiceException;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ExternalAuthSourcesPanel extends AbstractDataMessagePanel<ExternalAuthSourcesDialog.PanelContainer> {

	private static final long serialVersionUID = -415392019713793352L;

	/**
	 * fillPanel keeps only credentials whose type string equals one of these enum names.
	 */
	public static final String[] SUPPORTED_TYPES = { UserOrigin.LDAP.name(), UserOrigin.AD.name() };

	private SortableTable sortableTable;
	private TableModel tableModel;
	private final Window owner;
	/**
	 * Created anew on each OK click and closed when the fetch ends.
	 */
	private ProgressDialog progress;

	public ExternalAuthSourcesPanel(final ExternalAuthSourcesDialog.PanelContainer container, final Window owner) {
		super(container);
		this.owner = owner;
		initialize();
		setMessage(I18n.get("ExternalAuthSourcesPanel.Message"), ImageRegistry.getInstance().getImageIcon("info"));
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
		// Columns 0 and 3 are 5 pixel margins and columns 1 and 2 share the width. Row 2 has
		// weight 5, so the table gets the spare height.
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
		// The message starts at column 0 and spans two columns, while the table below starts at
		// column 1.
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
		columnIdentifiers.add(I18n.get("Table.Column.Enabled"));
		columnIdentifiers.add(I18n.get("Label.Type"));
		columnIdentifiers.add(I18n.get("Label.Url"));
		columnIdentifiers.add(I18n.get("Column.BaseDN"));
		// Left untranslated because this column is removed from the view further down and only
		// carries data.
		columnIdentifiers.add("Credentials");
		tableModel.setColumnIdentifiers(columnIdentifiers);

		sortableTable = UIFactory.createToolTipSortableTable(tableModel);
		sortableTable.setAutoResizeMode(260);
		sortableTable.setShowHorizontalLines(false);
		sortableTable.setShowVerticalLines(true);
		sortableTable.setSortable(false);
		sortableTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Enables OK whenever the selected view row maps to a model row index of 0 or more.
		sortableTable.getSelectionModel().addListSelectionListener(e -> ((ExternalAuthSourcesDialog) owner).getButtonPanel().getButtonOk()
				.setEnabled(TableModelWrapperUtils.getActualRowAt(tableModel, sortableTable.getSelectedRow()) > -1));
		TableColumn column = null;
		// Fixes the Enabled column at 60 pixels and the Type column at 90, leaving URL and Base DN
		// to share the remaining width.
		for (int i = 0; i < sortableTable.getColumnCount(); i++) {
			column = sortableTable.getColumnModel().getColumn(i);
			switch (i) {
			case 0:
				column.setPreferredWidth(60);
				column.setMaxWidth(60);
				break;
			case 1:
				column.setPreferredWidth(90);
				column.setMaxWidth(90);
				break;
			default:
				break;
			}
		}
		// the credentials column only holds the row's object and is not shown
		sortableTable.getColumnModel().removeColumn(sortableTable.getColumnModel().getColumn(4));
		scrollPane.setViewportView(sortableTable);
		((ExternalAuthSourcesDialog) owner).getButtonPanel().getButtonOk().addActionListener(this::okAction);
	}

	/**
	 * Shows the progress dialog, then fetches the user names off the event thread. The result
	 * handling runs in done on the event thread.
	 */
	private void okAction(final ActionEvent e) {
		progress = new ProgressDialog(owner, "Fetching...", "Getting users from external source");
		progress.setVisible(true);

		final SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

			List<String> names = null;
			String type = null;
			ServiceException exception;

			@Override
			protected Void doInBackground() {
				// Converts the selected view row to a model row before indexing the data vector,
				// then reads the hidden Credentials at index 4 for its id and type.
				final int row = TableModelWrapperUtils.getActualRowAt(tableModel, sortableTable.getSelectedRow());
				final Long credId = ((Credentials) ((Vector<?>) tableModel.getDataVector().get(row)).get(4)).getId();
				type = ((Credentials) ((Vector<?>) tableModel.getDataVector().get(row)).get(4)).getType();
				final UsersServiceRestImpl service = getConnection().getAccess().getUsersService();
				try {
					// A ServiceException is kept rather than thrown, so done can report it. names
					// then stays null.
					names = service.fetchLdapUserNames(credId);
				} catch (final ServiceException ex) {
					ExternalAuthSourcesPanel.this.progress.dispose();
					exception = ex;
				}
				return null;
			}

			@Override
			protected void done() {
				// Three outcomes: a recorded exception shows an error dialog, an empty or null
				// list shows an information message, and any names open the users dialog.
				if (exception != null) {
					JXOptionPane.showExceptionDialog(ExternalAuthSourcesPanel.this,
							transformException(exception), ((ExternalAuthSourcesDialog) owner).getTitle(), exception);
				} else if (CollectionUtils.isEmpty(names)) {
					ExternalAuthSourcesPanel.this.progress.setVisible(false);
					ExternalAuthSourcesPanel.this.progress.dispose();
					JXOptionPane.showMessageDialog(ExternalAuthSourcesPanel.this,
							I18n.get("ExternalAuthSourcesUsersPanel.EmptyUsers"), ((ExternalAuthSourcesDialog) owner).getTitle(),
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					// The users dialog receives the names and the credential type, and the hosting
					// dialog is disposed before it is shown, so the new dialog replaces it.
					final ExternalAuthSourcesUsersDialog usersDialog = new ExternalAuthSourcesUsersDialog(owner, getConnection());
					usersDialog.setUserNames(names != null ? names : Collections.emptyList());
					usersDialog.setCredentialType(type);
					owner.dispose();
					usersDialog.setVisible(true);
					ExternalAuthSourcesPanel.this.progress.setVisible(false);
					ExternalAuthSourcesPanel.this.progress.dispose();
				}
			}

		};
		worker.execute();
	}

	/**
	 * Column 0 holds a Boolean drawn as a checkbox through its editor context, and every other
	 * column is typed as String. No cell is editable.
	 */
	private static class TableModel extends DefaultAdjustableTableModel implements StyleTableModel {

		private static final long serialVersionUID = 4884793817080780022L;

		@Override
		public Class<?> getColumnClass(final int columnIndex) {
			if (columnIndex == 0) {
				return Boolean.class;
			} else {
				return String.class;
			}
		}

		@Override
		public boolean isCellEditable(final int rowIndex, final int columnIndex) {
			return false;
		}

		@Override
		public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				return BooleanCheckBoxCellEditor.CONTEXT;
			} else {
				return super.getEditorContextAt(rowIndex, columnIndex);
			}
		}

		@Override
		public CellStyle getCellStyleAt(final int rowIndex, final int columnIndex) {
			final CellStyle cellStyle = new CellStyle();
			cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
			// Only text columns supply a tooltip, and blank text yields none. For example, a URL
			// cell gets its full URL as a tooltip.
			final String tip = columnIndex > 0 ? (String) getValueAt(rowIndex, columnIndex) : null;
			cellStyle.setToolTipText(StringUtils.isNotBlank(tip) ? tip : null);
			return cellStyle;
		}

		@Override
		public boolean isCellStyleOn() {
			return true;
		}

	}

	@Override
	public void fillPanel() {
		final LocalDBConns connection = getConnection();
		assert connection != null;
		assert connection.getAccess() != null;
		final String[] credentialTypes = ExternalAuthSourcesPanel.SUPPORTED_TYPES;
		assert credentialTypes != null;
		final List<String> handledTypes = Arrays.asList(credentialTypes);

		tableModel.setRowCount(0);
		final List<Credentials> credentials = connection.getAccess().getCredentials();
		if (credentials != null) {
			credentials.sort(Credentials.rankSorter());
			for (final Credentials cred : credentials) {
				if (handledTypes.contains(cred.getType())) {
					final Vector<Object> v = new Vector<>();
					// A missing enabled flag counts as enabled. For example, null gives true and
					// FALSE gives false.
					final boolean enabled = cred.getEnabled() == null || Boolean.TRUE.equals(cred.getEnabled());
					v.add(Boolean.valueOf(enabled));
					v.add(cred.getType());
					v.add(cred.getPath());
					String value;
					// For AD the Base DN column uses the public key, falling back to the name
					// unless that name starts with "auth.AD.", in which case the cell stays empty.
					// Other types use the access name.
					if (UserOrigin.AD.name().equals(cred.getType())) {
						value = cred.getPublicKey();
						if (StringUtils.isBlank(value)) {
							value = cred.getName();
							if (Strings.CS.startsWith(value, "auth.AD.")) {
								value = null;
							}
						}
					} else {
						value = cred.getAccessName();
					}
					// Blank or null values become an empty string, so cells and tooltips never see
					// null.
					v.add(StringUtils.isBlank(value) ? "" : value);
					v.add(cred);

					tableModel.addRow(v);
				}
			}
		}
		// Recomputes the buttons from the selection after the rebuild.
		updateButtonEnablement();
	}

	@Override
	protected void updateButtonEnablement() {
		final int count = sortableTable.getSelectedRowCount();
		final int row = sortableTable.getSelectedRow();
		final DefaultButtonPanel buttonPanel = getParentContainer().getButtonPanel();
		buttonPanel.getButtonCancel().setEnabled(true);
		// OK requires exactly one selected row inside the current row range, while Cancel is
		// always enabled.
		buttonPanel.getButtonOk().setEnabled(count == 1 && row >= 0 && row < sortableTable.getRowCount());
	}

	/**
	 * Messages containing UnknownHostException become the localized connect error plus the text
	 * between the first and second colon. For example, "java.net.UnknownHostException: host1"
	 * gives the error with 'host1' and a cause line. Any other message is returned unchanged.
	 */
	private String transformException(final ServiceException e) {
		final String msg = e.getMessage();
		if (Strings.CS.contains(msg, "java.net.UnknownHostException")) {
			return I18n.get("ExternalAuthSourcesUsersPanel.ConnectError") + " '" + msg.split(":")[1].trim() + "'\nCause: java.net.UnknownHostException";
		}
		return msg;
	}

}
