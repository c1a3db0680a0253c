package de.dorrora.sesam.model.dto;

/**
 * Result of a file search of restapi.service.FileStreamService.getResults. Written from that
 * interface, its only user, which names the type and calls none of its members.
 */
public class SearchResultDto {
}
