/*
 * Assigns a device path to a slot of a loader, keyed by a loader and slot pair kept in a separate
 * key object. The loader and slot setters write both the plain field and the key, but the getters
 * read back only from the key. Reads therefore return whatever the key holds.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.io.Serializable;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class LoaderDevices extends AbstractSerializableObject implements MtimeEntity<LoaderDevicesKey>, Serializable {

	private static final long serialVersionUID = -8022548373218863499L;

	/**
	 * Created up front so the loader and slot setters can write into it without a null check.
	 */
	private LoaderDevicesKey pk = new LoaderDevicesKey();

	@NotNull
	@Attributes(required=true)
	private Long loader;

	@Attributes(required=true, description="Model.LoaderDevicesKey.Description.Slot")
	@SesamField(shortFields="s")
	private Long slot;

	@Length(max = 1024)
	@Attributes(description="Model.LoaderDevices.Description.DevicePath")
	@SesamField(shortFields="d")
	private String devicePath;

	@Attributes(description="Model.Description.Mtime")
	private Date mtime;

	public Long getLoader() {
		return pk.getLoader();
	}

	public void setLoader(Long loader) {
		this.loader = loader;
		this.pk.setLoader(loader);
	}

	public Long getSlot() {
		return pk.getSlot();
	}

	public void setSlot(Long slot) {
		this.slot = slot;
		this.pk.setSlot(slot);
	}

	public String getDevicePath() {
		return devicePath;
	}

	public void setDevicePath(String devicePath) {
		// Surrounding whitespace is trimmed, so "  tape0 " is stored as "tape0"; null stays null.
		this.devicePath = devicePath == null ? null : devicePath.trim();
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	@JsonIgnore
	@Override
	public LoaderDevicesKey getPK() {
		return pk;
	}
}
