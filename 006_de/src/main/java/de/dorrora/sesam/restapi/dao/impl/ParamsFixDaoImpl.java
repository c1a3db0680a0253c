/*
 * Reads and writes the rest EOL value on the single ParamsFix row keyed "SEP-SESAM", through the
 * generic string-keyed DAO with an entity cache named "params_fix".
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.ParamsFixDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.ParamsFixMapper;

import org.springframework.stereotype.Service;

@Service("paramsFixDao")
public class ParamsFixDaoImpl extends GenericStringDao<ParamsFix, ParamsFixMapper> implements ParamsFixDaoServer {

    static {
        CacheFactory.add(ParamsFix.class, new EntityCache(ParamsFixDaoServer.class, "params_fix"));
    }

    public ParamsFixDaoImpl() {
        super();
        setBypassAclAllThreads(true);
    }

    /**
     * Reads the end-of-life value from the "SEP-SESAM" row. Returns 0 when that row is missing or
     * holds no value.
     */
    @Override
    public Long getRestEol() throws ServiceException {
        ParamsFix pf = get("SEP-SESAM");
        if (pf != null && pf.getRestEol() != null) {
            return pf.getRestEol();
        }
        return 0L;
    }

    @Override
    public Boolean updateRestEol(Long eol) throws ServiceException {
        ParamsFix pf = get("SEP-SESAM");
        if (pf != null) {
            pf.setRestEol(eol);
            super.update(pf);
            return true;
        }
        return false;
    }
}
