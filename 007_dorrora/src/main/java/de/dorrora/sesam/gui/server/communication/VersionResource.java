/*
 * Answers GET with the brand version string, or "not available" when it is null or empty.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.gui.common.Brand;

import org.restlet.resource.Get;
import org.restlet.resource.ServerResource;

public class VersionResource extends ServerResource {
   
    @Get
    public String represent() {
    	String info = Brand.getVersion();
        if (info == null || info.length() == 0)
            return "not available";
        return info;
    }
}
