/*
 * Exposes media actions, keyed by string, as a REST DAO on the generic base. It adds a count and
 * resolves an action's references to a data store and a media pool before the base validation
 * runs.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MediaActions;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.MediaActionsMapper;
import de.dorrora.sesam.restapi.mapper.example.MediaActionsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("mediaActionsDao")
@RestDao(alias = "mediaActions")
public class MediaActionsDao extends GenericStringDao<MediaActions, MediaActionsExample> {
    private MediaActionsMapper mediaActionsMapper;
    @Autowired
    private DaoAccessor daos;

    @Autowired
    public void setMediaActionsMapper(MediaActionsMapper mediaActionsMapper) {
        this.mediaActionsMapper = mediaActionsMapper;
        super.setMapper(mediaActionsMapper, MediaActionsExample.class);
    }

    @RestMethod(description = "count the currently available entities")
    public int count() {
        return mediaActionsMapper.countByExample(null);
    }

    @Override
    void validate(MediaActions entry) throws ServiceException {
        if (entry.getDataStore() != null) {
            String dataStoreName = entry.getDataStore().getName();
            entry.setDataStore(daos.getDataStoresDao().get(dataStoreName));
            if (entry.getDataStore() == null)
                throw new ObjectNotFoundException("mediaAction.dataStore", dataStoreName);
        }
        if (entry.getPool() != null)
            entry.setPool(daos.getMediaPoolsDao().get(entry.getPool(), "pool"));
        super.validate(entry);
    }

}
