package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * The varargs setNextExec below replaces the Lombok setter for nextExec. Every other field uses
 * the generated accessors.
 */
@Getter
@Setter
public class TermsFilter extends AbstractAclEnabledFilter {

    /**
     * Java serialization checks this id on deserialization. Change it only when the serialized
     * form becomes incompatible.
     */
    @JsonIgnore
    private static final long serialVersionUID = 8483797551001743774L;

    /**
     * Getter/Setter for id
     *
     * @see #getId()
     * @see #setId(Long)
     */
    @FilterRule(target = "id")
    private Long               id;

    /**
     * Getter/Setter for next execution
     *
     * @see #getNextExec()
     * @see #setNextExec(Date...)
     */
    @FilterRule(target = "next_exec", dateRange = true, timestamp = true)
    private Date[]             nextExec;

    /**
     * Getter/Setter for schedule name
     *
     * @see #getSchedule()
     * @see #setSchedule(String)
     */
    private String             schedule;

    /**
     * Getter/Setter for hideInvisible
     *
     * @see #getHideInvisible()
     * @see #setHideInvisible(Boolean)
     */
    @FilterIgnore
    private Boolean            hideInvisible;

    /**
     * The field's rule marks it as a date range. The array is stored by reference, and a call with
     * no arguments leaves an empty array.
     */
    public void setNextExec(Date... nextExec) {
        this.nextExec = nextExec;
    }
}
