package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Editable record of a newday event. It has the same columns as MediapoolsEvent minus drive,
 * grpFlag, mCount, label and emergency, and it keeps its own original id.
 */
public class NewdayEvent extends Markable implements Serializable {

	private static final long serialVersionUID = 2901396814969923287L;
	private ImageIcon         icon             = null;

	/**
	 * Resolved through LocalStrings once, when the class is loaded. Shared keys give the same text
	 * as in MediapoolsEvent.
	 */
	public static final String ID            = LocalStrings.getString("ID");
	public static final String OBJECT        = LocalStrings.getString("OBJECT");
	public static final String SCHEDULE      = LocalStrings.getString("SCHEDULE");
	public static final String PRIORITY      = LocalStrings.getString("PRIORITY");
	public static final String SUPPRESS      = LocalStrings.getString("SUPPRESS");
	public static final String OWNER         = LocalStrings.getString("OWNER");

	private String id                = "";
	private String object            = "";
	private String schedule          = "";
	private String priority          = "";
	private String suppress          = "";
	private String owner             = "";
	/**
	 * Independent of id: setId leaves it untouched, so the two differ once id is edited.
	 */
	private String originalId	     = "";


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
	 * Builds "NewdayEvent(label=value,...)" with six pairs in field order, then the original id
	 * and the three Markable flags. Values are not escaped, so commas or '=' inside a value make
	 * the text ambiguous.
	 */
	public String toString() {
		final char is = '=';
		final char comma = ',';
		final StringBuffer sb = new StringBuffer();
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
		// The label is Markable.ORIGINAL immediately followed by the ID label, with no separator.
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
		sb.append(")");
		return sb.toString();
	}


}
