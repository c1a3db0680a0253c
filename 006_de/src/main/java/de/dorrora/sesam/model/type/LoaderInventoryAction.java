/*
 * Declares three plain serializable constants with no fields and no custom string mapping.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum LoaderInventoryAction implements Serializable {
	NO,
	TAKE,
	OVERWRITE;
}
