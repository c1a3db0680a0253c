package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.swing.treetable.component.AbstractComponentTreeTableModel;

/**
 * Model base for media pool rows; it only narrows the row type.
 */
public abstract class AbstractMediapoolsComponentTreeTableModel<T extends AbstractMediapoolsComponentTreeTableRow> extends
        AbstractComponentTreeTableModel<T> {

    private static final long serialVersionUID = 5236112287290845012L;

}
