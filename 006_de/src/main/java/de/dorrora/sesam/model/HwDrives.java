/*
 * Holds one drive record (its device, client, loader, group, status counters, commands,
 * credentials, ports and comments) as a model entity whose fields carry length, pattern and
 * required-field constraints plus schema descriptions. Lombok supplies the plain accessors, while
 * the hand-written methods cover derived values. Drive group name and id both write the single
 * group field, each replacing the group object only when it already holds a conflicting value. The
 * qmOptions text holds comma-separated entries: addQmOption writes prio=P_S entries and
 * getPriorityWithStreams parses them back into numbers. A shared comparator orders drives by id
 * for sorting.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.ICredentialsProvider;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IUuidEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.core.types.DSDriveMode;
import de.dorrora.sesam.model.type.HwDriveAccessMode;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@NoArgsConstructor(force = false)
public class HwDrives extends AbstractModelEntity<Long> implements ILongEntity, IDisplayLabelProvider, MtimeEntity<Long>, INamedEntity, ICredentialsProvider, IUuidEntity {

	@JsonIgnore
	private static final long serialVersionUID = -4344736902888748592L;

	/**
	 * Stateless ordering by id. Two ids compare numerically (2 before 5), and a drive with an id
	 * sorts after one whose id is null. Two distinct drives that both lack an id compare as equal,
	 * and the same reference always compares equal.
	 */
	@JsonIgnore
	private static final Comparator<HwDrives> comparator = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		} else if (o1 != null && o1.getId() == null && o2 != null && o2.getId() == null) {
			return 0;
		} else if (o1 != null && o1.getId() != null) {
			if (o2 != null && o2.getId() != null) {
				return o1.getId().compareTo(o2.getId());
			} else {
				return 1;
			}
		} else {
			return -1;
		}
	};

	/**
	 * Returns the one shared comparator instance; it holds no state, so callers can reuse it
	 * freely.
	 */
	@JsonIgnore
	public static Comparator<HwDrives> sorter() {
		return comparator;
	}

	@Schema(description = "The unique ID of the drive, corresponding to the drive number.", example = "1")
	@NotNull
	@Attributes(required = true, description = "Model.HwDrives.Description.Id")
	private Long id;
	@Schema(description = "The device path or name for the drive.", example = "/dev/nst0")
	@NotNull
	@Length(max = 254)
	@MatchPattern(pattern = "^[a-zA-Z0-9_/\\\\.\\-@]*$")
	@Attributes(required = true, description = "Model.HwDrives.Description.Device")
	@SesamField(shortFields = "d")
	private String device;
	@Schema(description = "The client to which the drive is attached.")
	@NotNull
	@Attributes(required = true, description = "Model.HwDrives.Description.Client")
	@SesamField(shortFields= "S", target="name")
	private Clients client = new Clients(0L);
	@Schema(description = "The type of the drive.", example = "DISK_STORE")
	@NotNull
	@Attributes(required = true, description = "Model.HwDrives.Description.Type")
	@SesamField(shortFields = "t", target = "name")
	private DriveTypes driveType;
	@Schema(description = "The vendor of the drive hardware.", example = "IBM")
	@Length(max = 64)
	private String vendor;
	@Schema(description = "The product name of the drive hardware.", example = "ULT3580-HH8")
	@Length(max = 64)
	private String product;
	@Schema(description = "The serial number of the drive hardware.", example = "1234567890")
	@Length(max = 64)
	private String serialNumber;
	@Schema(description = "An additional identifier for the drive.", example = "DRIVE-001-SERIAL-ABC")
	@Length(max = 255)
	private String identifier;
	@Schema(description = "The logical name of the drive.", example = "TAPE_DRIVE_1")
	@Length(max = 32)
	@MatchPattern(pattern = "^[a-zA-Z0-9_-]*$")
	@Attributes(description = "Model.HwDrives.Description.Name")
	@SesamField(shortFields = "N")
	private String name;
	@Schema(description = "The number of the loader that this drive belongs to.", example = "1")
	private Long loaderNum;
	@Schema(description = "The name of the loader that this drive belongs to.", example = "LTO_LOADER")
	private String loaderName;
	/**
	 * <b>Required by</b> {@link #loader}#id
	 */
	@Attributes(description = "Model.HwDrives.Description.Loader", required = true)
	@SesamField(shortFields = "l", target = "id")
	private HwLoaders loader;
	@Schema(description = "Indicates whether hardware compression is enabled for the drive.", example = "true")
	private Boolean compress;
	@Schema(description = "The status of the drive.", example = "OK")
	@Length(max = 132)
	private String sts;
	@Schema(description = "A message providing more details about the drive's status.", example = "Drive is online and ready.")
	@Length(max = 1024)
	private String msg;
	@Schema(description = "Indicates whether the drive is currently occupied.", example = "false")
	private Boolean occupy;
	@Schema(description = "The access mode for the drive, e.g., READ_WRITE.", example = "READ_WRITE")
	private HwDriveAccessMode accessMode;
	@Schema(description = "The number of tasks executed by the drive.", example = "150")
	private Long exec;
	@Schema(description = "The number of tasks completed by the drive.", example = "150")
	private Long done;
	@Schema(description = "The number of tasks currently running on the drive.", example = "0")
	private Long run;
	@Schema(description = "The number of tasks waiting for the drive.", example = "0")
	private Long waiting;
	@Schema(description = "The data throughput of the drive in bytes per second.", example = "100000000.0")
	private Double throughput;
	/**
	 * Excluded from JSON as an object; the derived drive group name and id accessors below are
	 * bean properties and carry the group instead.
	 */
	@Schema(description = "The drive group.", example = "GROUP_1")
	@JsonIgnore
	@Attributes(required = true, description = "Model.HwDrives.Description.Group")
	@SesamField(shortFields = {"G", "g"}, target="name")
	private DriveGroups group;
	@Schema(description = "Internal counter related to SMS.", example = "0")
	@Attributes(description = "Model.HwDrives.Description.SmsCnts")
	@SesamField(shortFields = "n")
	private Long smsCnts;
	@Schema(description = "The label of the medium currently in the drive.", example = "LTO800001")
	@Length(max = 30)
	private String label;
	@Schema(description = "The label of the last medium that was in the drive.", example = "LTO800000")
	@Length(max = 30)
	private String lastLabel;
	@Schema(description = "The timeout for drive operations in seconds.", example = "3600")
	private Long timeout;
	@Schema(description = "The timeout for media operations in seconds.", example = "7200")
	private Long mediaTimeout;
	@Schema(description = "A flag indicating if the drive requires cleaning.", example = "false")
	private Boolean cleanBit;
	@Schema(description = "The drive number within the loader.", example = "1")
	@Attributes(description = "Model.HwDrives.Description.LoaderDrive")
	@SesamField(shortFields = "L")
	private Long loaderDrive;
	@Schema(description = "The path for a disk-based drive.", example = "/mnt/data/disk_drive_1")
	@Length(max = 255)
	@Attributes(description = "Model.HwDrives.Description.Path")
	@SesamField(shortFields = "p")
	private String path;
	@Schema(description = "The device path of the drive.", example = "/dev/sg5")
	@Length(max = 255)
	private String devicePath;
	@Schema(description = "The path where the drive's index is stored.", example = "/var/opt/sesam/var/ini/drive1_index")
	@Length(max = 255)
	private String indexPath;
	@Schema(description = "The name of the data store associated with this drive.", example = "DATASTORE_01")
	@Length(max = 32)
	@Attributes(description = "Model.HwDrives.Description.DataStore")
	@SesamField(shortFields = "D")
	private String dataStore;
	@Schema(description = "A flag to indicate whether the medium should be ejected after use.", example = "true")
	private Boolean ejectFlag;
	@Schema(description = "A custom command to mount the drive.", example = "/bin/mount /dev/sdb1 /mnt/backup")
	@Length(max = 255)
	private String mountCmd;
	@Schema(description = "A custom command to unmount the drive.", example = "/bin/umount /mnt/backup")
	@Length(max = 255)
	private String umountCmd;
	@Schema(description = "A command to bring the drive online.", example = "/opt/sesam/bin/sms_drive online 1")
	@Length(max = 255)
	private String onlineCmd;
	@Schema(description = "A command to load a medium into the drive.", example = "/opt/sesam/bin/sms_load LTO_LOADER 1 LTO800001")
	@Length(max = 255)
	private String loadCmd;
	@Schema(description = "A command to unload a medium from the drive.", example = "/opt/sesam/bin/sms_unload LTO_LOADER 1")
	@Length(max = 255)
	private String unloadCmd;
	@Schema(description = "The UUID of the credential used to access the drive.", example = "b2c3d4e5-f6a7-8901-2345-67890abcdef1")
	@Length(max = 40)
	private String credentialUuid;
	@Schema(description = "The ID of the credential used to access the drive.", example = "10")
	@Attributes(description = "Model.HwDrives.Description.CredentialId")
	@SesamField(shortFields = "Z")
	private Long credentialId;
	@Schema(description = "The username for accessing the storage.", example = "nas_admin")
	@Length(max = 128)
	private String username;
	@Schema(description = "The password for accessing the storage.", example = "********")
	@Length(max = 512)
	private String password;
	@Schema(description = "The server or device providing the storage.", example = "nas.example.com")
	@Length(max = 255)
	private String storageServer;
	@Schema(description = "A command to eject a medium from the drive.", example = "/opt/sesam/bin/sms_eject LTO_LOADER 1")
	@Length(max = 255)
	private String ejectCmd;
	@Schema(description = "The block size for the drive in bytes.", example = "65536")
	@Attributes(description = "Model.HwDrives.Description.BlockSize")
	@SesamField(shortFields = "b")
	private Long blockSize;
	@Schema(description = "The default block size for the drive in bytes.", example = "65536")
	private Long defaultBlockSize;
	@Schema(description = "The SMS number of the drive.", example = "1")
	private Long smsNr;
	@Schema(description = "The segment size for data transfers in bytes.", example = "1073741824")
	private Long segmentSize;
	@Schema(description = "The listen port for the drive.", example = "11301")
	private Long listenPort;
	@Schema(description = "The TLS listen port for the drive.", example = "11302")
	private Long listenTlsPort;
	@Schema(description = "The admin listen port for the drive.", example = "11303")
	private Long listenAdminPort;
	@Schema(description = "Additional options for the drive.", example = "OPTION_A=1,OPTION_B=2")
	@Length(max = 512)
	@Attributes(description = "Model.HwDrives.Description.Options")
	@SesamField(shortFields = "O")
	private String options;
	@Schema(description = "Additional queue manager options.", example = "QM_OPT=FAST")
	@Length(max = 512)
	private String qmOptions;
	@Schema(description = "Indicates if the drive is capable of hardware encryption.", example = "true")
	private Boolean encryptionCapable;
	@Schema(description = "The password for drive-based encryption.", example = "********")
	@Length(max = 512)
	private String encryptionPassword;
	@Schema(description = "The previous password for drive-based encryption, used for key rotation.", example = "********")
	@Length(max = 512)
	private String previousPassword;
	@Schema(description = "An internal comment for the drive.", example = "System-generated comment")
	@Length(max = 1024)
	private String sepcomment;
	@Schema(description = "A user-provided comment for the drive.", example = "Primary tape drive in data center A.")
	@Length(max = 1024)
	private String usercomment;
	@Schema(description = "The unique identifier (UUID) for the drive.", example = "a1b2c3d4-e5f6-7890-1234-567890abcdef")
	@Length(max = 40)
	private String uuid;
	@Schema(description = "A flag that controls the invocation of a configuration command before database insertion.", example = "false")
	@Attributes(description = "Model.HwDrives.Description.ConfigDrive", required = true)
	@SesamField(shortFields = "o")
	private Boolean configDrive;
	@Schema(description = "The data store drive mode.", example = "MASTER")
	private DSDriveMode dsDriveMode;
	@Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	@JsonIgnore
	private Boolean skipAccessModeValidation;

	/**
	 * Sets only the id; every other field keeps its default, including the client built from 0L.
	 */
	public HwDrives(final Long id) {
		super();
		this.id = id;
	}

	/**
	 * Null when no group is set; otherwise the group's name, which may itself be null if only an
	 * id was assigned.
	 */
	public String getDriveGroupName() {
		if (this.group == null) {
			return null;
		}
		return this.group.getName();
	}

	/**
	 * A null name drops the whole group, id included.
	 */
	public void setDriveGroupName(final String groupName) {
		if (groupName == null) {
			this.group = null;
		} else {
			// An existing group is kept when its name is null or already equal, so a group created
			// by setDriveGroupId(3) then given name X ends up with id 3 and name X. If it holds a
			// different name, such as A when setting B, a fresh DriveGroups replaces it, so the id
			// from the old object is not carried over.
			if (this.group == null || this.group.getName() != null && !this.group.getName().equals(groupName)) {
				this.group = new DriveGroups();
			}
			this.group.setName(groupName);
		}
	}

	/**
	 * Null when no group is set; otherwise the group's id, which is null if only a name was
	 * assigned.
	 */
	public Long getDriveGroupId() {
		if (this.group == null) {
			return null;
		}
		return this.group.getId();
	}

	/**
	 * A null id drops the whole group, name included.
	 */
	public void setDriveGroupId(final Long id) {
		if (id == null) {
			this.group = null;
		} else {
			// Same replace rule as the name setter but keyed on id: an existing group whose id is
			// null or equal gets the id filled in, so setting name X and then id 3 yields one
			// group with both. A group holding a different id is replaced by a new object, and its
			// name is lost.
			if (this.group == null || this.group.getId() != null && !this.group.getId().equals(id)) {
				this.group = new DriveGroups();
			}
			this.group.setId(id);
		}
	}

	/**
	 * Reserved return DriveGroups#name
	 * @return name of DriveGroups#name
	 */
	public String getGroupName() {
		if(group == null) {
			return null;
		}
		return group.getName();
	}

	/**
	 * Reserved DriveGroups#name = groupName
	 * @param groupName name of drive group
	 */
	public void setGroupName(String groupName) {
		if(groupName == null) {
			group = null;
		} else {
			// Same rule as setDriveGroupName, and it writes the same group field, so the two
			// setters are interchangeable.
			if(group == null || (group.getName() != null && !group.getName().equals(groupName))) {
				group = new DriveGroups();
			}
			group.setName(groupName);
		}
	}

	/**
	 * Replaces the Lombok getter. A null, empty or whitespace-only sepcomment falls back to msg,
	 * so a drive with only a status message still reports a comment. The stored sepcomment field
	 * itself is not changed.
	 */
	public String getSepcomment() {
		return StringUtils.isNotBlank(sepcomment)?sepcomment:msg;
	}
	
	@Override
	@JsonIgnore
	public Long getPK() {
		return this.id;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		if (getId() == null && StringUtils.isBlank(name)) {
			return "";
		}
		// An id of -1 is shown as a bare "*" instead of the formatted label.
		return getId() != null && getId() == -1 ? "*"
				: I18n.get("AbstractComponentTreeTableRowData.Label.Drive", StringUtils.isNotBlank(getName()) ? getName() : "-", getId() != null ? getId() : "-");
	}

	@JsonIgnore
	public void addQmOption(int prio, int streams) {
		StringBuilder builder = new StringBuilder();
		if (StringUtils.isNotBlank(qmOptions)) {
			builder.append(qmOptions).append(",");
		}
		builder.append("prio=").append(prio).append("_").append(streams);
		qmOptions = builder.toString();
	}

	@JsonIgnore
	public List<Integer> getPriorityWithStreams() {
		if (StringUtils.isNotBlank(qmOptions)) {
			List<Integer> resultList = new ArrayList<>();
			List<String> pairs = Arrays.asList(qmOptions.split(","));
			pairs.forEach(pair -> {
				try {
					// Every run of non-digits becomes one space, so prio=3_2 turns into " 3 2".
					// Entries such as QM_OPT=FAST keep no number pair.
					String tmp = pair.replaceAll("[^0-9]+", " ");
					// Token 0 is the empty string before the leading space left by the prio=
					// prefix. Tokens 1 and 2 are the priority and stream count. An entry starting
					// with a digit, such as 3_2, has no leading empty token and fails at token 2.
					// Digits past the second group are ignored.
					int prio = Integer.parseInt(tmp.split(" ")[1]);
					int streams = Integer.parseInt(tmp.split(" ")[2]);
					// Both values are added only after both parse, so the list never holds a
					// priority without its stream count.
					resultList.add(prio);
					resultList.add(streams);
				} catch (Exception e) {
					// nop
				}
			});
			return resultList;
		}
		return null;
	}
}
