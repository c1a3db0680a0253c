package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.MediapoolsEvents;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This is a string-only view of a MediapoolsEvents DTO for the GUI. It also carries the original
 * id and schedule, plus the change flags from Markable.
 */
public class MediapoolsEvent extends Markable implements Serializable
{

  private static final long serialVersionUID = 32774037256489831L;
	private ImageIcon icon = null;

	/**
	 * The labels are resolved through LocalStrings once, when the class is initialized. The text
	 * in toString() therefore depends on the locale that is active at that moment.
	 */
	public static final String ID = LocalStrings.getString("ID"); //$NON-NLS-1$
	public static final String OBJECT = LocalStrings.getString("OBJECT"); //$NON-NLS-1$
	public static final String DRIVE = LocalStrings.getString("DRIVE"); //$NON-NLS-1$
	public static final String SCHEDULE = LocalStrings.getString("SCHEDULE"); //$NON-NLS-1$
	public static final String ACTION = LocalStrings.getString("ACTION"); //$NON-NLS-1$
	public static final String PRIORITY = LocalStrings.getString("PRIORITY"); //$NON-NLS-1$
	public static final String SUPPRESS = LocalStrings.getString("SUPPRESS"); //$NON-NLS-1$
	public static final String OWNER = LocalStrings.getString("OWNER"); //$NON-NLS-1$
	public static final String GRP_FLAG = LocalStrings.getString("GRP_FLAG"); //$NON-NLS-1$
	public static final String SLOT_RANGE = LocalStrings.getString("SLOT_RANGE"); //$NON-NLS-1$
	public static final String LOADER = LocalStrings.getString("LOADER"); //$NON-NLS-1$
	public static final String M_COUNT = LocalStrings.getString("M_COUNT"); //$NON-NLS-1$
	public static final String LABEL = LocalStrings.getString("LABEL"); //$NON-NLS-1$
	public static final String EMERGENCY = LocalStrings.getString("EMERGENCY"); //$NON-NLS-1$
	public static final String INIT_FLAG = LocalStrings.getString("INIT_FLAG"); //$NON-NLS-1$
	public static final String CHECK_FLAG = LocalStrings.getString("CHECK_FLAG"); //$NON-NLS-1$
	public static final String MEDIA_TYPE = LocalStrings.getString("MEDIA_TYPE"); //$NON-NLS-1$
	public static final String FOLLOW_UP = LocalStrings.getString("FOLLOW_UP"); //$NON-NLS-1$

	/**
	 * Every field starts as "" and never as null. After toMediapoolsEvent, however, any field
	 * whose DTO value was null holds null.
	 */
	private String id = ""; //$NON-NLS-1$
	private String object = ""; //$NON-NLS-1$
	private String drive = ""; //$NON-NLS-1$
	private String schedule = ""; //$NON-NLS-1$
	private String action = ""; //$NON-NLS-1$
	private String priority = ""; //$NON-NLS-1$
	private String suppress = ""; //$NON-NLS-1$
	private String owner = ""; //$NON-NLS-1$
	private String grpFlag = ""; //$NON-NLS-1$
	private String mCount = ""; //$NON-NLS-1$
	private String label = ""; //$NON-NLS-1$
	private String emergency = ""; //$NON-NLS-1$
	private String slotRange = ""; //$NON-NLS-1$
	private String loader = ""; //$NON-NLS-1$
	private String initFlags = ""; //$NON-NLS-1$
	private String mediaType = ""; //$NON-NLS-1$
	private String checkFlag = ""; //$NON-NLS-1$
	private String followUp = ""; //$NON-NLS-1$
	private String originalId = ""; //$NON-NLS-1$
	private String originalSchedule = ""; //$NON-NLS-1$

	/**
	 * These are the default field separator and key/value separator used by toString(). Calling
	 * toString(char, char) replaces them.
	 */
	private char separator = ',';
	private char is = '=';

	/**
	 * @return Returns the drive.
	 */
	public String getDrive() {
		return drive;
	}

	/**
	 * @param drive
	 *          The drive to set.
	 */
	public void setDrive(String drive) {
		this.drive = drive;
	}

	/**
	 * @return Returns the emergency.
	 */
	public String getEmergency() {
		return emergency;
	}

	/**
	 * @param emergency
	 *          The emergency to set.
	 */
	public void setEmergency(String emergency) {
		this.emergency = emergency;
	}

	/**
	 * @return Returns the grpFlag.
	 */
	public String getGrpFlag() {
		return grpFlag;
	}

	/**
	 * @param grpFlag
	 *          The grpFlag to set.
	 */
	public void setGrpFlag(String grpFlag) {
		this.grpFlag = grpFlag;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *          The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return Returns the label.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *          The label to set.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return Returns the mCount.
	 */
	public String getMCount() {
		return mCount;
	}

	/**
	 * @param count
	 *          The mCount to set.
	 */
	public void setMCount(String count) {
		mCount = count;
	}

	/**
	 * @return Returns the object.
	 */
	public String getObject() {
		return object;
	}

	/**
	 * @param object
	 *          The object to set.
	 */
	public void setObject(String object) {
		this.object = object;
	}

	/**
	 * @return Returns the originalId.
	 */
	public String getOriginalId() {
		return originalId;
	}

	/**
	 * @param originalId
	 *          The originalId to set.
	 */
	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	/**
	 * @return Returns the originalSchedule.
	 */
	public String getOriginalSchedule() {
		return originalSchedule;
	}

	/**
	 * @param originalSchedule
	 *          The originalSchedule to set.
	 */
	public void setOriginalSchedule(String originalSchedule) {
		this.originalSchedule = originalSchedule;
	}

	/**
	 * @return Returns the owner.
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @param owner
	 *          The owner to set.
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * @return Returns the priority.
	 */
	public String getPriority() {
		return priority;
	}

	/**
	 * @param priority
	 *          The priority to set.
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * @return Returns the schedule.
	 */
	public String getSchedule() {
		return schedule;
	}

	/**
	 * @param schedule
	 *          The schedule to set.
	 */
	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	/**
	 * @return Returns the suppress.
	 */
	public String getSuppress() {
		return suppress;
	}

	/**
	 * @param suppress
	 *          The suppress to set.
	 */
	public void setSuppress(String suppress) {
		this.suppress = suppress;
	}
	/**
	 * @return Returns the slot range.
	 */
	public String getSlotRange() {
		return slotRange;
	}
	/**
	 * @param slotRange The slot range to set.
	 */
	public void setSlotRange(String slotRange) {
		this.slotRange = slotRange;
	}

	public void setLoader(String loader) {
		this.loader = loader;
	}

	public String getLoader() {
		return loader;
	}
	/**
	 * @return Returns the init_flags string.
	 */
	public String getInitFlags() {
		return initFlags;
	}
	/**
	 * @param initFlags The init_flags to set.
	 */
	public void setInitFlags(String initFlags) {
		this.initFlags = initFlags;
	}
	/**
	 * @return Returns the media_type string.
	 */
	public String getMediaType() {
		return mediaType;
	}
	/**
	 * @param mediaType The media_type to set.
	 */
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public void setCheckFlag(String check_flag) {
		this.checkFlag = check_flag;
	}

	public String getCheckFlag() {
		return checkFlag;
	}

	public String getFollowUp() {
		return followUp;
	}

	public void setFollowUp(String followUp) {
		this.followUp = followUp;
	}

	/**
	 * @return Returns info instance as string.
	 */
	@Override
	public String toString() {
		// Each entry is the label text, then 'is', then the value, followed by 'separator'. With
		// the defaults and an id of 7, the ID entry reads "ID=7,", assuming the localized label
		// text is "ID". Null values are appended as the text "null".
		StringBuffer sb = new StringBuffer();
		sb.append("MediapoolsEvent(" + ID + is + getId() + separator + OBJECT + is + getObject() + separator); //$NON-NLS-1$
    sb.append(DRIVE + is+ getDrive() + separator + SCHEDULE + is+ getSchedule() + separator);
    sb.append(ACTION + is + getAction() + separator + PRIORITY + is + getPriority() + separator);
    sb.append(SUPPRESS + is + getSuppress() + separator + OWNER + is + getOwner() + separator);
    sb.append(GRP_FLAG + is + getGrpFlag() + separator + SLOT_RANGE + is + getSlotRange() + separator);
    sb.append(LOADER + is + getLoader() + separator + M_COUNT + is + getMCount() + separator);
    sb.append(LABEL + is + getLabel() + separator + EMERGENCY + is + getEmergency() + separator);
    sb.append(INIT_FLAG + is + getInitFlags() + separator + MEDIA_TYPE + is + getMediaType() + separator);
    sb.append(CHECK_FLAG + is + getCheckFlag() + separator);
    // ORIGINAL, INSERT, UPDATE, DELETE and the is* flags are not declared here, so they come from
    // Markable. The original id is written under the combined label ORIGINAL followed by ID.
    sb.append(ORIGINAL + ID + is + getOriginalId());
    sb.append(separator);
    sb.append(INSERT+is+isInsert());
    sb.append(separator);
    sb.append(UPDATE+is+isUpdate());
    sb.append(separator);
    sb.append(DELETE+is+isDelete());
    sb.append(")"); //$NON-NLS-1$
    return sb.toString();
	}

	/**
	 * Both characters are stored in the instance, so every later plain toString() call keeps using
	 * them until this method is called again with other values.
	 */
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		return this.toString();
	}

  /**
   * Fills this instance from the DTO and returns it, not a copy. Id, pool name and priority are
   * dereferenced without a check, so the DTO must have them non-null or a NullPointerException is
   * thrown. Every other optional DTO value that is null sets its field to null, replacing the ""
   * default.
   */
  public MediapoolsEvent toMediapoolsEvent(MediapoolsEvents dto) {
    // The original id and schedule are left unchanged by this conversion.
    setId(dto.getId().toString());
    setObject(dto.getPool().getName().toString());
    setDrive((dto.getDrive()==null)?null:dto.getDrive().toString());
    setSchedule((dto.getScheduleName()==null)?null:dto.getScheduleName());
    setAction((dto.getAction()==null)?null:dto.getAction().toString());
    setPriority(dto.getPriority().toString());
    // A Boolean is mapped to "1" for true and "0" for false, and null stays null. GRP_FLAG below
    // follows the same rule.
    setSuppress((dto.getSuppress()==null)?null:(dto.getSuppress())?"1":"0");
    setOwner((dto.getOwner()==null)?null:dto.getOwner().toString());
    setGrpFlag((dto.getGrpFlag()==null)?null:(dto.getGrpFlag())?"1":"0");
    setMCount((dto.getMcount()==null)?null:dto.getMcount().toString());
    setLabel((dto.getLabel()==null)?null:dto.getLabel().toString());
    setEmergency((dto.getEmergency()==null)?null:dto.getEmergency().toString());
    setSlotRange((dto.getSlotRange()==null)?null:dto.getSlotRange().toString());
    setLoader((dto.getLoader()==null)?null:dto.getLoader().toString());
    setInitFlags((dto.getInitFlags()==null)?null:dto.getInitFlags().toString());
    setMediaType((dto.getMediaType()==null)?null:dto.getMediaType().toString());
    setCheckFlag((dto.getCheckFlag()==null)?null:dto.getCheckFlag().toString());
    setFollowUp((dto.getFollowUp()==null)?null:dto.getFollowUp().toString());
    return this;
  }
  
  /**
   * A new instance is created for each DTO, so no two array entries share state. The array keeps
   * the list order. An empty list gives an empty array, and a null list throws a
   * NullPointerException.
   */
  public static MediapoolsEvent[] convertMediapoolsEventsListToMediapoolsEventArray(List<MediapoolsEvents> list) {
    Vector<MediapoolsEvent> v = new Vector<MediapoolsEvent>();
    for (MediapoolsEvents dto : list) {
      MediapoolsEvent c = new MediapoolsEvent();      
      v.add(c.toMediapoolsEvent(dto));
    }
    // The array is sized to match the Vector exactly, so toArray fills it in place rather than
    // allocating another array.
    MediapoolsEvent[] infos = new MediapoolsEvent[v.size()];    
    infos = (MediapoolsEvent[])v.toArray(infos);
    return infos;
  }

}
