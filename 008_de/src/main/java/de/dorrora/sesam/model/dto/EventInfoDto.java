/*
 * Flattens one of three event kinds (restore, migration or task) into a common shape: a display
 * name, the id, the interface, a drive, the schedule name and the display label of the linked
 * task. Each constructor copies the same set of values from its source object. The migration
 * variant takes its drive from the target drive. No constructor sets the type field; only setType
 * does.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.type.EventType;

public class EventInfoDto extends AbstractSerializableObject {

	private static final long serialVersionUID = 1020618462962631918L;
	private String displayName;
	private Long id;
	private EventType type;
	private String object;
	private Interfaces iface;
	private HwDrives drive;
	private String scheduleName;

	public EventInfoDto(RestoreEvents re) {
		// The assert is checked only when assertions are enabled; otherwise a null argument fails
		// on the next line with a NullPointerException. Id 42 gives the display name "restoreEvent
		// '42'", and a null id gives "restoreEvent 'null'".
		assert (re != null);
		this.displayName = "restoreEvent '" + re.getId() + "'";
		this.id = re.getId();
		this.iface = re.getIface();
		this.drive = re.getDrive();
		this.scheduleName = re.getScheduleName();
		// When no restore task is linked, object stays null instead of failing on getDisplayLabel.
		this.object = re.getRestoreTask() != null ? re.getRestoreTask().getDisplayLabel() : null;
	}

	public EventInfoDto(MigrationEvents me) {
		assert (me != null);
		this.displayName = "migrationEvent '" + me.getId() + "'";
		this.id = me.getId();
		this.iface = me.getIface();
		// Migration events expose a target drive, which fills the same drive slot the other two
		// constructors fill from getDrive.
		this.drive = me.getTargetDrive();
		this.scheduleName = me.getScheduleName();
		this.object = me.getMigrationTask() != null ? me.getMigrationTask().getDisplayLabel() : null;
	}

	public EventInfoDto(TaskEvents te) {
		assert (te != null);
		this.displayName = "taskEvent '" + te.getId() + "'";
		this.id = te.getId();
		this.iface = te.getIface();
		this.drive = te.getDrive();
		this.scheduleName = te.getScheduleName();
		this.object = te.getTask() != null ? te.getTask().getDisplayLabel() : null;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Long getId() {
		return id;
	}

	public EventType getType() {
		return type;
	}

	public String getObject() {
		return object;
	}

	public Interfaces getIface() {
		return iface;
	}

	public HwDrives getDrive() {
		return drive;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setType(EventType type) {
		this.type = type;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public void setIface(Interfaces iface) {
		this.iface = iface;
	}

	public void setDrive(HwDrives drive) {
		this.drive = drive;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	/**
	 * Leaves every field null, so setters must supply all values.
	 */
	public EventInfoDto() {
	}
}
