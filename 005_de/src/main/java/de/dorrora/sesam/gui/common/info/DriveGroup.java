/*
 * Describes one drive group: id, name, SMS flag, restore drive, text and a default name, plus an
 * icon and the id it had before editing, with insert/update/delete marks taken from Markable. All
 * string fields start as empty strings, so getters return "" rather than null until something is
 * set. toString() builds a "DriveGroup(...)" line by appending label, 'is' character, value and
 * separator directly. getPropertyList() turns the same six values into MapBasedProperty objects,
 * all in one category. toString(char, char) replaces the instance's separator and 'is' characters
 * before delegating, and they remain in effect for later calls.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class DriveGroup extends Markable implements Serializable {

    private static final long serialVersionUID = -3001607923518487098L;

    /**
     * The icon is kept only on the instance and appears in neither toString() nor
     * getPropertyList().
     */
    private ImageIcon icon = null;

    /**
     * Labels are read once from LocalStrings at class initialisation; they serve as labels in
     * toString() and as fallback labels in getPropertyList().
     */
    public static final String GRP_ID = LocalStrings.getString("GRP_ID"); //$NON-NLS-1$
    public static final String GRP_NAME = LocalStrings.getString("GRP_NAME"); //$NON-NLS-1$

    public static final String SMS_FLAG = LocalStrings.getString("SMS_FLAG"); //$NON-NLS-1$
    public static final String RESTORE_DRIVE = LocalStrings.getString("RESTORE_DRIVE"); //$NON-NLS-1$
    public static final String TEXT = LocalStrings.getString("TEXT");
    public static final String DEFAULT_I_NAME = LocalStrings.getString("DEFAULT_I_NAME");

    private String grpId = ""; //$NON-NLS-1$
    private String grpName = ""; //$NON-NLS-1$
    private String smsFlag = ""; //$NON-NLS-1$
    private String restoreDrive = ""; //$NON-NLS-1$
    private String text = "";
    private String defaultIName = "";

    /**
     * Group id before an edit; toString() prints it after the ORIGINAL prefix.
     */
    private String originalGrpId = ""; //$NON-NLS-1$

    /**
     * Characters used by toString(); they start as ',' and '=' and change only through
     * toString(char, char).
     */
    private char separator = ',';
    private char is = '=';

    /**
     * @return GRP_ID
     */
    public String getGrpId() {
        return this.grpId;
    }

    /**
     * @param grpId
     *            : Gruppierungs ID einer Laufwerksgruppe
     */
    public void setGrpId(String grpId) {
        this.grpId = grpId;
    }

    /**
     * @return GRP_NAME
     */
    public String getGrpName() {
        return this.grpName;
    }

    /**
     * @param grpName
     *            : Gruppen Bezeichnung.
     */
    public void setGrpName(String grpName) {
        this.grpName = grpName;
    }

    /**
     * @return icon : Referenz auf das Icon der Gruppierung.
     */
    public ImageIcon getIcon() {
        return this.icon;
    }

    /**
     * @param icon
     *            : Referenz auf das Icon der Gruppierung
     */
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    /**
     * @return originalGrpId
     */
    public String getOriginalGrpId() {
        return this.originalGrpId;
    }

    /**
     * @param originalGrpId
     */
    public void setOriginalGrpId(String originalGrpId) {
        this.originalGrpId = originalGrpId;
    }

    /**
     * @return restoreDrive
     */
    public String getRestoreDrive() {
        return this.restoreDrive;
    }

    /**
     * @param restoreDrive
     *            : Laufwerks ID des dedizierten Restore Laufwerkes innerhalb
     *            der Gruppe (optional).
     */
    public void setRestoreDrive(String restoreDrive) {
        this.restoreDrive = restoreDrive;
    }

    /**
     * @return smsFlag
     */
    public String getSmsFlag() {
        return this.smsFlag;
    }

    /**
     * @param smsFlag
     *            : Aktivierung des SMS Agents für die Gruppe
     */
    public void setSmsFlag(String smsFlag) {
        this.smsFlag = smsFlag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDefaultIName() {
        return defaultIName;
    }

    public void setDefaultIName(String defaultIName) {
        this.defaultIName = defaultIName;
    }

    /**
     * Gibt alle Felder als Liste von Bezeichnung und Wert zurück.
     */
    @Override
    public String toString() {
        // Each entry is label, is, value and separator, so a group whose fields were never set
        // prints "label=" followed by ',' for every string field. The DELETE entry comes last and
        // gets no separator before the closing ')'.
        StringBuffer sb = new StringBuffer();
        sb.append("DriveGroup("); //$NON-NLS-1$
        sb.append(DriveGroup.GRP_ID).append(this.is).append(getGrpId())
                .append(this.separator);
        sb.append(DriveGroup.GRP_NAME).append(this.is).append(getGrpName())
                .append(this.separator);
        sb.append(DriveGroup.SMS_FLAG).append(this.is).append(getSmsFlag())
                .append(this.separator);
        sb.append(DriveGroup.RESTORE_DRIVE).append(this.is).append(getRestoreDrive())
                .append(this.separator);
        sb.append(DriveGroup.TEXT).append(this.is).append(getText())
                .append(this.separator);
        sb.append(DriveGroup.DEFAULT_I_NAME).append(this.is).append(getDefaultIName())
                .append(this.separator);
        // ORIGINAL is joined in front of the label with no separator between them, forming one
        // entry whose value is getOriginalGrpId().
        sb.append(ORIGINAL).append(DriveGroup.GRP_NAME).append(this.is)
                .append(getOriginalGrpId()).append(this.separator);
        sb.append(INSERT).append(this.is).append(isInsert())
                .append(this.separator);
        sb.append(UPDATE).append(this.is).append(isUpdate())
                .append(this.separator);
        sb.append(DELETE).append(this.is).append(isDelete());
        sb.append(")"); //$NON-NLS-1$
        return sb.toString();
    }

    /**
     * Writes the two characters into the instance and delegates; after toString(';', ':'), every
     * later toString() also uses ';' and ':'.
     */
    public String toString(char separator, char is) {
        this.separator = separator;
        this.is = is;
        return toString();
    }

    /**
     * Builds six properties in the same order as toString(): id, name, SMS flag, restore drive,
     * text and default name. For each one, a description and a label are looked up by keys formed
     * from the field name. The list is returned as a raw ArrayList, so callers receive its
     * elements unchecked.
     */
    public ArrayList getPropertyList() {
        ArrayList<MapBasedProperty> result = new ArrayList<MapBasedProperty>();
        String descriptionName = LocalStrings.getString("DRIVEGROUP_DESCRIPTION_GRP_ID");
        String labelName = LocalStrings.getString("DRIVEGROUP_LABEL_GRP_ID");

        // An empty localized label falls back to the class's label constant; if
        // DRIVEGROUP_LABEL_GRP_ID resolves to "", the property is shown under GRP_ID. The constant
        // is passed as the third argument whichever label was chosen, and the value is grpId as it
        // stands at call time.
        MapBasedProperty property = new MapBasedProperty(labelName.isEmpty() ? DriveGroup.GRP_ID : labelName, this.getGrpId(), DriveGroup.GRP_ID , descriptionName, String.class);
        // Every property gets the same category string, looked up again for each property.
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_DRIVE_GROUP"));

        result.add(property);

        // The two lookup variables are reused for each following property, so both must be
        // reassigned before each constructor call or the previous property's texts carry over.
        descriptionName = LocalStrings.getString("DRIVEGROUP_DESCRIPTION_GRP_NAME");
        labelName = LocalStrings.getString("DRIVEGROUP_LABEL_GRP_NAME");

        property = new MapBasedProperty(labelName.isEmpty() ? DriveGroup.GRP_NAME : labelName, this.getGrpName(), DriveGroup.GRP_NAME , descriptionName, String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_DRIVE_GROUP"));

        result.add(property);

        descriptionName = LocalStrings.getString("DRIVEGROUP_DESCRIPTION_SMS_FLAG");
        labelName = LocalStrings.getString("DRIVEGROUP_LABEL_SMS_FLAG");

        property = new MapBasedProperty(labelName.isEmpty() ? DriveGroup.SMS_FLAG : labelName, this.getSmsFlag(), DriveGroup.SMS_FLAG , descriptionName, String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_DRIVE_GROUP"));

        result.add(property);

        descriptionName = LocalStrings.getString("DRIVEGROUP_DESCRIPTION_RESTORE_DRIVE");
        labelName = LocalStrings.getString("DRIVEGROUP_LABEL_RESTORE_DRIVE");

        property = new MapBasedProperty(labelName.isEmpty() ? DriveGroup.RESTORE_DRIVE : labelName, this.getRestoreDrive(), DriveGroup.RESTORE_DRIVE , descriptionName, String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_DRIVE_GROUP"));

        result.add(property);

        descriptionName = LocalStrings.getString("DRIVEGROUP_DESCRIPTION_TEXT");
        labelName = LocalStrings.getString("DRIVEGROUP_LABEL_TEXT");

        property = new MapBasedProperty(labelName.isEmpty() ? DriveGroup.TEXT : labelName, this.getText(), DriveGroup.TEXT , descriptionName, String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_DRIVE_GROUP"));

        result.add(property);

        descriptionName = LocalStrings.getString("DRIVEGROUP_DESCRIPTION_DEFAULT_I_NAME");
        labelName = LocalStrings.getString("DRIVEGROUP_LABEL_DEFAULT_I_NAME");

        // Last property; adding another means repeating the same lookup, fallback, category and
        // add steps.
        property = new MapBasedProperty(labelName.isEmpty() ? DriveGroup.DEFAULT_I_NAME : labelName, this.getDefaultIName(), DriveGroup.DEFAULT_I_NAME , descriptionName, String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_DRIVE_GROUP"));

        result.add(property);

        return result;

    }
}
