/*
 * Holds one schedule definition as a set of string fields and presents it in two forms: a
 * single-line text dump and a list of MapBasedProperty entries for a property grid. Every field
 * starts as an empty string and is read and written through plain getters and setters that store
 * whatever they are given, with no checks. toString walks the fields in a fixed order and writes
 * label, key-value char and value for each, using two chars kept in instance state that
 * toString(char, char) overwrites. getPropertyList reads the same getters, turns the seven weekday
 * strings into Boolean checkbox values through getWeekdayFlag, and sorts the entries into
 * schedule, weekday and time categories. All labels come from LocalStrings once, when the class is
 * loaded.
 */
package de.dorrora.sesam.gui.common.info;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * The ORIGINAL, INSERT, UPDATE and DELETE labels and the isInsert, isUpdate and isDelete markers
 * used in toString are not declared in this class, so they come from its supertypes; they are
 * printed after all schedule fields.
 */
public class Schedule extends Markable implements Serializable, SesamTable {

	/**
	 * Length limit on a schedule name, for callers to apply; setName stores a value of any length.
	 */
	public static final int MAX_SCHEDULE_NAME_LENGTH = 30;

	/**
	 * Fixed serialization identifier; changing it makes Schedule objects serialized earlier fail
	 * to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 369315818588940792L;

	/**
	 * Icon for this row, set and read only through setIcon and getIcon; it stays null until
	 * setIcon is called.
	 */
	private javax.swing.ImageIcon icon = null;
	
	/**
	 * Localized labels, resolved once when the class loads, so a locale change after that does not
	 * reach them. Each one is the text written before its value in toString. In getPropertyList it
	 * is passed to MapBasedProperty next to the value, and it is also the display name when the
	 * localized label string is empty.
	 */
	public static final String NAME = LocalStrings.getString("NAME");
	public static final String SEPCOMMENT = LocalStrings.getString("SEPCOMMENT");
	public static final String COMMENT = LocalStrings.getString("COMMENT");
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
	public static final String CYC_FLAG = LocalStrings.getString("CYC_FLAG");
	public static final String ABS_FLAG = LocalStrings.getString("ABS_FLAG");
	public static final String P_COUNT = LocalStrings.getString("P_COUNT");
	public static final String P_BASE = LocalStrings.getString("P_BASE");

	/**
	 * Every field starts as an empty string rather than null, so a getter returns "" for anything
	 * never set. A setter given null stores null, and StringBuffer.append then writes that value
	 * as the four letters null in toString.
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
	private String comment = "";
	/**
	 * Kept apart from name and printed after the comment fields in toString. getPropertyList does
	 * not include it.
	 */
	private String originalName = "";
	/**
	 * Written after each entry in toString except the last. It is ',' by default and is replaced
	 * for good by toString(char, char).
	 */
	private char separator = ',';
	/**
	 * Written between a label and its value in toString. It is '=' by default and is also replaced
	 * for good by toString(char, char).
	 */
	private char is = '=';

	/**
	 * @return the absFlag
	 */
	public String getAbsFlag() {
		return absFlag;
	}

	/**
	 * @param absFlag
	 *            the absFlag to set
	 */
	public void setAbsFlag(String absFlag) {
		this.absFlag = absFlag;
	}

	/**
	 * @return the cycFlag
	 */
	public String getCycFlag() {
		return cycFlag;
	}

	/**
	 * @param cycFlag
	 *            the cycFlag to set
	 */
	public void setCycFlag(String cycFlag) {
		this.cycFlag = cycFlag;
	}

	/**
	 * @return the dayOffset
	 */
	public String getDayOffset() {
		return dayOffset;
	}

	/**
	 * @param dayOffset
	 *            the dayOffset to set
	 */
	public void setDayOffset(String dayOffset) {
		this.dayOffset = dayOffset;
	}

	/**
	 * @return the dayOfMth
	 */
	public String getDayOfMth() {
		return dayOfMth;
	}

	/**
	 * @param dayOfMth
	 *            the dayOfMth to set
	 */
	public void setDayOfMth(String dayOfMth) {
		this.dayOfMth = dayOfMth;
	}

	/**
	 * @return the dayOfWk
	 */
	public String getDayOfWk() {
		return dayOfWk;
	}

	/**
	 * @param dayOfWk
	 *            the dayOfWk to set
	 */
	public void setDayOfWk(String dayOfWk) {
		this.dayOfWk = dayOfWk;
	}

	/**
	 * @return the duration
	 */
	public String getDuration() {
		return duration;
	}

	/**
	 * @param duration
	 *            the duration to set
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * @param endDate
	 *            the endDate to set
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * @return the exec
	 */
	public String getExec() {
		return exec;
	}

	/**
	 * @param exec
	 *            the exec to set
	 */
	public void setExec(String exec) {
		this.exec = exec;
	}

	/**
	 * @return the fr
	 */
	public String getFr() {
		return fr;
	}

	/**
	 * @param fr
	 *            the fr to set
	 */
	public void setFr(String fr) {
		this.fr = fr;
	}

	@Override
	public ImageIcon getIcon() {
		return this.icon;
	}

	@Override
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * @return the mo
	 */
	public String getMo() {
		return mo;
	}

	/**
	 * @param mo
	 *            the mo to set
	 */
	public void setMo(String mo) {
		this.mo = mo;
	}

	/**
	 * @return the mthOfYea
	 */
	public String getMthOfYea() {
		return mthOfYea;
	}

	/**
	 * @param mthOfYea
	 *            the mthOfYea to set
	 */
	public void setMthOfYea(String mthOfYea) {
		this.mthOfYea = mthOfYea;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		// Stores the value as given; neither MAX_SCHEDULE_NAME_LENGTH nor null is checked here.
		this.name = name;
	}

	/**
	 * @return the originalName
	 */
	public String getOriginalName() {
		return originalName;
	}

	/**
	 * @param originalName
	 *            the originalName to set
	 */
	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	/**
	 * @return the pBase
	 */
	public String getPBase() {
		return pBase;
	}

	/**
	 * @param base
	 *            the pBase to set
	 */
	public void setPBase(String base) {
		pBase = base;
	}

	/**
	 * @return the pCount
	 */
	public String getPCount() {
		return pCount;
	}

	/**
	 * @param count
	 *            the pCount to set
	 */
	public void setPCount(String count) {
		pCount = count;
	}

	/**
	 * @return the sa
	 */
	public String getSa() {
		return sa;
	}

	/**
	 * @param sa
	 *            the sa to set
	 */
	public void setSa(String sa) {
		this.sa = sa;
	}

	/**
	 * @return the sepcomment
	 */
	public String getSepcomment() {
		return sepcomment;
	}

	/**
	 * @param sepcomment
	 *            the sepcomment to set
	 */
	public void setSepcomment(String sepcomment) {
		this.sepcomment = sepcomment;
	}

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the su
	 */
	public String getSu() {
		return su;
	}

	/**
	 * @param su
	 *            the su to set
	 */
	public void setSu(String su) {
		this.su = su;
	}

	/**
	 * @return the th
	 */
	public String getTh() {
		return th;
	}

	/**
	 * @param th
	 *            the th to set
	 */
	public void setTh(String th) {
		this.th = th;
	}

	/**
	 * @return the tu
	 */
	public String getTu() {
		return tu;
	}

	/**
	 * @param tu
	 *            the tu to set
	 */
	public void setTu(String tu) {
		this.tu = tu;
	}

	/**
	 * @return the we
	 */
	public String getWe() {
		return we;
	}

	/**
	 * @param we
	 *            the we to set
	 */
	public void setWe(String we) {
		this.we = we;
	}

	/**
	 * @return the wkOfMth
	 */
	public String getWkOfMth() {
		return wkOfMth;
	}

	/**
	 * @param wkOfMth
	 *            the wkOfMth to set
	 */
	public void setWkOfMth(String wkOfMth) {
		this.wkOfMth = wkOfMth;
	}

	@Override
	public String toString() {
		// Each field adds four parts in turn: its label constant, the is char, its value through
		// the getter, and then the separator char. The order below is fixed and differs from the
		// order in getPropertyList.
		StringBuffer sb = new StringBuffer();
		// Example with the default chars: a new Schedule whose name is set to X starts as
		// "Schedule(" + NAME + "=X," + CYC_FLAG + "=," and so on, because each empty field leaves
		// nothing between its is char and the next separator.
		sb.append("Schedule(");
		sb.append(NAME);
		sb.append(is);
		sb.append(getName());
		sb.append(separator);
		sb.append(CYC_FLAG);
		sb.append(is);
		sb.append(getCycFlag());
		sb.append(separator);
		sb.append(ABS_FLAG);
		sb.append(is);
		sb.append(getAbsFlag());
		sb.append(separator);
		sb.append(P_COUNT);
		sb.append(is);
		sb.append(getPCount());
		sb.append(separator);
		sb.append(P_BASE);
		sb.append(is);
		sb.append(getPBase());
		sb.append(separator);
		sb.append(MO);
		sb.append(is);
		sb.append(getMo());
		sb.append(separator);
		sb.append(TU);
		sb.append(is);
		sb.append(getTu());
		sb.append(separator);
		sb.append(WE);
		sb.append(is);
		sb.append(getWe());
		sb.append(separator);
		sb.append(TH);
		sb.append(is);
		sb.append(getTh());
		sb.append(separator);
		sb.append(FR);
		sb.append(is);
		sb.append(getFr());
		sb.append(separator);
		sb.append(SA);
		sb.append(is);
		sb.append(getSa());
		sb.append(separator);
		sb.append(SU);
		sb.append(is);
		sb.append(getSu());
		sb.append(separator);
		sb.append(DAY_OF_MTH);
		sb.append(is);
		sb.append(getDayOfMth());
		sb.append(separator);
		sb.append(MTH_OF_YEA);
		sb.append(is);
		sb.append(getMthOfYea());
		sb.append(separator);
		sb.append(WK_OF_MTH);
		sb.append(is);
		sb.append(getWkOfMth());
		sb.append(separator);
		sb.append(DAY_OF_WK);
		sb.append(is);
		sb.append(getDayOfWk());
		sb.append(separator);
		sb.append(START_DATE);
		sb.append(is);
		sb.append(getStartDate());
		sb.append(separator);
		sb.append(END_DATE);
		sb.append(is);
		sb.append(getEndDate());
		sb.append(separator);
		sb.append(EXEC);
		sb.append(is);
		sb.append(getExec());
		sb.append(separator);
		sb.append(START_TIME);
		sb.append(is);
		sb.append(getStartTime());
		sb.append(separator);
		sb.append(DURATION);
		sb.append(is);
		sb.append(getDuration());
		sb.append(separator);
		sb.append(DAY_OFFSET);
		sb.append(is);
		sb.append(getDayOffset());
		sb.append(separator);
		sb.append(SEPCOMMENT);
		sb.append(is);
		sb.append(getSepcomment());
		sb.append(separator);
		sb.append(COMMENT);
		sb.append(is);
		sb.append(getComment());
		sb.append(separator);
		// ORIGINAL and NAME are appended back to back with no char between them, so together they
		// form one label for the originalName value.
		sb.append(ORIGINAL);
		sb.append(NAME);
		sb.append(is);
		sb.append(getOriginalName());
		sb.append(separator);
		// The three marker booleans print as true or false, so a plain new object ends with
		// whatever the supertype reports for them.
		sb.append(INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(separator);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(separator);
		sb.append(DELETE);
		sb.append(is);
		sb.append(isDelete());
		// No separator follows the last marker; the closing parenthesis ends the dump.
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Stores both chars in the instance before delegating, so they stay in effect for every later
	 * toString() call on this object, not just this one. Example: toString(';', ':') yields
	 * "Schedule(" + NAME + ":X;" ..., and a later plain toString() also uses ';' and ':' until
	 * this method is called again.
	 */
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		return toString();
	}

	/**
	 * Builds the grid entries in a fixed display order: name, separate comment and comment; the
	 * seven weekdays from Monday to Sunday; day of month, month of year, week of month, day of
	 * week, start date and end date; exec, pCount and pBase; then start time, duration and day
	 * offset, 22 entries in all. cycFlag, absFlag, originalName and the icon are not included.
	 */
	public ArrayList getPropertyList() {
		ArrayList<MapBasedProperty> result = new ArrayList<>();
		// Each entry follows the same steps: look up a localized description and label, use the
		// static constant as the display name when the label is empty, pass the current getter
		// value with its type and the constant, then set the category and add the entry.
		String description = LocalStrings.getString("SCHEDULE_DESCRIPTION_NAME");
		String label = LocalStrings.getString("SCHEDULE_LABEL_NAME");
		// Example: when SCHEDULE_LABEL_NAME resolves to an empty string, the entry's display name
		// is the NAME constant; otherwise the localized label is shown.
		MapBasedProperty property = new MapBasedProperty(label.isEmpty() ? NAME : label, getName(), NAME, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_SCHEDULE"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_SEPCOMMENT");
		label = LocalStrings.getString("SCHEDULE_LABEL_SEPCOMMENT");
		property = new MapBasedProperty(label.isEmpty()? SEPCOMMENT : label, getSepcomment(), SEPCOMMENT, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_SCHEDULE"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_COMMENT");
		label = LocalStrings.getString("SCHEDULE_LABEL_COMMENT");
		property = new MapBasedProperty(label.isEmpty() ? COMMENT : label, getComment(), COMMENT, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_SCHEDULE"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_MO");
		label = LocalStrings.getString("SCHEDULE_LABEL_MO");
		// Weekday values are stored as strings but shown as Boolean checkboxes. getWeekdayFlag
		// maps "1" to true and every other value to false, so "0", "" or null all appear
		// unchecked.
		Boolean b = getWeekdayFlag(getMo());
		property = new MapBasedProperty(label.isEmpty() ? MO : label, b, MO, description, Boolean.class);
		// Pairs the Boolean value with the checkbox cell editor, so the grid edits this entry by
		// toggling it.
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		// All seven weekday entries share this category, separate from the schedule and time
		// groups.
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_WEEKDAY"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_TU");
		label = LocalStrings.getString("SCHEDULE_LABEL_TU");
		// b is reused for each weekday and is reassigned from that day's getter before every use.
		b = getWeekdayFlag(getTu());
		property = new MapBasedProperty(label.isEmpty() ? TU : label, b, TU, description, Boolean.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_WEEKDAY"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_WE");
		label = LocalStrings.getString("SCHEDULE_LABEL_WE");
		b = getWeekdayFlag(getWe());
		property = new MapBasedProperty(label.isEmpty() ? WE : label, b, WE, description, Boolean.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_WEEKDAY"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_TH");
		label = LocalStrings.getString("SCHEDULE_LABEL_TH");
		b = getWeekdayFlag(getTh());
		property = new MapBasedProperty(label.isEmpty() ? TH : label, b, TH, description, Boolean.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_WEEKDAY"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_FR");
		label = LocalStrings.getString("SCHEDULE_LABEL_FR");
		b = getWeekdayFlag(getFr());
		property = new MapBasedProperty(label.isEmpty() ? FR : label, b, FR, description, Boolean.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_WEEKDAY"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_SA");
		label = LocalStrings.getString("SCHEDULE_LABEL_SA");
		b = getWeekdayFlag(getSa());
		property = new MapBasedProperty(label.isEmpty() ? SA : label, b, SA, description, Boolean.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_WEEKDAY"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_SU");
		label = LocalStrings.getString("SCHEDULE_LABEL_SU");
		b = getWeekdayFlag(getSu());
		property = new MapBasedProperty(label.isEmpty() ? SU : label, b, SU, description, Boolean.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_WEEKDAY"));
		result.add(property);
		
		// From here on, the values are plain String values passed through unchanged from the
		// getters, with no conversion like the weekday one.
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_DAY_OF_MTH");
		label = LocalStrings.getString("SCHEDULE_LABEL_DAY_OF_MTH");
		property = new MapBasedProperty(label.isEmpty() ? DAY_OF_MTH : label, getDayOfMth(), DAY_OF_MTH, description, String.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TIME"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_MTH_OF_YEA");
		label = LocalStrings.getString("SCHEDULE_LABEL_MTH_OF_YEA");
		property = new MapBasedProperty(label.isEmpty() ? MTH_OF_YEA : label, getMthOfYea(), MTH_OF_YEA, description, String.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TIME"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_WK_OF_MTH");
		label = LocalStrings.getString("SCHEDULE_LABEL_WK_OF_MTH");
		property = new MapBasedProperty(label.isEmpty() ? WK_OF_MTH : label, getWkOfMth(), WK_OF_MTH, description, String.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TIME"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_DAY_OF_WK");
		label = LocalStrings.getString("SCHEDULE_LABEL_DAY_OF_WK");
		property = new MapBasedProperty(label.isEmpty() ? DAY_OF_WK : label, getDayOfWk(), DAY_OF_WK, description, String.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TIME"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_START_DATE");
		label = LocalStrings.getString("SCHEDULE_LABEL_START_DATE");
		property = new MapBasedProperty(label.isEmpty() ? START_DATE : label, getStartDate(), START_DATE, description, String.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TIME"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_END_DATE");
		label = LocalStrings.getString("SCHEDULE_LABEL_END_DATE");
		property = new MapBasedProperty(label.isEmpty() ? END_DATE : label, getEndDate(), END_DATE, description, String.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TIME"));
		result.add(property);
		
		// exec, pCount and pBase come after the time entries in the list but carry the schedule
		// category, the same one as name and the comments.
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_EXEC");
		label = LocalStrings.getString("SCHEDULE_LABEL_EXEC");
		property = new MapBasedProperty(label.isEmpty() ? EXEC : label, getExec(), EXEC, description, String.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_SCHEDULE"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_PCOUNT");
		label = LocalStrings.getString("SCHEDULE_LABEL_PCOUNT");
		property = new MapBasedProperty(label.isEmpty() ? P_COUNT : label, getPCount(), P_COUNT, description, String.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_SCHEDULE"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_PBASE");
		label = LocalStrings.getString("SCHEDULE_LABEL_PBASE");
		property = new MapBasedProperty(label.isEmpty() ? P_BASE : label, getPBase(), P_BASE, description, String.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_SCHEDULE"));
		result.add(property);
		
		// The last three entries go back to the time category.
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_START_TIME");
		label = LocalStrings.getString("SCHEDULE_LABEL_START_TIME");
		property = new MapBasedProperty(label.isEmpty() ? START_TIME : label, getStartTime(), START_TIME, description, String.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TIME"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_DURATION");
		label = LocalStrings.getString("SCHEDULE_LABEL_DURATION");
		property = new MapBasedProperty(label.isEmpty() ? DURATION : label, getDuration(), DURATION, description, String.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TIME"));
		result.add(property);
		
		description = LocalStrings.getString("SCHEDULE_DESCRIPTION_DAY_OFFSET");
		label = LocalStrings.getString("SCHEDULE_LABEL_DAY_OFFSET");
		property = new MapBasedProperty(label.isEmpty() ? DAY_OFFSET : label, getDayOffset(), DAY_OFFSET, description, String.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_TIME"));
		result.add(property);
		
		// A new list is built on every call from the getter values at call time. Setter calls made
		// later do not change entries that were already returned.
		return result;
	}
	
	/**
	 * Converts a stored weekday string into the Boolean shown by the checkbox. A null value
	 * returns false before the comparison, so equals is never called on null.
	 */
	private Boolean getWeekdayFlag(String weekday) {
		if (weekday == null) {
			return false;
		}
    	// Only an exact match counts: "1" gives true, while "0", "", " 1", "01" or "true" give
    	// false. The primitive result is autoboxed into the Boolean return type.
    	return weekday.equals("1");
	}
}
