/*
 * Carries the parameters of a start-restore request and turns them into restore model objects.
 * Jackson builds instances through the Lombok builder. Three methods then use the values.
 * updateRestoreTask overlays the values that are set onto an existing RestoreTasks. toRestoreTask
 * builds a fresh task and fills defaults for a few unset values. toRestoreEvent builds a
 * RestoreEvents that names a task and keeps a per-event value only where it differs from that
 * task. setRestoreMode keeps overwrite and rename consistent with the chosen restore mode.
 * toRestoreTask also creates and mutates this object's own result field.
 */
package de.dorrora.sesam.restapi.v2.restores.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.MinMax;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreTreeType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * With setterPrefix "with", the builder methods match Jackson's default builder prefix, so JSON
 * properties map onto them. The builder creates the object through the all-args constructor, which
 * assigns fields directly, so setRestoreMode and its derived overwrite and rename values are not
 * applied during deserialization or builder use.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(builderClassName = "StartRestoreDtoBuilder", builderMethodName = "builder", setterPrefix = "with")
@JsonDeserialize(builder = StartRestoreDto.StartRestoreDtoBuilder.class)
@Schema(description = "StartRestoreDto")
public class StartRestoreDto extends AbstractSerializableObject {
	/** Serial Version UID */
	@JsonIgnore
	private static final long serialVersionUID = -2952135840046026521L;

	@Schema(description = "The password to use in case the backup is encrypted", example = "<PASSWORD>")
	private String password;
	/**
	 * Becomes the name of the task built by toRestoreTask; toRestoreEvent takes the task name from
	 * the task argument instead.
	 */
	@Schema(description = "The unique name of the restore task or event to start..", example = "TestRestoreTask")
	private String name;
	@Length(max = 128)
	@SesamParameter(shortFields = "T", description = "Model.RestoreEvents.Description.RestoreTask")
	@Schema(description = "The name of the restore task.", example = "TestRestoreTask")
	private String restoreTaskName;
	/**
	 * toRestoreTask creates this object when it is null and writes task, cnt and sesamDate into it
	 * before attaching it to the new task.
	 */
	@SesamParameter(shortFields = "s", target = "name", description = "Model.RestoreTasks.Description.Result")
	@Schema(description = "The name of the restore result.", example = "TestRestoreResult")
	private Results result;
	@SesamParameter(shortFields = "q", description = "Model.Dto.RestoreDto.Description.UseLastSuccessfulBackup")
	@Schema(description = "If parameter is set, use 'last successful backup'", example = "true")
	private Boolean useLastSuccessfulBackup;
	@Schema(description = "The restore task.")
	private RestoreTasks restoreTask;
	/**
	 * Not set on the task directly; toRestoreTask passes it into result, even when null.
	 */
	@SesamParameter(shortFields = "n", description = "Model.Dto.RestoreDto.Description.Cnt")
	@Schema(description = "Backup run number of task (if backup run several times) to be used for restore with param '-j'.", example = "1")
	private Long cnt;
	/**
	 * Like cnt, this is written into result by toRestoreTask rather than onto the task itself.
	 */
	@SesamParameter(shortFields = "D", description = "Model.Dto.RestoreDto.Description.SesamDate")
	@Schema(description = "SEP sesam day", example = "2019-01-01T00:00:00.000Z")
	private Date sesamDate;
	/**
	 * The backup task name goes into result through toRestoreTask, not onto the restore task.
	 */
	@SesamParameter(shortFields = "j", description = "Model.RestoreTasks.Description.Task")
	@Schema(description = "The name of the Backup task.", example = "TEST-BackupTask")
	private String task;
	@SesamParameter(shortFields = "c", target = "name", description = "Model.RestoreTasks.Description.Client")
	@Schema(description = "The client.")
	private Clients client;
	@SesamParameter(shortFields = "C", stringEnum = true, description = "Model.RestoreTasks.Description.CryptFlag")
	@Schema(description = "Set encryption type ('a' \\= AES256, 'b' \\= blowfish64).", example = "a")
	private CryptFlagType cryptFlag;
	@SesamParameter(shortFields = "k", description = "Model.RestoreTasks.Description.CryptKey")
	@Schema(description = "Encryption key used for the restore", example = "cryptKey")
	private String cryptKey;
	@SesamParameter(shortFields = "U", description = "Model.RestoreTasks.Description.DumpFlag")
	@Schema(description = "If set, the saveset will be written into a file. Mutual exclusive with pathFlag", example = "true")
	private Boolean dumpFlag;
	@Length(max = 255)
	@SesamParameter(shortFields = "F", description = "Model.RestoreTasks.Description.Filter")
	@Schema(description = "Define which data will be restored (file patterns with wildcards '*' and '?' supported, to exclude files or folders use '-' before pattern).", example = "filter")
	private String filter;
	@SesamParameter(shortFields = "G", description = "Model.RestoreTasks.Description.Genmode")
	@Schema(description = "generation restore", example = "true")
	private Boolean genmode;
	/**
	 * The value NONE is handled as unset: updateRestoreTask skips it and toRestoreTask stores null
	 * instead.
	 */
	@SesamParameter(shortFields = "X", description = "Model.RestoreTasks.Description.RestoreType")
	@Schema(description = "The restore type (I = Instant Recovery, S = Sandbox Restore).", example = "I")
	private RestoreMode mode;
	@SesamParameter(shortFields = "M", description = "Model.RestoreTasks.Description.Original")
	@Schema(description = "New target (false) or restore to original (true).", example = "true")
	private Boolean original;
	/**
	 * setRestoreMode derives this value for the five handled modes. If it is still null,
	 * toRestoreTask falls back to NO_OVERWRITE.
	 */
	@Schema(description = "The overwrite mode. This is the new mode for overwrite, if it is used the flag for rename must be used as well.", example = "1")
	private RestoreOverwriteMode overwrite;
	@SesamParameter(shortFields = "Q", description = "Model.RestoreTasks.Description.PathFlag")
	@Schema(description = "If set, the backup will be restored as path restore. Mutual exclusive with dumpFlag.", example = "true")
	private Boolean pathFlag;
	@SesamParameter(shortFields = "P", description = "Model.RestoreTasks.Description.RPrepost")
	@Schema(description = "Pre/post interface settings <y|n><y|n><y|n><y|n>\\: 1. execute pre-interface script, 2. start the restore process even if pre-script errors occur, 3. execute post-interface script, 4. start the post-interface script even if the restore completes with errors")
	private PrePost prePost;
	@Length(max = 64)
	@SesamParameter(shortFields = "a", description = "Model.RestoreTasks.Description.Recover")
	@Schema(description = "Instant recovery/restore VM options.\n.", example = "recover")
	private String recover;
	@Length(max = 1024)
	@SesamParameter(shortFields = "w", description = "Cli.Events.Description.relocation", cliCommandType = {
			"start", "restore" })
	@Schema(description = "Relocation (i.e. \"<source>\\=\\=\\:\\:\\=\\=<target>\\=\\=\\:\\:\\=\\=<source2>\\=\\=\\:\\:\\=\\=<target2>\")", example = "relocSource")
	private String relocSource;
	/**
	 * Paired with overwrite by setRestoreMode; it is true only for NEW_VERSION. toRestoreTask uses
	 * false when it is null.
	 */
	@Schema(description = "Flag to set the rename.", example = "true")
	private Boolean rename;
	/**
	 * None of the conversion methods read this field; it affects the output only through the
	 * overwrite and rename values that setRestoreMode derives from it.
	 */
	@SesamParameter(shortFields = "O", description = "Model.RestoreTasks.Description.OverwriteMode")
	@Schema(description = "The overwrite mode (v = create new version, o = overwrite existing items, N = overwrite\nitems with newer items from backup, O = overwrite items with older items from\nbackup, n = do not overwrite existing items).", example = "v")
	private RestoreMode restoreMode;
	@SesamParameter(shortFields = "f", description = "Model.RestoreTasks.Description.SelFile")
	@Schema(description = "File name that contains the items to be restored by a selective restore.", example = "selFile")
	private String selFile;
	@Length(max = 2048)
	@SesamParameter(shortFields = "H", description = "Model.RestoreTasks.Description.TargetFolder")
	@Schema(description = "VM target folder.", example = "targetFolder")
	private String targetFolder;
	@Length(max = 2048)
	@SesamParameter(shortFields = "N", description = "Model.RestoreTasks.Description.TargetNetwork")
	@Schema(description = "VM target network.", example = "targetNetwork")
	private String targetNetwork;
	@Length(max = 1024)
	@SesamParameter(shortFields = "R", description = "Model.RestoreTasks.Description.TargetPath")
	@Schema(description = "Restore target path / target name.", example = "targetPath")
	private String targetPath;
	@Length(max = 2048)
	@SesamParameter(shortFields = "L", description = "Model.RestoreTasks.Description.TargetResource")
	@Schema(description = "VM target resource pool.", example = "MP-targetResource")
	private String targetResource;
	@Length(max = 64)
	@SesamParameter(shortFields = "E", description = "Model.RestoreTasks.Description.TargetServer")
	@Schema(description = "VM target server.", example = "targetServer")
	private String targetServer;
	@SesamParameter(shortFields = "r", description = "Model.RestoreTasks.Description.TargetStore")
	@Schema(description = "Data store on the VM server to which the restore will be saved.", example = "targetStore")
	private String targetStore;
	@SesamParameter(shortFields = "t", stringEnum = true, description = "Model.RestoreTasks.Description.TreeType")
	@Schema(description = "Specify whether the original tree structure will be restored or not ('d' \\= deep, 'f' \\= flat).", example = "d")
	private RestoreTreeType treeType;
	@SesamParameter(shortFields = "l", description = "Model.RestoreTasks.Description.Type")
	@Schema(description = "Restore type ('f' \\= full, 's' \\= selective), can be combined with restore transaction type ('o' \\= online, 'r' \\= recover, 'n' \\= no recover).", example = "f")
	private RestoreOptions type;
	@SesamParameter(shortFields = "V", description = "Model.Dto.RestoreDto.Description.Verify")
	@Schema(description = "Value 'list' \\= check for data validity errors.", example = "verify")
	private String verify;
	@SesamParameter(shortFields = "A", description = "Model.RestoreEvents.Description.AbsoluteFlag")
	@Schema(description = "Backup selection\\: relative or absolute\\: 0 \\= custom (default), 1 \\= absolute as defined in task.", example = "true")
	private Boolean absoluteFlag;
	@SesamParameter(shortFields = "y", stringEnum = true, description = "Cli.RestoreEventParams.Description.CfdiType")
	@Schema(description = "Backup selection\\: backup level (C \\= Copy, F \\= Full, D \\= Differential, I \\= Incremental).", example = "I")
	private MigrationCfdiType cfdiType;
	/**
	 * toRestoreTask copies it as is; toRestoreEvent sets it on the event only when it is non-blank
	 * and differs from the task's data mover.
	 */
	@SesamParameter(shortFields = "K", description = "Model.RestoreTasks.Description.DataMover")
	@Schema(description = "Data mover name.", example = "DataMover1")
	private String dataMover;
	/**
	 * Copied to the event by toRestoreEvent whether or not a task is given, as are dateEnd and
	 * cfdiType.
	 */
	@SesamParameter(shortFields = "I", description = "Model.RestoreEvents.Description.DateStart")
	@Schema(description = "backup selection\\: relative start date", example = "-1")
	private RelativeDate dateStart;
	@SesamParameter(shortFields = "J", description = "Model.RestoreEvents.Description.DateEnd")
	@Schema(description = "backup selection\\: relative end date", example = "-1")
	private RelativeDate dateEnd;
	@SesamParameter(shortFields = "d", description = "Model.RestoreTasks.Description.Drive")
	@Schema(description = "Drive number to restore on.", example = "1")
	private Long driveNum;
	@Schema(description = "The duration of the restore task.", example = "1")
	private Long duration;
	@Schema(description = "The end time", example = "2019-01-01T00:00:00.000Z")
	private Date endTime;
	/**
	 * toRestoreTask uses 7 when this is null, so a request without eol gets a task eol of 7, while
	 * 14 stays 14.
	 */
	@SesamParameter(shortFields = "e", description = "Model.RestoreEvents.Description.Eol")
	@Schema(description = "End of lifetime in days of the temporary restore task (if created).", example = "7")
	private Long eol;
	/**
	 * Goes to the task's resultsEol in toRestoreTask, but to the event's plain eol in
	 * toRestoreEvent, and only when it differs from the task's resultsEol.
	 */
	@SesamParameter(shortFields = "b", description = "Model.Description.ResultsEol")
	@Schema(description = "End of lifetime in days of the restore meta-data and the associated log files", example = "7")
	private Long resultsEol;
	@Length(max = 1024)
	@SesamParameter(shortFields = "@", description = "Model.Description.FollowUpEvent")
	@Schema(description = "The follow up command. (A command to be run after the restore event completes).", example = "followUpEvent")
	private String followUp;
	/**
	 * Handled like dataMover: always copied into a new task, and put on an event only when
	 * non-blank and different from the task's value.
	 */
	@SesamParameter(shortFields = "S", description = "Model.RestoreTasks.Description.IFace")
	@Schema(description = "The ID of the interface that should be used for restoring the backup.", example = "123")
	private String ifaceName;
	/**
	 * Passed to the event's lifeTime unconditionally, including null.
	 */
	@Schema(description = "The max time it stays a life", example = "12345")
	private Long lifetime;
	/**
	 * updateRestoreTask does not apply this value. toRestoreTask copies it, and toRestoreEvent
	 * uses it as a per-event override.
	 */
	@SesamParameter(shortFields = "m", description = "Model.RestoreEvents.Description.MediaPool")
	@Schema(description = "The media pool to restore to.", example = "MP-targetResource")
	private String mediaPool;
	@SesamParameter(shortFields = "W", description = "Model.RestoreEvents.Description.MinMax")
	@Schema(description = "Selecting either the newest (\"MAX\") or the oldest backup (\"MIN\") when creating a\nrestore event. Possible values: [MIN|MAX]\n", example = "MIN")
	private MinMax minMax;
	@SesamParameter(shortFields = "o", description = "Model.RestoreTasks.Description.Options")
	@Schema(description = "Restore task options.", example = "options")
	private String options;
	@SesamParameter(shortFields = "p", description = "Model.RestoreEvents.Description.Priority")
	@Schema(description = "Priority of the restore event.", example = "1")
	private Long priority;
	/**
	 * Becomes the event's reference id in toRestoreEvent.
	 */
	@Schema(description = "The unique ID of the restore operation.", example = "12345654321")
	private String restoreId;
	/**
	 * Read only by toRestoreEvent, which takes the schedule name and parameters from it.
	 */
	@Schema(description = "The schedule.")
	private Schedules schedules;
	/**
	 * Used only as the start date of the event's schedule parameters, and only when schedules is
	 * non-null.
	 */
	@SesamParameter(shortFields = "B", description = "Cli.Events.Description.startTime", cliCommandType = {
			"start", "restore" })
	@Schema(description = "Start date and time, supported date format is \"<yyyy-MM-dd hh\\:mm\\:ss>\"", example = "00:00:00")
	private Date startTime;
	@Length(max = 12)
	@SesamParameter(shortFields = "g", description = "Model.RestoreEvents.Description.State")
	@Schema(description = "Backup selection\\: state\\: \"0\" \\= only successful, \"1\" \\= only with warnings, \"0,1\" \\= successful and with warnings (default) or \"2\" \\= partially restorable.", example = "1")
	private String state;
	@Length(max = 1024)
	@SesamParameter(shortFields = "i", description = "Model.RestoreTasks.Description.Usercomment")
	@Schema(description = "User comment.", example = "usercomment")
	private String usercomment;

	/**
	 * Writes the mode and derives the overwrite mode and rename flag from it. For example,
	 * NEW_VERSION gives NO_OVERWRITE with rename true, while OVERWRITE_NEWER gives OVERWRITE_NEWER
	 * with rename false.
	 */
	public void setRestoreMode(final RestoreMode restoreMode) {
		this.restoreMode = restoreMode;
		// Returning early avoids switching on a null enum, which throws a NullPointerException;
		// overwrite and rename keep their previous values.
		if (restoreMode == null) {
			return;
		}
		switch (restoreMode) {
		case OVERWRITE:
			setOverwrite(RestoreOverwriteMode.OVERWRITE);
			setRename(false);
			break;
		case OVERWRITE_NEWER:
			setOverwrite(RestoreOverwriteMode.OVERWRITE_NEWER);
			setRename(false);
			break;
		case OVERWRITE_OLDER:
			setOverwrite(RestoreOverwriteMode.OVERWRITE_OLDER);
			setRename(false);
			break;
		case NO_OVERWRITE:
			setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
			setRename(false);
			break;
		case NEW_VERSION:
			setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
			setRename(true);
			break;
		// Any other constant, such as one not listed above, stores the mode but leaves overwrite
		// and rename as they were.
		default:
			break;

		}

	}

	/**
	 * Overlays this request onto an existing task. A field is applied only when it is non-null, or
	 * for strings non-blank, so an empty or whitespace-only string never replaces a stored value.
	 * No field can be cleared through this method. Unlike toRestoreTask, it leaves name, eol,
	 * resultsEol, driveNum, options, ifaceName, mediaPool, dataMover and the crypt settings
	 * untouched.
	 */
	public void updateRestoreTask(final RestoreTasks restoreTask) {
		// A null task makes the whole call a no-op.
		if (restoreTask == null) {
			return;
		}
		assert restoreTask != null;
		if (getClient() != null) {
			restoreTask.setClient(getClient());
		}

		if (getDumpFlag() != null) {
			restoreTask.setDumpFlag(getDumpFlag());
		}
		if (StringUtils.isNotBlank(getFilter())) {
			restoreTask.setFilter(getFilter());
		}
		if (getGenmode() != null) {
			restoreTask.setGenmode(getGenmode());
		}
		// Excluding NONE keeps a request without a real restore type from replacing the task's
		// existing mode.
		if (getMode() != null && !RestoreMode.NONE.equals(getMode())) {
			restoreTask.setMode(getMode());

		}
		if (getOriginal() != null) {
			restoreTask.setOriginal(getOriginal());
		}
		// overwrite and rename are applied separately, each only if set. When setRestoreMode has
		// run, both are set together and stay consistent.
		if (getOverwrite() != null) {
			restoreTask.setOverwrite(getOverwrite());
		}
		if (getPathFlag() != null) {
			restoreTask.setPathFlag(getPathFlag());
		}
		if (getPrePost() != null) {
			// The pre/post settings map to the task's setrPrepost property.
			restoreTask.setrPrepost(getPrePost());
		}
		if (StringUtils.isNotBlank(getRecover())) {
			restoreTask.setRecover((getRecover()));
		}
		if (StringUtils.isNotBlank(getRelocSource())) {
			restoreTask.setRelocSource(getRelocSource());
		}
		if (getRename() != null) {
			restoreTask.setRename(getRename());
		}
		if (StringUtils.isNotBlank(getSelFile())) {
			restoreTask.setSelFile(getSelFile());
		}
		if (StringUtils.isNotBlank(getTargetFolder())) {
			restoreTask.setTargetFolder(getTargetFolder());
		}
		if (StringUtils.isNotBlank(getTargetNetwork())) {
			restoreTask.setTargetNetwork(getTargetNetwork());
		}
		if (StringUtils.isNotBlank(getTargetPath())) {
			restoreTask.setTargetPath(getTargetPath());
		}
		if (StringUtils.isNotBlank(getTargetResource())) {
			restoreTask.setTargetResource(getTargetResource());
		}
		if (StringUtils.isNotBlank(getTargetServer())) {
			restoreTask.setTargetServer(getTargetServer());
		}
		if (StringUtils.isNotBlank(getTargetStore())) {
			restoreTask.setTargetStore(getTargetStore());
		}
		if (getTreeType() != null) {
			restoreTask.setTreeType(getTreeType());
		}
		if (getType() != null) {
			restoreTask.setType(getType());
		}
		if (StringUtils.isNotBlank(getVerify())) {
			restoreTask.setVerify(getVerify());
		}
		if (StringUtils.isNotBlank(getUsercomment())) {
			restoreTask.setUsercomment(getUsercomment());
		}
	}

	/**
	 * Builds a new task from every field, copying nulls as they are except for the defaults
	 * applied below. It reuses and changes this DTO's result field, so calling it more than once
	 * writes into the same Results instance.
	 */
	public RestoreTasks toRestoreTask() {
		if (result == null) {
			result = new Results();
		}

		RestoreTasks t = new RestoreTasks();
		t.setName(name);
		t.setType(type);
		t.setGenmode(genmode);
		t.setTreeType(treeType);
		// These three values are written even when null, replacing whatever result already held
		// for them.
		result.setTask(task);
		result.setCnt(cnt);
		result.setSesamDate(sesamDate);
		t.setResult(result);
		t.setDriveNum(driveNum);
		t.setOptions(options);
		t.setClient(client);
		t.setIfaceName(ifaceName);
		t.setMediaPool(mediaPool);
		t.setFilter(filter);
		t.setrPrepost(prePost);
		t.setUsercomment(usercomment);
		t.setOriginal(original);
		t.setRecover(recover);
		t.setVerify(verify);
		// These lines supply defaults: a null overwrite becomes NO_OVERWRITE, a null or NONE mode
		// becomes null, a null rename becomes false, and a null eol becomes 7.
		t.setOverwrite(overwrite != null ? overwrite : RestoreOverwriteMode.NO_OVERWRITE);
		t.setMode(mode != null && !RestoreMode.NONE.equals(mode) ? mode : null);
		t.setRename(rename != null ? rename : Boolean.FALSE);
		t.setEol(eol != null ? eol : 7l);
		t.setResultsEol(resultsEol);
		t.setPathFlag(pathFlag);
		t.setDumpFlag(dumpFlag);
		t.setTargetStore(targetStore);
		t.setTargetFolder(targetFolder);
		t.setTargetNetwork(targetNetwork);
		t.setTargetPath(targetPath);
		t.setTargetResource(targetResource);
		t.setTargetServer(targetServer);
		t.setCryptFlag(cryptFlag);
		t.setCryptKey(cryptKey);
		t.setDataMover(dataMover);
		t.setRelocSource(relocSource);
		return t;
	}

	/**
	 * Builds an event for the given task, which may be null. Without a task, only the follow-up,
	 * reference id, lifetime, date range, cfdi type and schedule are filled. With a task, the
	 * event inherits its data mover id and options and stores a per-event value only where the
	 * request differs from the task.
	 */
	public RestoreEvents toRestoreEvent(RestoreTasks restoreTask) {
		RestoreEvents restoreEvent = new RestoreEvents();
		// The event refers to its task by name only, so the task must already carry the name under
		// which it is known.
		restoreEvent.setRestoreTask(restoreTask != null ? restoreTask.getName() : null);
		restoreEvent.setFollowUp(getFollowUp());
		restoreEvent.setReferenceId(getRestoreId());
		restoreEvent.setLifeTime(getLifetime());
		restoreEvent.setDateStart(dateStart);
		restoreEvent.setDateEnd(dateEnd);
		restoreEvent.setCfdiType(cfdiType);
		if (restoreTask != null) {
			restoreEvent.setDataMoverId(restoreTask.getDataMoverId());
			restoreEvent.setOptions(restoreTask.getOptions());

			// Example: a request pool of MP-A against a task pool of MP-B sets MP-A on the event.
			// If both are MP-A, the event pool stays unset and the task's pool applies. The
			// comparison is case-sensitive.
			if (StringUtils.isNotBlank(getMediaPool())
					&& !Strings.CS.equals(restoreTask.getMediaPool(), getMediaPool())) {
				restoreEvent.setMediaPool(getMediaPool());
			}
			// This check must follow the previous one because it reads the event pool that step
			// may have set. Example: with a blank request pool, task pool MP-B and result saveset
			// pool MP-C, the event gets MP-C. If the saveset pool equals MP-B, the event pool
			// stays unset.
			if (StringUtils.isBlank(restoreEvent.getMediaPool()) && (restoreTask.getResult() != null)
					&& StringUtils.isNotBlank(restoreTask.getResult().getSavesetPool()) && !Strings.CS.equals(
							restoreTask.getMediaPool(), restoreTask.getResult().getSavesetPool())) {
				restoreEvent.setMediaPool(restoreTask.getResult().getSavesetPool());
			}

			if (StringUtils.isNotBlank(getIfaceName())
					&& !Strings.CS.equals(restoreTask.getIfaceName(), getIfaceName())) {
				restoreEvent.setIfaceName(getIfaceName());
			}
			// Long.equals compares values, so 30 against a task resultsEol of 30 sets nothing,
			// while 30 against null or 60 sets 30.
			if (getResultsEol() != null && !getResultsEol().equals(restoreTask.getResultsEol())) {
				restoreEvent.setEol(getResultsEol());
			}
			// Same rule for the drive number: the event gets a value only when the request has one
			// that differs from the task's.
			if (getDriveNum() != null && !getDriveNum().equals(restoreTask.getDriveNum())) {
				restoreEvent.setDriveNum(getDriveNum());
			}
			if (StringUtils.isNotBlank(getDataMover())
					&& !Strings.CS.equals(restoreTask.getDataMover(), getDataMover())) {
				restoreEvent.setDataMover(getDataMover());
			}
			if (StringUtils.isNotBlank(getUsercomment())
					&& !Strings.CS.equals(restoreTask.getUsercomment(), getUsercomment())) {
				restoreEvent.setUsercomment(getUsercomment());
			}
		}

		// Without a schedule, the event gets no schedule name or parameters, and startTime is
		// ignored.
		if (getSchedules() != null) {
			Schedules s = getSchedules();
			if (StringUtils.isNotBlank(s.getName())) {
				restoreEvent.setScheduleName(s.getName());
			}

			// The parameters are filled from the schedule and the start time. They are attached
			// only when isEmpty reports that something was filled, so an event never carries an
			// empty parameter object.
			EventsScheduleParamDto scheduleParamDto = new EventsScheduleParamDto();
			scheduleParamDto.fillFromSchedule(s);
			scheduleParamDto.setStartDate(startTime != null ? startTime : null);
			if (!scheduleParamDto.isEmpty()) {
				restoreEvent.setScheduleParams(scheduleParamDto);
			}
		}
		return restoreEvent;
	}
}
