package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.common.text.I18n;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.ICredentialsProvider;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.type.DSDriveMode;
import de.dorrora.sesam.model.type.HwDriveAccessMode;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

public class HwDrives extends AbstractSerializableObject implements ILongEntity, IDisplayLabelProvider, MtimeEntity<Long>, ICredentialsProvider {
	@JsonIgnore
	private static final long serialVersionUID = -4344736902888748592L;
	/**
	 * Orders by id, ascending. Null entries and entries with a null id come before all others. The
	 * same instance compares as 0 even when its id is null.
	 */
	@JsonIgnore
	private static final Comparator<HwDrives> comparator = new Comparator<HwDrives>() {
		@Override
		public int compare(HwDrives o1, HwDrives o2) {
			if (o1 == o2) {
				return 0;
			} else if (o1 == null || o1.getId() == null) {
				return -1;
			} else if (o2 == null || o2.getId() == null) {
				return 1;
			} else {
				return o1.getId().compareTo(o2.getId());
			}
		}
	};

	/**
	 * HwDrive Id ({@link #getId()})
	 */
	@NotNull
	@Attributes(required = true, description = "Model.HwDrives.Description.Id")
	private Long id;

	/**
	 * Can contain user defined special driver
	 */
	@NotNull
	@Length(max = 254)
	@Attributes(required = true, description = "Model.HwDrives.Description.Device")
	@SesamField(shortFields = "d")
	@MatchPattern(pattern="^[a-zA-Z0-9_/\\\\.\\-@]*$")
	private String device;

	/**
	 * <b>Required by</b> device#client
	 */
	@NotNull
	@Attributes(required = true, description = "Model.HwDrives.Description.Client")
	@SesamField(shortFields= "S", target="name")
	private Clients client = new Clients(0L);

	/**
	 * <b>Required by</b> {@link #driveType}
	 */
	@NotNull
	@Attributes(required = true, description = "Model.HwDrives.Description.Type")
	@SesamField(shortFields = "t", target = "name")
	private DriveTypes driveType = new DriveTypes("DISK_STORE");
	/**
	 * Only letters, digits, underscore and hyphen are allowed, up to 32 characters. The empty
	 * string also matches.
	 */
	@Length(max = 32)
	@Attributes(description = "Model.HwDrives.Description.Name")
	@SesamField(shortFields = "N")
	@MatchPattern(pattern="^[a-zA-Z0-9_-]*$")
	private String name;
	/**
	 * <b>Required by</b> {@link #loader}#id
	 */
	@Attributes(description = "Model.HwDrives.Description.Loader", required = true)
	@SesamField(shortFields = "l", target = "id")
	private HwLoaders loader;

	/**
	 * Enables hardware compression
	 */
	private Boolean compress;

	@Length(max = 132)
	private String sepcomment;
	/**
	 * Deactivate access
	 */
	private Boolean occupy;

	private HwDriveAccessMode accessMode;

	/**
	 * <b>Required by</b> {@link #group}
	 */
	@Attributes(required = true, description = "Model.HwDrives.Description.Group")
	@SesamField(shortFields = {"G", "g"}, target="name")
	@JsonIgnore
	private DriveGroups group;

	/**
	 * Number of volumes to be loaded on backing store
	 */
	@Attributes(description = "Model.HwDrives.Description.SmsCnts")
	@SesamField(shortFields = "n")
	private Long smsCnts = 10L;
	@Length(max = 30)
	private String label;
	@Length(max = 30)
	private String lastLabel;
	/**
	 * Time to occupy drive after end of dbs
	 */
	private Long timeout;
	/**
	 * Time to occupy drive after each backup/restore operation
	 */
	private Long mediaTimeout;
	private Boolean cleanBit;
	@Attributes(description = "Model.HwDrives.Description.LoaderDrive")
	@SesamField(shortFields = "L")
	private Long loaderDrive;
	/**
	 * <b>Required by</b> loader != 0: path in virtual loader directory lnk2f=0: path to mounted filesystem
	 */
	@Length(max = 255)
	@Attributes(description = "Model.HwDrives.Description.Path")
	@SesamField(shortFields = "p")
	private String path;
	@Length(max = 255)
	private String devicePath;
	@Length(max = 32)
	@Attributes(description = "Model.HwDrives.Description.DataStore")
	@SesamField(shortFields = "D")
	private String dataStore;

	private Boolean ejectFlag;

	@Length(max = 255)
	private String mountCmd;
	@Length(max = 255)
	private String umountCmd;
	@Length(max = 255)
	private String onlineCmd;
	@Length(max = 255)
	private String loadCmd;
	@Length(max = 255)
	private String unloadCmd;
	@Length(max = 255)
	private String ejectCmd;
	/**
	 * sepSesamDB.Credentials#uuid
	 */
	@Length(max = 40)
	private String credentialUuid;
	@Attributes(description = "Model.HwDrives.Description.CredentialId")
	@SesamField(shortFields = "Z")
	private Long credentialId;
	/**
	 * Required by {@link #credentialUuid} == null
	 */
	@Length(max = 128)
	private String username;
	/**
	 * Required by {@link #credentialUuid} == null
	 */
	@Length(max = 512)
	private String password;
	@Length(max = 255)
	private String storageServer;
	/**
	 * Reserved Operating system specific
	 */
	@Attributes(description = "Model.HwDrives.Description.BlockSize")
	@SesamField(shortFields = "b")
	private Long blockSize;
	/**
	 * Reserved Operating system specific
	 */
	private Long defaultBlockSize;
	/**
	 * Reserved last number of medium not locked
	 */
	private Long smsNr;
	/**
	 * Reserved virtual segment size (bytes)
	 */
	private Long segmentSize;
	/**
	 * Reserved for Windows based devices
	 */
	@Length(max = 512)
	@Attributes(description = "Model.HwDrives.Description.Options")
	@SesamField(shortFields = "O")
	private String options;
	/**
	 * Use encryption tab
	 */
	private Boolean encryptionCapable;
	/**
	 * Reserved for encryption
	 */
	@Length(max = 512)
	private String encryptionPassword;
	/**
	 * Previous password of device
	 */
	@Length(max = 512)
	private String previousPassword;
	/**
	 * Defaults to FALSE so the required check holds on a new object. The setter still accepts
	 * null.
	 */
	@Attributes(description = "Model.HwDrives.Description.ConfigDrive", required = true)
	@SesamField(shortFields = "o")
	private Boolean configDrive = Boolean.FALSE;

	private DSDriveMode dsDriveMode;

	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	/**
	 * Get a sorter object to compare HwDrives objects
	 * @return the comparator
	 */
	@JsonIgnore
	public static Comparator<HwDrives> sorter() {
		// The comparator holds no state, so this one shared instance serves every caller.
		return comparator;
	}

	/**
	 * Only the id is set here. The other field defaults are the same as for the no-argument
	 * constructor.
	 */
	public HwDrives(Long id) {
		this.id = id;
	}

	public HwDrives() {
	}

	/**
	 * Reserved return DriveGroups#name
	 * @return name of DriveGroups#name
	 */
	public String getGroupName() {
		// A missing group gives null, and so does a group without a name.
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
		// Null clears the whole group, so any group id set earlier is lost too.
		if(groupName == null) {
			group = null;
		} else {
			// The existing group is reused when its name is null or equal, so an id set earlier by
			// setGroupId survives. A different non-null name starts a fresh group. Example: group
			// 5 named "A", then setGroupName("B"), leaves id null and name "B".
			if(group == null || (group.getName() != null && !group.getName().equals(groupName))) {
				group = new DriveGroups();
			}
			group.setName(groupName);
		}
	}

	/**
	 * Reserved return DriveGroups#id
	 * @return DriveGroups#id
	 */
	public Long getGroupId() {
		if(group == null) {
			return null;
		}
		return group.getId();
	}

	/**
	 * Reserved Set DriveGroups#id = id
	 * @param id id of drive group
	 */
	public void setGroupId(Long id) {
		// Null clears the whole group, so any group name set earlier is lost too.
		if(id == null) {
			group = null;
		} else {
			// Mirrors setGroupName. A group whose id is null or equal is kept, so
			// setGroupName("A") and setGroupId(5L) on a fresh drive give one group 5 named "A" in
			// either order. A different non-null id replaces the group and drops its name.
			if(group == null || (group.getId() != null && !group.getId().equals(id))) {
				group = new DriveGroups();
			}
			group.setId(id);
		}
	}

	/**
	 * Ignored for JSON so the key is written only once, as id.
	 */
	@JsonIgnore
	@Override
	public Long getPK() {
		return id;
	}

	@JsonIgnore
	@Override
	public void setPK(Long id) {
		this.id = id;
	}

	@JsonIgnore
	@Override
	public String getDisplayLabel() {
		// Id -1 shows as "*". Otherwise the name (or "-" when blank) and the id (or "-" when null)
		// fill the localized drive label. The null test must come first, because comparing a null
		// Long with -1 unboxes it and throws NullPointerException.
		return getId() != null && getId() == -1 ? "*" : I18n.get("AbstractComponentTreeTableRowData.Label.Drive", StringUtils.isNotBlank(getName()) ? getName() : "-", getId() != null ? getId() : "-");
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return the device
	 */
	public String getDevice() {
		return device;
	}

	/**
	 * @return the client
	 */
	public Clients getClient() {
		return client;
	}

	/**
	 * @return the driveType
	 */
	public DriveTypes getDriveType() {
		return driveType;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the loader
	 */
	public HwLoaders getLoader() {
		return loader;
	}

	/**
	 * @return the compress
	 */
	public Boolean getCompress() {
		return compress;
	}

	/**
	 * @return the sepcomment
	 */
	public String getSepcomment() {
		return sepcomment;
	}

	/**
	 * @return the occupy
	 */
	public Boolean getOccupy() {
		return occupy;
	}

	/**
	 * @return the accessMode
	 */
	public HwDriveAccessMode getAccessMode() {
		return accessMode;
	}

	/**
	 * @return the group
	 */
	public DriveGroups getGroup() {
		return group;
	}

	/**
	 * @return the smsCnts
	 */
	public Long getSmsCnts() {
		return smsCnts;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the lastLabel
	 */
	public String getLastLabel() {
		return lastLabel;
	}

	/**
	 * @return the timeout
	 */
	public Long getTimeout() {
		return timeout;
	}

	/**
	 * @return the mediaTimeout
	 */
	public Long getMediaTimeout() {
		return mediaTimeout;
	}

	/**
	 * @return the cleanBit
	 */
	public Boolean getCleanBit() {
		return cleanBit;
	}

	/**
	 * @return the loaderDrive
	 */
	public Long getLoaderDrive() {
		return loaderDrive;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @return the devicePath
	 */
	public String getDevicePath() {
		return devicePath;
	}

	/**
	 * @return the dataStore
	 */
	public String getDataStore() {
		return dataStore;
	}

	/**
	 * @return the ejectFlag
	 */
	public Boolean getEjectFlag() {
		return ejectFlag;
	}

	/**
	 * @return the mountCmd
	 */
	public String getMountCmd() {
		return mountCmd;
	}

	/**
	 * @return the umountCmd
	 */
	public String getUmountCmd() {
		return umountCmd;
	}

	/**
	 * @return the onlineCmd
	 */
	public String getOnlineCmd() {
		return onlineCmd;
	}

	/**
	 * @return the loadCmd
	 */
	public String getLoadCmd() {
		return loadCmd;
	}

	/**
	 * @return the unloadCmd
	 */
	public String getUnloadCmd() {
		return unloadCmd;
	}

	/**
	 * @return the ejectCmd
	 */
	public String getEjectCmd() {
		return ejectCmd;
	}

	/**
	 * @return the credentialUuid
	 */
	@Override
	public String getCredentialUuid() {
		return credentialUuid;
	}

	/**
	 * @return the credentialId
	 */
	@Override
	public Long getCredentialId() {
		return credentialId;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @return the storageServer
	 */
	public String getStorageServer() {
		return storageServer;
	}

	/**
	 * @return the blockSize
	 */
	public Long getBlockSize() {
		return blockSize;
	}

	/**
	 * @return the defaultBlockSize
	 */
	public Long getDefaultBlockSize() {
		return defaultBlockSize;
	}

	/**
	 * @return the smsNr
	 */
	public Long getSmsNr() {
		return smsNr;
	}

	/**
	 * @return the segmentSize
	 */
	public Long getSegmentSize() {
		return segmentSize;
	}

	/**
	 * @return the options
	 */
	public String getOptions() {
		return options;
	}

	/**
	 * @return the encryptionCapable
	 */
	public Boolean getEncryptionCapable() {
		return encryptionCapable;
	}

	/**
	 * @return the encryptionPassword
	 */
	public String getEncryptionPassword() {
		return encryptionPassword;
	}

	/**
	 * @return the previousPassword
	 */
	public String getPreviousPassword() {
		return previousPassword;
	}

	public Boolean getConfigDrive() {
		return configDrive;
	}

	/**
	 * @return the dsDriveMode
	 */
	public DSDriveMode getDsDriveMode() {
		return dsDriveMode;
	}

	/**
	 * @return the mtime
	 */
	@Override
	public Date getMtime() {
		return mtime;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @param device the device to set
	 */
	public void setDevice(String device) {
		// Stored as given. The field constraint allows letters, digits, underscore, slash,
		// backslash, dot, hyphen and @, up to 254 characters, and also matches the empty string.
		this.device = device;
	}

	/**
	 * @param client the client to set
	 */
	public void setClient(Clients client) {
		this.client = client;
	}

	/**
	 * @param driveType the driveType to set
	 */
	public void setDriveType(DriveTypes driveType) {
		this.driveType = driveType;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param loader the loader to set
	 */
	public void setLoader(HwLoaders loader) {
		this.loader = loader;
	}

	/**
	 * @param compress the compress to set
	 */
	public void setCompress(Boolean compress) {
		this.compress = compress;
	}

	/**
	 * @param sepcomment the sepcomment to set
	 */
	public void setSepcomment(String sepcomment) {
		this.sepcomment = sepcomment;
	}

	/**
	 * @param occupy the occupy to set
	 */
	public void setOccupy(Boolean occupy) {
		this.occupy = occupy;
	}

	/**
	 * @param accessMode the accessMode to set
	 */
	public void setAccessMode(HwDriveAccessMode accessMode) {
		this.accessMode = accessMode;
	}

	/**
	 * @param group the group to set
	 */
	public void setGroup(DriveGroups group) {
		// The group is held by reference. A later setGroupName or setGroupId that keeps this group
		// writes its name or id into the caller's object.
		this.group = group;
	}

	/**
	 * @param smsCnts the smsCnts to set
	 */
	public void setSmsCnts(Long smsCnts) {
		this.smsCnts = smsCnts;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @param lastLabel the lastLabel to set
	 */
	public void setLastLabel(String lastLabel) {
		this.lastLabel = lastLabel;
	}

	/**
	 * @param timeout the timeout to set
	 */
	public void setTimeout(Long timeout) {
		this.timeout = timeout;
	}

	/**
	 * @param mediaTimeout the mediaTimeout to set
	 */
	public void setMediaTimeout(Long mediaTimeout) {
		this.mediaTimeout = mediaTimeout;
	}

	/**
	 * @param cleanBit the cleanBit to set
	 */
	public void setCleanBit(Boolean cleanBit) {
		this.cleanBit = cleanBit;
	}

	/**
	 * @param loaderDrive the loaderDrive to set
	 */
	public void setLoaderDrive(Long loaderDrive) {
		this.loaderDrive = loaderDrive;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @param devicePath the devicePath to set
	 */
	public void setDevicePath(String devicePath) {
		this.devicePath = devicePath;
	}

	/**
	 * @param dataStore the dataStore to set
	 */
	public void setDataStore(String dataStore) {
		this.dataStore = dataStore;
	}

	/**
	 * @param ejectFlag the ejectFlag to set
	 */
	public void setEjectFlag(Boolean ejectFlag) {
		this.ejectFlag = ejectFlag;
	}

	/**
	 * @param mountCmd the mountCmd to set
	 */
	public void setMountCmd(String mountCmd) {
		this.mountCmd = mountCmd;
	}

	/**
	 * @param umountCmd the umountCmd to set
	 */
	public void setUmountCmd(String umountCmd) {
		this.umountCmd = umountCmd;
	}

	/**
	 * @param onlineCmd the onlineCmd to set
	 */
	public void setOnlineCmd(String onlineCmd) {
		this.onlineCmd = onlineCmd;
	}

	/**
	 * @param loadCmd the loadCmd to set
	 */
	public void setLoadCmd(String loadCmd) {
		this.loadCmd = loadCmd;
	}

	/**
	 * @param unloadCmd the unloadCmd to set
	 */
	public void setUnloadCmd(String unloadCmd) {
		this.unloadCmd = unloadCmd;
	}

	/**
	 * @param ejectCmd the ejectCmd to set
	 */
	public void setEjectCmd(String ejectCmd) {
		this.ejectCmd = ejectCmd;
	}

	/**
	 * @param credentialUuid the credentialUuid to set
	 */
	@Override
	public void setCredentialUuid(String credentialUuid) {
		this.credentialUuid = credentialUuid;
	}

	/**
	 * @param credentialId the credentialId to set
	 */
	@Override
	public void setCredentialId(Long credentialId) {
		this.credentialId = credentialId;
	}

	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @param storageServer the storageServer to set
	 */
	public void setStorageServer(String storageServer) {
		this.storageServer = storageServer;
	}

	/**
	 * @param blockSize the blockSize to set
	 */
	public void setBlockSize(Long blockSize) {
		this.blockSize = blockSize;
	}

	/**
	 * @param defaultBlockSize the defaultBlockSize to set
	 */
	public void setDefaultBlockSize(Long defaultBlockSize) {
		this.defaultBlockSize = defaultBlockSize;
	}

	/**
	 * @param smsNr the smsNr to set
	 */
	public void setSmsNr(Long smsNr) {
		this.smsNr = smsNr;
	}

	/**
	 * @param segmentSize the segmentSize to set
	 */
	public void setSegmentSize(Long segmentSize) {
		this.segmentSize = segmentSize;
	}

	/**
	 * @param options the options to set
	 */
	public void setOptions(String options) {
		this.options = options;
	}

	/**
	 * @param encryptionCapable the encryptionCapable to set
	 */
	public void setEncryptionCapable(Boolean encryptionCapable) {
		this.encryptionCapable = encryptionCapable;
	}

	/**
	 * @param encryptionPassword the encryptionPassword to set
	 */
	public void setEncryptionPassword(String encryptionPassword) {
		this.encryptionPassword = encryptionPassword;
	}

	/**
	 * @param previousPassword the previousPassword to set
	 */
	public void setPreviousPassword(String previousPassword) {
		this.previousPassword = previousPassword;
	}

	public void setConfigDrive(Boolean configDrive) {
		this.configDrive = configDrive;
	}

	/**
	 * @param dsDriveMode the dsDriveMode to set
	 */
	public void setDsDriveMode(DSDriveMode dsDriveMode) {
		this.dsDriveMode = dsDriveMode;
	}
}
