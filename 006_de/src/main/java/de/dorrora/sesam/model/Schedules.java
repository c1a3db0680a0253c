/*
 * Holds one schedule definition as a data entity keyed and labelled by its name, with validation
 * constraints and OpenAPI descriptions on its properties. The recurrence is described by a base
 * type with an optional sub type and counts, seven per-day flags, and month, week and day fields.
 * getRunOnDescription turns the base type, the day flags and the start time into a short English
 * text. isDayActive maps a day number from 1 to 7 onto the day flags, and isWeekDaySelected builds
 * on it to test whether any day is set. A shared comparator orders schedules by name, optionally
 * ignoring case.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.model.core.AbstractSchedulesEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.DayOfWeek;
import de.dorrora.sesam.model.type.ScheduleType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotNull;

/** The schedule of somebody/something. */
public class Schedules extends AbstractSchedulesEntity<String> implements IStringEntity, IDisplayLabelProvider,
                                                                          MtimeEntity<String>, INamedEntity {

    /**
     * Fixed version id for Java serialization of this class.
     */
    @JsonIgnore
    private static final long serialVersionUID = 8607013205904618259L;

    /**
     * Shared, stateless comparator handed out by sorter(); it orders by name and places null
     * schedules or schedules without a name before named ones.
     */
    @JsonIgnore
    private static final Comparator<Schedules> comparator = (o1, o2) -> {
        // The same reference compares equal, which also covers both arguments being null.
        if (o1 == o2) {
            return 0;
        }
        // Two non-null schedules that both lack a name are treated as equal.
        if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
            return 0;
        }
        if (o1 != null && o1.getName() != null) {
            if (o2 != null && o2.getName() != null) {
                // The system property is read on every comparison, so changing it at runtime
                // affects the next sort; Boolean.getBoolean yields true only when the property
                // exists and equals "true" ignoring case, and with it set "daily" and "Daily"
                // compare equal.
                final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName())
                        : o1.getName().compareTo(o2.getName());
            }
            // A named o1 against a null or nameless o2 returns 1, so the named schedule sorts
            // later.
            return 1;
        }
        // Reached when o1 is null or has no name and the equal cases above did not apply, so o1
        // sorts first; for example, comparing null with a schedule named "Daily" gives -1.
        return -1;
    };

    /**
     * Returns the same comparator instance on every call.
     */
    @JsonIgnore
    public static Comparator<Schedules> sorter() {
        return comparator;
    }

    /*================================================================================
     * Properties
     *================================================================================*/

    /* ----------------- 'NAME' property */

    @NotNull
    @Length(max = 30)
    @MatchPattern(pattern = "^[a-zA-Z0-9_-]*$")
    @Schema(description = "The unique name of the schedule. The name can contain only letters, digits, '-' and the '_' character.", example = "Daily-2200")
    @Getter
    @Setter
    private String name;

    /* ----------------- 'CYC_FLAG' property */

    @NotNull
    @Schema(description = "Indicates if the schedule is a cyclic schedule.", example = "true")
    @Getter
    @Setter
    private Boolean cycFlag;

    @NotNull
    @Schema(description = "Flag to mark if the schedule is executed at a relative or absolute point in time", example = "true")
    @Getter
    @Setter
    private Boolean absFlag;

    @Schema(description = "The relative or absolute offset.", example = "1")
    private Long pCount;

    @Schema(description = "The number of hours or minutes after the schedule is executed again.", example = "0")
    private Long pSubCount;

    /**
     * A null value here is reported as ONCE by getpBase, but getRunOnDescription reads the raw
     * field and produces an empty text for it.
     */
    @Schema(description = "The schedule type.", example = "DAY")
    private ScheduleType pBase;

    @Schema(description = "The schedule sub type.", example = "HOUR")
    private ScheduleType pSubBase;

    /**
     * The seven day flags can each be true, false or null; only Boolean.TRUE counts as set in
     * isDayActive and getRunOnDescription, so null behaves like false.
     */
    @Schema(description = "Flag to mark if the schedule executes at Mondays.", example = "true")
    @Getter
    @Setter
    private Boolean mo;

    @Schema(description = "Flag to mark if the schedule executes at Tuesdays.", example = "true")
    @Getter
    @Setter
    private Boolean tu;

    @Schema(description = "Flag to mark if the schedule executes at Wednesdays.", example = "true")
    @Getter
    @Setter
    private Boolean we;

    @Schema(description = "Flag to mark if the schedule executes at Thursdays.", example = "true")
    @Getter
    @Setter
    private Boolean th;

    @Schema(description = "Flag to mark if the schedule executes at Fridays.", example = "true")
    @Getter
    @Setter
    private Boolean fr;

    @Schema(description = "Flag to mark if the schedule executes at Saturdays.", example = "true")
    @Getter
    @Setter
    private Boolean sa;

    @Schema(description = "Flag to mark if the schedule executes at Sundays.", example = "true")
    @Getter
    @Setter
    private Boolean su;

    @Schema(description = "The day of the month.", example = "1")
    @Getter
    @Setter
    private Long dayOfMth;

    @Schema(description = "The month of the year.", example = "1")
    @Getter
    @Setter
    private Long mthOfYea;

    @Schema(description = "The week of the month.", example = "1")
    @Getter
    @Setter
    private Long wkOfMth;

    @Schema(description = "The day of the week. The maximum length of the day of the week is 10 characters.\nValid values are 'day', 'weekday', 'weekendday', 'mo', 'tu', 'we', 'th', 'fr', 'sa' and 'su'.", example = "1")
    @Getter
    @Setter
    private DayOfWeek dayOfWk;

    @Schema(description = "Flag to mark if the schedule is executed.", example = "true")
    @Getter
    @Setter
    private Boolean exec;

    @Schema(description = "The offset during the day.", example = "1")
    @Getter
    @Setter
    private Long dayOffset;

    @Length(max = 1024)
    @Schema(description = "The last Sesam system message.")
    @Getter
    @Setter
    private String sepcomment;

    @Getter
    @Setter
    private Long generated;

    @Length(max = 40)
    @Schema(description = "The UUID of the referenced user defined calendar.", example = "12345678-1234-1234-1234-123456789012")
    @Getter
    @Setter
    private String calendarUuid;

    @Schema(description = "The name of the referenced user defined calendar.", example = "Daily-2200")
    @Getter
    @Setter
    private String calendarName;

    /* ----------------- 'COMMENT' property */
    @Schema(description = "The comment of the schedule.")
    @Length(max = 1024)
    @Getter
    @Setter
    private String comment;

    /* ----------------- 'USERCOMMENT' property */
    @Length(max = 1024)
    @Schema(description = "The comment or note from the user.")
    @Getter
    @Setter
    private String usercomment;

    @Schema(description = "Flag to mark if the schedule is visible.", example = "true")
    @Getter
    @Setter
    private Boolean visible;

    @Schema(description = "The time the schedule will be executed up next. (output only)", example = "2025-04-15 10:00:00")
    @Getter
    @Setter
    private Date nextExec;

    @Schema(description = "The time the schedule was last modified. (output only)", example = "2025-04-15 10:00:00")
    @Getter
    @Setter
    private Date mtime;

    /* ================================================================================
     * Methods
     *================================================================================*/

    /* --------------------- constructors */

    public Schedules() {}

    /**
     * Sets only the name, and every other field stays null, so getpBase reports ONCE and
     * isWeekDaySelected is false until some flags are set.
     */
    public Schedules(final String name) {
        this.name = name;
    }

    /* --------------------- convenience getters/setters */

    public Long getpCount() {
        return pCount;
    }

    public void setpCount(final Long pCount) {
        this.pCount = pCount;
    }

    public Long getpSubCount() {
        return pSubCount;
    }

    public void setpSubCount(final Long pSubCount) {
        this.pSubCount = pSubCount;
    }

    /**
     * Never returns null: an unset base type is reported as ONCE.
     */
    public ScheduleType getpBase() {
        if (pBase == null) {
            return ScheduleType.ONCE;
        }
        return pBase;
    }

    public void setpBase(final ScheduleType pBase) {
        this.pBase = pBase;
    }

    /**
     * Unlike getpBase, there is no default here, and null is returned as is.
     */
    public ScheduleType getpSubBase() {
        return pSubBase;
    }

    public void setpSubBase(final ScheduleType pSubBase) {
        this.pSubBase = pSubBase;
    }

    /* --------------------- convenience methods */

    @JsonIgnore
    public String getRunOnDescription() {
        // Builds the text from the raw pBase field, so a null base gives an empty string rather
        // than "once".
        final StringBuilder sb = new StringBuilder();
        if (pBase != null) {
            switch (pBase) {
                case ONCE:
                    sb.append("once");
                    break;
                case HOURLY:
                    sb.append("hourly");
                    break;
                // Lists each day whose flag is TRUE in Monday-to-Sunday order, then the start
                // time; with mo and fr set the result is "weekly on mo fr at " followed by the
                // time from DateUtils.dateToTimeNoSecondsStr, and with no day set it is "weekly on
                // at " plus the time.
                case WEEKLY:
                    sb.append("weekly on");
                    if (Boolean.TRUE.equals(mo)) {
                        sb.append(" mo");
                    }
                    if (Boolean.TRUE.equals(tu)) {
                        sb.append(" tu");
                    }
                    if (Boolean.TRUE.equals(we)) {
                        sb.append(" we");
                    }
                    if (Boolean.TRUE.equals(th)) {
                        sb.append(" th");
                    }
                    if (Boolean.TRUE.equals(fr)) {
                        sb.append(" fr");
                    }
                    if (Boolean.TRUE.equals(sa)) {
                        sb.append(" sa");
                    }
                    if (Boolean.TRUE.equals(su)) {
                        sb.append(" su");
                    }
                    sb.append(" at ");
                    sb.append(DateUtils.dateToTimeNoSecondsStr(getStartTime()));
                    break;
                case DAILY:
                    sb.append("daily at ");
                    sb.append(DateUtils.dateToTimeNoSecondsStr(getStartTime()));
                    break;
                // Only MONTHLY and YEARLY get a word here; any other type that reaches this branch
                // yields an empty string.
                default:
                    if (pBase == ScheduleType.MONTHLY) {
                        sb.append("monthly");
                    }
                    if (pBase == ScheduleType.YEARLY) {
                        sb.append("yearly");
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Sets all seven day flags to the same value; passing false clears every day, so
     * isWeekDaySelected returns false afterwards.
     */
    public void setWeeklyFlags(final boolean state) {
        setMo(state);
        setTu(state);
        setWe(state);
        setTh(state);
        setFr(state);
        setSa(state);
        setSu(state);
    }

    /**
     * Day numbers run from 1 = Sunday to 7 = Saturday, the same order as the DAY_OF_WEEK constants
     * of java.util.Calendar.
     */
    public boolean isDayActive(int day) {
        // Zero or negative numbers are clamped to 1, so isDayActive(0) reports Sunday; numbers
        // above 7 hit the default branch and give false.
        if (day <= 0) {
            day = 1;
        }
        return switch (day) {
            case 1 -> Boolean.TRUE.equals(su);
            case 2 -> Boolean.TRUE.equals(mo);
            case 3 -> Boolean.TRUE.equals(tu);
            case 4 -> Boolean.TRUE.equals(we);
            case 5 -> Boolean.TRUE.equals(th);
            case 6 -> Boolean.TRUE.equals(fr);
            case 7 -> Boolean.TRUE.equals(sa);
            default -> false;
        };
    }

    @JsonIgnore
    public boolean isWeekDaySelected() {
        // Checks days 1 to 7 through isDayActive and stops at the first day whose flag is set.
        for (int i = 0; i < 7; i++) {
            if (isDayActive(1 + i)) {
                return true;
            }
        }
        return false;
    }

    /* --------------------- BaseEntity Methods */

    @Override
    @JsonIgnore
    public String getPK() {
        // The name doubles as the primary key, so changing the name changes the key.
        return name;
    }

    /* --------------------- IDisplayLabelProvider methods */

    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        // The label is the bare name, and null while no name is set.
        return name;
    }

}
