/*
 * Client-side implementation of SavesetsService bound to the "savesets" REST resource, with
 * Results as entity type and String as key. Each method forwards an operation name, the expected
 * result class and its arguments to a helper inherited from AbstractServiceRestClient; only
 * getSavesetChain uses the Get variant.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.v2.AbstractServiceRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.savesets.SavesetsService;
import de.dorrora.sesam.restapi.v2.savesets.dto.DeleteSavesetDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetInfoDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetResultDto;

import java.util.List;

public class SavesetServiceRestImpl extends AbstractServiceRestClient<Results, String> implements SavesetsService {

	public SavesetServiceRestImpl(RMIDataAccess parent, RestSession session) {
		super("savesets", session);
	}

	@Override
	public Class<Results> getEntityClass() {
		return Results.class;
	}

	@Override
	public Results get(final String id) throws ServiceException {
		return callRestService("get", Results.class, id);
	}

	@Override
	public List<Results> getAll() throws ServiceException {
		return callListRestService("getAll", Results.class);
	}

	/**
	 * The operation name "tree" differs from the method name; the saveset and media pool go out in
	 * that order, and the tree comes back as one JSON String.
	 */
	@Override
	public String getSavesetTreeAsJSON(String saveset, String mediaPool) throws ServiceException {
		return callRestService("tree", String.class, saveset, mediaPool);
	}

	/**
	 * Operation "delete" takes the whole DeleteSavesetDto and yields the server's list of Strings.
	 */
	@Override
	public List<String> deleteSavesets(DeleteSavesetDto dto) throws ServiceException {
		return callListRestService("delete", String.class, dto);
	}

	@Override
	public List<Results> getSavesetChain(String savesetId) throws ServiceException {
		return callListRestServiceGet("chain", Results.class, savesetId);
	}

	/**
	 * Queries several savesets in one request; the reply is a list of SavesetResultDto built from
	 * the SavesetInfoDto list.
	 */
	@Override
	public List<SavesetResultDto> getSavesetInfo(List<SavesetInfoDto> dtos) throws ServiceException {
		return callListRestService("savesetInfo", SavesetResultDto.class, dtos);
	}

}
