/*
 * Lists the drives that refer to a data store, and a non-empty list means the store is referenced.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DataStoreReferenceDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<HwDrives> drives;

	public boolean isReferenced() {
		return drives != null && !drives.isEmpty();
	}

	/**
	 * Returns a new list on each call, empty when drives is null, so callers can iterate without a
	 * null check.
	 */
	@JsonIgnore
	public Collection<? extends IEntity<?>> getEntities() {
		List<IEntity<?>> result = new ArrayList<>();
		if (drives != null) {
			result.addAll(drives);
		}
		return result;
	}

	public List<HwDrives> getDrives() {
		return drives;
	}

	public void setDrives(List<HwDrives> drives) {
		this.drives = drives;
	}
}
