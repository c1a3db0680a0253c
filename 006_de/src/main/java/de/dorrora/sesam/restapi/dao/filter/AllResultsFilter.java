/*
 * Filter for result listings, extending MtimeFilter and defaulting to descending order by
 * start_time. FilterRule maps sesamDate and clientName to the sesam_date and client columns. It
 * maps fdiTypes to the fdiType object property, compared with AllResultsFlagComparator instead of
 * the enum ordinal. FilterIgnore marks hideMigrated, brokenBackups and excludeEventType, and
 * fdiTypes carries FilterIgnore with objectEnabled set.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.type.AllResultsFlag;
import de.dorrora.sesam.model.type.AllResultsType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.filter.handler.AllResultsFlagComparator;

import java.util.Arrays;
import java.util.Date;

public class AllResultsFilter extends MtimeFilter {

	private static final long serialVersionUID = 3131118831644842774L;

	/**
	 * A date range of at most two entries. number is set, which per FilterRule means the value is
	 * not quoted as a string.
	 */
	@Attributes(description = "date range of the event", maxLength = 2)
	@FilterRule(target = "sesam_date", dateFormat = "yyyy-MM-dd HH:mm:ss", number = true)
	private Date[] sesamDate;

	@Attributes(description = "the name of the client")
	@FilterRule(target = "client", allowStar = true)
	private String clientName;
	
	@Attributes(description = "filter for any fdi types")
	@FilterIgnore(objectEnabled = true)
	@FilterRule(comparator = AllResultsFlagComparator.class, objectTarget = "fdiType")
	private AllResultsFlag[] fdiTypes;
	
	private StateType[] state;

	@Attributes(description = "set to true to hide migration results")
	@FilterIgnore
	private boolean hideMigrated = false;

	/**
	 * Tri-state: null leaves broken backups unfiltered, while true or false show or hide them.
	 */
	@Attributes(description = "set this to show or hide broken backups (ignored if null)")
	@FilterIgnore
	private Boolean brokenBackups;

	@Attributes(description = "any event types that should be excluded")
	@FilterIgnore
	private AllResultsType[] excludeEventType;
	
	public AllResultsFilter() {
		// Overrides BaseFilter's ascending default, so results come newest first.
		asc = false;
		orderBy = "start_time";
	}

	public void setSesamDate(Date[] dates) {
		this.sesamDate = dates;
	}

	public Date[] getSesamDate() {
		return sesamDate;
	}

	public void setClientName(String chosenClient) {
		// "*" is turned into null, meaning no client restriction; any other value, null included,
		// is stored as given.
		if ("*".equals(chosenClient))
			clientName = null;
		else
			this.clientName = chosenClient;
	}

	public String getClientName() {
		return clientName;
	}

	public AllResultsFlag[] getFdiTypes() {
		return fdiTypes;
	}

	public void setFdiTypes(AllResultsFlag ... fdiTypes) {
		this.fdiTypes = fdiTypes;
	}

	public StateType[] getState() {
		return state;
	}

	public void setState(StateType ... state) {
		this.state=state;
	}

	public boolean isHideMigrated() {
		return hideMigrated;
	}

	public void setHideMigrated(boolean hideMigrated) {
		this.hideMigrated = hideMigrated;
	}

	public Boolean getBrokenBackups() {
		return brokenBackups;
	}

	public void setBrokenBackups(Boolean brokenBackups) {
		this.brokenBackups = brokenBackups;
	}

	public AllResultsType[] getExcludeEventType() {
		return excludeEventType;
	}

	public void setExcludeEventType(AllResultsType[] excludeEventType) {
		this.excludeEventType = excludeEventType;
	}

	@Override
	public String toString() {
		// Omits null fields. hideMigrated is always printed because it is a primitive.
		return "AllResultsFilter ["
				+ (sesamDate != null ? "sesamDate=" + Arrays.toString(sesamDate) + ", " : "")
				+ (clientName != null ? "clientName=" + clientName + ", " : "")
				+ (fdiTypes != null ? "fdiTypes=" + Arrays.toString(fdiTypes) + ", " : "")
				+ (state != null ? "state=" + Arrays.toString(state) + ", " : "") + "hideMigrated=" + hideMigrated
				+ ", " + (brokenBackups != null ? "brokenBackups=" + brokenBackups + ", " : "")
				+ (excludeEventType != null ? "excludeEventType=" + Arrays.toString(excludeEventType) : "") + "]";
	}
}
