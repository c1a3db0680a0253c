/*
 * A media pool record for the Sesam model, carrying validation, schema and short-field annotations
 * on each attribute, with Lombok generating the accessors that are not written out below. The
 * pool's name serves as both primary key and display label, and the sorter orders pools by that
 * name. The linked drive group is hidden from JSON and reached instead through the drive-group
 * name and id accessors, which create, replace or clear the DriveGroups object as values arrive.
 * The same link feeds countDiskStores, which counts the group's disk-store drives.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.core.types.StorageWizardSubType;
import de.dorrora.sesam.model.core.types.StorageWizardType;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.MediaPoolType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotNull;

@Getter
@Setter
@NoArgsConstructor
public class MediaPools extends AbstractModelEntity<String> implements IStringEntity, IDisplayLabelProvider, MtimeEntity<String>, INamedEntity {

	@JsonIgnore
	private static final long serialVersionUID = 8091119936118173935L;

	/**
	 * Public constant for the "clone" pool type string.
	 */
	public static final String TYPE_CLONE = "clone";

	/**
	 * Hands out the single shared comparator, so every caller sorts pools the same way.
	 */
	@JsonIgnore
	public static Comparator<MediaPools> sorter() {
		return comparator;
	}

	@JsonIgnore
	private static final Comparator<MediaPools> comparator = (o1, o2) -> {
		if (o1 == o2)
			return 0;
		if (o1 != null && o1.getName() == null &&
				o2 != null && o2.getName() == null)
			return 0;
		if (o1 != null && o1.getName() != null) {
			if (o2 != null && o2.getName() != null) {
				// Boolean.getBoolean reads the JVM system property on every comparison, so
				// changing the property at runtime affects later sorts. For example, with the
				// property set to "true", "mp_a" sorts before "MP_B". Without it, the ordinal
				// comparison puts "MP_B" first, because uppercase letters have lower char values.
				boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
				return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
			}
			return 1;
		}
		// Reached when o1 is null or has no name and the earlier checks did not return, so o1
		// sorts first.
		return -1;
	};


	@Schema(description = "The unique identifier of the media pool.", example = "1001")
	@Attributes(required = true, description = "Model.MediaPools.Description.Id")
	private Long id;

	@Schema(description = "The name of the media pool. Only letters, numbers, underscores and hyphens are allowed.", example = "MP_Daily_Backup")
	@NotNull
	@Length(max = 16)
	@MatchPattern(pattern = "^[a-zA-Z0-9_-]*$")
	@Attributes(required = true, description = "Model.MediaPools.Description.Name")
	private String name;

	@Schema(description = "The type of media pool.", example = "DISK")
	@Attributes(description = "Model.MediaPools.Description.Type")
	private MediaPoolType type;

	@Schema(description = "A description of the media pool.", example = "Pool for daily backups")
	@Length(max = 1024)
	@Attributes(description = "Model.MediaPools.Description.Descript", required = true)
	@SesamField(shortFields = "i")
	private String descript;

	/**
	 * The whole DriveGroups object is hidden from JSON. Callers see and set it through the
	 * drive-group name and id accessors further down.
	 */
	@Attributes(required = true, description = "Model.MediaPools.Description.DriveGroups")
	@SesamField(shortFields = "G", target = "name")
	@JsonIgnore
	private DriveGroups driveGroup;

	@Schema(description = "The name of the failover pool to be used if this pool is unavailable.", example = "MP_Backup_Failover")
	@Length(max = 255)
	private String failoverPool;

	@Schema(description = "The storage type of the media.", example = "LTO-8")
	@NotNull
	@Length(max = 64)
	@Attributes(required = true)
	private String mediaStrg;

	@Schema(description = "The changer type of the media.", example = "L80")
	@NotNull
	@Length(max = 8)
	@Attributes(required = true)
	private String mediaChg;

	@Schema(description = "Flag indicating whether the media should be closed after initialization.", example = "true")
	private Boolean closeOnInit;

	@Schema(description = "Flag indicating whether the group should be closed after initialization.", example = "false")
	private Boolean closeOnInitGrp;

	@Schema(description = "The access mode for the pool.", example = "READ_WRITE")
	private HwDriveAccessMode accessMode;

	@Schema(description = "Flag indicating whether the pool is inactive.", example = "false")
	@Attributes(description = "Model.MediaPools.Description.Inactive")
	@SesamField(shortFields = "a")
	private Boolean inactive;

	@Schema(description = "Flag indicating whether the pool is available.", example = "true")
	private Boolean isAvailable;

	@Schema(description = "Execution status of the pool.", example = "1")
	private Long exec;

	@Schema(description = "The capacity of the disk pool in bytes.", example = "1099511627776")
	@Length(max = 16)
	@Attributes(description = "Model.MediaPools.Description.DiskCapac")
	@SesamField(shortFields = "n")
	private Long diskCapac;

	@Schema(description = "The directory for the disk pool.", example = "/backup/disk_pool")
	@Length(max = 254)
	@Attributes(description = "Model.MediaPools.Description.DiskDir")
	@SesamField(shortFields = "D")
	private String diskDir;

	@Schema(description = "The end-of-life time in days.", example = "7")
	@NotNull
	@Attributes(description = "Model.MediaPools.Description.Eol", required = true)
	@SesamField(shortFields = "e")
	private Long eol = 7L;

	@Schema(description = "Flag indicating whether empty media are accepted.", example = "true")
	@Attributes(description = "Model.MediaPools.Description.AcceptEmpty")
	@SesamField(shortFields = "o")
	private Boolean acceptEmpty;

	@Schema(description = "Flag indicating whether end-of-life media are accepted.", example = "false")
	@Attributes(description = "Model.MediaPools.Description.AcceptEol")
	@SesamField(shortFields = "q")
	private Boolean acceptEol;

	@Schema(description = "Flag indicating whether spare media are accepted.", example = "true")
	@Attributes(description = "Model.MediaPools.Description.AcceptSpare")
	@SesamField(shortFields = "r")
	private Boolean acceptSpare;

	@Schema(description = "Flag indicating whether other media are accepted.", example = "false")
	@Attributes(description = "Model.MediaPools.Description.AcceptOther")
	@SesamField(shortFields = "s")
	private Boolean acceptOther;

	@Schema(description = "Flag indicating whether moving media is allowed.", example = "true")
	@Attributes(description = "Model.MediaPools.Description.AllowMove")
	@SesamField(shortFields = "t")
	private Boolean allowMove;

	@Schema(description = "Flag indicating whether storage pools should be used.", example = "true")
	private Boolean useStoragepools;

	@Schema(description = "Limit for read checks.", example = "100")
	@Attributes(description = "Model.MediaPools.Description.ReadcheckLimit")
	@SesamField(shortFields = "x")
	private Long readcheckLimit;

	@Schema(description = "Flag for purging.", example = "Y")
	@Length(max = 1)
	private String purgeFlag;

	@Schema(description = "Repeat rate for read checks in days.", example = "30")
	@Attributes(description = "Model.MediaPools.Description.ReadcheckRepeatrate")
	@SesamField(shortFields = "y")
	private Long readcheckRepeatrate;

	@Schema(description = "Overdue time for read checks in days.", example = "45")
	@Attributes(description = "Model.MediaPools.Description.ReadcheckOverdue")
	@SesamField(shortFields = "z")
	private Long readcheckOverdue;

	@Schema(description = "Encryption key for media.", example = "encrypted_key_123")
	@Length(max = 128)
	@Attributes(description = "Model.MediaPools.Description.CryptKeyMedia")
	@SesamField(shortFields = "k")
	private String cryptKeyMedia;

	@Schema(description = "Flag for media encryption.", example = "true")
	@Attributes(description = "Model.MediaPools.Description.CryptFlagMedia")
	@SesamField(shortFields = "E")
	private Boolean cryptFlagMedia;

	@Schema(description = "Flag for saving the encryption key.", example = "true")
	private Boolean cryptSavekeyFlagMedia;

	@Schema(description = "The timestamp of the last modification.", example = "1720077461000")
	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	@Schema(description = "The name of the associated data store (output only).", example = "MainDataStore")
	private String dataStoreName;

	@Schema(description = "The main type identifier for the storage wizard (output only).", example = "DISK_STORAGE")
	private StorageWizardType wizardType;

	@Schema(description = "The subtype identifier for the storage wizard (output only).", example = "LOCAL_DISK")
	private StorageWizardSubType wizardSubType;

	@Schema(description = "The number of the loader (output only).", example = "1")
	private Long loaderNum;

	@Schema(description = "The name of the loader (output only).", example = "Tape_Library_1")
	private String loaderName;

	@Schema(description = "The current occupation of the pool in percent.", example = "75.5")
	private Float occupation;

	@Schema(description = "The total number of media in the pool.", example = "100")
	private Long totalMedia;

	@Schema(description = "The number of free EOL media in the pool.", example = "10")
	private Long eolFreeMedia;


	/**
	 * Assigns the name directly, without the trimming that setName applies.
	 */
	public MediaPools(final String name) {
		super();
		this.name = name;
	}

	/**
	 * Builds a pool that carries only its id, with the name left null.
	 */
	public MediaPools(final Long id) {
		super();
		this.id = id;
	}

	/**
	 * Trimming matters because the name is also the primary key. " MP1 " and "MP1" therefore end
	 * up as the same key.
	 */
	public void setName(final String name) {
		this.name = name == null ? null : name.trim();
	}


	public void setDescript(final String descript) {
		this.descript = descript == null ? null : descript.trim();
	}

	/**
	 * Like the other String setters in this class, this one maps null to null and trims anything
	 * else.
	 */
	public void setMediaStrg(final String mediaStrg) {
		this.mediaStrg = mediaStrg == null ? null : mediaStrg.trim();
	}

	public void setMediaChg(final String mediaChg) {
		this.mediaChg = mediaChg == null ? null : mediaChg.trim();
	}

	public void setDiskDir(final String diskDir) {
		this.diskDir = diskDir == null ? null : diskDir.trim();
	}

	public void setCryptKeyMedia(final String cryptKeyMedia) {
		this.cryptKeyMedia = cryptKeyMedia == null ? null : cryptKeyMedia.trim();
	}

	@JsonIgnore
	public DriveGroups getDriveGroup() {
		return driveGroup;
	}

	@JsonIgnore
	public void setDriveGroup(DriveGroups driveGroup) {
		this.driveGroup = driveGroup;
	}

	/**
	 * Returns null when no drive group is linked. Otherwise it reads the name from the linked
	 * object.
	 */
	@Schema(description = "The name of the associated drive group (output only).", example = "LTO8_Drives")
	public String getDriveGroupName() {
		if (this.driveGroup == null) {
			return null;
		}
		return this.driveGroup.getName();
	}

	/**
	 * A null name unlinks the group entirely. A non-null name reuses the current group unless that
	 * group already has a different non-null name. For example, a group {id 1, name null} given
	 * "A" keeps id 1 and gets name "A". A group named "B" given "A" is replaced by a fresh
	 * DriveGroups, so its id is dropped.
	 */
	public void setDriveGroupName(String name) {
		if (name == null) {
			this.driveGroup = null;
		} else {
			// && binds tighter than ||, so a fresh group is made when none exists, or when the
			// existing name is set and differs.
			if (this.driveGroup == null || this.driveGroup.getName() != null && !this.driveGroup.getName().equals(name)) {
				this.driveGroup = new DriveGroups();
			}
			this.driveGroup.setName(name);
		}
	}

	@Schema(description = "The ID of the associated drive group.", example = "1")
	public Long getDriveGroupId() {
		if (this.driveGroup == null) {
			return null;
		}
		return this.driveGroup.getId();
	}

	/**
	 * Mirrors setDriveGroupName, keyed on id. A group with a different non-null id is replaced, so
	 * any name it held is lost. A group with a null id keeps its name and receives the id.
	 */
	public void setDriveGroupId(Long id) {
		if (id == null) {
			this.driveGroup = null;
		} else {
			if (this.driveGroup == null || this.driveGroup.getId() != null && !this.driveGroup.getId().equals(id)) {
				this.driveGroup = new DriveGroups();
			}
			this.driveGroup.setId(id);
		}
	}

	@JsonIgnore
	public int countDiskStores() {
		if (getDriveGroup() == null || getDriveGroup().getDrives() == null) {
			return 0;
		}
		int count = 0;
		for (HwDrives drive : getDriveGroup().getDrives()) {
			if (drive.getDriveType().isDiskStore()) {
				count++;
			}
		}
		return count;
	}

	@Override
	@JsonIgnore
	public String getPK() {
		return name;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return getName();
	}
}
