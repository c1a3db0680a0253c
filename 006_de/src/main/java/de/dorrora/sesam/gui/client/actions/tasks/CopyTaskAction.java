/*
 * Lets admin or backup users open a clone dialog for each selected task. onSelectionChanged sets
 * visibility and enablement from the user's role and the types of the selected entities.
 * actionPerformed walks the selected objects and resolves each one's connection and entity. It
 * then builds a CloneTaskDialog seeded with the task's name and shows it if canShow allows. The
 * owning panel shows a wait cursor for the whole loop.
 */
package de.dorrora.sesam.gui.client.actions.tasks;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.CloneTaskDialog;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class CopyTaskAction extends AbstractEntityAction {
    private static final long serialVersionUID = -5076547010397692128L;

    public CopyTaskAction(final DockableCenterPanel<?,?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.tasks.copy.task";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.Copy"));
        setIcon(ImageRegistry.getInstance().getImageIcon("copy"));
        setMnemonic(KeyEvent.VK_Y);
    }

    @Override
    protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] objects) {

        boolean visible = true;
        boolean enabled = true;
        // Users who are neither admin nor backup users get the action hidden and disabled, and the
        // type check below is skipped for them.
        if (!isAdminUser() && !isBackupUser()) {
            visible = false;
            enabled = false;
        }

        if (visible && enabled) {
            // A single non-Tasks entity hides and disables the action for the whole selection. An
            // empty entities array leaves both flags true.
            for (final IEntity<?> entity : entities) {
                if (!(entity instanceof Tasks)) {
                    visible = false;
                    enabled = false;
                    break;
                }
            }
        }

        this.setVisible(visible);
        this.setEnabled(enabled);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final DockableCenterPanel<?,?> owner = getOwner();
        assert owner != null;

        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The finally block resets the cursor even if building or showing a dialog throws.
        try {
            final Object[] selected = getSelectedObjects();
            if (selected != null && selected.length > 0) {
                for (final Object o : selected) {
                    final LocalDBConns connection = getConnectionForObject(o);
                    assert connection != null;

                    final IEntity<?> entity = getEntityForObject(o);
                    // The cast below relies on the selection having passed the Tasks-only filter.
                    // The assert only checks this when assertions are enabled.
                    assert entity instanceof Tasks;

                    final CloneTaskDialog cd = new CloneTaskDialog(owner.getParentFrame(), ((Tasks)entity).getName(), connection);
                    if (cd.canShow()) {
                        cd.setVisible(true);
                    }
                }
            }
        } finally {
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
