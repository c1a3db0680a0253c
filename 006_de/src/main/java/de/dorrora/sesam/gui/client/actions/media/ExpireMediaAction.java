/*
 * Expires the selected media through EolExpireDialog. Selection handling first applies the base
 * class rules for admin, media and pool, then also disables the action when any selected Media is
 * active. On invocation it opens the dialog in media mode over the base class's container. It
 * passes the number of selected objects and the tree table's total row count, or 0 when the owner
 * is not a tree table.
 */
package de.dorrora.sesam.gui.client.actions.media;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.eol.expire.EolExpireDialog;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;

public class ExpireMediaAction extends AbstractEolAction {

    private static final long serialVersionUID = -6471452472738532032L;

    public ExpireMediaAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.media.expire.media";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.ExpireMedia"));
        setTooltip(I18n.get("Tooltip.ExpireMedia"));
        setIcon(ImageRegistry.getInstance().getImageIcon("calendar"));
        setMnemonic('X');
    }

    @Override
    protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] selected) {
        // The base rules run first, and their result is read back so this check can only narrow
        // it, never widen it.
        super.onSelectionChanged(entities, selected);
        boolean visible = isVisible();
        boolean enabled = isEnabled();
        // Non-Media entities are filtered out, and an empty entity array keeps the base result.
        // Example: three media, one of them active, means visible but disabled.
        if (visible && enabled && ArrayUtils.isNotEmpty(entities)) {
            // active media cannot be expired
            enabled = Stream.of(entities).
            filter(e -> e instanceof Media).
            noneMatch(e -> ((Media)e).isActive());
        }
        setVisible(visible);
        setEnabled(enabled);
    }

    @Override
    protected void doActionPerformed(DockableCenterPanel<?, ?> owner, LocalDBConns connection) {
        assert owner != null;
        assert connection != null;
        assert getSelectedObjects() != null;

        EolExpireDialog dlg = new EolExpireDialog(owner.getParentFrame(),
                new EolDialogContainer(owner, connection), EolExpireDialog.EolExpireDialogType.MEDIA, null, 8,
                new int[] { -1 }, new int[] { -1 });
        // The info text gets the selected count and the table's row count, for example 3 selected
        // out of 40 rows.
        dlg.setInfoMessages(EolExpireDialog.EolExpireDialogType.MEDIA, getSelectedObjects().length,
                (owner instanceof TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> ? ((TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?>)owner).getTreeTable().getRowCount() : 0));
        dlg.setVisible(true);
    }

}
