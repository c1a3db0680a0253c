/*
 * Carries the settings of one backup task as a serializable bean, with OVal constraints for
 * validation and jjschema @Attributes that describe each field for a generated schema. It is
 * filled in one of two ways: the one-argument constructor copies matching properties from a Tasks
 * object, or callers use the setters directly. Every String setter trims its input, so stored text
 * has no leading or trailing blanks whichever way it arrives. The two PrePost fields and the
 * Boolean flags start with defaults, which a copy or setter may replace, including with null.
 * toString lists the fields it names and masks the encryption key and password.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.BsrFlagType;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.sesam.model.type.GranularityType;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.TaskSts;
import de.dorrora.sesam.model.type.TasksSnapshotFlags;
import de.dorrora.sesam.model.type.TasksSubType;

import java.io.Serializable;
import java.util.UUID;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotEmpty;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Description of Tasks. <br>These fields are optional: resultsSts backupCmd backupOptions restoreOptions prepost rPrepost nfsMount multiSource multiSourceType
 * filesystem bsrFlag compressFlag cryptFlag cryptKey cryptSavekeyFlag snapshotFlags dataMover userName password<br>
 */
public class TaskDto implements Serializable {
	/**
	 * Fixed stream identifier; changing it makes instances serialized before the change unreadable
	 * by this class.
	 */
	private static final long serialVersionUID = -6350710901497433241L;

	
	/**
	 * The 50-character limit applies to the stored value, which setName has already trimmed; a
	 * name from generateTaskName is 36 characters and fits.
	 */
	@NotNull
	@Attributes(required = true, description = "The name of the task")
	@Length(max = 50)
	private String name;

	/**
	 * setType stores the value exactly as passed, with no conversion or defaulting.
	 */
	@NotNull
	@NotEmpty
	@Attributes(description = "The backup type of the task")
	private TaskTypes type;
	
	@Attributes(description = "The backup subtype of the task")
	private TasksSubType subType;

	/**
	 * Trimming removes only the outer ends of the list, so " /a, /b " is stored as "/a, /b" and
	 * the blank after the comma stays.
	 */
	@Length(max = 1024)
	@NotNull
	@NotEmpty
	@Attributes(description = "A comma separated list of paths or files to be saved. A special case is the entry 'all' to backup everything on a client: Another"
			+ " special case is backup of a mail node, e.g. mail:host=mailhost.example:mn=mailhost.example:instance=mailhost")
	private String source;

	/**
	 * The doubled backslashes are Java string escapes, so the schema text reads
	 * C:/\$Recycle\.Bin/$.
	 */
	@Length(max = 1024)
	@Attributes(description = "A comma separated list of paths or files to be excluded. It may also contain regular expressions, for example C:/\\$Recycle\\.Bin/$"
			+ " or pattern matching expressions")
	private String exclude;

	@Length(max = 16)
	@Attributes(description = "Controls the interpretation of the content of field exclude")
	private ExcludeType excludeType;

	@Length(max = 255)
	@Attributes(description = "A user defined string as a comment")
	private String usercomment;
	
	@Attributes(description = "Several letters for one state, look at StateString.java")
	private StateType resultsSts;
	
	@Attributes(description = "Set to 'F', after VM task run 'reset CBT'")
	private TaskSts taskSts;
	
	@Length(max = 64)
	@Attributes(description = "Reserved for use by the sesam core components")
	private String backupCmd;

	@Length(max = 255)
	@Attributes(description = "A list of commands which are passed on to the sesam backup program")
	private String backupOptions;

	@Length(max = 255)
	@Attributes(description = "A list of commands which are passed on to the sesam restore program")
	private String restoreOptions;


	/**
	 * Copies each property whose name is readable on the Tasks object and writable here, through
	 * this class's setters, so copied strings are trimmed the same way as direct calls.
	 * PropertyUtils does not convert types, so a property with a matching name must also have a
	 * matching type.
	 */
	public TaskDto(Tasks task) {
		
		try {
			// Field initializers, including the prepost defaults declared further down, have
			// already run at this point, so copied values overwrite them.
			PropertyUtils.copyProperties(this, task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Leaves all fields at their initializer values: null, except prepost, rPrepost and the four
	 * Boolean flags.
	 */
	public TaskDto() {
		
	}


	/**
	 * Each DTO builds its own PrePost from the same code string, so changing one task's object
	 * never affects another task.
	 */
	@Attributes(description = "A data structure that defines the pre-post-treatment of a backup task")
	private PrePost prepost = new PrePost("nnnn");

	@Attributes(description = "A data structure that defines the pre-post-treatment of a restore task")
	private PrePost rPrepost = new PrePost("nnnn");

	/**
	 * A boxed Boolean that starts as false; setNfsMount also accepts null, so readers must handle
	 * null as well as true and false.
	 */
	@Attributes(description = "Switch for option 'Save data mounted by NFS'")
	private Boolean nfsMount = false;

	@Length(max = 2)
	@Attributes(description = "Reserved for further use")
	private String multiSource;

	@Length(max = 512)
	@Attributes(description = "Reserved for further use")
	private String multiSourceType;

	/**
	 * Same pattern as nfsMount: false by default, and null is possible once a setter or copy
	 * supplies it.
	 */
	@Attributes(description = "Switch to ignore filesystem limits, descend directories on other file systems")
	private Boolean filesystem = false;

	@Length(max = 32)
	@Attributes(description = "Set the granularity of a mail system backup")
	private GranularityType granularity;

	@Attributes(description = "Set the depth of the Bare System Recovery data backup")
	private BsrFlagType bsrFlag;

	/**
	 * Starts as false and, like the other flags, can be set to null.
	 */
	@Attributes(description = "Indicates that the backup is compressed.")
	private Boolean compressFlag = false;
	
	@Attributes(description = "Set the encryption type used for the backup.")
	private CryptFlagType cryptFlag;

	/**
	 * setCryptKey trims the key, so leading or trailing blanks never become part of the stored
	 * value; toString shows only *** for it.
	 */
	@Length(max = 128)
	@Attributes(description = "The encryption key used for the backup.")
	private String cryptKey;
	
	/**
	 * The only flag here that defaults to true; the other three Boolean fields start as false.
	 */
	@Attributes(description = "Controls if the encryption key is stored in db.")
	private Boolean cryptSavekeyFlag = true;
	
	@Attributes(description = "Controls kind of snapshot for this task.")
	private TasksSnapshotFlags snapshotFlags;
	
	@Length(max = 64)
	@Attributes(description = "Defines the data mover client used for this backup task.")
	private Clients dataMover;

	@Length(max = 255)
	@Attributes(description = "Defines the user for this backup task.")
	private String userName;

	/**
	 * Trimmed by setPassword like every other String field, and hidden by toString.
	 */
	@Length(max = 255)
	@Attributes(description = "Defines the users password for this backup task.")
	private String password;

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param task
	 */
	public void setName(final String task) {
		// For example, "  nightly " is stored as "nightly", and null stays null instead of
		// throwing.
		this.name = (task == null ? null : task.trim());
	}

	/**
	 * @return type
	 */
	public TaskTypes getType() {
		return type;
	}

	/**
	 * @param type
	 */
	public void setType(final TaskTypes type) {
		this.type = (type == null ? null : type);
	}
	
	/**
	 * 
	 * @return the sub-type
	 */
	public TasksSubType getSubType() {
		return subType;
	}

	/**
	 * 
	 * @param subType
	 */
	public void setSubType(TasksSubType subType) {
		this.subType = subType;
	}

	/**
	 * @return source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @param source
	 */
	public void setSource(final String source) {
		this.source = (source == null ? null : source.trim());
	}

	/**
	 * @return exclude
	 */
	public String getExclude() {
		return exclude;
	}

	/**
	 * @param exclude
	 */
	public void setExclude(final String exclude) {
		this.exclude = (exclude == null ? null : exclude.trim());
	}

	public ExcludeType getExcludeType() {
		return excludeType;
	}

	public void setExcludeType(ExcludeType excludeType) {
		this.excludeType = excludeType;
	}

	/**
	 * @return comment
	 */
	public String getUsercomment() {
		return usercomment;
	}

	/**
	 * @param comment
	 */
	public void setUsercomment(final String comment) {
		this.usercomment = (comment == null ? null : comment.trim());
	}

	/**
	 * @return resultsSts
	 */
	public StateType getResultsSts() {
		return this.resultsSts;
	}

	/**
	 * @param resultsSts
	 */
	public void setResultsSts(final StateType resultsSts) {
		this.resultsSts = resultsSts;
	}
	
	public TaskSts getTaskSts() {
		return taskSts;
	}

	public void setTaskSts(TaskSts taskSts) {
		this.taskSts = taskSts;
	}

	/**
	 * @return backupCmd
	 */
	public String getBackupCmd() {
		return backupCmd;
	}

	/**
	 * @param backupCmd
	 */
	public void setBackupCmd(final String backupCmd) {
		this.backupCmd = (backupCmd == null ? null : backupCmd.trim());
	}

	/**
	 * @return backupOptions
	 */
	public String getBackupOptions() {
		return backupOptions;
	}

	/**
	 * @param backupOptions
	 */
	public void setBackupOptions(final String backupOptions) {
		this.backupOptions = (backupOptions == null ? null : backupOptions.trim());
	}

	/**
	 * @return restoreOptions
	 */
	public String getRestoreOptions() {
		return restoreOptions;
	}

	/**
	 * @param retoreOptions
	 */
	public void setRestoreOptions(final String retoreOptions) {
		this.restoreOptions = (retoreOptions == null ? null : retoreOptions.trim());
	}

	/**
	 * @return prepost
	 */
	public PrePost getPrepost() {
		return prepost;
	}

	/**
	 * @param prepost
	 */
	public void setPrepost(PrePost prepost) {
		this.prepost = prepost;
	}

	/**
	 * @return rPrepost
	 */
	public PrePost getrPrepost() {
		// The lowercase r after get and set keeps the bean property name as rPrepost, and that is
		// the name copyProperties matches.
		return rPrepost;
	}

	/**
	 * @param rPrepost
	 */
	public void setrPrepost(PrePost rPrepost) {
		this.rPrepost = rPrepost;
	}

	/**
	 * @return nfsMount
	 */
	public Boolean getNfsMount() {
		return nfsMount;
	}

	/**
	 * @param nfsMount
	 */
	public void setNfsMount(final Boolean nfsMount) {
		this.nfsMount = nfsMount;
	}

	/**
	 * @return multiSource
	 */
	public String getMultiSource() {
		return multiSource;
	}

	/**
	 * @param multiSource
	 */
	public void setMultiSource(final String multiSource) {
		this.multiSource = (multiSource == null ? null : multiSource.trim());
	}

	/**
	 * @return multiSourceType
	 */
	public String getMultiSourceType() {
		return multiSourceType;
	}

	/**
	 * @param multiSourceType
	 */
	public void setMultiSourceType(String multiSourceType) {
		this.multiSourceType = (multiSourceType == null ? null : multiSourceType.trim());
	}

	/**
	 * @return filesystem
	 */
	public Boolean getFilesystem() {
		return filesystem;
	}

	/**
	 * @param filesystem
	 */
	public void setFilesystem(final Boolean filesystem) {
		this.filesystem = filesystem;
	}

	public GranularityType getGranularity() {
		return granularity;
	}

	public void setGranularity(GranularityType granularity) {
		this.granularity = granularity;
	}

	/**
	 * @return bsrFlag
	 */
	public BsrFlagType getBsrFlag() {
		return bsrFlag;
	}

	/**
	 * @param bsrFlag
	 */
	public void setBsrFlag(BsrFlagType bsrFlag) {
		this.bsrFlag = bsrFlag;
	}

	/**
	 * @return compressFlag
	 */
	public Boolean getCompressFlag() {
		return compressFlag;
	}

	/**
	 * @param compressFlag
	 */
	public void setCompressFlag(Boolean compressFlag) {
		this.compressFlag = compressFlag;
	}

	public CryptFlagType getCryptFlag() {
		return cryptFlag;
	}

	public void setCryptFlag(CryptFlagType cryptFlag) {
		this.cryptFlag = cryptFlag;
	}

	/**
	 * @return cryptKey
	 */
	public String getCryptKey() {
		return cryptKey;
	}

	/**
	 * @param cryptKey
	 */
	public void setCryptKey(final String cryptKey) {
		this.cryptKey = (cryptKey == null ? null : cryptKey.trim());
	}

	/**
	 * @return cryptSavekeyFlag
	 */
	public Boolean getCryptSavekeyFlag() {
		return cryptSavekeyFlag;
	}

	/**
	 * @param cryptSavekeyFlag
	 */
	public void setCryptSavekeyFlag(final Boolean cryptSavekeyFlag) {
		this.cryptSavekeyFlag = cryptSavekeyFlag;
	}


	public TasksSnapshotFlags getSnapshotFlags() {
		return snapshotFlags;
	}

	public void setSnapshotFlags(TasksSnapshotFlags snapshotFlags) {
		this.snapshotFlags = snapshotFlags;
	}

	public Clients getDataMover() {
		return dataMover;
	}

	public void setDataMover(Clients dataMover) {
		this.dataMover = dataMover;
	}

	/**
	 * @return userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 */
	public void setUserName(final String userName) {
		this.userName = (userName == null ? null : userName.trim());
	}

	/**
	 * @return password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 */
	public void setPassword(final String password) {
		this.password = (password == null ? null : password.trim());
	}
	
	
	/**
	 * Returns a new random UUID in its 36-character text form, eight, four, four, four and twelve
	 * hex digits joined by hyphens; it does not assign the name itself.
	 */
	public static String generateTaskName() {
		return UUID.randomUUID().toString();
	}
	
	@Override
	public String toString() {
		// A set secret prints as *** and an unset one prints as null, so the output shows whether
		// a key or password exists without revealing it. A field appears only if it is named here,
		// so each new field needs its own entry.
		return "Tasks [name=" + name + ", type=" + type
				+ ", subType=" + subType + ", source=" + source + ", exclude=" + exclude
				+ ", usercomment=" + usercomment + ", resultsSts=" + resultsSts
				+ ", backupCmd=" + backupCmd + ", backupOptions=" + backupOptions
				+ ", restoreOptions=" + restoreOptions
				+ ", prepost=" + prepost + ", rPrepost=" + rPrepost + ", nfsMount=" + nfsMount
				+ ", multiSource=" + multiSource + ", multiSourceType=" + multiSourceType
				+ ", filesystem=" + filesystem + ", bsrFlag=" + bsrFlag
				+ ", compressFlag=" + compressFlag + ", cryptFlag=" + cryptFlag
				+ ", cryptKey=" + (cryptKey == null ? null : "***")
				+ ", cryptSavekeyFlag=" + cryptSavekeyFlag + ", snapshotFlags=" + snapshotFlags
				+ ", dataMover=" + dataMover + ", userName=" + userName
				+ ", password=" + (password == null ? null : "***") + "]";
	}
}
