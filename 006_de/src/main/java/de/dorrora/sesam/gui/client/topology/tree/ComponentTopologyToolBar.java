/*
 * Provides the component view's toolbar by reusing the shared topology component toolbar as is,
 * with no added members.
 */
package de.dorrora.sesam.gui.client.topology.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentToolBar;

import java.awt.Component;

/**
 * Toolbar für die Komponentenansicht
 *
 *
 */
public class ComponentTopologyToolBar extends AbstractTopologyComponentToolBar {

  private static final long serialVersionUID = 7342013519973845037L;

  /**
   * Takes a plain AWT component as owner, unlike the dockable panel taken by the filter panel and
   * menu controller, and forwards it with the action controller.
   */
  public ComponentTopologyToolBar(Component owner, IComponentActionController menuitemActionController) {
    super(owner, menuitemActionController);
  }

}
