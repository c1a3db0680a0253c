/*
 * Holds one stored preference entry, made of a node, a user, a key and a value under a profile
 * name, with an optional icon and inherited Markable insert, update and delete marks. Parallel
 * original fields keep the previous name, node, user and key, so that an edit which renames an
 * entry can still be matched to the entry it replaced. toString writes all of these fields, plus
 * the marks, as label/value pairs.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Profile extends Markable implements Serializable {
    /**
     * These length limits are public constants. The setters here store strings of any length, so
     * any check against them must happen before the setter is called.
     */
    public static final int MAX_PROFILE_NAME_LENGTH = 64;
    public static final int MAX_PREF_NODE_LENGTH = 255;
    public static final int MAX_PREF_USER_NAME_LENGTH = 255;
    public static final int MAX_PREF_KEY_LENGTH = 255;
    public static final int MAX_PREF_VALUE_LENGTH = 8192;

	private static final long serialVersionUID = -7270151607028550310L;
	private ImageIcon icon = null;
    
    /**
     * Labels are localized once, at class initialization, and used only as keys in toString.
     */
    public static final String NAME = LocalStrings.getString("PROFILE_NAME");
    public static final String NODE = LocalStrings.getString("PREF_NODE");
    public static final String USER = LocalStrings.getString("PREF_USER");
    public static final String KEY = LocalStrings.getString("PREF_KEY");
    public static final String VALUE = LocalStrings.getString("PREF_VALUE");
    
    private String name = "";
    private String node = "";
    private String userName = "";
    private String key = "";
    private String value = "";
    /**
     * Neither constructor sets the original fields, so they stay empty until their setters are
     * called.
     */
    private String originalName = "";
    private String originalNode = "";
    private String originalUserName = "";
    private String originalKey = "";

	public Profile() {}

	/**
	 * The parameter order is name, node, key, then userName. Passing the user before the key swaps
	 * the two fields without any error.
	 */
	public Profile(String name, String node, String key, String userName,
			String value) {
		this.name = name;
		this.node = node;
		this.userName = userName;
		this.key = key;
		this.value = value;
	}
    
    /**
	 * @return the icon
	 */
	public ImageIcon getIcon() {
		return icon;
	}
	/**
	 * @param icon the icon to set
	 */
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	public String getOriginalKey() {
        return originalKey;
    }

    public void setOriginalKey(String originalKey) {
        this.originalKey = originalKey;
    }

    public String getOriginalNode() {
        return originalNode;
    }

    public void setOriginalNode(String originalPrefNode) {
        this.originalNode = originalPrefNode;
    }

    /**
     * Returns originalUserName, the counterpart of setOriginalUser.
     */
    public String getOriginalUser() {
        return originalUserName;
    }

    public void setOriginalUser(String originalUserName) {
        this.originalUserName = originalUserName;
    }
    
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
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

    public void setName(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    public void setOriginalName(String originalProfileName) {
		this.originalName = originalProfileName;
	}
    
    public String getOriginalProfileName() {
        return originalName;
	}
    
    @Override
    public String toString() {
        // Unlike MigrationTask, this class uses separator characters fixed inside the method, and
        // they cannot be changed.
        char is = '=';
        char comma = ',';
        StringBuffer sb = new StringBuffer();
        // The text opens with "Preference(" and lists node, user, key, value and name before the
        // original fields.
        sb.append("Preference(");
        sb.append(NODE);
        sb.append(is);
        sb.append(getNode());
        sb.append(comma);
        sb.append(USER);
        sb.append(is);
        sb.append(getUserName());
        sb.append(comma);
        sb.append(KEY);
        sb.append(is);
        sb.append(getKey());
        sb.append(comma);
        sb.append(VALUE);
        sb.append(is);
        sb.append(getValue());
        sb.append(comma);
        sb.append(NAME);
        sb.append(is);
        sb.append(getName());
        sb.append(comma);
        // ORIGINAL is not declared here and is inherited. It is joined directly to each label,
        // with no space, to form a label such as ORIGINAL followed by NODE.
        sb.append(ORIGINAL);
        sb.append(NODE);
        sb.append(is);
        sb.append(getOriginalNode());
        sb.append(comma);
        sb.append(ORIGINAL);
        sb.append(USER);
        sb.append(is);
        sb.append(getOriginalUser());        
        sb.append(comma);
        sb.append(ORIGINAL);
        sb.append(KEY);
        sb.append(is);
        sb.append(getOriginalKey());        
        sb.append(comma);
        sb.append(ORIGINAL);
        sb.append(NAME);
        sb.append(is);
        sb.append(getOriginalProfileName());        
        sb.append(comma);
        // The Markable marks come last and print as "true" or "false". A closing parenthesis
        // follows the final mark without a separator.
        sb.append(INSERT);
        sb.append(is);
        sb.append(isInsert());        
        sb.append(comma);
        sb.append(UPDATE);
        sb.append(is);
        sb.append(isUpdate());        
        sb.append(comma);
        sb.append(DELETE);
        sb.append(is);
        sb.append(isDelete());        
        sb.append(")");
        return sb.toString();
    }
}
