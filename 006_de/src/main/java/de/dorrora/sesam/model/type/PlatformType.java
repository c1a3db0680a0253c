/*
 * Coarse platform families, referenced by Platform constants as their type.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum PlatformType implements Serializable {
	UNIX, WINDOWS, NETWARE, OTHER, NDMP
}
