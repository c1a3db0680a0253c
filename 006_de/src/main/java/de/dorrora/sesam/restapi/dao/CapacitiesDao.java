/*
 * Manages capacity records under a composite key, with counting, filtering and a lookup of the
 * largest capacity for a media type. Validation swaps the drive type and media type references for
 * the stored records, found by name, before the base validation runs. The drive type comes through
 * the drive-types DAO, while the media type comes straight from its mapper.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Capacities;
import de.dorrora.sesam.model.CapacitiesKey;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.restapi.dao.filter.CapacitiesFilter;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.CapacitiesMapper;
import de.dorrora.sesam.restapi.mapper.MediaTypesMapper;
import de.dorrora.sesam.restapi.mapper.example.CapacitiesExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("capacitiesDao")
@RestDao(alias = "capacities")
public class CapacitiesDao extends GenericDao<Capacities, CapacitiesKey, CapacitiesExample> {

	/** the capacities mapper. */
	private CapacitiesMapper capacitiesMapper;

	/** The daos. */
	@Autowired
	private DaoAccessor daos;

	/** The media types mapper. */
	@Autowired
	private MediaTypesMapper mediaTypesMapper;

	/**
	 * Sets the capacities mapper.
	 *
	 * @param mapper
	 *            the new capacities mapper
	 */
	@Autowired
	public void setCapacitiesMapper(CapacitiesMapper mapper) {
		this.capacitiesMapper = mapper;
		// Registers the same mapper and example class with the base class that `filter` and the
		// base validation belong to.
		super.setMapper(mapper, CapacitiesExample.class);
	}

	/**
	 * Count.
	 *
	 * @return the int
	 */
	@RestMethod(description = "count the currently available entities")
	public int count() {
		// Passes no example, so no criteria restrict the count.
		return capacitiesMapper.countByExample(null);
	}

	@Override
	public CapacitiesKey pkFromString(String key) {
		// Always returns null; no composite key is built from a string.
		return null;
	}

	/**
	 * Gets the max capacity by media type.
	 *
	 * @param mediaType
	 *            the media type
	 * @return the max capacity by media type
	 * @throws ServiceException
	 *             the service exception
	 */
	public Long getMaxCapacityByMediaType(MediaTypes mediaType) throws ServiceException {
		// Only the media type's name reaches the query, and the media type must not be null.
		return capacitiesMapper.selectMaxCapacities(mediaType.getName());
	}

	@RestMethod(description = "filter the capacities")
	public List<Capacities> filter(CapacitiesFilter filter) throws ServiceException {
		return super.filter(filter);
	}

	@Override
	void validate(Capacities entry) throws ServiceException {
		// Each reference is optional. When present, it is replaced by the stored record with that
		// name, so only the name from the request is kept. An unknown name throws
		// `ObjectNotFoundException` naming the field, e.g. "capacity.driveType".
		if (entry.getDriveType() != null) {
			String driveTypeName = entry.getDriveType().getName();
			entry.setDriveType(daos.getDriveTypesDao().get(driveTypeName));
			if (entry.getDriveType() == null) {
				throw new ObjectNotFoundException("capacity.driveType", driveTypeName);
			}
		}
		if (entry.getMediaType() != null) {
			String mediaTypeName = entry.getMediaType().getName();
			entry.setMediaType(mediaTypesMapper.selectByPrimaryKey(mediaTypeName));
			if (entry.getMediaType() == null) {
				throw new ObjectNotFoundException("capacity.mediaType", mediaTypeName);
			}
		}
		// Runs after both references are resolved, so the base check sees the stored records.
		super.validate(entry);

	}
}
