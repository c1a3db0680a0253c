/*
 * Loader and slot pair that LoaderDevices uses as its primary key; both parts stay null until set.
 */
package de.dorrora.sesam.model;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

public class LoaderDevicesKey extends AbstractSerializableObject {

	private static final long serialVersionUID = -8022548373218863499L;

	private Long loader;

	private Long slot;

	public Long getLoader() {
		return loader;
	}

	public Long getSlot() {
		return slot;
	}

	public void setLoader(Long loader) {
		this.loader = loader;
	}

	public void setSlot(Long slot) {
		this.slot = slot;
	}

}
