/*
 * Swing panel that edits the access control list of one entity: a sorted list of users and groups,
 * and a table of allow and deny checkboxes for the selected entry. fillPanel builds the permission
 * rows and loads the entity's own ACL, an inherited one, or a copy of a default into `original`,
 * and copies it into `work`. fillUserList parses the JSON value of `work` into AclUser objects and
 * feeds them to the list model. Changing the selection reloads the table through
 * updatePermissionsTbl, and a table model listener writes each edit back into the selected user's
 * permission list. updateButtonEnablement compares the list with `original` to drive the
 * container's buttons, and save writes the normalized value, or removes the stored record when the
 * result equals the default or is inherited; save does nothing until fillPanel has run.
 */
package de.dorrora.sesam.gui.client.panel.acl;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.model.AclPermission;
import de.dorrora.sesam.model.AclUser;
import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.AclGrantType;
import de.dorrora.sesam.model.type.AclPermissionType;
import de.dorrora.sesam.model.type.AclUserType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.acls.filter.AclsFilter;
import de.dorrora.sesam.restapi.dao.LocationsDao;
import de.dorrora.sesam.restapi.v2.acls.model.DefaultAclProvider;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.DefaultAdjustableTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The container supplies the entity, its origin, whether it may be edited and the dialog button
 * panel; subclasses can hide the user list or the permission table by overriding hasUserList and
 * hasPermissionTbl.
 */
public abstract class AbstractACLPanel extends AbstractDataMessagePanel<IACLPanelContainer> {

    private static final long serialVersionUID = 2963200403018923475L;
    private JList<AclUser> userList;
    private JButton btnReset;
    private JButton btnEdit;
    private JButton btnClean;
    private JButton btnAdd;
    private JButton btnDelete;
    private JTable permissionsTbl;
    private UserListModel userListModel;
    private PermissionsTableModel permissionsTblModel;

    /**
     * Set by fillPanel; save returns at once while this is false, so a panel that was never filled
     * writes nothing.
     */
    private boolean fillPanelInvoked = false;
    /**
     * Read from the system settings in fillPanel. When true, the table holds only the FULL_CONTROL
     * row, and clearing one of its boxes checks the other.
     */
    private boolean disableGuiAclFullPermissionSet = false;
    /**
     * The ACL as loaded (own, inherited or a copy of the default). Reset copies it back into work,
     * and updateButtonEnablement compares the current list against its value to decide whether
     * anything changed.
     */
    private Acls original = null;
    /**
     * Editable copy of original; fillUserList parses its value into users only while its user list
     * is still null.
     */
    private Acls work = null;
    /**
     * True when the loaded ACL came from the inheritance lookup rather than from the entity
     * itself; it controls whether the Reset button is shown.
     */
    private boolean originalInherited = false;
    /**
     * While true, the table rows are disabled, Add is hidden and Delete is off; the Edit button
     * clears it so the inherited entries can be changed.
     */
    private boolean workInherited = false;
    /**
     * Fallback and comparison ACL. fillPanel does not clear it, so an earlier value is kept unless
     * the database fetch for top-level locations, media pools, task groups or schedules replaces
     * it.
     */
    private Acls defaultAcl;
    /**
     * True when the entity is a location, media pool, task group or schedule whose key is -1; the
     * panel then edits the stored default ACL instead of an object's own ACL.
     */
    private boolean editDefaultAcl = false;

    /**
     * Create the panel
     */
    public AbstractACLPanel(IACLPanelContainer container) {
        super(container);
        initialize();
    }

    /**
     * List model that keeps the single entry without an id (the everybody entry) out of the
     * visible rows and stores it apart, while every other entry is inserted in name order.
     */
    private static class UserListModel extends DefaultListModel<AclUser> {
        private static final long serialVersionUID = -4302379304665539098L;
        /**
         * Replaced each time a user without an id is added; save and updateButtonEnablement put it
         * back at the front of the user list before building the ACL value.
         */
        private AclUser everybody = null;
        /**
         * Order: identical references and two unnamed users compare equal; two named users compare
         * by name; a named first user against an unnamed or null second gives 1, other cases give
         * -1. For example "alice" against an unnamed group gives 1, so unnamed entries sort first.
         */
        private final Comparator<AclUser> sorter = (o1, o2) -> {
            if (o1 == o2) {
                return 0;
            } else if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
                return 0;
            } else if (o1 != null && o1.getName() != null) {
                if (o2 != null && o2.getName() != null) {
                    // The JVM system property is read on every comparison, so changing it affects
                    // the next insertion without a restart.
                    boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                    return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName())
                            : o1.getName().compareTo(o2.getName());
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        };

        @Override
        public void addElement(AclUser element) {
            assert element != null;
            // A null id marks the everybody entry, which is held in a field and not shown as a
            // list row.
            if (element.getId() == null) {
                everybody = element;
            } else {
                // The index passed here has no effect, because insertElementAt ignores it and
                // searches for the sorted position itself.
                insertElementAt(element, 0);
            }
        }

        @Override
        public void insertElementAt(AclUser element, int index) {
            // Linear scan for the first element that sorts after the new one; the index parameter
            // is overwritten. Inserting "bob" into [alice, carol] stops at carol, index 1, giving
            // [alice, bob, carol]; an equal name goes after the existing one.
            int size = getSize();
            for (index = 0; index < size; index++) {
                AclUser o = getElementAt(index);
                if (sorter.compare(o, element) > 0) {
                    break;
                }
            }
            // When no element sorts after the new one, index equals size and the entry is
            // appended.
            super.insertElementAt(element, index);
        }

        public AclUser getEverybody() {
            return everybody;
        }
    }

    /**
     * Shows the display label with a user or group icon; invalid entries get a warning overlay on
     * the icon and the disabled text colour.
     */
    private static class UserListCellRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 5089384215266832701L;

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof AclUser) {
                final AclUser user = (AclUser) value;
                setText(user.getDisplayLabel());
                if (AclUserType.USER.equals(user.getType())) {
                    setIcon(user.isInvalid()
                            ? ImageRegistry.getInstance().getOverlayImageIcon("user", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.WARNING }) : ImageRegistry.getInstance().getImageIcon("user"));
                } else if (AclUserType.GROUP.equals(user.getType())) {
                    setIcon(user.isInvalid()
                            ? ImageRegistry.getInstance().getOverlayImageIcon("user_group", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.WARNING }) : ImageRegistry.getInstance().getImageIcon(
                                    "user_group"));
                }
                // Only invalid entries change colour; others keep the foreground chosen by the
                // default renderer.
                if (user.isInvalid()) {
                    setForeground(UIManager.getColor("Label.disabledForeground"));
                }
            }
            return label;
        }

    }

    /**
     * Model with five columns: 0 label, 1 allow, 2 deny, 3 enabled flag and 4 permission type.
     * Columns 3 and 4 are removed from the view in doInitialize but stay in the model. setValueAt
     * enforces the checkbox rules, and it reads the outer disableGuiAclFullPermissionSet flag.
     */
    private class PermissionsTableModel extends DefaultAdjustableTableModel {
        private static final long serialVersionUID = -2672789217912821398L;
        /**
         * While true, setValueAt only stores the value and skips every cross-cell rule;
         * updatePermissionsTbl sets it while it resets the rows.
         */
        private boolean initializing;
        /**
         * Table that is repainted after a FULL_CONTROL change; it is null until setParentTbl is
         * called.
         */
        private JTable parentTbl;

        public final void setParentTbl(JTable parentTbl) {
            assert parentTbl != null;
            this.parentTbl = parentTbl;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // The class comes from row 0, so at least one row with a non-null value in that column
            // must exist; the boolean columns then report Boolean and render as checkboxes.
            return getValueAt(0, columnIndex).getClass();
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            switch (column) {
            case 1:
            case 2:
                // Allow and deny are editable unless the enabled column holds false; a null flag
                // counts as editable.
                Boolean editable = (Boolean) getValueAt(row, 3);
                return editable == null || (boolean) editable;
            default:
                return false;
            }
        }

        @Override
        public EditorContext getEditorContextAt(int row, int column) {
            switch (column) {
            case 1:
            case 2:
                // Columns 1 and 2 use the JIDE checkbox editor; the other columns fall back to the
                // inherited editor context.
                return BooleanCheckBoxCellEditor.CONTEXT;
            default:
                return super.getEditorContextAt(row, column);
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // The new value is stored first so that the rules below read the updated row.
            super.setValueAt(value, row, column);
            if (initializing) {
                return;
            }
            // Allow and deny are exclusive. Checking one clears the other through
            // super.setValueAt, which does not run these rules again. Clearing one checks the
            // other except on FULL_CONTROL, so on other rows a click never leaves both empty.
            if (column == 1 || column == 2) {
                int otherColumn = column == 1 ? 2 : 1;
                Object otherValue = getValueAt(row, otherColumn);
                if (Boolean.valueOf(true).equals(value)) {
                    if (Boolean.valueOf(true).equals(otherValue)) {
                        super.setValueAt(false, row, otherColumn);
                    }
                } else {
                    // Example: a READ row with allow true and deny false; clearing allow finds
                    // deny false, the type is not FULL_CONTROL, and deny becomes true.
                    AclPermissionType type = (AclPermissionType) getValueAt(row, 4);
                    if (Boolean.valueOf(false).equals(otherValue) && !AclPermissionType.FULL_CONTROL.equals(type)) {
                        super.setValueAt(true, row, otherColumn);
                    }
                }
            }
            // Allow changes on READ_EXECUTE are copied to the next row and on WRITE to the row two
            // below, through the full setValueAt so that row's own rules run too. These offsets
            // depend on the row order built in fillPanel.
            AclPermissionType type = (AclPermissionType) getValueAt(row, 4);
            if (AclPermissionType.READ_EXECUTE.equals(type)) {
                if (column == 1) {
                    setValueAt(value, row + 1, column);
                }
            }
            if (AclPermissionType.WRITE.equals(type)) {
                if (column == 1) {
                    setValueAt(value, row + 2, column);
                }
            }
            // Denying READ also denies the rows one and two above when they are currently allowed,
            // and the exclusivity rule then clears their allow boxes.
            if (AclPermissionType.READ.equals(type)) {
                if ((column == 2) && Boolean.valueOf(true).equals(value)) {
                    if (Boolean.valueOf(true).equals(getValueAt(row - 1, 1))) {
                        setValueAt(value, row - 1, column);
                    }
                    if (Boolean.valueOf(true).equals(getValueAt(row - 2, 1))) {
                        setValueAt(value, row - 2, column);
                    }
                }
            }
            // fillPanel builds FULL_CONTROL as the first row, which the assertion below relies on.
            if (AclPermissionType.FULL_CONTROL.equals(type)) {
                assert row == 0;
                // With only this row in the table, clearing either box checks the other, so the
                // row never ends with neither set.
                if (disableGuiAclFullPermissionSet) {
                    if (Boolean.valueOf(false).equals(value)) {
                        setValueAt(true, row, column == 1 ? 2 : 1);
                    }
                } else {
                    // Checking a box on FULL_CONTROL copies it into the same column of every other
                    // row. The enabled flag of those rows becomes true only when the value is
                    // false, so granting or denying full control disables the rest, and clearing
                    // it re-enables them without clearing their boxes.
                    for (int i = 1; i < getRowCount(); i++) {
                        if (Boolean.valueOf(true).equals(value)) {
                            setValueAt(value, i, column);
                        }
                        setValueAt(Boolean.valueOf(false).equals(value), i, 3);
                    }
                }

                // The enabled column is not in the view, so changing it does not by itself redraw
                // the labels whose colour depends on it.
                if (parentTbl != null) {
                    parentTbl.repaint();
                }
            }
        }

        public void setInitializing(boolean initializing) {
            this.initializing = initializing;
        }
    }

    /**
     * Greys the permission label unless the row's enabled flag is exactly true. Here a null flag
     * is shown as disabled, while isCellEditable treats null as editable.
     */
    private static class PermissionsTableCellRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 8675953150554229558L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            Boolean enabled = (Boolean) table.getModel().getValueAt(row, 3);
            if (Boolean.valueOf(true).equals(enabled)) {
                label.setForeground(UIManager.getColor("Table.foreground"));
            } else {
                label.setForeground(UIManager.getColor("Label.disabledForeground"));
            }
            return label;
        }

    }

    /**
     * Builds the layout: a header, the message area, the user list with its buttons, and the
     * permission table, in a grid whose rows 4 and 7 take the extra height.
     */
    @Override
    protected void doInitialize() {
        super.doInitialize();
        // Minimum size of 560 by 480, passed through UIFactory.verifyDimension.
        setMinimumSize(UIFactory.verifyDimension(new Dimension(560, 480)));

        BorderLayout borderLayout = new BorderLayout();
        borderLayout.setHgap(5);
        setLayout(borderLayout);

        JPanel panel = UIFactory.createJPanel();
        add(panel, BorderLayout.CENTER);
        // Columns 0 and 5 and rows 0 and 8 are 5-pixel margins; columns 2 and 3 share the extra
        // width, and the list and table rows have an 80-pixel base height.
        GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWidths = new int[] { 5, 15, 0, 0, 0, 5, 0 };
        gbl_panel.rowHeights = new int[] { 5, 0, 0, 0, 80, 0, 0, 80, 5, 0 };
        gbl_panel.columnWeights = new double[] { 0, 0, 1, 1, 0, 0, Double.MIN_VALUE };
        gbl_panel.rowWeights = new double[] { 0, 0, 0, 0, 1, 0, 0, 1, 0, Double.MIN_VALUE };
        panel.setLayout(gbl_panel);

        SectionHeaderLabel lblACL = UIFactory.createSectionHeaderLabel(I18n.get("AbstractACLPanel.Label.Header"));
        GridBagConstraints gbc_lblACL = new GridBagConstraints();
        gbc_lblACL.gridwidth = 4;
        gbc_lblACL.fill = GridBagConstraints.BOTH;
        gbc_lblACL.insets = new Insets(0, 0, 5, 5);
        gbc_lblACL.gridx = 1;
        gbc_lblACL.gridy = 1;
        panel.add(lblACL, gbc_lblACL);

        GridBagConstraints gbc_lblMessage = new GridBagConstraints();
        gbc_lblMessage.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblMessage.gridwidth = 3;
        gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
        gbc_lblMessage.gridx = 2;
        gbc_lblMessage.gridy = 2;
        panel.add(getMessageComponent(), gbc_lblMessage);

        JLabel lblUserList = UIFactory.createJLabel(getI18nText("AbstractACLPanel.Label.UserList"));
        GridBagConstraints gbc_lblUserList = new GridBagConstraints();
        gbc_lblUserList.fill = GridBagConstraints.BOTH;
        gbc_lblUserList.gridwidth = 3;
        gbc_lblUserList.insets = new Insets(0, 0, 5, 5);
        gbc_lblUserList.gridx = 2;
        gbc_lblUserList.gridy = 3;
        panel.add(lblUserList, gbc_lblUserList);
        // The list label, the list, and its button row are all hidden together when a subclass
        // returns false from hasUserList.
        lblUserList.setVisible(hasUserList());

        JScrollPane scrollPaneUserList = UIFactory.createJScrollPane();
        GridBagConstraints gbc_scrollPaneUserList = new GridBagConstraints();
        gbc_scrollPaneUserList.gridwidth = 3;
        gbc_scrollPaneUserList.insets = new Insets(0, 0, 5, 5);
        gbc_scrollPaneUserList.fill = GridBagConstraints.BOTH;
        gbc_scrollPaneUserList.gridx = 2;
        gbc_scrollPaneUserList.gridy = 4;
        panel.add(scrollPaneUserList, gbc_scrollPaneUserList);
        userList = UIFactory.createJList();
        userListModel = new UserListModel();
        userList.setModel(userListModel);
        ListCellRenderer<Object> userListRenderer = new UserListCellRenderer();
        userList.setCellRenderer(userListRenderer);
        userList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each selection change, including the clearing done by fillUserList, reloads the table
        // for the new entry and updates the buttons.
        userList.getSelectionModel().addListSelectionListener(e -> {
            updatePermissionsTbl();
            updateButtonEnablement();
        });
        scrollPaneUserList.setViewportView(userList);
        scrollPaneUserList.setVisible(hasUserList());

        JPanel btnPanel = UIFactory.createJPanel();
        GridBagConstraints gbc_btnPanel = new GridBagConstraints();
        gbc_btnPanel.gridwidth = 3;
        gbc_btnPanel.insets = new Insets(0, 0, 5, 5);
        gbc_btnPanel.fill = GridBagConstraints.BOTH;
        gbc_btnPanel.gridx = 2;
        gbc_btnPanel.gridy = 5;
        panel.add(btnPanel, gbc_btnPanel);
        btnPanel.setVisible(hasUserList());
        GridBagLayout gbl_btnPanel = new GridBagLayout();
        gbl_btnPanel.columnWidths = new int[] { 0, 0, 0, 0, 0, 0, 0 };
        gbl_btnPanel.rowHeights = new int[] { 0, 0 };
        gbl_btnPanel.columnWeights = new double[] { 1, 0, 0, 0, 0, 0, Double.MIN_VALUE };
        gbl_btnPanel.rowWeights = new double[] { 0, Double.MIN_VALUE };
        btnPanel.setLayout(gbl_btnPanel);

        // Reset, Edit and Clean start hidden; updateButtonEnablement decides when each is shown.
        btnReset = UIFactory.createJButton(getI18nText("Button.Reset"));
        btnReset.setVisible(false);
        GridBagConstraints gbc_btnReset = new GridBagConstraints();
        gbc_btnReset.anchor = GridBagConstraints.EAST;
        gbc_btnReset.fill = GridBagConstraints.BOTH;
        gbc_btnReset.insets = new Insets(0, 0, 0, 5);
        gbc_btnReset.gridx = 1;
        gbc_btnReset.gridy = 0;
        btnPanel.add(btnReset, gbc_btnReset);

        btnEdit = UIFactory.createEditButton();
        btnEdit.setVisible(false);
        GridBagConstraints gbc_btnEdit = new GridBagConstraints();
        gbc_btnEdit.anchor = GridBagConstraints.EAST;
        gbc_btnEdit.fill = GridBagConstraints.BOTH;
        gbc_btnEdit.insets = new Insets(0, 0, 0, 5);
        gbc_btnEdit.gridx = 2;
        gbc_btnEdit.gridy = 0;
        btnPanel.add(btnEdit, gbc_btnEdit);

        btnClean = UIFactory.createJButton(getI18nText("Button.Clean"));
        btnClean.setVisible(false);
        GridBagConstraints gbc_btnClean = new GridBagConstraints();
        gbc_btnClean.anchor = GridBagConstraints.EAST;
        gbc_btnClean.fill = GridBagConstraints.BOTH;
        gbc_btnClean.insets = new Insets(0, 0, 0, 5);
        gbc_btnClean.gridx = 3;
        gbc_btnClean.gridy = 0;
        btnPanel.add(btnClean, gbc_btnClean);

        btnAdd = UIFactory.createJButton(getI18nText("Button.Add") + "...");
        GridBagConstraints gbc_btnAdd = new GridBagConstraints();
        gbc_btnAdd.anchor = GridBagConstraints.EAST;
        gbc_btnAdd.fill = GridBagConstraints.BOTH;
        gbc_btnAdd.insets = new Insets(0, 0, 0, 5);
        gbc_btnAdd.gridx = 4;
        gbc_btnAdd.gridy = 0;
        btnPanel.add(btnAdd, gbc_btnAdd);

        btnDelete = UIFactory.createJButton(getI18nText("Button.Delete"));
        GridBagConstraints gbc_btnDelete = new GridBagConstraints();
        gbc_btnDelete.anchor = GridBagConstraints.EAST;
        gbc_btnDelete.fill = GridBagConstraints.BOTH;
        gbc_btnDelete.gridx = 5;
        gbc_btnDelete.gridy = 0;
        btnPanel.add(btnDelete, gbc_btnDelete);

        // The label text is built with the argument 0.
        JLabel lblPermissionsFor = UIFactory.createJLabel(getI18nText("AbstractACLPanel.Label.PermissionsFor", 0));
        GridBagConstraints gbc_lblPermissionsFor = new GridBagConstraints();
        gbc_lblPermissionsFor.fill = GridBagConstraints.BOTH;
        gbc_lblPermissionsFor.insets = new Insets(0, 0, 5, 5);
        gbc_lblPermissionsFor.gridx = 2;
        gbc_lblPermissionsFor.gridy = 6;
        panel.add(lblPermissionsFor, gbc_lblPermissionsFor);
        lblPermissionsFor.setVisible(hasPermissionTbl());

        JScrollPane scrollPanePermissionsTbl = UIFactory.createJScrollPane();
        GridBagConstraints gbc_scrollPanelPermissionsTbl = new GridBagConstraints();
        gbc_scrollPanelPermissionsTbl.gridwidth = 3;
        gbc_scrollPanelPermissionsTbl.insets = new Insets(0, 0, 5, 5);
        gbc_scrollPanelPermissionsTbl.fill = GridBagConstraints.BOTH;
        gbc_scrollPanelPermissionsTbl.gridx = 2;
        gbc_scrollPanelPermissionsTbl.gridy = 7;
        panel.add(scrollPanePermissionsTbl, gbc_scrollPanelPermissionsTbl);
        permissionsTblModel = new PermissionsTableModel();
        List<String> columnIdentifiers = new ArrayList<>();
        columnIdentifiers.add(getI18nText("AbstractACLPanel.Column.Permission"));
        columnIdentifiers.add(getI18nText("AbstractACLPanel.Column.Allow"));
        columnIdentifiers.add(getI18nText("AbstractACLPanel.Column.Deny"));
        // The enabled and type columns are not translated because they are removed from the view
        // below.
        columnIdentifiers.add("Enabled");
        columnIdentifiers.add("Type");
        permissionsTblModel.setColumnIdentifiers(columnIdentifiers);
        // On every model change, rebuilds the selected entry's permissions from all rows. Rows
        // whose enabled flag is false are skipped, and each remaining row with allow or deny
        // checked gives one permission, with allow winning when both are set. Example: only deny
        // on READ checked gives [DENY READ].
        permissionsTblModel.addTableModelListener(e -> {
            List<AclPermission> permissions = new ArrayList<>();
            for (int i = 0; i < permissionsTblModel.getRowCount(); i++) {
                if (!Boolean.valueOf(false).equals(permissionsTblModel.getValueAt(i, 3))) {
                    boolean allow = Boolean.valueOf(true).equals(permissionsTblModel.getValueAt(i, 1));
                    boolean deny = Boolean.valueOf(true).equals(permissionsTblModel.getValueAt(i, 2));
                    if (allow || deny) {
                        AclPermission permission = new AclPermission();
                        permission.setGrantType(allow ? AclGrantType.ALLOW : AclGrantType.DENY);
                        permission.setType((AclPermissionType) permissionsTblModel.getValueAt(i, 4));
                        permissions.add(permission);
                    }
                }
            }
            // An empty result becomes a single ALLOW FULL_CONTROL, so an entry never holds an
            // empty permission list from this listener.
            if (permissions.isEmpty()) {
                AclPermission permission = new AclPermission();
                permission.setGrantType(AclGrantType.ALLOW);
                permission.setType(AclPermissionType.FULL_CONTROL);
                permissions.add(permission);
            }
            // With no selected entry the rebuilt list is discarded.
            AclUser selected = userList.getSelectedValue();
            if (selected != null) {
                selected.setPermissionsList(permissions);
            }
        });
        permissionsTbl = UIFactory.createJTable(permissionsTblModel);
        assert permissionsTbl != null;
        // Rows stay in model order, which the row offsets in PermissionsTableModel.setValueAt use.
        permissionsTbl.setAutoCreateRowSorter(false);
        permissionsTblModel.setParentTbl(permissionsTbl);
        PermissionsTableCellRenderer permissionsTblCellRenderer = new PermissionsTableCellRenderer();
        // Column 0 gets the renderer that greys disabled rows; the checkbox and hidden columns are
        // capped at 90 pixels.
        for (int i = 0; i < permissionsTbl.getColumnCount(); i++) {
            TableColumn column = permissionsTbl.getColumnModel().getColumn(i);
            if (i == 0) {
                column.setPreferredWidth(100);
                column.setCellRenderer(permissionsTblCellRenderer);
            } else {
                column.setPreferredWidth(90);
                column.setMaxWidth(90);
            }
        }
        // Column 4 is removed before column 3 because removing column 3 first would shift the type
        // column to index 3, and getColumn(4) would then fail.
        permissionsTbl.getColumnModel().removeColumn(permissionsTbl.getColumnModel().getColumn(4));
        permissionsTbl.getColumnModel().removeColumn(permissionsTbl.getColumnModel().getColumn(3));
        permissionsTbl.setRowSelectionAllowed(false);
        scrollPanePermissionsTbl.setViewportView(permissionsTbl);
        scrollPanePermissionsTbl.setVisible(hasPermissionTbl());
    }

    @Override
    protected void initializeListener() {
        super.initializeListener();
        btnReset.addActionListener(this::btnReset_actionPerformed);
        btnEdit.addActionListener(this::btnEdit_actionPerformed);
        btnClean.addActionListener(this::btnClean_actionPerformed);
        btnAdd.addActionListener(this::btnAdd_actionPerformed);
        btnDelete.addActionListener(this::btnDelete_actionPerformed);
    }

    /**
     * Returns the JList of users.
     */
    protected final JList<AclUser> getPermissionTbl() {
        return userList;
    }

    protected boolean hasUserList() {
        return true;
    }

    protected boolean isUserListValid(List<?> userList) {
        return true;
    }

    /**
     * Returns the permissions JTable.
     */
    protected final JTable getUserList() {
        return permissionsTbl;
    }

    protected boolean hasPermissionTbl() {
        return true;
    }

    protected boolean isPermissionTblValid(JTable permissionTbl) {
        return true;
    }

    protected final JButton getBtnAdd() {
        return btnAdd;
    }

    protected final JButton getBtnDelete() {
        return btnDelete;
    }

    /**
     * Order matters: the rows are rebuilt first, then the default and the entity's ACL are
     * resolved into original and work, and fillUserList fills the list last.
     */
    @Override
    public void fillPanel() {
        super.fillPanel();
        LocalDBConns connection = getConnection();
        assert connection != null;
        assert connection.getAccess() != null;

        // Marks the panel as filled before any loading, which is what lets save proceed.
        fillPanelInvoked = true;

        // Read before the rows are built because it decides which rows exist.
        disableGuiAclFullPermissionSet = connection.getSystemSettings().getDisableGuiACLFullPermissionSet();

        // Rebuilds the rows in enum declaration order without NONE; when the full-permission
        // setting is on, only FULL_CONTROL is added. The offsets in setValueAt assume this order.
        permissionsTblModel.setAdjusting(true);
        permissionsTblModel.setRowCount(0);
        for (AclPermissionType type : AclPermissionType.values()) {
            if (AclPermissionType.NONE.equals(type)) {
                continue;
            }
            // Each new row starts with allow, deny and enabled all false, followed by the type
            // itself in column 4.
            if (!disableGuiAclFullPermissionSet || AclPermissionType.FULL_CONTROL.equals(type)) {
                Vector<Object> data = new Vector<>();
                // The label key is the lower-cased type name, for example READ gives
                // "AclPermission.Label.read".
                data.add(getI18nText("AclPermission.Label." + type.toString().toLowerCase()));
                data.add(false);
                data.add(false);
                data.add(false);
                data.add(type);
                permissionsTblModel.addRow(data);
            }
        }
        permissionsTblModel.setAdjusting(false);
        permissionsTblModel.fireTableDataChanged();

        // The container's entity must be an ACL entity with a key; its key as a string and the
        // container's origin identify the stored ACL.
        IEntity<?> object = ((IACLPanelContainer) getParentContainer()).getEntity();
        assert object instanceof IAclEntity;
        assert object.getPK() != null;
        String objectId = object.getPK().toString();
        String origin = getParentContainer().getObjectOrigin();
        assert origin != null;

        // Example: a media pool with key -1 sets editDefaultAcl; a location with key 5 does not.
        editDefaultAcl = (object instanceof Locations || object instanceof MediaPools || object instanceof TaskGroups
                || object instanceof Schedules) && Long.valueOf(-1).equals(object.getPK());
        if (!editDefaultAcl) {
            // For a top-level location (parent id null or negative) and for every media pool, task
            // group or schedule, the stored default is fetched with the simple name of
            // LocationsDao as its key.
            if ((object instanceof Locations && (((Locations) object).getParentId() == null || ((Locations) object).getParentId() < 0))
                    || (object instanceof MediaPools || object instanceof TaskGroups || object instanceof Schedules)) {
                // Fetch default acl from DB
                defaultAcl = DefaultAclProvider.getDefaultAclFromDB(connection.getAccess().getAclsDao(), LocationsDao.class.getSimpleName());
            }
        }
        // Otherwise, or when nothing was stored, a default is built from the entity and all
        // groups.
        if (defaultAcl == null) {
            defaultAcl = DefaultAclProvider.getDefaultAcl(object, connection.getAccess().getAllGroups(), true);
        }
        assert defaultAcl != null;

        // Cleared on every fill so that values from an earlier entity do not carry over.
        originalInherited = false;
        workInherited = false;

        AclsFilter filter = new AclsFilter();
        filter.setObject(objectId);
        filter.setOrigin(origin);
        List<Acls> acls = null;
        // The entity's own ACL is looked up by object id and origin, but only when the default is
        // not being edited.
        if (!editDefaultAcl) {
            acls = connection.getAccess().getAclsFiltered(filter);
        }

        Acls acl = null;
        // The first match is used. When its value equals the default's value, a copy of the
        // default replaces it, so the panel works on the default rather than on that record.
        if (CollectionUtils.isNotEmpty(acls)) {
            acl = acls.get(0);
            if (defaultAcl.getValue().equals(acl.getValue())) {
                acl = new Acls(defaultAcl);
            }
        }
        // Inheritance is tried only when there is no own ACL and the system setting enables it; the
        // stored default is loaded whenever the default ACL is edited. A
        // ServiceException leaves acl null, and the copy of the default below is used instead.
        if (acl == null && (editDefaultAcl || connection.getSystemSettings().isEnableAclInheritance())) {
            // The exception is swallowed; acl then stays null and the default copy below is used.
            try {
                if (editDefaultAcl) {
                    // Editing the default loads the stored default straight into acl; acls is
                    // still null in this case, so the check below does not override it.
                    acl = DefaultAclProvider.getDefaultAclFromDB(connection.getAccess().getAclsDao(), LocationsDao.class.getSimpleName());
                } else {
                    // Lookup with the flag TRUE; a non-empty result here is treated as inherited.
                    acls = connection.getAccess().getAclsDao().getAcls((IAclEntity) object, origin, Boolean.TRUE);
                }
                if (acls != null && !acls.isEmpty()) {
                    acl = acls.get(0);
                }
                // An ACL found while editing the default never counts as inherited.
                originalInherited = acl != null && !editDefaultAcl;
            } catch (ServiceException e) {
            }
        }
        // Fallback when nothing was found or inheritance was off: a copy of the default.
        if (acl == null) {
            acl = new Acls(defaultAcl);
        }
        assert acl != null;
        // work is a separate copy, so edits never touch original, which the Reset button restores.
        original = acl;
        work = new Acls(original);
        workInherited = originalInherited;
        fillUserList();
    }

    /**
     * Rebuilds the list model from work. Its JSON value is parsed only while work has no users;
     * when users are already set, as after the Edit button, the same objects are reused and
     * unsaved edits survive.
     */
    @SuppressWarnings("unchecked")
    protected void fillUserList() {
        LocalDBConns connection = getConnection();
        assert connection != null;
        assert connection.getAccess() != null;

        assert userList != null;
        assert userListModel != null;
        assert work != null;

        // Kept so that the same entry can be selected again after the model is rebuilt.
        AclUser selectedUser = userList.getSelectedValue();

        // Clearing the model also clears the selection, which triggers the selection listener once
        // with no entry.
        userListModel.clear();
        if (   work.getUsers() == null
            && StringUtils.isNotBlank(work.getValue())) {
            List<AclUser> users = null;
            try {
                // A parse failure leaves users null, so work keeps no users and the list stays
                // empty.
                users = (List<AclUser>) JsonUtil.readList(work
                        .getValue(), AclUser.class);
            } catch (IOException e) {
            }
            if (users != null) {
                for (AclUser u : users) {
                    // An entry without id or name and of group type is the everybody entry and
                    // gets its label.
                    if (   u.getId() == null
                        && u.getName() == null
                        && AclUserType.GROUP.equals(u.getType())) {
                        u.setName(AclUser.getLabelEverybodyUser());
                    } else if (   u.getId() != null
                               && u.getName() == null) {
                        String name = null;
                        if (AclUserType.USER.equals(u.getType())) {
                            Users user = null;
                            try {
                                // Ids are parsed with Long.decode, so "0x10" becomes 16. A failed
                                // lookup or a bad number marks the entry invalid and gives it the
                                // invalid-user label; the group branch below works the same way.
                                user = connection.getAccess().getUsersDao().get(Long.decode(u.getId()));
                            } catch (ServiceException|NumberFormatException e) {
                            }
                            if (user != null) {
                                name = user.getName();
                            } else {
                                name = I18n.get("AclUser.Label.User.Invalid");
                                u.setInvalid(true);
                            }
                        } else if (AclUserType.GROUP.equals(u.getType())) {
                            Groups group = null;
                            try {
                                group = connection.getAccess().getGroupsDao().get(Long.decode(u.getId()));
                            } catch (ServiceException|NumberFormatException e) {
                            }
                            if (group != null) {
                                name = group.getName();
                            } else {
                                name = I18n.get("AclUser.Label.Group.Invalid");
                                u.setInvalid(true);
                            }
                        }
                        u.setName(name);
                    }
                    // By name: the everybody entry can be neither deleted nor edited, a group
                    // named "RESTORE" can be edited but not deleted, and every other entry can be
                    // both.
                    boolean canDelete = true;
                    boolean canEdit = true;
                    if (u.getName().equals(AclUser.getLabelEverybodyUser())) {
                        canDelete = false;
                        canEdit = false;
                    } else if ("RESTORE".equals(u.getName())
                            && AclUserType.GROUP.equals(u.getType())) {
                        canDelete = false;
                        canEdit = true;
                    }
                    u.setCanDelete(canDelete);
                    u.setCanEdit(canEdit);
                }
            }
            // An empty list is stored as null, so the value is parsed again on the next call.
            work.setUsers(CollectionUtils.isNotEmpty(users) ? users : null);
        }
        if (CollectionUtils.isNotEmpty(work.getUsers())) {
            // addElement sends the entry without id to the everybody field and inserts the others
            // in sorted order.
            work.getUsers().forEach(userListModel::addElement);
        }
        // The earlier selection is restored if the model still contains it; otherwise the first
        // row is chosen, and either way the selection listener refreshes the table.
        if (!userListModel.isEmpty()) {
            if (selectedUser == null || userListModel.indexOf(selectedUser) == -1) {
                userList.setSelectedIndex(0);
            } else {
                userList.setSelectedValue(selectedUser, true);
            }
        }

        // Updates the inherited message and then the buttons.
        checkValid();
    }

    /**
     * Loads the selected entry into the table in two steps. First, with the rules off, every row
     * is reset: allow false, deny true except on FULL_CONTROL, enabled only if the container is
     * editable, work is not inherited, and the entry is valid and editable. Then, with the rules
     * on, each stored permission checks allow or deny on its row.
     */
    protected void updatePermissionsTbl() {
        permissionsTblModel.setAdjusting(true);
        AclUser selectedUser = userList.getSelectedValue();
        if (selectedUser != null) {
            // Phase one runs with the rules off so that the default deny values do not trigger the
            // cross-row updates.
            permissionsTblModel.setInitializing(true);
            for (int i = 0; i < permissionsTblModel.getRowCount(); i++) {
                AclPermissionType type = (AclPermissionType) permissionsTblModel.getValueAt(i, 4);
                permissionsTblModel.setValueAt(false, i, 1);
                // Types without a stored permission therefore show as denied.
                permissionsTblModel.setValueAt(AclPermissionType.FULL_CONTROL.equals(type)
                        ? false : true, i, 2);
                permissionsTblModel.setValueAt(getParentContainer().isEditable()
                        && !workInherited && !selectedUser.isInvalid()
                        && selectedUser.canEdit(), i, 3);
            }
            permissionsTblModel.setInitializing(false);
            List<AclPermission> permissions = selectedUser.getPermissionsList();
            if (permissions != null) {
                // With the rules active, checking allow clears the default deny. Example: [ALLOW
                // READ] leaves READ allowed and the others denied; ALLOW FULL_CONTROL also checks
                // allow on every other row and disables them unless the full-permission setting is
                // on.
                for (AclPermission permission : permissions) {
                    for (int i = 0; i < permissionsTblModel.getRowCount(); i++) {
                        AclPermissionType type = (AclPermissionType) permissionsTblModel.getValueAt(i, 4);
                        if (type != null && type.equals(permission.getType())) {
                            if (AclGrantType.ALLOW.equals(permission.getGrantType())) {
                                permissionsTblModel.setValueAt(true, i, 1);
                            } else if (AclGrantType.DENY.equals(permission.getGrantType())) {
                                permissionsTblModel.setValueAt(true, i, 2);
                            }
                        }
                    }
                }
            }
        } else {
            // With no selection, every row is cleared and disabled; the change listener's result
            // is discarded because no entry is selected.
            permissionsTblModel.setInitializing(true);
            for (int i = 0; i < permissionsTblModel.getRowCount(); i++) {
                permissionsTblModel.setValueAt(false, i, 1);
                permissionsTblModel.setValueAt(false, i, 2);
                permissionsTblModel.setValueAt(false, i, 3);
            }
            permissionsTblModel.setInitializing(false);
        }
        permissionsTblModel.setAdjusting(false);
        permissionsTbl.repaint();
    }

    /**
     * Sets visibility and enablement of the ACL buttons from the inherited flags, and enables the
     * container's OK, Apply, Delete and Create New buttons when the ACL differs from original.
     */
    @Override
    protected void updateButtonEnablement() {
        // Reset is shown only when the loaded ACL was inherited.
        btnReset.setVisible(originalInherited);
        // Allow reset only if originally inherited but no longer inherited
        btnReset.setEnabled(originalInherited && !workInherited);

        // Edit is shown only while the working copy is still inherited.
        btnEdit.setVisible(workInherited);
        // Do not allow edit if not editable or not inherited
        btnEdit.setEnabled(getParentContainer().isEditable() && workInherited);

        // Clean is shown only when the ACL is not inherited and Reset is hidden.
        btnClean.setVisible(!workInherited && !btnReset.isVisible());
        if (btnClean.isVisible()) {
            // On a serialization error workValue stays null, which never equals the default's
            // value, so Clean is enabled whenever the container is editable.
            String workValue = null;
            try {
                workValue = JsonUtil.getString(work.getUsers());
            } catch (IOException e) {
            }
            assert defaultAcl != null;
            // Do not allow cleaning if default acl was set or not editable
            btnClean.setEnabled(getParentContainer().isEditable()
                    && !defaultAcl.getValue().equals(workValue));
        }

        // Hide add if inherited
        btnAdd.setVisible(!workInherited);
        // Add is enabled whenever the container is editable, even while it is hidden.
        btnAdd.setEnabled(getParentContainer().isEditable());

        // A delete needs a selected entry that allows deletion.
        AclUser selectedUser = userList.getSelectedValue();
        // Do not allow delete if no user selected, not editable, not
        // deletable, or inherited
        btnDelete.setEnabled(selectedUser != null && selectedUser.canDelete()
                     && getParentContainer().isEditable() && !workInherited);

        // The container's buttons are touched only when the button panel and its OK button exist.
        if (   getParentContainer() != null
            && getParentContainer().getButtonPanel() != null
            && getParentContainer().getButtonPanel().getButtonOk() != null) {
            boolean hasChanged = false;
            // Builds the ACL value from the visible entries plus the everybody entry at the front,
            // the same way save does, and compares its normalized string with original's value. A
            // null original value always counts as changed.
            String oValue = original.getValue();
            if (oValue != null) {
                AclUser[] candidates = new AclUser[userListModel.size()];
                userListModel.copyInto(candidates);
                List<AclUser> users = new ArrayList<>(Arrays.asList(candidates));
                assert users != null;
                if (userListModel.getEverybody() != null) {
                    users.add(0, userListModel.getEverybody());
                }
                Acls acl = new Acls();
                acl.setUsers(users);
                String value = acl.toNormalizedValueString();
                if (!oValue.equals(value)) {
                    hasChanged = true;
                }
            } else {
                hasChanged = true;
            }
            // OK stays enabled when the container already enables it or the ACL changed; Apply,
            // Delete and Create New follow the OK button's state.
            if (isContainerOkButtonStateValid()) {
                getParentContainer().getButtonPanel().getButtonOk().setEnabled(isContainerOkButtonEnabled()
                        || hasChanged);
                getParentContainer().getButtonPanel().getButtonApply().setEnabled(getParentContainer()
                        .getButtonPanel().getButtonOk().isEnabled());
                getParentContainer().getButtonPanel().getButtonDelete().setEnabled(getParentContainer()
                        .getButtonPanel().getButtonOk().isEnabled());
                getParentContainer().getButtonPanel().getButtonCreateNew().setEnabled(getParentContainer()
                        .getButtonPanel().getButtonOk().isEnabled());
            }
        }
    }

    /**
     * Shows the inherited notice with an info icon while work is inherited, clears the message
     * otherwise, and always ends by refreshing the buttons.
     */
    protected final void checkValid() {
        final String message;
        Icon icon = null;
        if (workInherited) {
            message = getI18nText("AbstractACLPanel.Message.Inherited");
            icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
        } else {
            message = null;
        }
        setMessage(message, icon);
        updateButtonEnablement();
    }

    /**
     * Discards edits by copying original again and restoring its inherited flag.
     */
    protected void btnReset_actionPerformed(ActionEvent e) {
        assert original != null;
        work = new Acls(original);
        workInherited = originalInherited;
        fillUserList();
    }

    /**
     * Keeps the current entries but clears the inherited flag; rebuilding the list reselects the
     * entry, so the table reloads with editable rows.
     */
    protected void btnEdit_actionPerformed(ActionEvent e) {
        workInherited = false;
        fillUserList();
    }

    /**
     * Replaces the ACL with the inherited one, or with a freshly built default when editing the
     * default; a failed or empty result falls back to a copy of defaultAcl.
     */
    protected void btnClean_actionPerformed(ActionEvent e) {
        LocalDBConns connection = getConnection();
        assert connection != null;
        assert connection.getAccess() != null;

        IEntity<?> object = ((IACLPanelContainer) getParentContainer()).getEntity();
        assert object instanceof IAclEntity;
        String origin = getParentContainer().getObjectOrigin();
        assert origin != null;

        Acls acl = null;
        List<Acls> acls = null;
        try {
            if (editDefaultAcl) {
                // In this branch acls stays null, so originalInherited keeps its earlier value.
                acl = DefaultAclProvider.getDefaultAcl(object, connection.getAccess().getAllGroups(), true);
            } else {
                acls = connection.getAccess().getAclsDao().getAcls((IAclEntity) object, origin, Boolean.TRUE);
            }
        } catch (ServiceException e1) {
        }
        // originalInherited changes only when the lookup returns a non-empty list.
        if (acls != null && !acls.isEmpty()) {
            acl = acls.get(0);
            originalInherited = acl != null && !editDefaultAcl;
        }
        if (acl == null) {
            assert defaultAcl != null;
            acl = new Acls(defaultAcl);
        }
        assert acl != null;
        original = acl;
        work = new Acls(original);
        workInherited = originalInherited;
        fillUserList();
    }

    protected void btnAdd_actionPerformed(ActionEvent e) {
        assert userList != null;
        assert userListModel != null;
        // The visible entries, without the everybody entry, are passed to the dialog.
        AclUser[] listed = new AclUser[userListModel.size()];
        userListModel.copyInto(listed);
        ACLAddUserDialog dialog = new ACLAddUserDialog(null, getConnection());
        assert dialog.getContentPanel() != null;
        dialog.getContentPanel().setAclUsersListed(listed);
        dialog.setVisible(true);
        // The choice is read once setVisible returns; null means nothing was chosen.
        AclUser selected = dialog.getSelected();
        if (selected != null) {
            userListModel.addElement(selected);
            // A chosen entry without an id becomes the everybody entry instead of a row, so
            // indexOf gives -1 and the selection is cleared.
            userList.setSelectedIndex(userListModel.indexOf(selected));
        }
    }

    /**
     * Removes the selected row from the model only; work's users are not changed, but save and
     * updateButtonEnablement read the model.
     */
    protected void btnDelete_actionPerformed(ActionEvent e) {
        assert userList != null;
        assert userListModel != null;
        int idx = userList.getSelectedIndex();
        if (idx == -1) {
            return;
        }
        userListModel.remove(idx);
        // The row that moved into the freed position is selected, or the first one after deleting
        // the last row. Example: deleting index 2 of 3 leaves 2 rows and selects index 0.
        userList.setSelectedIndex(idx < userListModel.size() ? idx : 0);
    }

    /**
     * Writes the panel's ACL for the entity; it returns without writing unless the GUI user has
     * SUPER_USER permission and fillPanel has run.
     */
    public void save() {
        assert getParentContainer() != null;
        LocalDBConns connection = getConnection();
        assert connection != null;

        if (LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.SUPER_USER)) {
            return;
        }

        if (!fillPanelInvoked) {
            return;
        }
        IEntity<?> object = ((IACLPanelContainer) getParentContainer()).getEntity();
        assert object != null;
        assert object.getPK() != null;
        String objectId = object.getPK().toString();
        String origin = getParentContainer().getObjectOrigin();
        assert origin != null;
        // Looks up the stored record by object id and origin, also when editing the default, whose
        // object id is "-1".
        AclsFilter filter = new AclsFilter();
        filter.setObject(objectId);
        filter.setOrigin(origin);
        List<Acls> acls = connection.getAccess().getAclsFiltered(filter);

        Acls acl = null;
        if (acls != null && !acls.isEmpty()) {
            acl = acls.get(0);
        }

        // When no record exists, a new one is created for this object and origin.
        if (acl == null) {
            acl = new Acls();
            acl.setObject(objectId);
            acl.setOrigin(origin);
        }
        assert acl != null;
        assert userListModel != null;
        // Rebuilds the user list from the model with the everybody entry first, matching the
        // comparison in updateButtonEnablement.
        AclUser[] candidates = new AclUser[userListModel.size()];
        userListModel.copyInto(candidates);
        List<AclUser> users = new ArrayList<>(Arrays.asList(candidates));
        assert users != null;
        if (userListModel.getEverybody() != null) {
            users.add(0, userListModel.getEverybody());
        }
        // With no entries at all nothing is written.
        if (CollectionUtils.isEmpty(users)) {
            return;
        }
        assert CollectionUtils.isNotEmpty(users);
        acl.setUsers(users);
        String value = acl.toNormalizedValueString();
        // Editing the default: a value equal to the default's non-blank normalized value, or an
        // inherited state, removes the stored record if it has an id; otherwise the value is set
        // and the record persisted even when unchanged. Failures are shown in an error dialog.
        if (editDefaultAcl) {
            assert defaultAcl != null;
            if ((StringUtils.isNotBlank(defaultAcl.toNormalizedValueString()) && defaultAcl.toNormalizedValueString().equals(value)) || workInherited) {
                try {
                    if (acl.getId() != null) {
                        connection.getAccess().getAclsDao().remove(acl.getId());
                    }
                } catch (ServiceException e) {
                    JXOptionPane.showExceptionDialog(this, getI18nText("AbstractACLPanel.Message.FailedToSaveDefaultAcl"),
                            I18n.get("Common.Title.Error"), e);
                }
            } else {
                if (acl.getValue() == null || !acl.getValue().equals(value)) {
                    acl.setValue(value);
                }
                try {
                    connection.getAccess().getAclsDao().persist(acl);
                } catch (ServiceException e) {
                    JXOptionPane.showExceptionDialog(this, getI18nText("AbstractACLPanel.Message.FailedToSaveDefaultAcl"),
                            I18n.get("Common.Title.Error"), e);
                }
            }
        } else {
            // Object ACL: a value equal to the default, or an inherited state, deletes the stored
            // record when it exists, so the entity falls back to the default; otherwise the record
            // is persisted only if its value changed.
            if ((defaultAcl != null && StringUtils.isNotBlank(defaultAcl.toNormalizedValueString()) && defaultAcl.toNormalizedValueString().equals(value)) || workInherited) {
                if (acl.getId() != null) {
                    connection.getAccess().deleteAcl(acl.getId());
                }
            } else if (acl.getValue() == null || !acl.getValue().equals(value)) {
                acl.setValue(value);
                connection.getAccess().persistAcl(acl);
            }
        }
    }
}
