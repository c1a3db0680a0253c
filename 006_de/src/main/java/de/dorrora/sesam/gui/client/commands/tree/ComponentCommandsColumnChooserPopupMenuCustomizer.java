/*
 * Column chooser popup customizer of the commands component. It only passes its owner to
 * AbstractCommandsColumnChooserPopupMenuCustomizer; ComponentCommandsBase creates it and reads and
 * sets the next-execution date format through it.
 */
package de.dorrora.sesam.gui.client.commands.tree;

import de.dorrora.sesam.gui.client.commands.AbstractCommandsColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;

/**
 * <p>ComponentCommandsColumnChooserPopupMenuCustomizer class.</p>
 *
 */
public class ComponentCommandsColumnChooserPopupMenuCustomizer extends AbstractCommandsColumnChooserPopupMenuCustomizer {

	/**
	 * <p>Constructor for ComponentCommandsColumnChooserPopupMenuCustomizer.</p>
	 *
	 * @param owner a {@link de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel} object.
	 */
	public ComponentCommandsColumnChooserPopupMenuCustomizer(TreeTableDockableCenterPanel<?,?,?,?,?,?> owner) {
		super(owner);

	}
}
