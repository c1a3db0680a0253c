package de.dorrora.sesam.gui.client.drivegroups.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.drivegroups.AbstractDrivegroupsComponentActionController;

/**
 * Adds nothing to its superclass. It is the concrete controller type created by
 * ComponentDrivegroupsBase.
 */
public class ComponentDrivegroupsActionController extends AbstractDrivegroupsComponentActionController {

    /**
     * Creates a new {@link ComponentDrivegroupsActionController}
     * 
     * @param owner
     *            The owner
     */
    public ComponentDrivegroupsActionController(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }
}
