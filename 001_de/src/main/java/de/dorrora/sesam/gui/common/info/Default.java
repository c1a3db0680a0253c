/*
 * Holds one default setting as strings for the GUI: a key, a user name and a value, plus the
 * original key and user name. It converts these to and from the Defaults REST model. toDefault and
 * convertDefaultsListToDefaultArray fill instances from DTOs, toDefaults builds a DTO back, and
 * toString writes a fixed label=value dump.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.model.Defaults;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * The model class has information about defaults
 */
public class Default extends Markable implements Serializable {
	private static final long serialVersionUID = -6912485329003788278L;

	private ImageIcon icon = null;

	public static final String KEY = LocalStrings.getString("KEY");
	public static final String USER_NAME = LocalStrings.getString("USER_NAME");
	public static final String VALUE = LocalStrings.getString("VALUE");

	/**
	 * Fields start as empty strings rather than null; toDefaults treats an empty string as absent
	 * and sends null.
	 */
	private String key = "";
	private String userName = "";
	private String value = "";
	private String originalKey = "";
	private String originalUserName = "";

	public static String verbose = "1";

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getOriginalKey() {
		return originalKey;
	}

	public void setOriginalKey(String originalKey) {
		this.originalKey = originalKey;
	}

	public String getOriginalUserName() {
		return originalUserName;
	}

	public void setOriginalUserName(String originalUserName) {
		this.originalUserName = originalUserName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// The separator characters are local here rather than fields, so this dump always uses
		// equals and comma; ORIGINAL is prefixed to both the KEY and USER_NAME labels for the
		// original values.
		char is = '=';
		char comma = ',';

		StringBuffer sb = new StringBuffer();

		sb.append("Default(");
		sb.append(KEY);
		sb.append(is);
		sb.append(this.getKey());
		sb.append(comma);
		sb.append(USER_NAME);
		sb.append(is);
		sb.append(this.getUserName());
		sb.append(comma);
		sb.append(VALUE);
		sb.append(is);
		sb.append(this.getValue());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(KEY);
		sb.append(is);
		sb.append(this.getOriginalKey());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(USER_NAME);
		sb.append(is);
		sb.append(this.getOriginalUserName());
		sb.append(comma);
		sb.append(INSERT);
		sb.append(is);
		sb.append(this.isInsert());
		sb.append(comma);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(this.isUpdate());
		sb.append(comma);
		sb.append(DELETE);
		sb.append(is);
		sb.append(this.isDelete());
		sb.append(")");

		return sb.toString();
	}

	/**
	 * Key, user name and value are all dereferenced, so any null among them in the DTO throws
	 * NullPointerException; the original key and user name are not set here.
	 */
	public Default toDefault(Defaults dto) {
		setKey(dto.getKey().toString());
		setUserName(dto.getUserName().toString());
		setValue(dto.getValue().toString());

		return this;
	}

	/**
	 * Creates one new Default per DTO in list order; an empty list gives an empty array, and the
	 * raw Vector needs the cast on toArray.
	 */
	public static Default[] convertDefaultsListToDefaultArray(List<Defaults> list) {
		Vector vector = new Vector();
		for (Defaults dto : list) {
			Default info = new Default();
			vector.add(info.toDefault(dto));
		}
		Default infos[] = (Default[]) vector.toArray(new Default[vector.size()]);
		return infos;
	}

	/**
	 * Each empty string becomes null, so a value of "" is sent as null while " " is kept; a null
	 * field here would throw NullPointerException at equals.
	 */
	public static Defaults toDefaults(Default obj) {
		Defaults dto = new Defaults();
		dto.setKey(obj.getKey().equals("") ? null : obj.getKey());
		dto.setUserName(obj.getUserName().equals("") ? null : obj.getUserName());
		dto.setValue(obj.getValue().equals("") ? null : obj.getValue());
		return dto;
	}
}
