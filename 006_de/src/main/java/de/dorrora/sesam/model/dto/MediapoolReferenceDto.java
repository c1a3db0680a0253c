/*
 * Gathers the records of seven kinds that point at a media pool and answers whether any exist.
 * isReferenced tests the lists for content, and getEntities flattens them into one list of IEntity
 * values.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.io.Serial;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;

@NoArgsConstructor
public class MediapoolReferenceDto extends AbstractSerializableObject {

	@JsonIgnore
	@Serial
	private static final long serialVersionUID = 764819015244685161L;

	@Getter
	@Setter
	private List<MediapoolLocations> locations;

	@Getter
	@Setter
	private List<Media> media;

	@Getter
	@Setter
	private List<MediapoolsEvents> events;

	@Getter
	@Setter
	private List<RestoreEvents> restoreEvents;

	@Getter
	@Setter
	private List<MigrationEvents> migrationEvents;

	@Getter
	@Setter
	private List<TaskEvents> taskEvents;

	@Getter
	@Setter
	private List<MigrationTasks> migrationTasks;

	/**
	 * Null and empty lists both count as no reference, so a single element in any one of the seven
	 * lists makes the result true.
	 */
	public boolean isReferenced() {
		return CollectionUtils.isNotEmpty(locations) || CollectionUtils.isNotEmpty(media)
				|| CollectionUtils.isNotEmpty(events) || CollectionUtils.isNotEmpty(restoreEvents)
				|| CollectionUtils.isNotEmpty(migrationEvents) || CollectionUtils.isNotEmpty(taskEvents)
				|| CollectionUtils.isNotEmpty(migrationTasks);
	}

	/**
	 * Returns a new list each time, built in the order events, locations, media, restoreEvents,
	 * migrationEvents, taskEvents, migrationTasks, which differs from the field order. Null lists
	 * are skipped; for example, events [e1], media empty and the rest null gives [e1]. JsonIgnore
	 * keeps it out of JSON output.
	 */
	@JsonIgnore
	public Collection<? extends IEntity<?>> getEntities() {
		final List<IEntity<?>> result = new ArrayList<>();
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
		if (migrationEvents != null) {
			result.addAll(migrationEvents);
		}
		if (taskEvents != null) {
			result.addAll(taskEvents);
		}
		if (migrationTasks != null) {
			result.addAll(migrationTasks);
		}
		return result;
	}
}
