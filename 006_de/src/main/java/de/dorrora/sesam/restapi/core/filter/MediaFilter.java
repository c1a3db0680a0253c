/*
 * Holds the criteria for selecting media. Code outside this file fills them through setters and
 * reads them through getters. Fields fall into three groups: those with a FilterRule annotation,
 * those marked FilterIgnore (resultDay and the three Boolean flags), and pool, location and
 * locked, which carry no annotation. Multi-valued criteria are arrays, and most of their setters
 * take varargs so callers can pass single values or lists. The class extends
 * AbstractAclEnabledFilter.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.model.type.MediaLockType;
import de.dorrora.sesam.model.type.MediaReadCheckState;

import java.util.Date;

public class MediaFilter extends AbstractAclEnabledFilter {
    private static final long     serialVersionUID = 3724657039936134774L;
    /**
     * The number flag is set explicitly to false here, even though the field holds Long values.
     */
    @FilterRule(number = false)
    private Long[]                loader;
    private String[]              pool;
    /**
     * driveNum and driveNums both name drive_num as target, so one criterion can be given as a
     * single value or as several.
     */
    @FilterRule(target = "drive_num")
    private Long                  driveNum;
    @FilterRule(target = "drive_num")
    private Long[]                driveNums;
    private String                location;
    @FilterIgnore
    private Date                  resultDay;
    private MediaLockType        locked[];
    @FilterRule(target = "readcheck_state")
    private MediaReadCheckState  readcheckState[];
    /**
     * Marked as a date range. setEol accepts any number of dates and does not check how many are
     * passed.
     */
    @FilterRule(target = "eol", dateRange = true)
    private Date                  eol[];
    @FilterIgnore
    private Boolean               filterDatastoreMedia;
    @FilterIgnore
    private Boolean               current;
    @FilterIgnore
    private Boolean               filterDeprecated;

    /**
     * Varargs: setPool("a") stores a one-element array, and setPool() stores an empty array rather
     * than null. Passing an existing array stores that same array instance.
     */
    public void setPool(String... pool) {
        this.pool = pool;
    }

    public void setLocked(MediaLockType... locked) {
        this.locked = locked;
    }

    public void setLoader(Long... loader) {
        this.loader = loader;
    }

    public void setEol(Date... eol) {
        this.eol = eol;
    }

    public void setReadcheckState(MediaReadCheckState... readcheckState) {
        this.readcheckState = readcheckState;
    }

    public Long[] getLoader() {
        return loader;
    }
    public String[] getPool() {
        return pool;
    }
    public Long getDriveNum() {
        return driveNum;
    }
    public Long[] getDriveNums() {
        return driveNums;
    }
    public String getLocation() {
        return location;
    }
    public Date getResultDay() {
        return resultDay;
    }
    public MediaLockType[] getLocked() {
        return locked;
    }
    public MediaReadCheckState[] getReadcheckState() {
        return readcheckState;
    }
    public Date[] getEol() {
        return eol;
    }
    public Boolean getFilterDatastoreMedia() {
        return filterDatastoreMedia;
    }
    public Boolean getCurrent() {
        return current;
    }
    public Boolean getFilterDeprecated() {
        return filterDeprecated;
    }
    public void setDriveNum(Long driveNum) {
        this.driveNum = driveNum;
    }
    /**
     * Unlike the varargs setters, this one takes a plain array. driveNum and driveNums are stored
     * independently, and neither setter clears the other.
     */
    public void setDriveNums(Long[] driveNums) {
        this.driveNums = driveNums;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public void setResultDay(Date resultDay) {
        this.resultDay = resultDay;
    }
    public void setFilterDatastoreMedia(Boolean filterDatastoreMedia) {
        this.filterDatastoreMedia = filterDatastoreMedia;
    }
    public void setCurrent(Boolean current) {
        this.current = current;
    }
    public void setFilterDeprecated(Boolean filterDeprecated) {
        this.filterDeprecated = filterDeprecated;
    }
}
