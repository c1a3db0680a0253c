/*
 * Holds the settings of one task as plain string fields, each starting empty, with getters and
 * setters that store and return values unchanged. The field keys are localized strings loaded once
 * when the class is initialized. They serve both as key names in the toString output and as
 * identifiers of the properties built by getPropertyList. toString writes the fields as key/value
 * pairs using a separator and an assignment character kept per instance, so toString(char, char)
 * changes what every later plain toString call on that object produces. The crypt key and password
 * are masked in the text form, while getPropertyList passes the crypt key through unmasked and
 * leaves the password out.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * This class represents a sesam task object.
 *
 */
public class Task
extends Markable implements Serializable
{
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized Task
	 * objects fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -8853678232308344898L;

	/** icon for cache **/
	private ImageIcon icon = null;

	/**
	 * setTask stores the string it is given without comparing its length to this value.
	 */
	public static final int MAX_TASK_LENGTH = 32;
    /**
     * Each key is looked up through LocalStrings once, when the class is initialized, so its value
     * depends on the strings available at that moment. The same value labels the pair in toString
     * and serves as the property id in getPropertyList, so changing a key string changes both.
     */
    public static final String TASK = LocalStrings.getString("TASK");
    public static final String BACKUP_TYPE = LocalStrings.getString("BACKUP_TYPE");
    public static final String CLIENT_ID = LocalStrings.getString("CLIENT_ID");
    public static final String SOURCE = LocalStrings.getString("SOURCE");
    public static final String EXCLUDE = LocalStrings.getString("EXCLUDE");
    public static final String EXCLUDE_TYPE = LocalStrings.getString("EXCLUDE_TYPE");
    public static final String COMMENT = LocalStrings.getString("COMMENT");
    public static final String RESULTS_STS = LocalStrings.getString("RESULTS_STS");
    public static final String BACKUP_CMD = LocalStrings.getString("BACKUP_CMD");
    public static final String BACKUP_OPTIONS = LocalStrings.getString("BACKUP_OPTIONS");
    public static final String RESTORE_OPTIONS = LocalStrings.getString("RESTORE_OPTIONS");
    public static final String PREPOST = LocalStrings.getString("PREPOST");
    public static final String R_PREPOST = LocalStrings.getString("R_PREPOST");
    public static final String NFS_MOUNT = LocalStrings.getString("NFS_MOUNT");
    public static final String FILESYSTEM = LocalStrings.getString("FILESYSTEM");
    public static final String COMPRESS_FLAG = LocalStrings.getString("COMPRESS_FLAG");
    public static final String SNAPSHOT_FLAGS = LocalStrings.getString("SNAPSHOT_FLAGS");
    public static final String BSR_FLAG = LocalStrings.getString("BSR_FLAG");
    public static final String CRYPT_FLAG = LocalStrings.getString("CRYPT_FLAG");
    public static final String CRYPT_KEY = LocalStrings.getString("CRYPT_KEY");
    public static final String USER_NAME = LocalStrings.getString("USER_NAME");
    public static final String PASSWORD = LocalStrings.getString("PASSWORD");
    public static final String CRYPT_SAVEKEY_FLAG = LocalStrings.getString("CRYPT_SAVEKEY_FLAG");
    public static final String SUB_TYPE = LocalStrings.getString("SUB_TYPE");
    public static final String DATA_MOVER = LocalStrings.getString("DATA_MOVER");

    /**
     * constructor
     */
    public Task()
    {
    }

    /**
     * Every field starts as the empty string rather than null, so a fresh Task returns "" from
     * each getter until a setter stores something else, including null.
     */
    private String task = "";
    private String backupType = "";
    private String clientId = "";
    private String source = "";
    private String exclude = "";
    private String excludeType = "";
    private String comment = "";
    private String resultsSts = "";
    private String backupCmd = "";
    private String backupOptions = "";
    private String restoreOptions = "";
    private String prepost = "";
    private String rPrepost = "";
    private String nfsMount = "";
    private String filesystem = "";
    private String bsrFlag = "";
    private String compressFlag = "";
    private String cryptFlag = "";
    private String cryptKey = "";
    private String userName = "";
    private String password = "";
    private String cryptSavekeyFlag = "";
	private String snapshotFlags = "";
    private String subtype = "";
    private String dataMover = "";
    /**
     * The task state has a getter and a setter but is written neither by toString nor by
     * getPropertyList.
     */
    private String taskSts = "";
    /**
     * A second task name kept beside task; toString writes it under the ORIGINAL key followed
     * directly by the TASK key, with nothing between the two.
     */
    private String originalTask = "";
    /**
     * Per-object formatting characters that toString puts between pairs and between key and value.
     * They default to comma and equals, and toString(char, char) replaces them for good. As
     * non-transient instance fields, they are serialized with the task.
     */
    private char separator = ',';
    private char is = '=';

    /**
     * @return Returns the backupCmd.
     */
    public String getBackupCmd() {
        return backupCmd;
    }
    /**
     * @param backupCmd The backupCmd to set.
     */
    public void setBackupCmd(String backupCmd) {
        // Setters store the reference as given, with no trimming, check or null guard, so passing
        // null replaces the default empty string and later shows up as "null" in toString.
        this.backupCmd = backupCmd;
    }
    /**
     * @return Returns the backupOptions.
     */
    public String getBackupOptions() {
        return backupOptions;
    }
    /**
     * @param backupOptions The backupOptions to set.
     */
    public void setBackupOptions(String backupOptions) {
        this.backupOptions = backupOptions;
    }
    /**
     * @return Returns the backupType.
     */
    public String getBackupType() {
        return backupType;
    }
    /**
     * @param backupType The backupType to set.
     */
    public void setBackupType(String backupType) {
        this.backupType = backupType;
    }
    /**
     * @return Returns the clientId.
     */
    public String getClientId() {
        return clientId;
    }
    /**
     * @param clientId The clientId to set.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
    /**
     * @return Returns the compressFlag.
     */
    public String getCompressFlag() {
        return compressFlag;
    }
    /**
     * @param compressFlag The compressFlag to set.
     */
    public void setCompressFlag(String compressFlag) {
        this.compressFlag = compressFlag;
    }
    /**
     * @return Returns the bsrFlag.
     */
    public String getBsrFlag() {
        return bsrFlag;
    }
    /**
     * @param bsrFlag The bsrFlag to set.
     */
    public void setBsrFlag(String bsrFlag) {
        this.bsrFlag = bsrFlag;
    }
    /**
     * @return Returns the cryptFlag.
     */
    public String getCryptFlag() {
        return cryptFlag;
    }
    /**
     * @param cryptFlag The cryptFlag to set.
     */
    public void setCryptFlag(String cryptFlag) {
        this.cryptFlag = cryptFlag;
    }
    /**
     * @return Returns the cryptKey.
     */
    public String getCryptKey() {
        return cryptKey;
    }
    /**
     * @param cryptKey The cryptKey to set.
     */
    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }
    /**
     * @return Returns the exclude.
     */
    public String getExclude() {
        return exclude;
    }
    /**
     * @param exclude The exclude to set.
     */
    public void setExclude(String exclude) {
        this.exclude = exclude;
    }
    /**
     * @return Returns the excludeType.
     */
    public String getExcludeType() {
        return excludeType;
    }
    /**
     * @param excludeType The excludeType to set.
     */
    public void setExcludeType(String excludeType) {
        this.excludeType = excludeType;
    }
    /**
     * @return Returns the filesystem.
     */
    public String getFilesystem() {
        return filesystem;
    }
    /**
     * @param filesystem The filesystem to set.
     */
    public void setFilesystem(String filesystem) {
        this.filesystem = filesystem;
    }

    /**
     * @return Returns the icon.
     */
    public ImageIcon getIcon() {
        // The icon is only held here as a cached object. It is not written by toString nor listed
        // by getPropertyList, and since the field is not transient it is serialized together with
        // the task.
        return icon;
    }

    /**
     * @param icon The icon to set.
     */
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    /**
     * @return Returns the comment.
     */
    public String getComment() {
        return comment;
    }
    /**
     * @param comment The comment to set.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }
    /**
     * @return Returns the nfsMount.
     */
    public String getNfsMount() {
        return nfsMount;
    }
    /**
     * @param nfsMount The nfsMount to set.
     */
    public void setNfsMount(String nfsMount) {
        this.nfsMount = nfsMount;
    }
    /**
     * @return Returns the originalTask.
     */
    public String getOriginalTask() {
        return originalTask;
    }
    /**
     * @param originalTask The originalTask to set.
     */
    public void setOriginalTask(String originalTask) {
        this.originalTask = originalTask;
    }
    /**
     * @return Returns the prepost.
     */
    public String getPrepost() {
        return prepost;
    }
    /**
     * @param prepost The prepost to set.
     */
    public void setPrepost(String prepost) {
        this.prepost = prepost;
    }
    /**
     * @return Returns the restoreOptions.
     */
    public String getRestoreOptions() {
        return restoreOptions;
    }
    /**
     * @param restoreOptions The restoreOptions to set.
     */
    public void setRestoreOptions(String restoreOptions) {
        this.restoreOptions = restoreOptions;
    }
    /**
     * @return Returns the resultsSts.
     */
    public String getResultsSts() {
        return resultsSts;
    }
    /**
     * @param resultsSts The resultsSts to set.
     */
    public void setResultsSts(String resultsSts) {
        this.resultsSts = resultsSts;
    }
    /**
     * @return Returns the r_Prepost.
     */
    public String getRPrepost() {
        return rPrepost;
    }
    /**
     * @param prepost The r_Prepost to set.
     */
    public void setRPrepost(String prepost) {
        // The parameter is named prepost but it sets rPrepost; the prepost field is set only
        // through setPrepost.
        rPrepost = prepost;
    }
    /**
     * @return Returns the source.
     */
    public String getSource() {
        return source;
    }
    /**
     * @param source The source to set.
     */
    public void setSource(String source) {
        this.source = source;
    }
    /**
     * @return Returns the task.
     */
    public String getTask() {
        return task;
    }
    /**
     * @param task The task to set.
     */
    public void setTask(String task) {
        this.task = task;
    }
    /**
     * @return Returns the userName.
     */
    public String getUserName() {
        return userName;
    }
    /**
     * @param userName The userName to set.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return Returns the Password.
     */
    public String getPassword() {
        return password;
    }
    /**
     * @param password The password to set.
     */
    public void setPassword(String password) {
        this.password = password;
    }
    /**
    * @param cryptSavekeyFlag  The cryptSavekeyFlag to set.
    */
   public void setCryptSavekeyFlag(String cryptSavekeyFlag)
   {
       this.cryptSavekeyFlag = cryptSavekeyFlag;
   }

   /**
    * @return Returns the cryptSavekeyFlag.
    */
   public String getCryptSavekeyFlag()
   {
       return cryptSavekeyFlag;
   }

	/**
	 * @param snapshotFlag the snapshotFlag to set
	 */
	public void setSnapshotFlags(String snapshotFlag) {
		this.snapshotFlags = snapshotFlag;
	}

	/**
	 * @return the snapshotFlag
	 */
	public String getSnapshotFlags() {
		return snapshotFlags;
	}

	/**
     * @return the subtype
     */
    public String getSubtype() {
        return subtype;
    }
    /**
     * @param subtype the subtype to set
     */
    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * @return the dataMover
     */
    public String getDataMover() {
        return dataMover;
    }
    /**
     * @param dataMover the dataMover to set
     */
    public void setDataMover(String dataMover) {
        this.dataMover = dataMover;
    }

    /**
     * @return the task state (column task_sts), as the server's TasksHandler reads it
     */
    public String getTaskSts() {
        return taskSts;
    }

    public void setTaskSts(String taskSts) {
        this.taskSts = taskSts;
    }
    /**
     * format this task to string
     */
    @Override
	public String toString()
    {
        // Builds a single line "Task(key=value,...)" in a fixed field order, with the delete mark
        // last. Snapshot flags, data mover and task state are not written. With the default
        // characters and a task named daily, if TASK resolves to "task" the output starts
        // "Task(task=daily,".
        StringBuffer sb = new StringBuffer();
        sb.append("Task(");
        sb.append(TASK);
        sb.append(is);
        sb.append(getTask());
        sb.append(separator);
        sb.append(BACKUP_TYPE);
        sb.append(is);
        sb.append(getBackupType());
        sb.append(separator);
        sb.append(CLIENT_ID);
        sb.append(is);
        sb.append(getClientId());
        sb.append(separator);
        sb.append(SOURCE);
        sb.append(is);
        sb.append(getSource());
        sb.append(separator);
        sb.append(EXCLUDE);
        sb.append(is);
        sb.append(getExclude());
        sb.append(separator);
        sb.append(EXCLUDE_TYPE);
        sb.append(is);
        sb.append(getExcludeType());
        sb.append(separator);
        sb.append(COMMENT);
        sb.append(is);
        sb.append(getComment());
        sb.append(separator);
        sb.append(RESULTS_STS);
        sb.append(is);
        sb.append(getResultsSts());
        sb.append(separator);
        sb.append(BACKUP_CMD);
        sb.append(is);
        sb.append(getBackupCmd());
        sb.append(separator);
        sb.append(BACKUP_OPTIONS);
        sb.append(is);
        sb.append(getBackupOptions());
        sb.append(separator);
        sb.append(RESTORE_OPTIONS);
        sb.append(is);
        sb.append(getRestoreOptions());
        sb.append(separator);
        sb.append(PREPOST);
        sb.append(is);
        sb.append(getPrepost());
        sb.append(separator);
        sb.append(R_PREPOST);
        sb.append(is);
        sb.append(getRPrepost());
        sb.append(separator);
        sb.append(NFS_MOUNT);
        sb.append(is);
        sb.append(getNfsMount());
        sb.append(separator);
        sb.append(FILESYSTEM);
        sb.append(is);
        sb.append(getFilesystem());
        sb.append(separator);
        sb.append(BSR_FLAG);
        sb.append(is);
        sb.append(getBsrFlag());
        sb.append(separator);
        sb.append(COMPRESS_FLAG);
        sb.append(is);
        sb.append(getCompressFlag());
        sb.append(separator);
        sb.append(CRYPT_FLAG);
        sb.append(is);
        sb.append(getCryptFlag());
        sb.append(separator);
        sb.append(CRYPT_KEY);
        sb.append(is);
        // A null or empty key is printed as it is: null appears as the text "null" and empty adds
        // nothing. Any other value is replaced by five asterisks, so the text shows whether a key
        // is set without showing it. For example, "" gives "=," after the key name, while "secret"
        // gives "=*****,".
        sb.append(getCryptKey() == null || getCryptKey().isEmpty() ? getCryptKey() : "*****");
        sb.append(separator);
        sb.append(USER_NAME);
        sb.append(is);
        sb.append(getUserName());
        sb.append(separator);
        sb.append(PASSWORD);
        sb.append(is);
        // Same masking as the crypt key: only an unset password is printed as it is, and any set
        // password shows as "*****".
        sb.append(getPassword() == null || getPassword().isEmpty() ? getPassword() : "*****");
        sb.append(separator);
        sb.append(SUB_TYPE);
        sb.append(is);
        sb.append(getSubtype());
        sb.append(separator);
        // ORIGINAL is not declared in this class and comes from the supertype chain; it is
        // concatenated with TASK to form the key of the original task name.
        sb.append(ORIGINAL);
        sb.append(TASK);
        sb.append(is);
        sb.append(getOriginalTask());
        sb.append(separator);
        // The insert, update and delete marks come from the inherited isInsert, isUpdate and
        // isDelete, and StringBuffer appends their values in text form.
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

        // No separator precedes the closing parenthesis, so the pair list has no trailing
        // separator.
        sb.append(")");
        return sb.toString();
    }

    /**
     * format this task to string with the given separator and assignment characters
     */
    public String toString(char separator, char is)
    {
        // The two characters are stored in the instance before formatting, so they stay in effect
        // for every later toString() on this object, not just for this call. Calling toString(',',
        // '=') restores the defaults.
        this.separator = separator;
        this.is = is;
        return toString();
    }

	/**
	 * Builds a new list with one MapBasedProperty per listed field, taking each value from its
	 * getter at call time. A later setter call replaces the Task field but not the string already
	 * handed to a property, so the list must be rebuilt to reflect changes.
	 */
	public ArrayList getPropertyList(){
        // The list is typed, but the method returns a raw ArrayList, so callers need a cast to
        // read MapBasedProperty elements without an unchecked warning.
        ArrayList<MapBasedProperty> result = new ArrayList<MapBasedProperty>();
        MapBasedProperty property;
        String description;
        String label;

        description = LocalStrings.getString("TASK_DESCRIPTION_TASK");
        label = LocalStrings.getString("TASK_LABEL_TASK");
        // Every entry follows this pattern: the description and label are looked up under key
        // names built from the field name, and an empty label falls back to the field's key
        // constant. That constant is also passed as the id, the value is the current getter result
        // and the type is String.class. label.isEmpty() needs getString to return a non-null
        // string here.
        property = new MapBasedProperty(label.isEmpty()?TASK:label,getTask(),TASK,description,String.class);
        // The category groups entries: the crypt flag, crypt key and crypt savekey flag use
        // PROPERTY_CATEGORY_TASK_CRYPT, and every other entry uses PROPERTY_CATEGORY_TASK.
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_BACKUP_TYPE");
        label = LocalStrings.getString("TASK_LABEL_BACKUP_TYPE");
        property = new MapBasedProperty(label.isEmpty()?BACKUP_TYPE:label,getBackupType(),BACKUP_TYPE,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_CLIENT_ID");
        label = LocalStrings.getString("TASK_LABEL_CLIENT_ID");
        property = new MapBasedProperty(label.isEmpty()?CLIENT_ID:label,getClientId(),CLIENT_ID,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_SOURCE");
        label = LocalStrings.getString("TASK_LABEL_SOURCE");
        property = new MapBasedProperty(label.isEmpty()?SOURCE:label,getSource(),SOURCE,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_EXCLUDE");
        label = LocalStrings.getString("TASK_LABEL_EXCLUDE");
        property = new MapBasedProperty(label.isEmpty()?EXCLUDE:label,getExclude(),EXCLUDE,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_EXCLUDE_TYPE");
        label = LocalStrings.getString("TASK_LABEL_EXCLUDE_TYPE");
        property = new MapBasedProperty(label.isEmpty()?EXCLUDE_TYPE:label,getExcludeType(),EXCLUDE_TYPE,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_COMMENT");
        label = LocalStrings.getString("TASK_LABEL_COMMENT");
        property = new MapBasedProperty(label.isEmpty()?COMMENT:label,getComment(),COMMENT,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_RESULTS_STS");
        label = LocalStrings.getString("TASK_LABEL_RESULTS_STS");
        property = new MapBasedProperty(label.isEmpty()?RESULTS_STS:label,getResultsSts(),RESULTS_STS,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_BACKUP_CMD");
        label = LocalStrings.getString("TASK_LABEL_BACKUP_CMD");
        property = new MapBasedProperty(label.isEmpty()?BACKUP_CMD:label,getBackupCmd(),BACKUP_CMD,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_BACKUP_OPTIONS");
        label = LocalStrings.getString("TASK_LABEL_BACKUP_OPTIONS");
        property = new MapBasedProperty(label.isEmpty()?BACKUP_OPTIONS:label,getBackupOptions(),BACKUP_OPTIONS,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_RESTORE_OPTIONS");
        label = LocalStrings.getString("TASK_LABEL_RESTORE_OPTIONS");
        property = new MapBasedProperty(label.isEmpty()?RESTORE_OPTIONS:label,getRestoreOptions(),RESTORE_OPTIONS,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_PREPOST");
        label = LocalStrings.getString("TASK_LABEL_PREPOST");
        property = new MapBasedProperty(label.isEmpty()?PREPOST:label,getPrepost(),PREPOST,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_R_PREPOST");
        label = LocalStrings.getString("TASK_LABEL_R_PREPOST");
        property = new MapBasedProperty(label.isEmpty()?R_PREPOST:label,getRPrepost(),R_PREPOST,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_NFS_MOUNT");
        label = LocalStrings.getString("TASK_LABEL_NFS_MOUNT");
        property = new MapBasedProperty(label.isEmpty()?NFS_MOUNT:label,getNfsMount(),NFS_MOUNT,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_FILESYSTEM");
        label = LocalStrings.getString("TASK_LABEL_FILESYSTEM");
        property = new MapBasedProperty(label.isEmpty()?FILESYSTEM:label,getFilesystem(),FILESYSTEM,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_BSR_FLAG");
        label = LocalStrings.getString("TASK_LABEL_BSR_FLAG");
        property = new MapBasedProperty(label.isEmpty()?BSR_FLAG:label,getBsrFlag(),BSR_FLAG,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

		// The snapshot flags entry sits between the bsr flag and the compress flag, so its
		// position comes from the order of the add calls here, not from the order of the field
		// declarations.
		description = LocalStrings.getString("TASK_DESCRIPTION_SNAPSHOT_FLAGS");
		label = LocalStrings.getString("TASK_LABEL_SNAPSHOT_FLAGS");
		property = new MapBasedProperty(label.isEmpty()?SNAPSHOT_FLAGS:label,getSnapshotFlags(),SNAPSHOT_FLAGS,description,String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
		result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_COMPRESS_FLAG");
        label = LocalStrings.getString("TASK_LABEL_COMPRESS_FLAG");
        property = new MapBasedProperty(label.isEmpty()?COMPRESS_FLAG:label,getCompressFlag(),COMPRESS_FLAG,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_CRYPT_FLAG");
        label = LocalStrings.getString("TASK_LABEL_CRYPT_FLAG");
        property = new MapBasedProperty(label.isEmpty()?CRYPT_FLAG:label,getCryptFlag(),CRYPT_FLAG,description,String.class);
        // First of the three entries placed in the crypt category; the next one, the crypt key, is
        // also in it, and the user name between them and the savekey flag goes back to the task
        // category.
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK_CRYPT"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_CRYPT_KEY");
        label = LocalStrings.getString("TASK_LABEL_CRYPT_KEY");
        // Unlike toString, this hands over the crypt key value unmasked.
        property = new MapBasedProperty(label.isEmpty()?CRYPT_KEY:label,getCryptKey(),CRYPT_KEY,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK_CRYPT"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_USER_NAME");
        label = LocalStrings.getString("TASK_LABEL_USER_NAME");
        // The password has no entry in this list, so the user name is followed directly by the
        // crypt savekey flag.
        property = new MapBasedProperty(label.isEmpty()?USER_NAME:label,getUserName(),USER_NAME,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        description = LocalStrings.getString("TASK_DESCRIPTION_CRYPT_SAVEKEY_FLAG");
        label = LocalStrings.getString("TASK_LABEL_CRYPT_SAVEKEY_FLAG");
        property = new MapBasedProperty(label.isEmpty()?CRYPT_SAVEKEY_FLAG:label,getCryptSavekeyFlag(),CRYPT_SAVEKEY_FLAG,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK_CRYPT"));
        result.add(property);

        // The data mover entry comes last; like the others, its key constant serves as fallback
        // label and as id.
        description = LocalStrings.getString("TASK_DESCRIPTION_DATA_MOVER");
        label = LocalStrings.getString("TASK_LABEL_DATA_MOVER");
        property = new MapBasedProperty(label.isEmpty()?DATA_MOVER:label,getDataMover(),DATA_MOVER,description,String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TASK"));
        result.add(property);

        // The list holds 23 entries in the order added above, for the same fields on every call,
        // whatever their values, including empty ones.
        return result;
    }

}
