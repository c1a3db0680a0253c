/*
 * Holds one backup result record whose name is its primary key, its display label and its sort
 * key. Most fields are plain bean properties: some have hand-written accessors and others get
 * accessors generated by Lombok. Many of the string setters trim their input and keep null as
 * null. Oval constraints such as @NotNull and @Length declare limits that a validator checks,
 * jjschema @Attributes supply schema descriptions as message keys, and fields marked @JsonIgnore
 * stay out of Jackson output. Two accessors derive values: getBlocks turns an unset block count
 * into zero, and getDedupCompression computes a percentage from the data size and the stored size.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.core.interfaces.MultiServerMtimeEntity;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.runtime.interfaces.IResultsModel;
import de.dorrora.sesam.model.type.BackupLockUpdateMode;
import de.dorrora.sesam.model.type.BackupSubType;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.sesam.model.type.Interpreter;
import de.dorrora.sesam.model.type.OnlineFlag;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.model.type.SavesetExists;
import de.dorrora.sesam.model.type.SesamVersion;
import de.dorrora.sesam.model.type.StateType;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class Results extends AbstractSerializableObject implements IResultsModel<String>, MultiServerMtimeEntity<String>, LabelModelClass, IStringEntity {
	@JsonIgnore
	private static final long serialVersionUID = -8100618367421039703L;
	@JsonIgnore
	private final static Comparator<Results> comparator = new Comparator<Results>() {
		@Override
		public int compare(Results o1, Results o2) {
			// Identical references, including two nulls, compare equal before any name is read, so
			// the later branches never dereference a null o1 and o2 together.
			if(o1 == o2) {
				return 0;
			} else if(o1 == null || o1.getName() == null) {
				return -1;
			} else if(o2 == null || o2.getName() == null) {
				return 1;
			} else {
				// For example, "backup1" against "backup2" gives a negative value, and uppercase
				// letters sort before lowercase ones.
				return o1.getName().compareTo(o2.getName());
			}
		}
	};

	@JsonIgnore
	public static Comparator<? super Results> sorter() { return comparator; }

    @NotNull
    @Length(max = 64)
    @Attributes(required = true,description="Model.Results.Description.Name")
	private String name;

    @NotNull
    @Attributes(required = true,description="Model.Results.Description.Task")
    private String task;

    @Getter
    @Setter
    private String taskUuid;

    @Getter
    @Setter
    private Date terminationTime;

    @Getter
    @Setter
    private String vclientUuid;

    @Getter
    @Setter
    private String sourceUuid;

    @Getter
    @Setter
    private Double estimatedSize;

    @Getter
    @Setter
    private Double skippedSize;

    @NotNull
    @Attributes(required = true,description="Model.Results.Description.SesamDate")
    private Date sesamDate;

    @NotNull
    @Attributes(description="Model.Results.Description.Cnt")
    private Long cnt;

    @Attributes(description="Model.Results.Description.FdiType")
    private EventFlag fdiType;

    @Length(max = 2)
    @Attributes(description="Model.Results.Description.FdiTypeSet")
    private EventFlag fdiTypeSet;

    @Attributes(description="Model.Results.Description.MediaPool")
    private String mediaPool;

    @Attributes(description="Model.Results.Description.LblCnt")
    private Long lblCnt;

    @Attributes(description="Model.Results.Description.Drive")
    private Long driveNum;

    @Attributes(description="Model.Results.Description.Client")
    private String client;

    /**
     * Has no schema attributes and is read and written through methods that override the
     * implemented interfaces.
     */
    private Long clientId;

    @Attributes(description="Model.Results.Description.DriveNumSet")
    private Long driveNumSet;

    @Attributes(description="Model.Description.Interface")
    private String ifaceName;

    @Attributes(description="Model.Results.Description.SesamVersion")
    private SesamVersion sesamVersion;

    @Attributes(description="Model.Results.Description.DataMover")
    private String dataMover;

    @Length(max = 64)
    @Attributes(description="Model.Results.Description.SbcVersion")
    private String sbcVersion;

    @Length(max = 16)
    private String smsVersion;

    @Length(max = 4096)
    @Attributes(description="Model.Results.Description.Source")
    private String source;

    @Length(max = 1024)
    @Attributes(description="Model.Results.Description.Exclude")
    private String exclude;

    @Attributes(description="Model.Results.Description.ExcludeType")
    private ExcludeType excludeType;

    @Attributes(description="Model.Results.Description.VersionId")
    private Long versionId;

    @Attributes(description="Model.Results.Description.Priority")
    private Long priority;

	/**
	 * Boxed, so it can be null as well as true or false, and callers must check for null before
	 * unboxing.
	 */
	private Boolean locked;

    private Date eol;

    private Date startTime;

    private Date stopTime;

    @Length(max = 64)
    private String sessionId;

    private StateType state;

    /**
     * Kept nullable here; getBlocks hides the null by reporting zero.
     */
    private Double blocks;

    private Double dataSize;

    private Double storedSize;

    @Length(max = 254)
    private String sepcomment;

    @Length(max = 1)
    private String smsFlag;

    private Date sbcStart;

    private SavesetExists savesetExist;

    @Length(max = 20)
    private String backupCmd;

    private BackupType backupType;

    private BackupSubType backupSubType;

    private Interpreter interpreter;

    @Length(max = 255)
    private String backupOptions;

    @Length(max = 255)
    private String restoreOptions;

    private Boolean bsrFlag;

    private Boolean externFlag;

    private OnlineFlag onlineFlag;

    private Boolean compressFlag;

    private CryptFlagType cryptFlag;

    @Length(max = 128)
    private String cryptKey;

    private StateType verifyState;

    private Date verifyDate;

    @Length(max = 128)
    private String checksum;

    @Length(max = 80)
    private String originalSaveset;

    @Length(max = 80)
    private String copyFrom;

    private ReferenceType referenceType;

    @Length(max = 80)
    private String referenceSsid;

    @Length(max = 40)
    private String basedOnFull;

    @Length(max = 40)
    private String basedOn;

    private Double throughput;

    private Long duration;

    @Length(max = 64)
    private String multiSource;

    private Long processed;

    private Long notprocessed;

    private Long excluded;

    @Length(max = 256)
    private String usercomment;

    private Boolean ssddFlag;

    /**
     * Jackson skips this field and its getter, so a record read from JSON has no origin server
     * until setOriginServer is called.
     */
    @JsonIgnore
    private String originServer;

    /**
     * A primitive, so it starts false and can never be null, unlike the boxed flags.
     */
    @Attributes(description="Model.Results.Description.Live")
    private boolean live = false;

    private Date lastFullBackup;
    
    private Date lastSuccessfulBackup;
    
    /**
     * Starts as false, but the boxed setter still accepts null.
     */
    private Boolean uselastSuccessfulBackup = false;
    
    private Date savesetEol = null;

	@Length(max = 30)
	private String label;

	@Attributes(description="Model.Results.Description.SavesetCount")
	private Long savesetCount;

	@Length(max = 40)
	private String uuid;

	@Attributes(description="Model.Description.Mtime")
	private Date mtime;

	@Getter
	@Setter
	private String subtaskFlag;

	@Getter
	@Setter
	private String additionalSourceInfo;

	@Getter
	@Setter
	private Double totalSize;

	@Getter
	@Setter
	private String savesetId;

	@Getter
	@Setter
	private String savesetPool;

	@Getter
	@Setter
	private StateType savesetState;

	@Getter
	@Setter
	private Long totalSavesetCount;

	@Getter
	@Setter
	private String groupName;

	@Getter
	@Setter
	private String schedule;

	@Getter
	@Setter
	private String followUp;

	@Getter
	@Setter
	private String driveName;

	@Getter
	@Setter
	private String datastoreName;

	@Getter
	@Setter
	private Long isBackup;

	@Getter
	@Setter
	private BackupLockUpdateMode lockUpdateMode;

	@Getter
	@Setter
	private String clientOs;

	@Getter
	@Setter
	private Long locationId;

	@Getter
	@Setter
	private String startMedia;

	@Getter
	@Setter
	private String eolChangedBy;

	@Getter
	@Setter
	private String eolChangedByUser;

	@Getter
	@Setter
	private String eolChangedByMsg;

	/**
     * Bean default constructor
     */
    public Results() {
    }

    /**
     * Convenience constructor setting the saveset name.
     *@param name the saveset name
     */
    public Results(String name) {
        // Assigned as given, so unlike setName the constructor keeps any surrounding whitespace in
        // the name.
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String saveset) {
        // Trimming keeps the key stable for sorting and getPK; for example, " daily " is stored as
        // "daily".
        this.name = saveset == null ? null : saveset.trim();
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
    	// Stored unchanged, without the trimming that setName applies.
    	this.task = task;
    }

    public Date getSesamDate() {
        return sesamDate;
    }

    public void setSesamDate(Date sesamDate) {
        this.sesamDate = sesamDate;
    }

    public Long getCnt() {
        return cnt;
    }

    public void setCnt(Long cnt) {
        this.cnt = cnt;
    }

    public EventFlag getFdiType() {
        return fdiType;
    }

    public void setFdiType(EventFlag fdiType) {
        this.fdiType = fdiType;
    }

    public EventFlag getFdiTypeSet() {
        return fdiTypeSet;
    }

    public void setFdiTypeSet(EventFlag fdiTypeSet) {
        this.fdiTypeSet = fdiTypeSet;
    }

    public String getMediaPool() {
        return mediaPool;
    }

    public void setMediaPool(String mediaPool) {
        this.mediaPool = mediaPool;
    }

    public Long getLblCnt() {
        return lblCnt;
    }

    public void setLblCnt(Long lblCnt) {
        this.lblCnt = lblCnt;
    }

    public Long getDriveNum() {
        return driveNum;
    }

    public void setDriveNum(Long driveNum) {
        this.driveNum = driveNum;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    /**
     * Overrides an interface accessor; the field carries no validation constraints.
     */
    @Override
    public Long getClientId() {
        return clientId;
    }

    @Override
    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getDriveNumSet() {
        return driveNumSet;
    }

    public void setDriveNumSet(Long driveNumSet) {
        this.driveNumSet = driveNumSet;
    }

    public String getIfaceName() {
        return ifaceName;
    }

    public void setIfaceName(String ifaceName) {
        this.ifaceName = ifaceName;
    }

    public SesamVersion getSesamVersion() {
        return sesamVersion;
    }

    public void setSesamVersion(SesamVersion sesamVersion) {
        this.sesamVersion = sesamVersion;
    }

    public String getDataMover() {
        return dataMover;
    }

    public void setDataMover(String dataMover) {
        this.dataMover = dataMover;
    }

    public String getSbcVersion() {
        return sbcVersion;
    }

    public void setSbcVersion(String sbcVersion) {
        this.sbcVersion = sbcVersion == null ? null : sbcVersion.trim();
    }

    public String getSmsVersion() {
        return smsVersion;
    }

    public void setSmsVersion(String smsVersion) {
        this.smsVersion = smsVersion == null ? null : smsVersion.trim();
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        // The text is trimmed before it is stored, so the 4096-character @Length limit applies to
        // the trimmed text.
        this.source = source == null ? null : source.trim();
    }

    public String getExclude() {
        return exclude;
    }

    public void setExclude(String exclude) {
        this.exclude = exclude == null ? null : exclude.trim();
    }

    public ExcludeType getExcludeType() {
        return excludeType;
    }

    public void setExcludeType(ExcludeType excludeType) {
        this.excludeType = excludeType;
    }

    public Long getVersionId() {
        return versionId;
    }

    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }

    public Long getPriority() {
        return priority;
    }

    public void setPriority(Long priority) {
        this.priority = priority;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public Date getEol() {
        return eol;
    }

    public void setEol(Date eol) {
        this.eol = eol;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getStopTime() {
        return stopTime;
    }

    public void setStopTime(Date stopTime) {
        this.stopTime = stopTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId == null ? null : sessionId.trim();
    }

    public StateType getState() {
        return state;
    }

    public void setState(StateType state) {
        this.state = state;
    }

    public Double getBlocks() {
    	// Null becomes 0.0, so callers can add block counts without null checks, while the field
    	// itself stays null.
    	if(blocks==null) return 0d;
        return blocks;
    }

    public void setBlocks(Double blocks) {
        this.blocks = blocks;
    }

    public Double getDataSize() {
        return dataSize;
    }

    public void setDataSize(Double dataSize) {
        this.dataSize = dataSize;
    }


    public Double getStoredSize() {
        return storedSize;
    }

    public void setStoredSize(Double storedSize) {
        this.storedSize = storedSize;
    }

    public String getSepcomment() {
        return sepcomment;
    }

    public void setSepcomment(String msg) {
        this.sepcomment = msg == null ? null : msg.trim();
    }

    public String getSmsFlag() {
        return smsFlag;
    }

    public void setSmsFlag(String smsFlag) {
        this.smsFlag = smsFlag == null ? null : smsFlag.trim();
    }

    public Date getSbcStart() {
        return sbcStart;
    }

    public void setSbcStart(Date sbcStart) {
        this.sbcStart = sbcStart;
    }

    public SavesetExists getSavesetExist() {
        return savesetExist;
    }

    public void setSavesetExist(SavesetExists savesetExist) {
        this.savesetExist = savesetExist;
    }

    public String getBackupCmd() {
        return backupCmd;
    }

    public void setBackupCmd(String backupCmd) {
        this.backupCmd = backupCmd == null ? null : backupCmd.trim();
    }

    public BackupType getBackupType() {
        return backupType;
    }

    public void setBackupType(BackupType backupType) {
        this.backupType = backupType;
    }

    public BackupSubType getBackupSubType() {
        return backupSubType;
    }

    public void setBackupSubType(BackupSubType backupSubType) {
        this.backupSubType = backupSubType;
    }

    public Interpreter getInterpreter() {
        return interpreter;
    }

    public void setInterpreter(Interpreter interpreter) {
        this.interpreter = interpreter;
    }

    public String getBackupOptions() {
        return backupOptions;
    }

    public void setBackupOptions(String backupOptions) {
        this.backupOptions = backupOptions == null ? null : backupOptions.trim();
    }

    public String getRestoreOptions() {
        return restoreOptions;
    }

    public void setRestoreOptions(String restoreOptions) {
        this.restoreOptions = restoreOptions == null ? null : restoreOptions.trim();
    }

    public Boolean getBsrFlag() {
        return bsrFlag;
    }

    public void setBsrFlag(Boolean bsrFlag) {
        this.bsrFlag = bsrFlag;
    }

    public Boolean getExternFlag() {
        return externFlag;
    }

    public void setExternFlag(Boolean externFlag) {
        this.externFlag = externFlag;
    }

    public OnlineFlag getOnlineFlag() {
        return onlineFlag;
    }

    public void setOnlineFlag(OnlineFlag onlineFlag) {
        this.onlineFlag = onlineFlag;
    }

    public Boolean getCompressFlag() {
        return compressFlag;
    }

    public void setCompressFlag(Boolean compressFlag) {
        this.compressFlag = compressFlag;
    }

    public CryptFlagType getCryptFlag() {
        return cryptFlag;
    }

    public void setCryptFlag(CryptFlagType cryptFlag) {
        this.cryptFlag = cryptFlag;
    }

    public String getCryptKey() {
        return cryptKey;
    }

    public void setCryptKey(String cryptKey) {
        // Trimmed like the other free-text fields; the 128-character @Length limit applies to the
        // trimmed value.
        this.cryptKey = cryptKey == null ? null : cryptKey.trim();
    }

    public StateType getVerifyState() {
        return verifyState;
    }

    public void setVerifyState(StateType verifyState) {
        this.verifyState = verifyState;
    }

    public Date getVerifyDate() {
        return verifyDate;
    }

    public void setVerifyDate(Date verifyDate) {
        this.verifyDate = verifyDate;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum == null ? null : checksum.trim();
    }

    public String getOriginalSaveset() {
        return originalSaveset;
    }

    public void setOriginalSaveset(String originalSaveset) {
        this.originalSaveset = originalSaveset == null ? null : originalSaveset.trim();
    }

    public String getCopyFrom() {
        return copyFrom;
    }

    public void setCopyFrom(String copyFrom) {
        this.copyFrom = copyFrom == null ? null : copyFrom.trim();
    }

    public ReferenceType getReferenceType() {
        return referenceType;
    }

    public void setReferenceType(ReferenceType referenceType) {
        this.referenceType = referenceType;
    }

    public String getReferenceSsid() {
        return referenceSsid;
    }

    public void setReferenceSsid(String referenceSsid) {
        this.referenceSsid = referenceSsid == null ? null : referenceSsid.trim();
    }

    public String getBasedOnFull() {
        return basedOnFull;
    }

    public void setBasedOnFull(String basedOnFull) {
        this.basedOnFull = basedOnFull == null ? null : basedOnFull.trim();
    }

    public String getBasedOn() {
        return basedOn;
    }

    public void setBasedOn(String basedOn) {
        this.basedOn = basedOn == null ? null : basedOn.trim();
    }

    public Double getThroughput() {
        return throughput;
    }

    public void setThroughput(Double throughput) {
        this.throughput = throughput;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getMultiSource() {
        return multiSource;
    }

    public void setMultiSource(String multiSource) {
        this.multiSource = multiSource == null ? null : multiSource.trim();
    }

    public Long getProcessed() {
        return processed;
    }

    public void setProcessed(Long processed) {
        this.processed = processed;
    }

    public Long getNotprocessed() {
        return notprocessed;
    }

    public void setNotprocessed(Long notprocessed) {
        this.notprocessed = notprocessed;
    }

    public Long getExcluded() {
        return excluded;
    }

    public void setExcluded(Long excluded) {
        this.excluded = excluded;
    }

    public String getUsercomment() {
        return usercomment;
    }

    public void setUsercomment(String userComment) {
        this.usercomment = userComment == null ? null : userComment.trim();
    }

    public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid == null ? null : uuid.trim();
	}

    public Boolean getSsddFlag() {
        return ssddFlag;
    }

    public void setSsddFlag(Boolean ssddFlag) {
        this.ssddFlag = ssddFlag;
    }

    public Long getSavesetCount() { return savesetCount;}

    @Override
    public void setOriginServer(String server) {
		// Implements the multi-server interface; this value lives only in the object, because JSON
		// output skips it.
		this.originServer = server;
	}

	@Override
	@JsonIgnore
	public String getOriginServer() {
		return originServer;
	}

	/**
	 * Uses the is prefix because the field is a primitive boolean, so bean tools see the property
	 * as "live".
	 */
	public boolean isLive() {
		return live;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public Date getLastFullBackup() {
		return lastFullBackup;
	}

	public void setLastFullBackup(Date lastFullBackup) {
		this.lastFullBackup = lastFullBackup;
	}

	public Date getLastSuccessfulBackup() {
		return lastSuccessfulBackup;
	}

	public void setLastSuccessfulBackup(Date lastSuccessfulBackup) {
		this.lastSuccessfulBackup = lastSuccessfulBackup;
	}

	public Boolean getUselastSuccessfulBackup() {
		return uselastSuccessfulBackup;
	}

	public void setUselastSuccessfulBackup(Boolean uselastSuccessfulBackup) {
		this.uselastSuccessfulBackup = uselastSuccessfulBackup;
	}

	public Date getSavesetEol() {
		return savesetEol;
	}

	public void setSavesetEol(Date savesetEol) {
		this.savesetEol = savesetEol;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Return ratio between data size before deduplication and actually stored data size after deduplication.
	 *  
	 * @return percentage value, or null if the sizes are unknown or the stored size is negative
	 */
	public Double getDedupCompression(){
		// If either size is unknown, the method falls through to the final else and returns null.
		if(getStoredSize() != null && getDataSize() != null){
			// A negative stored size gives null; if the stored size exceeds the data size, the
			// ratio itself is returned, for example stored 300 and data 200 give 150.
			if(getStoredSize() < 0) return null;
			else if(getStoredSize() > getDataSize()) return getStoredSize() / getDataSize() * 100;
			else {
				// Otherwise the saved share is returned: data 200 and stored 50 give 100 - 25 =
				// 75. With both sizes at 0 the Double division yields NaN.
				return 100 - (getStoredSize() / getDataSize() * 100);
			}
		} else return null;
	}

	@Override
	public Date getMtime() { return mtime; }

	public void setMtime(Date mtime) { this.mtime = mtime; }

	@Override
	@JsonIgnore
	public String getPK() {
		// The name is the key; @JsonIgnore keeps a separate PK property out of the JSON.
		return this.name;
	}

	public void setPK(String id) {
		// Writes the name directly without trimming, unlike setName, so a key set here keeps its
		// whitespace.
		this.name = id;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		// Returns the name exactly as stored, which is null when no name was set.
		return getName();
	}
}
