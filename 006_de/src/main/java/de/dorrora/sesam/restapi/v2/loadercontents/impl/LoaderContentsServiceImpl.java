/*
 * Spring service that serves loader contents by forwarding each call to the
 * LoaderContentsDaoServer looked up from getDaos() at call time, adding no logic of its own.
 */
package de.dorrora.sesam.restapi.v2.loadercontents.impl;

import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.sesam.model.LoaderContentsKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.LoaderContentsFilter;
import de.dorrora.sesam.restapi.dao.LoaderContentsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractReadableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.loadercontents.LoaderContentsServiceServer;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class LoaderContentsServiceImpl extends AbstractReadableRestServiceImpl<LoaderContents, LoaderContentsKey> implements LoaderContentsServiceServer {

    @Override
    public LoaderContentsKey pkFromString(final String id) throws ServiceException {
        // Turning a text id into a key is left entirely to the DAO, so the accepted id format is
        // whatever it parses.
        return getDaos().getService(LoaderContentsDaoServer.class).pkFromString(id);
    }

    @Override
    public List<LoaderContents> getAll() throws ServiceException {
        return getDaos().getService(LoaderContentsDaoServer.class).getAll();
    }

    @Override
    public LoaderContents get(final LoaderContentsKey loaderContentsKey) throws ServiceException {
        return getDaos().getService(LoaderContentsDaoServer.class).get(loaderContentsKey);
    }

    @Override
    public Class<LoaderContents> getEntityClass() {
        // The entity class is taken from the DAO rather than hard-coded.
        return getDaos().getService(LoaderContentsDaoServer.class).getEntityClass();
    }

    @Override
    public List<LoaderContents> find(final LoaderContentsFilter filter) throws ServiceException {
        // The REST find operation maps onto the DAO's filter method; the filter object is passed
        // through unchanged.
        return getDaos().getService(LoaderContentsDaoServer.class).filter(filter);
    }
}
