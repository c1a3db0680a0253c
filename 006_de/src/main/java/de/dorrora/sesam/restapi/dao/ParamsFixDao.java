/*
 * Reads and changes the rest eol value that is kept in the first params_fix row. The generic
 * persist path is blocked, so changes go only through updateRestEol, which loads that row with
 * getFirst and writes it back with the base update.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.rest.exceptions.NotEditableException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.ParamsFixMapper;
import de.dorrora.sesam.restapi.mapper.example.ParamsFixExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("paramsFixDao")
@RestDao(alias="paramsFix")
public class ParamsFixDao extends GenericStringDao<ParamsFix, ParamsFixExample> {

    private ParamsFixMapper paramsFixsMapper;

    @Autowired
    public void setParamsFixsMapper(ParamsFixMapper paramsFixsMapper){
        this.paramsFixsMapper = paramsFixsMapper;
        super.setMapper(paramsFixsMapper, ParamsFixExample.class);
    }

    @Override
    @Transactional
    public ParamsFix persist(ParamsFix paramsFix) throws ServiceException {
        // Any persist call fails with TABLE_NOT_EDITABLE; update, used by updateRestEol, is not
        // affected.
        throw new NotEditableException(NotEditableException.NEEMessage.TABLE_NOT_EDITABLE, "params_fix");
    }

    @RestMethod(description="count the currently available entities")
    public int count() {
        return paramsFixsMapper.countByExample(null);
    }

    public ParamsFix getFirst() throws ServiceException {
        Example<ParamsFixExample> example = new Example<>(ParamsFixExample.class);
        // No criteria and a limit of 1, so the row is the first one the mapper returns; an empty
        // table gives null.
        example.setLimitBy(1);
        List<ParamsFix> result = paramsFixsMapper.selectByExample(example);
        if (!result.isEmpty()) {
            return result.get(0);
        }
        return null;
    }

    @RestMethod(isGet=true, description="get the rest eol")
    public Long getRestEol() throws ServiceException {
        ParamsFix pf = getFirst();
        if (pf != null) {
            return pf.getRestEol();
        } else {
            // An empty table reads as 0.
            return 0L;
        }
    }

    @RestMethod(description="update the rest eol")
    public Boolean updateRestEol(Long eol) throws ServiceException {
        // With no row present, nothing is created and false is returned.
        ParamsFix pf = getFirst();
        if (pf != null) {
            pf.setRestEol(eol);
            super.update(pf);
            return true;
        }
        return false;
    }

}
