/*
 * Holds one data store's configuration, capacity figures and maintenance status as a bean with
 * Lombok-generated accessors, OVal validation constraints and Swagger schema metadata. The name
 * serves as primary key, display label and sort key, and the static comparator returned by sorter
 * orders instances by that name. A few accessors are written by hand: getTypeId falls back to the
 * linked type's key, setCredentialIdName splits its input between a numeric ID and a name, and the
 * credential UUID accessors share the uuid field with the entity's own UUID. isPositive and
 * getDedup derive values from the stored capacity and fill figures.
 */
package de.dorrora.sesam.model.datastores;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.ICredentialsProvider;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.core.interfaces.IUuidEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.core.types.DSDriveMode;
import de.dorrora.sesam.model.core.types.StorageWizardSubType;
import de.dorrora.sesam.model.core.types.StorageWizardType;
import de.dorrora.sesam.model.datastores.dto.DatastoreBackendDto;
import de.dorrora.sesam.model.type.DatastoreCalculation;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotNull;

/**
 * Model entity describing a data store.
 */
@NoArgsConstructor
@Getter
@Setter
public class DataStores extends AbstractModelEntity<String> implements IStringEntity, IDisplayLabelProvider,
		MtimeEntity<String>, INamedEntity, ICredentialsProvider, IUuidEntity {
	@JsonIgnore
	private static final long serialVersionUID = 4747335575231570954L;

	@JsonIgnore
	private static final Comparator<DataStores> comparator = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		} else if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
			return 0;
		} else if (o1 != null && o1.getName() != null) {
			if (o2 != null && o2.getName() != null) {
				// The system property is read again on every comparison, so changing it at runtime
				// affects later sorts. Boolean.getBoolean is true only when the property's value
				// is "true", ignoring case. For example, "alpha" against "Beta" puts "Beta" first
				// with compareTo, because 'B' is below 'a' in the character table, but puts
				// "alpha" first with compareToIgnoreCase.
				boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
				return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
			} else {
				return 1;
			}
		} else {
			return -1;
		}
	};

	/**
	 * The name is the key returned by getPK and the label returned by getDisplayLabel. Validation
	 * allows at most 32 characters drawn from ASCII letters, digits, underscore and hyphen.
	 */
	@NotNull
	@Length(max = 32)
	@MatchPattern(pattern = "^[a-zA-Z0-9_-]*$")
	@Schema(description = "The unique name of the data store.", example = "MyDataStore")
	private String name;
	@Length(max = 1024)
	@Schema(description = "An internal SEP comment about the data store.", example = "Primary storage for production backups.")
	private String sepcomment;
	@Length(max = 1024)
	@Schema(description = "A user-provided comment about the data store.", example = "Used for daily file server backups.")
	private String usercomment;
	@Length(max = 1024)
	@Schema(description = "Configuration options for the data store.", example = "ENCRYPTION=true;DEDUPLICATION=true")
	private String options;
	@Length(max = 64)
	@Schema(description = "The identifier for the type of data store.", example = "PATH")
	private String typeId;
	/**
	 * Not serialized. Used only as a fallback source for getTypeId when typeId itself is null.
	 */
	@JsonIgnore
	private DataStoreTypes type;
	@Schema(description = "The main type identifier for the storage wizard.", example = "DISK_STORAGE")
	private StorageWizardType wizardType;
	@Schema(description = "The subtype identifier for the storage wizard.", example = "LOCAL_DISK")
	private StorageWizardSubType wizardSubType;
	@Length(max = 64)
	@Schema(description = "The calculation mode for data store metrics.", example = "STANDARD")
	private DatastoreCalculation calculation;
	@Schema(description = "The ID of the credentials used to access the data store.", example = "101")
	private Long credentialId;
	/**
	 * Set only through the hand-written setter below, and only when its input is not a valid long.
	 */
	@Schema(description = "The name or ID of the credentials. Used for convenience, especially in CLI.", example = "MyS3Credentials")
	private String credentialIdName;
	@Schema(description = "The total capacity of the data store in bytes.", example = "1099511627776")
	private Double capacity;
	@Schema(description = "The low water mark for the data store usage in percent.", example = "10.0")
	private Double lowWaterMark;
	@Schema(description = "The high water mark for the data store usage in percent.", example = "90.0")
	private Double highWaterMark;
	@Schema(description = "The minimum free space required in the data store in bytes.", example = "53687091200")
	private Double minFree;
	@Schema(description = "The percentage of the data store that is filled.", example = "75.5")
	private Double filled;
	@Schema(description = "The amount of data stored in bytes, after deduplication and compression.", example = "829352229273")
	private Double stored;
	@Schema(description = "The amount of data in the trash waiting for garbage collection, in bytes.", example = "10737418240")
	private Double trash;
	@Schema(description = "The total size of the data store in bytes (may differ from capacity).", example = "1099511627776")
	private Double total;
	@Schema(description = "The amount of used space in the data store in bytes.", example = "829352229273")
	private Double used;
	@Schema(description = "The amount of free space in the data store in bytes.", example = "270159398503")
	private Double free;
	@Length(max = 255)
	@Schema(description = "A description of the last action performed on the data store.", example = "Garbage collection successful.")
	private String lastAction;
	@Schema(description = "The timestamp of the last status update.", example = "1720077461000")
	private Date timestamp;
	@Length(max = 255)
	@Schema(description = "The access mode of the data store (e.g., READ_WRITE).", example = "READ_WRITE")
	private String accessMode;
	@Schema(description = "Execution flag or status for the data store.", example = "1")
	private Long exec;
	@Length(max = 255)
	@Schema(description = "The current operational status of the data store.", example = "OK")
	private String status;
	@Length(max = 1024)
	@Schema(description = "A status message associated with the data store.", example = "Data store is online and operating normally.")
	private String message;
	@Length(max = 8192)
	@Schema(description = "A message related to deduplication status.", example = "Deduplication ratio is 2.5:1.")
	private String dedupMessage;
	@Length(max = 2)
	@Schema(description = "The status of the clone operation (e.g., 'I' for in-progress, 'D' for done).", example = "D")
	private String cloneStatus;
	@Length(max = 1024)
	@Schema(description = "A message associated with the clone operation.", example = "Cloning completed successfully.")
	private String cloneMessage;
	@Schema(description = "The timestamp of the last clone operation.", example = "1720077461000")
	private Date cloneTime;
	@Length(max = 2)
	@Schema(description = "The status of the disk (e.g., 'OK', 'ER' for error).", example = "OK")
	private String diskStatus;
	@Length(max = 1024)
	@Schema(description = "A message associated with the disk status.", example = "All disks are healthy.")
	private String diskMessage;
	@Length(max = 2)
	@Schema(description = "The status of the garbage collection (GC) process.", example = "D")
	private String gcStatus;
	@Length(max = 1024)
	@Schema(description = "A message associated with the garbage collection process.", example = "GC reclaimed 10GiB.")
	private String gcMessage;
	@Schema(description = "The start time of the last garbage collection.", example = "1720070000000")
	private Date gcStartTime;
	@Schema(description = "The stop time of the last garbage collection.", example = "1720071800000")
	private Date gcStopTime;
	@Length(max = 2)
	@Schema(description = "The status of the file system check (fsck) process.", example = "D")
	private String fsckStatus;
	@Length(max = 1024)
	@Schema(description = "A message associated with the file system check process.", example = "No inconsistencies found.")
	private String fsckMessage;
	@Schema(description = "The start time of the last file system check.", example = "1720060000000")
	private Date fsckStartTime;
	@Schema(description = "The stop time of the last file system check.", example = "1720061800000")
	private Date fsckStopTime;
	@Schema(description = "The timestamp of the last full file system check.", example = "1719061800000")
	private Date fsckFullTime;
	@Length(max = 2)
	@Schema(description = "The status of the read check process.", example = "D")
	private String readcheckStatus;
	@Length(max = 1024)
	@Schema(description = "A message associated with the read check process.", example = "All data is readable.")
	private String readcheckMessage;
	@Schema(description = "The start time of the last read check.", example = "1720050000000")
	private Date readcheckStartTime;
	@Schema(description = "The stop time of the last read check.", example = "1720051800000")
	private Date readcheckStopTime;
	@Length(max = 2)
	@Schema(description = "The status of the sanity check.", example = "OK")
	private String sanityStatus;
	@Length(max = 1024)
	@Schema(description = "A message associated with the sanity check.", example = "Sanity check passed.")
	private String sanityMessage;
	@Schema(description = "The timestamp of the last sanity check.", example = "1720077000000")
	private Date sanityTime;
	@Length(max = 32)
	@Schema(description = "The name of the replication store.", example = "ReplicationDataStore")
	private String replicationStoreId;
	@Schema(description = "The end-of-life for retention, as a Unix timestamp.", example = "1751613461000")
	private Long retentionEol;
	@Length(max = 255)
	@Schema(description = "Flags for the retention policy.", example = "KEEP_FOREVER")
	private String retentionFlags;
	@Schema(description = "The timestamp when the data store was created.", example = "1710077461000")
	private Date creationTime;
	@Schema(description = "The timestamp of the last modification.", example = "1720077461000")
	private Date mtime;
	@Length(max = 40)
	@Schema(description = "The unique identifier (UUID) for the data store.", example = "223e4567-e89b-12d3-a456-426614174001")
	private String uuid;
	@Schema(description = "The name of the associated sesam server.", example = "main-sesam-server")
	private String sesamServer;
	@Schema(description = "Default path for new drives in the data store. Internal use only.", example = "/mnt/backups/datastore")
	private String path;
	@Schema(description = "Default number of channels for new drives. Internal use only.", example = "4")
	private Long smsCnts;
	/**
	 * The initializer runs for both constructors, so a new instance requests drive configuration
	 * unless a caller sets this to FALSE or null.
	 */
	@Schema(description = "If true, a drive configuration is executed after data store persistence.", example = "true", defaultValue = "true")
	private Boolean configDrive = Boolean.TRUE;
	@Schema(description = "The configuration mode for 'sm_config_drives'.", example = "CREATE")
	private DSDriveMode dsDriveMode;
	/**
	 * Primitive flag, so it starts as false and Lombok exposes it through isCountOfDrivesChanged
	 * rather than a get method.
	 */
	@Schema(description = "Indicates if the number of drives has changed, to trigger drive reconfiguration.", example = "true")
	private boolean countOfDrivesChanged;
	/**
	 * Like countOfDrivesChanged, this defaults to false and is read with isCredentialsChanged.
	 */
	@Schema(description = "Indicates if credentials have changed, to trigger drive reconfiguration.", example = "false")
	private boolean credentialsChanged;
	@Schema(description = "Flag to force creation even if the path already exists.", example = "false")
	private Boolean forceCreate;
	@Schema(description = "A list of media pools associated with the data store. For display only.")
	private List<MediaPools> pools;
	@Schema(description = "A list of data store backends associated with the data store. For display only.")
	private List<DatastoreBackendDto> backends;

	/**
	 * Returns the single shared comparator instance. It holds no state, so callers can reuse it
	 * across sorts.
	 */
	@JsonIgnore
	public static Comparator<DataStores> sorter() {
		return comparator;
	}

	/**
	 * An explicitly set typeId always wins. The linked type's primary key is used only when typeId
	 * is null and a type is present. With both null, the result is null. Because this getter is
	 * written by hand, Lombok does not generate one.
	 */
	public String getTypeId() {
		if (typeId == null && type != null) {
			return type.getPK();
		}
		return typeId;
	}

	/**
	 * True only when highWaterMark and capacity are both above zero and lowWaterMark is zero or
	 * more. Any null fails the check, and so does NaN, because comparisons with NaN are false. For
	 * example, low 0, high 90 and capacity 1e12 give true, while the same figures with capacity 0
	 * give false.
	 */
	public boolean isPositive() {
		return getHighWaterMark() != null && getHighWaterMark() > 0 && getCapacity() != null && getCapacity() > 0 && getLowWaterMark() != null && getLowWaterMark() >= 0;
	}

	public Double getDedup() {
		// Computes filled divided by stored. It returns 0.0 instead when either value is null,
		// either is NaN, or stored equals 0.0, so the division never runs on those inputs. For
		// example, filled 250 and stored 100 give 2.5. The int literal 0 is promoted to double
		// before boxing, so the result is always a Double.
		return getFilled() != null && getStored() != null && !getFilled().isNaN() && !getStored().isNaN() && !getStored().equals(Double.valueOf(0)) ? getFilled() / getStored() : 0;
	}

	/**
	 * The credential UUID required by ICredentialsProvider is backed by the same uuid field as the
	 * data store's own UUID, so the setter below also changes what getUuid returns.
	 */
	@Override
	public String getCredentialUuid() {
		return uuid;
	}

	@Override
	public void setCredentialUuid(final String uuid) {
		this.uuid = uuid;
	}

	// A numeric value is taken as credential ID, anything else as credential name
	public void setCredentialIdName(final String credentialIdName) {
		// On success, only credentialId is written and the previous credentialIdName is kept. On
		// failure, only credentialIdName is written and credentialId keeps its old value.
		// Long.parseLong also throws NumberFormatException for null, so null ends up in
		// credentialIdName. For example, "101" sets credentialId to 101, and "MyS3Credentials" or
		// " 101" (with a leading space) is stored as a name.
		try {
			credentialId = Long.parseLong(credentialIdName);
		} catch (NumberFormatException e) {
			this.credentialIdName = credentialIdName;
		}
	}

	@Override
	@JsonIgnore
	public String getPK() {
		return name;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return name;
	}

	/**
	 * Sets only the name. All other fields keep their defaults: configDrive TRUE, the two
	 * primitive flags false, and everything else null.
	 */
	public DataStores(String name) {
		this.name = name;
	}
}
