/*
 * Stores one default setting as a key, a user name and a value, plus an icon, with plain getters
 * and setters. Original copies of the key and user name sit beside the current ones and change
 * only through their own setters. toString prints all five strings with the inherited insert,
 * update and delete flags.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Default extends Markable implements Serializable
{

	/**
	 * Fixed identifier; changing it breaks reading of older serialized Default objects.
	 */
	private static final long serialVersionUID = -6912485329003788278L;
	private ImageIcon icon = null;
	public static final String KEY = LocalStrings.getString("KEY");
	/**
	 * Looked up with the same "USER_NAME" key that Client uses for its own USER_NAME label.
	 */
	public static final String USER_NAME = LocalStrings.getString("USER_NAME");
	public static final String VALUE = LocalStrings.getString("VALUE");
	
    //Attributes
    private String key = "";
    /**
     * Fields start as "", so getters on a new Default return "" rather than null; setKey and
     * setUserName never touch the original copies.
     */
    private String userName = "";
    private String value = "";
    
	/**
	 * A string to hold the original key, if update is preferred.
	 */
	private String originalKey = "";

    /**
	 * A string to hold the original user name, if update is preferred.
	 */
	private String originalUserName = "";
	
	public static String verbose="1";

	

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

	
    public String toString(){
        final char is = '=';
        final char comma = ',';
        StringBuffer sb = new StringBuffer();
        sb.append("Default(");sb.append(KEY);sb.append(is);sb.append(getKey());sb.append(comma);
        sb.append(USER_NAME);sb.append(is);sb.append(getUserName());sb.append(comma);
        sb.append(VALUE);sb.append(is);sb.append(getValue());sb.append(comma);
        // ORIGINAL is prefixed to the KEY and USER_NAME labels in turn, so the two original values
        // print under keys that differ from the current ones only by that prefix.
        sb.append(ORIGINAL);sb.append(KEY);sb.append(is);sb.append(getOriginalKey());sb.append(comma);
        sb.append(ORIGINAL);sb.append(USER_NAME);sb.append(is);sb.append(getOriginalUserName());sb.append(comma);
        sb.append(INSERT);sb.append(is);sb.append(isInsert());sb.append(comma);
        sb.append(UPDATE);sb.append(is);sb.append(isUpdate());sb.append(comma);
        // There is no comma after the last pair, so ")" closes the text directly.
        sb.append(DELETE);sb.append(is);sb.append(isDelete());
        sb.append(")");
        return sb.toString();
    }	
}
