/*
 * Read-only REST access to drive types. getAll returns only rows whose name is set. insert writes
 * through the mapper and returns the given object when at least one row was inserted, and null
 * otherwise.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.DriveTypesMapper;
import de.dorrora.sesam.restapi.mapper.example.DriveTypesExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("driveTypeDao")
@RestDao (readonly=true)
public class DriveTypesDao extends GenericStringDao<DriveTypes, DriveTypesExample> {


    private DriveTypesMapper driveTypesMapper;

    @Autowired
    public void setDriveTypesMapper(DriveTypesMapper driveTypesMapper) {
        this.driveTypesMapper = driveTypesMapper;
        super.setMapper(driveTypesMapper, DriveTypesExample.class);
    }

    @Override
    public List<DriveTypes> getAll() {
        Example<DriveTypesExample> example = new Example<>(DriveTypesExample.class);
        // Restricts the result to rows with a non-null name.
        example.createCriteria().andNameIsNotNull();
        return driveTypesMapper.selectByExample(example);
    }

    // The return value signals success: the same instance when the mapper reports inserted rows,
    // null when it reports none.
    public DriveTypes insert(DriveTypes driveType) throws ServiceException {
        if (driveTypesMapper.insert(driveType) > 0)
            return driveType;
        else
            return null;
    }

    @RestMethod(description="count the currently available entities")
    public int count() {
        return driveTypesMapper.countByExample(null);
    }
}
