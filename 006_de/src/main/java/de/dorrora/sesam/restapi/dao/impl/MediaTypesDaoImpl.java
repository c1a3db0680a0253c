/*
 * Provides data access for media type records keyed by their string name, backed by a cache for
 * the "media_types" table that is registered when the class loads. Lookups by drive, loader or
 * media pool go straight to the mapper's dedicated queries. Deletion goes through removeIfAlone,
 * which keeps the built-in default names and only deletes a type when no capacity row and no media
 * row refers to it. Every instance sets the inherited ACL bypass flag for all threads in its
 * constructor.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.CapacitiesDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.MediaDaoServer;
import de.dorrora.sesam.restapi.dao.MediaTypesDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.MediaTypesMapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

@Service("mediaTypeDao")
public class MediaTypesDaoImpl extends GenericStringDao<MediaTypes, MediaTypesMapper> implements MediaTypesDaoServer {
	
	/**
	 * Names that removeIfAlone never deletes. The check is an exact, case-sensitive List.contains,
	 * and the wrapper makes the list read-only at runtime.
	 */
	private static final List<String> DEFAULT_MEDIA_TYPES = Collections.unmodifiableList(Arrays.asList(new String[] {
			"CDR_650",
			"CDR_700",
			"CDRW_650",
			"DVDR_4700",
			"DVDRW_4700",
			"DISK_100",
			"DISK_200",
			"DISK_25",
			"DISK_300",
			"DISK_400",
			"DISK_500",
			"DISK_1000",
			"DISK_2000",
			"DISK_5000",
			"DISK_10000",
			"DISK_20000",
			"DISK_50000",
			"DISK_100000",
			"DISK-RESERVE_1GB",
			"DISK-RESERVE_100MB",
			"DISK-STORE",
			"DAT_Tape",
			"DDS_Tape",
			"EXA_Tape",
			"VXA_Tape",
			"DLT_Tape",
			"SDLT_Tape",
			"SuperDLT-II",
			"QIC_Tape",
			"SLR_Tape",
			"LTO_Tape",
			"AIT_Tape",
			"AIT2_Tape",
			"AIT3_Tape",
			"LTO-1",
			"LTO-2",
			"LTO-3",
			"LTO-4",
			"LTO-5",
			"LTO-6",
			"LTO-7",
			"LTO-8"
	}));
	
	static {
		// Runs once per class load, before any instance exists, so the cache is registered under
		// MediaTypes.class even if no bean is ever created.
		CacheFactory.add(MediaTypes.class, new EntityCache(MediaTypesDaoServer.class, "media_types"));
	}
	
	public MediaTypesDaoImpl() {
		// The flag is set on every instance at construction; its effect is defined in the base
		// class.
		this.setBypassAclAllThreads(true);
	}
	
	@Override
	public List<MediaTypes> getByDrive(final Long drive) {
		return this.getMapper().selectByDrive(drive);
	}
	
	@Override
	public List<MediaTypes> getByLoader(final Long loaderNum) throws ServiceException {
		return this.getMapper().selectByHwLoader(loaderNum);
	}
	
	@Override
	public List<MediaTypes> getByMediaPool(final String mediapoolName) {
		return this.getMapper().selectByMediaPool(mediapoolName);
	}
	
	/**
	 * Always returns true, whether or not a row was deleted, so callers cannot tell a kept type
	 * from a removed one.
	 */
	@Override
	public Boolean removeIfAlone(final String mediaTyp) throws ServiceException {
		if ( !DEFAULT_MEDIA_TYPES.contains(mediaTyp)) {
			DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
			assert provider != null;
			// The same where clause on column media_type is reused for both counts below.
			provider.getWhereClause().andEqualTo("media_type", mediaTyp);
			
			// The && short-circuits, so media rows are only counted when no capacity uses the
			// type. For example, a non-default type with 0 capacities but 3 media stays in place.
			if ( this.getDaos().getService(CapacitiesDaoServer.class).countDynamic(provider) == 0
					&& this.getDaos().getService(MediaDaoServer.class).countDynamic(provider) == 0) {
				this.remove(mediaTyp);
			}
		}
		return true;
	}
}
