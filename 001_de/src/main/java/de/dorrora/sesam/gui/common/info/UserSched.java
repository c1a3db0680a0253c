/*
 * Holds one user schedule as display strings: name, date name, date pattern, next execution time
 * and notices, plus an original name, with the insert, update and delete marks and the ORIGINAL,
 * INSERT, UPDATE and DELETE labels inherited from Markable. toUserSched fills an instance from a
 * UserScheds dto, and convertUserSchedsListToUserSchedArray runs it once per dto to build an
 * array. toString renders all fields as localized label=value pairs.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.UserScheds;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class UserSched extends Markable implements Serializable {

	private static final long serialVersionUID = 5416331188199565224L;
	private ImageIcon icon = null;

	/**
	 * These labels are resolved once, when the class loads, and are reused as the keys in
	 * toString.
	 */
	public static final String NAME = LocalStrings.getString("NAME"); //$NON-NLS-1$
	public static final String DATE_NAME = LocalStrings.getString("DATE_NAME"); //$NON-NLS-1$
	public static final String DATE_PATTERN = LocalStrings.getString("DATE_PATTERN"); //$NON-NLS-1$
	public static final String NEXT_EXEC = LocalStrings.getString("NEXT_EXEC"); //$NON-NLS-1$
	public static final String NOTICES = LocalStrings.getString("NOTICES"); //$NON-NLS-1$

	/**
	 * All text fields start as empty strings, but toUserSched can set nextExec and notices to
	 * null.
	 */
	private String name = ""; //$NON-NLS-1$
	private String dateName = ""; //$NON-NLS-1$
	private String datePattern = ""; //$NON-NLS-1$
	private String nextExec = ""; //$NON-NLS-1$
	private String notices = ""; //$NON-NLS-1$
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

	@Override
	public String toString() {
		char _is = '=';
		char _comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("UserSched("); //$NON-NLS-1$
		sb.append(NAME);
		sb.append(_is);
		sb.append(getName());
		sb.append(_comma);
		sb.append(DATE_NAME);
		sb.append(_is);
		sb.append(getDateName());
		sb.append(_comma);
		sb.append(DATE_PATTERN);
		sb.append(_is);
		sb.append(getDatePattern());
		sb.append(_comma);
		sb.append(NEXT_EXEC);
		sb.append(_is);
		sb.append(getNextExec());
		sb.append(_comma);
		sb.append(NOTICES);
		sb.append(_is);
		sb.append(getNotices());
		sb.append(_comma);
		// Here ORIGINAL alone labels the original name.
		sb.append(ORIGINAL);
		sb.append(_is);
		sb.append(getOriginalName());
		sb.append(_comma);
		sb.append(INSERT);
		sb.append(_is);
		sb.append(isInsert());
		sb.append(_comma);
		sb.append(UPDATE);
		sb.append(_is);
		sb.append(isUpdate());
		sb.append(_comma);
		sb.append(DELETE);
		sb.append(_is);
		sb.append(isDelete());
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}


	/**
	 * Overwrites this instance in place and returns it. The dto's name, date name and date pattern
	 * must not be null, because toString is called on each of them. originalName is not touched.
	 */
	public UserSched toUserSched(UserScheds dto) {
		setName(dto.getName().toString());
		setDateName(dto.getDateName().toString());
		setDatePattern(dto.getDatePattern().toString());
		setNextExec(dto.getNextExec() == null ? null : DateUtils.dateTotimeStampStrToDate(dto.getNextExec()));
		// When the dto has no user comment, notices becomes null, not an empty string.
		setNotices(dto.getUsercomment() == null ? null : dto.getUsercomment().toString());
		return this;
	}

	/**
	 * Builds a new UserSched for each dto and keeps the list order. An empty list gives an empty
	 * array, and a null list throws NullPointerException.
	 */
	public static UserSched[] convertUserSchedsListToUserSchedArray(List<UserScheds> list) {
		Vector<UserSched> v = new Vector<UserSched>();
		for (UserScheds dto : list) {
			UserSched c = new UserSched();
			v.add(c.toUserSched(dto));
		}
		UserSched[] infos = (UserSched[]) v.toArray(new UserSched[v.size()]);
		return infos;
	}

}
