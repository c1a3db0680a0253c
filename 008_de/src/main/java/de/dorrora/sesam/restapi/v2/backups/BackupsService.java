/*
 * Declares the "backups" REST service over Results records, keyed by String and searched with
 * ResultsFilter, through the inherited readable and searchable contracts. It adds calls for child
 * results, browsing and searching one saveset's content, searching across all savesets, and
 * fetching a saveset tree. Each method declared here requires the COMMON_READ permission. Only
 * getSavesetTree sets allowGet.
 */
package de.dorrora.sesam.restapi.v2.backups;

import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.restapi.dao.filter.BrowseSavesetFilter;
import de.dorrora.sesam.restapi.dao.filter.ResultsFilter;
import de.dorrora.sesam.restapi.dao.filter.SavesetTreeFilter;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.backups.dto.ContentBrowseResultDto;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetTree;
import de.dorrora.sesam.restapi.v2.backups.filter.BrowseAllSavesetsFilter;
import de.dorrora.sesam.restapi.v2.base.IReadableRestService;
import de.dorrora.sesam.restapi.v2.base.ISearchableRestService;

import java.util.List;

@RestService(name = "backups")
public interface BackupsService extends IReadableRestService<Results, String>, ISearchableRestService<Results, String, ResultsFilter> {

	/**
	 * Declared again only so that the inherited search can carry its permission.
	 */
	@Override
	@RestMethod(permissions = "COMMON_READ")
	public List<Results> find(ResultsFilter filter) throws ServiceException;

	/**
	 * resultUuid names the parent result whose children are listed.
	 */
	@RestMethod(alias = "children", permissions = "COMMON_READ")
	public List<Results> findChildren(String resultUuid, ResultsFilter filter) throws ServiceException;

	/**
	 * Takes the same filter and returns the same type as searchSaveset; the two differ only by
	 * alias.
	 */
	@RestMethod(alias = "contentBrowse", permissions = "COMMON_READ")
	public ContentBrowseResultDto browseSaveset(BrowseSavesetFilter filter) throws ServiceException;

	@RestMethod(alias = "contentFind", permissions = "COMMON_READ")
	public ContentBrowseResultDto searchSaveset(BrowseSavesetFilter filter) throws ServiceException;

	@RestMethod(alias = "contentSearch", permissions = "COMMON_READ")
	public List<Results> searchInAllSavesets(BrowseAllSavesetsFilter filter) throws ServiceException;

	/**
	 * allowGet admits HTTP GET here as well as the default POST.
	 */
	@RestMethod(alias = "tree", permissions = "COMMON_READ", allowGet = true)
	public SavesetTree getSavesetTree(String name, SavesetTreeFilter filter) throws ServiceException;

}
