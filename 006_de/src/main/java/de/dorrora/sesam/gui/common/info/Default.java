package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.Markable;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * One stored key/value entry for a user, with the change marks from Markable. The original key and
 * user name are kept apart from the editable ones so the entry can still be found after those
 * fields change.
 */
public class Default extends Markable implements Serializable {

	private static final long serialVersionUID = -6912485329003788278L;

	/*######################################################################
	//	Dynamische Variablen
	//######################################################################*/
	private ImageIcon icon = null;

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	
	/**
	 * These labels are resolved once, when the class loads, so toString shows them in the locale
	 * active at that time.
	 */
	public static final String KEY = LocalStrings.getString("KEY"); 
	public static final String USER_NAME = LocalStrings.getString("USER_NAME"); 
	public static final String VALUE = LocalStrings.getString("VALUE"); 

	/**
	 * <b>key</b>
	 * <p>Der Datensatzname</p>
	 */
	private String key = "";
	/**
	 * <b>user name</b>
	 * <p>Der Benutzername, zu dem die hier gespeicherten Daten gehören</p>
	 */
	private String userName = "";
	/**
	 * <b>value</b>
	 * <p>der zum Schlüssel gespeicherte Wert</p>
	 */
	private String value = "";
    /**
     * ORIGINAL key oder username (für den Fall, daß das Feld geändert wurde)
     */	
	private String originalKey = "";
	/**
	 * Starts empty, like the other fields, and is not filled by toDefault or the constructor.
	 */
	private String originalUserName = "";

	/**
	 * <b>key</b>
	 * <p>Der Datensatzname</p>
	 * @return key
	 */
	public String getKey() {
		return key;
	}
	/**
	 * <b>key</b>
	 * <p>Der Datensatzname</p>
	 * @param key
	 */
	public void setKey(String key) {
		this.key = key;
	}
    /**
     * ORIGINAL key (für den Fall, daß das Feld geändert wurde)
     */	
	public String getOriginalKey() {
		return originalKey;
	}
	/**
     * ORIGINAL key (für den Fall, daß das Feld geändert wurde)
	 * @param originalKey
	 */	
	public void setOriginalKey(String originalKey) {
		this.originalKey = originalKey;
	}
    /**
     * ORIGINAL username (für den Fall, daß das Feld geändert wurde)
     */	
	public String getOriginalUserName() {
		return this.originalUserName;
	}
    /**
     * ORIGINAL username (für den Fall, daß das Feld geändert wurde)
	 * @param originalUserName
	 */	
	public void setOriginalUserName(String originalUserName) {
		this.originalUserName = originalUserName;
	}
	/**
	 * <b>user name</b>
	 * <p>Der Benutzername, zu dem die hier gespeicherten Daten gehören</p>
	 * @return userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * <b>user name</b>
	 * <p>Der Benutzername, zu dem die hier gespeicherten Daten gehören</p>
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * <b>value</b>
	 * <p>der zum Schlüssel gespeicherte Wert</p>
	 * @return value
	 */
	public String getValue() {
		return value;
	}
	/**
	 * <b>value</b>
	 * <p>der zum Schlüssel gespeicherte Wert</p>
	 * @param value
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/* ======================================================================
	 * constructor
	 * ====================================================================*/
	public Default() {
	}

	/* ======================================================================
	 * toString
	 * ====================================================================*/
	public String toString() {
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("Default(");
		sb.append(KEY);
		sb.append(is);
		sb.append(getKey());
		sb.append(comma);
		sb.append(USER_NAME);
		sb.append(is);
		sb.append(getUserName());
		sb.append(comma);
		sb.append(VALUE);
		sb.append(is);
		sb.append(getValue());
		sb.append(comma);
		sb.append("ORIGINAL");
		sb.append(KEY);
		sb.append(is);
		sb.append(getOriginalKey());
		sb.append(comma);
		sb.append("ORIGINAL");
		sb.append(USER_NAME);
		sb.append(is);
		sb.append(getOriginalUserName());
		sb.append(comma);
		sb.append("INSERT");
		sb.append(is);
		sb.append(isInsert());
		sb.append(comma);
		sb.append("UPDATE");
		sb.append(is);
		sb.append(isUpdate());
		sb.append(comma);
		sb.append("DELETE");
		sb.append(is);
		sb.append(isDelete());
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Fills this instance in place and returns it. A null key, user name or value of defaults
	 * becomes an empty string, matching toDefaults.
	 */
	public Default toDefault(Defaults defaults){
		setKey(defaults.getKey() == null ? "" : defaults.getKey().toString());
		setUserName(defaults.getUserName() == null ? "" : defaults.getUserName().toString());
		setValue(defaults.getValue() == null ? "" : defaults.getValue().toString());
		return this;		
	}
	
	/**
	 * Keeps list order. An empty list gives an empty array, and a null list throws
	 * NullPointerException.
	 */
	public static Default[] convertDefaultsListToDefaultArray(List<Defaults> list) {
		Vector<Default> v = new Vector<Default>();
		for (Defaults dto : list) {
			Default c = new Default();
			v.add(c.toDefault(dto));
		}
		Default[] infos = v.toArray(new Default[v.size()]);
		return infos;
	}
	
	/**
	 * Maps empty strings to null, so "" and null mean the same in Defaults. A null field on obj
	 * throws NullPointerException at equals.
	 */
	public static Defaults toDefaults(Default obj){
		Defaults dto = new Defaults();
		dto.setKey(obj.getKey().equals("") ? null : obj.getKey());
		dto.setUserName(obj.getUserName().equals("") ? null : obj.getUserName());
		dto.setValue(obj.getValue().equals("") ? null : obj.getValue());
		return dto;
	}

	public static String verbose = "1";
}
