/*
 * Implements the data access for media events: it registers a cache for the "media_events" table,
 * derives the event name length limit, and supplies hooks to the shared event base class. The base
 * class drives the calls. validate fills in defaults and checks that referenced objects exist
 * before the base validation runs, while getBaseNameForEvent, getMaxEventNameLength and getByName
 * feed its event naming. The ACL layer uses getParentObjects and getParentOrigins to link an event
 * to its pool and schedule.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.MediaEvents;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.DataStoresDaoServer;
import de.dorrora.sesam.restapi.dao.HwLoadersDaoServer;
import de.dorrora.sesam.restapi.dao.MediaEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MediaTypesDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.MediaEventsMapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.sf.oval.constraint.Length;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service(value = "mediaEventsDao")
public class MediaEventsDaoImpl extends AbstractEventsDaoImpl<MediaEvents, MediaEventsMapper> implements MediaEventsDaoServer {

	static {
		// Runs once when the class is loaded, so the cache for MediaEvents is in the CacheFactory
		// before any instance is used.
		CacheFactory.add(MediaEvents.class, new EntityCache(MediaEventsDaoServer.class, "media_events"));
	}

	public static final int MAX_EVENT_NAME_LENGTH;
	static {
    	// The fallback limit of 255 is kept only when the name field cannot be found or its
    	// reflective access is denied.
    	int lengthVal = 0xFF;
		try {
			Field f = MediaEvents.class.getDeclaredField("name");
			Length l = f.getAnnotation(Length.class);
			// Takes the limit from the max of the @Length constraint on MediaEvents.name, so the
			// limit follows the model annotation.
			lengthVal = l.max();
		} catch (NoSuchFieldException | SecurityException e) {
			// ignore
		}
		MAX_EVENT_NAME_LENGTH = lengthVal;
    }

	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(U entity) throws ServiceException {
		if (!(entity instanceof MediaEvents)) {
			return null;
		}
		MediaEvents event = (MediaEvents) entity;
		List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		if (event != null) {
			if (StringUtils.isNotBlank(event.getPoolName())) {
				parents.add(new IAclEnabledDao.ParentObject(event.getPoolName(), MediaPoolsDao.class.getSimpleName()));
			}
			if (StringUtils.isNotBlank(event.getScheduleName())) {
				parents.add(new IAclEnabledDao.ParentObject(event.getScheduleName(), SchedulesDao.class.getSimpleName()));
			}
		}
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	@Override
	public List<String> getParentOrigins() {
		return Arrays.asList("MediaPools", "Schedules");
	}

	@Override
	protected void validate(MediaEvents entry) throws ServiceException {
		assert entry != null;
		// Defaults run first so the priority rule can read the flag: an immediate event gets
		// priority 0 and any other event gets priority 1.
		if (entry.getImmediateFlag() == null) {
			entry.setImmediateFlag(Boolean.FALSE);
		}
		if (entry.getPriority() == null) {
			entry.setPriority(Boolean.TRUE.equals(entry.getImmediateFlag()) ? 0L : 1L);
		}
		// A suppressed event is raised to at least priority 2, even after the defaults above. For
		// example, immediate and suppressed gives 0 and then 2, while an explicit priority of 5
		// stays 5.
		if (Boolean.TRUE.equals(entry.getSuppress()) && entry.getPriority() != null && 2 > entry.getPriority()) {
			entry.setPriority(2L);
		}
		// Each optional reference that is set must resolve through its DAO, or an
		// ObjectNotFoundException names the field and value. Blank strings and a null loader
		// number skip the check.
		if (entry.getLoaderNum() != null) {
			Long loaderId = entry.getLoaderNum();
			HwLoaders loader = getDaos().getService(HwLoadersDaoServer.class).get(loaderId);
			if (loader == null) {
				throw new ObjectNotFoundException("mediaEvent.loader", loaderId);
			}
		}
		if (StringUtils.isNotBlank(entry.getMediaType())) {
			String mediaTypeName = entry.getMediaType();
			MediaTypes type = getDaos().getService(MediaTypesDaoServer.class).get(mediaTypeName);
			if (type == null) {
				throw new ObjectNotFoundException("mediaEvent.mediaType", mediaTypeName);
			}
		}
		if (StringUtils.isNotBlank(entry.getDataStoreName())) {
			String dataStoreName = entry.getDataStoreName();
			DataStores ds = getDaos().getService(DataStoresDaoServer.class).get(dataStoreName);
			if (ds == null) {
				throw new ObjectNotFoundException("mediaEvent.dataStore", dataStoreName);
			}
		}
		if (StringUtils.isNotBlank(entry.getPoolName())) {
			String poolName = entry.getPoolName();
			MediaPools mp = getDaos().getService(MediaPoolsDaoServer.class).get(poolName);
			if (mp == null) {
				throw new ObjectNotFoundException("mediaEvent.pool", poolName);
			}
		}
		super.validate(entry);
	}

	@Override
	protected EventType getTermsEventType() {
		return EventType.MEDIA;
	}

	@Override
	protected String getBaseNameForEvent(MediaEvents event) {
		assert event != null;
		String baseName = null;
		if (StringUtils.isNotBlank(event.getAction())) {
			baseName = event.getAction();
		}
		if (StringUtils.isNotBlank(event.getPoolName())) {
			if (StringUtils.isNotBlank(baseName)) {
				baseName = baseName + "_" + event.getPoolName();
			} else {
				baseName = event.getPoolName();
			}
		}
		return baseName;
	}

	@Override
	protected int getMaxEventNameLength() {
		return MAX_EVENT_NAME_LENGTH;
	}

	@Override
	protected List<MediaEvents> getByName(String name) throws ServiceException {
		List<MediaEvents> events = null;
		if (StringUtils.isNotBlank(name)) {
			DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
			assert provider != null;
			provider.getWhereClause().andEqualTo("name", name);
			events = selectDynamic(provider);
		}
		return events != null ? events : Collections.emptyList();
	}

	@Override
	public List<MediaEvents> getBySchedule(final Schedules schedule) throws ServiceException {
		assert schedule != null;
		List<MediaEvents> returnList = new ArrayList<>();
		List<MediaEvents> mediaEventList = getAll();

		if (CollectionUtils.isNotEmpty(mediaEventList))
			for (MediaEvents mediaEvent : mediaEventList) {
				if (Strings.CS.equals(mediaEvent.getScheduleName(), schedule.getName())) {
					returnList.add(mediaEvent);
				}
			}

		return returnList;
	}
}
