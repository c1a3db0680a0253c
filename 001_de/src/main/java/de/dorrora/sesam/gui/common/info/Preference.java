/*
 * Holds one preference entry (node, user, key, value) for the client UI, along with the original
 * node, user and key that Markable-based update and delete handling relies on. toPreference and
 * the list converter build instances from Preferences DTOs, and toPreferences turns one back into
 * a DTO carrying only the four current values. toString prints the current values, then the
 * originals, then the Markable flags.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.Preferences;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class Preference extends Markable implements Serializable {


    private static final long serialVersionUID = -7270151607028550310L;
	private ImageIcon icon = null;
	// Column names
	public static final String PREF_NODE = LocalStrings.getString("PREF_NODE");
	public static final String PREF_USER = LocalStrings.getString("PREF_USER");
	public static final String PREF_KEY = LocalStrings.getString("PREF_KEY");
	public static final String PREF_VALUE = LocalStrings.getString("PREF_VALUE");

	private String prefNode = "";
	private String prefUser = "";
	private String prefKey = "";
	private String prefValue = "";
	/* Values for original object used for Updates and Deletes */
	private String originalPrefNode = "";
	/**
	 * Like the current values, the original values start as "". Neither constructor sets them;
	 * only their setters do.
	 */
	private String originalPrefUser = "";
	private String originalPrefKey = "";


	public Preference() {
		// default constructor used for instantiation by DTO
	}

	/**
	 * The arguments come in the order node, key, userName, value, which is not the field order;
	 * swapping key and userName at a call site would not be caught because both are Strings.
	 */
	public Preference(String node, String key, String userName, String value) {
		prefNode = node;
		prefKey = key;
		prefUser = userName;
		prefValue = value;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	/* Values for original object used for Updates and Deletes */
	public String getOriginalPrefKey() {
		return originalPrefKey;
	}

	public void setOriginalPrefKey(String originalKey) {
		this.originalPrefKey = originalKey;
	}

	public String getOriginalPrefNode() {
		return originalPrefNode;
	}

	public void setOriginalPrefNode(String originalPrefNode) {
		this.originalPrefNode = originalPrefNode;
	}

	public String getOriginalPrefUser() {
		return originalPrefUser;
	}

	public void setOriginalPrefUser(String originalPrefUser) {
		this.originalPrefUser = originalPrefUser;
	}


	public String getPrefKey() {
		return prefKey;
	}

	public void setPrefKey(String key) {
		this.prefKey = key;
	}

	public String getPrefNode() {
		return prefNode;
	}

	public void setPrefNode(String node) {
		this.prefNode = node;
	}

	public String getPrefUser() {
		return prefUser;
	}

	public void setPrefUser(String userName) {
		this.prefUser = userName;
	}

	public String getPrefValue() {
		return prefValue;
	}

	public void setPrefValue(String value) {
		this.prefValue = value;
	}

	/**
	 * Unlike Notification, the separators here are fixed local characters, '=' and ','. The three
	 * original entries each repeat the current label after an ORIGINAL prefix, and the last flag,
	 * DELETE, is followed directly by ")" with no comma.
	 */
	@Override
	public String toString() {
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("Preference(");
		sb.append(PREF_NODE);
		sb.append(is);
		sb.append(getPrefNode());
		sb.append(comma);
		sb.append(PREF_USER);
		sb.append(is);
		sb.append(getPrefUser());
		sb.append(comma);
		sb.append(PREF_KEY);
		sb.append(is);
		sb.append(getPrefKey());
		sb.append(comma);
		sb.append(PREF_VALUE);
		sb.append(is);
		sb.append(getPrefValue());
		sb.append(comma);
		/* Values for original object used for Updates and Deletes */
		sb.append(ORIGINAL);
		sb.append(PREF_NODE);
		sb.append(is);
		sb.append(getOriginalPrefNode());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(PREF_USER);
		sb.append(is);
		sb.append(getOriginalPrefUser());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(PREF_KEY);
		sb.append(is);
		sb.append(getOriginalPrefKey());
		sb.append(comma);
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

	/**
	 * Calls toString() on all four DTO values without null checks, so every one must be non-null.
	 * Originals and flags are left as they were.
	 */
	public Preference toPreference(Preferences dto) {
		setPrefNode(dto.getPrefNode().toString());
		setPrefUser(dto.getPrefUser().toString());
		setPrefKey(dto.getPrefKey().toString());
		setPrefValue(dto.getPrefValue().toString());
		return this;
	}

    /**
     * Builds one Preference per DTO, in list order. An empty list gives an empty array.
     */
    public static Preference[] convertPreferencesListToPreferenceArray(List<Preferences> list) {
        final Vector<Preference> v = new Vector<Preference>();
        for (Preferences dto : list) {
        	Preference c = new Preference();
            v.add(c.toPreference(dto));
        }
        final Preference[] infos = v.toArray(new Preference[v.size()]);
        return infos;
    }
    
    /**
     * The reverse of toPreference: a new DTO receives only the four current values, so originals
     * and Markable flags are lost in this direction.
     */
    public static Preferences toPreferences(Preference obj) {
    	Preferences dto = new Preferences();
    	dto.setPrefNode(obj.getPrefNode());
    	dto.setPrefUser(obj.getPrefUser());
    	dto.setPrefKey(obj.getPrefKey());
    	dto.setPrefValue(obj.getPrefValue());
    	return dto;
    }
}
