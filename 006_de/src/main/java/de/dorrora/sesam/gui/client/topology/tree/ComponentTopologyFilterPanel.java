/*
 * Specializes the shared topology component filter panel for the component view without adding
 * fields or behaviour, so all filtering is inherited from the superclass.
 */
package de.dorrora.sesam.gui.client.topology.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentFilterPanel;

/**
 * Filterpanel für die Komponentenansicht
 *
 *
 */
public class ComponentTopologyFilterPanel extends AbstractTopologyComponentFilterPanel {

  private static final long serialVersionUID = -282309017313783164L;

  /**
   * Hands the owning dockable panel straight to the superclass.
   */
  public ComponentTopologyFilterPanel(DockableCenterPanel<?, ?> owner) {
    super(owner);
  }

}
