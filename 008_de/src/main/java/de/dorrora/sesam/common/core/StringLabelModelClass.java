/*
 * Wraps one string as a display label; equality, hash code and the label itself all come from that
 * string.
 */
package de.dorrora.sesam.common.core;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class StringLabelModelClass implements IDisplayLabelProvider {

	private final String value;

	public StringLabelModelClass(final String value) {
		// The check runs only when assertions are enabled; otherwise a blank or null value is
		// stored as given.
		assert (StringUtils.isNotBlank(value));
		this.value = value;
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof StringLabelModelClass)) {
			return false;
		}

		// StringUtils.equals treats two null values as equal.
		return (StringUtils.equals(value, ((StringLabelModelClass) obj).value));
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(19, 3).append(value).build();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).append(value).build();
	}

	@Override
	public String getDisplayLabel() {
		return value;
	}
}
