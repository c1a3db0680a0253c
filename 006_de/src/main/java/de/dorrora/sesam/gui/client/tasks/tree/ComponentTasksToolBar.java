/*
 * Task-tree toolbar that adds new-backup, new-restore and new-web-restore buttons. Each button is
 * created lazily from its controller action. Because hasNewMenu is true here, the buttons go into
 * the New drop-down menu rather than straight onto the command bar. On each selection change the
 * three buttons are re-evaluated and the web restore button is relabelled from the server's
 * restore setting. The visibility and enablement overrides let admin, backup and restore users
 * keep these controls regardless of the selection.
 */
package de.dorrora.sesam.gui.client.tasks.tree;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideMenu;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentToolBar;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JButton;

public class ComponentTasksToolBar extends AbstractTopologyComponentToolBar {

    private static final long serialVersionUID = 6506034430931426892L;

    public ComponentTasksToolBar(final Component owner, final IComponentActionController actionController) {
        super(owner, actionController);
    }

    /**
     * Button fields are null until their getters first run, so read them through the getters only.
     */
    private JButton btnNewBackupTask;
    private JButton btnNewRestoreTask;
    private JButton btnNewWebRestoreTask;

    @Override
    public void onSelectionChanged(final Object[] selected) {
        super.onSelectionChanged(selected);

        evaluateButtonState(getBtnNewBackupTask(), selected);
        evaluateButtonState(getBtnNewRestoreTask(), selected);
        evaluateButtonState(getBtnNewWebRestoreTask(), selected);
        evaluateButtonName(getBtnNewWebRestoreTask(), selected);
    }

    /**
     * The selection argument is not used. Only setting 1 gives the plain restore label, and any
     * other value, including 2, gives the web restore label. The owner must be a
     * TreeTableDockableCenterPanel or the cast throws.
     */
    protected void evaluateButtonName(final JButton button, final Object[] selected) {
        int restoreSetting = DefaultsAccess.getRestoreSettings(((TreeTableDockableCenterPanel) getOwner()).getServerConnection());
        switch (restoreSetting) {
        case 1:
            button.setText(I18n.get("Button.NewRestore"));
            break;
        default:
            button.setText(I18n.get("Button.NewWebRestore"));
        }
    }

    @Override
    protected void doAddCustomComponents(final CommandBar toolBar) {
        super.doAddCustomComponents(toolBar);
        if (!hasNewMenu()) {
            doAddComponent(toolBar, getBtnNewBackupTask());
            doAddComponent(toolBar, getBtnNewRestoreTask());
            doAddComponent(toolBar, getBtnNewWebRestoreTask());
        }
    }

    @Override
    protected boolean isAlwaysVisible(final AbstractButton button) {
        return super.isAlwaysVisible(button)
                || (getMenuNewEvents().equals(button) && hasNewMenu()
                        && (isAdminUser() || isBackupUser() || isRestoreUser()))
                || (getBtnNewBackupTask().equals(button))
                && (isAdminUser() || isBackupUser());

    }

    @Override
    protected boolean isAlwaysEnabled(final AbstractButton button) {
        return super.isAlwaysEnabled(button)
                || (getMenuNewEvents().equals(button) && hasNewMenu()
                        && (isAdminUser() || isBackupUser() || isRestoreUser()))
                || (getBtnNewBackupTask().equals(button)
                        && (isAdminUser() || isBackupUser()))
                || (getBtnNewRestoreTask() != null
                        && getBtnNewRestoreTask().equals(button)
                        && (isAdminUser() || isRestoreUser()))
                || (getBtnNewWebRestoreTask() != null
                        && getBtnNewWebRestoreTask().equals(button)
                        && (isAdminUser() || isRestoreUser()));
    }

    @Override
    protected boolean hasNewMenu() {
        return true;
    }

    @Override
    protected void doAddCustomMenuComponents(final JideMenu menu) {
        super.doAddCustomMenuComponents(menu);

        if (isAdminUser()) {
            menu.add(UIFactory.createJSeparatorEx());
        }

        menu.add(getBtnNewBackupTask());
        menu.add(getBtnNewRestoreTask());
        menu.add(getBtnNewWebRestoreTask());
    }

    /**
     * Built once from its action and reused afterwards. The assert only catches a missing action
     * when assertions are enabled. Without the border and focus changes the button would not look
     * and behave like a flat toolbar button.
     */
    protected JButton getBtnNewBackupTask() {
        if (btnNewBackupTask == null) {
            final AbstractComponentAction action = getActionController().getAction("action.tasks.new.backup.task");
            assert (action != null);
            btnNewBackupTask = UIFactory.createToolbarButton(action);
            btnNewBackupTask.setBorderPainted(false);
            btnNewBackupTask.setRequestFocusEnabled(false);
        }
        return btnNewBackupTask;
    }

    /**
     * Same lazy pattern as the backup button, bound to the new restore task action.
     */
    protected JButton getBtnNewRestoreTask() {
        if (btnNewRestoreTask == null) {
            final AbstractComponentAction action = getActionController().getAction("action.tasks.new.restore.task");
            assert (action != null);
            btnNewRestoreTask = UIFactory.createToolbarButton(action);
            btnNewRestoreTask.setBorderPainted(false);
            btnNewRestoreTask.setRequestFocusEnabled(false);
        }
        return btnNewRestoreTask;
    }

    /**
     * Same lazy pattern, bound to the web restore action. evaluateButtonName later overwrites its
     * text.
     */
    protected JButton getBtnNewWebRestoreTask() {
        if (btnNewWebRestoreTask == null) {
            final AbstractComponentAction action = getActionController().getAction("action.tasks.new.web.restore.task");
            assert (action != null);
            btnNewWebRestoreTask = UIFactory.createToolbarButton(action);
            btnNewWebRestoreTask.setBorderPainted(false);
            btnNewWebRestoreTask.setRequestFocusEnabled(false);
        }
        return btnNewWebRestoreTask;
    }
}
