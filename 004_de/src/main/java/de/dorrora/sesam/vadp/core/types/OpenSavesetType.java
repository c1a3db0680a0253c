/*
 * Immutable value holding a saveset name, a type string, an optional size and a backup flag, with
 * equality, hash code and string form built from all four fields. Only the saveset name is
 * required to be non-blank, and that is checked only when asserts are enabled. A derived,
 * normalized name strips trailing '@' segments but takes no part in equality.
 */
package de.dorrora.sesam.vadp.core.types;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

@Getter
public final class OpenSavesetType {

	private final String	savesetName;
	private final String	fdiType;
	private final Long		size;
	private final boolean	isBackup;

	public OpenSavesetType(final String savesetName, final String fdiType, final Long size, final boolean isBackup) {
		assert StringUtils.isNotBlank(savesetName);

		this.savesetName = savesetName;
		this.fdiType = fdiType;
		this.size = size;
		this.isBackup = isBackup;
	}

	public String getSavesetNameNormalized() {
		var result = savesetName;

		// Cuts at the last '@' until at most one remains, so "a@b@c" becomes "a@b"; a name with
		// zero or one '@' is returned unchanged.
		while (StringUtils.countMatches(result, "@") > 1) {
			result = StringUtils.substringBeforeLast(result, "@");
		}

		return result;
	}

	/**
	 * Equals and hashCode use the same four fields, so equal instances hash alike; null type or
	 * size values are allowed in both.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(15, 7)
				.append(savesetName)
				.append(fdiType)
				.append(size)
				.append(isBackup)
				.build();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OpenSavesetType)) return false;
		return new EqualsBuilder()
				.append(savesetName, ((OpenSavesetType) obj).savesetName)
				.append(fdiType, ((OpenSavesetType) obj).fdiType)
				.append(size, ((OpenSavesetType) obj).size)
				.append(isBackup, ((OpenSavesetType) obj).isBackup)
				.build();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append(savesetName)
				.append(fdiType)
				.append(size)
				.append(isBackup)
				.build();
	}
}
