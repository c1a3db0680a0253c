/*
 * Holds one migration event for the GUI as a set of string fields, each starting as an empty
 * string and read or replaced through getter/setter pairs. Label constants loaded from
 * LocalStrings name those fields, and two methods build on them. toString writes every field as
 * label, assignment character and value, joined by a separator character, then adds the insert,
 * update and delete marks inherited from Markable. getPropertyList turns only the ID, object and
 * schedule fields into MapBasedProperty entries. The separator and assignment characters are
 * instance state, so calling toString(char, char) changes the format of every later toString() on
 * the same object.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Being Serializable, the object carries its whole field set with it, including the two format
 * characters. The fixed serialVersionUID means adding or removing fields changes the stream
 * content without changing the declared version.
 */
public class MigrationEvent extends Markable implements Serializable {
    private static final long serialVersionUID = 5755877934925791991L;
    /**
     * Each label is looked up once, when the class is initialized. The labels serve as keys in
     * toString and as property names in getPropertyList, so their text is whatever LocalStrings
     * returns for each key, not the Java field name.
     */
    public static final String ID = LocalStrings.getString("ID");
    public static final String OBJECT = LocalStrings.getString("OBJECT");
    public static final String SCHEDULE = LocalStrings.getString("SCHEDULE");
    public static final String PRIORITY = LocalStrings.getString("PRIORITY");
    public static final String SUPPRESS = LocalStrings.getString("SUPPRESS");
    public static final String OWNER = LocalStrings.getString("OWNER");
    public static final String SAVESET = LocalStrings.getString("SAVESET");
    public static final String GRPFLAG = LocalStrings.getString("GRPFLAG");
    public static final String TASK = LocalStrings.getString("TASK");
    public static final String TASK_GROUP = LocalStrings.getString("TASK_GROUP");
    public static final String SAVESET_CNT = LocalStrings.getString("SAVESET_CNT");
    public static final String TARGET_DRIVE = LocalStrings.getString("TARGET_DRIVE");
    public static final String TARGET_POOL = LocalStrings.getString("TARGET_POOL");
    public static final String I_NAME = LocalStrings.getString("I_NAME");
    public static final String ABSOLUTE_FLAG = LocalStrings.getString("ABSOLUTE_FLAG");
    public static final String DATE_START = LocalStrings.getString("DATE_START");
    public static final String DATE_END = LocalStrings.getString("DATE_END");
    public static final String CFDI_TYPE = LocalStrings.getString("CFDI_TYPE");
    public static final String STATE = LocalStrings.getString("STATE");
    public static final String LABEL = LocalStrings.getString("LABEL");
    public static final String LISTMODE = LocalStrings.getString("LISTMODE");
    public static final String VISIBLE = LocalStrings.getString("VISIBLE");
    public static final String DATA_MOVER = LocalStrings.getString("DATA_MOVER");
    public static final String MIGRATION_CMD = LocalStrings.getString("MIGRATION_CMD");
    public static final String USER_COMMENT = LocalStrings.getString("USER_COMMENT");
    public static final String ORIGINAL_ID = LocalStrings.getString("ORIGINAL_ID");
    /**
     * Every value field starts as "" so a fresh event prints empty values rather than null. A
     * setter given null still stores it, and StringBuffer.append later writes it as the text null.
     */
    private String id = "";
    private String object = "";
    private String schedule = "";
    private String priority = "";
    private String suppress = "";
    private String owner = "";
    private String saveset = "";
    private String grpflag = "";
    private String task = "";
    private String taskGroup = "";
    private String savesetCnt = "";
    private String targetDrive = "";
    private String targetPool = "";
    private String iName = "";
    private String absoluteFlag = "";
    private String dateStart = "";
    private String dateEnd = "";
    private String cfdiType = "";
    private String state = "";
    private String label = "";
    private String listmode = "";
    private String visible = "";
    private String dataMover = "";
    private String migrationCmd = "";
    private String userComment = "";
    private String originalId = "";
    /**
     * These are the default characters used by toString: ',' between pairs and '=' between label
     * and value. They are not transient, so characters set through toString(char, char) are
     * serialized along with the data.
     */
    private char separator = ',';
    private char is = '=';

    public MigrationEvent() {
    }

    /**
     * Each getter returns the stored reference unchanged, and each setter overwrites it with no
     * validation or trimming, so null, "" and any text are all accepted.
     */
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObject() {
        return this.object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getSchedule() {
        return this.schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getPriority() {
        return this.priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getSuppress() {
        return this.suppress;
    }

    public void setSuppress(String suppress) {
        this.suppress = suppress;
    }

    public String getOwner() {
        return this.owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getSaveset() {
        return this.saveset;
    }

    public void setSaveset(String saveset) {
        this.saveset = saveset;
    }

    public String getGrpflag() {
        return this.grpflag;
    }

    public void setGrpflag(String grpflag) {
        this.grpflag = grpflag;
    }

    public String getTask() {
        return this.task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getTaskGroup() {
        return this.taskGroup;
    }

    public void setTaskGroup(String taskGroup) {
        this.taskGroup = taskGroup;
    }

    public String getSavesetCnt() {
        return this.savesetCnt;
    }

    public void setSavesetCnt(String savesetCnt) {
        this.savesetCnt = savesetCnt;
    }

    public String getTargetDrive() {
        return this.targetDrive;
    }

    public void setTargetDrive(String targetDrive) {
        this.targetDrive = targetDrive;
    }

    public String getTargetPool() {
        return this.targetPool;
    }

    public void setTargetPool(String targetPool) {
        this.targetPool = targetPool;
    }

    public String getIName() {
        return this.iName;
    }

    public void setIName(String iName) {
        this.iName = iName;
    }

    public String getAbsoluteFlag() {
        return this.absoluteFlag;
    }

    public void setAbsoluteFlag(String absoluteFlag) {
        this.absoluteFlag = absoluteFlag;
    }

    public String getDateStart() {
        return this.dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return this.dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getCfdiType() {
        return this.cfdiType;
    }

    /**
     * Performs a substring test on cfdiType: it returns true when val occurs anywhere in the
     * stored text, and false when the stored text is null or empty. Example: with cfdiType "AB",
     * val "B" gives true and val "C" gives false. An empty val gives true for any non-empty
     * cfdiType, because indexOf("") is 0. A null val throws NullPointerException once cfdiType is
     * non-empty.
     */
    public boolean getCfdiType(String val) {
        String s = this.getCfdiType();
        // The null check matters because setCfdiType stores null as given, and indexOf on null
        // would throw.
        if (s != null && s.length() != 0) {
            if (s.indexOf(val) > -1) {
                return true;
            }
        }

        return false;
    }

    public void setCfdiType(String cfdiType) {
        this.cfdiType = cfdiType;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getListmode() {
        return this.listmode;
    }

    public void setListmode(String listmode) {
        this.listmode = listmode;
    }

    public String getVisible() {
        return this.visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getDataMover() {
        return this.dataMover;
    }

    public void setDataMover(String dataMover) {
        this.dataMover = dataMover;
    }

    public String getMigrationCmd() {
        return this.migrationCmd;
    }

    public void setMigrationCmd(String migrationCmd) {
        this.migrationCmd = migrationCmd;
    }

    public String getUserComment() {
        return this.userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    public String getOriginalId() {
        return this.originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    /**
     * Builds a one-line dump: "MigrationEvent(", then label + is + value + separator for each
     * field in declaration order, then the inherited insert, update and delete flags, then a
     * closing parenthesis. Values are appended as they are, with no quoting. With the default
     * characters the result reads MigrationEvent(<ID label>=<id>,<OBJECT
     * label>=<object>,...,<DELETE label>=false).
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("MigrationEvent(");
        sb.append(ID);
        sb.append(this.is);
        sb.append(this.getId());
        sb.append(this.separator);
        sb.append(OBJECT);
        sb.append(this.is);
        sb.append(this.getObject());
        sb.append(this.separator);
        sb.append(SCHEDULE);
        sb.append(this.is);
        sb.append(this.getSchedule());
        sb.append(this.separator);
        sb.append(PRIORITY);
        sb.append(this.is);
        sb.append(this.getPriority());
        sb.append(this.separator);
        sb.append(SUPPRESS);
        sb.append(this.is);
        sb.append(this.getSuppress());
        sb.append(this.separator);
        sb.append(OWNER);
        sb.append(this.is);
        sb.append(this.getOwner());
        sb.append(this.separator);
        sb.append(SAVESET);
        sb.append(this.is);
        sb.append(this.getSaveset());
        sb.append(this.separator);
        sb.append(GRPFLAG);
        sb.append(this.is);
        sb.append(this.getGrpflag());
        sb.append(this.separator);
        sb.append(TASK);
        sb.append(this.is);
        sb.append(this.getTask());
        sb.append(this.separator);
        sb.append(TASK_GROUP);
        sb.append(this.is);
        sb.append(this.getTaskGroup());
        sb.append(this.separator);
        sb.append(SAVESET_CNT);
        sb.append(this.is);
        sb.append(this.getSavesetCnt());
        sb.append(this.separator);
        sb.append(TARGET_DRIVE);
        sb.append(this.is);
        sb.append(this.getTargetDrive());
        sb.append(this.separator);
        sb.append(TARGET_POOL);
        sb.append(this.is);
        sb.append(this.getTargetPool());
        sb.append(this.separator);
        sb.append(I_NAME);
        sb.append(this.is);
        sb.append(this.getIName());
        sb.append(this.separator);
        sb.append(ABSOLUTE_FLAG);
        sb.append(this.is);
        sb.append(this.getAbsoluteFlag());
        sb.append(this.separator);
        sb.append(DATE_START);
        sb.append(this.is);
        sb.append(this.getDateStart());
        sb.append(this.separator);
        sb.append(DATE_END);
        sb.append(this.is);
        sb.append(this.getDateEnd());
        sb.append(this.separator);
        sb.append(CFDI_TYPE);
        sb.append(this.is);
        sb.append(this.getCfdiType());
        sb.append(this.separator);
        sb.append(STATE);
        sb.append(this.is);
        sb.append(this.getState());
        sb.append(this.separator);
        sb.append(LABEL);
        sb.append(this.is);
        sb.append(this.getLabel());
        sb.append(this.separator);
        sb.append(LISTMODE);
        sb.append(this.is);
        sb.append(this.getListmode());
        sb.append(this.separator);
        sb.append(VISIBLE);
        sb.append(this.is);
        sb.append(this.getVisible());
        sb.append(this.separator);
        sb.append(DATA_MOVER);
        sb.append(this.is);
        sb.append(this.getDataMover());
        sb.append(this.separator);
        sb.append(MIGRATION_CMD);
        sb.append(this.is);
        sb.append(this.getMigrationCmd());
        sb.append(this.separator);
        sb.append(USER_COMMENT);
        sb.append(this.is);
        sb.append(this.getUserComment());
        sb.append(this.separator);
        // No ORIGINAL_ID constant is used here. The label for the original ID is the inherited
        // ORIGINAL text followed directly by the ID label, with nothing between them.
        sb.append(ORIGINAL);
        sb.append(ID);
        sb.append(this.is);
        sb.append(this.getOriginalId());
        sb.append(this.separator);
        // INSERT, UPDATE, DELETE and their is-methods come from Markable, and their boolean
        // results print as true or false.
        sb.append(INSERT);
        sb.append(this.is);
        sb.append(this.isInsert());
        sb.append(this.separator);
        sb.append(UPDATE);
        sb.append(this.is);
        sb.append(this.isUpdate());
        sb.append(this.separator);
        sb.append(DELETE);
        sb.append(this.is);
        sb.append(this.isDelete());
        // The last pair is followed only by the closing parenthesis, with no separator before it.
        sb.append(")");
        return sb.toString();
    }

    // The given characters are kept and used by all later toString() calls.
    public String toString(char separator, char is) {
        // Example: toString(';', ':') produces MigrationEvent(<ID label>:<id>;<OBJECT
        // label>:<object>;... with ':' between each label and value and ';' between pairs.
        this.separator = separator;
        this.is = is;
        return this.toString();
    }

    /**
     * Returns a raw ArrayList of exactly three MapBasedProperty entries, in the order ID, OBJECT,
     * SCHEDULE; no other field is included. Each entry gets the label constant as its name, the
     * value the getter returns at call time, a localized description, String.class as its type,
     * and the category "Migration Event".
     */
    public ArrayList getPropertyList() {
        ArrayList result = new ArrayList();
        // Description texts are fetched from LocalStrings on every call, not cached, and each
        // property is fully built and categorized before it is added.
        String describe = LocalStrings.getString("MEDIAEVENT_DESCRIPTION_ID");
        MapBasedProperty property = new MapBasedProperty(ID, this.getId(), describe, String.class);
        property.setCategory("Migration Event");
        result.add(property);
        describe = LocalStrings.getString("MEDIAEVENT_DESCRIPTION_OBJECT");
        property = new MapBasedProperty(OBJECT, this.getObject(), describe, String.class);
        property.setCategory("Migration Event");
        result.add(property);
        describe = LocalStrings.getString("MEDIAEVENT_DESCRIPTION_SCHEDULE");
        property = new MapBasedProperty(SCHEDULE, this.getSchedule(), describe, String.class);
        property.setCategory("Migration Event");
        result.add(property);
        return result;
    }
}
