/*
 * Holds one schedule term as display strings: id, event type, schedule, next start and next end
 * time, plus an original id and schedule, with the insert, update and delete marks and the
 * ORIGINAL, INSERT, UPDATE and DELETE labels inherited from Markable. toTerm fills an instance
 * from a Terms dto, and convertTermsListToTermArray runs it once per dto to build an array.
 * toString renders every field except originalSchedule as localized label=value pairs.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.Terms;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class Term extends Markable implements Serializable {

	private static final long serialVersionUID = 5117378781891133263L;
	private ImageIcon icon = null;

	/**
	 * These labels are looked up once, when the class loads, and also serve as the keys in
	 * toString.
	 */
	public static final String ID = LocalStrings.getString("ID"); //$NON-NLS-1$
	public static final String TYPE = LocalStrings.getString("TYPE"); //$NON-NLS-1$
	public static final String SCHEDULE = LocalStrings.getString("SCHEDULE"); //$NON-NLS-1$
	public static final String NEXT_EXEC = LocalStrings.getString("NEXT_EXEC"); //$NON-NLS-1$
	public static final String NEXT_END = LocalStrings.getString("NEXT_END"); //$NON-NLS-1$

	/**
	 * All text fields start as empty strings, but toTerm can set nextExec and nextEnd to null.
	 */
	private String id = ""; //$NON-NLS-1$
	private String type = ""; //$NON-NLS-1$
	private String schedule = ""; //$NON-NLS-1$
	private String nextExec = ""; //$NON-NLS-1$
	private String nextEnd = ""; //$NON-NLS-1$
	private String originalId = ""; //$NON-NLS-1$
	private String originalSchedule = ""; //$NON-NLS-1$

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

	public String getOriginalSchedule() {
		return originalSchedule;
	}

	public void setOriginalSchedule(String originalSchedule) {
		this.originalSchedule = originalSchedule;
	}

	@Override
	public String toString() {
		char _is = '=';
		char _comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("Term("); //$NON-NLS-1$
		sb.append(ID);
		sb.append(_is);
		sb.append(getId());
		sb.append(_comma);
		sb.append(TYPE);
		sb.append(_is);
		sb.append(getType());
		sb.append(_comma);
		sb.append(SCHEDULE);
		sb.append(_is);
		sb.append(getSchedule());
		sb.append(_comma);
		sb.append(NEXT_EXEC);
		sb.append(_is);
		sb.append(getNextExec());
		sb.append(_comma);
		sb.append(NEXT_END);
		sb.append(_is);
		sb.append(getNextEnd());
		sb.append(_comma);
		// ORIGINAL and ID are appended with no separator between them, so together they form the
		// key for the original id.
		sb.append(ORIGINAL);
		sb.append(ID);
		sb.append(_is);
		sb.append(getOriginalId());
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
	 * Overwrites this instance in place and returns it. The dto's id, event type and schedule must
	 * not be null, since toString is called on each of them. originalId and originalSchedule keep
	 * whatever they held before.
	 */
	public Term toTerm(Terms dto) {
		setId(dto.getId().toString());
		setType(dto.getEventType().toString());
		setSchedule(dto.getSchedule().toString());
		// A missing next start or end time becomes null rather than an empty string.
		setNextExec(dto.getNextExec() == null ? null : DateUtils.dateTotimeStampStrToDate(dto.getNextExec()));
		setNextEnd(dto.getNextEnd() == null ? null : DateUtils.dateTotimeStampStrToDate(dto.getNextEnd()));
		return this;
	}

	/**
	 * Builds a new Term for each dto and keeps the list order. An empty list yields an empty
	 * array, and a null list throws NullPointerException at the loop.
	 */
	public static Term[] convertTermsListToTermArray(List<Terms> list) {
		Vector<Term> v = new Vector<Term>();
		for (Terms dto : list) {
			Term c = new Term();
			v.add(c.toTerm(dto));
		}
		Term[] infos = (Term[]) v.toArray(new Term[v.size()]);
		return infos;
	}

}
