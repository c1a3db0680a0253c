/*
 * Holds five independent flags that are read from and written to a string of the letters G, C, F,
 * D and I. setValue only switches on the flags whose letters it finds. toString writes the letters
 * of the set flags in the fixed order G, C, F, D, I, and fromString is a shortcut for the string
 * constructor. The flags can also be set one by one through the boolean setters.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.annotations.StringCapable;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import org.apache.commons.lang3.StringUtils;

/**
 * Specifies the type of migration CFDI as a string of flags:
 * G (generation), C (copy), F (full), D (diff) and I (incremental).
 */
@StringCapable
@Schema(description = "Specifies the type of migration CFDI.")
public class MigrationCfdiType extends AbstractSerializableObject {

	private static final long serialVersionUID = -1824039119775312405L;

	@Schema(description = "Flag whether a generation CFDI is required.", example = "true", defaultValue = "false")
	private boolean generation = false;
	@Schema(description = "Flag whether a copy CFDI is required.", example = "true", defaultValue = "false")
	private boolean copy = false;
	@Schema(description = "Flag whether a full CFDI is required.", example = "true", defaultValue = "false")
	private boolean full = false;
	@Schema(description = "Flag whether a diff CFDI is required.", example = "true", defaultValue = "false")
	private boolean diff = false;
	@Schema(description = "Flag whether an incremental CFDI is required.", example = "true", defaultValue = "false")
	private boolean incr = false;

	public MigrationCfdiType () {

	}

	public MigrationCfdiType (final String fdiTypeString) {
		setValue (fdiTypeString);
	}

	/**
	 * Letters are matched case-sensitively and in any order, so "IDg" sets diff and incr but not
	 * generation. Flags that are already true stay true, and null or empty input changes nothing.
	 */
	public void setValue(final String value) {
		if(StringUtils.isNotEmpty(value)) {
			if (value.contains("G")) generation=true;
			if (value.contains("C")) copy=true;
			if (value.contains("F")) full=true;
			if (value.contains("D")) diff=true;
			if (value.contains("I")) incr=true;
		}
	}

	public boolean isGeneration () {
		return generation;
	}

	public void setGeneration (final boolean generation) {
		this.generation = generation;
	}

	public boolean isCopy () {
		return copy;
	}

	public void setCopy (final boolean copy) {
		this.copy = copy;
	}

	public boolean isFull () {
		return full;
	}

	public void setFull (final boolean full) {
		this.full = full;
	}

	public boolean isDiff () {
		return diff;
	}

	public void setDiff (final boolean diff) {
		this.diff = diff;
	}

	public boolean isIncr () {
		return incr;
	}

	public void setIncr (final boolean incr) {
		this.incr = incr;
	}

	/**
	 * Writes an empty string when no flag is set; "IDG" parsed and written back gives "GDI".
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		if(generation) sb.append("G");
		if(copy) sb.append("C");
		if(full) sb.append("F");
		if(diff) sb.append("D");
		if(incr) sb.append("I");
		return sb.toString();
	}

	/**
	 * Null or empty input gives an object with every flag false.
	 */
	public static MigrationCfdiType fromString(final String s) {
		final MigrationCfdiType migrationCfdiType = new MigrationCfdiType (s);
		return migrationCfdiType;
	}


}
