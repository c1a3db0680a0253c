/*
 * Implements the media service as a Spring bean holding one MediaDaoServer, and almost every
 * method forwards its arguments to the DAO and returns the result unchanged. A few methods add
 * logic around those calls. deleteByNameOrId reuses deleteForced. getDependencies and
 * removeMetaData first load the media through get and throw ObjectNotFoundException when it is
 * missing. getDependencies also fetches the drive DAO from the Spring context to add the media's
 * drive.
 */
package de.dorrora.sesam.restapi.v2.media.impl;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.dto.MediaDto;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaDaoServer;
import de.dorrora.sesam.restapi.v2.media.MediaServiceServer;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class MediaServiceImpl
implements
MediaServiceServer {
	
	/**
	 * Set by the only constructor and the class's sole field, so the bean keeps no other state
	 * between calls.
	 */
	private final MediaDaoServer dao;

	public MediaServiceImpl(final MediaDaoServer dao) {
		this.dao = dao;
	}
	

	@Override
	public String pkFromString(final String id) throws ServiceException {
		return this.dao.pkFromString(id);
	}

	@Override
	public Class<Media> getEntityClass() {
		return Media.class;
	}

	@Override
	public Media get(final String id) throws ServiceException {
		return this.dao.get(id);
	}

	@Override
	public List<Media> getAll() throws ServiceException {
		return this.dao.getAll();
	}

	@Override
	public List<Media> find(MediaFilter filter) throws ServiceException {
		return this.dao.filter(filter);
	}
	
	// CREATE
	@Override
	public Media create(final Media entity) throws ServiceException {
		return dao.create(entity);
	}
	
	// UPDATE
	@Override
	public Media update(final Media entity) throws ServiceException {
		return this.dao.update(entity);
	}
	
	@Override
	public Media persist(final Media entity) throws ServiceException {
		return this.dao.persist(entity);
	}
	
	// DELETE
	@Override
	public String delete(final String name) throws ServiceException {
		return this.dao.delete(name);
	}
	
	
    @Override
    public Integer count(final MediaFilter filter) throws ServiceException {
        return dao.count(filter);
    }
    
    @Override
    public String deleteByEntity(final Media entity) throws ServiceException {
        return dao.deleteByEntity(entity);
    }
    
	@Override
	public String deleteForced(String name, ForcedDeletableDto dto) throws ServiceException {
		return this.dao.forceRemove(name, dto.getInitialize());
	}
	
	@Override
	public Long initialize(MediaDto mediaDto) throws ServiceException {
        return this.dao.initialize(mediaDto);
    }
	
	@Override
	public String deleteByNameOrId(String nameOrId) throws ServiceException {
		// The builder is given no settings here, so whatever initialize default ForcedDeletableDto
		// carries is what forceRemove receives.
		return this.deleteForced(nameOrId, ForcedDeletableDto.builder().build());
	}
	
	@Override
	public List<DependenciesDto> getDependencies(final String nameOrId) throws ServiceException {
		// The assert is checked only when the JVM runs with assertions enabled; otherwise a blank
		// argument reaches get unchecked.
		assert StringUtils.isNotBlank(nameOrId);
		return this.getDependencies(nameOrId, true);
	}
	
	@Override
	public List<DependenciesDto> getDependencies(final String nameOrId,	final Boolean isRoot) throws ServiceException {
		assert StringUtils.isNotBlank(nameOrId);
		final ArrayList<DependenciesDto> ret = new ArrayList<>();
		final Media media = get(nameOrId);
		if (media == null) {
			throw new ObjectNotFoundException("media", nameOrId);
		}
		
		// The media node's label is its name, or its PK when the name is blank; for example, a
		// media with an empty name and PK 42 is labelled "42". Its pk field holds the id in string
		// form.
		final DependenciesDto dto = DependenciesDto.builder()
				.withPk(media.getId().toString())
				.withLabel(StringUtils.isNotBlank(media.getName()) ? media.getName() :String.valueOf(media.getPK()))
				.withType("Loader")
				.build();
		
		// The drive DAO is looked up from the Spring context on each call rather than injected.
		// When that lookup returns null, the media node gets no children.
		final HwDrives drive = SpringUtils.getBean(HwDrivesDaoServer.class).get(media.getDriveNum());
		if (drive != null) {
			dto.getDependencies().add(DependenciesDto.builder()
					.withLabel(StringUtils.isNotBlank(drive.getName()) ? drive.getName() : String.valueOf(drive.getPK()))
					.withPk(drive.getId().toString())
					.withType("Drive")
					.build());
		}
		

		// On success the list holds exactly one node, the media, with the drive as its only
		// possible child.
		ret.add(dto);
		return ret;
	}
	
	@Override
	public Boolean removeMetaData(final String name, final Boolean initialize) throws ServiceException {
	    assert StringUtils.isNotBlank(name);
	    final Media media = get(name);
	    if (media == null) {
            throw new ObjectNotFoundException("media", name);
        }
	    return dao.removeMetaData(name, media.getDriveNum(), initialize);
	}

}
