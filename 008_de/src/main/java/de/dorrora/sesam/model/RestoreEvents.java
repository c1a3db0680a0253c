/*
 * Describes a scheduled restore event: the restore task to run, plus schedule, priority, lifetime,
 * drive, interface, media pool, saveset and date-range selection, and follow-up settings. It is
 * keyed by a numeric id via getPK/setPK, labelled by its name, and described as an object by its
 * restore task's label. fill flattens the common fields into an AllEvents record tagged RESTORE.
 * Several fields start with defaults: suppress and immediateFlag are false, state is "0,1", and
 * owner is the name of the user running the JVM.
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
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.MinMax;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.restapi.v2.annotations.RestPostRule;
import de.dorrora.sesam.restapi.v2.events.model.AbstractEventsEntity;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class RestoreEvents extends AbstractEventsEntity implements IDisplayLabelProvider, IAllEventsAdaptable, MtimeEntity<Long> {

	@JsonIgnore
	private static final long serialVersionUID = 8233685727637982677L;

	/**
	 * Sorts by ascending id, so events 12 and 5 come out as 5, 12; a null event, or one with a
	 * null id, sorts ahead of any event that has an id.
	 */
	@JsonIgnore
	private static final Comparator<RestoreEvents> comparator = new Comparator<RestoreEvents>() {
		@Override
		public int compare(final RestoreEvents o1, final RestoreEvents o2) {
			if (o1 == o2) return 0;
			if (o1 == null || o1.getId() == null) return -1;
			if (o2 == null || o2.getId() == null) return 1;
			final Long id1 = o1.getId();
			final Long id2 = o2.getId();
			return id1.compareTo(id2);
		}
	};

    @Attributes(required = true, description = "Model.RestoreEvents.Description.Id")
    private Long id;

    @Length(max = 255)
    @Attributes(description = "Model.RestoreEvents.Description.Name")
    private String name;

    /**
     * The only reference that validation requires; getObjectLabel and fill both read it but fall
     * back when it is null.
     */
    @NotNull
    @Attributes(required = true, description = "Model.RestoreEvents.Description.RestoreTask")
    @SesamField(shortFields = "T", alt = "R", target = "name")
	@RestPostRule
    private RestoreTasks restoreTask;

    private Boolean exec;

    @Attributes(description = "Model.Description.Eol")
    @SesamField(shortFields = "e")
    private Long eol;

    @Length(max = 30)
    @Attributes(description = "Model.RestoreEvents.Description.Schedule")
    @SesamField(shortFields = "x")
    private String scheduleName;

    @Attributes(description = "Model.RestoreEvents.Description.Priority")
    @SesamField(shortFields = "p")
    private Long priority;

    /**
     * Starts as false rather than null, so fill passes an explicit false to AllEvents when the
     * caller never set it; immediateFlag below works the same way.
     */
    @Attributes(description = "Model.Description.Suppress")
    @SesamField(shortFields = "K")
    private Boolean suppress = false;

    @Length(max = 1024)
    @Attributes(description = "Model.Description.FollowUpEvent")
    @SesamField(shortFields = "@")
    private String followUp;

    /**
     * Defaults to the standard user.name system property of the running JVM when the object is
     * built; the value must still fit the 30-character limit.
     */
    @NotNull
    @Length(max = 30)
    @Attributes(required = true)
    private String owner = System.getProperty("user.name");

    @Attributes(description = "Model.RestoreEvents.Description.Drive")
    @SesamField(shortFields = "d", target = "id")
    private HwDrives drive;

    @Attributes(description = "Model.Description.Interface")
    @SesamField(shortFields = "S")
    private Interfaces iface;

    @Length(max = 32)
    @Attributes(description = "Model.RestoreEvents.Description.Listmode")
    private String listmode;

    @Attributes(description = "Model.RestoreEvents.Description.AbsoluteFlag")
    @SesamField(shortFields = "A")
    private Boolean absoluteFlag;

    @Attributes(description = "Model.RestoreEvents.Description.SavesetStart")
    @SesamField(shortFields = "?")
    private Long savesetStart;

    @Attributes(description = "Model.RestoreEvents.Description.SavesetEnd")
    @SesamField(shortFields = "?")
    private Long savesetEnd;

    @Attributes(description = "Model.RestoreEvents.Description.MinMax")
    @SesamField(shortFields = "W")
    private MinMax minMax;

    @Attributes(description = "Model.RestoreEvents.Description.DateStart")
    @SesamField(shortFields = "B")
    private RelativeDate dateStart;

    @Attributes(description = "Model.RestoreEvents.Description.DateEnd")
    @SesamField(shortFields = "E")
    private RelativeDate dateEnd;

    /**
     * These two fields are not read from or written to JSON; they change only through their
     * setters.
     */
    @JsonIgnore
    private Long lifeTime;

    @JsonIgnore
    private Long duration;

    /**
     * Default state used when none is given; the field allows up to 12 characters.
     */
    @Length(max = 12)
    @Attributes(description = "Model.RestoreEvents.Description.State")
    @SesamField(shortFields = "g")
    private String state = "0,1";

    @Attributes(description = "Model.Description.CfdiType")
    @SesamField(shortFields = "l", stringEnum = true)
    private MigrationCfdiType cfdiType;

    @Attributes(description = "Model.RestoreEvents.Description.MediaPool")
    @SesamField(shortFields = "m", target = "name")
    private MediaPools mediaPool;

    @Length(max = 21)
    private String mediaTolerance;

    @Length(max = 21)
    private String mediaPreference;

    @RestPostRule(keyAlternative = "name")
    private Clients dataMover;

    @Length(max = 64)
    @Attributes(description = "Model.RestoreEvents.Description.UseSaveset")
    @SesamField(shortFields = "s")
    private String useSaveset;

    @Length(max = 64)
    private String restoreCmd;

    @Length(max = 255)
    private String options;

    private ReferenceType referenceType;

    @Length(max = 80)
    private String referenceId;

    private Boolean immediateFlag = false;

    @Attributes(description = "Model.Description.Mtime")
    private Date mtime;

    @JsonIgnore
    public static Comparator<RestoreEvents> sorter() {
    	return comparator;
    }

    public RestoreEvents(Long id) {
		this.id = id;
	}

	@Override
	@JsonIgnore
	public Long getPK() {
		return id;
	}

	/**
	 * May return null, since name is optional and has no default.
	 */
	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return name;
	}

	/**
	 * Returns an empty string rather than null when no restore task is set, so callers always get
	 * a label; otherwise it returns the task's own display label.
	 */
	@Override
	@JsonIgnore
	public String getObjectLabel() {
		return restoreTask != null ? restoreTask.getDisplayLabel() : "";
	}

	@Override
	@JsonIgnore
	public void setPK(final Long pk) {
		this.id = pk;
	}

	/**
	 * Copies the shared event fields into the given AllEvents, replacing its values for those
	 * fields. References are flattened to names: the media pool's name becomes the pool name and
	 * the restore task's name becomes the object, each null when the reference is missing. Drive,
	 * date range, saveset range, options and the other restore-specific fields are not copied.
	 */
	@Override
	@JsonIgnore
	public void fill(final AllEvents all) {
		// The assert runs only when assertions are enabled; otherwise a null argument fails with a
		// NullPointerException on the first setter call.
		assert all != null;
		all.setExec(getExec());
		all.setEol(getEol());
		all.setFollowUp(getFollowUp());
		all.setId(getId());
		all.setImmediateFlag(getImmediateFlag());
		all.setName(getName());
		all.setOwner(getOwner());
		all.setPriority(getPriority());
		all.setSuppress(getSuppress());
		all.setPoolName(getMediaPool() != null ? getMediaPool().getName() : null);
		// A new flag object is built on each call, so separate AllEvents records never share one
		// instance.
		all.setType(new AllEventFlag(AllEventType.RESTORE));
		// Uses the task's name, not the display label that getObjectLabel returns, and null
		// instead of "" when no task is set.
		all.setObject(restoreTask != null ? restoreTask.getName() : null);
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public RestoreTasks getRestoreTask() {
		return restoreTask;
	}

	@Override
	public Boolean getExec() {
		return exec;
	}

	public Long getEol() {
		return eol;
	}

	@Override
	public String getScheduleName() {
		return scheduleName;
	}

	@Override
	public Long getPriority() {
		return priority;
	}

	public Boolean getSuppress() {
		return suppress;
	}

	public String getFollowUp() {
		return followUp;
	}

	public String getOwner() {
		return owner;
	}

	public HwDrives getDrive() {
		return drive;
	}

	public Interfaces getIface() {
		return iface;
	}

	public String getListmode() {
		return listmode;
	}

	public Boolean getAbsoluteFlag() {
		return absoluteFlag;
	}

	public Long getSavesetStart() {
		return savesetStart;
	}

	public Long getSavesetEnd() {
		return savesetEnd;
	}

	public MinMax getMinMax() {
		return minMax;
	}

	public RelativeDate getDateStart() {
		return dateStart;
	}

	public RelativeDate getDateEnd() {
		return dateEnd;
	}

	public Long getLifeTime() {
		return lifeTime;
	}

	public Long getDuration() {
		return duration;
	}

	public String getState() {
		return state;
	}

	public MigrationCfdiType getCfdiType() {
		return cfdiType;
	}

	public MediaPools getMediaPool() {
		return mediaPool;
	}

	public String getMediaTolerance() {
		return mediaTolerance;
	}

	public String getMediaPreference() {
		return mediaPreference;
	}

	public Clients getDataMover() {
		return dataMover;
	}

	public String getUseSaveset() {
		return useSaveset;
	}

	public String getRestoreCmd() {
		return restoreCmd;
	}

	public String getOptions() {
		return options;
	}

	public ReferenceType getReferenceType() {
		return referenceType;
	}

	public String getReferenceId() {
		return referenceId;
	}

	@Override
	public Boolean getImmediateFlag() {
		return immediateFlag;
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	/**
	 * setId and setPK write the same field, so either one changes the key.
	 */
	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public void setRestoreTask(RestoreTasks restoreTask) {
		this.restoreTask = restoreTask;
	}

	@Override
	public void setExec(Boolean exec) {
		this.exec = exec;
	}

	public void setEol(Long eol) {
		this.eol = eol;
	}

	@Override
	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	/**
	 * Passing null replaces the false default, and fill then hands null on to AllEvents.
	 */
	public void setSuppress(Boolean suppress) {
		this.suppress = suppress;
	}

	public void setFollowUp(String followUp) {
		this.followUp = followUp;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setDrive(HwDrives drive) {
		this.drive = drive;
	}

	public void setIface(Interfaces iface) {
		this.iface = iface;
	}

	public void setListmode(String listmode) {
		this.listmode = listmode;
	}

	public void setAbsoluteFlag(Boolean absoluteFlag) {
		this.absoluteFlag = absoluteFlag;
	}

	public void setSavesetStart(Long savesetStart) {
		this.savesetStart = savesetStart;
	}

	public void setSavesetEnd(Long savesetEnd) {
		this.savesetEnd = savesetEnd;
	}

	public void setMinMax(MinMax minMax) {
		this.minMax = minMax;
	}

	public void setDateStart(RelativeDate dateStart) {
		this.dateStart = dateStart;
	}

	public void setDateEnd(RelativeDate dateEnd) {
		this.dateEnd = dateEnd;
	}

	public void setLifeTime(Long lifeTime) {
		this.lifeTime = lifeTime;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCfdiType(MigrationCfdiType cfdiType) {
		this.cfdiType = cfdiType;
	}

	public void setMediaPool(MediaPools mediaPool) {
		this.mediaPool = mediaPool;
	}

	public void setMediaTolerance(String mediaTolerance) {
		this.mediaTolerance = mediaTolerance;
	}

	public void setMediaPreference(String mediaPreference) {
		this.mediaPreference = mediaPreference;
	}

	public void setDataMover(Clients dataMover) {
		this.dataMover = dataMover;
	}

	public void setUseSaveset(String useSaveset) {
		this.useSaveset = useSaveset;
	}

	public void setRestoreCmd(String restoreCmd) {
		this.restoreCmd = restoreCmd;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public void setReferenceType(ReferenceType referenceType) {
		this.referenceType = referenceType;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	@Override
	public void setImmediateFlag(Boolean immediateFlag) {
		this.immediateFlag = immediateFlag;
	}

	/**
	 * Leaves every field at its declared default, including the owner taken from user.name.
	 */
	public RestoreEvents() {
		super();
	}

}
