/*
 * Reads and writes rows of the media table through MediaMapper, on top of the generic string-keyed
 * DAO that supplies get, filter and validate. A read replaces the media type reference with the
 * full record from MediaTypesDao. Persist first swaps each referenced pool, drive, type and pool
 * location for its stored row, failing with ObjectNotFoundException when one is absent, then
 * validates and either updates or inserts by media name. The mapper setter must run before any
 * inherited method, because it is what hands the mapper to the base class.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.MediaFilter;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.HwDrivesMapper;
import de.dorrora.sesam.restapi.mapper.MediaMapper;
import de.dorrora.sesam.restapi.mapper.MediaPoolsMapper;
import de.dorrora.sesam.restapi.mapper.MediaTypesMapper;
import de.dorrora.sesam.restapi.mapper.MediapoolLocationsMapper;
import de.dorrora.sesam.restapi.mapper.example.MediaExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Class to manipulate table 'media'
 *
 * @see de.dorrora.sesam.restapi.mapper.MediaMapper MediaMapper
 */
@Service("mediaDao")
@RestDao(alias = "media")
public class MediaDao extends GenericStringDao<Media, MediaExample> {

    /**
     * Typed mapper for media-specific queries; it is assigned only through setMediaMapper, which
     * also registers it with the base class.
     */
    private MediaMapper              mediaMapper;

    @Autowired
    private MediaPoolsMapper         mediaPoolsMapper;

    @Autowired
    private HwDrivesMapper           hwDrivesMapper;

    @Autowired
    private MediaTypesMapper         mediaTypesMapper;

    @Autowired
    private MediapoolLocationsMapper mediapoolLocationsMapper;

    @Autowired
    private MediaTypesDao            mediaTypesDao;

    @Autowired
    public void setMediaMapper(MediaMapper mediaMapper) {
        this.mediaMapper = mediaMapper;
        // Registers the same mapper, together with its example class, with the base class so
        // inherited methods such as get and filter work against the media table.
        super.setMapper(mediaMapper, MediaExample.class);
    }

    @Override
    public Media get(String id) {
        Media retVal = super.get(id);
        if (retVal != null) {
            // The loaded type may carry only its name; when both the type and its name are present
            // it is replaced by the full record, and a lookup returning null leaves the original
            // reference in place.
            if (retVal.getType() != null && retVal.getType().getName() != null) {
                MediaTypes type = mediaTypesDao. get(retVal.getType().getName());
                if(type != null)
                   retVal.setType(type);
            }
        }
        return retVal;
    }

    @Override
    @Transactional
    public Media persist(Media media) throws ServiceException {
        // Each reference sent by the caller is treated as a holder for its key: the key is read,
        // the stored row replaces the reference, and a missing row aborts before anything is
        // written. A pool, drive or location object is looked up even when its key is null,
        // whereas the type is resolved only when it has a name.
        if (media.getPool() != null) {
            String poolName = media.getPool().getName();
            media.setPool(mediaPoolsMapper.selectByPrimaryKey(poolName));

            if (media.getPool() == null) {
                throw new ObjectNotFoundException("media.pool", poolName);
            }
        }
        if (media.getDrive() != null) {
            Long driveId = media.getDrive().getId();
            media.setDrive(hwDrivesMapper.selectByPrimaryKey(driveId));

            if (media.getDrive() == null) {
                throw new ObjectNotFoundException("media.drive_num", driveId);
            }
        }
        if (media.getType() != null && media.getType().getName() != null) {
            String typeName = media.getType().getName();
            media.setType(mediaTypesMapper.selectByPrimaryKey(typeName));

            if (media.getType() == null) {
                throw new ObjectNotFoundException("media.type", typeName);
            }
        }
        if (media.getPoolLocation() != null) {
            String poolLocationName = media.getPoolLocation().getName();
            media.setPoolLocation(mediapoolLocationsMapper.selectByPrimaryKey(poolLocationName));

            if (media.getPoolLocation() == null) {
                throw new ObjectNotFoundException("media.pool_location", poolLocationName);
            }
        }
        // References are resolved first so validation sees the complete objects; the existence
        // check by name then picks the write, e.g. an existing name updates that row and an
        // unknown name inserts a new one.
        validate(media);
        Media entity = mediaMapper.selectByPrimaryKey(media.getName());
        if (entity != null) {
            mediaMapper.updateByPrimaryKey(media);
        } else {
            mediaMapper.insert(media);
        }
        return media;
    }

    @RestMethod(description = "count the currently available entities")
    public int count() {
        // A null example supplies no criteria to the mapper's count.
        return mediaMapper.countByExample(null);
    }

    /**
     * count the entities matching the given example
     */
    public int count(Example<MediaExample> example) {
        return mediaMapper.countByExample(example);
    }

    public List<Media> getCurLabelsFromMedia() {
        // The current time is passed in, so the mapper's query is evaluated against the moment of
        // the call.
        return mediaMapper.getCurLabelsFromMedia(new Date());
    }

    /**
     * get the media matching the given filter
     */
    @RestMethod(description = "get the media filtered")
    public List<Media> filter(MediaFilter filter) throws ServiceException {
        // Delegates unchanged to the inherited filter; declaring it here is what attaches the
        // RestMethod annotation.
        return super.filter(filter);
    }

}
