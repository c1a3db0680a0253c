/*
 * Models one notification row in the client's info layer, with all fields held as display-ready
 * strings. toNotification fills an instance from a Notifications DTO and formats dates through
 * DateUtils, and convertNotificationsListToNotificationArray applies it to a whole list. The
 * filled object is then read in two ways: toString builds a label=value dump, and getPropertyList
 * builds MapBasedProperty entries through InfoUtils. The insert/update/delete markers and the
 * ORIGINAL label come from Markable, and toString prints them after the original id.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.Notifications;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Each text field is paired with a localised label constant. toString and getPropertyList read the
 * fields only through their getters.
 */
public class Notification extends Markable implements Serializable {

	private static final long serialVersionUID = -2468687398655865843L;
	/**
	 * The icon is not serialised into the text dump or the property list; it only travels with the
	 * object.
	 */
	private ImageIcon icon = null;
	// Column names
	public static final String ID = LocalStrings.getString("ID");
	/**
	 * These labels are looked up through LocalStrings once, when the class is initialised, and
	 * stay fixed after that. They serve as both the toString labels and the property names.
	 */
	public static final String MODULE = LocalStrings.getString("MODULE");
	public static final String SESAM_DATE = LocalStrings.getString("SESAM_DATE");
	public static final String TIMESTAMP = LocalStrings.getString("TIMESTAMP");
	public static final String SEVERITY = LocalStrings.getString("SEVERITY");
	public static final String OBJECT_TYPE = LocalStrings.getString("OBJECT_TYPE");
	public static final String OBJECT = LocalStrings.getString("OBJECT");
	public static final String ACTION = LocalStrings.getString("ACTION");
	public static final String STATE = LocalStrings.getString("STATE");
	public static final String ACKNOWLEDGED = LocalStrings.getString("ACKNOWLEDGED");
	public static final String ACK_BY = LocalStrings.getString("ACK_BY");
	public static final String ACK_DATE = LocalStrings.getString("ACK_DATE");
	public static final String PID = LocalStrings.getString("PID");
	public static final String MESSAGE_ID = LocalStrings.getString("MESSAGE_ID");
	public static final String MESSAGE = LocalStrings.getString("MESSAGE");
	public static final String RESUBMISSION_DATE = LocalStrings.getString("RESUBMISSION_DATE");
	public static final String HOST = LocalStrings.getString("HOST");
	public static final String TYPE = LocalStrings.getString("TYPE");
	public static final String ACK_COMMENT = LocalStrings.getString("ACK_COMMENT");
	public static final String RESOLVED_DATE = LocalStrings.getString("RESOLVED_DATE");
	public static final String RESOLVED_BY = LocalStrings.getString("RESOLVED_BY");
	public static final String GUID_LOCATION = LocalStrings.getString("GUID_LOCATION");

	/**
	 * Every field starts as the empty string, so a freshly constructed Notification prints and
	 * lists blanks rather than null. toNotification may later store null in the optional fields.
	 */
	private String id = "";
	private String module = "";
	private String sesamDate = "";
	private String timestamp = "";
	private String severity = "";
	private String objectType = "";
	private String object = "";
	private String action = "";
	private String state = "";
	private String acknowledged = "";
	private String ackBy = "";
	private String ackDate = "";
	private String pid = "";
	private String messageId = "";
	private String message = "";
	private String resubmissionDate = "";
	private String host = "";
	private String type = "";
	/**
	 * This field is read and written through getAckComment and setAckComment.
	 */
	private String ack_comment = "";
	private String resolvedDate = "";
	private String resolvedBy = "";
	private String guidLocation = "";

	/* Values for original object used for Updates and Deletes */
	private String originalId = "";

	/**
	 * Both toString overloads read these two characters. toString(char, char) overwrites them, so
	 * the new values remain in force for every later call on this instance.
	 */
	private char separator = ',';
	private char is = '=';


	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getSesamDate() {
		return sesamDate;
	}

	public void setSesamDate(String sesamDate) {
		this.sesamDate = sesamDate;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAcknowledged() {
		return acknowledged;
	}

	public void setAcknowledged(String acknowledged) {
		this.acknowledged = acknowledged;
	}

	public String getAckBy() {
		return ackBy;
	}

	public void setAckBy(String ackBy) {
		this.ackBy = ackBy;
	}

	public String getAckDate() {
		return ackDate;
	}

	public void setAckDate(String ackDate) {
		this.ackDate = ackDate;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getResubmissionDate() {
		return resubmissionDate;
	}

	public void setResubmissionDate(String resubmissionDate) {
		this.resubmissionDate = resubmissionDate;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAckComment() {
		return ack_comment;
	}

	public void setAckComment(String ack_comment) {
		this.ack_comment = ack_comment;
	}

	public String getResolvedDate() {
		return resolvedDate;
	}

	public void setResolvedDate(String resolvedDate) {
		this.resolvedDate = resolvedDate;
	}

	public String getResolvedBy() {
		return resolvedBy;
	}

	public void setResolvedBy(String resolvedBy) {
		this.resolvedBy = resolvedBy;
	}

	public String getGuidLocation() {
		return guidLocation;
	}

	public void setGuidLocation(String guidLocation) {
		this.guidLocation = guidLocation;
	}

	/* Values for original object used for Updates and Deletes */
	public String getOriginalId() {
		return originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}


	/**
	 * Appends each field through InfoUtils.createLabelWithValue, passing the label, the `is`
	 * character, the value and the separator. The order matches the column constants, followed by
	 * the original id and the three Markable flags. For example, after toString(';', ':') the
	 * pairs use ':' between label and value and ';' between pairs.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Notification(");
		sb.append(InfoUtils.createLabelWithValue(ID, is, getId(), separator));
		sb.append(InfoUtils.createLabelWithValue(MODULE, is, getModule(), separator));
		sb.append(InfoUtils.createLabelWithValue(SESAM_DATE, is, getSesamDate(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(TIMESTAMP, is, getTimestamp(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(SEVERITY, is, getSeverity(), separator));
		sb.append(InfoUtils.createLabelWithValue(OBJECT_TYPE, is, getObjectType(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(OBJECT, is, getObject(), separator));
		sb.append(InfoUtils.createLabelWithValue(ACTION, is, getAction(), separator));
		sb.append(InfoUtils.createLabelWithValue(STATE, is, getState(), separator));
		sb.append(InfoUtils.createLabelWithValue(ACKNOWLEDGED, is, getAcknowledged(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(ACK_BY, is, getAckBy(), separator));
		sb
				.append(InfoUtils.createLabelWithValue(ACK_DATE, is, getAckDate(),
						separator));
		sb.append(InfoUtils.createLabelWithValue(PID, is, getPid(), separator));
		sb.append(InfoUtils.createLabelWithValue(MESSAGE_ID, is, getMessageId(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(MESSAGE, is, getMessage(), separator));
		sb.append(InfoUtils.createLabelWithValue(RESUBMISSION_DATE, is,
				getResubmissionDate(), separator));
		sb.append(InfoUtils.createLabelWithValue(HOST, is, getHost(), separator));
		sb.append(InfoUtils.createLabelWithValue(TYPE, is, getType(), separator));
		sb.append(InfoUtils.createLabelWithValue(ACK_COMMENT, is, getAckComment(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(RESOLVED_DATE, is, getResolvedDate(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(RESOLVED_BY, is, getResolvedBy(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(GUID_LOCATION, is, getGuidLocation(),
				separator));
		// ORIGINAL is inherited from Markable. It prefixes the second ID entry, so the dump shows
		// the ID label twice: first the current id, then originalId.
		sb.append(ORIGINAL);
		sb.append(InfoUtils.createLabelWithValue(ID, is, getOriginalId(), separator));
		sb
				.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(),
						separator));
		sb
				.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(),
						separator));
		// The final DELETE entry passes a space instead of `separator`, so the closing parenthesis
		// does not follow a separator.
		sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(), ' '));
		sb.append(")");
		return sb.toString();
	}

	/**
	 * This overload does not restore the previous characters. Calling toString(';', ':') and then
	 * toString() still produces ';' and ':' output.
	 */
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		return toString();
	}

	/**
	 * Builds a new list on each call with 22 entries, one per column constant, in declaration
	 * order and all under the category key "PROPERTY_CATEGORY_NOTIFICATION". The icon, originalId
	 * and the Markable flags are not included.
	 */
	public ArrayList<MapBasedProperty> getPropertyList() {
		ArrayList<MapBasedProperty> list = new ArrayList<MapBasedProperty>();
		list.add(InfoUtils.createResultProperty(ID, getId(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(MODULE, getModule(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(SESAM_DATE, getSesamDate(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(TIMESTAMP, getTimestamp(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(SEVERITY, getSeverity(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(OBJECT_TYPE, getObjectType(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(OBJECT, getObject(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(ACTION, getAction(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(STATE, getState(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(ACKNOWLEDGED, getAcknowledged(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(ACK_BY, getAckBy(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(ACK_DATE, getAckDate(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(PID, getPid(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(MESSAGE_ID, getMessageId(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(MESSAGE, getMessage(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(RESUBMISSION_DATE, getResubmissionDate(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(HOST, getHost(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(TYPE, getType(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(ACK_COMMENT, getAckComment(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(RESOLVED_DATE, getResolvedDate(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(RESOLVED_BY, getResolvedBy(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		list.add(InfoUtils.createResultProperty(GUID_LOCATION, getGuidLocation(),
				"PROPERTY_CATEGORY_NOTIFICATION"));
		return list;
	}

	/**
	 * Overwrites this instance in place and returns it, which lets the converter create and fill
	 * an object in one expression. Id, module and severity are converted with toString() without a
	 * null check, so a DTO with null in any of them throws NullPointerException. guidLocation,
	 * originalId and icon are not touched and keep whatever they held before.
	 */
	public Notification toNotification(Notifications dto) {
		setId(dto.getId().toString());
		setModule(dto.getModule().toString());
		// Both dates go to DateUtils.dateToTableFormat so they appear in the same text format as
		// the other date columns.
		setSesamDate(DateUtils.dateToTableFormat(dto.getSesamDate()));
		setTimestamp(DateUtils.dateToTableFormat(dto.getTimestamp()));
		setSeverity(dto.getSeverity().toString());
		// From here on each optional DTO value is null-checked. If getObjectType() returns null,
		// objectType becomes null rather than staying "", so readers of these getters must handle
		// null.
		setObjectType(dto.getObjectType() == null ? null : dto.getObjectType().toString());
		setObject(dto.getObject() == null ? null : dto.getObject().toString());
		setAction(dto.getAction() == null ? null : dto.getAction().toString());
		setState(dto.getState() == null ? null : dto.getState().toString());
		setAcknowledged(dto.getAcknowledged() == null ? null : dto.getAcknowledged().toString());
		setAckBy(dto.getAckBy() == null ? null : dto.getAckBy().toString());
		// Optional dates are formatted only when present; a missing ack date leaves ackDate null
		// instead of formatting it.
		setAckDate(dto.getAckDate() == null ? null : DateUtils.dateToTableFormat(dto.getAckDate()));
		setPid(dto.getPid() == null ? null : dto.getPid().toString());
		// The message text comes from the DTO's sepcomment; the built Notifications holds no id for it.
		setMessageId(null);
		setMessage(dto.getSepcomment() == null ? null : dto.getSepcomment().toString());
		setResubmissionDate(dto.getResubmissionDate() == null ? null : DateUtils.dateToTableFormat(dto.getResubmissionDate()));
		setHost(dto.getHost() == null ? null : dto.getHost().toString());
		setType(dto.getType() == null ? null : dto.getType().toString());
		setAckComment(dto.getAckUsercomment() == null ? null : dto.getAckUsercomment().toString());
		setResolvedDate(dto.getResolvedDate() == null ? null : DateUtils.dateToTableFormat(dto.getResolvedDate()));
		setResolvedBy(dto.getResolvedBy() == null ? null : dto.getResolvedBy().toString());
		
		return this;
	}
	
	
    /**
     * Creates one new Notification per DTO, in list order. An empty list yields an empty array,
     * and a null list throws NullPointerException in the for-each loop.
     */
    public static Notification[] convertNotificationsListToNotificationArray(List<Notifications> list) {
        // The vector is typed as Markable, but it only ever holds Notification objects, which is
        // why the toArray call below can store them in a Notification[] without an
        // ArrayStoreException.
        final Vector<Markable> v = new Vector<Markable>();
        for (Notifications dto : list) {
        	Notification c = new Notification();
            v.add(c.toNotification(dto));
        }
        // The array is presized to v.size(), so toArray fills it and returns that same array.
        final Notification[] infos = v.toArray(new Notification[v.size()]);
        return infos;
    }	
}
