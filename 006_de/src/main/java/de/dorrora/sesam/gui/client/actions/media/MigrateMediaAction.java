/*
 * Schedules a migration for each selected medium. Visibility and enablement follow the same rules
 * as the end-of-life actions: only admins with a media-only selection see it, and each media must
 * have a pool that its connection resolves. On invocation one ScheduleDialog of the migrate-media
 * type is opened per selected object, in selection order, each with that object's own connection.
 * A wait cursor is shown throughout.
 */
package de.dorrora.sesam.gui.client.actions.media;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import org.apache.commons.lang3.StringUtils;

public class MigrateMediaAction extends AbstractEntityAction {

    private static final long serialVersionUID = -6471452472738532032L;

    public MigrateMediaAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.media.migrate.media";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.Migrate"));
        setIcon(ImageRegistry.getInstance().getOverlayImageIcon("task", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.MIGRATION_CENTER }));
        setMnemonic('M');
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#onSelectionChanged(de.dorrora.sesam.model.core.interfaces.IEntity<?>[], java.lang.Object[])
     */
    @Override
    protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] selected) {
        // A non-admin user or any non-Media object hides the action; a media whose pool name is
        // blank or unknown only disables it. With an empty selection an admin gets a visible,
        // enabled action.
        boolean visible = true;
        boolean enabled = true;
        if (!isAdminUser()) {
            visible = false;
            enabled = false;
        }
        if (visible && enabled) {
            for (Object o : selected) {
                IEntity<?> entity = getEntityForObject(o);
                if (!(entity instanceof Media)) {
                    visible = false;
                    enabled = false;
                    break;
                } else if (entity instanceof Media){
                    LocalDBConns connection = getConnectionForObject(o);
                    assert connection != null;
                    Media media = (Media)entity;
                    // Pool existence is checked through the connection that belongs to this
                    // selected object, not a shared one.
                    MediaPools pool = StringUtils.isNotBlank(media.getPoolName()) ?
                            connection.getAccess().getMediaPool(media.getPoolName()) : null;
                            if (pool == null) {
                                enabled = false;
                                break;
                            }
                }
            }
        }
        setVisible(visible);
        setEnabled(enabled);
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        DockableCenterPanel<?, ?> owner = getOwner();
        assert owner != null;
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            Object[] selected = getSelectedObjects();
            if (selected != null && selected.length > 0) {
                // Selection checks have already confirmed every object is Media, so each one gets
                // its own dialog titled with the media name.
                for (Object o : selected) {
                    LocalDBConns connection = getConnectionForObject(o);
                    // Unlike the end-of-life actions, there is no fallback to the owner's
                    // connection: each object must supply one.
                    assert connection != null;
                    IEntity<?> entity = getEntityForObject(o);
                    assert entity instanceof Media;
                    Media media = (Media)entity;
                    // The selected object itself and the media name are passed along; the two
                    // strings are empty and the third argument is null.
                    ScheduleDialog dlg = new ScheduleDialog(owner.getParentFrame(), I18n.get("Label.MigrateMedia", media.getName()), 
                            ScheduleDialogTypes.MIGRATE_MEDIA, o, "", "", null, media.getName(), connection, false, false);
                    dlg.setVisible(true);
                }
            }
        } finally {
            // Runs even if a dialog throws, so the wait cursor is always reset.
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

}
