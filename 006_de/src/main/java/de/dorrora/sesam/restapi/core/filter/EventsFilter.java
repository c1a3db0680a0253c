/*
 * Holds the criteria for querying events. Code outside this file fills them through setters and
 * reads them through getters. Most fields carry a FilterRule annotation that gives a target and
 * flags such as number, allowStar or useWildCard, while hideInvisible is marked FilterIgnore
 * instead. The class extends AbstractAclEnabledFilter, and its constructor sets the inherited asc
 * flag to false. Dates are kept as strings and converted on read, and interface names can be set
 * directly or built from Interfaces objects.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.model.type.StateType;

import java.util.Date;
import java.util.List;

public class EventsFilter extends AbstractAclEnabledFilter {
    private static final long  serialVersionUID = 8358264611107358943L;
    @FilterRule(target = "id")
    private Long               id;
    /**
     * Stored as strings rather than dates, so setSesamDate takes String[] while getSesamDate
     * returns Date[].
     */
    @FilterRule(target = "sesam_date", number = true)
    private String             sesamDate[];
    @FilterRule(target = "client_id")
    private Long               clientId;
    @FilterRule(target = "client", allowStar = true)
    private String             clientName;
    @FilterRule(target = "client_os")
    private String             clientOs;
    @FilterRule(target = "state")
    private StateType          states[];
    /**
     * Unlike the other rules, this one gives no target, only the wildcard flag.
     */
    @FilterRule(useWildCard = false)
    private String             schedule;
    @FilterRule(target = "i_name", useWildCard = false)
    private String             ifaceName[];
    @FilterIgnore
    private Boolean            hideInvisible;

    public EventsFilter() {
        asc = false;
    }

    /**
     * Returns HumanDate.toDate applied to the stored strings, and the conversion runs on every
     * call.
     */
    public Date[] getSesamDate() {
        return HumanDate.toDate(sesamDate);
    }

    /**
     * Replaces any earlier ifaceName with the names of the given interfaces, kept in list order. A
     * list of two interfaces gives a two-element array, an empty list gives an empty array, and a
     * null list throws NullPointerException at ifaces.size().
     */
    public void setInterfaces(List<Interfaces> ifaces) {
        ifaceName = new String[ifaces.size()];
        for (int i = 0; i < ifaces.size(); i++) {
            ifaceName[i] = ifaces.get(i).getName();
        }
    }

    public Long getId() {
        return id;
    }
    public Long getClientId() {
        return clientId;
    }
    public String getClientName() {
        return clientName;
    }
    public String getClientOs() {
        return clientOs;
    }
    public StateType[] getStates() {
        return states;
    }
    public String getSchedule() {
        return schedule;
    }
    public String[] getIfaceName() {
        return ifaceName;
    }
    public Boolean getHideInvisible() {
        return hideInvisible;
    }



    public void setId(Long id) {
        this.id = id;
    }
    public void setSesamDate(String[] sesamDate) {
        this.sesamDate = sesamDate;
    }
    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }
    public void setClientOs(String clientOs) {
        this.clientOs = clientOs;
    }
    public void setStates(StateType[] states) {
        this.states = states;
    }
    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }
    public void setIfaceName(String ifaceName[]) {
        this.ifaceName = ifaceName;
    }
    public void setHideInvisible(Boolean hideInvisible) {
        this.hideInvisible = hideInvisible;
    }
}
