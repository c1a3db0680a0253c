/*
 * Lists the connection's stored credentials whose type is one of the container's credential types,
 * and lets the user toggle, add, edit, remove and reorder them. Add, remove and reorder come from
 * the parent container's button panel, and editing opens AuthenticationSourceDialog. Each row
 * keeps its Credentials object in a fifth model column that is hidden from the view, so handlers
 * map the selected row to the model to reach it. Edits stay in the table and the pending-deletion
 * list until save writes enabled flags and ranks in table order, then deletes removed entries.
 * doInitialize must build the table before initializeListener attaches to it.
 */
package de.dorrora.sesam.gui.client.permission;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortListener;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.DefaultAdjustableTableModel;
import de.dorrora.sesam.gui.client.status.converter.ModelConverter;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class AuthenticationSourcePanel extends AbstractDataMessagePanel<IAuthenticationSettingsPanelContainer> {

    private static final long serialVersionUID = -7896248821045098300L;

    public static final UserOrigin[] SUPPORTED_TYPES = new UserOrigin[]{
            UserOrigin.LDAP,
            UserOrigin.AD,
            UserOrigin.OpenID_Grant,
            UserOrigin.OpenID_Standard};

    private SortableTable tbl;
    /**
     * Credentials removed from the table that already have an id, held until save deletes them by
     * id after persisting the remaining rows.
     */
    private final List<Credentials> removedCredentials = new ArrayList<>();
    private AuthSourcesTableModel tblModel;

    /**
     * Column 0 is the only editable column and uses a check-box editor. Column 1 holds a
     * UserOrigin shown through ModelConverter. Columns 2 and 3 hold strings, and column 4 holds
     * the row's Credentials.
     */
    private static class AuthSourcesTableModel extends DefaultAdjustableTableModel implements StyleTableModel {

        private static final long serialVersionUID = 4884793817080780022L;

        public AuthSourcesTableModel() {
            super();
        }

        @Override
        public Class<?> getColumnClass(final int columnIndex) {
            if (columnIndex == 0) {
                return Boolean.class;
            }
            if (columnIndex == 1) {
                return IDisplayLabelProvider.class;
            }
            return String.class;
        }

        @Override
        public boolean isCellEditable(final int rowIndex, final int columnIndex) {
            return columnIndex == 0;
        }

        @Override
        public EditorContext getEditorContextAt(final int rowIndex, final int columnIndex) {
            if (columnIndex == 0) {
                return BooleanCheckBoxCellEditor.CONTEXT;
            }
            return super.getEditorContextAt(rowIndex, columnIndex);
        }

        @Override
        public ConverterContext getConverterContextAt(final int rowIndex, final int columnIndex) {
            if (columnIndex == 1) {
                return ModelConverter.CONTEXT;
            }
            return super.getConverterContextAt(rowIndex, columnIndex);
        }

        @Override
        public CellStyle getCellStyleAt(final int rowIndex, final int columnIndex) {
            // A new style is built for each cell; the foreground comes from the look-and-feel key,
            // and the tooltip repeats the cell's visible text.
            final CellStyle cellStyle = new CellStyle();
            cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
            String tip = null;
            // The check-box column gets no tooltip, and the type column uses the origin's display
            // label rather than its raw value.
            if (columnIndex > 0) {
                if (columnIndex == 1) {
                    tip = ((IDisplayLabelProvider) getValueAt(rowIndex, columnIndex)).getDisplayLabel();
                } else {
                    tip = (String) getValueAt(rowIndex, columnIndex);
                }
            }
            // Blank text becomes null so no empty tooltip box appears.
            cellStyle.setToolTipText(StringUtils.isNotBlank(tip) ? tip : null);
            return cellStyle;
        }

        @Override
        public boolean isCellStyleOn() {
            return true;
        }

    }

    public AuthenticationSourcePanel(final IAuthenticationSettingsPanelContainer container) {
        super(container);
        initialize();
    }

    @Override
    protected void doInitialize() {
        super.doInitialize();

        final BorderLayout borderLayout = new BorderLayout();
        borderLayout.setHgap(5);
        setLayout(borderLayout);

        final JPanel panel = UIFactory.createJPanel();
        add(panel, BorderLayout.CENTER);
        final GridBagLayout gbl_panel = new GridBagLayout();
        // Columns 0 and 3 are 5-pixel margins and columns 1 and 2 share the spare width; row 2,
        // which holds the table, gets the vertical weight.
        gbl_panel.columnWidths = new int[]{5, 0, 0, 5, 0};
        gbl_panel.rowHeights = new int[]{5, 20, 0, 0};
        gbl_panel.columnWeights = new double[]{0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE};
        gbl_panel.rowWeights = new double[]{0.0, 0.0, 5.0, Double.MIN_VALUE};
        panel.setLayout(gbl_panel);

        final GridBagConstraints gbc_lblMessage = new GridBagConstraints();
        gbc_lblMessage.fill = GridBagConstraints.BOTH;
        gbc_lblMessage.gridwidth = 3;
        gbc_lblMessage.insets = new Insets(0, 5, 5, 5);
        gbc_lblMessage.gridx = 1;
        gbc_lblMessage.gridy = 1;
        // The message spans grid columns 1 to 3 in row 1, while the table below spans columns 1
        // and 2.
        panel.add(getMessageComponent(), gbc_lblMessage);
        setMessage(I18n.get("AuthenticationSourcePanel.Text.Description"), ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));

        final JScrollPane scrollPaneTbl = UIFactory.createJScrollPane();
        final GridBagConstraints gbc_scrollPaneDnTbl = new GridBagConstraints();
        gbc_scrollPaneDnTbl.gridwidth = 2;
        gbc_scrollPaneDnTbl.insets = new Insets(0, 5, 0, 5);
        gbc_scrollPaneDnTbl.fill = GridBagConstraints.BOTH;
        gbc_scrollPaneDnTbl.gridx = 1;
        gbc_scrollPaneDnTbl.gridy = 2;
        panel.add(scrollPaneTbl, gbc_scrollPaneDnTbl);

        tblModel = new AuthSourcesTableModel();
        final List<String> columnIdentifiers = new ArrayList<>();
        columnIdentifiers.add(I18n.get("Table.Column.Enabled"));
        columnIdentifiers.add(I18n.get("Label.Type"));
        columnIdentifiers.add(I18n.get("Label.Url"));
        columnIdentifiers.add(I18n.get("Column.BaseDN"));
        // This fifth identifier names the model column that stores each row's Credentials object.
        columnIdentifiers.add("Credentials");
        tblModel.setColumnIdentifiers(columnIdentifiers);
        tbl = UIFactory.createToolTipSortableTable(tblModel);
        tbl.setAutoResizeMode(260);
        tbl.setShowHorizontalLines(false);
        tbl.setShowVerticalLines(true);
        // User sorting is off, so the up and down handlers can pass selected view rows straight to
        // tblModel.moveRow. It also means save assigns ranks in the order the user sees.
        tbl.setSortable(false);

        TableColumn column = null;
        // The check-box column is fixed near 60 pixels and the type column may grow from 90 up to
        // 230; the URL and base-DN columns take the rest.
        for (int i = 0; i < tbl.getColumnCount(); i++) {
            column = tbl.getColumnModel().getColumn(i);
            switch (i) {
                case 0: // flag
                    column.setPreferredWidth(60);
                    column.setMaxWidth(60);
                    break;
                case 1: // type
                    column.setPreferredWidth(90);
                    column.setMaxWidth(230);
                    break;
                default:
                    break;
            }
        }
        // the credentials column stays in the model only
        tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(4));
        scrollPaneTbl.setViewportView(tbl);

    }

    /**
     * Each completed initialization starts with no pending deletions.
     */
    @Override
    protected void onInitializeDone() {
        super.onInitializeDone();
        removedCredentials.clear();
    }

    @Override
    protected void initializeListener() {
        super.initializeListener();
        // Without a button panel this returns before any table listener is attached, so selection,
        // double-click and sort events are not handled either.
        if (getParentContainer().getButtonPanel() == null) {
            return;
        }
        // All four buttons start disabled; updateButtonEnablement later decides their real state.
        getParentContainer().getButtonPanel().getButtonPlus().setEnabled(false);
        getParentContainer().getButtonPanel().getButtonPlus().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                onPlusButtonClicked(e);
            }
        });
        getParentContainer().getButtonPanel().getButtonMinus().setEnabled(false);
        getParentContainer().getButtonPanel().getButtonMinus().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                onMinusButtonClicked(e);
            }
        });
        getParentContainer().getButtonPanel().getButtonUp().setEnabled(false);
        getParentContainer().getButtonPanel().getButtonUp().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                onUpButtonClicked(e);
            }
        });
        getParentContainer().getButtonPanel().getButtonDown().setEnabled(false);
        getParentContainer().getButtonPanel().getButtonDown().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                onDownButtonClicked(e);
            }
        });
        // Relies on doInitialize having created the table before listeners are installed.
        assert tbl != null;
        tbl.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent e) {
                updateButtonEnablement();
            }
        });
        tbl.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                if (e.getClickCount() == 2) {
                    onDoubleClicked(e);
                }
            }
        });
        // A sort change matters because up and down are disabled while any sorting column is set.
        if (tbl.getModel() instanceof SortableTableModel) {
            ((SortableTableModel) tbl.getModel()).addSortListener(new SortListener() {
                @Override
                public void sortChanging(final SortEvent event) {
                }

                @Override
                public void sortChanged(final SortEvent event) {
                    updateButtonEnablement();
                }
            });
        }
    }

    @Override
    protected boolean isMessageComponentTextPane() {
        return true;
    }

    public JTable getTable() {
        return tbl;
    }

    protected UserOrigin[] getCredentialTypes() {
        return getParentContainer().getCredentialTypes();
    }

    /**
     * Rebuilds all rows from the connection's credentials, so unsaved edits in the table are
     * discarded; removedCredentials is not touched here.
     */
    @Override
    public void fillPanel() {
        final LocalDBConns connection = getConnection();
        assert connection != null;
        assert connection.getAccess() != null;

        final UserOrigin[] credentialTypes = getCredentialTypes();
        assert credentialTypes != null;
        // An empty type array gives an empty list, so no credential matches and the table stays
        // empty.
        final List<String> handledTypes = ArrayUtils.isNotEmpty(credentialTypes) ? Arrays.stream(credentialTypes).map(Enum::name).toList() : Collections.emptyList();

        tblModel.setRowCount(0);
        final List<Credentials> credentials = connection.getAccess().getCredentials();
        if (credentials != null) {
            // Sorts the returned list in place by rank, which gives the initial row order that
            // save later turns back into ranks.
            credentials.sort(Credentials.rankSorter());
            for (final Credentials candidate : credentials) {
                if (handledTypes.contains(candidate.getType())) {
                    final Vector<Object> v = new Vector<>();
                    // A null enabled flag counts as enabled, so only an explicit false shows an
                    // unchecked box.
                    final boolean enabled = candidate.getEnabled() == null || candidate.getEnabled();
                    v.add(enabled);
                    // valueOf cannot fail here because the type string already matched one of the
                    // enum names in handledTypes.
                    v.add(UserOrigin.valueOf(candidate.getType()));
                    v.add(candidate.getPath());
                    String value = null;
                    // For AD the text column shows the public key, or else the name unless it
                    // starts with "auth.AD."; other types show the access name. For example, an AD
                    // entry with a blank key and the name "auth.AD.x" shows "". onDoubleClicked
                    // and onPlusButtonClicked repeat this rule and must stay in step.
                    if (UserOrigin.AD.name().equals(candidate.getType())) {
                        value = candidate.getPublicKey();
                        if (StringUtils.isBlank(value)) {
                            value = candidate.getName();
                            if (Strings.CS.startsWith(value, "auth.AD.")) {
                                value = null;
                            }
                        }
                    } else {
                        value = candidate.getAccessName();
                    }
                    v.add(StringUtils.isNotBlank(value) ? value : "");
                    v.add(candidate);
                    tblModel.addRow(v);
                }
            }
        }
        updateButtonEnablement();
    }

    /**
     * Plus stays enabled, and minus needs at least one selected row. Up and down each need exactly
     * one selected row that can move and no active sort. With three rows and row 2 selected, up is
     * enabled and down is not.
     */
    @Override
    protected void updateButtonEnablement() {
        assert tbl != null;
        final int count = tbl.getSelectedRowCount();
        final int row = tbl.getSelectedRow();
        boolean isUserSorted = false;
        if (tbl.getModel() instanceof SortableTableModel model) {
            isUserSorted = CollectionUtils.isNotEmpty(model.getSortingColumns());
        }
        final DefaultButtonPanel buttonPanel = getParentContainer().getButtonPanel();
        if (buttonPanel != null) {
            buttonPanel.getButtonPlus().setEnabled(true);
            buttonPanel.getButtonMinus().setEnabled(count > 0);
            buttonPanel.getButtonUp().setEnabled(count == 1 && row > 0 && !isUserSorted);
            buttonPanel.getButtonDown().setEnabled(count == 1 && row >= 0 && row < tbl.getRowCount() - 1 && !isUserSorted);
        }
    }

    /**
     * Any cell edit in progress is cancelled before the modal dialog opens. The selected view row
     * is mapped to the model row that owns the hidden Credentials column.
     */
    public void onDoubleClicked(final MouseEvent e) {
        if (tbl.isEditing()) {
            tbl.getCellEditor().cancelCellEditing();
        }

        final int row = TableModelWrapperUtils.getActualRowAt(tbl.getModel(), tbl.getSelectedRow(), tblModel);
        if (row >= 0) {
            final Object o = tblModel.getValueAt(row, 4);
            if (o instanceof Credentials) {
                // The existing Credentials are passed in for editing. On OK, only the URL, text
                // and object columns are refreshed, while the type and enabled cells keep their
                // values.
                final AuthenticationSourceDialog dlg = new AuthenticationSourceDialog(getParentContainer() != null ? getParentContainer().getOwner() : null, getConnection(), (Credentials) o);
                assert dlg != null;
                dlg.setVisible(true);
                if (!dlg.isCancelled()) {
                    final Credentials c = dlg.getCredentials();
                    tblModel.setValueAt(c.getPath(), row, 2);
                    String value =null;
                    if (UserOrigin.AD.name().equals(c.getType())) {
                        value = c.getPublicKey();
                        if (StringUtils.isBlank(value)) {
                            value = c.getName();
                            if (Strings.CS.startsWith(value, "auth.AD.")) {
                                value = null;
                            }
                        }
                    } else {
                        value = c.getAccessName();
                    }
                    tblModel.setValueAt(StringUtils.isNotBlank(value) ? value : "", row, 3);
                    tblModel.setValueAt(c, row, 4);
                }
            }
        }
    }

    /**
     * Passing null credentials makes the dialog start a new entry. A confirmed non-null result is
     * appended as an enabled row at the end of the table.
     */
    public void onPlusButtonClicked(final ActionEvent e) {
        if (tbl.isEditing()) {
            tbl.getCellEditor().cancelCellEditing();
        }

        final AuthenticationSourceDialog dlg = new AuthenticationSourceDialog(getParentContainer() != null ? getParentContainer().getOwner() : null, getConnection(), null);
        assert dlg != null;
        dlg.setVisible(true);
        if (!dlg.isCancelled()) {
            final Credentials c = dlg.getCredentials();
            if (c != null) {
                final Vector<Object> v = new Vector<>();
                v.add(Boolean.TRUE);
                v.add(UserOrigin.valueOf(c.getType()));
                v.add(c.getPath());
                String value =null;
                if (UserOrigin.AD.name().equals(c.getType())) {
                    value = c.getPublicKey();
                    if (StringUtils.isBlank(value)) {
                        value = c.getName();
                        if (Strings.CS.startsWith(value, "auth.AD.")) {
                            value = null;
                        }
                    }
                } else {
                    value = c.getAccessName();
                }
                v.add(StringUtils.isNotBlank(value) ? value : "");
                v.add(c);
                tblModel.addRow(v);
            }
        }
    }

    /**
     * Selected rows are removed from last to first so that removing a row does not shift the
     * indexes still to be processed. For a selection {1, 3}, row 3 goes first, then row 1.
     */
    public void onMinusButtonClicked(final ActionEvent e) {
        final int[] rows = tbl.getSelectedRows();
        if (rows != null && rows.length > 0) {
            if (tbl.isEditing()) {
                tbl.getCellEditor().cancelCellEditing();
            }
            for (int i = rows.length - 1; i >= 0; i--) {
                final int row = TableModelWrapperUtils.getActualRowAt(tbl.getModel(), rows[i], tblModel);
                final Object o = tblModel.getValueAt(row, 4);
                tblModel.removeRow(row);
                assert o instanceof Credentials;
                final Credentials c = (Credentials) o;
                // Only credentials with an id are queued for deletion, and each is queued once;
                // unsaved rows simply vanish.
                if (!removedCredentials.contains(c) && c.getId() != null) {
                    removedCredentials.add(c);
                }
            }
        }
    }

    public void onUpButtonClicked(final ActionEvent e) {
        final int row = tbl.getSelectedRow();
        if (row > 0) {
            if (tbl.isEditing()) {
                tbl.getCellEditor().cancelCellEditing();
            }
            final int newRow = row - 1;
            // Moves the single row one step up, then reselects it so the selection follows the row
            // and the buttons are re-evaluated.
            tblModel.moveRow(row, row, newRow);
            tbl.setRowSelectionInterval(newRow, newRow);
        }
    }

    public void onDownButtonClicked(final ActionEvent e) {
        final int row = tbl.getSelectedRow();
        if (row >= 0 && row < tbl.getRowCount() - 1) {
            if (tbl.isEditing()) {
                tbl.getCellEditor().cancelCellEditing();
            }
            final int newRow = row + 1;
            // Same as moving up, but the bounds check keeps the last row from moving past the end.
            tblModel.moveRow(row, row, newRow);
            tbl.setRowSelectionInterval(newRow, newRow);
        }
    }

    /**
     * Persists every row in table order with ranks counting up from zero, so three rows get ranks
     * 0, 1 and 2. Enabled is true only if the check-box cell holds Boolean.TRUE. Queued deletions
     * run after all rows are persisted.
     */
    public void save() {
        long rank = 0;
        for (int row = 0; row < tblModel.getRowCount(); row++) {
            final Object o = tblModel.getValueAt(row, 4);
            if (o instanceof Credentials) {
                final Credentials c = (Credentials) o;
                final boolean enabled = Boolean.TRUE.equals(tblModel.getValueAt(row, 0));
                c.setEnabled(enabled);
                c.setRank(rank++);
                getConnection().getAccess().persistCredentials(c);
            }
        }
        removedCredentials.forEach(c -> {
            getConnection().getAccess().deleteCredentials(c.getId());
        });
    }

}
