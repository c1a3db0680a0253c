/*
 * Calls the remote loaders service, but unlike the other clients here it often builds the
 * operation name from the data. create and getAll use an empty name, while get, update and delete
 * use the loader id as the name. deleteByNameOrId and getDependencies append their argument to a
 * fixed prefix. persist picks create or update from the entity id, and deleteByEntity reduces to
 * delete, so these paths share one request shape.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.dto.HwLoadersExActionDto;
import de.dorrora.sesam.model.dto.InventoryDto;
import de.dorrora.sesam.model.dto.LoaderInitializationDto;
import de.dorrora.sesam.model.dto.LoaderInventoryDto;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.HwLoadersFilter;
import de.dorrora.sesam.restapi.v2.loaders.LoadersService;
import de.dorrora.sesam.restapi.v2.loaders.dto.StartLoaderResultDto;

import java.util.List;

public class LoadersServiceRestImpl extends AbstractRestClient implements LoadersService {

	public LoadersServiceRestImpl(final RMIDataAccess parent, final RestSession session) {
		super("loaders", session, true);
	}

	@Override
	public HwLoaders create(HwLoaders entity) throws ServiceException {
		// An empty operation name with a body means create; getAll uses the same empty name with
		// no body.
		return this.callRestService("", HwLoaders.class, entity);
	}

	@Override
	public HwLoaders update(HwLoaders entity) throws ServiceException {
		// The id becomes the name, so a loader with id 7 is sent as 7 with the entity as the body.
		return this.callRestService(String.valueOf(entity.getId()),HwLoaders.class, entity);
	}

	@Override
	public Long delete(Long id) throws ServiceException {
		// Same id-as-name form as get, but with no body and an extra true flag passed to the
		// helper.
		return this.callRestService(String.valueOf(id),Long.class,null,true);
	}
	
	@Override
	public Long deleteForced(final Long id, final ForcedDeletableDto dto) throws ServiceException {
		return callRestService("deleteForced", Long.class, id, dto);
	}

	@Override
	public Long deleteByEntity(HwLoaders entity) throws ServiceException {
		// Only the entity's id is used, so this behaves exactly like delete(id).
		return delete(entity.getId());
	}

	@Override
	public List<StartLoaderResultDto> start(List<HwLoadersExActionDto> dto) throws ServiceException {
		return this.callRestService("start", List.class, dto);
	}

	@Override
	public Long deleteByNameOrId(String nameOrId) throws ServiceException {
		// The argument is joined into the name, so a nameOrId of LDR1 becomes delete/LDR1; a null
		// becomes delete/null by string concatenation.
		return this.callRestService("delete/"+nameOrId, Long.class, null);
	}

	@Override
	public List<HwLoaders> find(HwLoadersFilter filter) throws ServiceException {
		return this.callRestService("find", List.class, filter);
	}

	@Override
	public List<DependenciesDto> getDependencies(Long id) throws ServiceException {
		// The id is joined into the name the same way, e.g. dependencies/3, and no body is sent.
		return this.callRestService("dependencies/"+id, List.class, null);
	}

	@Override
	public String startInventoryAction(LoaderInventoryDto dto) throws ServiceException {
		return this.callRestService("startInventoryAction", String.class, dto);
	}

	@Override
	public String startInitializationAction(LoaderInitializationDto dto) throws ServiceException {
		return this.callRestService("startInitializationAction", String.class, dto);
	}

	@Override
	public HwLoaders persist(HwLoaders entity) throws ServiceException {
		if (entity.getId()==null) {
			// A null id means the loader was never stored, so it is created; any other id updates
			// the record named by that id.
			return create(entity);
		} else
			return update(entity);
	}

	@Override
	public HwLoaders get(Long id) throws ServiceException {
		// For id 7 the name is just 7 with no body, which sets it apart from update's 7 with a
		// body.
		return this.callRestService(String.valueOf(id), HwLoaders.class, null);
	}

	@Override
	public List<HwLoaders> getAll() throws ServiceException {
		return this.callRestService("",List.class,null);
	}

	@Override
	public Long pkFromString(String id) throws ServiceException {
		// A null string maps to a null key rather than an error.
		if (id==null){
			return null;
		}
		try {
			// For example, 12 parses to 12L, while abc or an empty string throws
			// NumberFormatException.
			return Long.valueOf(id);
		} catch (NumberFormatException e) {
			// The parse failure is turned into the service's own exception, naming id as the bad
			// parameter.
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE,"id");
		}
	}

	@Override
	public Class<HwLoaders> getEntityClass() {
		return HwLoaders.class;
	}
	
	@Override
	public InventoryDto getInventory() throws ServiceException {
		// The only call here that uses the Get variant of the helper and sends no arguments.
		return this.callRestServiceGet("getInventory", InventoryDto.class);
	}

}
