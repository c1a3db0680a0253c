/*
 * Offers an immediate start for selected backup and restore tasks. onSelectionChanged hides the
 * action for any entity that is not a Tasks or RestoreTasks. It also hides it for tasks whose
 * type's suitable platform is extern, and disables it for tasks whose exec flag is false.
 * actionPerformed resolves each selected object's connection and entity. It opens a
 * RunBackupDialog for a Tasks entity and a RestoreWizard initialized with the named restore task
 * for a RestoreTasks entity. A wait cursor is shown on the owning panel and reset in a finally
 * block.
 */
package de.dorrora.sesam.gui.client.actions.tasks;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.TaskTypesProtectionType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class ImmediateStartAction extends AbstractEntityAction {
    private static final long serialVersionUID = -5076547010397692128L;

    public ImmediateStartAction(final DockableCenterPanel<?,?> owner) {
        super(owner);
    }
    
    @Override
    public String getActionID() {
        return "action.tasks.immediate.start";
    }
    
    @Override
    protected void initialize() {
        setLabel(I18n.get("Label.ImmediateStart"));
        setIcon(ImageRegistry.getInstance().getImageIcon("start"));
        setMnemonic(KeyEvent.VK_I);
        
    }
    
    @Override
    protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] objects) {
        boolean visible = true;
        boolean enabled = true;
        
        // There is no role check here. An empty selection leaves the action visible and enabled.
        // Both flags only ever move from true to false, so a later entity cannot undo an earlier
        // rejection.
        for (final IEntity<?> entity : entities) {
            if (!(entity instanceof Tasks) && !(entity instanceof RestoreTasks)) {
                visible = false;
                enabled = false;
                break;
            }
            if (entity instanceof Tasks) {
                final Tasks task = (Tasks)entity;
                final Boolean exec = task.getExec();
                // A null exec counts as runnable, and only an explicit FALSE disables. Because of
                // &=, one blocked task disables the whole selection while it stays visible. For
                // example, tasks with exec null then FALSE give enabled true, then false.
                enabled &= exec == null || Boolean.TRUE.equals(exec);
                final TaskTypesProtectionType protection = task.getType().getSuitablePlatform();
                // An extern platform hides and disables the action regardless of the exec flag.
                // The loop keeps going, but the flags cannot become true again.
                if (protection != null && protection.isExtern()) {
                    visible = false;
                    enabled = false;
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
        
        try {
            final Object[] selected = getSelectedObjects();
            if (selected != null && selected.length > 0) {
                for (final Object o : selected) {
                    final LocalDBConns connection = getConnectionForObject(o);
                    assert connection != null;
                    
                    final IEntity<?> entity = getEntityForObject(o);
                    // Objects whose entity is neither a Tasks nor a RestoreTasks are passed over
                    // without opening anything.
                    if (entity instanceof Tasks) {
                        final RunBackupDialog dlg = new RunBackupDialog(owner.getParentFrame(), ((Tasks)entity).getName(), connection);
                        if (dlg.canShow()) {
                            dlg.setVisible(true);
                        }
                    } else if (entity instanceof RestoreTasks) {
                        // Restore tasks skip the canShow gate. The wizard is initialized from the
                        // restore task's name and the object's connection.
                        final RestoreWizard restoreWizard = new RestoreWizard(owner.getParentFrame(), true);
                        restoreWizard.initializeWithGivenTask(((RestoreTasks)entity).getName(), connection);
                    }
                }
            }
        } finally {
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
