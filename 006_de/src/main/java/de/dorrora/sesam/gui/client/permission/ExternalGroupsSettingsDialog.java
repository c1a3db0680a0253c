/*
 * Lets the user create or edit one external group and its link to one internal group. A null
 * original group means create mode; otherwise the original's id and first relation are reused on
 * save. The constructor builds the content pane from a button panel and an
 * ExternalGroupsSettingsPanel, which reaches this dialog's OK button, data access and group
 * objects through an anonymous container. Opening the window sets the title and fills the form
 * from the server. OK validates the typed id, saves the external group, then creates or updates
 * its relation, and closes only when both saves succeed. Delete confirms, then force-removes the
 * original group.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.ExternalGroupRelations;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ExternalGroupsSettingsDialog extends JDialog {

    private static final long serialVersionUID = -4955384231502648917L;

    /**
     * Read once from I18n and reused as window title, window name and title of the validation
     * error box.
     */
    private String sTitle = I18n.get("ExternalGroupsSettingsDialog.Title");

    private JPanel jContentPane = null;
    private DefaultButtonPanel buttonPanel = null;
    private ExternalGroupsSettingsPanel externalGroupsSettingsPanel = null;
    private final SymWindow lSymWindow = new SymWindow();
    private final SymAction lSymAction = new SymAction();
    private LocalDBConns dbConnection;
    /**
     * Working copy that is filled from the form and sent to create or update; the original object
     * is never sent.
     */
    private ExternalGroups externalGroup;
    /**
     * Relation built on save; when editing, it takes the id of the original's first relation so
     * that relation is updated instead of a new one being added.
     */
    private ExternalGroupRelations externalGroupRelation;
    /**
     * Null in create mode; otherwise the group being edited, whose id, external id and relations
     * drive both filling and saving.
     */
    private ExternalGroups originalGroup;
    private PermissionManagementFrame parent;
    /**
     * Cache of all external groups for the duplicate check, loaded on the first check and not
     * refreshed afterwards.
     */
    private List<ExternalGroups> listExtGroups = null;

    public ExternalGroupsSettingsDialog(final PermissionManagementFrame parent, final LocalDBConns dbConnection,
            final ExternalGroups ogroup) {
        // initialize must run before customInit, because customInit wires listeners to buttons
        // that only exist once the content pane is built.
        super(parent);
        this.parent = parent;
        this.dbConnection = dbConnection;
        originalGroup = ogroup;
        externalGroup = new ExternalGroups();
        externalGroupRelation = new ExternalGroupRelations();
        initialize();
        customInit();
        // In create mode OK starts disabled until the panel's validation listeners re-enable it,
        // and Delete stays disabled since there is nothing to remove.
        if (originalGroup == null) {
            getExternalGroupsPanel().getOKButton().setEnabled(false);
            getButtonPanel().getButtonDelete().setEnabled(false);
        }
    }

    private void customInit() {
        addWindowListener(lSymWindow);
        getButtonPanel().getButtonOk().addActionListener(lSymAction);
        getButtonPanel().getButtonCancel().addActionListener(lSymAction);
        getButtonPanel().getButtonDelete().addActionListener(lSymAction);
        // Restores previously saved bounds for this dialog if any exist; otherwise centers it on
        // the screen.
        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        setMinimumSize(new Dimension(560, 280));
        setContentPane(getJContentPane());
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = UIFactory.createJPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
            jContentPane.add(getExternalGroupsPanel(), BorderLayout.CENTER);

        }
        return jContentPane;
    }

    /**
     * This method initializes buttonPanel
     * 
     * @return de.dorrora.sesam.gui.client.DefaultButtonPanel
     */
    private DefaultButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            // These codes choose the buttons the panel shows; this dialog relies on its OK, Cancel
            // and Delete buttons.
            int[] showButtons = { 4, 1, 5 };
            buttonPanel = new DefaultButtonPanel(showButtons);
        }
        return buttonPanel;
    }

    /**
     * This method initializes externalGroupsSettingsPanel
     * 
     * @return de.dorrora.sesam.gui.client.permission.ExternalGroupsSettingsPanel
     */
    private ExternalGroupsSettingsPanel getExternalGroupsPanel() {
        if (externalGroupsSettingsPanel == null) {
            // The anonymous container reads the dialog's fields on each call, so the panel always
            // sees the current externalGroup and originalGroup rather than copies.
            externalGroupsSettingsPanel = new ExternalGroupsSettingsPanel(
                    new IAbstractExternalGroupsSettingsPanelContainer() {
                        @Override
                        public JButton getOKButton() {
                            return getButtonPanel().getButtonOk();
                        }

                        @Override
                        public RMIDataAccess getDataAccess() {
                            return ExternalGroupsSettingsDialog.this.getDataAccess();
                        }

                        @Override
                        public ExternalGroups getExternalGroups() {
                            return externalGroup;
                        }

                        @Override
                        public ExternalGroups getOriginalGroups() {
                            return originalGroup;
                        }
                    });
        }
        return externalGroupsSettingsPanel;
    }

    private class SymAction implements ActionListener {

        /**
         * Routes the event by comparing its source against each of the three buttons; a source
         * matching none of them is ignored.
         */
        public void actionPerformed(final ActionEvent event) {
            Object object = event.getSource();
            if (object == null) {
                return;
            }

            if (object.equals(getButtonPanel().getButtonOk())) {
                ExternalGroupsSettingsDialog.this.okActionPerformed(event);
            } else if (object.equals(getButtonPanel().getButtonCancel())) {
                ExternalGroupsSettingsDialog.this.cancelActionPerformed(event);
            } else if (object.equals(getButtonPanel().getButtonDelete())) {
                ExternalGroupsSettingsDialog.this.deleteActionPerformed(event);
            }
        }
    }

    private void okActionPerformed(final ActionEvent event) {
        // On failure the dialog stays open with the user's input so it can be corrected.
        boolean success = Apply_actionPerformed(event);
        if (success) {
            doDisposeAction();
        }
    }

    /**
     * Apply_actionPerformed speichert die externe Gruppe und ihre Zuordnung zur internen Gruppe
     */
    private boolean Apply_actionPerformed(final ActionEvent event) {
        // If validation fails nothing is sent to the server and false is returned.
        boolean success = populateExternalGroup();
        if (success) {
            ExternalGroups persisted = null;
            try {
                // Replaces the trimmed comment stored by populateExternalGroup with the raw text
                // area contents.
                externalGroup.setUsercomment(getExternalGroupsPanel().getTaUserComment().getText());
                if (originalGroup == null) {
                    // The created entity supplies the id that the relation below points to.
                    persisted = getDataAccess().getExternalGroupsDao().create(externalGroup);
                    if (persisted != null) {
                        success = true;
                    }
                } else {
                    // Copying the original id makes the server update the existing record instead
                    // of creating another.
                    externalGroup.setId(originalGroup.getId());
                    persisted = getDataAccess().getExternalGroupsDao().update(externalGroup);
                }
            } catch (ServiceException e) {
                success = false;
                ExceptionHandler.handleException(e);
            }

            if (success) {
                // The combo box selection is cast to Groups; its id becomes the internal side of
                // the relation.
                Long groupId = ((Groups) getExternalGroupsPanel().getCbNameInternalGroup().getSelected()).getId();
                externalGroupRelation.setGroupId(groupId);
                externalGroupRelation.setExternalGroupId(persisted.getId());
                try {
                    // Only the original's first relation is updated; for a new group, or an edited
                    // group with no relations, a fresh relation is created instead.
                    if (originalGroup != null && originalGroup.getRelations() != null
                            && !originalGroup.getRelations().isEmpty()) {
                        externalGroupRelation.setId(originalGroup.getRelations().get(0).getId());
                        getDataAccess().getExternalGroupRelationsDao().update(externalGroupRelation);
                    } else {
                        getDataAccess().getExternalGroupRelationsDao().create(externalGroupRelation);
                    }
                    success = true;
                } catch (ServiceException e) {
                    success = false;
                    ExceptionHandler.handleException(e);
                }
            } else {
                success = false;
            }
        }
        return success;
    }

    private void deleteActionPerformed(final ActionEvent event) {
        // Acts only when editing; in create mode the button is disabled and this check also makes
        // the click a no-op.
        if (originalGroup != null) {
            // Show confirmation dialog
            int reply = JXOptionPane.showConfirmDialog(getOwner(), I18n.get("Dialog.Message.AreYouSure"),
                    I18n.get("Common.Title.Confirm"), JOptionPane.YES_NO_OPTION);
            // Any answer other than Yes, including closing the confirm box, cancels the delete.
            if (reply != JOptionPane.YES_OPTION) {
                return;
            }
            try {
                // The returned id signals removal; the dialog closes only when it is non-null.
                Long id = getDataAccess().getExternalGroupsDao().forceRemove(originalGroup.getId());
                if (id != null) {
                    doDisposeAction();
                }
            } catch (ServiceException e) {
                ExceptionHandler.handleException(e);
            }
        }
    }

    private boolean populateExternalGroup() {
        // Validates the form and copies it into externalGroup, returning false after showing an
        // error box when the id is taken. Example: editing a group with external id abc and
        // keeping abc passes, while typing another id that already exists fails.
        String groupComment = getExternalGroupsPanel().getTaUserComment().getText().trim();

        // The external id is taken from the name field. When editing, keeping the original
        // external id does not count as a duplicate.
        String externalId = getExternalGroupsPanel().getTfNameExternalGroup().getText().trim();
        StringBuilder sb = new StringBuilder();
        if (existsExternalId(externalId)
                && (originalGroup == null || !externalId.equals(originalGroup.getExternalId()))) {
            sb.append(I18n.get("ExternalGroupsSettingsDialog.Error.IdExists"));
        }
        String msg = sb.toString();
        // Showing the error and returning false makes Apply_actionPerformed stop before any server
        // call.
        if (msg != null && msg.length() > 0) {
            JXOptionPane.showMessageDialog(this, msg, sTitle, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Stores the field text as typed; the duplicate check above used the trimmed text.
        externalGroup.setExternalId(getExternalGroupsPanel().getTfNameExternalGroup().getText());
        externalGroup.setUsercomment(groupComment);
        // Every saved group is marked enabled.
        externalGroup.setEnabled(true);
        return true;
    }

    private void cancelActionPerformed(final ActionEvent event) {
        doDisposeAction();
    }

    private void doDisposeAction() {
        // Bounds are saved before dispose so the next dialog opens at the same position and size;
        // any exception here is ignored and the dialog may stay open.
        try {
            Placer.saveBounds(this);
            dispose();
        } catch (Exception e) {
        }
    }

    private class SymWindow extends WindowAdapter {

        @Override
        public void windowOpened(final WindowEvent event) {
            Object object = event.getSource();
            if (object == ExternalGroupsSettingsDialog.this) {
                ExternalGroupsSettingsDialog.this.userSettingDialog_windowOpened(event);
            }
        }

        @Override
        public void windowClosing(final WindowEvent event) {
            Object object = event.getSource();
            if (object == ExternalGroupsSettingsDialog.this) {
                ExternalGroupsSettingsDialog.this.userSettingDialog_windowClosing(event);
            }
        }

    }

    private void userSettingDialog_windowOpened(final WindowEvent event) {
        // Outside no-master mode the title also names the server from the connection.
        if (ServerConnectionManager.isNoMasterMode()) {
            setTitle(sTitle);
        } else {
            setTitle(I18n.get("UsersDialog.TitleServer", sTitle, dbConnection.getServerName()));
        }
        setName(sTitle);
        // Form filling happens on open, so the server calls run only after the window is shown.
        fillDialog();
    }

    private void userSettingDialog_windowClosing(final WindowEvent event) {
        doDisposeAction();
    }

    private void fillDialog() {
        // Loads all internal groups for the combo box; on a ServiceException the error is reported
        // and the list stays null.
        List<Groups> externalGroupRelations = null;
        try {
            externalGroupRelations = getDataAccess().getGroupsDao().getAll();
        } catch (ServiceException e) {
            ExceptionHandler.handleException(e);
        }

        // Remove unwanted groups
        if (CollectionUtils.isNotEmpty(externalGroupRelations)) {
            externalGroupRelations = externalGroupRelations.stream()
                    .filter(g -> !Strings.CS.equals("SUPERUSER", g.getName())).collect(Collectors.toList());
        }
        getExternalGroupsPanel().getCbNameInternalGroup().setItems(externalGroupRelations);
        if (originalGroup != null) {
            getExternalGroupsPanel().getTfId().setText(String.valueOf(originalGroup.getId()));
            // String.valueOf shows a null external id as the text null.
            getExternalGroupsPanel().getTfNameExternalGroup().setText((String.valueOf(originalGroup.getExternalId())));
            getExternalGroupsPanel().getTaUserComment().setText(originalGroup.getUsercomment());
            // Preselects the internal group of the first relation; without relations the combo
            // keeps its default selection.
            if (originalGroup.getRelations() != null && !originalGroup.getRelations().isEmpty()) {
                getExternalGroupsPanel().getCbNameInternalGroup()
                        .setSelectedItem(originalGroup.getRelations().get(0).getGroup());
            }
        }
    }

    /**
     * Check if an external group with the given external id already exists
     * 
     * @param externalId
     *            String, external id
     * @return boolean (true if the external id already exists)
     */
    private boolean existsExternalId(final String externalId) {
        // If loading fails the cache stays null, this call returns false and the next call tries
        // again.
        if (listExtGroups == null) {
            try {
                listExtGroups = getDataAccess().getExternalGroupsDao().getAll();
            } catch (ServiceException e) {
            }
        }
        // An empty id never counts as existing, and matching is exact and case-sensitive.
        if (listExtGroups != null && StringUtils.isNotEmpty(externalId)) {
            for (ExternalGroups eg : listExtGroups) {
                if (eg.getExternalId().equals(externalId)) {
                    return true;
                }
            }
        }

        return false;
    }

    private RMIDataAccess getDataAccess() {
        // Access is fetched from the connection on each call rather than cached.
        return dbConnection.getAccess();
    }
}
