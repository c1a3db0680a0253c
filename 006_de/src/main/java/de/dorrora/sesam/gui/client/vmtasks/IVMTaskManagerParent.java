package de.dorrora.sesam.gui.client.vmtasks;

/**
 * The view that owns a {@link VMTaskManagerPanel}: {@link VMTaskManager} and the older
 * {@link VMDockableTaskManager}.
 */
public interface IVMTaskManagerParent {

	/**
	 * True when the view's server is a vCenter or ESX server. The panel chooses its column sets and
	 * the stored table layout by it.
	 */
	boolean isVCenter();
}
