package de.dorrora.sesam.restapi.v2.auth.dto;

import java.io.Serializable;

/**
 * LoginDto.type holds one of these; CLASSIC is its default.
 */
public enum SessionType implements Serializable {

	CLASSIC, // classic client communication
	WEB, // web ui communication

}
