/*
 * Presents a modal dialog for managing access control on one server connection, with tabs for
 * switching authentication on or off, for users and for groups, plus external groups and
 * authentication sources when the UI setting authEnabled is true. All tabs share one button panel:
 * tabbedPaneStateChanged shows, hides and enables its buttons for the selected tab, and SymAction
 * sends each click to a handler that acts on whichever tab is current. Table data is loaded
 * through the connection's data access after the window opens. It is reloaded after each modal
 * edit dialog closes, or when a connection's cache reports changes to users, groups or external
 * groups. The dialog registers itself as a cache listener when the window opens and unregisters in
 * doDisposeAction, which the OK, Cancel and window-closing paths all reach.
 */
package de.dorrora.sesam.gui.client.permission;

import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.FrameImpl;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SmIniHandler;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.interfaces.ICacheStateListener;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.panel.DataMessagePanelContainerAdapter;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.dto.GroupsDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.auth.dto.ActivateUACDto;
import de.dorrora.sesam.restapi.v2.auth.dto.CheckPasswordDto;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.text.WordUtils;

/**
 * The dialog is also the ICacheStateListener that is registered for VIEW events on every server
 * connection while the window is open; handle() is the callback it receives.
 */
public class PermissionManagementFrame extends JDialog implements ICacheStateListener {

    private static final long serialVersionUID = -8049137996669173066L;

    private final ContextLogger log = new ContextLogger(getClass());

    /**
     * Starts as the constructor argument but is replaced in permissionManagementFrame_windowOpened
     * by the master or the selected server connection. Every data access call goes through this
     * field via getDataAccess.
     */
    private LocalDBConns connection = null;

    /**
     * Kept apart from the dialog's owner because the deactivation confirmation and the restart
     * notice are shown relative to this frame, not to the dialog itself.
     */
    private final JFrame parent;

    /**
     * Creates the permission management dialog.
     */
    public PermissionManagementFrame(final JFrame parent, final LocalDBConns connection) {
        super(parent);
        this.parent = parent;
        this.connection = connection;
        setTitle(I18n.get("PermissionManagementFrame.Title.PermissionManagement"));
        // initialize must run before customInit: building the tabbed pane lazily creates the users
        // and groups tables, and customInit reads those fields directly to attach the mouse
        // listener.
        initialize();
        customInit();
        // The authentication source panel already exists at this point because getTabbedPane
        // created it. It gets the constructor connection now and is given the window-open
        // connection again later.
        getAuthenticationSourcePanel().setConnection(connection);
    }

    /**
     * This method builds the content pane of this dialog
     */
    private void initialize() {

        setMinimumSize(UIFactory.verifyDimension(new Dimension(800, 600)));

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // Because the dialog is application modal, setVisible(true) blocks the caller until the
        // dialog is disposed.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

        this.contentPane = UIFactory.createJPanel();
        this.contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.contentPane.setLayout(new BorderLayout(0, 0));
        setContentPane(contentPane);

        // The first call to getTabbedPane builds every panel and table. The calls that follow only
        // return the cached instances.
        this.contentPane.add(getTabbedPane(), BorderLayout.CENTER);
        this.contentPane.add(getButtonPanel(), BorderLayout.SOUTH);
    }

    private void customInit() {
        // Center within the screen
        if (!Placer.retrieveBounds(this)) {
            // The dialog is centred only when Placer.retrieveBounds returns false. The matching
            // Placer.saveBounds call is made in doDisposeAction.
            Placer.centerScreen(PermissionManagementFrame.this);
        }

        // SymWindow starts the data load when the window opens and routes window closing through
        // doDisposeAction.
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        SymMouse aSymMouse = new SymMouse();
        usersTable.addMouseListener(aSymMouse);
        groupsTable.addMouseListener(aSymMouse);
        // One SymMouse instance listens on all three tables. It handles the users table in a
        // special way, and on any of the tables it treats a double click as Change.
        getExternalGroupsTable().addMouseListener(aSymMouse);
        // One SymAction instance serves every button below and tells them apart by event source.
        SymAction lSymAction = new SymAction();
        getButtonPanel().getButtonCreateNew().addActionListener(lSymAction);
        getButtonPanel().getButtonSynchronize().addActionListener(lSymAction);
        getButtonPanel().getButtonOk().addActionListener(lSymAction);
        getButtonPanel().getButtonChange().addActionListener(lSymAction);
        getButtonPanel().getButtonDelete().addActionListener(lSymAction);
        getButtonPanel().getButtonCancel().addActionListener(lSymAction);
        // The Info button skips SymAction. It opens the help URL for this class in an external
        // browser component.
        getButtonPanel().getButtonInfo().addActionListener(e -> DockablePanelFactory.createComponentExternalBrowser(null, null,
                ProgramExecuter.getHelpTagUrl(PermissionManagementFrame.class), null, (String[]) null));
        getButtonPanel().getButtonToggleAuthentication().addActionListener(lSymAction);
    }

    /**
     * This method initializes buttonPanel
     *
     */
    private DefaultButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            int[] buttons = { 7, 8, 4, 3, 1, 5, 20, 26, 30, 31, 32, 33 };
            buttonPanel = new DefaultButtonPanel(buttons);
            // The panel is built from this fixed set of button identifiers. The buttons that no
            // tab needs at first are disabled or hidden here, and tabbedPaneStateChanged later
            // shows them for the tab that uses them.
            buttonPanel.getButtonDelete().setEnabled(false);
            buttonPanel.getButtonToggleAuthentication().setVisible(false);
            buttonPanel.getButtonPlus().setVisible(false);
            buttonPanel.getButtonMinus().setVisible(false);
            buttonPanel.getButtonUp().setVisible(false);
            buttonPanel.getButtonDown().setVisible(false);
            buttonPanel.getButtonSynchronize().setVisible(false);
        }
        return buttonPanel;
    }

    /**
     * This method initializes tabbedPane
     *
     * @return javax.swing.JTabbedPane
     */
    private JTabbedPane getTabbedPane() {
        // Tabs are added once, in this order. External groups and authentication sources exist
        // only when isAuthEnabled is true at the moment of this first call; fillSmIniValues may
        // remove or move tabs afterwards.
        if (tabbedPane == null) {
            tabbedPane = UIFactory.createJTabbedPane(SwingConstants.TOP);
            tabbedPane.addTab(I18n.get("PermissionManagementFrame.Title.Activation"), null, getActivationPanel(), null);
            tabbedPane.addTab(I18n.get("PermissionManagementFrame.Title.Users"), null, getUsersPanel(), null);
            tabbedPane.addTab(I18n.get("PermissionManagementFrame.Title.Groups"), null, getGroupsPanel(), null);
            if (isAuthEnabled()) {
                tabbedPane.addTab(I18n.get("PermissionManagementFrame.Title.ExternalGroups"), null,
                        getExternalGroupsPanel(), null);
                tabbedPane.addTab(I18n.get("PermissionManagementFrame.Title.AuthSources"), null,
                        getAuthenticationSourcePanel(), null);
            }
            // The listener is attached only after all tabs are added, so selection changes made
            // while the tabs are being added do not reach tabbedPaneStateChanged. Later changes,
            // including those caused by fillSmIniValues removing or re-adding tabs, do reach it.
            tabbedPane.addChangeListener(this::tabbedPaneStateChanged);
        }
        return tabbedPane;
    }

    private boolean isAuthEnabled() {
        // Reads the same ini key that fillSmIniValues reads. SEPUtils.toBool turns the raw string
        // into the flag.
        return SEPUtils.toBool(SmIniHandler.get("[UI]authEnabled"));
    }

    /**
     * Resets the buttons that several tabs share, then applies the settings for the selected tab.
     * For example, selecting the Groups tab leaves Change and Delete visible, shows Create, hides
     * Synchronize and the arrow buttons, and enables OK and Change. Delete is then enabled
     * according to the current group selection.
     */
    protected void tabbedPaneStateChanged(final ChangeEvent evt) {
        // The checks compare against the panel fields. externalGroupsPanel stays null when
        // authentication was off at build time, and then equals simply returns false for it.
        Component c = getTabbedPane().getSelectedComponent();
        getButtonPanel().getButtonChange().setVisible(true);
        getButtonPanel().getButtonDelete().setVisible(true);
        getButtonPanel().getButtonSynchronize().setVisible(false);
        getButtonPanel().getButtonPlus().setVisible(false);
        getButtonPanel().getButtonMinus().setVisible(false);
        getButtonPanel().getButtonUp().setVisible(false);
        getButtonPanel().getButtonDown().setVisible(false);
        if (c != null && c.equals(usersPanel)) {
            // Synchronize is shown on the users tab only when the default
            // gui.enable.credentials.sync.users reads "1", compared without regard to case.
            getButtonPanel().getButtonSynchronize().setVisible(isGuiUserSync());
            getButtonPanel().getButtonSynchronize().setEnabled(true);
        }
        if (c != null && (c.equals(usersPanel) || c.equals(externalGroupsPanel))) {
            getButtonPanel().getButtonCreateNew().setVisible(true);
            getButtonPanel().getButtonOk().setEnabled(true);
            getButtonPanel().getButtonChange().setEnabled(true);
            getButtonPanel().getButtonToggleAuthentication().setVisible(false);
        } else if (c != null && c.equals(groupsPanel)) {
            getButtonPanel().getButtonCreateNew().setVisible(true);
            getButtonPanel().getButtonOk().setEnabled(true);
            getButtonPanel().getButtonChange().setEnabled(true);
            getButtonPanel().getButtonToggleAuthentication().setVisible(false);
        } else if (c instanceof AuthenticationSourcePanel) {
            getButtonPanel().getButtonCreateNew().setVisible(false);
            getButtonPanel().getButtonOk().setEnabled(true);
            getButtonPanel().getButtonChange().setVisible(false);
            getButtonPanel().getButtonDelete().setVisible(false);
            getButtonPanel().getButtonToggleAuthentication().setVisible(false);
            getButtonPanel().getButtonPlus().setVisible(true);
            getButtonPanel().getButtonMinus().setVisible(true);
            getButtonPanel().getButtonUp().setVisible(true);
            getButtonPanel().getButtonDown().setVisible(true);
            // fillPanel runs only the first time this tab is selected. Later selections reuse the
            // panel as it is already filled.
            if (!authSourcePanelInitialized) {
                ((AuthenticationSourcePanel) c).fillPanel();
                authSourcePanelInitialized = true;
            }
        } else if (c instanceof ActivationPanel) {
            getButtonPanel().getButtonCreateNew().setVisible(false);
            getButtonPanel().getButtonOk().setEnabled(true);
            getButtonPanel().getButtonChange().setVisible(false);
            getButtonPanel().getButtonDelete().setVisible(false);
            getButtonPanel().getButtonToggleAuthentication().setVisible(true);
        } else {
            getButtonPanel().getButtonCreateNew().setVisible(false);
            getButtonPanel().getButtonOk().setEnabled(false);
            getButtonPanel().getButtonChange().setEnabled(false);
            getButtonPanel().getButtonToggleAuthentication().setVisible(false);
        }
        // Runs last: the branches above set whether Delete is visible, but whether it is enabled
        // depends on the entry selected in the current table.
        updateDeleteButtonEnablement();
    }

    /**
     * This method initializes activationPanel
     *
     * @return ActivationPanel
     */
    private ActivationPanel getActivationPanel() {
        if (activationPanel == null) {
            activationPanel = new ActivationPanel();
        }
        return activationPanel;
    }

    /**
     * This method initializes usersPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getUsersPanel() {
        if (usersPanel == null) {
            usersPanel = UIFactory.createJPanel(new BorderLayout(0, 0));
            usersPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
            JScrollPane scrollPane = UIFactory.createJScrollPane();
            scrollPane.setOpaque(true);
            scrollPane.setViewportView(getUsersTable());
            usersPanel.add(scrollPane, BorderLayout.CENTER);
        }
        return usersPanel;
    }

    /**
     * This method initializes groupsPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getGroupsPanel() {
        if (groupsPanel == null) {
            groupsPanel = UIFactory.createJPanel(new BorderLayout(0, 0));
            groupsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
            JScrollPane scrollPane = UIFactory.createJScrollPane();
            scrollPane.setOpaque(true);
            scrollPane.setViewportView(getGroupsTable());
            groupsPanel.add(scrollPane, BorderLayout.CENTER);
        }
        return groupsPanel;
    }

    /**
     * This method initializes externalGroupsPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getExternalGroupsPanel() {
        if (externalGroupsPanel == null) {
            externalGroupsPanel = UIFactory.createJPanel(new BorderLayout(0, 0));
            externalGroupsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
            JScrollPane scrollPane = UIFactory.createJScrollPane();
            scrollPane.setOpaque(true);
            scrollPane.setViewportView(getExternalGroupsTable());
            externalGroupsPanel.add(scrollPane, BorderLayout.CENTER);
        }
        return externalGroupsPanel;
    }

    /**
     * This method initializes authSourcePanel
     *
     * @return AuthenticationSourcePanel
     */
    private AuthenticationSourcePanel getAuthenticationSourcePanel() {
        if (authSourcePanel == null) {
            authSourcePanel = new AuthenticationSourcePanel(new AuthenticationSettingsPanelContainer());
        }
        return authSourcePanel;
    }

    /**
     * Gives the authentication source panel access to this dialog as its owner window and to the
     * shared button panel, so the panel can work with the same buttons.
     */
    private class AuthenticationSettingsPanelContainer extends DataMessagePanelContainerAdapter
            implements IAuthenticationSettingsPanelContainer {

        @Override
        public Window getOwner() {
            return PermissionManagementFrame.this;
        }

        @Override
        public DefaultButtonPanel getButtonPanel() {
            return PermissionManagementFrame.this.getButtonPanel();
        }

        @Override
        public UserOrigin[] getCredentialTypes() {
            // Boolean.TRUE.equals treats a null default as false. When the OAuth permission
            // default is true, all supported types are offered. Otherwise every type whose enum
            // name starts with "OpenID_" is filtered out.
            if (Boolean.TRUE.equals(DefaultsAccess.getEnablePermissionTypeOauth(PermissionManagementFrame.this.connection))) {
                return AuthenticationSourcePanel.SUPPORTED_TYPES;
            }
            return Stream.of(AuthenticationSourcePanel.SUPPORTED_TYPES)
                    .filter(type -> !Strings.CS.startsWith(type.name(), "OpenID_"))
                    .toArray(UserOrigin[]::new);
        }

    }

    private JPanel contentPane;
    private DefaultButtonPanel buttonPanel;
    private JPanel usersPanel;
    private JPanel groupsPanel;
    private JPanel externalGroupsPanel;
    private AuthenticationSourcePanel authSourcePanel;
    private JTabbedPane tabbedPane;
    private ActivationPanel activationPanel;
    /**
     * The models are created with the dialog, before the tables that display them. The fill
     * methods clear the models and refill them in place rather than replacing them.
     */
    protected UsersTableModel usersTableModel = new UsersTableModel();
    protected GroupsTableModel groupsTableModel = new GroupsTableModel();
    protected ExternalGroupsTableModel externalGroupsTableModel = new ExternalGroupsTableModel();
    private ToolTipSortableTable usersTable;
    private ToolTipSortableTable groupsTable;
    private ToolTipSortableTable externalGroupsTable;
    /**
     * Stays false until the authentication source tab is first selected.
     */
    private boolean authSourcePanelInitialized;

    class SymAction implements ActionListener {

        @Override
        public void actionPerformed(final ActionEvent event) {
            Object object = event.getSource();
            if (object == null) {
                return;
            }

            if (object.equals(getButtonPanel().getButtonCreateNew())) {
                create_actionPerformed(event);
            } else if (object.equals(getButtonPanel().getButtonOk())) {
                ok_actionPerformed(event);
            } else if (object.equals(getButtonPanel().getButtonSynchronize())) {
                sync_actionPerformed(event);
            } else if (object.equals(getButtonPanel().getButtonChange())) {
                change_actionPerformed(event);
            } else if (object.equals(getButtonPanel().getButtonDelete())) {
                delete_actionPerformed(event);
            } else if (object.equals(getButtonPanel().getButtonCancel())) {
                cancel_actionPerformed(event);
            } else if (object.equals(getButtonPanel().getButtonToggleAuthentication())) {
                activateAuthentication_actionPerformed(event);
            }

        }
    }

    /**
     * Each dialog is made modal, so setVisible blocks and the reload below runs only after that
     * dialog closes. Nothing happens on the activation or authentication source tabs.
     */
    public void create_actionPerformed(final ActionEvent event) {
        Component c = getTabbedPane().getSelectedComponent();
        if (c == null) {
            return;
        }
        if (c.equals(usersPanel)) {
            UserSettingsDialog dlg = new UserSettingsDialog(this, connection, null);
            dlg.setModal(true);
            dlg.setVisible(true);
            fillUsersTable();
        } else if (c.equals(externalGroupsPanel)) {
            ExternalGroupsSettingsDialog dlg = new ExternalGroupsSettingsDialog(this, connection, null);
            dlg.setModal(true);
            dlg.setVisible(true);
            fillExternalGroupsTable();
        } else if (c.equals(groupsPanel)) {
            NewGroupDialog dlg = new NewGroupDialog(this, connection);
            dlg.setModal(true);
            dlg.setVisible(true);
            this.fillGroupsTable();
        }
    }

    /**
     * Shows a wait cursor on the OK button while applying. The dialog is disposed only when apply
     * returns true, and the cursor is reset on both paths.
     */
    public void ok_actionPerformed(final ActionEvent event) {
        getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (apply_actionPerformed(event)) {
            getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            doDisposeAction();
        } else {
            getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Saves the authentication source panel's settings. The panel is saved whichever tab is
     * selected.
     */
    public boolean apply_actionPerformed(final ActionEvent event) {
        getAuthenticationSourcePanel().save();
        return true;
    }

    /**
     * The selected view row is mapped through TableModelWrapperUtils.getActualRowAt to a model
     * row, because the sortable table can show rows in a different order than the model holds
     * them. For example, view row 0 after sorting may be model row 3. A result of -1, meaning
     * nothing is selected, skips the branch.
     */
    public void change_actionPerformed(final ActionEvent event) {
        String method = "change_actionPerformed";
        Component c = getTabbedPane().getSelectedComponent();
        if (c == null) {
            return;
        }
        if (c.equals(usersPanel)) {
            int row = getUsersTable().getSelectedRow();
            row = TableModelWrapperUtils.getActualRowAt(getUsersTable().getModel(), row, usersTableModel);
            if (row > -1) {
                try {
                    UsersTreeTableRow usersRow = usersTableModel.getRowAt(row);
                    // Users whose origin is LDAP or AD are not edited here, so the action does
                    // nothing for them. SymMouse also disables Change for such rows.
                    if (usersRow.getObj().getOrigin() != UserOrigin.LDAP && usersRow.getObj().getOrigin() != UserOrigin.AD) {
                        UserSettingsDialog dlg = new UserSettingsDialog(this, connection, usersRow.getObj());
                        dlg.setModal(true);
                        dlg.setVisible(true);
                        fillUsersTable();
                    }
                } catch (Exception e) {
                    // Any exception from the row lookup or the dialog is only logged, and the
                    // table is left as it was.
                    log.error(method, e);
                }
            }
        } else if (c.equals(groupsPanel)) {
            int row = getGroupsTable().getSelectedRow();
            row = TableModelWrapperUtils.getActualRowAt(getGroupsTable().getModel(), row, groupsTableModel);
            if (row > -1) {
                try {
                    GroupsTreeTableRow exgsRow = groupsTableModel.getRowAt(row);
                    GroupSettingsDialog dlg = new GroupSettingsDialog(this, connection, exgsRow.getObj());
                    dlg.setModal(true);
                    dlg.setVisible(true);
                    fillGroupsTable();
                    // The users table is reloaded too, because each user row shows the names of
                    // that user's groups.
                    fillUsersTable();
                } catch (Exception e) {
                    log.error(method, e);
                }
            }
        } else if (c.equals(externalGroupsPanel)) {
            int row = getExternalGroupsTable().getSelectedRow();
            row = TableModelWrapperUtils.getActualRowAt(getExternalGroupsTable().getModel(), row, externalGroupsTableModel);
            if (row >= 0) {
                try {
                    ExternalGroupsTreeTableRow exgsRow = externalGroupsTableModel.getRowAt(row);
                    if (exgsRow != null) {
                        ExternalGroupsSettingsDialog dlg = new ExternalGroupsSettingsDialog(this, connection, exgsRow.getObj());
                        dlg.setModal(true);
                        dlg.setVisible(true);
                        fillExternalGroupsTable();
                    }
                } catch (Exception e) {
                    log.error(method, e);
                }
            }
        }

    }

    /**
     * Every branch asks for confirmation and reloads its table only on success. Users are removed
     * via deleteUser, which returns a boolean; groups via remove, and external groups via
     * forceRemove, both of which return an id where null means nothing is reloaded.
     */
    public void delete_actionPerformed(final ActionEvent event) {
        Component c = getTabbedPane().getSelectedComponent();
        if (c == null) {
            return;
        }
        if (c.equals(usersPanel)) {
            int row = getUsersTable().getSelectedRow();
            row = TableModelWrapperUtils.getActualRowAt(getUsersTable().getModel(), row, usersTableModel);
            if (row > -1) {
                // getOwner() is the window that owns this dialog, so the confirmation is centred
                // on it.
                int reply = JXOptionPane.showConfirmDialog(getOwner(), I18n.get("Dialog.Message.AreYouSure"),
                        I18n.get("Common.Title.Confirm"), JXOptionPane.YES_NO_OPTION);
                if (reply == JXOptionPane.YES_OPTION) {
                    UsersTreeTableRow usersRow = usersTableModel.getRowAt(row);
                    Users user = usersRow.getObj();
                    boolean success = getDataAccess().deleteUser(user.getId());
                    if (success) {
                        fillUsersTable();
                    }
                }
            }
        } else if (c.equals(groupsPanel)) {
            int row = getGroupsTable().getSelectedRow();
            row = TableModelWrapperUtils.getActualRowAt(getGroupsTable().getModel(), row, groupsTableModel);
            if (row > -1) {
                int reply = JXOptionPane.showConfirmDialog(getOwner(), I18n.get("Dialog.Message.AreYouSure"),
                        I18n.get("Common.Title.Confirm"), JXOptionPane.YES_NO_OPTION);
                if (reply == JXOptionPane.YES_OPTION) {
                    GroupsTreeTableRow tableRow = groupsTableModel.getRowAt(row);
                    Groups group = tableRow.getObj();
                    try {
                        Long id = getDataAccess().getGroupsDao().remove(group.getId());
                        if (id != null) {
                            fillGroupsTable();
                        }
                    } catch (ServiceException e) {
                        // A ServiceException from the removal is passed to ExceptionHandler, and
                        // the table is not reloaded.
                        ExceptionHandler.handleException(e);
                    }
                }
            }
        } else if (c.equals(externalGroupsPanel)) {
            int row = getExternalGroupsTable().getSelectedRow();
            row = TableModelWrapperUtils.getActualRowAt(getExternalGroupsTable().getModel(), row, externalGroupsTableModel);
            if (row > -1) {
                int reply = JXOptionPane.showConfirmDialog(getOwner(), I18n.get("Dialog.Message.AreYouSure"),
                        I18n.get("Common.Title.Confirm"), JXOptionPane.YES_NO_OPTION);
                if (reply == JXOptionPane.YES_OPTION) {
                    ExternalGroupsTreeTableRow egRow = externalGroupsTableModel.getRowAt(row);
                    ExternalGroups eg = egRow.getObj();
                    try {
                        Long id = getDataAccess().getExternalGroupsDao().forceRemove(eg.getId());
                        if (id != null) {
                            fillExternalGroupsTable();
                        }
                    } catch (ServiceException e) {
                        ExceptionHandler.handleException(e);
                    }
                }
            }
        }
    }

    public void cancel_actionPerformed(final ActionEvent event) {
        doDisposeAction();
    }

    /**
     * Toggles server-side authentication. When it is off, a dialog asks for the account name and
     * password, and an empty password aborts. When it is on, the user must confirm. The password
     * is then checked against the server rules and stored on the user, the server switch is
     * requested, and the client restarts after a notice.
     */
    public void activateAuthentication_actionPerformed(final ActionEvent event) {
        // This default account name is handed to ActivateAuthenticationDialog. The name actually
        // used is the one the dialog returns.
        String username = "Administrator";
        String password = null;

        boolean authIsOn = connection.getInfo().isRequireAuth();

        if (!authIsOn) {
            ActivateAuthenticationDialog dlg = new ActivateAuthenticationDialog(connection, username, password);
            dlg.setVisible(true);
            username = dlg.getUsername();
            password = dlg.getPassword();
            if (StringUtils.isEmpty(password)) {
                return;
            }
        } else {
            Component parentComponent = parent;
            String localFileName = null;
            String message = MessageFormat.format(I18n.get("TaskDialog.Message.AreYouSureToContinue"), localFileName);
            String title = I18n.get("PermissionManagementFrame.Title.Activation");
            int optionType = JXOptionPane.YES_NO_OPTION;
            int messageType = JXOptionPane.QUESTION_MESSAGE;
            Icon icon = null;
            String yes = I18n.get("Label.Yes");
            String no = I18n.get("Label.No");
            Object[] options = { yes, no };
            // No is the preselected option, so pressing Enter does not switch authentication off.
            Object initialValue = no;
            int reply = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options,
                    initialValue);
            // Any reply other than Yes, including closing the box, leaves authentication on.
            if (reply != JXOptionPane.YES_OPTION) {
                return;
            }
        }

        try {
            // When no user has this name, a new Users object that carries only the name is
            // created. It is stored by persistUser below.
            Users user = getDataAccess().getUsersDao().getByName(username);
            if (user == null) {
                user = new Users();
                user.setName(username);
            }
            // Fixed layout of 5 lowercase letters, 5 uppercase letters, 5 digits, one separator
            // and 5 symbols, 21 characters in all, e.g. "abcde" + "ABCDE" + "12345" + "b" +
            // "!@#$%". The separator is a space when the default gui.auth.pw.allow_space is 1 and
            // "b" otherwise. This value is only stored when authentication is being turned off.
            String randomPassword = RandomStringUtils.secure().next(5, "abcdefghijklmnopqrstuvwxyz")
                    + RandomStringUtils.secure().next(5, "ABCDEFGHIJKLMNOPQRSTUVWXYZ")
                    + RandomStringUtils.secure().next(5, "1234567890")
                    + (Integer.valueOf(getDataAccess().getDefaultsDao().get(new DefaultsKey("gui.auth.pw.allow_space", "sesam")).getValue()) == 1
                            ? " "
                            : "b")
                    + RandomStringUtils.secure().next(5, "~!@#$%^&*()-_=+\\|/[]{},;:.<>?");

            try {
                // The password about to be stored is checked by the server first: the random one
                // when switching off, the entered one when switching on. Only an
                // OperationNotPossibleException carrying the INVALID_PASSWORD key stops the flow
                // and shows its message. Any other ServiceException here lets the flow continue.
                getDataAccess().getAuthService().checkPassword(CheckPasswordDto.builder().withUsername(username)
                        .withPassword(authIsOn ? randomPassword : password).withLanguage(getLocale().getLanguage()).build());
            } catch (ServiceException e) {
                String message = e.getMessage();
                if (e instanceof OperationNotPossibleException onp
                        && Strings.CS.equals(onp.getKey(), OperationNotPossibleException.ONPMessage.INVALID_PASSWORD.key())) {
                    JXOptionPane.showMessageDialog(null, message, I18n.get("Common.Title.Error"),
                            JXOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            // The user is persisted before the server switch is requested, so the stored password
            // stays in place even when the switch below reports failure.
            user.setPassword(authIsOn ? randomPassword : password);
            getDataAccess().persistUser(user);

            // activateUAC flips the server setting to the opposite of authIsOn. The restart notice
            // and the client restart follow only a successful call.
            try {
                // Boolean.TRUE.equals treats a null or false result as failure. That becomes an
                // OperationNotPossibleException with EXTERNAL_PROCESS_FAILED, which the catch
                // below logs and shows like any other exception.
                if (!Boolean.TRUE.equals(getDataAccess().getAuthService().activateUAC(ActivateUACDto.builder().withEnableUAC(!authIsOn).build()))) {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "sm_setup");
                }
            } catch (Exception e) {
                log.error("activateAuthentication_actionPerformed", e);
                JXOptionPane.showMessageDialog(null, e.getMessage(), I18n.get("Common.Title.Error"),
                        JXOptionPane.ERROR_MESSAGE);
                return;
            }
            // The notice is shown before the restart call, so the user reads it while the client
            // is still running.
            showRestartRequiredDialog(authIsOn);
            FrameImpl.restart(1, 250);
        } catch (ServiceException e) {
            // ServiceExceptions from the user lookup, the defaults read or persisting the user end
            // up here and are handled by ExceptionHandler.
            ExceptionHandler.handleException(e);
        }
    }

    /**
     * Reached only from the Synchronize button, which tabbedPaneStateChanged shows on the users
     * tab when isGuiUserSync is true.
     */
    private void sync_actionPerformed(ActionEvent event) {
        ExternalAuthSourcesDialog dialog = new ExternalAuthSourcesDialog(this, connection);
        dialog.setVisible(true);
    }

    private void showRestartRequiredDialog(final boolean authIsOn) {
        // The message key depends on whether the frame restarts by itself. authIsOn is passed as 1
        // or 0 so the message can tell switching off from switching on: deactivating passes 1,
        // activating passes 0.
        String message = I18n.get(FrameImpl.isAutoRestart() ? "PermissionManagementFrame.Message.RestartRequired"
                : "PermissionManagementFrame.Message.RestartRequired.NoAutoRestart", authIsOn ? 1 : 0);
        String title = I18n.get("DefaultsDialog.Title.RestartRequired");
        int messageType = JXOptionPane.INFORMATION_MESSAGE;
        JXOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    /**
     * Removes this dialog as a listener from every connection, mirroring the loop in
     * permissionManagementFrame_windowOpened, so no cache events reach a disposed dialog. The
     * bounds are then saved for the next retrieveBounds. Exceptions from saving or disposing are
     * swallowed.
     */
    private void doDisposeAction() {
        // unregister cache state listener
        for (LocalDBConns conn : ServerConnectionManager.getConnections()) {
            conn.getCacheHandler().removeCacheStateListener(ICacheStateListener.Type.VIEW, this);
        }

        try {
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception e) {
        }
    }

    /**
     * Clicks on the users table also update Synchronize and Change. Clicks on any table either
     * open Change, on a double click, or refresh Delete.
     */
    private class SymMouse extends MouseAdapter {

        @Override
        public void mouseClicked(final MouseEvent event) {
            Object source = event.getSource();
            if (source == usersTable) {
                // rowAtPoint gives -1 for a click below the last row, and the mapping below turns
                // the view row into a model row.
                int row = usersTable.rowAtPoint(event.getPoint());
                row = TableModelWrapperUtils.getActualRowAt(usersTable.getModel(), row, usersTableModel);
                // Column 6 of the model holds the user's origin, the same column that isRowEnabled
                // reads.
                UserOrigin type = (UserOrigin) usersTableModel.getValueAt(row, 6);
                if (row > -1) {
                    // enable the synchronize button once a user is selected
                    getButtonPanel().getButtonSynchronize().setEnabled(true);
                }
                boolean b = !UserOrigin.LDAP.equals(type) && !UserOrigin.AD.equals(type);
                // Change is disabled for LDAP and AD users, which matches the origin check in
                // change_actionPerformed.
                getButtonPanel().getButtonChange().setEnabled(b);
            }

            if (event.getClickCount() > 1) {
                // The double click acts on the current tab's selection. The event is passed as
                // null because change_actionPerformed does not read it.
                change_actionPerformed(null);
            } else {
                /* Only refresh when double click is NOT detected, as otherwise, hard to tell if dblClick or change dialog */
                updateDeleteButtonEnablement();
            }
        }
    }

    /**
     * Enables the delete button only if the selected entry may be deleted.
     */
    void updateDeleteButtonEnablement() {
        // Users with one of three reserved names or with SYSTEM origin cannot be deleted. Groups
        // named SUPERUSER, ADMIN, BACKUP, OPERATOR or RESTORE cannot be deleted. On the external
        // groups tab Delete is always enabled, and delete_actionPerformed then checks for a
        // selected row. For example, selecting the group BACKUP disables Delete.
        boolean deleteEnabled = false;
        Component c = getTabbedPane().getSelectedComponent();
        if (c != null) {
            if (c.equals(usersPanel)) {
                int row = getUsersTable().getSelectedRow();
                row = TableModelWrapperUtils.getActualRowAt(getUsersTable().getModel(), row, usersTableModel);
                if (row > -1) {
                    UsersTreeTableRow usersRow = usersTableModel.getRowAt(row);
                    if (usersRow != null) {
                        Users user = usersRow.getObj();
                        if (user != null) {
                            deleteEnabled = !Strings.CS.equalsAny(user.getName(), "Administrator", "root", "sesam")
                                    && !UserOrigin.SYSTEM.equals(user.getOrigin());
                        }
                    }
                }
            } else if (c.equals(externalGroupsPanel)) {
                deleteEnabled = true;
            } else if (c.equals(groupsPanel)) {
                int row = getGroupsTable().getSelectedRow();
                row = TableModelWrapperUtils.getActualRowAt(getGroupsTable().getModel(), row, groupsTableModel);
                if (row > -1) {
                    GroupsTreeTableRow groupsRow = groupsTableModel.getRowAt(row);
                    if (groupsRow != null) {
                        Groups group = groupsRow.getObj();
                        if (!"SUPERUSER".equals(group.getName()) && !"ADMIN".equals(group.getName())
                                && !"BACKUP".equals(group.getName()) && !"OPERATOR".equals(group.getName())
                                && !"RESTORE".equals(group.getName())) {
                            deleteEnabled = true;
                        }
                    }
                }
            }
        }
        getButtonPanel().getButtonDelete().setEnabled(deleteEnabled);
    }

    class SymWindow extends WindowAdapter {

        @Override
        public void windowOpened(final WindowEvent event) {
            // Runs once, when the window is first shown, and starts the deferred data load.
            permissionManagementFrame_windowOpened(event);
        }

        @Override
        public void windowClosing(final WindowEvent e) {
            doDisposeAction();
        }
    }

    /**
     * Picks the active connection and loads the table data on the event thread after the window is opened.
     *
     * @param event java.awt.event.WindowEvent
     */
    public void permissionManagementFrame_windowOpened(final WindowEvent event) {
        // In no-master mode the master connection is used. Otherwise the server selected in the
        // connection combo box is used. Either way the connection passed to the constructor is
        // replaced here.
        if (ServerConnectionManager.isNoMasterMode()) {
            connection = ServerConnectionManager.getMasterConnection();
        } else {
            String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
            connection = ServerConnectionManager.getConnection(serverName);
        }
        // The authentication source panel is moved to the same connection, so it and the tables
        // read from one server.
        getAuthenticationSourcePanel().setConnection(connection);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Loading is queued on the event thread so it runs after the window has opened. The
        // wait cursor set above is reset at the end of this runnable.
        Runnable r = () -> {
            fillSmIniValues();
            fillTables();
            updateDeleteButtonEnablement();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        };
        SwingUtilities.invokeLater(r);
        // Focus goes to Cancel, so pressing Enter right after opening closes the dialog rather
        // than changing anything.
        getButtonPanel().getButtonCancel().requestFocus();
        // listen for cache state changes
        for (LocalDBConns conn : ServerConnectionManager.getConnections()) {
            // The dialog is registered on every connection, not only the chosen one. handle
            // reloads from this.connection whichever connection reported the change.
            conn.getCacheHandler().addCacheStateListener(ICacheStateListener.Type.VIEW, this);
        }
    }

    /**
     * When the ini key authEnabled is off, the users and groups tabs are removed and the external
     * group and source tabs were never added, so only the activation tab is left. Only the toggle
     * button remains, labelled for activation. When the key is on, the activation tab is moved to
     * the end and the toggle is labelled for deactivation.
     */
    void fillSmIniValues() {
        boolean Off = !SEPUtils.toBool(SmIniHandler.get("[UI]authEnabled"));
        getActivationPanel().switchLabels(Off);
        if (Off) {
            tabbedPane.remove(getUsersPanel());
            tabbedPane.remove(getGroupsPanel());
            getButtonPanel().getButtonCreateNew().setVisible(false);
            getButtonPanel().getButtonChange().setVisible(false);
            getButtonPanel().getButtonDelete().setVisible(false);
            getButtonPanel().getButtonOk().setVisible(false);
            getButtonPanel().getButtonToggleAuthentication().setVisible(true);
            getButtonPanel().getButtonToggleAuthentication().setText(I18n.get("Button.ActivateAuth"));
        } else {
            // Removing and re-adding moves the activation tab from the first position to the last,
            // so the users tab is selected first.
            getTabbedPane().remove(getActivationPanel());
            tabbedPane.addTab(I18n.get("PermissionManagementFrame.Title.Activation"), null, getActivationPanel(), null);
            getButtonPanel().getButtonToggleAuthentication().setText(I18n.get("Button.DeactivateAuth"));
        }
    }

    /**
     * The users table is filled first; each of the three fill methods resets the wait cursor
     * itself.
     */
    void fillTables() {
        fillUsersTable();
        fillGroupsTable();
        fillExternalGroupsTable();
    }

    /**
     * Clears the model first, so on failure the table stays empty. Rows are sorted with
     * ExternalGroups.sorter before they are added. A null list adds no rows, and a
     * ServiceException goes to ExceptionHandler.
     */
    public void fillExternalGroupsTable() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        externalGroupsTableModel.clear();
        try {
            List<ExternalGroups> externalGroups = getDataAccess().getExternalGroupsDao().getAll();
            if (externalGroups != null) {
                Collections.sort(externalGroups, ExternalGroups.sorter());
                for (ExternalGroups exg : externalGroups) {
                    ExternalGroupsTreeTableRow row = new ExternalGroupsTreeTableRow(exg);
                    externalGroupsTableModel.addRow(row);
                }
            }
        } catch (ServiceException e) {
            ExceptionHandler.handleException(e);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * The SUPERUSER group is never listed. Details are fetched with one server call per group, and
     * a group whose details fail to load or come back null is left out. Columns are resized after
     * all rows are added.
     */
    private void fillGroupsTable() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        groupsTableModel.clear();
        List<Groups> groups = getDataAccess().getAllGroups();
        if (groups != null) {
            for (Groups group : groups) {
                if (Strings.CS.equals("SUPERUSER", group.getName())) {
                    /* do not add the SuperUser Group */
                    continue;
                }
                GroupsDto dto = null;
                try {
                    dto = getDataAccess().getGroupsDao().getDetails(group.getId());
                } catch (ServiceException e) {
                    // dto remains null
                }
                if (dto != null) {
                    GroupsTreeTableRow row = new GroupsTreeTableRow(dto);
                    groupsTableModel.addRow(row);
                }
            }
        }
        TableUtils.autoResizeAllColumns(getGroupsTable());
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Users with the two reserved names "sesam" and "root", and users with INTERNAL origin, are
     * never listed. After sorting with Users.sorter, LDAP and AD users are held back and appended
     * after all others, so each part keeps the sorted order. Change is enabled only when at least
     * one row exists.
     */
    void fillUsersTable() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        usersTableModel.clear();
        List<Users> users = getDataAccess().getAllUsers();
        List<UsersTreeTableRow> usersLDAPAD = new ArrayList<>();
        if (users != null) {
            Collections.sort(users, Users.sorter());
            for (Users user : users) {
                if ("sesam".equals(user.getName()) || "root".equals(user.getName())
                        || UserOrigin.INTERNAL.equals(user.getOrigin())) {
                    log.debug("fillUsersTable", "skip adding user {0} to users table", user.getName());
                    continue;
                }
                // Group names are looked up with one server call per user, and blank names are
                // dropped before joining them with ", ".
                List<Groups> groupList = getDataAccess().getGroupsByUser(user);
                String groups = "";
                if (CollectionUtils.isNotEmpty(groupList)) {
                    groups = Joiner.on(", ")
                            .join(groupList.stream()
                                    .filter(g -> StringUtils.isNotBlank(g.getName()))
                                    .map(g -> {
                                        // The translation key is built from the capitalized name.
                                        // For example, group BACKUP gives the key
                                        // "Label.GroupBackup".
                                        String s = I18n.get("Label.Group" + WordUtils.capitalizeFully(g.getName()));
                                        // A lookup result starting with "!" is treated as having
                                        // no translation, and the raw group name is shown instead.
                                        if (Strings.CS.startsWith(s, "!")) {
                                            return g.getName();
                                        }
                                        return s;
                                    })
                                    .collect(Collectors.toList()));
                }
                UsersTreeTableRow row = new UsersTreeTableRow(user, groups);
                if (!UserOrigin.AD.equals(user.getOrigin()) && !UserOrigin.LDAP.equals(user.getOrigin())) {
                    usersTableModel.addRow(row);
                } else {
                    usersLDAPAD.add(row);
                }
            }
            for (UsersTreeTableRow row : usersLDAPAD) {
                usersTableModel.addRow(row);
            }
        }
        TableUtils.autoResizeAllColumns(getUsersTable());
        // Change is disabled when the table has no rows. The mouse listener re-enables it per
        // selected user origin.
        boolean enable = usersTableModel.getRowCount() > 0;
        getButtonPanel().getButtonChange().setEnabled(enable);
        updateDeleteButtonEnablement();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * This method initializes usersTable
     *
     * @return ToolTipSortableTable
     */
    ToolTipSortableTable getUsersTable() {
        if (usersTable == null) {
            // LDAP and AD rows are reported as never selected, so they cannot appear highlighted.
            // isRowEnabled reads the origin from column 6 of the table's model at the given index.
            usersTable = new ToolTipSortableTable() {

                private static final long serialVersionUID = 19881374087434460L;

                @Override
                public boolean isCellSelected(final int row, final int column) {
                    if (!isRowEnabled(row)) {
                        return false;
                    }
                    return super.isCellSelected(row, column);
                }

                public boolean isRowEnabled(final int rowIndex) {
                    UserOrigin origin = (UserOrigin) getModel().getValueAt(rowIndex, 6);
                    return !UserOrigin.LDAP.equals(origin) && !UserOrigin.AD.equals(origin);
                }
            };
            usersTable.setAutoResizeMode(259);

            usersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            usersTable.setShowGrid(true);
            usersTable.setShowHorizontalLines(true);
            usersTable.setShowVerticalLines(true);
            usersTable.setShowTreeLines(false);
            usersTable.setModel(usersTableModel);

            // Columns listed in UsersTableColumns.colsToHide are hidden from the view, while the
            // model keeps them.
            TableColumnChooser.hideColumns(usersTable, UsersTableColumns.colsToHide);
        }
        return usersTable;
    }

    /**
     * This method initializes groupsTable
     *
     * @return ToolTipSortableTable
     */
    ToolTipSortableTable getGroupsTable() {
        if (groupsTable == null) {
            groupsTable = UIFactory.createToolTipSortableTable();
            groupsTable.setAutoResizeMode(259);
            groupsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            groupsTable.setShowGrid(true);
            groupsTable.setShowHorizontalLines(true);
            groupsTable.setShowVerticalLines(true);
            groupsTable.setShowTreeLines(false);
            groupsTable.setModel(groupsTableModel);

            TableColumnChooser.hideColumns(groupsTable, GroupsTableColumns.colsToHide);
        }
        return groupsTable;
    }

    /**
     * This method initializes externalGroupsTable
     *
     * @return ToolTipSortableTable
     */
    ToolTipSortableTable getExternalGroupsTable() {
        if (externalGroupsTable == null) {
            externalGroupsTable = UIFactory.createToolTipSortableTable();
            externalGroupsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            externalGroupsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            externalGroupsTable.setShowGrid(true);
            externalGroupsTable.setShowHorizontalLines(true);
            externalGroupsTable.setShowVerticalLines(true);
            externalGroupsTable.setShowTreeLines(false);
            externalGroupsTable.setModel(externalGroupsTableModel);
            // Only this table turns sorting on here, and with multi-column sorting, which is why
            // row indexes must be mapped through getActualRowAt.
            externalGroupsTable.setSortingEnabled(true);
            externalGroupsTable.setMultiColumnSortable(true);
        }
        return externalGroupsTable;
    }

    private RMIDataAccess getDataAccess() {
        // Every caller relies on connection being set. The assert only checks that when assertions
        // are enabled.
        assert connection != null;
        return connection.getAccess();
    }

    @Override
    public void handle(final LocalDBConns connection, final List<DiffCacheType> events) {
        assert connection != null;
        assert events != null;
        if (CollectionUtils.containsAny(events, DiffCacheType.USERS)) {
            fillUsersTable();
        } else if (CollectionUtils.containsAny(events, DiffCacheType.GROUPS)) {
            fillGroupsTable();
        } else if (CollectionUtils.containsAny(events, DiffCacheType.EXTERNALGROUPS)) {
            fillExternalGroupsTable();
        }
    }

    /**
     * Returns true only when the default gui.enable.credentials.sync.users exists and equals "1",
     * ignoring case. A missing default or a ServiceException gives false.
     */
    private boolean isGuiUserSync() {
        boolean sync = false;
        try {
            Defaults value = getDataAccess().getDefaultsDao()
                    .get(new DefaultsKey("gui.enable.credentials.sync.users", "sesam"));
            if (value != null) {
                sync = Strings.CI.equals(value.getValue(), "1");
            }
        } catch (ServiceException e) {
            // do nothing
        }
        return sync;
    }
}
