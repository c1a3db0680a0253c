/*
 * Holds one data store type, with its name, generic type and vendor type, as strings for the GUI.
 * It is filled from DataStoreTypes DTOs one at a time by toDataStoreType or for a whole list by
 * convertDataStoreTypesListToDataStoreTypeArray. toString writes a label=value dump with the
 * separator and is characters kept on the instance, which toString(char, char) replaces first.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.DataStoreTypes;

import java.util.List;
import java.util.Vector;

/**
 * The model class has information about data store types
 */
public class DataStoreType extends Markable {
	private static final long serialVersionUID = -7176303896392780705L;

	public static final String NAME = LocalStrings.getString("NAME");
	public static final String GENERIC_TYPE = LocalStrings.getString("GENERIC_TYPE");
	public static final String VENDOR_TYPE = LocalStrings.getString("VENDOR_TYPE");

	public static final int MAX_NAME_LENGTH = 64;

	private String name = null;
	private String genericType = null;
	private String vendorType = null;
	/**
	 * Set only through setOriginalName and shown after the ORIGINAL marker in toString;
	 * toDataStoreType leaves it untouched.
	 */
	private String originalName = null;

	private char separator = ',';
	private char is = '=';

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGenericType() {
		return genericType;
	}

	public void setGenericType(String genericType) {
		this.genericType = genericType;
	}

	public String getVendorType() {
		return vendorType;
	}

	public void setVendorType(String vendorType) {
		this.vendorType = vendorType;
	}

	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("DataStoreTypes(");
		sb.append(InfoUtils.createLabelWithValue(NAME, is, getName(), separator));
		sb.append(InfoUtils.createLabelWithValue(GENERIC_TYPE, is, getGenericType(), separator));
		sb.append(InfoUtils.createLabelWithValue(VENDOR_TYPE, is, getVendorType(), separator));
		sb.append(ORIGINAL);
		sb.append(InfoUtils.createLabelWithValue(NAME, is, getOriginalName(), separator));
		sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(), separator));
		sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(), separator));
		sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(), separator));
		sb.append(")");

		return sb.toString();
	}

	/**
	 * @param separator Seperator gave the created data schema
	 * @param is The symbol gives name and value as two end values of the data schema
	 * @return Data-Schema
	 */
	public String toString(char separator, char is) {
		// The new characters stay in the fields, so later plain toString calls keep using them.
		this.separator = separator;
		this.is = is;
		return this.toString();
	}

	/**
	 * Name and generic type are dereferenced without null checks, so a DTO missing either throws
	 * NullPointerException; only a missing vendor type is mapped to null.
	 */
	public DataStoreType toDataStoreType(DataStoreTypes dto) {
		setName(dto.getName().toString());
		setGenericType(dto.getGenericType().toString());
		setVendorType(dto.getVendorType() == null ? null : dto.getVendorType().toString());
		return this;
	}

	/**
	 * Creates one new DataStoreType per DTO in list order; an empty list gives an empty array.
	 */
	public static DataStoreType[] convertDataStoreTypesListToDataStoreTypeArray(List<DataStoreTypes> list) {
		Vector<DataStoreType> vector = new Vector<>();
		for (DataStoreTypes dto : list) {
			DataStoreType info = new DataStoreType();
			vector.add(info.toDataStoreType(dto));
		}
		DataStoreType infos[] = vector.toArray(new DataStoreType[vector.size()]);
		return infos;
	}
}
