/*
 * Holds one named user schedule, with its date name, date pattern, next execution and notices, as
 * mutable strings plus an icon. Every field starts empty and is changed only through setters that
 * accept any value, including null. The localized labels are fixed when the class is initialized,
 * and toString pairs them with the field values and the insert, update and delete state inherited
 * from Markable.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class UserSched extends Markable implements Serializable{

	private static final long serialVersionUID = 5416331188199565224L;

	private ImageIcon icon = null;

	/**
	 * Resolved through LocalStrings once, during class initialization, and unchanged for as long
	 * as the class is loaded.
	 */
	public final static String NAME = LocalStrings.getString("NAME"); //$NON-NLS-1$
	public final static String DATE_NAME =LocalStrings.getString("DATE_NAME"); //$NON-NLS-1$
	public final static String DATE_PATTERN = LocalStrings.getString("DATE_PATTERN"); //$NON-NLS-1$
	public final static String NEXT_EXEC = LocalStrings.getString("NEXT_EXEC"); //$NON-NLS-1$
	public final static String NOTICES = LocalStrings.getString("NOTICES"); //$NON-NLS-1$

	private String name = ""; //$NON-NLS-1$
	private String dateName = ""; //$NON-NLS-1$
	private String datePattern = ""; //$NON-NLS-1$
	private String nextExec = ""; //$NON-NLS-1$
	private String notices = ""; //$NON-NLS-1$
	/**
	 * Not linked to name, because setName leaves it as it is. Callers that need originalName to
	 * hold an earlier name must set it explicitly.
	 */
	private String originalName = ""; //$NON-NLS-1$

	public String getDateName() {
		return dateName;
	}

	public void setDateName(String dateName) {
		this.dateName = dateName;
	}

	public String getDatePattern() {
		return datePattern;
	}

	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNextExec() {
		return nextExec;
	}

	public void setNextExec(String nextExec) {
		this.nextExec = nextExec;
	}

	public String getNotices() {
		return notices;
	}

	public void setNotices(String notices) {
		this.notices = notices;
	}

	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	/**
	 * Writes "UserSched(" followed by comma-separated label=value pairs in declaration order and a
	 * closing ")", without the icon. For example, with name set to nightly and the rest empty, the
	 * output begins "UserSched(<NAME label>=nightly,<DATE_NAME label>=,".
	 */
	@Override
	public String toString() {
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("UserSched("); //$NON-NLS-1$
		sb.append(NAME);
		sb.append(is);
		sb.append(this.getName());
		sb.append(comma);
		sb.append(DATE_NAME);
		sb.append(is);
		sb.append(this.getDateName());
		sb.append(comma);
		sb.append(DATE_PATTERN);
		sb.append(is);
		sb.append(this.getDatePattern());
		sb.append(comma);
		sb.append(NEXT_EXEC);
		sb.append(is);
		sb.append(this.getNextExec());
		sb.append(comma);
		sb.append(NOTICES);
		sb.append(is);
		sb.append(this.getNotices());
		sb.append(comma);
		// Here the label is the inherited ORIGINAL text on its own, placed directly before '=' and
		// the originalName value.
		sb.append(ORIGINAL);
		sb.append(is);
		sb.append(this.getOriginalName());
		sb.append(comma);
		// The flags are read through inherited methods and appended as true or false.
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
