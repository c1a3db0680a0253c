/*
 * Opens the media readability report dialog. Unlike the end-of-life actions there is no admin or
 * Media check: the action is hidden and disabled only when the selection contains a RootNode. The
 * connection comes from the first selected object that has one, otherwise from the owner panel. So
 * the dialog also opens with an empty selection, while a wait cursor is shown.
 */
package de.dorrora.sesam.gui.client.actions.media;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.reports.MediaReadabilityReportDialog;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.nodes.RootNode;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Action to open the media readability report.
 */
public class MediaReadabilityReportAction extends AbstractEntityAction {

    private static final long serialVersionUID = -5076547010397692128L;

    public MediaReadabilityReportAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getActionID() {
        return "action.media.media.readability.report";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.Report.MediaReadability"));
        setIcon(ImageRegistry.getInstance().getImageIcon("report"));
        setMnemonic('R');
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
        boolean visible = true;
        boolean enabled = true;
        // Any RootNode hides and disables the action; an empty entity array leaves it visible and
        // enabled.
        for (IEntity<?> entity : entities) {
            if (entity instanceof RootNode) {
                visible = false;
                enabled = false;
                break;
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
            LocalDBConns connection = null;
            Object[] selected = getSelectedObjects();
            if (selected != null && selected.length > 0) {
                for (Object o : selected) {
                    connection = getConnectionForObject(o);
                    if (connection != null)
                        break;
                }
            }
            // Unlike the end-of-life actions, this fallback also applies when nothing is selected,
            // so the report always opens.
            if (connection == null)
                connection = owner.getServerConnection();

            // The dialog is opened on the owner's frame with an empty list.
            MediaReadabilityReportDialog dialog = new MediaReadabilityReportDialog(owner.getParentFrame(), connection, new ArrayList<>());
            dialog.setVisible(true);
        } finally {
            // Runs even if building the dialog throws, so the wait cursor is always reset.
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

}
