/*
 * Holds the settings of one event as a plain bean whose getters and setters mostly just store and
 * return values. Its fields carry OVal constraints (@NotNull, @Length) for validation, JJSchema
 * @Attributes descriptions and @SesamField short-field markers. The setters for name, followUp,
 * owner and usercomment trim their input and keep null as null. Defaults are set on the fields for
 * priority, suppress, migratedFlag, deleteFlag and state, and two Boolean getters turn a stored
 * null into false. The name doubles as the display label.
 */
package de.dorrora.sesam.model;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.type.StateType;

import java.io.Serializable;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class Events implements Serializable, LabelModelClass {

	@Attributes(description = "the id of the migrationEvent")
	private Long id;

	@Length(max = 64)
	@Attributes(description = "the name of the event")
	@SesamField(shortFields = "N")
	private String name;

	@Length(max = 64)
	@Attributes(description = "the event type")
	@SesamField(shortFields = "N")
	private EventType  type;

	@Length(max = 64)
	@Attributes(description = "the task")
	@SesamField(shortFields = "N")
	private String task;


	@SesamField(shortFields = "X", description= "exec")
	private Boolean exec;


	@SesamField(shortFields = "o", description= "eol end-of-lifetime")
	private Long eol;

	@NotNull
	@Attributes(description = "the schedule that triggered the migrationEvent")
	@SesamField(shortFields = "x",target = "name")
	private Schedules schedule;

	@Length(max = 1024)
	@Attributes(description = "command be executed after event is done")
	@SesamField(shortFields = "@",description= "follow up")
	private String followUp;



	public Events() {
	}

	/**
	 * Boxes the primitive id into the Long field; because it is private, only code inside this
	 * class can call it.
	 */
	private Events(long id) {
		this.id = id;
	}

	@NotNull
	@Attributes(required = true, description = "the priority of the migrationEvent")
	@SesamField(shortFields = "p", description = "priority  <0-99>")
	private Long priority = new Long(0);

	/**
	 * Defaults to false, but setSuppress can still store null, which getSuppress reads back as
	 * false.
	 */
	@Attributes(description = "suppress")
	@SesamField(shortFields = "K", description = "suppress")
	private Boolean suppress = false;

	@Length(max = 30)
	private String owner;

	@SesamField(shortFields = "G", description = "saveset group")
	private Boolean grpflag;

	@SesamField(shortFields = "D", description = "target drive (* reference hw_drives)",target = "id")
	private HwDrives targetDrive;

	@NotNull
	private MediaPools mediaPool;

	@NotNull
	private HwDrives drive;

	@SesamField(shortFields = "S",description= "interface name",target = "name")
	private Interfaces iface;

	@SesamField(shortFields = "F", description= "migrated flag  <0|1>")
	private Boolean migratedFlag = false;

	@SesamField(shortFields = "a", description= "absolute flag  <0|1>  (0=calendar date, 1=sesam date, default=1)")
	private Boolean absoluteFlag;

	@SesamField(shortFields = "r", description= "delete flag  <0|1>")
	private Boolean deleteFlag =  Boolean.FALSE ;

	@NotNull
	@SesamField(shortFields = "l", description= "fdi type  <[CFDI]> (default: 'CFDI') ", stringEnum= true)
	private MigrationCfdiType cfdiType;

	@NotNull
	@SesamField(shortFields = "e", description= "state  <0|1|3>  (0=only successful, 1=success or with warnings, 3=partially restoreable, default=0)", stringEnum= true)
	private StateType state = StateType.INFO;

	private Media media;

	/**
	 * Left null by default; the description allows null as a third value, but getSubmitFlag
	 * reports null as false.
	 */
	@SesamField(shortFields = "f", description= "submit flag  <0|1|null>")
	private Boolean submitFlag;

	private Boolean visible;

	private Clients dataMover;

	private ReferenceType referenceType;

	@Length(max = 80)
	private String referenceId;

	@Length(max = 128)
	@Attributes(description = "a comment for the migrationEvent inserted by the user")
	private String usercomment;

	private Date startDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public EventType  getType() {
		return type;
	}

	public void setType(EventType type) {
		this.type = type;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public MediaPools getMediaPool() {
		return mediaPool;
	}

	public void setMediaPool(MediaPools mediaPool) {
		this.mediaPool = mediaPool;
	}

	public String getName() {
		return name;
	}

	/**
	 * Trims surrounding whitespace, so " nightly " is stored as "nightly"; null is stored as null
	 * instead of throwing.
	 */
	public void setName(String name) {
		this.name = name == null ? null : name.trim();
	}

	public Boolean getExec() {
		return exec;
	}

	public void setExec(Boolean exec) {
		this.exec = exec;
	}

	public Long getEol() {
		return eol;
	}

	public void setEol(Long eol) {
		this.eol = eol;
	}

	public Schedules getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedules schedule) {
		this.schedule = schedule;
	}

	public String getFollowUp() {
		return followUp;
	}

	public void setFollowUp(String followUp) {
		this.followUp = followUp == null ? null : followUp.trim();
	}

	public Long getPriority() {
		return priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	/**
	 * Returns Boolean.TRUE.equals(suppress), so the result is never null: both a stored null and
	 * FALSE give false.
	 */
	public Boolean getSuppress() {
		return Boolean.TRUE.equals(this.suppress) ;
	}

	public void setSuppress(Boolean suppress) {
		this.suppress = suppress;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner == null ? null : owner.trim();
	}

	public Boolean getGrpflag() {
		return grpflag;
	}

	public void setGrpflag(Boolean grpflag) {
		this.grpflag = grpflag;
	}

	public HwDrives getTargetDrive() {
		return targetDrive;
	}

	public void setTargetDrive(HwDrives targetDrive) {
		this.targetDrive = targetDrive;
	}

	public HwDrives getDrive() {
		return drive;
	}

	public void setDrive(HwDrives drive) {
		this.drive = drive;
	}

	public Interfaces getIface() {
		return iface;
	}

	public void setIface(Interfaces iface) {
		this.iface = iface;
	}

	public Boolean getMigratedFlag() {
		return migratedFlag;
	}

	public void setMigratedFlag(Boolean migratedFlag) {
		this.migratedFlag = migratedFlag == null ? null : migratedFlag;
	}

	public Boolean getAbsoluteFlag() {
		return absoluteFlag;
	}

	public void setAbsoluteFlag(Boolean absoluteFlag) {
		this.absoluteFlag = absoluteFlag;
	}

	public Boolean getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(Boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public MigrationCfdiType getCfdiType() {
		return cfdiType;
	}

	public void setCfdiType(MigrationCfdiType cfdiType) {
		this.cfdiType = cfdiType;
	}

	public StateType getState() {
		return state;
	}

	public void setState(StateType state) {
		this.state = state;
	}

	public Media getMedia() {
		return media;
	}

	public void setMedia(Media media) {
		this.media = media;
	}

	/**
	 * Uses the same mapping as getSuppress: a stored null, FALSE or TRUE yields false, false or
	 * true, so callers of this getter cannot tell null from false.
	 */
	public Boolean getSubmitFlag() {
		return Boolean.TRUE.equals(this.submitFlag);
	}

	public void setSubmitFlag(Boolean submitFlag) {
		this.submitFlag = submitFlag;
	}

	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public Clients getDataMover() {
		return dataMover;
	}

	public void setDataMover(Clients dataMover) {
		this.dataMover = dataMover;
	}

	public ReferenceType getReferenceType() {
		return referenceType;
	}

	public void setReferenceType(ReferenceType referenceType) {
		this.referenceType = referenceType;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public String getUsercomment() {
		return usercomment;
	}

	public void setUsercomment(String userComment) {
		this.usercomment = userComment == null ? null : userComment.trim();
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * Uses the name as the label, so an event without a name has a null label.
	 */
	@Override
	public String getDisplayLabel() {
		return name;
	}

}
