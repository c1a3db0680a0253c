/*
 * Holds one migration task as a set of string fields for the GUI, plus an optional icon and the
 * insert, update and delete marks it inherits from Markable. A task can be built empty, from a
 * name alone, or as a field-by-field copy of another task. The getters feed two read-only views:
 * toString, which writes every field as label/value pairs, and getPropertyList, which wraps each
 * shown field in a MapBasedProperty with a description and a category for a property editor.
 * Labels for both come from the localized constants below. toString(char, char) changes the
 * separator characters that later toString calls use.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * This class represents a GUI version of a migration task.
 */
public class MigrationTask extends Markable implements Serializable {
    /**
     * Fixed so that serialized tasks still match this class after recompiles that leave the field
     * layout alone.
     */
    private static final long serialVersionUID = 7169593538728447696L;

    /**
     * The icon appears in neither toString nor getPropertyList, and the copy constructor does not
     * carry it over.
     */
    private ImageIcon icon = null;
    /**
     * Each label is looked up once, when the class is initialized, so the language in force then
     * stays for the rest of the run. The labels are both the keys in toString output and the
     * property names in getPropertyList.
     */
    public static final String NAME = LocalStrings.getString("NAME");
    public static final String SOURCE_POOL =  LocalStrings.getString("SOURCE_POOL"); 
    public static final String TARGET_POOL =  LocalStrings.getString("TARGET_POOL");
    public static final String SOURCE_DRIVE =  LocalStrings.getString("SOURCE_DRIVE"); 
    public static final String TARGET_DRIVE =  LocalStrings.getString("TARGET_DRIVE");
    public static final String SESAM_DATE =  LocalStrings.getString("SESAM_DATE");
    public static final String SAVESET_CNT =  LocalStrings.getString("SAVESET_CNT");
    public static final String DATE_START =  LocalStrings.getString("DATE_START");
    public static final String DATE_END =  LocalStrings.getString("DATE_END");
    public static final String ABSOLUTE_FLAG =  LocalStrings.getString("ABSOLUTE_FLAG");
    public static final String SAVESET =  LocalStrings.getString("SAVESET");
    public static final String GRPFLAG =  LocalStrings.getString("GRPFLAG");
    public static final String TASK =  LocalStrings.getString("TASK");
    public static final String TASK_GROUP =  LocalStrings.getString("TASK_GROUP");
    public static final String BACKUP_STATE =  LocalStrings.getString("BACKUP_STATE");
    public static final String CFDI_TYPE =  LocalStrings.getString("CFDI_TYPE");
    public static final String LABEL =  LocalStrings.getString("LABEL");
    public static final String GENMODE =  LocalStrings.getString("GENMODE");
    public static final String ORIGINAL =  LocalStrings.getString("ORIGINAL");
    public static final String CLIENT =  LocalStrings.getString("CLIENT");
    public static final String I_NAME =  LocalStrings.getString("I_NAME");
    public static final String FILTER =  LocalStrings.getString("FILTER");
    public static final String MAKE_STAMP =  LocalStrings.getString("MAKE_STAMP");
    public static final String EOL =  LocalStrings.getString("EOL");
    public static final String MIGRATION_CMD = LocalStrings.getString("MIGRATION_CMD"); 
    public static final String OPTIONS =  LocalStrings.getString("OPTIONS");
    public static final String USER_COMMENT =  LocalStrings.getString("USER_COMMENT");
    
    /**
     * Every field starts as an empty string, so a new task prints empty values rather than "null".
     * The setters store null as given, and StringBuffer.append would then write the text "null".
     */
    private String name = "";
    private String sourcePool = "";
    private String targetPool = "";
    private String sourceDrive = "";
    private String targetDrive = "";
    private String sesamDate = "";
    private String savesetCnt = "";
    private String dateStart = "";
    private String dateEnd = "";
    private String absoluteFlag = "";
    private String saveset = "";
    private String grpflag = "";
    private String task = "";
    private String taskGroup = "";
    private String backupState = "";
    private String cfdiType = "";
    private String label = "";
    private String genmode = "";
    private String original = "";
    private String client = "";
    private String iName = "";
    private String filter = "";
    private String makeStamp = "";
    private String eol = "";
    private String migrationCmd = "";
    private String options = "";
    private String userComment = "";
    /**
     * originalName is written by toString but has no entry in getPropertyList.
     */
    private String originalName = "";

    /**
     * These two are instance fields, not constants. toString(char, char) overwrites them and they
     * are serialized with the task, so a changed separator stays for every later plain toString
     * call.
     */
    private char separator = ',';
    private char is = '=';

    /**
     * Leaves every field at its empty-string default.
     */
    public MigrationTask() {
    }

    /**
     * Sets only the name. The other fields stay empty.
     */
    public MigrationTask(String name) {
        setName(name);
    }

    /**
     * Copies all 28 string fields through the getters and setters, in declaration order. It does
     * not copy the icon, the separator characters or the Markable marks, so the new task starts
     * with default values for those. Strings are shared, not cloned.
     */
    public MigrationTask(MigrationTask task) {
        setName(task.getName());
        setSourcePool(task.getSourcePool());
        setTargetPool(task.getTargetPool());
        setSourceDrive(task.getSourceDrive());
        setTargetDrive(task.getTargetDrive());
        setSesamDate(task.getSesamDate());
        setSavesetCnt(task.getSavesetCnt());
        setDateStart(task.getDateStart());
        setDateEnd(task.getDateEnd());
        setAbsoluteFlag(task.getAbsoluteFlag());
        setSaveset(task.getSaveset());
        setGrpflag(task.getGrpflag());
        setTask(task.getTask());
        setTaskGroup(task.getTaskGroup());
        setBackupState(task.getBackupState());
        setCfdiType(task.getCfdiType());
        setLabel(task.getLabel());
        setGenmode(task.getGenmode());
        setOriginal(task.getOriginal());
        setClient(task.getClient());
        setIName(task.getIName());
        setFilter(task.getFilter());
        setMakeStamp(task.getMakeStamp());
        setEol(task.getEol());
        setMigrationCmd(task.getMigrationCmd());
        setOptions(task.getOptions());
        setUserComment(task.getUserComment());
        setOriginalName(task.getOriginalName());
    }

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

    public String getName() {
        return name;
    }

    public void setName(String migrationTask) {
        this.name = migrationTask;
    }

    public String getSourcePool() {
        return sourcePool;
    }

    public void setSourcePool(String sourcePool) {
        this.sourcePool = sourcePool;
    }

    public String getTargetPool() {
        return targetPool;
    }

    public void setTargetPool(String targetPool) {
        this.targetPool = targetPool;
    }

    public String getSourceDrive() {
        return sourceDrive;
    }

    public void setSourceDrive(String sourceDrive) {
        this.sourceDrive = sourceDrive;
    }

    public String getTargetDrive() {
        return targetDrive;
    }

    public void setTargetDrive(String targetdrive) {
        this.targetDrive = targetdrive;
    }

    public String getSesamDate() {
        return sesamDate;
    }

    public void setSesamDate(String sesamdate) {
        this.sesamDate = sesamdate;
    }

    public String getSavesetCnt() {
        return savesetCnt;
    }

    public void setSavesetCnt(String savesetcnt) {
        this.savesetCnt = savesetcnt;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getAbsoluteFlag() {
        return absoluteFlag;
    }

    public void setAbsoluteFlag(String absoluteFlag) {
        this.absoluteFlag = absoluteFlag;
    }

    public String getSaveset() {
        return saveset;
    }

    public void setSaveset(String saveset) {
        this.saveset = saveset;
    }

    public String getGrpflag() {
        return grpflag;
    }

    public void setGrpflag(String grpflag) {
        this.grpflag = grpflag;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getTaskGroup() {
        return taskGroup;
    }

    public void setTaskGroup(String taskGroup) {
        this.taskGroup = taskGroup;
    }

    public String getBackupState() {
        return backupState;
    }

    public void setBackupState(String backupstate) {
        this.backupState = backupstate;
    }

    public String getCfdiType() {
        return cfdiType;
    }
    
    /**
     * Answers whether val occurs anywhere inside the stored type string, as a substring test
     * rather than an equality test.
     */
    public boolean getCfdiType(String val) {
        String s = getCfdiType();
        // A null or empty stored type gives false for any val, even an empty one.
        if (s == null || s.length() == 0) {
            return false;
        }
        // indexOf returns -1 when val is absent. For a type of "ABC", val "B" gives 1, so the
        // result is true, and val "X" gives -1, so it is false. An empty val matches any non-empty
        // type.
        if (s.indexOf(val) > -1 ) {
            return true;
        } else {
            return false;
        }
    }

    public void setCfdiType(String cfdiType) {
        this.cfdiType = cfdiType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getGenmode() {
        return genmode;
    }

    public void setGenmode(String genmode) {
        this.genmode = genmode;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getIName() {
        return iName;
    }

    public void setIName(String iName) {
        this.iName = iName;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getMakeStamp() {
        return makeStamp;
    }

    public void setMakeStamp(String makeStamp) {
        this.makeStamp = makeStamp;
    }

    public String getEol() {
        return eol;
    }

    public void setEol(String eol) {
        this.eol = eol;
    }

    public String getMigrationCmd() {
        return migrationCmd;
    }

    public void setMigrationCmd(String migrationCmd) {
        this.migrationCmd = migrationCmd;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    @Override
    public String toString() {
        // Builds "MigrationTask(" followed by label, the 'is' character and value for each field.
        // A separator follows each pair except the last, and ")" closes the text. With the default
        // characters the text starts as the NAME label, '=', the name and ','.
        StringBuffer sb = new StringBuffer();
        sb.append("MigrationTask(");
        // The order of pairs here follows the field declarations and matches getPropertyList,
        // which keeps the two views easy to compare.
        sb.append(NAME);
        sb.append(is);
        sb.append(getName());
        sb.append(separator);
        sb.append(SOURCE_POOL);
        sb.append(is);
        sb.append(getSourcePool());
        sb.append(separator);
        sb.append(TARGET_POOL);
        sb.append(is);
        sb.append(getTargetPool());
        sb.append(separator);
        sb.append(SOURCE_DRIVE);
        sb.append(is);
        sb.append(getSourceDrive());
        sb.append(separator);
        sb.append(TARGET_DRIVE);
        sb.append(is);
        sb.append(getTargetDrive());
        sb.append(separator);
        sb.append(SESAM_DATE);
        sb.append(is);
        sb.append(getSesamDate());
        sb.append(separator);
        sb.append(SAVESET_CNT);
        sb.append(is);
        sb.append(getSavesetCnt());
        sb.append(separator);
        sb.append(DATE_START);
        sb.append(is);
        sb.append(getDateStart());
        sb.append(separator);
        sb.append(DATE_END);
        sb.append(is);
        sb.append(getDateEnd());
        sb.append(separator);
        sb.append(ABSOLUTE_FLAG);
        sb.append(is);
        sb.append(getAbsoluteFlag());
        sb.append(separator);
        sb.append(SAVESET);
        sb.append(is);
        sb.append(getSaveset());
        sb.append(separator);
        sb.append(GRPFLAG);
        sb.append(is);
        sb.append(getGrpflag());
        sb.append(separator);
        sb.append(TASK);
        sb.append(is);
        sb.append(getTask());
        sb.append(separator);
        sb.append(TASK_GROUP);
        sb.append(is);
        sb.append(getTaskGroup());
        sb.append(separator);
        sb.append(BACKUP_STATE);
        sb.append(is);
        sb.append(getBackupState());
        sb.append(separator);        
        sb.append(CFDI_TYPE);
        sb.append(is);
        sb.append(getCfdiType());
        sb.append(separator);
        sb.append(LABEL);
        sb.append(is);
        sb.append(getLabel());
        sb.append(separator);
        sb.append(GENMODE);
        sb.append(is);
        sb.append(getGenmode());
        sb.append(separator);
        sb.append(ORIGINAL);
        sb.append(is);
        sb.append(getOriginal());
        sb.append(separator);
        sb.append(CLIENT);
        sb.append(is);
        sb.append(getClient());
        sb.append(separator);
        sb.append(I_NAME);
        sb.append(is);
        sb.append(getIName());
        sb.append(separator);
        sb.append(FILTER);
        sb.append(is);
        sb.append(getFilter());
        sb.append(separator);
        sb.append(MAKE_STAMP);
        sb.append(is);
        sb.append(getMakeStamp());
        sb.append(separator);
        sb.append(EOL);
        sb.append(is);
        sb.append(getEol());
        sb.append(separator);
        sb.append(MIGRATION_CMD);
        sb.append(is);
        sb.append(getMigrationCmd());
        sb.append(separator);
        sb.append(OPTIONS);
        sb.append(is);
        sb.append(getOptions());
        sb.append(separator);
        sb.append(USER_COMMENT);
        sb.append(is);
        sb.append(getUserComment());
        sb.append(separator);
        // ORIGINAL and NAME are appended back to back with no separator between them, so this
        // label is the two localized strings joined together.
        sb.append(ORIGINAL);
        sb.append(NAME);
        sb.append(is);
        sb.append(getOriginalName());
        sb.append(separator);
        // INSERT, UPDATE and DELETE, together with the is-methods, are not declared in this class
        // and come from Markable. The booleans are appended as "true" or "false".
        sb.append(INSERT);
        sb.append(is);
        sb.append(isInsert());
        sb.append(separator);
        sb.append(UPDATE);
        sb.append(is);
        sb.append(isUpdate());
        sb.append(separator);
        sb.append(DELETE);
        sb.append(is);
        sb.append(isDelete());
        // No separator comes before the closing parenthesis, so the last pair ends directly in
        // ")".
        sb.append(")");
        return sb.toString();
    }

    /**
     * Stores both characters in the instance before formatting. Calling toString(';', ':')
     * therefore makes every later toString() use ';' and ':' as well, until this method is called
     * again.
     */
    public String toString(char separator, char is) {
        this.separator = separator;
        this.is = is;
        return toString();
    }

    /**
     * Returns a raw ArrayList of 27 MapBasedProperty entries, one for each string field except
     * originalName, in the same order as toString. Each value is read through its getter when this
     * method runs.
     */
    public ArrayList getPropertyList() {
        ArrayList<MapBasedProperty> result = new ArrayList<MapBasedProperty>();

        // Each block follows the same pattern: fetch the localized description for the field,
        // create a String-typed property from label, current value and description, set a
        // category, then append it.
        String describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_NAME");
        MapBasedProperty property = new MapBasedProperty(NAME, getName(), describe, String.class);
        // The category names are plain literals and are not localized: MigrationTask, Pool, Drive,
        // Date or Saveset. Entries with the same category are not next to each other in the list.
        property.setCategory("MigrationTask");
        result.add(property);

        // Source and target pool share the "Pool" category, and the two drives share "Drive".
        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_SOURCE_POOL");
        property = new MapBasedProperty(SOURCE_POOL, getSourcePool(), describe, String.class);
        property.setCategory("Pool");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_TARGET_POOL");
        property = new MapBasedProperty(TARGET_POOL, getTargetPool(), describe, String.class);
        property.setCategory("Pool");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_SOURCE_DRIVE");
        property = new MapBasedProperty(SOURCE_DRIVE, getSourceDrive(), describe, String.class);
        property.setCategory("Drive");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_TARGET_DRIVE");
        property = new MapBasedProperty(TARGET_DRIVE, getTargetDrive(), describe, String.class);
        property.setCategory("Drive");
        result.add(property);

        // sesamDate, dateStart and dateEnd share "Date", while savesetCnt sits between them in the
        // "Saveset" category together with saveset.
        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_SESAM_DATE");
        property = new MapBasedProperty(SESAM_DATE, getSesamDate(), describe, String.class);
        property.setCategory("Date");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_SAVESET_CNT");
        property = new MapBasedProperty(SAVESET_CNT, getSavesetCnt(), describe, String.class);
        property.setCategory("Saveset");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_DATE_START");
        property = new MapBasedProperty(DATE_START, getDateStart(), describe, String.class);
        property.setCategory("Date");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_DATE_END");
        property = new MapBasedProperty(DATE_END, getDateEnd(), describe, String.class);
        property.setCategory("Date");
        result.add(property);

        // The flag, task, state, command and comment fields that follow all fall into the general
        // "MigrationTask" category.
        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_ABSOLUTE_FLAG");
        property = new MapBasedProperty(ABSOLUTE_FLAG, getAbsoluteFlag(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_SAVESET");
        property = new MapBasedProperty(SAVESET, getSaveset(), describe, String.class);
        property.setCategory("Saveset");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_GRPFLAG");
        property = new MapBasedProperty(GRPFLAG, getGrpflag(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_TASK");
        property = new MapBasedProperty(TASK, getTask(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_TASK_GROUP");
        property = new MapBasedProperty(TASK_GROUP, getTaskGroup(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_BACKUP_STATE");
        property = new MapBasedProperty(BACKUP_STATE, getBackupState(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_CFDI_TYPE");
        property = new MapBasedProperty(CFDI_TYPE, getCfdiType(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_LABEL");
        property = new MapBasedProperty(LABEL, getLabel(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_GENMODE");
        property = new MapBasedProperty(GENMODE, getGenmode(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_ORIGINAL");
        property = new MapBasedProperty(ORIGINAL, getOriginal(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_CLIENT");
        property = new MapBasedProperty(CLIENT, getClient(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_I_NAME");
        property = new MapBasedProperty(I_NAME, getIName(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_FILTER");
        property = new MapBasedProperty(FILTER, getFilter(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_MAKE_STAMP");
        property = new MapBasedProperty(MAKE_STAMP, getMakeStamp(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_EOL");
        property = new MapBasedProperty(EOL, getEol(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_MIGRATION_CMD");
        property = new MapBasedProperty(MIGRATION_CMD, getMigrationCmd(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_OPTIONS");
        property = new MapBasedProperty(OPTIONS, getOptions(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        // This is the last entry. originalName and the Markable marks are left out, so the editor
        // shows only the fields a user can see.
        describe = LocalStrings.getString("MIGRATIONTASK_DESCRIPTION_USER_COMMENT");
        property = new MapBasedProperty(USER_COMMENT, getUserComment(), describe, String.class);
        property.setCategory("MigrationTask");
        result.add(property);

        // A new list is built on every call, so changes to it do not touch the task.
        return result;
    }

}
