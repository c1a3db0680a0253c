/*
 * Stores links between media pools and pool locations. validate resolves both ends to stored
 * objects before the base validation, removeBy deletes every link of a pool, and getByMediapool
 * lists them. MediaPoolsDao uses the last two when reporting references and when force-removing a
 * pool.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolRelations;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.MediapoolRelationsMapper;
import de.dorrora.sesam.restapi.mapper.example.MediapoolRelationsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "mediapoolRelationsDao")
@RestDao(alias = "mediapoolRelations")
public class MediapoolRelationsDao extends GenericStringDao<MediapoolRelations, MediapoolRelationsExample> {

    private MediapoolRelationsMapper  mediapoolRelationsMapper;

    @Autowired
    private DaoAccessor               daos;

    @Autowired
    public void setMediapoolRelationsMapper(MediapoolRelationsMapper mediapoolRelationsMapper) {
        this.mediapoolRelationsMapper = mediapoolRelationsMapper;
        super.setMapper(mediapoolRelationsMapper, MediapoolRelationsExample.class);
    }

    @Override
    void validate(MediapoolRelations entry) throws ServiceException {
        if (entry.getPool() == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "mediapool_relations.mediapool");
        }
        entry.setPool(daos.getMediaPoolsDao().get(entry.getPool(), "pool"));

        if (entry.getPoolLocation() == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "mediapool_relations.mediapool_location");
        }

        String poolLocationName = entry.getPoolLocation().getName();
        entry.setPoolLocation(daos.getMediapoolLocationsDao().get(poolLocationName));
        if (entry.getPoolLocation() == null) {
            throw new ObjectNotFoundException("mediapool_relations.mediapool_location", poolLocationName);
        }
        super.validate(entry);
    }

    @RestMethod(description = "count the currently available entities")
    public int count() {
        return mediapoolRelationsMapper.countByExample(null);
    }

    @Transactional
    public void removeBy(final MediaPools pool) {
        Example<MediapoolRelationsExample> example = new Example<>(MediapoolRelationsExample.class);
        example.createCriteria().andPoolNameEqualTo(pool.getName());
        mediapoolRelationsMapper.deleteByExample(example);
    }

    /**
     * Matches on the pool name only. MediaPoolsDao.getReferences passes a pool already resolved
     * through find, so that pool carries its name.
     */
    public List<MediapoolRelations> getByMediapool(MediaPools pool) {
        Example<MediapoolRelationsExample> example = new Example<>(MediapoolRelationsExample.class);
        example.createCriteria().andPoolNameEqualTo(pool.getName());
        return mediapoolRelationsMapper.selectByExample(example);
    }
}
