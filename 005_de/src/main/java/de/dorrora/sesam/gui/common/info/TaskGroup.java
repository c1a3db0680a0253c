package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * This class provides an structured container object to handle
 * the groupid data.
 */
public class TaskGroup extends Markable 
    implements Serializable {
    /**
     * Provides the serial version UID.
     */
    private static final long serialVersionUID = -1138279801831919079L;
    /**
     * The ImageIcon associated with this object
     */
    private ImageIcon icon = null;

    /**
     * Provides the max. group name length allowed by SEP sesam.
     */
    public static final int MAX_GRP_NAME_LENGTH
            = 50;
    /**
     * Provides a key for the name of the groupid container.
     */
    public static final String GRP_NAME
            = LocalStrings.getString ("GRP_NAME");
    /**
     * Provides a key for the description of the groupid container.
     */
    public static final String TEXT
            = LocalStrings.getString ("TEXT");
    /**
     * Provides a key for the result stati of the groupid container.
     */
    public static final String RESULTS_STS
            = LocalStrings.getString ("RESULTS_STS");
    /**
     * Provides a key for the pre/post actions of the groupid container.
     */
    public static final String PREPOST
            = LocalStrings.getString ("PREPOST");
    /**
     * Provides a key for the pre/post action error handling of the groupid container.
     */
    public static final String PREPOST_SWITCH
            = LocalStrings.getString ("PREPOST_SWITCH");

    /**
     * Contains the group name of the groupid container.
     */
    private String grpName = "";
    /**
     * Contains the description of the groupid container.
     */
    private String teXt = "";
    /**
     * Contains the result stati of the groupid container.
     */
    private String resultsSts = "";
    /**
     * Contains the pre/post actions of the groupid container.
     */
    private String prepost = "";
    /**
     * Contains the pre/post action error handling of the groupid container.
     */
    private String prepostSwitch = "";
    /**
     * Contains the original primary key value of the groupid container.
     */
    private String originalGrpName = "";

    /**
     * Contains the separator sign of the groupid container if
     * string output is in mode 1.
     */
    private char separator = ',';

    /**
     * Contains the is sign of the groupid container if
     * string output is in mode 1.
     */
    private char is = '=';

    /**
     * This method sets the group name of the
     * groupid container.
     * @param grp_name String with the name to be set
     */
    public void setGrpName ( final String grp_name ) {
        // The name is stored as given. It is read by toString, by getPropertyList and under the
        // GRP_NAME key, and GRP_NAME is the same localized text that TaskGroupRelation uses for
        // its group name.
        this.grpName = grp_name;
    }

    /**
     * This method returns the current group name of the
     * groupid container.
     * @return String with the current group name
     */
    public String getGrpName() {
        return this.grpName;
    }

    /**
     * This method returns the current pre/post actions of
     * the groupid container.
     * @return String with the current pre/post actions
     */
    public String getPrepost() {
        return this.prepost;
    }

    /**
     * This method sets the current pre/post actions of
     * the groupid container.
     * @param prepost String with the pre/post actions to be set
     */
    public void setPrepost ( final String prepost ) {
        this.prepost = prepost;
    }

    /**
     * This method returns the current pre/post switch error handling of
     * the groupid container.
     * @return String with the current pre/post prepost switch error handling
     */
    public String getPrepostSwitch() {
        return this.prepostSwitch;
    }

    /**
     * This method sets the current pre/post switch error handling of
     * the groupid container.
     * @param prepost_switch String with the pre/post switch error handling to be set
     */
    public void setPrepostSwitch ( final String prepost_switch ) {
        this.prepostSwitch = prepost_switch;
    }

    /**
     * This method returns the current result stati of
     * the groupid container.
     * @return String with the current result stati
     */
    public String getResultsSts() {
        return this.resultsSts;
    }

    /**
     * This method sets the current result stati of
     * the groupid container.
     * @param results_sts String with the result stati to be set
     */
    public void setResultsSts ( final String results_sts ) {
        this.resultsSts = results_sts;
    }

    /**
     * This method returns the current description of
     * the groupid container.
     * @return String with the current description
     */
    public String getTeXt() {
        return this.teXt;
    }

    /**
     * This method sets the current description of
     * the groupid container.
     * @param teXt String with the description to be set
     */
    public void setText ( final String teXt ) {
        // Note that the setter is setText while the getter is getTeXt. Both operate on the same
        // teXt field, which is shown under the TEXT key.
        this.teXt = teXt;
    }

    /**
     * This method returns the current implicit ImageIcon of the
     * groupid container.
     * @return ImageIcon with the current implicit icon or null
     */
    public ImageIcon getIcon() {
        return this.icon;
    }

    /**
     * This method sets the current implicit ImageIcon of the
     * groupid container.
     * @param icon ImageIcon of the groupid container
     */
    public void setIcon ( final ImageIcon icon ) {
        // The icon is null until set. It is left out of toString and getPropertyList, but it is
        // serialized with the object because ImageIcon is Serializable.
        this.icon = icon;
    }

    /**
     * This method returns the current original group name of the
     * groupid container.
     * @return String with the current actually group name
     */
    public String getOriginalGrpName() {
        return this.originalGrpName;
    }

    /**
     * This method sets the current original group name of the
     * groupid container.
     * @param originalGrpName String with the current original group name to be set
     */
    public void setOriginalGrpName ( final String originalGrpName ) {
        // This is independent of grpName: setGrpName does not update it. It stays "" until it is
        // set here.
        this.originalGrpName = originalGrpName;
    }

    /**
     * This method returns the current groupid container information as
     * CSV dataset.
     * @return String with the CSV dataset of the current
     * groupid container
     */
    @Override
    public String toString() {
        // The layout is "TaskGroup(" followed by KEY is value pairs. With the default signs and
        // group "g1", it starts "TaskGroup(" + GRP_NAME + "=g1,". The key texts are localized, so
        // the output depends on the locale in effect when the class was loaded.
        StringBuffer sb = new StringBuffer();
        sb.append("TaskGroup(");
        sb.append(TaskGroup.GRP_NAME);
        sb.append(is);
        sb.append(getGrpName());
        sb.append(separator);
        sb.append(TaskGroup.TEXT);
        sb.append(is);
        // Values are appended unescaped. A description that contains the separator or the is sign
        // breaks splitting the output by pairs.
        sb.append(getTeXt());
        sb.append(separator);
        sb.append(TaskGroup.RESULTS_STS);
        sb.append(is);
        sb.append(getResultsSts());
        sb.append(separator);
        sb.append(TaskGroup.PREPOST);
        sb.append(is);
        sb.append(getPrepost());
        sb.append(separator);
        sb.append(TaskGroup.PREPOST_SWITCH);
        sb.append(is);
        sb.append(getPrepostSwitch());
        sb.append(separator);
        // ORIGINAL is joined directly to the GRP_NAME text, which forms the name for the original
        // group entry.
        sb.append(Markable.ORIGINAL);
        sb.append(TaskGroup.GRP_NAME);
        sb.append(is);
        sb.append(getOriginalGrpName());
        sb.append(separator);
        sb.append(Markable.INSERT);
        sb.append(is);
        sb.append(isInsert());
        sb.append(separator);
        sb.append(Markable.UPDATE);
        sb.append(is);
        sb.append(isUpdate());
        sb.append(separator);
        sb.append(Markable.DELETE);
        sb.append(is);
        sb.append(isDelete());
        // No separator precedes the closing parenthesis.
        sb.append(")");
        return sb.toString();
    }

    /**
     * This method returns the current groupid container information as
     * CSV dataset.
     * @param separator char with the separator sign of the
     * string representation
     * @param is char with the is sign of the
     * string representation
     * @return String with the CSV dataset of the current
     * groupid container
     */
    public String toString(final char separator, final char is) {
        // These replace the defaults for this instance permanently. Later toString() calls and any
        // serialized copy keep the new signs.
        this.separator=separator;
        this.is=is;
        return toString();
    }

    /**
     * This method returns the property list of the current
     * instance .
     * @return an ArrayList with AbstractProperty objects
     */
    public ArrayList getPropertyList() {
        // The raw ArrayList holds five String-typed properties in the category
        // PROPERTY_CATEGORY_TASK_GROUP, in the order group name, text, results status, prepost,
        // prepost switch. A fresh list is built on each call.
        ArrayList<MapBasedProperty> result = new ArrayList<>();
        MapBasedProperty prop;
        String description, label;
        // GrpName
        {
            description = LocalStrings.getString (
                    "TASKGROUP_DESCRIPTION_GRP_NAME" );
            label = LocalStrings.getString (
                    "TASKGROUP_LABEL_GRP_NAME" );
            // An empty localized label falls back to the key text for display. The key is still
            // passed as the property name.
            prop = new MapBasedProperty ( (label.isEmpty()?GRP_NAME:label),
                    getGrpName(), GRP_NAME,
                    description, String.class );
            prop.setCategory ( LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_GROUP" ) );
            result.add ( prop );
        }
        // text
        {
            description = LocalStrings.getString (
                    "TASKGROUP_DESCRIPTION_TEXT" );
            label = LocalStrings.getString (
                    "TASKGROUP_LABEL_TEXT" );
            prop = new MapBasedProperty ( (label.isEmpty()?TEXT:label),
                    getTeXt(), TEXT,
                    description, String.class );
            prop.setCategory ( LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_GROUP" ) );
            result.add ( prop );
        }
        // results sts
        {
            description = LocalStrings.getString (
                    "TASKGROUP_DESCRIPTION_RESULTS_STS" );
            label = LocalStrings.getString (
                    "TASKGROUP_LABEL_RESULTS_STS" );
            prop = new MapBasedProperty ( (label.isEmpty()?RESULTS_STS:label),
                    getResultsSts(), RESULTS_STS,
                    description, String.class );
            prop.setCategory ( LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_GROUP" ) );
            result.add ( prop );
        }
        // prepost
        {
            description = LocalStrings.getString (
                    "TASKGROUP_DESCRIPTION_PREPOST" );
            label = LocalStrings.getString (
                    "TASKGROUP_LABEL_PREPOST" );
            prop = new MapBasedProperty ( (label.isEmpty()?PREPOST:label),
                    getPrepost(), PREPOST,
                    description, String.class );
            prop.setCategory ( LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_GROUP" ) );
            result.add ( prop );
        }
        // prepost switch
        {
            description = LocalStrings.getString (
                    "TASKGROUP_DESCRIPTION_PREPOST_SWITCH" );
            label = LocalStrings.getString (
                    "TASKGROUP_LABEL_PREPOST_SWITCH" );
            prop = new MapBasedProperty ( (label.isEmpty()?PREPOST_SWITCH:label),
                    getPrepostSwitch(), PREPOST_SWITCH,
                    description, String.class );
            prop.setCategory ( LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_GROUP" ) );
            result.add ( prop );
        }
        return result;
    }
} // EOC
