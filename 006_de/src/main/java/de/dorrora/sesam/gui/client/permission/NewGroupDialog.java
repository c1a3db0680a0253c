/*
 * Dialog that creates a new group. When the window opens it sets its title, loads roles from the
 * server, filters them and preselects "ReadOnly". OK builds a GroupsDto from NewGroupPanel's name,
 * comment and role, persists it through the connection's data access, and closes only if that
 * succeeds. Cancel and window closing save the bounds and dispose. NewGroupPanel reaches the OK
 * button and data access through an anonymous container, which lets its validation toggle OK.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.dto.GroupsDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.Strings;

public class NewGroupDialog extends JDialog implements ActionListener {
    private static final long serialVersionUID = -1353914939846953750L;

    private DefaultButtonPanel buttonPanel;

    private NewGroupPanel contentPanel;

    /**
     * Must be non-null. It supplies the data access, the role-backup default and the server name
     * used in the title.
     */
    private LocalDBConns connection;

    public NewGroupDialog(Window parent, LocalDBConns dbConnection) {
        super(parent);
        assert dbConnection != null;
        this.connection = dbConnection;
        initialize();
        customInit();

    }

    private void customInit() {
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowOpened(WindowEvent e) {
                // Reacts only to events whose source is this dialog itself.
                if (NewGroupDialog.this.equals(e.getSource())) {
                    NewGroupDialog.this.newGroupDialog_windowOpened(e);
                }
            }

            @Override
            public void windowClosing(WindowEvent e) {
                if (NewGroupDialog.this.equals(e.getSource())) {
                    NewGroupDialog.this.newGroupDialog_windowClosing(e);
                }
            }
        });
        getButtonPanel().getButtonOk().addActionListener(this);
        getButtonPanel().getButtonCancel().addActionListener(this);
        getButtonPanel().getButtonDelete().addActionListener(this);
        // Restores previously saved bounds, and centers on screen when none could be retrieved.
        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }
    }

    private void initialize() {
        setMinimumSize(new Dimension(560, 320));
        JPanel contentPane = UIFactory.createJPanel();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(getButtonPanel(), BorderLayout.SOUTH);
        contentPane.add(getContentPanel(), BorderLayout.CENTER);
        setContentPane(contentPane);
    }

    private DefaultButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            int[] showButtons = {4, 5};
            buttonPanel = new DefaultButtonPanel(showButtons);
        }
        return buttonPanel;
    }

    private NewGroupPanel getContentPanel() {
        if (contentPanel == null) {
            // The anonymous container forwards the dialog's OK button and data access. The panel
            // can then enable or disable OK and look up existing groups without knowing about this
            // dialog.
            contentPanel = new NewGroupPanel(new NewGroupPanel.INewGroupPanelContainer() {

                @Override
                public JButton getOKButton() {
                    return getButtonPanel().getButtonOk();
                }

                @Override
                public RMIDataAccess getDataAccess() {
                    return NewGroupDialog.this.getDataAccess();
                }

            });
        }
        return contentPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object object = e.getSource();
        // Events without a source are ignored. Only OK and Cancel are dispatched.
        if (object == null) {
            return;
        }
        if (object.equals(getButtonPanel().getButtonOk())) {
            okActionPerformed(e);
        } else if (object.equals(getButtonPanel().getButtonCancel())) {
            cancelActionPerformed(e);
        }
    }

    /**
     * The dialog stays open when applying fails, so the user can change the input and retry.
     */
    private void okActionPerformed(ActionEvent event) {
        boolean success = Apply_actionPerformed(event);
        if (success) {
            doDisposeAction();
        }
    }

    /**
     * The owner shows a wait cursor for the whole call, and the finally block restores it on every
     * exit, including the early false return. The name and comment are trimmed, the group starts
     * enabled, and it gets a one-element role list.
     */
    private boolean Apply_actionPerformed(ActionEvent event) {
        if (getOwner() != null) {
            getOwner().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        try {
            GroupsDto newGroup = new GroupsDto();
            newGroup.setName(getContentPanel().getTfGroupName().getText().trim());
            newGroup.setUsercomment(getContentPanel().getTaUserComment().getText().trim());
            newGroup.setEnabled(true);
            Roles r = (Roles) getContentPanel().getCbRoles().getSelected();
            // With no role selected, nothing is persisted and the dialog stays open.
            if (r == null) {
                return false;
            }
            List<Roles> roles = new ArrayList<>();
            roles.add(r);
            newGroup.setRoles(roles);
            // infopanel
            if (Strings.CS.equalsAny(r.getName(), "Restore", "Backup")) {
                SwingUtilities.invokeLater(() -> 
                    JXOptionPane.showMessageDialog(this,
                            I18n.get("NewGroupDialog.Text.CustomGroupAdded", Strings.CS.equals(r.getName(), "Backup") ? 1 : 0),
                            I18n.get("Common.Title.Information"),
                            1));
            }
                getDataAccess().getGroupsDao().persistGroup(newGroup);
        } catch (ServiceException rex) {
            // Service errors go to the central handler, and false keeps the dialog open.
            ExceptionHandler.handleException(rex);
            return false;
        } finally {
            if (getOwner() != null) {
                getOwner().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
        return true;
    }

    private void cancelActionPerformed(ActionEvent event) {
        doDisposeAction();
    }

    /**
     * Bounds are saved before dispose so a later Placer.retrieveBounds can restore this size and
     * position.
     */
    private void doDisposeAction() {
        Placer.saveBounds(this);
        dispose();
    }

    private RMIDataAccess getDataAccess() {
        return connection.getAccess();
    }

    /**
     * Title and roles are filled when the window opens, not in the constructor. Outside no-master
     * mode the title includes the connection's server name.
     */
    private void newGroupDialog_windowOpened(WindowEvent e) {
        String title = I18n.get("NewGroupDialog.Title");
        if (ServerConnectionManager.isNoMasterMode()) {
            setTitle(title);
        } else {
            setTitle(I18n.get("UsersDialog.TitleServer", title, connection.getServerName()));
        }
        setName(title);
        fillDialog();
    }

    private void newGroupDialog_windowClosing(WindowEvent e) {
        doDisposeAction();
    }

    /**
     * Works on a copy of the server list so the iterator may remove entries. It drops "SuperUser"
     * and "Disabled", and drops "Backup" when role backup is not enabled for this connection. The
     * names differ, so at most one removal happens per element; a second iterator.remove() on the
     * same step would throw IllegalStateException.
     */
    private void fillDialog() {
        try {
            List<Roles> roles = new ArrayList<>(getDataAccess().getRolesDao().getAll());
            if (roles != null) {
                for (Iterator<Roles> iterator = roles.iterator(); iterator.hasNext();) {
                    Roles r = iterator.next();
                    if ("SuperUser".equals(r.getName())) {
                        iterator.remove();
                    }
                    if ("Disabled".equals(r.getName())) {
                        iterator.remove();
                    }
                    if (!DefaultsAccess.isEnableRoleBackup(connection) && "Backup".equals(r.getName())) {
                        iterator.remove();
                    }
                }
                getContentPanel().getCbRoles().setItems(roles);
                // Preselects "ReadOnly" if present, otherwise the first entry. For example,
                // [Admin, ReadOnly, Backup] with backup disabled becomes [Admin, ReadOnly], giving
                // idx 1.
                int idx = -1;
                for (int i = 0; i < roles.size(); i++) {
                    Roles role = roles.get(i);
                    if ("ReadOnly".equals(role.getName())) {
                        idx = i;
                        break;
                    }
                }
                getContentPanel().getCbRoles().setSelectedIndex((idx != -1) ? idx : 0);
            }
        } catch (ServiceException rex) {
            // On a service error the combo box is left without new items.
            ExceptionHandler.handleException(rex);
            return;
        }
    }
}
