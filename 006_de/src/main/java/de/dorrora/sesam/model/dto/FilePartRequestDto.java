package de.dorrora.sesam.model.dto;

/**
 * One part of a file requested from restapi.service.FileStreamService.getParts. Written from that
 * interface, its only user, which names the type and calls none of its members.
 */
public class FilePartRequestDto {
}
