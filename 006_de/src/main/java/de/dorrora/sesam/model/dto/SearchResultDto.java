package de.dorrora.sesam.model.dto;

/**
 * Result of a file search of restapi.service.FileStreamService.getResults. That interface, its
 * only user, names the type and calls none of its members.
 */
public class SearchResultDto {
}
