/*
 * Carries one preference entry (node, user, key and value), an icon, and the Markable edit flags.
 * The original* fields keep separate copies of node, user and key, but not of prefValue, so the
 * earlier values of those three can sit beside the edited ones. Unlike OperSystem, this class
 * declares no SesamTable interface. Serializable has no methods, so the icon accessors override
 * declarations in the Markable hierarchy. Every string field starts as "", and toString writes the
 * current values first, then the three originals, then the flags.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Preference extends Markable implements Serializable {

    /**
     * This value stays fixed so that serialized instances remain readable after a recompile, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = -7270151607028550310L;

    /**
     * The field is not transient, so the icon is written out with the object. ImageIcon implements
     * Serializable, and a null icon serializes as null.
     */
    private ImageIcon icon = null;

    /**
     * These are resolved once at class initialization through LocalStrings.getString. toString
     * uses them as labels, both alone and after Markable.ORIGINAL.
     */
    public static final String PREF_NODE = LocalStrings.getString("PREF_NODE");
    public static final String PREF_USER = LocalStrings.getString("PREF_USER");
    public static final String PREF_KEY = LocalStrings.getString("PREF_KEY");
    public static final String PREF_VALUE = LocalStrings.getString("PREF_VALUE");
    /**
     * These are the current, editable values. They are never null unless a setter passes null, in
     * which case toString prints the word null.
     */
    private String prefNode = "";
    private String prefUser = "";
    private String prefKey = "";
    private String prefValue = "";

    /**
     * No code here copies the current values into these fields. Each must be set on its own, so
     * they stay "" even after prefNode, prefUser or prefKey change.
     */
    private String originalPrefNode = "";
    private String originalPrefUser = "";
    private String originalPrefKey = "";

    /**
     * @return the icon
     */
    @Override
    public ImageIcon getIcon() {
        // Returns null until setIcon is called, because the field starts as null.
        return icon;
    }

    /**
     * @param icon
     *            the icon to set
     */
    @Override
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    /**
     * @return the originalPrefKey
     */
    public String getOriginalPrefKey() {
        return originalPrefKey;
    }

    /**
     * @param originalPrefKey
     *            the originalPrefKey to set
     */
    public void setOriginalPrefKey(String originalPrefKey) {
        this.originalPrefKey = originalPrefKey;
    }

    /**
     * @return the originalPrefNode
     */
    public String getOriginalPrefNode() {
        return originalPrefNode;
    }

    /**
     * @param originalPrefNode
     *            the originalPrefNode to set
     */
    public void setOriginalPrefNode(String originalPrefNode) {
        this.originalPrefNode = originalPrefNode;
    }

    /**
     * @return the originalPrefUser
     */
    public String getOriginalPrefUser() {
        return originalPrefUser;
    }

    /**
     * @param originalPrefUser
     *            the originalPrefUser to set
     */
    public void setOriginalPrefUser(String originalPrefUser) {
        this.originalPrefUser = originalPrefUser;
    }

    /**
     * @return the prefKey
     */
    public String getPrefKey() {
        return prefKey;
    }

    /**
     * @param prefKey
     *            the prefKey to set
     */
    public void setPrefKey(String prefKey) {
        this.prefKey = prefKey;
    }

    /**
     * @return the prefNode
     */
    public String getPrefNode() {
        return prefNode;
    }

    /**
     * @param prefNode
     *            the prefNode to set
     */
    public void setPrefNode(String prefNode) {
        this.prefNode = prefNode;
    }

    /**
     * @return the prefUser
     */
    public String getPrefUser() {
        return prefUser;
    }

    /**
     * @param prefUser
     *            the prefUser to set
     */
    public void setPrefUser(String prefUser) {
        this.prefUser = prefUser;
    }

    /**
     * @return the prefValue
     */
    public String getPrefValue() {
        return prefValue;
    }

    /**
     * @param prefValue
     *            the prefValue to set
     */
    public void setPrefValue(String prefValue) {
        this.prefValue = prefValue;
    }

    /**
     * Example: node "app", user "u1", key "k" and value "v", with all originals still "", give
     * Preference( followed by PREF_NODE=app, PREF_USER=u1, PREF_KEY=k and PREF_VALUE=v. Then come
     * three ORIGINAL-prefixed labels each followed by "=", then the flags.
     */
    @Override
    public String toString() {
        final char is = '=';
        final char comma = ',';

        StringBuffer sb = new StringBuffer();

        sb.append("Preference(");
        sb.append(Preference.PREF_NODE);
        sb.append(is);
        sb.append(getPrefNode());
        sb.append(comma);
        sb.append(Preference.PREF_USER);
        sb.append(is);
        sb.append(getPrefUser());
        sb.append(comma);
        sb.append(Preference.PREF_KEY);
        sb.append(is);
        sb.append(getPrefKey());
        sb.append(comma);
        sb.append(Preference.PREF_VALUE);
        sb.append(is);
        sb.append(getPrefValue());
        sb.append(comma);
        // Each original's label is Markable.ORIGINAL followed directly by that field's own label,
        // with no separator. This keeps it apart from the plain label printed before it.
        sb.append(Markable.ORIGINAL);
        sb.append(Preference.PREF_NODE);
        sb.append(is);
        sb.append(getOriginalPrefNode());
        sb.append(comma);
        sb.append(Markable.ORIGINAL);
        sb.append(Preference.PREF_USER);
        sb.append(is);
        sb.append(getOriginalPrefUser());
        sb.append(comma);
        sb.append(Markable.ORIGINAL);
        sb.append(Preference.PREF_KEY);
        sb.append(is);
        sb.append(getOriginalPrefKey());
        sb.append(comma);
        // The flags come from Markable through isInsert, isUpdate and isDelete and are printed as
        // true or false. The last one is followed by ")" rather than a comma.
        sb.append(Markable.INSERT);
        sb.append(is);
        sb.append(isInsert());
        sb.append(comma);
        sb.append(Markable.UPDATE);
        sb.append(is);
        sb.append(isUpdate());
        sb.append(comma);
        sb.append(Markable.DELETE);
        sb.append(is);
        sb.append(isDelete());
        sb.append(")");

        return sb.toString();
    }

}
