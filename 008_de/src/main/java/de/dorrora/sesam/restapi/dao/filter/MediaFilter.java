/*
 * Collects optional criteria for listing media: pool names, drive, location, lock types, loaders,
 * read-check states, an eol date range and several flags. Some fields, such as pool, location and
 * locked, carry no annotation. Others have FilterRule options. resultDay, current,
 * filterDatastoreMedia and filterDeprecated are marked FilterIgnore, so rule mapping skips them.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.type.MediaLockType;
import de.dorrora.sesam.model.type.MediaReadCheckState;

import java.util.Date;

public class MediaFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = 3724657039936134774L;

	@Attributes(description = "the mediapool the media is in")
	private String[] pool;

	@FilterRule(target = "drive_num")
	private Long drive;

	@Attributes(description = "the media location")
	private String location;

	/**
	 * setLocked takes a plain array rather than varargs, so callers must build an array. The same
	 * holds for setEol and setReadcheckState.
	 */
	private MediaLockType[] locked;

	@FilterRule(number = false)
	private Long[] loader;

	@FilterIgnore
	private Boolean filterDatastoreMedia;

	@FilterRule(target = "readcheck_state")
	private MediaReadCheckState[] readcheckState;
	
	@FilterIgnore
	private Date resultDay;

	/**
	 * eol holds at most two Date values (maxLength 2), and dateRange = true marks it as a range on
	 * the "eol" target.
	 */
	@Attributes(description = "date range of the eol", maxLength = 2)
	@FilterRule(target = "eol", number = true, dateRange = true)
	private Date[] eol;

	/**
	 * current starts as null explicitly, so it has three states: unset (null), true or false.
	 */
	@Attributes(description = "set to true to only select current media")
	@FilterIgnore
	private Boolean current = null;

	@FilterIgnore
	private Boolean filterDeprecated;

	public String[] getPool() {
		return pool;
	}

	public void setPool(String... pool) {
		this.pool = pool;
	}

	public Long getDrive() {
		return drive;
	}

	public void setDrive(Long drive) {
		this.drive = drive;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public MediaLockType[] getLocked() {
		return locked;
	}

	public void setLocked(MediaLockType[] locked) {
		this.locked = locked;
	}

	public Boolean getFilterDeprecated() {
		return filterDeprecated;
	}

	public void setFilterDeprecated(Boolean filterDeprecated) {
		this.filterDeprecated = filterDeprecated;
	}

	public Long[] getLoader() {
		return loader;
	}

	public void setLoader(Long... loader) {
		this.loader = loader;
	}

	public Date[] getEol() {
		return eol;
	}

	public void setEol(Date[] eol) {
		this.eol = eol;
	}

	public MediaReadCheckState[] getReadcheckState() {
		return readcheckState;
	}

	public void setReadcheckState(MediaReadCheckState[] readcheckState) {
		this.readcheckState = readcheckState;
	}
	
	public Date getResultDay() {
		return resultDay;
	}

	public void setResultDay(Date day) {
		this.resultDay = day;
	}

	public Boolean getCurrent() {
		return current;
	}

	public void setCurrent(Boolean current) {
		this.current = current;
	}

	public Boolean getFilterDatastoreMedia() {
		return filterDatastoreMedia;
	}

	public void setFilterDatastoreMedia(Boolean filterDatastoreMedia) {
		this.filterDatastoreMedia = filterDatastoreMedia;
	}

}
