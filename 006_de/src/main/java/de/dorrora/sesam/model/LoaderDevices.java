/*
 * Links a device path to a loader and slot. The loader and slot live in the LoaderDevicesKey held
 * in pk, and the loader and slot accessors here read and write pk. getPK returns that same key
 * object. The static comparator sorts by device path, and a system property decides whether case
 * is ignored.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

@NoArgsConstructor
public class LoaderDevices extends AbstractModelEntity<LoaderDevicesKey> implements MtimeEntity<LoaderDevicesKey> {

	private static final long serialVersionUID = -8022548373218863499L;

	/**
	 * Created eagerly so the delegating accessors below work on a new instance. It is ignored by
	 * JSON, so loader and slot travel through getLoader and getSlot instead. Replacing it with
	 * setPk swaps the key object.
	 */
	@Setter
	@JsonIgnore
    private LoaderDevicesKey pk = new LoaderDevicesKey();

	@Attributes(required=true, description="Model.LoaderDevicesKey.Description.Slot")
	@SesamField(shortFields="s")
	private Long slot;

	@Schema(description = "The path to the device.", example = "/dev/tape/by-id/scsi-3500104f00140228d-nst")
	@Getter
	@Setter
	@Length(max = 1024)
	@Attributes(description="Model.LoaderDevices.Description.DevicePath")
	@SesamField(shortFields="d")
	private String devicePath;

	@Schema(description = "The point in time where the object was last modified. The last modification time is represented as UNIX Epoch time.", example = "1720077461000")
	@Getter
	@Setter
	@Attributes(description="Model.Description.Mtime")
	private Date mtime;

	/**
	 * Orders by device path, with entries lacking a path first. The case-insensitive switch is
	 * read on every comparison that has two paths. For example, "/dev/nst1" against "/DEV/nst0"
	 * gives a positive result when case is ignored and a negative one when it is not.
	 */
	@JsonIgnore
	private static final Comparator<LoaderDevices> comparator = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if (o1 != null && o1.devicePath == null && o2 != null && o2.devicePath == null) {
			return 0;
		}
		if (o1 != null && o1.devicePath != null) {
			if (o2 != null && o2.devicePath != null) {
				boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive"); // NOI18N
				return sortCaseInsensitive ? o1.devicePath.compareToIgnoreCase(o2.devicePath) : o1.devicePath.compareTo(o2.devicePath);
			}
			return 1;
		}
		return -1;
	};

	@JsonIgnore
	public static Comparator<LoaderDevices> sorter() {
		return comparator;
	}

	/**
	 * These accessors are final, so subclasses cannot route loader or slot around pk.
	 */
	public final Long getLoader() {
		return pk.getLoader();
	}

	public final void setLoader(Long loader) {
		pk.setLoader(loader);
	}

	public final Long getSlot() {
		return pk.getSlot();
	}

	public final void setSlot(Long slot) {
		pk.setSlot(slot);
	}

	@Override
	@JsonIgnore
	public LoaderDevicesKey getPK() {
		return pk;
	}

	/**
	 * Returns null when no device path is set.
	 */
	public String getDisplayLabel() {
		return devicePath;
	}
}
