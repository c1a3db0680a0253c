/*
 * Declares a lookup of a component action by its string identifier.
 */
package de.dorrora.sesam.gui.client.actions.interfaces;

import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;

public interface IComponentActionController {
	AbstractComponentAction getAction(String actionID);
}
