/*
 * Holds one schedule entry as a flat set of string fields, each starting as the empty string, with
 * plain getters and setters and an icon for display in a table. Column labels are looked up once
 * through LocalStrings and reused by toString. toString writes every string field as label=value
 * in a fixed order, then the original name and the insert, update and delete states inherited
 * through Markable. Nothing validates or converts the values, so day flags, dates, times, counts
 * and offsets stay as whatever text the caller stores.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Implements SesamTable by supplying its own icon field, which hides the interface's null constant
 * of the same name.
 */
public class Schedule extends Markable implements Serializable, SesamTable {

	/**
	 * The explicit UID keeps earlier serialized instances readable while it stays unchanged;
	 * adding fields stays compatible, but a renamed or retyped field loses its stored value on
	 * reading.
	 */
	private static final long serialVersionUID = 369315818588940792L;

	/**
	 * Not written by toString; it stays null until setIcon is called, and because ImageIcon is
	 * serializable it is written along with the string fields.
	 */
	private ImageIcon icon = null;

	/**
	 * Each label is fetched once when the class is initialized and never changes afterwards; the
	 * same strings serve as the keys in toString.
	 */
	public static final String NAME = LocalStrings.getString("NAME");
	public static final String CYC_FLAG = LocalStrings.getString("CYC_FLAG");
	public static final String ABS_FLAG = LocalStrings.getString("ABS_FLAG");
	public static final String P_COUNT = LocalStrings.getString("P_COUNT");
	public static final String P_BASE = LocalStrings.getString("P_BASE");
	public static final String MO = LocalStrings.getString("MO");
	public static final String TU = LocalStrings.getString("TU");
	public static final String WE = LocalStrings.getString("WE");
	public static final String TH = LocalStrings.getString("TH");
	public static final String FR = LocalStrings.getString("FR");
	public static final String SA = LocalStrings.getString("SA");
	public static final String SU = LocalStrings.getString("SU");
	public static final String DAY_OF_MTH = LocalStrings.getString("DAY_OF_MTH");
	public static final String MTH_OF_YEA = LocalStrings.getString("MTH_OF_YEA");
	public static final String WK_OF_MTH = LocalStrings.getString("WK_OF_MTH");
	public static final String DAY_OF_WK = LocalStrings.getString("DAY_OF_WK");
	public static final String START_DATE = LocalStrings.getString("START_DATE");
	public static final String END_DATE = LocalStrings.getString("END_DATE");
	public static final String EXEC = LocalStrings.getString("EXEC");
	public static final String START_TIME = LocalStrings.getString("START_TIME");
	public static final String DURATION = LocalStrings.getString("DURATION");
	public static final String DAY_OFFSET = LocalStrings.getString("DAY_OFFSET");
	public static final String SEPCOMMENT = LocalStrings.getString("SEPCOMMENT");

	public static final String KOMMENT = LocalStrings.getString("KOMMENT");

	/**
	 * Every field starts as an empty string rather than null, so toString prints nothing after the
	 * '=' for a field never set; a setter given null stores it, and StringBuffer.append then
	 * prints the word null.
	 */
	private String name = "";

	private String cycFlag = "";

	private String absFlag = "";

	private String pCount = "";

	private String pBase = "";

	private String mo = "";

	private String tu = "";

	private String we = "";

	private String th = "";

	private String fr = "";

	private String sa = "";

	private String su = "";

	private String dayOfMth = "";

	private String mthOfYea = "";

	private String wkOfMth = "";

	private String dayOfWk = "";

	private String startDate = "";

	private String endDate = "";

	private String exec = "";

	private String startTime = "";

	private String duration = "";

	private String dayOffset = "";

	private String sepcomment = "";

	private String komment = "";

	/**
	 * Changed only through setOriginalName, because setName leaves it untouched, so it keeps its
	 * own value while name is edited.
	 */
	private String originalName = "";

	public String getAbsFlag() {
		return absFlag;
	}

	public void setAbsFlag(String absFlag) {
		this.absFlag = absFlag;
	}

	public String getCycFlag() {
		return cycFlag;
	}

	public void setCycFlag(String cycFlag) {
		this.cycFlag = cycFlag;
	}

	public String getDayOffset() {
		return dayOffset;
	}

	public void setDayOffset(String dayOffset) {
		this.dayOffset = dayOffset;
	}

	public String getDayOfMth() {
		return dayOfMth;
	}

	public void setDayOfMth(String dayOfMth) {
		this.dayOfMth = dayOfMth;
	}

	public String getDayOfWk() {
		return dayOfWk;
	}

	public void setDayOfWk(String dayOfWk) {
		this.dayOfWk = dayOfWk;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getExec() {
		return exec;
	}

	public void setExec(String exec) {
		this.exec = exec;
	}

	public String getFr() {
		return fr;
	}

	public void setFr(String fr) {
		this.fr = fr;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getKomment() {
		return komment;
	}

	public void setKomment(String komment) {
		this.komment = komment;
	}

	public String getMo() {
		return mo;
	}

	public void setMo(String mo) {
		this.mo = mo;
	}

	public String getMthOfYea() {
		return mthOfYea;
	}

	public void setMthOfYea(String mthOfYea) {
		this.mthOfYea = mthOfYea;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public String getPBase() {
		return pBase;
	}

	public void setPBase(String base) {
		pBase = base;
	}

	public String getPCount() {
		return pCount;
	}

	public void setPCount(String count) {
		pCount = count;
	}

	public String getSa() {
		return sa;
	}

	public void setSa(String sa) {
		this.sa = sa;
	}

	public String getSepcomment() {
		return sepcomment;
	}

	public void setSepcomment(String sepcomment) {
		this.sepcomment = sepcomment;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getSu() {
		return su;
	}

	public void setSu(String su) {
		this.su = su;
	}

	public String getTh() {
		return th;
	}

	public void setTh(String th) {
		this.th = th;
	}

	public String getTu() {
		return tu;
	}

	public void setTu(String tu) {
		this.tu = tu;
	}

	public String getWe() {
		return we;
	}

	public void setWe(String we) {
		this.we = we;
	}

	public String getWkOfMth() {
		return wkOfMth;
	}

	public void setWkOfMth(String wkOfMth) {
		this.wkOfMth = wkOfMth;
	}

	/**
	 * Builds label=value pairs inside "Schedule(" and ")", separated by commas with no spaces and
	 * with values appended unquoted. For example, with name set to daily, start time to 08:00 and
	 * everything else empty, the text begins with Schedule(, the NAME label, =daily, a comma, the
	 * CYC_FLAG label and =, and later holds the START_TIME label followed by =08:00.
	 */
	@Override
	public String toString() {
		char is = '=';
		char comma = ',';

		StringBuffer sb = new StringBuffer();

		sb.append("Schedule(");
		sb.append(NAME);
		sb.append(is);
		sb.append(getName());
		sb.append(comma);
		sb.append(CYC_FLAG);
		sb.append(is);
		sb.append(getCycFlag());
		sb.append(comma);
		sb.append(ABS_FLAG);
		sb.append(is);
		sb.append(getAbsFlag());
		sb.append(comma);
		sb.append(P_COUNT);
		sb.append(is);
		sb.append(getPCount());
		sb.append(comma);
		sb.append(P_BASE);
		sb.append(is);
		sb.append(getPBase());
		sb.append(comma);
		sb.append(MO);
		sb.append(is);
		sb.append(getMo());
		sb.append(comma);
		sb.append(TU);
		sb.append(is);
		sb.append(getTu());
		sb.append(comma);
		sb.append(WE);
		sb.append(is);
		sb.append(getWe());
		sb.append(comma);
		sb.append(TH);
		sb.append(is);
		sb.append(getTh());
		sb.append(comma);
		sb.append(FR);
		sb.append(is);
		sb.append(getFr());
		sb.append(comma);
		sb.append(SA);
		sb.append(is);
		sb.append(getSa());
		sb.append(comma);
		sb.append(SU);
		sb.append(is);
		sb.append(getSu());
		sb.append(comma);
		sb.append(DAY_OF_MTH);
		sb.append(is);
		sb.append(getDayOfMth());
		sb.append(comma);
		sb.append(MTH_OF_YEA);
		sb.append(is);
		sb.append(getMthOfYea());
		sb.append(comma);
		sb.append(WK_OF_MTH);
		sb.append(is);
		sb.append(getWkOfMth());
		sb.append(comma);
		sb.append(DAY_OF_WK);
		sb.append(is);
		sb.append(getDayOfWk());
		sb.append(comma);
		sb.append(START_DATE);
		sb.append(is);
		sb.append(getStartDate());
		sb.append(comma);
		sb.append(END_DATE);
		sb.append(is);
		sb.append(getEndDate());
		sb.append(comma);
		sb.append(EXEC);
		sb.append(is);
		sb.append(getExec());
		sb.append(comma);
		sb.append(START_TIME);
		sb.append(is);
		sb.append(getStartTime());
		sb.append(comma);
		sb.append(DURATION);
		sb.append(is);
		sb.append(getDuration());
		sb.append(comma);
		sb.append(DAY_OFFSET);
		sb.append(is);
		sb.append(getDayOffset());
		sb.append(comma);
		sb.append(SEPCOMMENT);
		sb.append(is);
		sb.append(getSepcomment());
		sb.append(comma);
		sb.append(KOMMENT);
		sb.append(is);
		sb.append(getKomment());
		sb.append(comma);
		// ORIGINAL and NAME are appended with no separator between them, so the key for the
		// original name is the two labels run together.
		sb.append(ORIGINAL);
		sb.append(NAME);
		sb.append(is);
		sb.append(getOriginalName());
		sb.append(comma);
		// INSERT, UPDATE, DELETE and the isInsert, isUpdate and isDelete methods come through
		// Markable; whatever each method returns is appended in its string form.
		sb.append(INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(comma);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(comma);
		sb.append(DELETE);
		sb.append(is);
		sb.append(isDelete());
		// The final pair gets no trailing comma; the closing parenthesis follows the delete state
		// directly.
		sb.append(")");
		return sb.toString();
	}
}
