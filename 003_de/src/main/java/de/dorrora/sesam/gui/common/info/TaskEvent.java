/*
 * Holds an event record's id, object, schedule, priority, owner and other settings as plain
 * strings, following the same pattern as the other classes in this package. Each field starts as
 * "", and its setter stores the argument unchanged, without checks. The label constants come from
 * LocalStrings once at class initialization and are used only by toString. toString renders every
 * string field, then the insert, update and delete states inherited through Markable. setId never
 * changes originalId.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * class TaskEvent - class holding id, object, schedule, ...
 * 
 */
public class TaskEvent extends Markable implements Serializable {

	// fields --------------------------------------------------------

	private static final long serialVersionUID = -9197650438232015031L;
	/**
	 * Null until setIcon is called; toString never prints it.
	 */
	private ImageIcon icon = null;

	/**
	 * These are used by toString as entry labels; ID also makes up the second half of the label
	 * for originalId.
	 */
	public static final String ID = LocalStrings.getString("ID"); //$NON-NLS-1$
	public static final String OBJECT = LocalStrings.getString("OBJECT"); //$NON-NLS-1$
	public static final String SCHEDULE = LocalStrings.getString("SCHEDULE"); //$NON-NLS-1$
	public static final String GRP_FLAG = LocalStrings.getString("GRP_FLAG"); //$NON-NLS-1$
	public static final String PRIORITY = LocalStrings.getString("PRIORITY"); //$NON-NLS-1$
	public static final String SUPPRESS = LocalStrings.getString("SUPPRESS"); //$NON-NLS-1$
	public static final String OWNER = LocalStrings.getString("OWNER"); //$NON-NLS-1$
	public static final String FDI_TYP = LocalStrings.getString("FDI_TYP"); //$NON-NLS-1$
	public static final String MEDIA_POOL = LocalStrings.getString("MEDIA_POOL"); //$NON-NLS-1$
	public static final String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM"); //$NON-NLS-1$
	public static final String I_NAME = LocalStrings.getString("I_NAME"); //$NON-NLS-1$
	public static final String DATA_MOVER = LocalStrings.getString("DATA_MOVER"); //$NON-NLS-1$
    public static final String LABEL = LocalStrings.getString("LABEL"); //$NON-NLS-1$

    /**
     * Because of the "" defaults, toString shows an empty value for any field never set; passing
     * null to a setter makes toString print null instead.
     */
    private String id = ""; //$NON-NLS-1$
	private String object = ""; //$NON-NLS-1$
	private String schedule = ""; //$NON-NLS-1$
	private String grpFlag = ""; //$NON-NLS-1$
	private String priority = ""; //$NON-NLS-1$
	private String suppress = ""; //$NON-NLS-1$
	private String owner = ""; //$NON-NLS-1$
	private String fdiTyp = ""; //$NON-NLS-1$
	private String mediaPool = ""; //$NON-NLS-1$
	private String driveNum = ""; //$NON-NLS-1$
	private String iName = ""; //$NON-NLS-1$
	private String dataMover = ""; //$NON-NLS-1$
	private String label = ""; //$NON-NLS-1$

	/**
	 * setId leaves this unchanged, so it keeps whatever setOriginalId last stored, even after the
	 * id has been edited.
	 */
	private String originalId = ""; //$NON-NLS-1$

	// methods -------------------------------------------------------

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

	public String getFdiTyp() {
		return fdiTyp;
	}

	public void setFdiTyp(String fdiTyp) {
		this.fdiTyp = fdiTyp;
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

	/**
	 * Assigns iName; the parameter is called name, but the class has no field by that name.
	 */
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

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	/**
	 * Produces TaskEvent( followed by the entries in the order appended below, with LABEL after
	 * DATA_MOVER. For an instance where only setId("7") was called, the string starts with the ID
	 * label, then =7 and a comma, then the OBJECT label with an empty value.
	 */
	public String toString() {
		char is = '=';
		char comma = ',';

		StringBuffer sb = new StringBuffer();
		sb.append("TaskEvent("); //$NON-NLS-1$
		sb.append(ID).append(is).append(getId()).append(comma);
		sb.append(OBJECT).append(is).append(getObject()).append(comma);
		sb.append(SCHEDULE).append(is).append(getSchedule()).append(comma);
		sb.append(GRP_FLAG).append(is).append(getGrpFlag()).append(comma);
		sb.append(PRIORITY).append(is).append(getPriority()).append(comma);
		sb.append(SUPPRESS).append(is).append(getSuppress()).append(comma);
		sb.append(OWNER).append(is).append(getOwner()).append(comma);
		sb.append(FDI_TYP).append(is).append(getFdiTyp()).append(comma);
		sb.append(MEDIA_POOL).append(is).append(getMediaPool())
				.append(comma);
		sb.append(DRIVE_NUM).append(is).append(getDriveNum())
				.append(comma);
		sb.append(I_NAME).append(is).append(getIName()).append(comma);
		sb.append(DATA_MOVER).append(is).append(getDataMover())
				.append(comma);
        sb.append(LABEL).append(is).append(getLabel())
				.append(comma);
		// ORIGINAL and ID are joined with no separator to form this entry's label.
		sb.append(ORIGINAL).append(ID).append(is)
				.append(getOriginalId()).append(comma);
		sb.append(INSERT).append(is).append(isInsert()).append(comma);
		sb.append(UPDATE).append(is).append(isUpdate()).append(comma);
		// The DELETE entry closes the list without a trailing comma.
		sb.append(DELETE).append(is).append(isDelete());
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}
}
