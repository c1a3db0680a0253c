/*
 * Gives read access to media types, plus a name-checked insert, a conditional removal and lookups
 * by loader, media pool and drive, all delegated to the mapper that the setter also hands to the
 * generic base.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.MediaTypesMapper;
import de.dorrora.sesam.restapi.mapper.example.MediaTypesExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service(value = "mediaTypeDao")
@RestDao(readonly = true)
public class MediaTypesDao extends GenericStringDao<MediaTypes, MediaTypesExample> {

    private MediaTypesMapper mediaTypesMapper;

    @Autowired
    public void setMediaTypesMapper(MediaTypesMapper mediaTypesMapper) {
        this.mediaTypesMapper = mediaTypesMapper;
        super.setMapper(mediaTypesMapper, MediaTypesExample.class);
    }

    @RestMethod(description = "count the currently available entities")
    public int count() {
        return mediaTypesMapper.countByExample(null);
    }

    @RestMethod(isGet = true, description = "Get all media types that are assigned to a given loader")
    public List<MediaTypes> getByLoader(Long loaderNum) throws ServiceException {
        return mediaTypesMapper.selectByHwLoader(loaderNum);
    }

    @RestMethod(isGet = true, description = "Get all media types that are available in a media pool")
    public List<MediaTypes> getByMediaPool(String mediapoolName) {
        return mediaTypesMapper.selectByMediaPool(mediapoolName);
    }

    @RestMethod(isGet = true, description = "Insert a new media type")
    public MediaTypes insert(MediaTypes mediaType) throws ServiceException {
        if (mediaTypesMapper.selectByPrimaryKey(mediaType.getName()) != null) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY, "MediaType", mediaType.getName());
        }
        if (mediaTypesMapper.insert(mediaType) > 0) {
            return mediaType;
        }
        return null;

    }

    /**
     * Counts rows with exactly this name and removes the type only when the count is one. The
     * result is true in every case that does not throw.
     */
    public Boolean removeIfAlone(String mediaTyp) throws ServiceException {
        Example<MediaTypesExample> example = new Example<MediaTypesExample>(MediaTypesExample.class);
        example.createCriteria().andNameEqualTo(mediaTyp);
        if (mediaTypesMapper.countByExample(example) == 1) {
            remove(mediaTyp);
        }
        return true;
    }

    public List<MediaTypes> getByDrive(Long drive) {
        return mediaTypesMapper.selectByDrive(drive);
    }
}
