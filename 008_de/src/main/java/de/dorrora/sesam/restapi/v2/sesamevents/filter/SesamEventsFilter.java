/*
 * Carries optional search criteria for sesam events on top of what MtimeFilter already provides.
 * Each field is tagged with a FilterRule that names the target it is compared against: one event
 * id, plus arrays of objects, object types, object subtypes, actions, action types and action
 * subtypes. The array setters take varargs, so a caller can pass one value or several.
 */
package de.dorrora.sesam.restapi.v2.sesamevents.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.restapi.dao.filter.FilterRule;
import de.dorrora.sesam.restapi.dao.filter.MtimeFilter;

public class SesamEventsFilter extends MtimeFilter {

    @JsonIgnore
    private static final long serialVersionUID = 2104917676773077140L;

    /**
     * eventId is the only single-valued criterion; every other field holds an array.
     */
    @FilterRule(target = "event_id")
    private String eventId;
    @FilterRule(target = "object")
    private String[] objects;
    @FilterRule(target = "object_type")
    private String[] objectTypes;
    @FilterRule(target = "object_sub_type")
    private String[] objectSubTypes;
    @FilterRule(target = "action")
    private String[] actions;
    @FilterRule(target = "action_type")
    private String[] actionTypes;
    @FilterRule(target = "action_sub_type")
    private String[] actionSubTypes;

    /**
     * Calling with no arguments stores an empty array rather than null, while
     * setObjects((String[]) null) stores null; the other varargs setters behave the same way.
     */
    public void setObjects(String... objects) {
        this.objects = objects;
    }

    public void setObjectTypes(String... objectTypes) {
        this.objectTypes = objectTypes;
    }

    public void setObjectSubTypes(String... objectSubTypes) {
        this.objectSubTypes = objectSubTypes;
    }

    public void setActions(String... actions) {
        this.actions = actions;
    }

    public void setActionTypes(String... actionTypes) {
        this.actionTypes = actionTypes;
    }

    public void setActionSubTypes(String... actionSubTypes) {
        this.actionSubTypes = actionSubTypes;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * The getters return the same array object that was set, so a caller who changes its elements
     * changes the filter too.
     */
    public String[] getObjects() {
        return objects;
    }

    public String[] getObjectTypes() {
        return objectTypes;
    }

    public String[] getObjectSubTypes() {
        return objectSubTypes;
    }

    public String[] getActions() {
        return actions;
    }

    public String[] getActionTypes() {
        return actionTypes;
    }

    public String[] getActionSubTypes() {
        return actionSubTypes;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

}
