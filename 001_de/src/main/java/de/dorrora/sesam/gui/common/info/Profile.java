/*
 * Holds one named profile entry for the client UI: a profile name plus a preference node, user,
 * key and value, with original copies of name, node, user and key kept alongside for update and
 * delete handling. toProfile and the list converter fill instances from Profiles DTOs. toString
 * prints current values, then originals, then the Markable flags. The length limits are public
 * constants for callers; nothing in this class checks them.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.Profiles;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class Profile extends Markable implements Serializable {
        
    /**
     * Only the name limit is smaller, 64; node, user and key share 255, and value allows 8192.
     */
    public static final int MAX_PROFILE_NAME_LENGTH = 64;
    public static final int MAX_PREF_NODE_LENGTH = 255;
    public static final int MAX_PREF_USER_NAME_LENGTH = 255;
    public static final int MAX_PREF_KEY_LENGTH = 255;
    public static final int MAX_PREF_VALUE_LENGTH = 8192;
    
    
    private static final long serialVersionUID = -7270151607028550310L;
    private ImageIcon icon = null;
    // Column names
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
    /* Values for original object used for Updates and Deletes */
    private String originalName = "";
    private String originalNode = "";
    private String originalUserName = "";
    private String originalKey = "";

    public Profile() {
        // default constructor used for instantiation by DTO
    }

    /**
     * The argument order is name, node, key, userName, value, with key before userName, as in
     * Preference's constructor.
     */
    public Profile(String name, String node, String key, String userName, String value) {
        this.name = name;
        this.node = node;
        this.userName = userName;
        this.key = key;
        this.value = value;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    /* Values for original object used for Updates and Deletes */
    public String getOriginalKey() {
        return originalKey;
    }

    public void setOriginalKey(String originalKey) {
        this.originalKey = originalKey;
    }

    public String getOriginalNode() {
        return originalNode;
    }

    public void setOriginalNode(String originalNode) {
        this.originalNode = originalNode;
    }

    /**
     * The accessor names here do not follow the field names: getOriginalUser and setOriginalUser
     * read and write originalUserName, and the original name is read back through
     * getOriginalProfileName.
     */
    public String getOriginalUser() {
        return originalUserName;
    }

    public void setOriginalUser(String originalUser) {
        this.originalUserName = originalUser;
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
        return this.name;
    }

    /* Values for original object used for Updates and Deletes */
    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getOriginalProfileName() {
        return originalName;
    }

    /**
     * Current values are printed in the order node, user, key, value, name. Each original entry is
     * prefixed by the inherited ORIGINAL label and reuses the same column label. The DELETE flag
     * is followed directly by ")".
     */
    @Override
    public String toString() {
        char is = '=';
        char comma = ',';
        StringBuffer sb = new StringBuffer();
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
        /* Values for original object used for Updates and Deletes */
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
     * All five DTO values are converted with toString() and no null check, so a DTO with any null
     * field throws NullPointerException. Originals and flags are not set.
     */
    public Profile toProfile(Profiles dto) {
        setName(dto.getName().toString());
        setNode(dto.getNode().toString());
        setUserName(dto.getUserName().toString());
        setKey(dto.getKey().toString());
        setValue(dto.getValue().toString());
        return this;
    }


    /**
     * Builds one new Profile per DTO, in list order. The Markable-typed vector only ever holds
     * Profile objects, so the copy into a Profile[] succeeds.
     */
    public static Profile[] convertProfilesListToProfileArray(List<Profiles> list) {
        final Vector<Markable> v = new Vector<Markable>();
        for (Profiles dto : list) {
            Profile c = new Profile();
            v.add(c.toProfile(dto));
        }
        final Profile[] infos = v.toArray(new Profile[v.size()]);
        return infos;
    }

}
