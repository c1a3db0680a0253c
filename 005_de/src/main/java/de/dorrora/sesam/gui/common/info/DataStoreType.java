/*
 * Holds one data store type entry (its name, generic type and vendor type) plus the name it had
 * before editing, with Markable supplying the change marks. toString() produces a
 * "DataStoreTypes(...)" line through InfoUtils.createLabelWithValue. toString(char, char) first
 * replaces the stored separator and 'is' characters, which then stay in effect.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

public class DataStoreType extends Markable {

	private static final long serialVersionUID = -7176303896392780705L;
	public static final String NAME = LocalStrings.getString("NAME");
	public static final String GENERIC_TYPE = LocalStrings
			.getString("GENERIC_TYPE");
	public static final String VENDOR_TYPE = LocalStrings
			.getString("VENDOR_TYPE");

	/**
	 * Limit published for callers; setName accepts longer names without checking.
	 */
	public static final int MAX_NAME_LENGTH = 64;

	private String name = null;
	private String genericType = null;
	private String vendorType = null;
	/**
	 * Previous name, printed after the ORIGINAL prefix under the NAME label.
	 */
	private String originalName = null;

	private char separator = ',';
	private char is = '=';

	/** @return the name */
	public String getName() {
		return this.name;
	}

	/** @param name the name to set */
	public void setName(String name) {
		this.name = name;
	}

	public String getGenericType() {
		return this.genericType;
	}

	public void setGenericType(String genericType) {
		this.genericType = genericType;
	}

	public String getVendorType() {
		return this.vendorType;
	}

	public void setVendorType(String vendorType) {
		this.vendorType = vendorType;
	}

	public String getOriginalName() {
		return this.originalName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataStoreTypes(");
		sb.append(InfoUtils.createLabelWithValue(NAME, is, getName(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(GENERIC_TYPE, is,
				getGenericType(), separator));
		sb.append(InfoUtils.createLabelWithValue(VENDOR_TYPE, is,
				getVendorType(), separator));
		sb.append(ORIGINAL);
		sb.append(InfoUtils.createLabelWithValue(NAME, is, getOriginalName(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(),
				separator));
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Overwrites separator and is before delegating, so a call such as toString('|', ':') also
	 * changes the output of every later plain toString() call.
	 */
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		return toString();
	}

}
