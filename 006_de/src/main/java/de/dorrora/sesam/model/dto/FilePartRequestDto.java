package de.dorrora.sesam.model.dto;

/**
 * One part of a file requested from restapi.service.FileStreamService.getParts. That interface,
 * its only user, names the type and calls none of its members.
 */
public class FilePartRequestDto {
}
