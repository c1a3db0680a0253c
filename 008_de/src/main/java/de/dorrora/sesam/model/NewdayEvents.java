/*
 * Holds one newday event record: its id, name, linked ParamsFix, schedule, priority, suppression
 * settings, follow-up and owner, with validation limits and schema descriptions declared on the
 * fields. A single static comparator, handed out by sorter(), orders records by id. fill copies
 * the common fields into an AllEvents row, tags that row with the NEWDAY type and stores the
 * ParamsFix name as its object, so this record can appear in a list next to other event kinds.
 * getPK/setPK and the display and object labels expose the id, the name and the ParamsFix label
 * through the shared entity interfaces.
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
import de.dorrora.sesam.model.type.SuppressFlags;
import de.dorrora.sesam.restapi.v2.events.model.AbstractEventsEntity;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * Pojo class for newday event data
 *
 *
 */
public class NewdayEvents extends AbstractEventsEntity
		implements IDisplayLabelProvider, IAllEventsAdaptable, MtimeEntity<Long> {


	@JsonIgnore
	private static final long serialVersionUID = 7298768658143564194L;
	@JsonIgnore
	private static final Comparator<NewdayEvents> comparator = new Comparator<NewdayEvents>() {
    	@Override
		public int compare(NewdayEvents o1, NewdayEvents o2) {
    		if (o1 == o2)
    			return 0;
    		if (o1 == null || o1.getId() == null)
    			return -1;
    		if (o2 == null || o2.getId() == null)
    			return 1;
			return o1.getId().compareTo(o2.getId());
		}
    };

	@JsonIgnore
	public static Comparator<NewdayEvents> sorter() {
		return comparator;
	}

	/**
	 * Event id
	 */
	@NotNull
	@Attributes(required=true, description = "Model.NewdayEvents.Description.Id")
	private Long id;

	/**
	 * Event name
	 */
	@Length(max=255)
	@Attributes(description = "Model.NewdayEvents.Description.Name")
	private String name;

	/**
	 * ParamsFix id
	 */
	@NotNull
	private ParamsFix paramsFix;

	private Boolean exec;

	/**
	 * Expiration date for the event
	 */
	private Long eol;

	/**
	 * event execution schedule
	 */
	@Length(max=30)
	@Attributes(description = "Model.NewdayEvents.Description.Schedule")
	@SesamField(shortFields = "x")
	private String scheduleName;

	/**
	 * Event priority
	 */
	@Attributes(description = "Model.NewdayEvents.Description.Priority")
	@SesamField(shortFields = "p")
	private Long priority;

	/**
	 * true, if event is suppressed
	 */
	@Attributes(description = "Model.NewdayEvents.Description.Suppress")
	@SesamField(shortFields = "K")
	private Boolean suppress = false;

	@Attributes(description = "Model.NewdayEvents.Description.StopFlags")
	@SesamField(shortFields = "S")
	private SuppressFlags stopFlags;

	@Attributes(description = "Model.NewdayEvents.Description.SuppressFlags")
	@SesamField(shortFields = "F")
	private SuppressFlags suppressFlags;

	/**
	 * Follow up event name
	 */
	@Length(max=1024)
	@Attributes(description = "Model.Description.FollowUpEvent")
	@SesamField(shortFields = "@")
	private String followUp;

	/**
	 * Owner of the instance
	 */
	@NotNull
	@Length(max=30)
	@Attributes(required = true)
	private String owner = System.getProperty("user.name");

	/**
	 * If set, the event is immediately executed
	 */
	private Boolean immediateFlag = false;

	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	@JsonIgnore
	@Override
	public Long getPK() {
		return id;
	}

	@JsonIgnore
	@Override
	public String getDisplayLabel() {
		return name;
	}

	@JsonIgnore
	@Override
	public String getObjectLabel() {
		// Returns an empty string when no ParamsFix is linked; otherwise it returns whatever label
		// the ParamsFix provides.
		return paramsFix != null ? paramsFix.getDisplayLabel() : "";
	}

	public NewdayEvents() { }
	public NewdayEvents(final Long id) {
		this.id = id;
	}

	@JsonIgnore
	@Override
	public void setPK(final Long id) { this.id = id; }

	@JsonIgnore
	@Override
	public void fill(AllEvents event) {
		// The target must not be null. The assert checks this only when assertions are enabled;
		// otherwise a null event fails with a NullPointerException on the first setter below.
		assert event != null;
		event.setExec(this.getExec());
		event.setEol(this.getEol());
		event.setFollowUp(this.getFollowUp());
		event.setId(this.getId());
		event.setImmediateFlag(this.getImmediateFlag());
		event.setName(this.getName());
		event.setOwner(this.getOwner());
		event.setPriority(this.getPriority());
		event.setSuppress(this.getSuppress());
		// The type is always set to NEWDAY. scheduleName, stopFlags, suppressFlags, mtime and the
		// ParamsFix object itself are not copied.
		event.setType(new AllEventFlag(AllEventType.NEWDAY));
		// AllEvents receives only the ParamsFix name, or null when no ParamsFix is linked.
		event.setObject(this.paramsFix != null ? this.paramsFix.getName() : null);
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public ParamsFix getParamsFix() {
		return paramsFix;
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

	public SuppressFlags getStopFlags() {
		return stopFlags;
	}

	public SuppressFlags getSuppressFlags() {
		return suppressFlags;
	}

	public String getFollowUp() {
		return followUp;
	}

	public String getOwner() {
		return owner;
	}

	@Override
	public Boolean getImmediateFlag() {
		return immediateFlag;
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	@Override
	public void setName(final String name) {
		this.name = name;
	}

	public void setParamsFix(final ParamsFix paramsFix) {
		this.paramsFix = paramsFix;
	}

	@Override
	public void setExec(final Boolean exec) {
		this.exec = exec;
	}

	public void setEol(final Long eol) {
		this.eol = eol;
	}

	@Override
	public void setScheduleName(final String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public void setPriority(final Long priority) {
		this.priority = priority;
	}

	public void setSuppress(final Boolean suppress) {
		this.suppress = suppress;
	}

	public void setStopFlags(final SuppressFlags stopFlags) {
		this.stopFlags = stopFlags;
	}

	public void setSuppressFlags(final SuppressFlags suppressFlags) {
		this.suppressFlags = suppressFlags;
	}

	public void setFollowUp(final String followUp) {
		this.followUp = followUp;
	}

	public void setOwner(final String owner) {
		this.owner = owner;
	}

	@Override
	public void setImmediateFlag(final Boolean immediateFlag) {
		this.immediateFlag = immediateFlag;
	}
}
