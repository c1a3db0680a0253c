/*
 * Flattens a restore, migration or task event into a serializable summary holding display name,
 * id, interface, drive label, schedule and object label, and can rebuild a minimal event from that
 * summary. Each of the three event constructors fills the same fields and sets the matching
 * EventType. The source event is kept in a field that is excluded from JSON. After a JSON round
 * trip only the flat fields remain, so getEvent recreates a bare event of the right subclass from
 * type, id and displayName and caches it in that same field.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.core.AbstractEventsEntity;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.type.EventType;

import lombok.Getter;
import lombok.Setter;

public class EventInfoDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long	serialVersionUID	= 1020618462962631918L;
	/**
	 * Holds the source event or the lazily rebuilt one. It is skipped by Jackson, so a
	 * deserialized instance starts with null here.
	 */
	@JsonIgnore
	private AbstractEventsEntity event;
	@Getter
	@Setter
	private String	displayName;
	@Getter
	@Setter
	private Long id;
	@Getter
	@Setter
	private EventType	type;
	@Getter
	@Setter
	private String	object;
	@Getter
	@Setter
	private String iface;
	@Getter
	@Setter
	private String	driveLabel;
	/**
	 * Not set by any constructor. It has no Lombok annotations, so its accessors are the
	 * hand-written ones below.
	 */
	private HwDrives drive;
	@Getter
	@Setter
	private String	scheduleName;


	/**
	 * The display name is built from the id, so id 42 gives restoreEvent '42'. The drive argument
	 * is read only for its display label and is not stored, and a null drive gives a null
	 * driveLabel.
	 */
	public EventInfoDto(RestoreEvents event, HwDrives drive) {
		super();
		assert event != null;
		this.event = event;
		this.displayName = "restoreEvent '" + event.getId() + "'";
		this.id = event.getId();
		this.iface = event.getIfaceName();
		this.driveLabel = drive != null ? drive.getDisplayLabel() : null;
		this.scheduleName = event.getScheduleName();
		this.object = event.getObjectLabel();
		this.type = EventType.RESTORE;
	}

	/**
	 * Same mapping as the restore constructor: id 7 gives migrationEvent '7' and type MIGRATION.
	 */
	public EventInfoDto(MigrationEvents event, HwDrives drive) {
		super();
		assert event != null;
		this.event = event;
		this.displayName = "migrationEvent '" + event.getId() + "'";
		this.id = event.getId();
		this.iface = event.getIfaceName();
		this.driveLabel = drive != null ? drive.getDisplayLabel() : null;
		this.scheduleName = event.getScheduleName();
		this.object = event.getObjectLabel();
		this.type = EventType.MIGRATION;
	}

	/**
	 * Same mapping again: id 7 gives taskEvent '7' and type TASK.
	 */
	public EventInfoDto(TaskEvents event, HwDrives drive) {
		super();
		assert event != null;
		this.event = event;
		this.displayName = "taskEvent '" + event.getId() + "'";
		this.id = event.getId();
		this.iface = event.getIfaceName();
		this.driveLabel = drive != null ? drive.getDisplayLabel() : null;
		this.scheduleName = event.getScheduleName();
		this.object = event.getObjectLabel();
		this.type = EventType.TASK;
	}

	/**
	 * Leaves every field null, so type must be set before getEvent is called.
	 */
	public EventInfoDto() {
		super();
	}

	/**
	 * Returns the held event when present. Otherwise RESTORE, MIGRATION or TASK creates the
	 * matching entity with this id and with displayName as its name, and caches it so later calls
	 * return the same instance. Any other type returns null without caching. A null type throws
	 * NullPointerException at the switch.
	 */
	public AbstractEventsEntity getEvent() {
		if (event == null) {
			switch (this.type) {
				case RESTORE -> {
					event = new RestoreEvents();
					event.setId(this.id);
					((RestoreEvents)event).setName(this.displayName);
				}
				case MIGRATION -> {
					event = new MigrationEvents();
					event.setId(this.id);
					((MigrationEvents)event).setName(this.displayName);
				}
				case TASK -> {
					event = new TaskEvents();
					event.setId(this.id);
					((TaskEvents)event).setName(this.displayName);
				}
				default -> {
					return null;
				}
			}
		}
		return event;
	}

	public HwDrives getDrive() {
		return drive;
	}

	public void setDrive(HwDrives drive) {
		this.drive = drive;
	}
}
