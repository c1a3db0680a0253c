package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One point of a data store's fill history, taken from a media result of the data store.
 */
@Getter
@Setter
@NoArgsConstructor
public class DatastoreHistoryDto extends AbstractSerializableObject {

	private static final long serialVersionUID = 1L;

	private Date sesamDate;

	private Date startTime;

	private Double filled;

	private Double stored;

	private Double capacity;

	private Double highWaterMark;

	private Double lowWaterMark;

	private Double total;

	private Double used;

	private Double free;

	private String client;

	private String dataStore;
}
