/*
 * Serves media result records by forwarding each call to the media results DAO, which it fetches
 * afresh from the DAO accessor on every call. No state is kept here. The inherited base class
 * supplies the generic read handling, and this class provides the entity type and the key parsing
 * that handling needs.
 */
package de.dorrora.sesam.restapi.v2.mediaresults.impl;

import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;
import de.dorrora.sesam.restapi.dao.MediaResultsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractReadableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.mediaresults.MediaResultsServiceServer;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class MediaResultsServiceImpl extends AbstractReadableRestServiceImpl<MediaResults, String>
        implements MediaResultsServiceServer {
    @Override
    public Class<MediaResults> getEntityClass() {
        return MediaResults.class;
    }

    @Override
    public String pkFromString(String s) throws ServiceException {
        return getDaos().getService(MediaResultsDaoServer.class).pkFromString(s);
    }

    @Override
    public MediaResults get(String s) throws ServiceException {
        return getDaos().getService(MediaResultsDaoServer.class).get(s);
    }

    @Override
    public List<MediaResults> getAll() throws ServiceException {
        return getDaos().getService(MediaResultsDaoServer.class).getAll();
    }

    /**
     * The search maps to the DAO's filter method. count below hands the same filter object to the
     * DAO's count method.
     */
    @Override
    public List<MediaResults> find(final MediaResultsFilter filter) throws ServiceException {
        return getDaos().getService(MediaResultsDaoServer.class).filter(filter);
    }

    @Override
    public Integer count(final MediaResultsFilter filter) throws ServiceException {
        return getDaos().getService(MediaResultsDaoServer.class).count(filter);
    }
}
