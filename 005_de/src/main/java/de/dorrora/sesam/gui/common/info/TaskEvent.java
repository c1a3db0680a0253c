package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * This class provides an structured container object to handle
 * time scheduled events.
 */
public class TaskEvent extends Markable 
    implements Serializable {
    /**
     * Provides the serial version UID.
     */
    private static final long serialVersionUID = -9197650438232015031L;
    /**
     * The ImageIcon associated with this object
     */
    private ImageIcon icon = null;

    /**
     * Provides a key for the primary id of the task event container.
     */
    public static final String ID
            = LocalStrings.getString ("ID");
    /**
     * Provides a key for the object name of the task event container.
     */
    public static final String OBJECT
            = LocalStrings.getString ("OBJECT");
    /**
     * Provides a key for the schedule of the task
     * event container.
     */
    public static final String SCHEDULE
            = LocalStrings.getString ("SCHEDULE");
    /**
     * Provides a key for the group flag of the task event container.
     */
    public static final String GRP_FLAG
            = LocalStrings.getString ("GRP_FLAG");
    /**
     * Provides a key for the priority of the task event container.
     */
    public static final String PRIORITY
            = LocalStrings.getString ("PRIORITY");
    /**
     * Provides a key for the suppress flag of the task event container.
     */
    public static final String SUPPRESS
            = LocalStrings.getString ("SUPPRESS");
    /**
     * Provides a key for the owner of the task event container.
     */
    public static final String OWNER
            = LocalStrings.getString ("OWNER");
    /**
     * Provides a key for the FDI type of the task event container.
     */
    public static final String FDI_TYPE
            = LocalStrings.getString ("FDI_TYPE");
    /**
     * Provides a key for the media pool of the task event container.
     */
    public static final String MEDIA_POOL
            = LocalStrings.getString ("MEDIA_POOL");
    /**
     * Provides a key for the drive number of the task event container.
     */
    public static final String DRIVE_NUM
            = LocalStrings.getString ("DRIVE_NUM");
    /**
     * Provides a key for the i-node name of the task event container.
     */
    public static final String I_NAME
            = LocalStrings.getString ("I_NAME");
    /**
     * Provides a key for the data mover of the task event container.
     */
    public static final String DATA_MOVER
            = LocalStrings.getString ("DATA_MOVER");
    /**
     * Provides a key for the label of the task event container.
     */
    public static final String LABEL
            = LocalStrings.getString ("LABEL");
    /**
     * Provides a key for the reference set of the task event container.
     */
    public static final String REFERENCE_SSID
            = LocalStrings.getString ("REFERENCE_SSID");
    /**
     * Provides a key for the reference type of the task event container.
     */
    public static final String REFERENCE_TYPE
            = LocalStrings.getString ("REFERENCE_TYPE");
    /**
     * Provides a key for the max. since full of the task event container.
     */
    public static final String MAX_SINCE_FULL
            = LocalStrings.getString ("MAX_SINCE_FULL");
    /**
     * Provides a key for the follow up task of the task event container.
     */
    public static final String FOLLOW_UP
            = LocalStrings.getString ("FOLLOW_UP");

    /**
     * Contains the primary id of the task event container.
     */
    private String id = "";
    /**
     * Contains the object name of the task event container.
     */
    private String object = "";
    /**
     * Contains the schedule of the task event container.
     */
    private String schedule = "";
    /**
     * Contains the group flag of the task event container.
     */
    private String grpFlag = "";
    /**
     * Contains the priority of the backup task of
     * the task event container.
     */
    private String priority = "";
    /**
     * Contains the suppress flag of the task event container.
     */
    private String suppress = "";
    /**
     * Contains the owner of the task event container.
     */
    private String owner = "";
    /**
     * Contains the FDI type of the task event container.
     */
    private String fdiType = "";
    /**
     * Contains the media pool of the task event container.
     */
    private String mediaPool = "";
    /**
     * Contains the drive number of the task event container.
     */
    private String driveNum = "";
    /**
     * Contains the i-node name of the task event container.
     */
    private String iName = "";
    /**
     * Contains the data mover of the task event container.
     */
    private String dataMover = "";
    /**
     * Contains the label of the task event container.
     */
    private String label = "";
    /**
     * Contains the reference type of the task event container.
     */
    private String referenceType = "";
    /**
     * Contains the reference set of the task event container.
     */
    private String referenceSSId = "";
    /**
     * Contains the max. since full of the task event container.
     */
    private String maxSinceFull = "";
    /**
     * Contains the follow up task of the task event container.
     */
    private String followUp = "";
    /**
     * Contains the original id of the task event container.
     */
    private String originalId = "";
    /**
     * Contains the original object name of the task event container.
     */
    private String originalObject = "";
    /**
     * Contains the original schedule of the task event container.
     */
    private String originalSchedule = "";

    /**
     * Contains the separator sign of the task event container if
     * string output is in mode 1.
     */
    private char separator = ',';

    /**
     * Contains the is sign of the task event container if
     * string output is in mode 1.
     */
    private char is = '=';

    /**
     * This method sets the current backup data mover of the
     * task event container.
     * @param dataMover String with the data mover to be set
     */
    public void setDataMover ( final String dataMover ) {
        // Setters in this class store the value as given, with no null, trim or format check. A
        // null replaces the "" default: toString then prints the text "null", and getPropertyList
        // passes null as the property value.
        this.dataMover = dataMover;
    }

    /**
     * This method returns the current data mover of the
     * task event container.
     * @return String with the current data mover
     */
    public String getDataMover() {
        return this.dataMover;
    }

    /**
     * This method sets the current drive number of the
     * task event container.
     * @param driveNum String with the drive number to be set
     */
    public void setDriveNum ( final String driveNum ) {
        this.driveNum = driveNum;
    }

    /**
     * This method returns the current drive number of the
     * task event container.
     * @return String with the current drive number
     */
    public String getDriveNum() {
        return this.driveNum;
    }

    /**
     * This method sets the current backup FDI type of the
     * task event container.
     * @param fdiType String with the FDI type to be set
     */
    public void setFdiType ( final String fdiType ) {
        this.fdiType = fdiType;
    }

    /**
     * This method returns the current FDI type of the
     * task event container.
     * @return String with the current FDI type
     */
    public String getFdiType() {
        return this.fdiType;
    }

    /**
     * This method sets the group flag of the
     * task event container.
     * @param grpFlag String with the group flag
     * to be set
     */
    public void setGrpFlag ( final String grpFlag ) {
        this.grpFlag = grpFlag;
    }

    /**
     * This method returns the current group flag of the
     * task event container.
     * @return String with the current group flag
     */
    public String getGrpFlag() {
        return this.grpFlag;
    }

    /**
     * This method sets the primary id value of the
     * task event container.
     * @param id String with the id value to be set
     */
    public void setId ( final String id ) {
        // Changing the id here leaves originalId as it is. The two fields are set independently,
        // so a caller that needs the earlier id must set it through setOriginalId.
        this.id = id;
    }

    /**
     * This method returns the current primary id of the
     * task event container.
     * @return String with the current id
     */
    public String getId() {
        return this.id;
    }

    /**
     * This method sets the current i-node name of the
     * task container.
     * @param name String with the i-node name to be set
     */
    public void setIName ( final String name ) {
        // The parameter is stored in iName and shown under the I_NAME key in toString and in the
        // property list.
        this.iName = name;
    }

    /**
     * This method returns the i-node name of the
     * task container.
     * @return String with the current i-node value
     */
    public String getIName() {
        return this.iName;
    }

    /**
     * This method sets the current media pool of the
     * task event container.
     * @param mediaPool String with the media pool to be set
     */
    public void setMediaPool ( final String mediaPool ) {
        this.mediaPool = mediaPool;
    }

    /**
     * This method returns the current media pool of the
     * task event container.
     * @return String with the current media pool
     */
    public String getMediaPool() {
        return this.mediaPool;
    }

    /**
     * This method sets the object name of the
     * task event container.
     * @param object String with the object name to be set
     */
    public void setObject ( final String object ) {
        this.object = object;
    }

    /**
     * This method returns the current object name of the
     * task event container.
     * @return String with the current object name
     */
    public String getObject() {
        return this.object;
    }

    /**
     * This method sets the current backup owner of the
     * task event container.
     * @param owner String with the owner to be set
     */
    public void setOwner ( final String owner ) {
        this.owner = owner;
    }

    /**
     * This method returns the current owner of the
     * task event container.
     * @return String with the current owner
     */
    public String getOwner() {
        return this.owner;
    }

    /**
     * This method sets the current backup priority of the
     * task event container.
     * @param priority String with the priority to be set
     */
    public void setPriority ( final String priority ) {
        this.priority = priority;
    }

    /**
     * This method returns the current priority of the
     * task event container.
     * @return String with the current priority
     */
    public String getPriority() {
        return this.priority;
    }

    /**
     * This method sets the schedule of the
     * task event container.
     * @param schedule String with the schedule to be set
     */
    public void setSchedule ( final String schedule ) {
        this.schedule = schedule;
    }

    /**
     * This method returns the current schedule of the
     * task event container.
     * @return String with the current schedule
     */
    public String getSchedule() {
        return this.schedule;
    }

    /**
     * This method sets the suppress flag of the
     * task event container.
     * @param suppress String with the suppress flag
     * to be set
     */
    public void setSuppress ( final String suppress ) {
        this.suppress = suppress;
    }

    /**
     * This method returns the current suppress flag of the
     * task event container.
     * @return String with the current suppress flag
     */
    public String getSuppress() {
        return this.suppress;
    }

    /**
     * This method sets the task label of the
     * task event container.
     * @param label String with the label to be set
     */
    public void setLabel ( final String label ) {
        this.label = label;
    }

    /**
     * This method returns the current task label of the
     * task event container.
     * @return String with the current task label
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * This method sets the current original primary id value of the
     * event container.
     * @param originalId String with the current original definition
     * to be set
     */
    public void setOriginalId ( final String originalId ) {
        // The original fields are never derived from id, object or schedule. They hold whatever
        // the caller last set and stay "" until then. Only originalId appears in toString, and
        // none of them appear in getPropertyList.
        this.originalId = originalId;
    }

    /**
     * This method returns the current original primary id value of the
     * task event container.
     * @return String with the current actually primary id
     */
    public String getOriginalId() {
        return this.originalId;
    }

    /**
     * This method sets the current original object name of the
     * task event container.
     * @param originalObject String with the current original definition
     * to be set
     */
    public void setOriginalObject ( final String originalObject ) {
        this.originalObject = originalObject;
    }

    /**
     * This method returns the current original object name of the
     * task event container.
     * @return String with the current actually object name
     */
    public String getOriginalObject() {
        return this.originalObject;
    }

    /**
     * This method sets the current original schedule of the
     * task event container.
     * @param originalSchedule String with the current original schedule
     * to be set
     */
    public void setOriginalSchedule ( final String originalSchedule ) {
        this.originalSchedule = originalSchedule;
    }

    /**
     * This method returns the current original schedule of the
     * task event container.
     * @return String with the current actually schedule
     */
    public String getOriginalSchedule() {
        return this.originalSchedule;
    }

    /**
     * This method returns the current implicit ImageIcon of the
     * task event container.
     * @return ImageIcon with the current implicit icon or null
     */
    public ImageIcon getIcon() {
        // This is null until setIcon is called. The icon is not part of toString or
        // getPropertyList. Because ImageIcon is Serializable, it travels with the object when it
        // is serialized.
        return this.icon;
    }

    /**
     * This method sets the current implicit ImageIcon of the
     * task event container.
     * @param icon ImageIcon of the task event container
     */
    public void setIcon ( final ImageIcon icon ) {
        this.icon = icon;
    }

    /**
     * This method sets the current reference ssid of the
     * task event container.
     * @param referenceSetId String with the reference ssid to be set
     */
    public void setReferenceSSId (final String referenceSetId) {
        // The parameter name differs from the field, but the value is stored in referenceSSId and
        // read back by getReferenceSSId.
        this.referenceSSId = referenceSetId;
    }

    /**
     * Returns the current reference ssid of the
     * task event container.
     * @return String with the current reference set id
     */
    public String getReferenceSSId() {
        return this.referenceSSId;
    }

    /**
     * This method sets the current reference type of the
     * task event container.
     * @param referenceType String with the reference type to be set
     */
    public void setReferenceType (final String referenceType) {
        this.referenceType = referenceType;
    }

    /**
     * Returns the current reference type of the
     * task event container.
     * @return String with the current reference type
     */
    public String getReferenceType() {
        return this.referenceType;
    }

    /**
     * This method sets the current max. since full of the
     * task event container.
     * @param maxSinceFull String with the max. since full to be set
     */
    public void setMaxSinceFull (final String maxSinceFull){
        this.maxSinceFull = maxSinceFull;
    }

    /**
     * Returns the current max. since full of the
     * task event container.
     * @return String with the max. since full
     */
    public String getMaxSinceFull() {
        return this.maxSinceFull;
    }

    /**
     * This method returns the follow up task of the current
     * task event .
     * @return String with the follow up task.
     */
    public String getFollowUp() {
        return this.followUp;
    }

    /**
     * This method sets the follow up task of the current
     * task event.
     * @param followUp String with the follow up task
     */
    public void setFollowUp ( final String followUp ) {
        // An empty follow up is still printed by toString and still listed as a property, with ""
        // as its value.
        this.followUp = followUp;
    }

    /**
     * This method returns the current task event information as
     * CSV dataset.
     * @return String with the CSV dataset of the current
     * task event
     */
    @Override
    public String toString() {
        // The output is "TaskEvent(", then KEY is value pairs joined by separator, then ")". With
        // the default ',' and '=' and id "7", it starts "TaskEvent(" + ID + "=7," + OBJECT + "="
        // and so on. The key texts come from LocalStrings when the class is loaded, so the same
        // object prints differently under another locale.
        StringBuffer sb = new StringBuffer();
        sb.append("TaskEvent(");
        // The static key strings are resolved once, at class initialization. A later locale change
        // does not affect them.
        sb.append(TaskEvent.ID);
        sb.append(is);
        // Values are appended unescaped. A value that contains the separator or the is sign makes
        // the pairs ambiguous to split.
        sb.append(getId());
        sb.append(separator);
        sb.append(TaskEvent.OBJECT);
        sb.append(is);
        sb.append(getObject());
        sb.append(separator);
        sb.append(TaskEvent.SCHEDULE);
        sb.append(is);
        sb.append(getSchedule());
        sb.append(separator);
        sb.append(TaskEvent.GRP_FLAG);
        sb.append(is);
        sb.append(getGrpFlag());
        sb.append(separator);
        sb.append(TaskEvent.PRIORITY);
        sb.append(is);
        sb.append(getPriority());
        sb.append(separator);
        sb.append(TaskEvent.SUPPRESS);
        sb.append(is);
        sb.append(getSuppress());
        sb.append(separator);
        sb.append(TaskEvent.OWNER);
        sb.append(is);
        sb.append(getOwner());
        sb.append(separator);
        sb.append(TaskEvent.FDI_TYPE);
        sb.append(is);
        sb.append(getFdiType());
        sb.append(separator);
        sb.append(TaskEvent.MEDIA_POOL);
        sb.append(is);
        sb.append(getMediaPool());
        sb.append(separator);
        sb.append(TaskEvent.DRIVE_NUM);
        sb.append(is);
        sb.append(getDriveNum());
        sb.append(separator);
        sb.append(TaskEvent.I_NAME);
        sb.append(is);
        sb.append(getIName());
        sb.append(separator);
        sb.append(TaskEvent.DATA_MOVER);
        sb.append(is);
        sb.append(getDataMover());
        sb.append(separator);
        sb.append(TaskEvent.LABEL);
        sb.append(is);
        sb.append(getLabel());
        sb.append(separator);
        sb.append(TaskEvent.FOLLOW_UP);
        sb.append(is);
        sb.append(getFollowUp());
        sb.append(separator);
        // ORIGINAL and the ID key are appended with nothing between them, so this entry's name is
        // the two texts joined. It tells the original id apart from the plain ID entry printed
        // first.
        sb.append(Markable.ORIGINAL);
        sb.append(TaskEvent.ID);
        sb.append(is);
        sb.append(getOriginalId());
        sb.append(separator);
        sb.append(Markable.INSERT);
        sb.append(is);
        // append(boolean) writes "true" or "false" for the Markable state flags.
        sb.append(isInsert());
        sb.append(separator);
        sb.append(Markable.UPDATE);
        sb.append(is);
        sb.append(isUpdate());
        sb.append(separator);
        sb.append(Markable.DELETE);
        sb.append(is);
        sb.append(isDelete());
        // The last pair is not followed by a separator, so the count of separators is one less
        // than the count of pairs.
        sb.append(")");
        return sb.toString();
    }

    /**
     * This method returns the current task event information as
     * CSV dataset.
     * @param separator char with the separator sign of the
     * string representation
     * @param is char with the is sign of the
     * string representation
     * @return String with the CSV dataset of the current
     * task event
     */
    public String toString(final char separator, final char is) {
        // The new signs are stored in the instance fields and are not reset. Every later plain
        // toString() call keeps using them. They are also serialized with the object.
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
        // The declared return type is a raw ArrayList, although every element is a
        // MapBasedProperty. All entries are typed String.class and share the
        // PROPERTY_CATEGORY_TASK_EVENT category. Each property is built from the current value, so
        // later setter calls do not change an already returned list.
        ArrayList<MapBasedProperty> result = new ArrayList<>();
        MapBasedProperty prop;
        String description, label;
        // id
        {
            description = LocalStrings.getString (
                    "TASKEVENT_DESCRIPTION_ID" );
            label = LocalStrings.getString (
                    "TASKEVENT_LABEL_ID" );
            // When the localized label is empty, the key text itself is shown as the display name.
            // The key is always passed as the property's identifying name, so lookups by key keep
            // working whatever the label is.
            prop = new MapBasedProperty ( ( label.isEmpty()?ID:label ),
                    getId(), ID,
                    description, String.class );
            // The category text is looked up again for every property. The result is the same text
            // for all of them, as long as LocalStrings returns the same value each time.
            prop.setCategory (
                    LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_EVENT" ) );
            // Entries are added in the order of the blocks below. A consumer that relies on
            // position gets id, object, schedule, priority, owner and so on in that order.
            result.add ( prop );
        }
        // object
        {
            description = LocalStrings.getString (
                    "TASKEVENT_DESCRIPTION_OBJECT" );
            label = LocalStrings.getString (
                    "TASKEVENT_LABEL_OBJECT" );
            prop = new MapBasedProperty ( (label.isEmpty()?OBJECT:label),
                    getObject(), OBJECT,
                    description, String.class );
            prop.setCategory (
                    LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_EVENT" ) );
            result.add ( prop );
        }
        // schedule
        {
            description = LocalStrings.getString (
                    "TASKEVENT_DESCRIPTION_SCHEDULE" );
            label = LocalStrings.getString (
                    "TASKEVENT_LABEL_SCHEDULE" );
            prop = new MapBasedProperty ( (label.isEmpty()?SCHEDULE:label),
                    getSchedule(), SCHEDULE,
                    description, String.class );
            prop.setCategory (
                    LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_EVENT" ) );
            result.add ( prop );
        }
        // priority
        {
            description = LocalStrings.getString (
                    "TASKEVENT_DESCRIPTION_PRIORITY" );
            label = LocalStrings.getString (
                    "TASKEVENT_LABEL_PRIORITY" );
            prop = new MapBasedProperty ( (label.isEmpty()?PRIORITY:label),
                    getPriority(),PRIORITY,
                    description, String.class );
            prop.setCategory (
                    LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_EVENT" ) );
            result.add ( prop );
        }
        // owner
        {
            description = LocalStrings.getString (
                    "TASKEVENT_DESCRIPTION_OWNER" );
            label = LocalStrings.getString (
                    "TASKEVENT_LABEL_OWNER" );
            prop = new MapBasedProperty ( (label.isEmpty()?OWNER:label),
                    getOwner(), OWNER,
                    description, String.class );
            prop.setCategory (
                    LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_EVENT" ) );
            result.add ( prop );
        }
        // fdi_type
        {
            description = LocalStrings.getString (
                    "TASKEVENT_DESCRIPTION_FDI_TYPE" );
            label = LocalStrings.getString (
                    "TASKEVENT_LABEL_FDI_TYPE" );
            prop = new MapBasedProperty ( (label.isEmpty()?FDI_TYPE:label),
                    getFdiType(), FDI_TYPE,
                    description, String.class );
            prop.setCategory (
                    LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_EVENT" ) );
            result.add ( prop );
        }
        // media pool
        {
            description = LocalStrings.getString (
                    "TASKEVENT_DESCRIPTION_MEDIA_POOL" );
            label = LocalStrings.getString (
                    "TASKEVENT_LABEL_MEDIA_POOL" );
            prop = new MapBasedProperty ( (label.isEmpty()?MEDIA_POOL:label),
                    getMediaPool(), MEDIA_POOL,
                    description, String.class );
            prop.setCategory (
                    LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_EVENT" ) );
            result.add ( prop );
        }
        // drive_num
        {
            description = LocalStrings.getString (
                    "TASKEVENT_DESCRIPTION_DRIVE_NUM" );
            label = LocalStrings.getString (
                    "TASKEVENT_LABEL_DRIVE_NUM" );
            prop = new MapBasedProperty ( (label.isEmpty()?DRIVE_NUM:label),
                    getDriveNum(), DRIVE_NUM,
                    description, String.class );
            prop.setCategory (
                    LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_EVENT" ) );
            result.add ( prop );
        }
        // iName
        {
            description = LocalStrings.getString (
                    "TASKEVENT_DESCRIPTION_I_NAME" );
            label = LocalStrings.getString (
                    "TASKEVENT_LABEL_I_NAME" );
            prop = new MapBasedProperty ( (label.isEmpty()?I_NAME:label),
                    getIName(), I_NAME,
                    description, String.class );
            prop.setCategory (
                    LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_EVENT" ) );
            result.add ( prop );
        }
        // data mover
        {
            description = LocalStrings.getString (
                    "TASKEVENT_DESCRIPTION_DATA_MOVER" );
            label = LocalStrings.getString (
                    "TASKEVENT_LABEL_DATA_MOVER" );
            prop = new MapBasedProperty ( (label.isEmpty()?DATA_MOVER:label),
                    getDataMover(), DATA_MOVER,
                    description, String.class );
            prop.setCategory (
                    LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_EVENT" ) );
            result.add ( prop );
        }
        // label
        {
            description = LocalStrings.getString (
                    "TASKEVENT_DESCRIPTION_LABEL" );
            label = LocalStrings.getString (
                    "TASKEVENT_LABEL_LABEL" );
            prop = new MapBasedProperty ( (label.isEmpty()?LABEL:label),
                    getLabel(), LABEL,
                    description, String.class );
            prop.setCategory (
                    LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_EVENT" ) );
            result.add ( prop );
        }
        // reference type
        {
            description = LocalStrings.getString (
                    "TASKEVENT_DESCRIPTION_REFERENCE_TYPE" );
            label = LocalStrings.getString (
                    "TASKEVENT_LABEL_REFERENCE_TYPE" );
            // The reference type entry comes before the reference ssid entry. That is the reverse
            // of the order in which their keys are declared.
            prop = new MapBasedProperty ( (label.isEmpty()?REFERENCE_TYPE:label),
                    getReferenceType(), REFERENCE_TYPE,
                    description, String.class );
            prop.setCategory (
                    LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_EVENT" ) );
            result.add ( prop );
        }
        // reference ssid
        {
            description = LocalStrings.getString (
                    "TASKEVENT_DESCRIPTION_REFERENCE_SSID" );
            label = LocalStrings.getString (
                    "TASKEVENT_LABEL_REFERENCE_SSID" );
            prop = new MapBasedProperty ( (label.isEmpty()?REFERENCE_SSID:label),
                    getReferenceSSId(), REFERENCE_SSID,
                    description, String.class );
            prop.setCategory (
                    LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_EVENT" ) );
            result.add ( prop );
        }
        // max. since full
        {
            description = LocalStrings.getString (
                    "TASKEVENT_DESCRIPTION_MAX_SINCE_FULL" );
            label = LocalStrings.getString (
                    "TASKEVENT_LABEL_MAX_SINCE_FULL" );
            prop = new MapBasedProperty ( (label.isEmpty()?MAX_SINCE_FULL:label),
                    getMaxSinceFull(), MAX_SINCE_FULL,
                    description, String.class );
            prop.setCategory (
                    LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_EVENT" ) );
            result.add ( prop );
        }
        // follow up
        {
            description = LocalStrings.getString (
                    "TASKEVENT_DESCRIPTION_FOLLOW_UP" );
            label = LocalStrings.getString (
                    "TASKEVENT_LABEL_FOLLOW_UP" );
            prop = new MapBasedProperty ( (label.isEmpty()?FOLLOW_UP:label),
                    getFollowUp(), FOLLOW_UP,
                    description, String.class );
            prop.setCategory (
                    LocalStrings.getString ( "PROPERTY_CATEGORY_TASK_EVENT" ) );
            result.add ( prop );
        }
        // The list is newly created on each call, so the caller may modify it without affecting
        // this object.
        return result;
    }
} // EOC
