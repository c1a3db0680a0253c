/*
 * Holds one schedule entry's identifier, type, schedule text and next start and end values as
 * mutable strings, plus an icon, for the GUI layer. Fields default to empty strings and change
 * only through unchecked setters. The localized labels are fixed when the class is initialized,
 * and toString combines them with the values and the inherited insert, update and delete flags.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Term extends Markable implements Serializable {

	private static final long serialVersionUID = 5117378781891133263L;
	private ImageIcon icon = null;

	/**
	 * Looked up once, at class initialization, and fixed afterwards for as long as the class is
	 * loaded.
	 */
	public final static String ID = LocalStrings.getString("ID"); //$NON-NLS-1$
	public final static String TYPE = LocalStrings.getString("TYPE"); //$NON-NLS-1$
	public final static String SCHEDULE = LocalStrings.getString("SCHEDULE"); //$NON-NLS-1$
	public final static String NEXT_EXEC = LocalStrings.getString("NEXT_EXEC"); //$NON-NLS-1$
	public final static String NEXT_END = LocalStrings.getString("NEXT_END"); //$NON-NLS-1$

	private String id = ""; //$NON-NLS-1$
	private String type = ""; //$NON-NLS-1$
	private String schedule = ""; //$NON-NLS-1$
	private String nextExec = ""; //$NON-NLS-1$
	private String nextEnd = ""; //$NON-NLS-1$
	/**
	 * Kept apart from id: setId never changes it, so callers must set it themselves whenever it
	 * should track a change of id.
	 */
	private String originalId = ""; //$NON-NLS-1$

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNextEnd() {
		return nextEnd;
	}

	public void setNextEnd(String nextEnd) {
		this.nextEnd = nextEnd;
	}

	public String getNextExec() {
		return nextExec;
	}

	public void setNextExec(String nextExec) {
		this.nextExec = nextExec;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getOriginalId() {
		return originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	/**
	 * Builds "Term(" followed by comma-separated label=value pairs and a closing ")"; the icon is
	 * left out. For example, with id 7 and all other fields empty, the output begins "Term(<ID
	 * label>=7,<TYPE label>=,".
	 */
	@Override
	public String toString() {
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("Term("); //$NON-NLS-1$
		sb.append(ID);
		sb.append(is);
		sb.append(this.getId());
		sb.append(comma);
		sb.append(TYPE);
		sb.append(is);
		sb.append(this.getType());
		sb.append(comma);
		sb.append(SCHEDULE);
		sb.append(is);
		sb.append(this.getSchedule());
		sb.append(comma);
		sb.append(NEXT_EXEC);
		sb.append(is);
		sb.append(this.getNextExec());
		sb.append(comma);
		sb.append(NEXT_END);
		sb.append(is);
		sb.append(this.getNextEnd());
		sb.append(comma);
		// The inherited ORIGINAL text is joined directly to the ID label, forming one compound
		// label for originalId.
		sb.append(ORIGINAL);
		sb.append(ID);
		sb.append(is);
		sb.append(this.getOriginalId());
		sb.append(comma);
		// The three flags come from inherited accessors and print as true or false.
		sb.append(INSERT);
		sb.append(is);
		sb.append(this.isInsert());
		sb.append(comma);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(this.isUpdate());
		sb.append(comma);
		sb.append(DELETE);
		sb.append(is);
		sb.append(this.isDelete());
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}
}
