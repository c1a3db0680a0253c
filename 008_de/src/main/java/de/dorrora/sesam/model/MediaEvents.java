/*
 * Media event model that carries its settings to the REST layer, with OVal constraints for
 * validation and jjschema attributes for the generated JSON schema. The linked MediaActions,
 * MediaPools and HwDrives objects are marked @JsonIgnore, so only the plain name and number fields
 * appear in JSON. The setters for the action and pool objects copy the object's name into the
 * matching string field, keeping the two in step when an object is attached. fill copies the
 * fields shared by all event kinds into an AllEvents row tagged MEDIA, and sorter orders events by
 * id.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.interfaces.IAllEventsAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.restapi.v2.events.model.AbstractEventsEntity;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

public class MediaEvents extends AbstractEventsEntity implements IDisplayLabelProvider, IAllEventsAdaptable, MtimeEntity<Long> {
	@JsonIgnore
	private static final long serialVersionUID = 3834817456494045219L;

	/**
	 * Orders by id ascending and returns 0 only for the same reference. A null event, or one whose
	 * id is null, sorts before an event that has an id.
	 */
	@JsonIgnore
	private static final Comparator<MediaEvents> comparator = new Comparator<MediaEvents>() {
		@Override
		public int compare(MediaEvents o1, MediaEvents o2) {
			if (o1 == o2) {
				return 0;
			}
			if (o1 == null || o1.getId() == null) {
				return -1;
			}
			if (o2 == null || o2.getId() == null) {
				return 1;
			}
			return o1.getId().compareTo(o2.getId());
		}
	};

	/**
	 * Returns the one shared comparator instance. It holds no state, so callers do not need their
	 * own copy.
	 */
	@JsonIgnore
	public static Comparator<MediaEvents> sorter() {
		return comparator;
	}

	/**
	 * getPK and setPK read and write this same field, so the primary key and the id can never
	 * differ.
	 */
	@NotNull
	@Attributes(required = true, description = "Model.MediaEvents.Description.Id")
	private Long id;
	@Length(max = 255)
	@Attributes(description = "Model.MediaEvents.Description.Name")
	private String name;
	/**
	 * Holds the media action's name and is the form of the action that reaches JSON.
	 * setMediaAction overwrites it, but setAction leaves mediaAction as it is.
	 */
	@NotNull
	@Length(max = 16)
	@Attributes(required = true)
	private String action;
	/**
	 * Left out of JSON and filled in by the caller. getObjectLabel and fill read their values from
	 * this object, not from the action string.
	 */
	@JsonIgnore
	private MediaActions mediaAction;
	private Boolean exec;
	@Length(max = 30)
	@Attributes(description = "Model.MediaEvents.Description.Schedule")
	@SesamField(shortFields = "x")
	private String scheduleName;
	@Attributes(description = "Model.Description.FollowUpEvent")
	@SesamField(shortFields = "@")
	@Length(max = 1024)
	private String followUp;
	@Attributes(description = "Model.MediaEvents.Description.Priority")
	@SesamField(shortFields = "p")
	private Long priority;
	private Boolean suppress;
	@NotNull
	@Length(max = 30)
	@Attributes(required = true)
	private String owner;
	private Long eol;
	@NotNull
	private Long loaderNum;
	@NotNull
	@Length(max = 32)
	private String dataStoreName;
	@NotNull
	@Length(max = 16)
	private String poolName;
	@JsonIgnore
	private MediaPools pool;
	private Long driveNum;
	@JsonIgnore
	private HwDrives drive;
	@Length(max = 1)
	private String type;
	private MediaActionType actionType;
	@Length(max = 1024)
	private String label;
	private Boolean grpFlag;
	private Long mCount;
	@Length(max = 128)
	private String slotRange;
	@Length(max = 30)
	private String emergency;
	@Length(max = 32)
	private String initFlags;
	@Length(max = 2)
	private String checkFlag;
	@Length(max = 20)
	private String mediaTypeName;
	private Long lowWaterMark;
	private Long highWaterMark;
	/**
	 * Starts as FALSE rather than null, unlike the other Boolean fields, so an event built without
	 * this flag reports false. setImmediateFlag can still set it to null.
	 */
	private Boolean immediateFlag = Boolean.FALSE;
	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	@JsonIgnore
	public MediaActions getMediaAction() {
		return mediaAction;
	}

	/**
	 * A non-null action replaces the action string when that string is null or holds a different
	 * name. For example, if action is "a" and the object is named "b", action becomes "b". Passing
	 * null detaches the object but keeps the old action string.
	 */
	@JsonIgnore
	public void setMediaAction(MediaActions mediaAction) {
		if (mediaAction != null && (this.action == null || !this.action.equals(mediaAction.getName()))) {
			this.action = mediaAction.getName();
		}
		this.mediaAction = mediaAction;
	}

	@JsonIgnore
	public MediaPools getPool() {
		return pool;
	}

	/**
	 * Works like setMediaAction for the pool. A blank poolName such as "  " also counts as missing
	 * and is replaced by the pool's name. A null pool leaves poolName unchanged.
	 */
	@JsonIgnore
	public void setPool(MediaPools pool) {
		if (pool != null && (StringUtils.isBlank(this.poolName) || !this.poolName.equals(pool.getName()))) {
			this.poolName = pool.getName();
		}
		this.pool = pool;
	}

	/**
	 * Uses the linked action's display label and gives "" when no action object is attached, even
	 * if the action string is set.
	 */
	@JsonIgnore
	@Override
	public String getObjectLabel() {
		return this.mediaAction != null ? this.mediaAction.getDisplayLabel() : "";
	}

	@JsonIgnore
	@Override
	public Long getPK() {
		return this.id;
	}

	@JsonIgnore
	@Override
	public String getDisplayLabel() {
		return this.name;
	}

	@JsonIgnore
	@Override
	public void setPK(Long id) {
		this.id = id;
	}

	/**
	 * The assert runs only when assertions are enabled, so with them off a null event fails at the
	 * first setter instead. The object is the linked action's name, so it stays null when only the
	 * action string was set.
	 */
	@JsonIgnore
	@Override
	public void fill(AllEvents event) {
		assert event != null;
		event.setExec(getExec());
		event.setEol(getEol());
		event.setFollowUp(getFollowUp());
		event.setId(getId());
		event.setName(getName());
		event.setOwner(getOwner());
		event.setPriority(getPriority());
		event.setSuppress(getSuppress());
		event.setPoolName(getPoolName());
		event.setType(new AllEventFlag(AllEventType.MEDIA));
		event.setObject(this.mediaAction != null ? this.mediaAction.getName() : null);
	}

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public String getAction() {
		return this.action;
	}

	@Override
	public Boolean getExec() {
		return this.exec;
	}

	@Override
	public String getScheduleName() {
		return this.scheduleName;
	}

	public String getFollowUp() {
		return this.followUp;
	}

	@Override
	public Long getPriority() {
		return this.priority;
	}

	public Boolean getSuppress() {
		return this.suppress;
	}

	public String getOwner() {
		return this.owner;
	}

	public Long getEol() {
		return this.eol;
	}

	public Long getLoaderNum() {
		return this.loaderNum;
	}

	public String getDataStoreName() {
		return this.dataStoreName;
	}

	public String getPoolName() {
		return this.poolName;
	}

	public Long getDriveNum() {
		return this.driveNum;
	}

	public HwDrives getDrive() {
		return this.drive;
	}

	public String getType() {
		return this.type;
	}

	public MediaActionType getActionType() {
		return this.actionType;
	}

	public String getLabel() {
		return this.label;
	}

	public Boolean getGrpFlag() {
		return this.grpFlag;
	}

	public Long getMCount() {
		return this.mCount;
	}

	public String getSlotRange() {
		return this.slotRange;
	}

	public String getEmergency() {
		return this.emergency;
	}

	public String getInitFlags() {
		return this.initFlags;
	}

	public String getCheckFlag() {
		return this.checkFlag;
	}

	public String getMediaTypeName() {
		return this.mediaTypeName;
	}

	public Long getLowWaterMark() {
		return this.lowWaterMark;
	}

	public Long getHighWaterMark() {
		return this.highWaterMark;
	}

	@Override
	public Boolean getImmediateFlag() {
		return this.immediateFlag;
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Changes only the string, so a previously attached mediaAction can now name a different
	 * action.
	 */
	public void setAction(String action) {
		this.action = action;
	}

	@Override
	public void setExec(Boolean exec) {
		this.exec = exec;
	}

	@Override
	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public void setFollowUp(String followUp) {
		this.followUp = followUp;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	public void setSuppress(Boolean suppress) {
		this.suppress = suppress;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setEol(Long eol) {
		this.eol = eol;
	}

	public void setLoaderNum(Long loaderNum) {
		this.loaderNum = loaderNum;
	}

	public void setDataStoreName(String dataStoreName) {
		this.dataStoreName = dataStoreName;
	}

	/**
	 * Leaves the pool object untouched. getPool may then return a pool whose name differs from
	 * this value.
	 */
	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	public void setDriveNum(Long driveNum) {
		this.driveNum = driveNum;
	}

	public void setDrive(HwDrives drive) {
		this.drive = drive;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setActionType(MediaActionType actionType) {
		this.actionType = actionType;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setGrpFlag(Boolean grpFlag) {
		this.grpFlag = grpFlag;
	}

	public void setMCount(Long mCount) {
		this.mCount = mCount;
	}

	public void setSlotRange(String slotRange) {
		this.slotRange = slotRange;
	}

	public void setEmergency(String emergency) {
		this.emergency = emergency;
	}

	public void setInitFlags(String initFlags) {
		this.initFlags = initFlags;
	}

	public void setCheckFlag(String checkFlag) {
		this.checkFlag = checkFlag;
	}

	public void setMediaTypeName(String mediaTypeName) {
		this.mediaTypeName = mediaTypeName;
	}

	public void setLowWaterMark(Long lowWaterMark) {
		this.lowWaterMark = lowWaterMark;
	}

	public void setHighWaterMark(Long highWaterMark) {
		this.highWaterMark = highWaterMark;
	}

	@Override
	public void setImmediateFlag(Boolean immediateFlag) {
		this.immediateFlag = immediateFlag;
	}
}
