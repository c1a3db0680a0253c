/*
 * Carries one cache-change notice made of a type, an invalid flag, and lists of updated and
 * removed ids. Its toString shortens long id lists for readable output.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.type.DiffCacheType;

import java.util.List;

public class SessionDiffCacheDto {

	private DiffCacheType type;
	private boolean invalid;
	private List<Object> updatedIds;
	private List<Object> removedIds;

	public boolean isInvalid() {
		return invalid;
	}

	public void setInvalid(boolean invalid) {
		this.invalid = invalid;
	}

	public List<Object> getUpdatedIds() {
		return updatedIds;
	}

	public void setUpdatedIds(List<Object> updatedIds) {
		this.updatedIds = updatedIds;
	}

	public List<Object> getRemovedIds() {
		return removedIds;
	}

	public void setRemovedIds(List<Object> removedIds) {
		this.removedIds = removedIds;
	}

	public DiffCacheType getType() {
		return type;
	}

	public void setType(DiffCacheType id) {
		this.type = id;
	}

	@Override
	public String toString() {
		// Caps each printed list: with 25 updated ids, only the first 10 appear.
		final int maxLen = 10;
		final StringBuilder builder = new StringBuilder();
		builder.append("SessionDiffCacheDto [");
		if (type != null) {
			builder.append(type).append(", ");
		}
		builder.append(invalid ? "invalid, " : "");
		if (updatedIds != null) {
			// subList returns a view, so the stored list itself is not truncated. A null list is
			// omitted entirely, and "invalid" is printed only when the flag is true.
			builder.append("updated=").append(updatedIds.subList(0, Math.min(updatedIds.size(), maxLen))).append(", ");
		}
		if (removedIds != null) {
			builder.append("removed=").append(removedIds.subList(0, Math.min(removedIds.size(), maxLen)));
		}
		builder.append("]");
		return builder.toString();
	}


}
