/*
 * Serves media event records over the REST layer on top of the generic Long-keyed base class.
 * Before the base validation, validate swaps the referenced schedule, loader, data store and pool
 * for the stored entities from the DaoAccessor and fails when one cannot be found. getAll returns
 * only events that still have a schedule, and logs a consistency warning for each one it drops.
 * count and remove go straight to the mapper or the base class.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.model.MediaEvents;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.MediaEventsMapper;
import de.dorrora.sesam.restapi.mapper.example.MediaEventsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("mediaEventsDao")
@RestDao(alias = "mediaEvents")
public class MediaEventsDao extends GenericLongDao<MediaEvents, MediaEventsExample> {

    private final ContextLogger log = new ContextLogger(this.getClass(), SesamComponent.DATA_ACCESS);

    private MediaEventsMapper mediaEventsMapper;

    @Autowired
    private DaoAccessor daos;

    /**
     * Keeps the mapper for count and registers it, with the example class, so the base class can
     * build its generic queries.
     */
    @Autowired
    public void setMediaEventsMapper(MediaEventsMapper mediaEventsMapper) {
        this.mediaEventsMapper = mediaEventsMapper;
        super.setMapper(mediaEventsMapper, MediaEventsExample.class);
    }

    @Override
    void validate(MediaEvents entry) throws ServiceException {
        // Each reference is checked only when present; a missing match throws
        // ObjectNotFoundException with the field key and the value that was looked up.
        if (entry.getSchedule() != null) {
            final String scheduleName = entry.getSchedule().getName();
            entry.setSchedule(daos.getSchedulesDao().get(scheduleName));
            if (entry.getSchedule() == null) {
                throw new ObjectNotFoundException("mediaEvent.schedule", scheduleName);
            }
        }
        if (entry.getLoader() != null) {
            final Long loaderId = entry.getLoader().getId();
            entry.setLoader(daos.getHwLoadersDao().get(loaderId));
            if (entry.getLoader() == null) {
                throw new ObjectNotFoundException("mediaEvent.loader", loaderId);
            }
        }
        if (entry.getDataStore() != null) {
            final String dataStoreName = entry.getDataStore().getName();
            entry.setDataStore(daos.getDataStoresDao().get(dataStoreName));
            if (entry.getDataStore() == null) {
                throw new ObjectNotFoundException("mediaEvent.dataStore", dataStoreName);
            }
        }
        if (entry.getPool() != null) {
            // The id is captured before setPool replaces the reference, so the error can still
            // name what was asked for. The pool is resolved with find on the whole object, not by
            // name.
            final Object poolId = entry.getPool().getId();
            entry.setPool(daos.getMediaPoolsDao().find(entry.getPool()));
            if (entry.getPool() == null) {
                throw new ObjectNotFoundException("mediaEvent.pool", poolId);
            }
        }
        super.validate(entry);
    }

    @RestMethod(description = "count the currently available entities")
    public int count() {
        return mediaEventsMapper.countByExample(null);
    }

    @Override
    @RestMethod(isGet = true, description = "Removing a mediaevent")
    public boolean remove(Long id) throws ServiceException {
        return super.remove(id);
    }

    /**
     * A null input yields an empty list; otherwise the events that have a schedule are kept in
     * their original order.
     */
    private List<MediaEvents> filterInconsistent(List<MediaEvents> entries) {
        String method = "filterInconsistent";
        List<MediaEvents> result = new ArrayList<>();
        if (entries != null) {
            for (MediaEvents cur : entries) {
                if (cur.getSchedule() == null) {
                    log.warn(method, LogGroup.MONITORING, ErrorMessages.INVALID_CONSISTENCY, MediaEvents.class.getSimpleName(), cur.getId(),
                            "Schedule");
                } else {
                    result.add(cur);
                }
            }
        }
        return result;
    }

    @Override
    public List<MediaEvents> getAll() throws ServiceException {
        return filterInconsistent(super.getAll());
    }
}
