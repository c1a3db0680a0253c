/*
 * Holds one newday event as string fields for the GUI and turns it into text or into a list of
 * editable properties. Instances are filled through the setters or from a model NewdayEvents DTO
 * via toNewdayEvent. The static converter maps a whole DTO list to an array. The label constants
 * are localized texts used both in toString and as property keys in getPropertyList. The original*
 * fields keep a second set of identifying values beside the current ones.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.NewdayEvents;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class NewdayEvent extends Markable implements Serializable {

	private static final long serialVersionUID = 2901396814969923287L;

	private ImageIcon icon = null;
	/**
	 * Resolved once through LocalStrings at class load. These texts also act as the fallback
	 * display label and as the third constructor argument of each MapBasedProperty.
	 */
	public static final String ID = LocalStrings.getString("ID");
	public static final String OBJECT = LocalStrings.getString("OBJECT");
	public static final String SCHEDULE = LocalStrings.getString("SCHEDULE");
	public static final String PRIORITY = LocalStrings.getString("PRIORITY");
	public static final String SUPPRESS = LocalStrings.getString("SUPPRESS");
	public static final String OWNER = LocalStrings.getString("OWNER");

	/**
	 * All fields start as empty strings. toNewdayEvent may replace schedule and suppress with
	 * null.
	 */
	private String id = "";
	private String object = "";
	private String schedule = "";
	private String priority = "";
	private String suppress = "";
	private String owner = "";

	/**
	 * Only originalId is printed by toString. None of the three is set by toNewdayEvent or
	 * included in getPropertyList.
	 */
	private String originalId ="";
	private String originalObject ="";
	private String originalSchedule ="";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getSuppress() {
		return suppress;
	}

	public void setSuppress(String suppress) {
		this.suppress = suppress;
	}

	public String getOriginalId() {
		return originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	public String getOriginalObject() {
		return originalObject;
	}

	public void setOriginalObject(String originalObject) {
		this.originalObject = originalObject;
	}

	public String getOriginalSchedule() {
		return originalSchedule;
	}

	public void setOriginalSchedule(String originalSchedule) {
		this.originalSchedule = originalSchedule;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	/**
	 * Unlike MigrationTask, the separator characters are fixed locals, so the output always uses
	 * '=' and ','. ORIGINAL, INSERT, UPDATE and DELETE are not declared in this class. A null
	 * field prints as the text "null", because StringBuffer.append renders null that way.
	 */
	public String toString() {
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("NewdayEvent(");
		sb.append(ID);
		sb.append(is);
		sb.append(getId());
		sb.append(comma);
		sb.append(OBJECT);
		sb.append(is);
		sb.append(getObject());
		sb.append(comma);
		sb.append(SCHEDULE);
		sb.append(is);
		sb.append(getSchedule());
		sb.append(comma);
		sb.append(PRIORITY);
		sb.append(is);
		sb.append(getPriority());
		sb.append(comma);
		sb.append(SUPPRESS);
		sb.append(is);
		sb.append(getSuppress());
		sb.append(comma);
		sb.append(OWNER);
		sb.append(is);
		sb.append(getOwner());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(ID);
		sb.append(is);
		sb.append(getOriginalId());
		sb.append(comma);
		sb.append(INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(comma);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(comma);
		sb.append(DELETE);
		sb.append(is);
		sb.append(isDelete());
		sb.append(")");

		return sb.toString();
	}

	/**
	 * Builds six MapBasedProperty entries in a fixed order: id, object, schedule, priority,
	 * suppress, owner. Each has the same category text. For each one, a localized label is looked
	 * up, and the constant is used instead when that lookup returns an empty string. For example,
	 * an empty NEWDAYEVENT_LABEL_ID result shows the ID text as the label. Each value is the
	 * current getter result, typed as String.
	 */
	public ArrayList getPropertyList() {
		ArrayList<MapBasedProperty> result = new ArrayList<>();
		String description =LocalStrings.getString("NEWDAYEVENT_DESCRIPTION_ID");
		String label = LocalStrings.getString("NEWDAYEVENT_LABEL_ID");
		// label.isEmpty() throws NullPointerException if LocalStrings.getString returns null, so
		// the lookup must return a string for every key used here.
		MapBasedProperty property = new MapBasedProperty((label.isEmpty()?ID:label), getId(),ID, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_NEWDAY_EVENT"));
		result.add(property);

		description = LocalStrings.getString("NEWDAYEVENT_DESCRIPTION_OBJECT");
		label = LocalStrings.getString("NEWDAYEVENT_LABEL_OBJECT");
		property = new MapBasedProperty((label.isEmpty()?OBJECT:label), getObject(),OBJECT, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_NEWDAY_EVENT"));
		result.add(property);

		description = LocalStrings.getString("NEWDAYEVENT_DESCRIPTION_SCHEDULE");
		label = LocalStrings.getString("NEWDAYEVENT_LABEL_SCHEDULE");
		property = new MapBasedProperty((label.isEmpty()?SCHEDULE:label), getSchedule(),SCHEDULE, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_NEWDAY_EVENT"));
		result.add(property);

		description = LocalStrings.getString("NEWDAYEVENT_DESCRIPTION_PRIORITY");
		label = LocalStrings.getString("NEWDAYEVENT_LABEL_PRIORITY");
		property = new MapBasedProperty((label.isEmpty()?PRIORITY:label), getPriority(),PRIORITY, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_NEWDAY_EVENT"));
		result.add(property);

		description = LocalStrings.getString("NEWDAYEVENT_DESCRIPTION_SUPPRESS");
		label = LocalStrings.getString("NEWDAYEVENT_LABEL_SUPPRESS");
		property = new MapBasedProperty((label.isEmpty()?SUPPRESS:label), getSuppress(),SUPPRESS, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_NEWDAY_EVENT"));
		result.add(property);

		description = LocalStrings.getString("NEWDAYEVENT_DESCRIPTION_OWNER");
		label = LocalStrings.getString("NEWDAYEVENT_LABEL_OWNER");
		property = new MapBasedProperty((label.isEmpty()?OWNER:label), getOwner(),OWNER, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_NEWDAY_EVENT"));
		result.add(property);
		return result;
	}

	/**
	 * Convert {@link NewdayEvents} to {@link NewdayEvent}.
	 *
	 * @param dto
	 *            the {@link NewdayEvents}.
	 * @return the {@link NewdayEvent}.
	 */
	public NewdayEvent toNewdayEvent(NewdayEvents dto){
		// Id, the params name, priority and owner are not null-checked, and a missing one throws
		// NullPointerException. The object field comes from the name of getParamsFix(), which must
		// also be non-null.
		setId(dto.getId().toString());
		setObject(dto.getParamsFix().getName().toString());
		setSchedule((dto.getScheduleName() == null) ? null : dto.getScheduleName().toString());
		setPriority(dto.getPriority().toString());
		// Boolean.TRUE maps to "1", Boolean.FALSE to "0", and null stays null.
		setSuppress((dto.getSuppress() == null) ? null : dto.getSuppress().booleanValue() ? "1" : "0");
		setOwner(dto.getOwner().toString());
		return this;
	}

	/**
	 * Convert List of {@link NewdayEvents} to Array of {@link NewdayEvent}.
	 *
	 * @param list
	 *            List of {@link NewdayEvents}s.
	 * @return the Array of {@link NewdayEvent}s.
	 */
	public static NewdayEvent[] convertNewdayEventsListToNewdayEventArray(final List<NewdayEvents> list) {
		// One new NewdayEvent per DTO, kept in list order. An empty list gives a zero-length
		// array, and a null list throws NullPointerException. The array passed to toArray is
		// exactly v.size() long, so it is filled and returned, and the cast holds.
		final Vector v = new Vector<>();
		for (NewdayEvents dto : list) {
			NewdayEvent c =new NewdayEvent();
			v.add(c.toNewdayEvent(dto));
		}
		NewdayEvent[] infos = (NewdayEvent[])v.toArray(new NewdayEvent[v.size()]);
		return infos;
	}

}
