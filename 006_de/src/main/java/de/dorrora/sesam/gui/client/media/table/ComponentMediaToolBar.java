/*
 * Toolbar for the media component table; its owner component and action controller go straight to
 * AbstractMediaComponentToolBar, and nothing is added or overridden here.
 */
package de.dorrora.sesam.gui.client.media.table;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.media.AbstractMediaComponentToolBar;

import java.awt.Component;

public class ComponentMediaToolBar extends AbstractMediaComponentToolBar {
    
    private static final long serialVersionUID = 4077311477485028949L;

    /**
     * constructor
     *
     * @param owner
     */
    public ComponentMediaToolBar(final Component owner, final IComponentActionController actionController) {
        super(owner, actionController);
    }
}
