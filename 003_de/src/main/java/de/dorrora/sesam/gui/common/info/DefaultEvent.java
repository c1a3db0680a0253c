/*
 * Stores one default event as six strings plus an icon, each behind a plain getter and setter. An
 * originalId is kept beside id and changes only through setOriginalId. toString prints all fields,
 * the old id and the inherited insert, update and delete flags as one labelled line.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class DefaultEvent extends Markable implements Serializable {

	/**
	 * Fixed identifier; changing it stops older serialized DefaultEvent objects from loading.
	 */
	private static final long serialVersionUID = 2901396814969923287L;
	private ImageIcon icon = null;
	/**
	 * Labels come from the LocalStrings class imported from the gui.client package and are fetched
	 * once at class initialization.
	 */
	public static final String ID = LocalStrings.getString("ID");
	public static final String OBJECT = LocalStrings.getString("OBJECT");
	public static final String SCHEDULE = LocalStrings.getString("SCHEDULE");
	public static final String PRIORITY = LocalStrings.getString("PRIORITY");
	public static final String SUPPRESS = LocalStrings.getString("SUPPRESS");
	public static final String OWNER = LocalStrings.getString("OWNER");

    private String id = "";
	private String object = "";
	private String schedule = "";
	/**
	 * priority is text, so nothing here requires it to be numeric; every field starts as "".
	 */
	private String priority = "";
	private String suppress = "";
	private String owner = "";
	
	/**
	 * A string to hold the original id value if update is preferred.
	 */
	private String originalId = "";

	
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

	/**
	 * setId leaves originalId alone, so it holds whatever this setter last stored, or "" if it was
	 * never called.
	 */
	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}
	
	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

    public String toString(){
        final char is = '=';
        final char comma = ',';
        StringBuffer sb = new StringBuffer();
        sb.append("DefaultEvent(");sb.append(ID);sb.append(is);sb.append(getId());sb.append(comma);
        sb.append(OBJECT);sb.append(is);sb.append(getObject());sb.append(comma);
        sb.append(SCHEDULE);sb.append(is);sb.append(getSchedule());sb.append(comma);
        sb.append(PRIORITY);sb.append(is);sb.append(getPriority());sb.append(comma);
        sb.append(SUPPRESS);sb.append(is);sb.append(getSuppress());sb.append(comma);
        sb.append(OWNER);sb.append(is);sb.append(getOwner());sb.append(comma);

        sb.append(ORIGINAL);sb.append(ID);sb.append(is);sb.append(getOriginalId());sb.append(comma);

        sb.append(INSERT);sb.append(is);sb.append(isInsert());sb.append(comma);
        sb.append(UPDATE);sb.append(is);sb.append(isUpdate());sb.append(comma);
        sb.append(DELETE);sb.append(is);sb.append(isDelete());
        sb.append(")");
        return sb.toString();

    }
}
