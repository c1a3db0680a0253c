/*
 * Collects the entities that refer to a media pool: locations, media, pool events, restore events
 * and task events. Callers can ask whether anything references the pool and can get all those
 * entities in one list. Any of the five lists may be null.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MediapoolReferenceDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<MediapoolLocations> locations;

    private List<Media> media;

    private List<MediapoolsEvents> events;

    private List<RestoreEvents> restoreEvents;

    private List<TaskEvents> taskEvents;

    /**
     * Returns true as soon as any of the five lists is non-null and non-empty; null and empty
     * count the same. For example, with locations null, media holding two entries and the rest
     * empty, the result is true; with all lists null or empty it is false.
     */
    public boolean isReferenced() {
        return (locations != null && !locations.isEmpty())
                || (media != null && !media.isEmpty())
                || (events != null && !events.isEmpty())
                || (restoreEvents != null && !restoreEvents.isEmpty())
                || (taskEvents != null && !taskEvents.isEmpty());
    }

    public List<MediapoolLocations> getLocations() {
        return locations;
    }

    public void setLocations(List<MediapoolLocations> locations) {
        this.locations = locations;
    }

    public List<Media> getMedia() {
        return media;
    }

    public void setMedia(List<Media> media) {
        this.media = media;
    }

    public List<MediapoolsEvents> getEvents() {
        return events;
    }

    public void setEvents(List<MediapoolsEvents> events) {
        this.events = events;
    }

    public List<RestoreEvents> getRestoreEvents() {
        return restoreEvents;
    }

    public void setRestoreEvents(List<RestoreEvents> restoreEvents) {
        this.restoreEvents = restoreEvents;
    }

    public List<TaskEvents> getTaskEvents() {
        return taskEvents;
    }

    public void setTaskEvents(List<TaskEvents> taskEvents) {
        this.taskEvents = taskEvents;
    }

    @JsonIgnore
    public Collection<? extends IEntity<?>> getEntities() {
        List<IEntity<?>> result = new ArrayList<>();
        if (events != null) {
            result.addAll(events);
        }
        if (locations != null) {
            result.addAll(locations);
        }
        if (media != null) {
            result.addAll(media);
        }
        if (restoreEvents != null) {
            result.addAll(restoreEvents);
        }
        if (taskEvents != null) {
            result.addAll(taskEvents);
        }
        return result;
    }
}
