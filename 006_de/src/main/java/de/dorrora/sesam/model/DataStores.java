package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.core.types.DSDriveMode;
import de.dorrora.sesam.model.type.DatastoreCalculation;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotNull;

/**
 * One data store, keyed by its name: getPK, setPK and getDisplayLabel all use name. Capacity and
 * the water marks read as 0 when unset, while the fill and size readings (filled, stored, total,
 * used, free) stay nullable.
 */
public class DataStores extends AbstractSerializableObject
		implements IStringEntity, LabelModelClass, MtimeEntity<String> {

	@JsonIgnore
	private static final long serialVersionUID = 4747335575231570954L;
	/**
	 * Null entries and entries without a name sort before named ones. Named entries use
	 * case-sensitive String order, so "Zeta" comes before "alpha".
	 */
	@JsonIgnore
	private static final Comparator<DataStores> comparator = new Comparator<DataStores>() {
		@Override
		public int compare(DataStores o1, DataStores o2) {
			if (o1 == o2) {
				return 0;}
			if ((o1 == null) || (o1.getName() == null)) {
				return -1;}
			if ((o2 == null) || (o2.getName() == null)) {
				return 1;}
			return o1.getName().compareTo(o2.getName());
		}
	};

	@JsonIgnore
	public static Comparator<? super DataStores> sorter() {return comparator;}

	/**
	 * The name is also the primary key. It is at most 32 characters of letters, digits, underscore
	 * and hyphen, and the pattern also accepts an empty string.
	 */
	@NotNull
	@Length(max = 32)
	@Attributes(required = true, description = "Model.DataStores.Description.Name")
	@MatchPattern(pattern = "^[a-zA-Z0-9_-]*$")
	private String name;
	@Length(max = 255)
	@Attributes(description = "Model.DataStores.Description.Usercomment")
	@SesamField(shortFields = "i")
	private String usercomment;
	@Length(max = 1024)
	private String options;


	/**
	 * typeId is the serialized link to the type. getTypeId falls back to the key of the attached
	 * type object only when this is null.
	 */
	@Length(max = 64)
	@Attributes(description = "Model.DataStores.Description.Type")
	@SesamField(shortFields = "t")
	private String typeId;
	/**
	 * Excluded from JSON together with its accessors, so a deserialized store carries only typeId
	 * and never this object.
	 */
	@JsonIgnore
	private DataStoreTypes type;
	@Length(max = 64)
	@Attributes(description = "Model.DataStores.Description.Calculation")
	@SesamField(shortFields = "C")
	private DatastoreCalculation calculation;

	private Long credentialId;

	private String credentialIdName;
	
	@Attributes(description = "Model.DataStores.Description.Capacity")
	@SesamField(shortFields = "c")
	private Double capacity;
	/**
	 * Starts at 0 rather than null, so a new store already meets the lower-bound check in
	 * isPositive.
	 */
	@Attributes(description = "Model.DataStores.Description.LowWaterMark")
	@SesamField(shortFields = "l")
	private Double lowWaterMark = 0d;
	@Attributes(description = "Model.DataStores.Description.HighWaterMark")
	@SesamField(shortFields = "h")
	private Double highWaterMark;
	private Double minFree;
	@Attributes(description = "Model.DataStores.Description.Filled")
	private Double filled;
	@Attributes(description = "Model.DataStores.Description.Stored")
	private Double stored;
	@Attributes(description = "Model.DataStores.Description.Total")
	private Double total;
	@Attributes(description = "Model.DataStores.Description.Used")
	private Double used;
	@Attributes(description = "Model.DataStores.Description.Free")
	private Double free;
	@Length(max = 255)
	@Attributes(description = "Model.DataStores.Description.LastAction")
	private String lastAction;
	@Attributes(description = "Model.DataStores.Description.Timestamp")
	private Date timestamp;
	@Length(max = 255)
	private String accessMode;
	@Length(max = 255)
	@Attributes(description = "Model.DataStores.Description.Status")
	private String status;
	@Length(max = 1024)
	@Attributes(description = "Model.DataStores.Description.Sepcomment")
	private String sepcomment;
	@Length(max = 4096)
	private String dedupMessage;

	@Length(max = 2)
	private String cloneStatus;
	@Length(max = 512)
	private String cloneMessage;
	private Date cloneTime;
	@Length(max = 2)
	private String diskStatus;
	@Length(max = 512)
	private String diskMessage;

	@Length(max = 2)
	private String gcStatus;
	@Length(max = 512)
	private String gcMessage;
	private Date gcStartTime;
	private Date gcStopTime;

	@Length(max = 2)
	private String fsckStatus;
	@Length(max = 512)
	private String fsckMessage;
	private Date fsckStartTime;
	private Date fsckStopTime;
	private Date fsckFullTime;
	@Length(max = 2)
	private String readcheckStatus;
	@Length(max = 512)
	private String readcheckMessage;

	@Length(max = 2)
	private String sanityStatus;
	@Length(max = 512)
	private String sanityMessage;
	private Date sanityTime;
	
	@Length(max = 32)
	private String replicationStoreId;
	
	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;
	
	@Length(max = 40)
	private String uuid;

	/**
	 * Defaults to "localhost". setSesamServer stores null as given, and no fallback is applied
	 * afterwards.
	 */
	private String sesamServer = "localhost";

	@Attributes(description = "Model.DataStores.Description.Path")
	@SesamField(shortFields = "p")
	private String path = null;

	/**
	 * This default applies only until setSmsCnts is called. A null set later is returned as null.
	 */
	@Attributes(description = "Model.DataStores.Description.SmsCnts")
	@SesamField(shortFields = "n")
	private Long smsCnts = 5L;

	private Long eol;
	/**
	 * The field defaults to true. getConfigDrive reports null as false.
	 */
	private Boolean configDrive=true;
	private DSDriveMode dsDriveMode = null;

	/**
	 * Plain flags that start false. Nothing in this class sets them, so they change only through
	 * their setters.
	 */
	private boolean countOfDrivesChanged = false;
	private boolean credentialsChanged = false;

	public String getName() {
		return name;
	}

	/**
	 * The stored name is trimmed, so " ds1 " is kept as "ds1" and matches the name pattern. Null
	 * stays null.
	 */
	public void setName(String name) {
		this.name = name == null ? null : name.trim();
	}

	public String getUsercomment() {
		return usercomment;
	}

	public void setUsercomment(String comment) {
		this.usercomment = comment == null ? null : comment.trim();
	}


	public DatastoreCalculation getCalculation() {
		return calculation;
	}

	public void setCalculation(DatastoreCalculation calculation) {
		this.calculation = calculation;
	}

	/**
	 * @return the sepcomment
	 */
	public String getSepcomment() {
		return sepcomment;
	}

	/**
	 * @param msg
	 *            the sepcomment to set
	 */
	public void setSepcomment(String msg) {
		sepcomment = msg == null ? null : msg.trim();
	}

	/**
	 * @return the capacity
	 */
	public Double getCapacity() {
		// An unset capacity reads as 0, so callers cannot tell "not configured" from a real zero.
		return capacity == null ? 0d : capacity;
	}

	/**
	 * @param capacity
	 *            the capacity to set
	 */
	public void setCapacity(Double capacity) {
		this.capacity = capacity;
	}

	/**
	 * @return the lowWaterMark
	 */
	public Double getLowWaterMark() {
		return lowWaterMark == null ? 0d : lowWaterMark;
	}

	/**
	 * @param lowWaterMark
	 *            the lowWaterMark to set
	 */
	public void setLowWaterMark(Double lowWaterMark) {
		this.lowWaterMark = lowWaterMark;
	}

	/**
	 * @return the highWaterMark
	 */
	public Double getHighWaterMark() {
		// Same rule as capacity: unset reads as 0, which fails the "> 0" test in isPositive.
		return highWaterMark == null ? 0d : highWaterMark;
	}

	/**
	 * @param highWaterMark
	 *            the highWaterMark to set
	 */
	public void setHighWaterMark(Double highWaterMark) {
		this.highWaterMark = highWaterMark;
	}

	/**
	 * @return the filled
	 */
	public Double getFilled() {
		// Unlike capacity, this may return null. getDedup checks for that before dividing.
		return filled;
	}

	/**
	 * @param filled
	 *            the filled to set
	 */
	public void setFilled(Double filled) {
		this.filled = filled;
	}

	/**
	 * @return the total
	 */
	public Double getTotal() {
		return total;
	}

	/**
	 * @param total
	 *            the total to set
	 */
	public void setTotal(Double total) {
		this.total = total;
	}

	/**
	 * @return the used
	 */
	public Double getUsed() {
		return used;
	}

	/**
	 * @param used
	 *            the used to set
	 */
	public void setUsed(Double used) {
		this.used = used;
	}

	/**
	 * @return the free
	 */
	public Double getFree() {
		return free;
	}

	/**
	 * @param free
	 *            the free to set
	 */
	public void setFree(Double free) {
		this.free = free;
	}

	/**
	 * @return the lastAction
	 */
	public String getLastAction() {
		return lastAction;
	}

	/**
	 * @param lastAction
	 *            the lastAction to set
	 */
	public void setLastAction(String lastAction) {
		this.lastAction = lastAction == null ? null : lastAction.trim();
	}

	/**
	 * @return the timestamp
	 */
	public Date getTimestamp() {
		return timestamp;
	}

	/**
	 * @param timestamp
	 *            the timestamp to set
	 */
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * @return the accessMode
	 */
	public String getAccessMode() {
		return accessMode;
	}

	/**
	 * @param accessMode
	 *            the accessMode to set
	 */
	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode == null ? null : accessMode.trim();
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status == null ? null : status.trim();
	}

	/**
	 * @return the type
	 */
	@JsonIgnore
	public DataStoreTypes getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	@JsonIgnore
	public void setType(DataStoreTypes type) {
		this.type = type;
	}

	/**
	 * @return the type id, falling back to the primary key of the type
	 */
	public String getTypeId() {
		// An explicit typeId always wins. Example: typeId "A" with an attached type whose key is
		// "B" returns "A". With typeId null it returns "B". With both null it returns null.
		return typeId == null && type != null ? type.getPK() : typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * @return the sesamServer
	 */
	public String getSesamServer() {
		return sesamServer;
	}

	/**
	 * @param sesamServer the sesamServer to set
	 */
	public void setSesamServer(String sesamServer) {
		this.sesamServer = sesamServer;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}


	public Long getSmsCnts() {
		return smsCnts;
	}

	public void setSmsCnts(Long smsCnts) {
		this.smsCnts = smsCnts;
	}


	/**
	 * @return the configDrive
	 */
	public Boolean getConfigDrive() {
		// Null-safe unboxing: a null field yields false, never null.
		return configDrive!=null && configDrive;
	}

	/**
	 * @param configDrive
	 *            the configDrive to set
	 */
	public void setConfigDrive(Boolean configDrive) {
		this.configDrive = configDrive;
	}

	/**
	 * @return the dsDriveMode
	 */
	public DSDriveMode getDsDriveMode() {
		return dsDriveMode;
	}

	/**
	 * @param configDriveMode
	 *            the dsDriveMode to set
	 */
	public void setDsDriveMode(DSDriveMode configDriveMode) {
		dsDriveMode = configDriveMode;
	}

	public Long getEol() {
		return eol;
	}

	public void setEol(Long eol) {
		this.eol = eol;
	}

	/**
	 *
	 * @return true if dataStore is configured for usage
	 */
	public boolean isPositive() {
		// True only when high water mark > 0, capacity > 0 and low water mark >= 0. Example:
		// capacity 1000, high 90, low 0 gives true. Leaving capacity unset gives false, because
		// the getter reports 0.
		return getHighWaterMark()!=null && getHighWaterMark() > 0 && getCapacity() != null &&  getCapacity() > 0 && getLowWaterMark()!=null && getLowWaterMark()>=0;
	}

	public Double getDedup() {
		// Returns 0 when either reading is null or NaN, or stored is 0. Otherwise it returns filled divided by
		// stored: filled 500 and stored 100 give 5.0.
		if (getFilled()==null || getStored()==null || getFilled().isNaN() || getStored().isNaN() || getStored() == 0) {
			return 0d;
		} else{
			return getFilled()/getStored();
		}
	}

	public Double getStored() {
		return stored;
	}

	public void setStored(Double stored) {
		this.stored = stored;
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
	 * @return the dedupMessage
	 */
	public String getDedupMessage() {
		return dedupMessage;
	}

	/**
	 * @param dedupMessage the dedupMessage to set
	 */
	public void setDedupMessage(String dedupMessage) {
		this.dedupMessage = dedupMessage;
	}

	/**
	 * @return the fsckMessage
	 */
	public String getFsckMessage() {
		return fsckMessage;
	}

	/**
	 * @param fsckMessage the fsckMessage to set
	 */
	public void setFsckMessage(String fsckMessage) {
		this.fsckMessage = fsckMessage;
	}

	/**
	 * @return the fsckStatus
	 */
	public String getFsckStatus() {
		return fsckStatus;
	}

	/**
	 * @param fsckStatus the fsckStatus to set
	 */
	public void setFsckStatus(String fsckStatus) {
		this.fsckStatus = fsckStatus;
	}

	/**
	 * @return the gcMessage
	 */
	public String getGcMessage() {
		return gcMessage;
	}

	/**
	 * @param gcMessage the gcMessage to set
	 */
	public void setGcMessage(String gcMessage) {
		this.gcMessage = gcMessage;
	}

	/**
	 * @return the gcStatus
	 */
	public String getGcStatus() {
		return gcStatus;
	}

	/**
	 * @param gcStatus the gcStatus to set
	 */
	public void setGcStatus(String gcStatus) {
		this.gcStatus = gcStatus;
	}

	/**
	 * @return the sanityMessage
	 */
	public String getSanityMessage() {
		return sanityMessage;
	}

	/**
	 * @param sanityMessage the sanityMessage to set
	 */
	public void setSanityMessage(String sanityMessage) {
		this.sanityMessage = sanityMessage;
	}

	/**
	 * @return the sanityStatus
	 */
	public String getSanityStatus() {
		return sanityStatus;
	}

	/**
	 * @param sanityStatus the sanityStatus to set
	 */
	public void setSanityStatus(String sanityStatus) {
		this.sanityStatus = sanityStatus;
	}


	/**
	 * @return the readcheckMessage
	 */
	public String getReadcheckMessage() {
		return readcheckMessage;
	}

	/**
	 * @param readcheckMessage the readcheckMessage to set
	 */
	public void setReadcheckMessage(String readcheckMessage) {
		this.readcheckMessage = readcheckMessage;
	}

	/**
	 * @return the readcheckStatus
	 */
	public String getReadcheckStatus() {
		return readcheckStatus;
	}

	/**
	 * @param readcheckStatus the readcheckStatus to set
	 */
	public void setReadcheckStatus(String readcheckStatus) {
		this.readcheckStatus = readcheckStatus;
	}

	/**
	 * @return the minFree
	 */
	public Double getMinFree() {
		return minFree;
	}

	/**
	 * @param minFree the minFree to set
	 */
	public void setMinFree(Double minFree) {
		this.minFree = minFree;
	}

	/**
	 * @return the countOfDrivesChanged
	 */
	public boolean isCountOfDrivesChanged() {
		return countOfDrivesChanged;
	}

	/**
	 * @param countOfDrivesChanged the countOfDrivesChanged to set
	 */
	public void setCountOfDrivesChanged(boolean countOfDrivesChanged) {
		this.countOfDrivesChanged = countOfDrivesChanged;
	}

	/**
	 * @return the credentialsChanged
	 */
	public boolean isCredentialsChanged() {
		return credentialsChanged;
	}

	/**
	 * @param credentialsChanged the credentialsChanged to set
	 */
	public void setCredentialsChanged(boolean credentialsChanged) {
		this.credentialsChanged = credentialsChanged;
	}

	/**
	 * @return the fsckStartTime
	 */
	public Date getFsckStartTime() {
		return fsckStartTime;
	}

	/**
	 * @param fsckStartTime the fsckStartTime to set
	 */
	public void setFsckStartTime(Date fsckStartTime) {
		this.fsckStartTime = fsckStartTime;
	}

	/**
	 * @return the fsckStopTime
	 */
	public Date getFsckStopTime() {
		return fsckStopTime;
	}

	/**
	 * @param fsckStopTime the fsckStopTime to set
	 */
	public void setFsckStopTime(Date fsckStopTime) {
		this.fsckStopTime = fsckStopTime;
	}

	/**
	 * @return the gcStartTime
	 */
	public Date getGcStartTime() {
		return gcStartTime;
	}

	/**
	 * @param gcStartTime the gcStartTime to set
	 */
	public void setGcStartTime(Date gcStartTime) {
		this.gcStartTime = gcStartTime;
	}

	/**
	 * @return the gcStopTime
	 */
	public Date getGcStopTime() {
		return gcStopTime;
	}

	/**
	 * @param gcStopTime the gcStopTime to set
	 */
	public void setGcStopTime(Date gcStopTime) {
		this.gcStopTime = gcStopTime;
	}

	public String getDiskStatus() {
		return diskStatus;
	}

	public void setDiskStatus(String diskStatus) {
		this.diskStatus = diskStatus;
	}

	/**
	 * @return the credentialId
	 */
	public Long getCredentialId() {
		return credentialId;
	}

	/**
	 * @param credentialId the credentialId to set
	 */
	public void setCredentialId(Long credentialId) {
		this.credentialId = credentialId;
	}

	public String getCredentialIdName() {
		return credentialIdName;
	}

	// A numeric value is taken as credential ID, anything else as credential name
	public void setCredentialIdName(final String credentialIdName) {
		// A number outside the long range also throws NumberFormatException and is kept as a name.
		// A null argument throws too, so credentialIdName becomes null.
		try {
			// Only credentialId changes here, so an earlier credentialIdName stays set.
			credentialId = Long.parseLong(credentialIdName);
		} catch (NumberFormatException e) {
			this.credentialIdName = credentialIdName;
		}
	}

	/**
	 * @return the cloneStatus
	 */
	public String getCloneStatus() {
		return cloneStatus;
	}

	/**
	 * @param cloneStatus the cloneStatus to set
	 */
	public void setCloneStatus(String cloneStatus) {
		this.cloneStatus = cloneStatus;
	}

	/**
	 * @return the cloneMessage
	 */
	public String getCloneMessage() {
		return cloneMessage;
	}

	/**
	 * @param cloneMessage the cloneMessage to set
	 */
	public void setCloneMessage(String cloneMessage) {
		this.cloneMessage = cloneMessage;
	}

	/**
	 * @return the cloneTime
	 */
	public Date getCloneTime() {
		return cloneTime;
	}

	/**
	 * @param cloneTime the cloneTime to set
	 */
	public void setCloneTime(Date cloneTime) {
		this.cloneTime = cloneTime;
	}

	/**
	 * @return the diskMessage
	 */
	public String getDiskMessage() {
		return diskMessage;
	}

	/**
	 * @param diskMessage the diskMessage to set
	 */
	public void setDiskMessage(String diskMessage) {
		this.diskMessage = diskMessage;
	}

	/**
	 * @return the fsckFullTime
	 */
	public Date getFsckFullTime() {
		return fsckFullTime;
	}

	/**
	 * @param fsckFullTime the fsckFullTime to set
	 */
	public void setFsckFullTime(Date fsckFullTime) {
		this.fsckFullTime = fsckFullTime;
	}

	/**
	 * @return the sanityTime
	 */
	public Date getSanityTime() {
		return sanityTime;
	}

	/**
	 * @param sanityTime the sanityTime to set
	 */
	public void setSanityTime(Date sanityTime) {
		this.sanityTime = sanityTime;
	}

	/**
	 * @return the replicationStoreId
	 */
	public String getReplicationStoreId() {
		return replicationStoreId;
	}

	/**
	 * @param replicationStoreId the replicationStoreId to set
	 */
	public void setReplicationStoreId(String replicationStoreId) {
		this.replicationStoreId = replicationStoreId;
	}

	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	@Override
	@JsonIgnore
	public String getPK() {
		// The name doubles as the key, so renaming a store changes its identity.
		return name;
	}

	@JsonIgnore
	public void setPK(String id) {
		// Unlike setName, the key is stored exactly as given, without trimming.
		name=id;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return name;
	}

}
