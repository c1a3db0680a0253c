/*
 * Status bar for a tree-table component that only passes its owner to the base status bar.
 */
package de.dorrora.swing.treetable.statusbar;

import de.dorrora.sesam.gui.client.statusbar.AbstractComponentStatusbar;

import java.awt.Component;

public class TreeTableComponentStatusbar extends AbstractComponentStatusbar
{

    private static final long serialVersionUID = -826294279578641649L;

    public TreeTableComponentStatusbar(final Component owner)
    {
        super(owner);
    }

}
