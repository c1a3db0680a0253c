package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Tasks;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.RestoreModeType;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreTransaction;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.model.vInfo.VMStore;

import java.io.Serializable;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * Request-side view of a restore. toRestoreTasks turns it into a restore task and toRestoreEvents
 * into a restore event that refers to that task by name only.
 */
public class RestoreDto implements Serializable {

	private static final long serialVersionUID = 7524843308053116456L;

	/**
	 * Required and at most 49 characters. toRestoreEvents copies only this value into the task it
	 * references.
	 */
	@NotNull
	@Length(max=49)
	@Attributes(required = true, description = "Model.Dto.RestoreDto.Description.Name")
	@SesamField(shortFields = "T")
	private String name;

	/**
	 * Defaults to a full restore with no transaction, so it is never null unless set so.
	 */
	@Attributes(description = "Model.Dto.RestoreDto.Description.Type")
	@SesamField(shortFields = "l")
	private RestoreOptions type = new RestoreOptions(RestoreType.FULL, RestoreTransaction.NONE);

	@Attributes(description = "Model.Dto.RestoreDto.Description.Genmode")
	@SesamField(shortFields = "G")
	private Boolean genmode;

	@Attributes(description = "Model.Dto.RestoreDto.Description.TreeType")
	@SesamField(shortFields = "t")
	private RestoreTreeType treeType   = RestoreTreeType.DEEP;

	/**
	 * Starts as an empty Results rather than null. toRestoreTasks writes task, cnt and sesamDate
	 * into this same object, so setting it to null makes that call fail with a
	 * NullPointerException.
	 */
	@Attributes(required = true, description = "Model.Dto.RestoreDto.Description.Result")
	@SesamField(shortFields ="s", target = "name")
	private Results result = new Results();

	@Attributes(description = "Model.Dto.RestoreDto.Description.Drive")
	@SesamField(shortFields = "d", target = "id")
	private HwDrives drive;

	@Attributes(description = "Model.Dto.RestoreDto.Description.Options")
	@SesamField(shortFields = "o")
	private String options;

	@NotNull
	@Attributes(description = "Model.Dto.RestoreDto.Description.Client")
	@SesamField(shortFields = "c", target = "name")
	private Clients client;

	@NotNull
	@Length(max=1024)
	@Attributes(required = true, description = "Model.Dto.RestoreDto.Description.TargetPath")
	@SesamField(shortFields = "R")
	private String targetPath;

	@Attributes(description = "Model.Description.Interface")
	@SesamField(shortFields = "S", target = "name")
	private Interfaces iFace;

	@Length(max=255)
	@Attributes(description = "Model.Dto.RestoreDto.Description.Filter")
	@SesamField(shortFields = "F")
	private String filter;

	@Attributes(description = "Model.Dto.RestoreDto.Description.RPrepost")
	@SesamField(shortFields = "P", stringEnum = true)
	private PrePost rPrepost;

	@Length(max = 128)
	@Attributes(description = "Model.Dto.RestoreDto.Description.Usercomment")
	@SesamField(shortFields = "i")
	private String usercomment;

	@Attributes(description = "Model.Dto.RestoreDto.Description.SesamDate")
	@SesamField(shortFields = "D")
	private Date sesamDate;

	/**
	 * Not put on the restore task directly; toRestoreTasks stores it on the result.
	 */
	@Attributes(description = "Model.Dto.RestoreDto.Description.Task")
	@SesamField(shortFields = "j", target = "name")
	private Tasks task;

	@Attributes(description = "Model.Dto.RestoreDto.Description.Cnt")
	@SesamField(shortFields = "n")
	private Long cnt;

	@Attributes(description = "Model.Dto.RestoreDto.Description.SelFile")
	@SesamField(shortFields = "f")
	private String selFile;

	@Attributes(description = "Model.Dto.RestoreDto.Description.TargetDataStore")
	@SesamField(shortFields = "r", target = "name")
	private VMStore targetDatastore;

	@Attributes(description = "Model.Dto.RestoreDto.Description.Original")
	@SesamField(shortFields = "M")
	private Boolean original;

	@Length(max=64)
	@Attributes(description = "Model.Dto.RestoreDto.Description.Recover")
	@SesamField(shortFields = "a")
	private String recover;

	@Length(max=64)
	@Attributes(description = "Model.Dto.RestoreDto.Description.TargetServer")
	@SesamField(shortFields = "E")
	private String targetServer;

	@Attributes(description = "Model.Dto.RestoreDto.Description.Verify")
	@SesamField(shortFields = "V")
	private String verify;

	/**
	 * No SesamField mapping. setRestoreMode keeps this flag, mode and rename consistent with each
	 * other.
	 */
	private Boolean overwrite = false;

	/**
	 * Required. Defaults to NO_OVERWRITE, which matches overwrite=false and rename=false.
	 */
	@NotNull
	@Attributes(required = true, description = "Model.Dto.RestoreDto.Description.Mode")
	private RestoreModeType mode = new RestoreModeType(RestoreMode.NO_OVERWRITE);

	private Boolean rename = false;

	@Attributes(description = "Model.Dto.RestoreDto.Description.MediaPool")
	@SesamField(shortFields = "m", target = "name")
	private MediaPools mediaPool;

	@Attributes(description = "Model.Description.FollowUpEvent")
	@SesamField(shortFields = "@")
	private String followUp;

	/**
	 * Null by default. Setting it through setRestoreMode also rewrites overwrite, mode and rename.
	 */
	@Attributes(description = "Model.Dto.RestoreDto.Description.RestoreMode")
	@SesamField(shortFields = "O")
	private RestoreMode restoreMode;

	@Attributes(description = "Model.Description.Eol")
	@SesamField(shortFields = "e")
	private Long eol=null;

	/**
	 * Required, defaulting to FALSE rather than null.
	 */
	@Attributes(required = true, description = "Model.Dto.RestoreDto.Description.UseLastSuccessfulBackup")
	@SesamField(shortFields = "L")
	private Boolean useLastSuccessfulBackup = Boolean.FALSE;

	private Schedules schedules;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the type
	 */
	public RestoreOptions getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(RestoreOptions type) {
		this.type = type;
	}

	/**
	 * @return the genmode
	 */
	public Boolean getGenmode() {
		return genmode;
	}

	/**
	 * @param genmode the genmode to set
	 */
	public void setGenmode(Boolean genmode) {
		this.genmode = genmode;
	}

	/**
	 * @return the treeType
	 */
	public RestoreTreeType getTreeType() {
		return treeType;
	}

	/**
	 * @param treeType the treeType to set
	 */
	public void setTreeType(RestoreTreeType treeType) {
		this.treeType = treeType;
	}

	/**
	 * @return the result
	 */
	public Results getResult() {
		return result;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(Results result) {
		this.result = result;
	}

	/**
	 * @return the drive
	 */
	public HwDrives getDrive() {
		return drive;
	}

	/**
	 * @param drive the drive to set
	 */
	public void setDrive(HwDrives drive) {
		this.drive = drive;
	}

	/**
	 * @return the options
	 */
	public String getOptions() {
		return options;
	}

	/**
	 * @param options the options to set
	 */
	public void setOptions(String options) {
		this.options = options;
	}

	/**
	 * @return the client
	 */
	public Clients getClient() {
		return client;
	}

	/**
	 * @param client the client to set
	 */
	public void setClient(Clients client) {
		this.client = client;
	}

	/**
	 * @return the targetPath
	 */
	public String getTargetPath() {
		return targetPath;
	}

	/**
	 * @param targetPath the targetPath to set
	 */
	public void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}

	/**
	 * @return the iFace
	 */
	public Interfaces getiFace() {
		return iFace;
	}

	/**
	 * @param iFace the iFace to set
	 */
	public void setiFace(Interfaces iFace) {
		this.iFace = iFace;
	}

	/**
	 * @return the filter
	 */
	public String getFilter() {
		return filter;
	}

	/**
	 * @param filter the filter to set
	 */
	public void setFilter(String filter) {
		this.filter = filter;
	}

	/**
	 * @return the rPrepost
	 */
	public PrePost getrPrepost() {
		return rPrepost;
	}

	/**
	 * @param rPrepost the rPrepost to set
	 */
	public void setrPrepost(PrePost rPrepost) {
		this.rPrepost = rPrepost;
	}

	/**
	 * @return the usercomment
	 */
	public String getUsercomment() {
		return usercomment;
	}

	/**
	 * @param usercomment the usercomment to set
	 */
	public void setUsercomment(String usercomment) {
		this.usercomment = usercomment;
	}

	/**
	 * @return the sesamDate
	 */
	public Date getSesamDate() {
		return sesamDate;
	}

	/**
	 * @param sesamDate the sesamDate to set
	 */
	public void setSesamDate(Date sesamDate) {
		this.sesamDate = sesamDate;
	}

	/**
	 * @return the task
	 */
	public Tasks getTask() {
		return task;
	}

	/**
	 * @param task the task to set
	 */
	public void setTask(Tasks task) {
		this.task = task;
	}

	/**
	 * @return the cnt
	 */
	public Long getCnt() {
		return cnt;
	}

	/**
	 * @param cnt the cnt to set
	 */
	public void setCnt(Long cnt) {
		this.cnt = cnt;
	}

	/**
	 * @return the selFile
	 */
	public String getSelFile() {
		return selFile;
	}

	/**
	 * @param selFile the selFile to set
	 */
	public void setSelFile(String selFile) {
		this.selFile = selFile;
	}

	/**
	 * @return the targetDatastore
	 */
	public VMStore getTargetDatastore() {
		return targetDatastore;
	}

	/**
	 * @param targetDatastore the targetDatastore to set
	 */
	public void setTargetDatastore(VMStore targetDatastore) {
		this.targetDatastore = targetDatastore;
	}

	/**
	 * @return the original
	 */
	public Boolean getOriginal() {
		return original;
	}

	/**
	 * @param original the original to set
	 */
	public void setOriginal(Boolean original) {
		this.original = original;
	}

	/**
	 * @return the recover
	 */
	public String getRecover() {
		return recover;
	}

	/**
	 * @param recover the recover to set
	 */
	public void setRecover(String recover) {
		this.recover = recover;
	}

	/**
	 * @return the targetServer
	 */
	public String getTargetServer() {
		return targetServer;
	}

	/**
	 * @param targetServer the targetServer to set
	 */
	public void setTargetServer(String targetServer) {
		this.targetServer = targetServer;
	}

	/**
	 * @return the verify
	 */
	public String getVerify() {
		return verify;
	}

	/**
	 * @param verify the verify to set
	 */
	public void setVerify(String verify) {
		this.verify = verify;
	}

	/**
	 * @return the overwrite
	 */
	public Boolean getOverwrite() {
		return overwrite;
	}

	/**
	 * @param overwrite the overwrite to set
	 */
	public void setOverwrite(Boolean overwrite) {
		this.overwrite = overwrite;
	}

	/**
	 * @return the mode
	 */
	public RestoreModeType getMode() {
		return mode;
	}

	/**
	 * @param mode the mode to set
	 */
	public void setMode(RestoreModeType mode) {
		this.mode = mode;
	}

	/**
	 * @return the rename
	 */
	public Boolean getRename() {
		return rename;
	}

	/**
	 * @param rename the rename to set
	 */
	public void setRename(Boolean rename) {
		this.rename = rename;
	}

	/**
	 * @return the mediaPool
	 */
	public MediaPools getMediaPool() {
		return mediaPool;
	}

	/**
	 * @param mediaPool the mediaPool to set
	 */
	public void setMediaPool(MediaPools mediaPool) {
		this.mediaPool = mediaPool;
	}

	/**
	 * @return the followUp
	 */
	public String getFollowUp() {
		return followUp;
	}

	/**
	 * @param followUp the followUp to set
	 */
	public void setFollowUp(String followUp) {
		this.followUp = followUp;
	}

	/**
	 * @return the restoreMode
	 */
	public RestoreMode getRestoreMode() {
		return restoreMode;
	}

	/**
	 * @param restoreMode the restoreMode to set
	 */
	public void setRestoreMode(RestoreMode restoreMode) {
		// Stores the mode and derives the three dependent fields: OVERWRITE gives overwrite=true
		// and rename=false, NO_OVERWRITE gives both false, NEW_VERSION gives overwrite=false and
		// rename=true. A null value or any other constant only stores restoreMode and leaves the
		// dependent fields as they were. Later direct calls to setOverwrite, setMode or setRename
		// can break this agreement.
		this.restoreMode = restoreMode;
		if (restoreMode != null) {
			switch (restoreMode) {
				case OVERWRITE:
					this.setOverwrite(Boolean.TRUE);
					// A fresh RestoreModeType per call, so the instance is not shared with any
					// other holder.
					this.setMode(new RestoreModeType(RestoreMode.OVERWRITE));
					this.setRename(Boolean.FALSE);
					break;
				case NO_OVERWRITE:
					this.setOverwrite(Boolean.FALSE);
					this.setMode(new RestoreModeType(RestoreMode.NO_OVERWRITE));
					this.setRename(Boolean.FALSE);
					break;
				case NEW_VERSION:
					this.setOverwrite(Boolean.FALSE);
					this.setMode(new RestoreModeType(RestoreMode.NEW_VERSION));
					this.setRename(Boolean.TRUE);
					break;
				default:
					break;
			}
		}
	}


	/**
	 * @return the eol
	 */
	public Long getEol() {
		return eol;
	}

	/**
	 * @param eol the eol to set
	 */
	public void setEol(Long eol) {
		this.eol = eol;
	}

	/**
	 * @return the useLastSuccessfulBackup
	 */
	public Boolean getUseLastSuccessfulBackup() {
		return useLastSuccessfulBackup;
	}

	/**
	 * @param useLastSuccessfulBackup the useLastSuccessfulBackup to set
	 */
	public void setUseLastSuccessfulBackup(Boolean useLastSuccessfulBackup) {
		this.useLastSuccessfulBackup = useLastSuccessfulBackup;
	}

	/**
	 * @return the schedules
	 */
	public Schedules getSchedules() {
		return schedules;
	}

	/**
	 * @param schedules the schedules to set
	 */
	public void setSchedules(Schedules schedules) {
		this.schedules = schedules;
	}

	/**
	 * The returned task holds the same object references as this DTO, not copies. The result in
	 * particular is updated in place, so calling this also changes getResult() here.
	 */
	public RestoreTasks toRestoreTasks() {
		RestoreTasks restoreTasks = new RestoreTasks();
		restoreTasks.setName(this.name);
		restoreTasks.setType(this.type);
		restoreTasks.setGenmode(this.genmode);
		restoreTasks.setTreeType(this.treeType);
		// These three values travel on the result rather than on the task. They overwrite whatever
		// the result already held, including with null.
		this.result.setTask(this.task);
		this.result.setCnt(this.cnt);
		this.result.setSesamDate(this.sesamDate);
		restoreTasks.setResult(this.result);
		restoreTasks.setDrive(this.drive);
		restoreTasks.setOptions(this.options);
		restoreTasks.setClient(this.client);
		restoreTasks.setTargetPath(this.targetPath);
		restoreTasks.setiFace(this.iFace);
		restoreTasks.setFilter(this.filter);
		restoreTasks.setrPrepost(this.rPrepost);
		restoreTasks.setUsercomment(this.usercomment);
		restoreTasks.setSelFile(this.selFile);
		restoreTasks.setTargetStore(this.targetDatastore);
		restoreTasks.setOriginal(this.original);
		restoreTasks.setRecover(this.recover);
		restoreTasks.setTargetServer(this.targetServer);
		restoreTasks.setVerify(this.verify);
		restoreTasks.setOverwrite(this.overwrite);
		restoreTasks.setMode(this.mode);
		restoreTasks.setRename(this.rename);
		restoreTasks.setEol(this.eol);
		return restoreTasks;
	}

	/**
	 * The task here is a new instance carrying only the name, so the event points at the task by
	 * name. Follow-up and media pool are the only event fields taken from this DTO.
	 */
	public RestoreEvents toRestoreEvents() {
		RestoreEvents restoreEvents = new RestoreEvents();
		RestoreTasks restoreTasks = new RestoreTasks();
		restoreTasks.setName(this.name);
		restoreEvents.setRestoreTask(restoreTasks);
		restoreEvents.setFollowUp(this.followUp);
		restoreEvents.setMediaPool(this.mediaPool);
		return restoreEvents;
	}

}
