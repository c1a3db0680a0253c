/*
 * Distinguishes directories from files, with UNSPECIFIED as a third value.
 */
package de.dorrora.sesam.restapi.core.dto;

import java.io.Serializable;

public enum FileType implements Serializable {

	DIRECTORY, FILE, UNSPECIFIED
}
