package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.type.EventType;

import java.io.Serializable;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * A single scheduled occurrence belonging to a schedule. It has an event type and a next start and
 * end time.
 */
public class Terms implements Serializable, ILongEntity {

	private static final long serialVersionUID = 1366147705019770068L;

	/**
	 * Natural order: by id, nulls first.
	 */
	@JsonIgnore
	public static java.util.Comparator<Terms> sorter() {
		return (o1, o2) -> {
			if (o1 == o2) {
				return 0;
			}
			if (o1 != null && o1.getId() == null && o2 != null && o2.getId() == null) {
				return 0;
			}
			if (o1 != null && o1.getId() != null) {
				return (o2 != null && o2.getId() != null) ? o1.getId().compareTo(o2.getId()) : 1;
			}
			return -1;
		};
	}

	@NotNull
	@Attributes(required = true, description = "the id of the term")
	private Long id;

	@NotNull
	@Attributes(required = true, description = "the eventType of the term")
	private EventType eventType;

	@NotNull
	@Attributes(required = true)
	private String schedule;

	@Length(max = 64)
	private String event;

	/**
	 * Together with nextEnd, this defines the window whose length a task event stores as
	 * maxDuration.
	 */
	private Date nextExec;

	private Date nextEnd;

	private Boolean visible;

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 * the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the eventType
	 */
	public EventType getEventType() {
		return eventType;
	}

	/**
	 * @param type
	 * the eventType to set
	 */
	public void setEventType(EventType type) {
		this.eventType = type;
	}

	/**
	 * @return the schedule
	 */
	public String getSchedule() {
		return schedule;
	}

	/**
	 * @param schedule
	 * the schedule to set
	 */
	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	/**
	 * @return the event
	 */
	public String getEvent() {
		return event;
	}

	/**
	 * @param event
	 * the event to set
	 */
	public void setEvent(String event) {
		this.event = event == null ? null : event.trim();
	}

	/**
	 * @return the nextExec
	 */
	public Date getNextExec() {
		return nextExec;
	}

	/**
	 * @param date the nextExec to set
	 */
	public void setNextExec(Date date) {
		// The Date is stored by reference, so later changes the caller makes to it show through
		// here.
		this.nextExec = date;
	}

	/**
	 * @return the nextEnd
	 */
	public Date getNextEnd() {
		return nextEnd;
	}

	/**
	 * @param nextEnd the nextEnd to set
	 */
	public void setNextEnd(Date nextEnd) {
		this.nextEnd = nextEnd;
	}

	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	@JsonIgnore
	@Override
	public Long getPK() {
		return id;
	}

	@Override
	public String toString() {
		return "Terms [id=" + id + ", eventType=" + eventType + ", schedule="
				+ schedule + ", event=" + event + ", nextExec=" + nextExec
				+ ", nextEnd=" + nextEnd + "]";
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.model.core.interfaces.ILongEntity#setPK(java.lang.Long)
	 */
	@Override
	public void setPK(Long id) {
		this.id = id;
	}
}
