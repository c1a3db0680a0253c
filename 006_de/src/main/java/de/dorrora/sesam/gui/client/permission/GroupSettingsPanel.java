/*
 * Swing panel using a GridBagLayout that holds the group's ID, enabled checkbox, name, comment, a
 * search field and a users table. Each component is created lazily by its getter, so the owning
 * dialog and initialize share the same instances. The users table sits on a chain of models: the
 * UsersGroupModel feeds the quick filter field, whose display model is wrapped for filtering and
 * then sorting before it reaches the SortableTable. Typing in the field therefore narrows the rows
 * shown, while the underlying model keeps all rows.
 */
package de.dorrora.sesam.gui.client.permission;

import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTreeTableModel;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Users;
import de.dorrora.swing.ModelTableModel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class GroupSettingsPanel extends JPanel {

	private static final long serialVersionUID = -5737618772131709733L;
	/**
	 * Starts disabled; the dialog decides whether it may be switched.
	 */
	private JCheckBox cbxEnabled;

	private SepLabel lblId;
	private SepLabel lblSearch;
	private SepLabel lblName;
	private SepLabel lblUserComment;

	private JTextField tfUserComment;
	private JTextField tfId;
	private JTextField tfName;
	private SortableTable usersTable;
	private UsersGroupModel usersTableModel;
	private JScrollPane scrollPaneUsers;
	private QuickTableFilterField quickTableFilterField;

	/**
	 * Create the panel.
	 */
	public GroupSettingsPanel() {
		initialize();
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 and row 0 give a 10-pixel margin, column 4 and row 6 a 5-pixel one; components
		// sit in columns 1 to 3 and rows 1 to 5.
		gridBagLayout.columnWidths = new int[] { 10, 0, 0, 0, 5, 0 };
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 5, 0 };
		// Only column 2 and row 5 take extra space, so the text fields widen and the users table
		// grows with the dialog; the trailing Double.MIN_VALUE entries are the usual GridBagLayout
		// filler.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		this.setLayout(gridBagLayout);

		lblId = UIFactory.createSepLabel(I18n.get("Table.Column.Id"));
		lblId.setHorizontalAlignment(SwingConstants.RIGHT);
		// The ID and name labels are shown disabled, matching the read-only fields beside them.
		lblId.setEnabled(false);
		GridBagConstraints gbc_lblId = new GridBagConstraints();
		gbc_lblId.fill = GridBagConstraints.BOTH;
		gbc_lblId.insets = new Insets(5, 0, 5, 5);
		gbc_lblId.gridx = 1;
		gbc_lblId.gridy = 1;
		this.add(lblId, gbc_lblId);

		GridBagConstraints gbc_tfId = new GridBagConstraints();
		gbc_tfId.fill = GridBagConstraints.BOTH;
		gbc_tfId.insets = new Insets(5, 0, 5, 5);
		gbc_tfId.gridx = 2;
		gbc_tfId.gridy = 1;
		this.add(getTfId(), gbc_tfId);

		GridBagConstraints gbc_cbxEnabled = new GridBagConstraints();
		gbc_cbxEnabled.fill = GridBagConstraints.BOTH;
		gbc_cbxEnabled.insets = new Insets(5, 0, 5, 5);
		gbc_cbxEnabled.gridx = 3;
		gbc_cbxEnabled.gridy = 1;
		this.add(getCbxEnabled(), gbc_cbxEnabled);

		lblName = UIFactory.createSepLabel(I18n.get("Label.Name"));
		lblName.setHorizontalAlignment(SwingConstants.RIGHT);
		lblName.setEnabled(false);
		GridBagConstraints gbc_lblName = new GridBagConstraints();
		gbc_lblName.fill = GridBagConstraints.BOTH;
		gbc_lblName.insets = new Insets(0, 0, 5, 5);
		gbc_lblName.gridx = 1;
		gbc_lblName.gridy = 2;
		this.add(lblName, gbc_lblName);

		GridBagConstraints gbc_tfName = new GridBagConstraints();
		gbc_tfName.fill = GridBagConstraints.BOTH;
		gbc_tfName.insets = new Insets(0, 0, 5, 5);
		// Name spans columns 2 and 3, covering the width of the ID field and the checkbox
		// together.
		gbc_tfName.gridwidth = 2;
		gbc_tfName.gridx = 2;
		gbc_tfName.gridy = 2;
		this.add(getTfName(), gbc_tfName);

		GridBagConstraints gbc_lblUserComment = new GridBagConstraints();
		gbc_lblUserComment.fill = GridBagConstraints.BOTH;
		gbc_lblUserComment.insets = new Insets(0, 0, 5, 5);
		gbc_lblUserComment.gridx = 1;
		gbc_lblUserComment.gridy = 3;
		this.add(getLblUserComment(), gbc_lblUserComment);

		GridBagConstraints gbc_tfUserComment = new GridBagConstraints();
		gbc_tfUserComment.fill = GridBagConstraints.BOTH;
		gbc_tfUserComment.insets = new Insets(0, 0, 5, 5);
		gbc_tfUserComment.gridwidth = 2;
		gbc_tfUserComment.gridx = 2;
		gbc_tfUserComment.gridy = 3;
		this.add(getTfUserComment(), gbc_tfUserComment);

		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel.fill = GridBagConstraints.VERTICAL;
		gbc_lblNewLabel.insets = new Insets(10, 0, 5, 5);
		gbc_lblNewLabel.gridx = 1;
		gbc_lblNewLabel.gridy = 4;
		this.add(getLblNewLabel(), gbc_lblNewLabel);

		GridBagConstraints gbc_quickTableFilterField = new GridBagConstraints();
		gbc_quickTableFilterField.fill = GridBagConstraints.BOTH;
		gbc_quickTableFilterField.insets = new Insets(10, 0, 5, 5);
		gbc_quickTableFilterField.gridwidth = 2;
		gbc_quickTableFilterField.gridx = 2;
		gbc_quickTableFilterField.gridy = 4;
		this.add(getQuickTableFilterField(), gbc_quickTableFilterField);

		GridBagConstraints gbc_scrollPaneUsers = new GridBagConstraints();
		gbc_scrollPaneUsers.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPaneUsers.fill = GridBagConstraints.BOTH;
		// The table spans all three content columns in row 5, the row that takes the extra height.
		gbc_scrollPaneUsers.gridwidth = 3;
		gbc_scrollPaneUsers.gridx = 1;
		gbc_scrollPaneUsers.gridy = 5;
		this.add(getScrollPaneUsers(), gbc_scrollPaneUsers);
	}

	public JTextField getTfId() {
		if (tfId == null) {
			tfId = UIFactory.createJTextField();
			tfId.setToolTipText(I18n.get("GroupSettings.Tooltip.Id"));
			// Display-only; the dialog fills it from the group.
			tfId.setEditable(false);
		}
		return tfId;
	}

	public JTextField getTfName() {
		if (tfName == null) {
			tfName = UIFactory.createJTextField();
			tfName.setToolTipText(I18n.get("GroupSettings.Tooltip.Name"));
			// Disabled, so the name is shown but cannot be edited here; the dialog never reads it
			// back.
			tfName.setEnabled(false);
		}
		return tfName;
	}

	public JCheckBox getCbxEnabled() {
		if (cbxEnabled == null) {
			cbxEnabled = UIFactory.createJCheckBox(I18n.get("Table.Column.Enabled"));
			cbxEnabled.setEnabled(false);
		}
		return cbxEnabled;
	}

	private JLabel getLblUserComment() {
		if (lblUserComment == null) {
			lblUserComment = UIFactory.createSepLabel(I18n.get("Label.Comment"));
			lblUserComment.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblUserComment;
	}

	public JTextField getTfUserComment() {
		if (tfUserComment == null) {
			tfUserComment = UIFactory.createJTextField();
			tfUserComment.setColumns(10);
		}
		return tfUserComment;
	}

	private JScrollPane getScrollPaneUsers() {
		if (scrollPaneUsers == null) {
			scrollPaneUsers = UIFactory.createJScrollPane();
			scrollPaneUsers.setBorder(null);
			scrollPaneUsers.setViewportView(getUsersTable());
		}
		return scrollPaneUsers;
	}

	public SortableTable getUsersTable() {
		if (usersTable == null) {
			QuickTableFilterField quickTableFilterField = getQuickTableFilterField();

			// Gives the filter field the raw users model; its display model is the filtered view
			// wrapped below.
			quickTableFilterField.setTableModel(getUsersTableModel());
			FilterableTreeTableModel<?> filterableTreeTableModel = new FilterableTreeTableModel<>(
					getQuickTableFilterField().getDisplayTableModel());
			SortableTreeTableModel<?> sortableTreeTableModel = new SortableTreeTableModel<>(filterableTreeTableModel);
			// Column 0 gets a sortable option that differs from the default applied to the other
			// columns.
			sortableTreeTableModel.setDefaultSortableOption(255);
			sortableTreeTableModel.setSortableOption(0, 1);

			usersTable = UIFactory.createToolTipSortableTable(sortableTreeTableModel);
			usersTable.setRowAutoResizes(UIManager.getBoolean("Sesam.Tree.autoRowHeight"));
			usersTable.setRowHeight(UIManager.getInt("Tree.rowHeight"));

			// Links the field to the finished table so its filter applies to what the table shows.
			quickTableFilterField.setTable(usersTable);

			usersTable.setName("usersTable");
			usersTable.setAutoResizeMode(260);
			usersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Column 1 is sized to fit its content.
			usersTable.getColumnModel().getColumn(1).sizeWidthToFit();
		}
		return usersTable;
	}

	/**
	 * Typed as ModelTableModel so callers add and read Users rows; the dialog reads column 1 of
	 * this model when saving.
	 */
	public ModelTableModel<Users> getUsersTableModel() {
		if (usersTableModel == null) {
			usersTableModel = new UsersGroupModel();
		}
		return usersTableModel;
	}

	public QuickTableFilterField getQuickTableFilterField() {
		if (quickTableFilterField == null) {
			// Created without a model; getUsersTable attaches one, and initialize triggers that
			// through getScrollPaneUsers.
			quickTableFilterField = UIFactory.createQuickTableFilterField(null);
		}
		return quickTableFilterField;
	}

	/**
	 * Returns the search label placed in front of the filter field.
	 */
	private SepLabel getLblNewLabel() {
		if (lblSearch == null) {
			lblSearch = UIFactory.createSepLabel(I18n.get("RWSearchDialog.Suchmuster"));
		}
		return lblSearch;
	}
}
