package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Editable record of a media pool event. It holds eleven string columns plus the original id, and
 * the labels are localized once, at class load.
 */
public class MediapoolsEvent extends Markable implements Serializable {

	private static final long serialVersionUID = 32774037256489831L;
	private ImageIcon         icon             = null;

	/**
	 * Several keys (ID, OBJECT, SCHEDULE, PRIORITY, SUPPRESS, OWNER) are the same ones NewdayEvent
	 * uses, so both classes resolve them to the same text.
	 */
	public static final String ID            = LocalStrings.getString("ID");
	public static final String OBJECT        = LocalStrings.getString("OBJECT");
	public static final String DRIVE         = LocalStrings.getString("DRIVE");
	public static final String SCHEDULE      = LocalStrings.getString("SCHEDULE");
	public static final String PRIORITY      = LocalStrings.getString("PRIORITY");
	public static final String SUPPRESS      = LocalStrings.getString("SUPPRESS");
	public static final String OWNER         = LocalStrings.getString("OWNER");
	public static final String GRP_FLAG      = LocalStrings.getString("GRP_FLAG");
	public static final String M_COUNT       = LocalStrings.getString("M_COUNT");
	public static final String LABEL         = LocalStrings.getString("LABEL");
	public static final String EMERGENCY     = LocalStrings.getString("EMERGENCY");

	private String id                = "";
	private String object            = "";
	private String drive             = "";
	private String schedule          = "";
	private String priority          = "";
	private String suppress          = "";
	private String owner             = "";
	private String grpFlag           = "";
	/**
	 * The accessors for this field are named getMCount and setMCount, not getmCount.
	 */
	private String mCount            = "";
	private String label             = "";
	private String emergency         = "";
	/**
	 * Independent of id: setId never changes it.
	 */
	private String originalId	     = "";

	/**
	 * @return the drive
	 */
	public String getDrive() {
		return drive;
	}
	/**
	 * @param drive the drive to set
	 */
	public void setDrive(String drive) {
		this.drive = drive;
	}
	/**
	 * @return the emergency
	 */
	public String getEmergency() {
		return emergency;
	}
	/**
	 * @param emergency the emergency to set
	 */
	public void setEmergency(String emergency) {
		this.emergency = emergency;
	}
	/**
	 * @return the grpFlag
	 */
	public String getGrpFlag() {
		return grpFlag;
	}
	/**
	 * @param grpFlag the grpFlag to set
	 */
	public void setGrpFlag(String grpFlag) {
		this.grpFlag = grpFlag;
	}
	/**
	 * @return the icon
	 */
	public ImageIcon getIcon() {
		return icon;
	}
	/**
	 * @param icon the icon to set
	 */
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * @return the mCount
	 */
	public String getMCount() {
		return mCount;
	}
	/**
	 * @param count the mCount to set
	 */
	public void setMCount(String count) {
		// "this." is not needed here because the parameter is named count, so mCount is the field
		// itself.
		mCount = count;
	}
	/**
	 * @return the object
	 */
	public String getObject() {
		return object;
	}
	/**
	 * @param object the object to set
	 */
	public void setObject(String object) {
		this.object = object;
	}
	/**
	 * @return the originalId
	 */
	public String getOriginalId() {
		return originalId;
	}
	/**
	 * @param originalId the originalId to set
	 */
	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}
	/**
	 * @return the owner
	 */
	public String getOwner() {
		return owner;
	}
	/**
	 * @param owner the owner to set
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}
	/**
	 * @return the priority
	 */
	public String getPriority() {
		return priority;
	}
	/**
	 * @param priority the priority to set
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}
	/**
	 * @return the schedule
	 */
	public String getSchedule() {
		return schedule;
	}
	/**
	 * @param schedule the schedule to set
	 */
	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}
	/**
	 * @return the suppress
	 */
	public String getSuppress() {
		return suppress;
	}
	/**
	 * @param suppress the suppress to set
	 */
	public void setSuppress(String suppress) {
		this.suppress = suppress;
	}

	/**
	 * Builds "MediapoolsEvent(label=value,...)" with eleven pairs in field order, then the
	 * original id and the three Markable flags. Values are appended as they are, so an empty field
	 * prints as "label=" and a null one as "label=null".
	 */
	public String toString() {
		final char is = '=';
		final char comma = ',';
		final StringBuffer sb = new StringBuffer();
		sb.append("MediapoolsEvent(");
		sb.append(ID);
		sb.append(is);
		sb.append(getId());
		sb.append(comma);
		sb.append(OBJECT);
		sb.append(is);
		sb.append(getObject());
		sb.append(comma);
		sb.append(DRIVE);
		sb.append(is);
		sb.append(getDrive());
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
		sb.append(GRP_FLAG);
		sb.append(is);
		sb.append(getGrpFlag());
		sb.append(comma);
		sb.append(M_COUNT);
		sb.append(is);
		sb.append(getMCount());
		sb.append(comma);
		sb.append(LABEL);
		sb.append(is);
		sb.append(getLabel());
		sb.append(comma);
		sb.append(EMERGENCY);
		sb.append(is);
		sb.append(getEmergency());
		sb.append(comma);
		// The label is Markable.ORIGINAL followed directly by the ID label.
		sb.append(Markable.ORIGINAL);
		sb.append(ID);
		sb.append(is);
		sb.append(getOriginalId());
		sb.append(comma);
		sb.append(Markable.INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(comma);
		sb.append(Markable.UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(comma);
		sb.append(Markable.DELETE);
		sb.append(is);
		sb.append(isDelete());
		// No comma precedes the closing parenthesis.
		sb.append(")");
		return sb.toString();
	}





}
