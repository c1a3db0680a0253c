/*
 * Collects, per kind, the lists of entities that refer to one client, so a caller can ask whether
 * anything still points at it and get most of them as one collection. Each setter stores the given
 * list itself, not a copy, and each getter returns that same list, so later changes on either side
 * are seen by the other. isReferenced checks all eight lists, while getEntities merges six of them
 * into a fresh list that Jackson leaves out of JSON.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClientReferenceDto implements Serializable {
    /**
     * Fixed serial version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 4101123826803432073L;

    private List<HwLoaders> hwLoaders;
    private List<HwDrives> hwDrives;
    private List<Tasks> tasks;
    private List<CommandEvents> commandEvents;
    /**
     * Same element type as tasks but filled through its own setter, so one task can sit in both
     * lists.
     */
    private List<Tasks> dataMoverTasks;
    private List<RestoreTasks> restoreTasks;
    private List<Schedules> schedules;

    private List<EventInfoDto> events;

    public void setHwLoaders(List<HwLoaders> byClient) {
        hwLoaders = byClient;
    }

    public void setHwDrives(List<HwDrives> byClient) {
        hwDrives = byClient;
    }

    public void setTasks(List<Tasks> byClient) {
        tasks = byClient;
    }

    public void setCommandEvents(List<CommandEvents> byClient) {
        commandEvents = byClient;
    }

    public List<HwLoaders> getHwLoaders() {
        return hwLoaders;
    }

    public List<HwDrives> getHwDrives() {
        return hwDrives;
    }

    public List<Tasks> getTasks() {
        return tasks;
    }

    public List<CommandEvents> getCommandEvents() {
        return commandEvents;
    }

    public boolean isReferenced() {
        // True as soon as any one of the eight lists is non-null and non-empty, with null and
        // empty treated alike; for example tasks empty, schedules null and hwDrives holding one
        // drive gives true.
        return ((tasks != null && !tasks.isEmpty()) || (restoreTasks != null && !restoreTasks.isEmpty())
                || (commandEvents != null && !commandEvents.isEmpty()) || (events != null && !events.isEmpty())
                || (hwDrives != null && !hwDrives.isEmpty()) || (dataMoverTasks != null && !dataMoverTasks.isEmpty()) || (hwLoaders != null && !hwLoaders
                    .isEmpty()) || (schedules != null && !schedules.isEmpty()));
    }

    public void setDataMoverTasks(List<Tasks> byDataMover) {
        this.dataMoverTasks = byDataMover;
    }

    public List<Tasks> getDataMoverTasks() {
        return dataMoverTasks;
    }

    @JsonIgnore
    public Collection<? extends IEntity<?>> getEntities() {
        List<IEntity<?>> result = new ArrayList<>();
        if (commandEvents != null) {
            result.addAll(commandEvents);
        }
        if (dataMoverTasks != null) {
            result.addAll(dataMoverTasks);
        }
        if (hwDrives != null) {
            result.addAll(hwDrives);
        }
        if (hwLoaders != null) {
            result.addAll(hwLoaders);
        }
        if (tasks != null) {
            result.addAll(tasks);
        }
        if (schedules != null) {
            result.addAll(schedules);
        }
        return result;
    }

    public List<RestoreTasks> getRestoreTasks() {
        return restoreTasks;
    }

    public void setRestoreTasks(List<RestoreTasks> restoreTasks) {
        this.restoreTasks = restoreTasks;
    }

    public List<Schedules> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<Schedules> schedules) {
        this.schedules = schedules;
    }

    public void setEvents(List<EventInfoDto> events) {
        this.events = events;
    }

    public List<EventInfoDto> getEvents() {
        return events;
    }

}
