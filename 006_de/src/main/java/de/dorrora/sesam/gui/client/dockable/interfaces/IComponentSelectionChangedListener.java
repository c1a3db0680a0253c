/*
 * Callback that receives the array of selected objects when a selection changes.
 */
package de.dorrora.sesam.gui.client.dockable.interfaces;

public interface IComponentSelectionChangedListener {
	void onSelectionChanged(Object[] selected);
}
