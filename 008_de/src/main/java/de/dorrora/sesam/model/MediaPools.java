/*
 * Media pool model whose primary key is its name: getPK, setPK, the comparator and getDisplayLabel
 * all use name, while the numeric id is a separate field. Most string setters trim their input,
 * and several fields start with defaults (mediaStrg "OLD", mediaChg "TIME", closeOnInit true, eol
 * 7). The DriveGroups link is hidden from JSON and is reached through the driveGroupName and
 * driveGroupId accessors instead. Those setters create a placeholder group or update the current
 * one. countDiskStores walks the linked group's drives.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.type.MediaPoolType;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotNull;

public class MediaPools extends AbstractSerializableObject implements IStringEntity, IDisplayLabelProvider, MtimeEntity<String> {
	public final static String TYPE_CLONE = "clone";
	@JsonIgnore
	private static final long serialVersionUID = 8091119936118173935L;

	/**
	 * Sorts by name in String.compareTo order, which is case-sensitive, so "B" sorts before "a". A
	 * null pool, or one whose name is null, goes first.
	 */
	@JsonIgnore
	private static final Comparator<MediaPools> comparator = new Comparator<MediaPools>() {
		@Override
		public int compare(MediaPools o1, MediaPools o2) {
			if (o1 == o2) {
				return 0;
			}
			if (o1 == null || o1.getName() == null) {
				return -1;
			}
			if (o2 == null || o2.getName() == null) {
				return 1;
			}
			return o1.getName().compareTo(o2.getName());
		}
	};

	public MediaPools() {
	}

	/**
	 * Stores the name as given, without the trimming that setName applies.
	 */
	public MediaPools(String name) {
		this.name = name;
	}

	/**
	 * Leaves name null, so a pool built this way has a null primary key until a name is set.
	 */
	public MediaPools(Long id) {
		this.id = id;
	}

	@JsonIgnore
	public static Comparator<MediaPools> sorter() {
		return comparator;
	}

	@Attributes(required = true, description = "Model.MediaPools.Description.Id")
	private Long id;
	/**
	 * Must be non-null and at most 16 characters, using only ASCII letters, digits, underscore or
	 * hyphen. The pattern also accepts the empty string.
	 */
	@NotNull
	@Length(max = 16)
	@Attributes(required = true, description = "Model.MediaPools.Description.Name")
	@MatchPattern(pattern = "^[a-zA-Z0-9_-]*$")
	private String name;
	@Attributes(description = "Model.MediaPools.Description.Type")
	private MediaPoolType type;
	@Length(max = 80)
	@Attributes(description = "Model.MediaPools.Description.Descript", required = true)
	@SesamField(shortFields = "i")
	private String descript;
	/**
	 * Hidden from JSON. Clients read and write it through getDriveGroupName, setDriveGroupName,
	 * getDriveGroupId and setDriveGroupId.
	 */
	@Attributes(required = true, description = "Model.MediaPools.Description.DriveGroups")
	@SesamField(shortFields = "G", target = "name")
	@JsonIgnore
	private DriveGroups driveGroup;
	@NotNull
	@Length(max = 64)
	@Attributes(required = true)
	private String mediaStrg = "OLD";
	@NotNull
	@Length(max = 8)
	@Attributes(required = true)
	private String mediaChg = "TIME";
	private Boolean closeOnInit = true;
	private Boolean closeOnInitGrp;
	@Attributes(description = "Model.MediaPools.Description.Inactive")
	@SesamField(shortFields = "a")
	private Boolean inactive;
	@Length(max = 16)
	@Attributes(description = "Model.MediaPools.Description.DiskCapac")
	@SesamField(shortFields = "n")
	private Long diskCapac;
	@Length(max = 254)
	@Attributes(description = "Model.MediaPools.Description.DiskDir")
	@SesamField(shortFields = "D")
	private String diskDir;
	@NotNull
	@Attributes(description = "Model.MediaPools.Description.Eol", required = true)
	@SesamField(shortFields = "e")
	private Long eol = 7l;
	@Attributes(description = "Model.MediaPools.Description.AcceptEmpty")
	@SesamField(shortFields = "o")
	private Boolean acceptEmpty;
	@Attributes(description = "Model.MediaPools.Description.AcceptEol")
	@SesamField(shortFields = "q")
	private Boolean acceptEol;
	@Attributes(description = "Model.MediaPools.Description.AcceptSpare")
	@SesamField(shortFields = "r")
	private Boolean acceptSpare;
	@Attributes(description = "Model.MediaPools.Description.AcceptOther")
	@SesamField(shortFields = "s")
	private Boolean acceptOther;
	@Attributes(description = "Model.MediaPools.Description.AllowMove")
	@SesamField(shortFields = "t")
	private Boolean allowMove;
	private Boolean useStoragepools;
	@Attributes(description = "Model.MediaPools.Description.ReadcheckLimit")
	@SesamField(shortFields = "x")
	private Long readcheckLimit;
	@Attributes(description = "Model.MediaPools.Description.ReadcheckRepeatrate")
	@SesamField(shortFields = "y")
	private Long readcheckRepeatrate;
	@Attributes(description = "Model.MediaPools.Description.ReadcheckOverdue")
	@SesamField(shortFields = "z")
	private Long readcheckOverdue;
	@Length(max = 128)
	@Attributes(description = "Model.MediaPools.Description.CryptKeyMedia")
	@SesamField(shortFields = "k")
	private String cryptKeyMedia;
	@Attributes(description = "Model.MediaPools.Description.CryptFlagMedia")
	@SesamField(shortFields = "E")
	private Boolean cryptFlagMedia;
	private Boolean cryptSavekeyFlagMedia;
	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	public Long getId() {
		return this.id;
	}

	public void setId(Long poolId) {
		this.id = poolId;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Trims surrounding whitespace, so " p1 " is stored as "p1". Null stays null.
	 */
	public void setName(String name) {
		this.name = name == null ? null : name.trim();
	}

	public MediaPoolType getType() {
		return this.type;
	}

	public void setType(MediaPoolType type) {
		this.type = type;
	}

	public String getDescript() {
		return this.descript;
	}

	public void setDescript(String descript) {
		this.descript = descript == null ? null : descript.trim();
	}

	@JsonIgnore
	public DriveGroups getDriveGroup() {
		return driveGroup;
	}

	@JsonIgnore
	public void setDriveGroup(DriveGroups driveGroup) {
		this.driveGroup = driveGroup;
	}

	public String getDriveGroupName() {
		if (this.driveGroup == null) {
			return null;
		}
		return this.driveGroup.getName();
	}

	/**
	 * Null drops the whole group, including any id it held. Otherwise the current group is
	 * replaced with a new one when there is none or when its name is non-null and different. For
	 * example, a group {id 5, name "a"} set to "b" becomes a new group with only the name "b". A
	 * group {id 5, name null} is kept and gets the name "b", so it keeps id 5.
	 */
	public void setDriveGroupName(String name) {
		if (name == null) {
			this.driveGroup = null;
		} else {
			if (this.driveGroup == null || this.driveGroup.getName() != null && !this.driveGroup.getName().equals(name)) {
				this.driveGroup = new DriveGroups();
			}
			this.driveGroup.setName(name);
		}
	}

	public Long getDriveGroupId() {
		if (this.driveGroup == null) {
			return null;
		}
		return this.driveGroup.getId();
	}

	/**
	 * Mirrors setDriveGroupName for the id. On a fresh pool, calling setDriveGroupId(3) and
	 * setDriveGroupName("x") in either order yields one group holding both values, because each
	 * setter keeps a group whose own value is still null.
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

	public String getMediaStrg() {
		return this.mediaStrg;
	}

	public void setMediaStrg(String mediaStrg) {
		this.mediaStrg = mediaStrg == null ? null : mediaStrg.trim();
	}

	public String getMediaChg() {
		return this.mediaChg;
	}

	public void setMediaChg(String mediaChg) {
		this.mediaChg = mediaChg == null ? null : mediaChg.trim();
	}

	public Boolean getCloseOnInit() {
		return this.closeOnInit;
	}

	public void setCloseOnInit(Boolean closeOnInit) {
		this.closeOnInit = closeOnInit;
	}

	public Boolean getCloseOnInitGrp() {
		return this.closeOnInitGrp;
	}

	public void setCloseOnInitGrp(Boolean closeOnInitGrp) {
		this.closeOnInitGrp = closeOnInitGrp;
	}

	public Boolean getInactive() {
		return this.inactive;
	}

	public void setInactive(Boolean inactive) {
		this.inactive = inactive;
	}

	public Long getDiskCapac() {
		return this.diskCapac;
	}

	public void setDiskCapac(Long diskCapac) {
		this.diskCapac = diskCapac;
	}

	public String getDiskDir() {
		return this.diskDir;
	}

	public void setDiskDir(String diskDir) {
		this.diskDir = diskDir == null ? null : diskDir.trim();
	}

	public Long getEol() {
		return this.eol;
	}

	public void setEol(Long eol) {
		this.eol = eol;
	}

	public Boolean getAcceptEmpty() {
		return this.acceptEmpty;
	}

	public void setAcceptEmpty(Boolean acceptEmpty) {
		this.acceptEmpty = acceptEmpty;
	}

	public Boolean getAcceptEol() {
		return this.acceptEol;
	}

	public void setAcceptEol(Boolean acceptEol) {
		this.acceptEol = acceptEol;
	}

	public Boolean getAcceptSpare() {
		return this.acceptSpare;
	}

	public void setAcceptSpare(Boolean acceptSpare) {
		this.acceptSpare = acceptSpare;
	}

	public Boolean getAcceptOther() {
		return this.acceptOther;
	}

	public void setAcceptOther(Boolean acceptOther) {
		this.acceptOther = acceptOther;
	}

	public Boolean getAllowMove() {
		return this.allowMove;
	}

	public void setAllowMove(Boolean allowMove) {
		this.allowMove = allowMove;
	}

	public Boolean getUseStoragepools() {
		return this.useStoragepools;
	}

	public void setUseStoragepools(Boolean useStoragepools) {
		this.useStoragepools = useStoragepools;
	}

	public Long getReadcheckLimit() {
		return this.readcheckLimit;
	}

	public void setReadcheckLimit(Long readcheckLimit) {
		this.readcheckLimit = readcheckLimit;
	}

	public Long getReadcheckRepeatrate() {
		return this.readcheckRepeatrate;
	}

	public void setReadcheckRepeatrate(Long readcheckRepeatrate) {
		this.readcheckRepeatrate = readcheckRepeatrate;
	}

	public Long getReadcheckOverdue() {
		return this.readcheckOverdue;
	}

	public void setReadcheckOverdue(Long readcheckOverdue) {
		this.readcheckOverdue = readcheckOverdue;
	}

	public String getCryptKeyMedia() {
		return this.cryptKeyMedia;
	}

	public void setCryptKeyMedia(String cryptKeyMedia) {
		this.cryptKeyMedia = cryptKeyMedia == null ? null : cryptKeyMedia.trim();
	}

	public Boolean getCryptFlagMedia() {
		return this.cryptFlagMedia;
	}

	public void setCryptFlagMedia(Boolean cryptFlagMedia) {
		this.cryptFlagMedia = cryptFlagMedia;
	}

	public Boolean getCryptSavekeyFlagMedia() {
		return this.cryptSavekeyFlagMedia;
	}

	public void setCryptSavekeyFlagMedia(Boolean cryptSavekeyFlagMedia) {
		this.cryptSavekeyFlagMedia = cryptSavekeyFlagMedia;
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	/**
	 * The key is the name, not the numeric id, so two pools with the same name share a key.
	 */
	@JsonIgnore
	@Override
	public String getPK() {
		return name;
	}

	/**
	 * Assigns the name directly, without the trimming done by setName.
	 */
	@JsonIgnore
	@Override
	public void setPK(String id) {
		this.name = id;
	}

	@JsonIgnore
	@Override
	public String getDisplayLabel() {
		return getName();
	}

	/**
	 * Returns 0 when no group is linked or its drive list is null. Otherwise it counts the group's
	 * drives whose drive type reports isDiskStore; for example, a group with three drives of which
	 * two are disk stores gives 2.
	 */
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
}
