/*
 * Reads and writes rows of the media_results table. get loads a result through the base class and
 * then swaps its data store, pool, media, client and drive references for full records from their
 * DAOs. Persist validates and then updates or inserts by result name, without resolving any
 * references. The mapper setter registers the mapper with the base class, so it must run before
 * inherited methods are called.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.MediaResultsMapper;
import de.dorrora.sesam.restapi.mapper.example.MediaResultsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Class to manipulate table 'media_results'
 *
 * @see de.dorrora.sesam.restapi.mapper.MediaResultsMapper MediaResultsMapper
 */
@Service("mediaResultsDao")
@RestDao(alias = "mediaResults")
public class MediaResultsDao extends GenericStringDao<MediaResults, MediaResultsExample> {

    /**
     * Set only in setMediaResultsMapper, which also passes it to the base class.
     */
    private MediaResultsMapper mediaResultsMapper;

    @Autowired
    private DataStoresDao   dataStoresDao;

    @Autowired
    private MediaPoolsDao     mediaPoolsDao;

    @Autowired
    private MediaDao          mediaDao;

    @Autowired
    private ClientsDao        clientsDao;

    @Autowired
    private HwDrivesDao       hwDrivesDao;

    @Autowired
    public void setMediaResultsMapper(MediaResultsMapper mediaResultsMapper) {
        this.mediaResultsMapper = mediaResultsMapper;
        super.setMapper(mediaResultsMapper);
    }

    @Override
    public MediaResults get(String id) {
        MediaResults retval = super.get(id);
        if(retval != null){
            // Each reference is expanded only when it and its key are present, and a lookup
            // returning null leaves the original reference, so a result pointing at a missing data
            // store still returns with the bare key object. The media lookup goes through
            // MediaDao.get, which in turn expands the media type.
            if (retval.getDataStore() != null && retval.getDataStore().getName() != null) {
                DataStores dataStore = dataStoresDao.get(retval.getDataStore().getName());
                if(dataStore != null)
                    retval.setDataStore(dataStore);
            }

            if (retval.getPool() != null && retval.getPool().getName() != null) {
                MediaPools pool = mediaPoolsDao.get(retval.getPool().getName());
                if(pool != null)
                    retval.setPool(pool);
            }

            if (retval.getMedia() != null && retval.getMedia().getName() != null) {
                Media media = mediaDao.get(retval.getMedia().getName());
                if(media != null)
                    retval.setMedia(media);
            }

            if (retval.getClient() != null && retval.getClient().getId() != null) {
                Clients client = clientsDao.get(retval.getClient().getId());
                if(client != null)
                    retval.setClient(client);
            }

            if (retval.getDrive() != null && retval.getDrive().getId() != null) {
                HwDrives drive = hwDrivesDao.get(retval.getDrive().getId());
                if(drive != null)
                    retval.setDrive(drive);
            }

        }
        return retval;
    }

    @Override
    @Transactional
    public MediaResults persist(MediaResults mediaResult) throws ServiceException {
        // Unlike MediaDao.persist, references are stored exactly as given; an existing name
        // updates the row, and an unknown one inserts it.
        validate(mediaResult);
        MediaResults entity = mediaResultsMapper.selectByPrimaryKey(mediaResult.getName());
        if (entity != null) {
            mediaResultsMapper.updateByPrimaryKey(mediaResult);
        } else {
            mediaResultsMapper.insert(mediaResult);
        }
        return mediaResult;
    }

    /**
     * count the currently available entities
     */
    @RestMethod(description = "count the currently available entities")
    public int count() {
        // A null example supplies no criteria to the count.
        return mediaResultsMapper.countByExample(null);
    }
}
