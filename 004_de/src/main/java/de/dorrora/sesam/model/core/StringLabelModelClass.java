/*
 * Wraps one string as a display label. Equality is case-sensitive on that string, the hash comes
 * from it alone, and the base `toString` prints the string when it formats a field holding one.
 */
package de.dorrora.sesam.model.core;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class StringLabelModelClass implements IDisplayLabelProvider {

	private final String value;
	
	
	public StringLabelModelClass(String value) {
		super();
		// The assertion runs only when assertions are enabled; otherwise a blank or null value is
		// accepted.
		assert StringUtils.isNotBlank(value);
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof StringLabelModelClass)) {
			return false;
		}
		return Strings.CS.equals(value, ((StringLabelModelClass)obj).value);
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
