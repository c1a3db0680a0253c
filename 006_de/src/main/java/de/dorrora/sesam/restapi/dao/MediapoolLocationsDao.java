/*
 * A plain DAO for media pool locations: the generic string-keyed base does the work, and the
 * setter hands it the locations mapper, which count also uses.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.restapi.mapper.MediapoolLocationsMapper;
import de.dorrora.sesam.restapi.mapper.example.MediapoolLocationsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service(value = "mediapoolLocationsDao")
@RestDao(alias = "mediapoolLocations")
public class MediapoolLocationsDao extends GenericStringDao<MediapoolLocations, MediapoolLocationsExample> {

    private MediapoolLocationsMapper mediaPoolsMapper;

    @Autowired
    public void setMediaPoolsMapper(MediapoolLocationsMapper mediaPoolsMapper) {
        this.mediaPoolsMapper = mediaPoolsMapper;
        super.setMapper(mediaPoolsMapper, MediapoolLocationsExample.class);
    }

    @RestMethod(description = "count the currently available entities")
    public int count() {
        return mediaPoolsMapper.countByExample(null);
    }
}
