/*
 * Binds the shared topology component menu logic to the component view; it adds no members of its
 * own, so the context and popup menu behaviour is inherited unchanged.
 */
package de.dorrora.sesam.gui.client.topology.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentMenuController;

/**
 * Kontext- und Popupmenu-Controller für die Komponentenansicht
 *
 *
 */
public class ComponentTopologyMenuController extends AbstractTopologyComponentMenuController {

  /**
   * Passes both the owning panel and the action controller for the menu items to the superclass
   * unchanged.
   */
  public ComponentTopologyMenuController(DockableCenterPanel<?, ?> owner,
          IComponentActionController menuitemActionController) {
    super(owner, menuitemActionController);
  }

}
