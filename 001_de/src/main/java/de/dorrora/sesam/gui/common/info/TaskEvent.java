/*
 * Holds one task event row as seventeen string columns, plus the id, object and schedule it had
 * before editing, and renders it as text. toTaskEvent fills the columns from a TaskEvents model
 * object, converting booleans to "1"/"0" and leaving optional fields null when the DTO lacks them.
 * convertTaskEventsListToTaskEventArray does the same for a whole list. toString writes a fixed
 * subset of columns, joined by separator and assignment characters held on the instance.
 * toString(char, char) replaces those characters for that call and for every later one.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.TaskEvents;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class TaskEvent extends Markable implements Serializable  {
	
	private static final long serialVersionUID = -9197650438232015031L;
	private ImageIcon icon	= null;
	
	/**
	 * The labels are fetched once at class initialisation. REFERENCE_SSID, REFERENCE_TYPE and
	 * MAX_SINCE_FULL are declared, but toString does not use them.
	 */
	public static final String ID				= LocalStrings.getString("ID");
	public static final String OBJECT			= LocalStrings.getString("OBJECT");
	public static final String SCHEDULE			= LocalStrings.getString("SCHEDULE");
	public static final String GRP_FLAG			= LocalStrings.getString("GRP_FLAG");
	public static final String PRIORITY			= LocalStrings.getString("PRIORITY");
	public static final String SUPPRESS			= LocalStrings.getString("SUPPRESS");
	public static final String OWNER			= LocalStrings.getString("OWNER");
	public static final String FDI_TYPE			= LocalStrings.getString("FDI_TYPE");
	public static final String MEDIA_POOL		= LocalStrings.getString("MEDIA_POOL");
	public static final String DRIVE_NUM		= LocalStrings.getString("DRIVE_NUM");
	public static final String I_NAME			= LocalStrings.getString("I_NAME");
	public static final String DATA_MOVER		= LocalStrings.getString("DATA_MOVER");
	public static final String LABEL			= LocalStrings.getString("LABEL");
	public static final String REFERENCE_SSID	= LocalStrings.getString("REFERENCE_SSID");
	public static final String REFERENCE_TYPE	= LocalStrings.getString("REFERENCE_TYPE");
	public static final String MAX_SINCE_FULL	= LocalStrings.getString("MAX_SINCE_FULL");
	public static final String FOLLOW_UP		= LocalStrings.getString("FOLLOW_UP");
	
	// spalten...
	private	String	id					= "";			// 1.Spalte
	private	String	object				= "";			// 2.Spalte
	private	String	schedule			= "";			// 3.Spalte
	private	String	grpFlag				= "";			// 4.Spalte
	private	String	priority			= "";			// 5.Spalte
	private	String	suppress			= "";			// 6.Spalte
	private	String	owner				= "";			// 7.Spalte
	private	String	fdiType				= "";			// 8.Spalte
	private	String	mediaPool			= "";			// 9.Spalte
	private	String	driveNum			= "";			// 10.Spalte
	private	String	iName				= "";			// 11.Spalte
	private	String	dataMover			= "";			// 12.Spalte
	private	String	label				= "";			// 13.Spalte
	/**
	 * toTaskEvent fills columns 14 to 16 (referenceType, referenceSSId, maxSinceFull), but
	 * toString does not print them.
	 */
	private	String	referenceType		= "";			// 14.Spalte
	private	String	referenceSSId		= "";			// 15.Spalte
	private	String	maxSinceFull		= "";			// 16.Spalte
	private	String	followUp			= "";			// 17.Spalte
	// original
	private	String	originalId			= "";	// original value
	/**
	 * Like originalId, originalObject and originalSchedule are not set by toTaskEvent, and of the
	 * three only originalId is printed by toString.
	 */
	private	String	originalObject		= "";
	private	String	originalSchedule	= "";

	// Trennzeichen...
	private char separator	= ',';
	/**
	 * separator and is belong to each instance and are not transient, so they are serialized with
	 * the object. They start as ',' and '=', and toString(char, char) overwrites them permanently.
	 */
	private char is		= '=';
	
	public String getDataMover() {
		return dataMover;
	}
	public void setDataMover(String dataMover) {
		this.dataMover = dataMover;
	}
	public String getDriveNum() {
		return driveNum;
	}
	public void setDriveNum(String driveNum) {
		this.driveNum = driveNum;
	}
	public String getFdiType() {
		return fdiType;
	}
	public void setFdiType(String fdiType) {
		this.fdiType = fdiType;
	}
	public String getGrpFlag() {
		return grpFlag;
	}
	public void setGrpFlag(String grpFlag) {
		this.grpFlag = grpFlag;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIName() {
		return iName;
	}
	public void setIName(String name) {
		iName = name;
	}
	public String getMediaPool() {
		return mediaPool;
	}
	public void setMediaPool(String mediaPool) {
		this.mediaPool = mediaPool;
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
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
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
	
	public 	void 	setReferenceSSId(String referenceSSId) {
		this.referenceSSId = referenceSSId;
	}
	public String getReferenceSSId() {
		return referenceSSId;
	}
	public void setReferenceType(String referenceType) {
		this.referenceType = referenceType;
	}
	public String getReferenceType() {
		return referenceType;
	}
	public void setMaxSinceFull(String maxSinceFull) {
		this.maxSinceFull = maxSinceFull;
	}
	public String getMaxSinceFull() {
		return maxSinceFull;
	}
	public String getFollowUp() {
		return followUp;
	}
	public void setFollowUp(String followUp) {
		this.followUp = followUp;
	}
	/**
	 * Prints columns 1 to 13, then followUp, then ORIGINAL plus the ID label with originalId, then
	 * the three flags. Null columns, which toTaskEvent can produce, appear as the text null
	 * because StringBuffer.append writes a null string that way. For example, a DTO without a
	 * drive gives <DRIVE_NUM>=null.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TaskEvent(");							
		sb.append(ID);									//1.Spalte
		sb.append(is);
		sb.append(getId());
		sb.append(separator);
		sb.append(OBJECT);								//2.Spalte
		sb.append(is);
		sb.append(getObject());
		sb.append(separator);
		sb.append(SCHEDULE);							//3.Spalte
		sb.append(is);
		sb.append(getSchedule());
		sb.append(separator);
		sb.append(GRP_FLAG);							//4.Spalte
		sb.append(is);
		sb.append(getGrpFlag());
		sb.append(separator);
		sb.append(PRIORITY);							//5.Spalte
		sb.append(is);
		sb.append(getPriority());
		sb.append(separator);
		sb.append(SUPPRESS);							//6.Spalte
		sb.append(is);
		sb.append(getSuppress());
		sb.append(separator);
		sb.append(OWNER);								//7.Spalte
		sb.append(is);
		sb.append(getOwner());
		sb.append(separator);
		sb.append(FDI_TYPE);							//8.Spalte
		sb.append(is);
		sb.append(getFdiType());
		sb.append(separator);
		sb.append(MEDIA_POOL);							//9.Spalte
		sb.append(is);
		sb.append(getMediaPool());
		sb.append(separator);
		sb.append(DRIVE_NUM);							//10.Spalte
		sb.append(is);
		sb.append(getDriveNum());
		sb.append(separator);
		sb.append(I_NAME);								//11.Spalte
		sb.append(is);
		sb.append(getIName());
		sb.append(separator);
		sb.append(DATA_MOVER);							//12.Spalte
		sb.append(is);
		sb.append(getDataMover());
		sb.append(separator);
		sb.append(LABEL);								//13.Spalte
		sb.append(is);
		sb.append(getLabel());
		sb.append(separator);

		sb.append(FOLLOW_UP);
		sb.append(is);
		sb.append(getFollowUp());
		sb.append(separator);

		sb.append(ORIGINAL);
		sb.append(ID);
		sb.append(is);
		sb.append(getOriginalId());
		sb.append(separator);
		sb.append(INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(separator);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(separator);
		sb.append(DELETE);
		sb.append(is);
		sb.append(isDelete());
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Example: toString(';', ':') returns TaskEvent(<ID>:7;<OBJECT>:...) and leaves ';' and ':' in
	 * place, so a following toString() also uses them. The wrapping TaskEvent( and ) do not
	 * change.
	 */
	public String toString( char separator, char is ) {
		this.separator = separator;
		this.is = is;
		return this.toString();
	}
	
	/**
	 * Overwrites every column from the DTO and returns this; the originals and edit flags are not
	 * touched. Id, grpFlag, priority and owner must be non-null, and so must fdiType, because they
	 * are converted or unboxed directly. The remaining optional fields become null, not "", when
	 * absent.
	 */
	public TaskEvent toTaskEvent(TaskEvents dto) {
		setId(dto.getId().toString());
		// getGrpFlag is unboxed here. True takes the name from the task group and false takes it
		// from the task, so the matching reference must be set. For example, grpFlag true with
		// group G1 gives object G1 and grpFlag "1".
		if (dto.getGrpFlag()) {
			setObject(dto.getTaskGroup().getName());
		} else {
			setObject(dto.getTask().getName());
		}
		// Both branches yield getScheduleName(), so the name is copied unchanged, null included.
		setSchedule(dto.getScheduleName()==null ? null : dto.getScheduleName());
		setGrpFlag(dto.getGrpFlag().booleanValue() ? "1" : "0");
		setPriority(dto.getPriority().toString());
		// There are three possible results: null when the DTO has no suppress value, otherwise "1"
		// for true and "0" for false.
		setSuppress(dto.getSuppress()==null ? null : (dto.getSuppress().booleanValue() ? "1" : "0"));
		setOwner(dto.getOwner().toString());
		setFdiType(dto.getFdiType().toString());
		// The media pool is copied directly, so a null value stays null.
		setMediaPool(dto.getMediaPool());
		// Only the drive's id is kept, as text.
		setDriveNum(dto.getDrive()==null ? null : dto.getDrive().getId().toString());
		setIName(dto.getIface()==null ? null : dto.getIface().getName());
		setDataMover(dto.getDataMover()==null ? null : dto.getDataMover());
		setLabel(dto.getMedia()==null ? null : dto.getMedia().toString());
		setReferenceType(dto.getReferenceType()==null ? null : dto.getReferenceType().toString());
		setReferenceSSId(dto.getReferenceSsid()==null ? null : dto.getReferenceSsid().toString());
		setMaxSinceFull(dto.getMaxSinceFull()==null ? null : dto.getMaxSinceFull().toString());
		setFollowUp(dto.getFollowUp()==null ? null : dto.getFollowUp().toString());
		return this;
	}
	
	/**
	 * Preserves list order. An empty list yields an empty array, and a null list throws
	 * NullPointerException at the loop.
	 */
	public static TaskEvent[] convertTaskEventsListToTaskEventArray(List<TaskEvents> list) {
		Vector<TaskEvent> v = new Vector<>();
		for(TaskEvents dto : list) {
			TaskEvent c = new TaskEvent();
			v.add(c.toTaskEvent(dto));
		}
		TaskEvent[] infos = v.toArray(new TaskEvent[v.size()]);
		return infos;
	}	
	
}
