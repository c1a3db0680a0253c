/*
 * Lists inventory actions that are parsed from their constant names.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * Enums for inventory actions.
 *
 */
public enum LoaderInventoryAction implements Serializable {
    NO,
    TAKE,
    OVERWRITE,
    YES;
    
    /**
     * Blank input and unknown names both return null rather than a constant; case is ignored, so
     * "take" gives TAKE.
     */
    public static LoaderInventoryAction fromString(String action) {
    	if (StringUtils.isBlank(action)) {
    		return null;
    	}
    	for (LoaderInventoryAction value : LoaderInventoryAction.values()) {
    		if (value.name().equalsIgnoreCase(action)) {
    			return value;
    		}
    	}
    	return null;
    }
}
