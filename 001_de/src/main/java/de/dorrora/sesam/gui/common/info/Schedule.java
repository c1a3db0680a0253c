/*
 * Holds one schedule as a flat set of strings for table display and converts it to and from the
 * Schedules model object. toSchedule fills an instance from a dto, writing booleans as "1" or "0"
 * and absent values as "". toSchedules reads those strings back: "1" and "0" become true and
 * false, "" becomes null, and numbers, dates and times become their model types.
 * convertSchedulesListToScheduleArray applies toSchedule to a whole list. toString lists every
 * field as pairs, using separator characters the instance holds and that toString(char, char) can
 * replace.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.type.DayOfWeek;
import de.dorrora.sesam.model.type.ScheduleType;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class Schedule extends Markable implements Serializable, SesamTable {

	/**
	 * Upper limit on a schedule name's length; none of the methods here apply it.
	 */
	public static final int MAX_SCHEDULE_NAME_LENGTH = 30;

	private static final long serialVersionUID = 369315818588940792L;

	private ImageIcon icon = null;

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

	private String name = "";
	private String cycFlag = "";
	private String absFlag = "";
	private String pCount = "";
	private String pBase = "";
	/**
	 * The weekday fields, like the other boolean fields, hold "1", "0" or "" for unknown;
	 * toSchedules also maps any other text to null.
	 */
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
	/**
	 * Kept as HH:mm text, for example "07:05".
	 */
	private String startTime = "";
	private String duration = "";
	private String dayOffset = "";
	private String sepcomment = "";
	private String comment = "";

	/**
	 * Neither converter touches this field; only setOriginalName changes it, and toString prints
	 * it under ORIGINAL followed by NAME.
	 */
	private String originalName = "";

	/**
	 * toString reads these, and toString(char, char) overwrites them for good, so the characters
	 * chosen there stay in effect for later calls.
	 */
	private char separator = ',';
	private char is = '=';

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

	@Override
	public ImageIcon getIcon() {
		return icon;
	}

	@Override
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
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
	 * Emits the fields in declaration order, then the three marks, and closes with ')' with no
	 * separator before it. On a new instance every value is "", so each label is followed directly
	 * by the assignment character and the separator.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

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
		// ORIGINAL and NAME are appended back to back and form a single key.
		sb.append(ORIGINAL);
		sb.append(NAME);
		sb.append(is);
		sb.append(getOriginalName());
		sb.append(separator);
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
		sb.append(")");

		return sb.toString();
	}

	/**
	 * The separator comes first in the parameters, then the assignment character. For example,
	 * toString(';', ':') joins each label and value with ':' and the pairs with ';'.
	 */
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		return toString();
	}

	/**
	 * Treats null and any string other than "1" as false, so "", "0" and "yes" all give false.
	 */
	private Boolean getWeekdayFlag(String weekday) {
		if (weekday == null) {
			return false;
		}
		return weekday.equals("1");
	}

	/**
	 * Fills this instance and returns it. Boolean values become "1" or "0". Missing nullable dto
	 * values are stored as the empty default.
	 */
	public Schedule toSchedule(Schedules dto) {
		// The name is stored as given, with no "" substitution, so a null dto name stays null and
		// passes straight back through toSchedules.
		setName(dto.getName());
		setCycFlag(dto.getCycFlag() == true ? "1" : "0");
		setAbsFlag(dto.getAbsFlag() == true ? "1" : "0");
		// pCount and pBase are written with toString. toSchedules reads pCount back with
		// Long.valueOf and pBase with ScheduleType.fromString, so those text forms must agree.
		setPCount(dto.getpCount() == null ? "" : dto.getpCount().toString());
		setPBase(dto.getpBase() == null ? "" : dto.getpBase().toString());
		setMo(dto.getMo() == null ? "" : dto.getMo() == true ? "1" : "0");
		setTu(dto.getTu() == null ? "" : dto.getTu() == true ? "1" : "0");
		setWe(dto.getWe() == null ? "" : dto.getWe() == true ? "1" : "0");
		setTh(dto.getTh() == null ? "" : dto.getTh() == true ? "1" : "0");
		setFr(dto.getFr() == null ? "" : dto.getFr() == true ? "1" : "0");
		setSa(dto.getSa() == null ? "" : dto.getSa() == true ? "1" : "0");
		setSu(dto.getSu() == null ? "" : dto.getSu() == true ? "1" : "0");
		setDayOfMth(dto.getDayOfMth() == null ? "" : dto.getDayOfMth().toString());
		setMthOfYea(dto.getMthOfYea() == null ? "" : dto.getMthOfYea().toString());
		setWkOfMth(dto.getWkOfMth() == null ? "" : dto.getWkOfMth().toString());
		setDayOfWk(dto.getDayOfWk() == null ? "" : dto.getDayOfWk().toString());
		// DateUtils produces the text here, and toSchedules parses it back with the pattern
		// yyyy-MM-dd HH:mm:ss, so both must match for a date to survive a round trip.
		setStartDate(dto.getStartDate() == null ? "" : DateUtils.dateToTableFormat(dto.getStartDate()));
		setEndDate(dto.getEndDate() == null ? "" : DateUtils.dateToTableFormat(dto.getEndDate()));
		setExec(dto.getExec() == null ? "" : dto.getExec() == true ? "1" : "0");
		// Only the hour and minute survive; the date part of the start time is dropped. A new
		// formatter is made on each call and uses the JVM's default time zone.
		setStartTime(dto.getStartTime() == null ? "" : new SimpleDateFormat("HH:mm").format(dto.getStartTime()));
		// Duration and day offset are written with toString, and toSchedules reads them back with
		// Long.valueOf.
		setDuration(dto.getDuration() == null ? "" : dto.getDuration().toString());
		setDayOffset(dto.getDayOffset() == null ? "" : dto.getDayOffset().toString());
		setSepcomment(dto.getSepcomment() == null ? "" : dto.getSepcomment().toString());
		setComment(dto.getUsercomment() == null ? "" : dto.getUsercomment().toString());
		return this;
	}

	/**
	 * Builds one Schedule per dto, in list order, through toSchedule; an empty list gives an empty
	 * array. The array is sized so that toArray fills it and returns it.
	 */
	public static Schedule[] convertSchedulesListToScheduleArray(List<Schedules> list) {
		Vector<Schedule> v = new Vector<Schedule>();

		for (Schedules dto : list) {
			Schedule c = new Schedule();
			v.add(c.toSchedule(dto));
		}

		Schedule[] infos = v.toArray(new Schedule[v.size()]);

		return infos;
	}

	/**
	 * Builds a new dto from the strings of obj and leaves obj unchanged. Every string tested here
	 * with equals must be non-null; the "" defaults meet that.
	 */
	public static Schedules toSchedules(Schedule obj) {
		Schedules dto = new Schedules();

		SimpleDateFormat tableFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		dto.setName(obj.getName());

		// The same three-way mapping applies to every flag below: "1" becomes true, "0" false, and
		// anything else, "" included, null. For example, "yes" yields null rather than an error.
		if (obj.getCycFlag().equals("1")) {
			dto.setCycFlag(true);
		} else if (obj.getCycFlag().equals("0")) {
			dto.setCycFlag(false);
		} else {
			dto.setCycFlag(null);
		}

		if (obj.getAbsFlag().equals("1")) {
			dto.setAbsFlag(true);
		} else if (obj.getAbsFlag().equals("0")) {
			dto.setAbsFlag(false);
		} else {
			dto.setAbsFlag(null);
		}

		// Numeric fields map "" to null and otherwise go through Long.valueOf. That call throws
		// NumberFormatException on text such as " 5" or "5.0", which ends the whole conversion.
		dto.setpCount(obj.getPCount().equals("") ? null : Long.valueOf(obj.getPCount()));
		dto.setpBase(obj.getPBase().equals("") ? null : ScheduleType.fromString(obj.getPBase()));

		if (obj.getMo().equals("1")) {
			dto.setMo(true);
		} else if (obj.getMo().equals("0")) {
			dto.setMo(false);
		} else {
			dto.setMo(null);
		}

		if (obj.getTu().equals("1")) {
			dto.setTu(true);
		} else if (obj.getTu().equals("0")) {
			dto.setTu(false);
		} else {
			dto.setTu(null);
		}

		if (obj.getWe().equals("1")) {
			dto.setWe(true);
		} else if (obj.getWe().equals("0")) {
			dto.setWe(false);
		} else {
			dto.setWe(null);
		}

		if (obj.getTh().equals("1")) {
			dto.setTh(true);
		} else if (obj.getTh().equals("0")) {
			dto.setTh(false);
		} else {
			dto.setTh(null);
		}

		if (obj.getFr().equals("1")) {
			dto.setFr(true);
		} else if (obj.getFr().equals("0")) {
			dto.setFr(false);
		} else {
			dto.setFr(null);
		}

		if (obj.getSa().equals("1")) {
			dto.setSa(true);
		} else if (obj.getSa().equals("0")) {
			dto.setSa(false);
		} else {
			dto.setSa(null);
		}

		if (obj.getSu().equals("1")) {
			dto.setSu(true);
		} else if (obj.getSu().equals("0")) {
			dto.setSu(false);
		} else {
			dto.setSu(null);
		}

		dto.setDayOfMth(obj.getDayOfMth().equals("") ? null : Long.valueOf(obj.getDayOfMth()));
		dto.setMthOfYea(obj.getMthOfYea().equals("") ? null : Long.valueOf(obj.getMthOfYea()));
		dto.setWkOfMth(obj.getWkOfMth().equals("") ? null : Long.valueOf(obj.getWkOfMth()));
		// The day of the week is turned back into its model type by DayOfWeek.fromString, so it
		// must be stored in the form that method reads.
		dto.setDayOfWk(obj.getDayOfWk().equals("") ? null : DayOfWeek.fromString(obj.getDayOfWk()));

		// An unparsable date does not stop the conversion: the stack trace is printed and the
		// field is left null, the same result as an empty string.
		Date startDate = null;
		if (!obj.getStartDate().equals("")) {
			try {
				// The formatter is lenient by default, so out-of-range parts roll over; for
				// example, a month of 13 becomes January of the next year.
				startDate = tableFormatter.parse(obj.getStartDate());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		dto.setStartDate(startDate);

		Date endDate = null;
		if (!obj.getEndDate().equals("")) {
			try {
				endDate = tableFormatter.parse(obj.getEndDate());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		dto.setEndDate(endDate);

		// A time parsed from HH:mm lands on 1 January 1970 in the default time zone, so "07:05"
		// becomes 07:05 on that day. Leniency turns "25:10" into 01:10 on 2 January.
		SimpleDateFormat HMmmFormatter = new SimpleDateFormat("HH:mm");

		Date startTime = null;
		if (!obj.getStartTime().equals("")) {
			try {
				startTime = HMmmFormatter.parse(obj.getStartTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		dto.setStartTime(startTime);

		if (obj.getExec().equals("1")) {
			dto.setExec(true);
		} else if (obj.getExec().equals("0")) {
			dto.setExec(false);
		} else {
			dto.setExec(null);
		}

		dto.setDuration(obj.getDuration().equals("") ? null : Long.valueOf(obj.getDuration()));
		dto.setDayOffset(obj.getDayOffset().equals("") ? null : Long.valueOf(obj.getDayOffset()));

		// Here "" becomes null, and toSchedule turns null back into "", so an empty comment and a
		// missing one are stored the same way.
		dto.setSepcomment(obj.getSepcomment().equals("") ? null : obj.getSepcomment());
		dto.setUsercomment(obj.getComment().equals("") ? null : obj.getComment());

		return dto;
	}

}
