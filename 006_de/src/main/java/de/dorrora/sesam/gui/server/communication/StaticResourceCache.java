/*
 * Caches StaticResource objects in a static map keyed by URI alone, building one on first request
 * and refreshing file content on later ones.
 */
package de.dorrora.sesam.gui.server.communication;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.AccessControlException;
import java.util.HashMap;

public class StaticResourceCache {
	private static  HashMap<String,StaticResource> resources=new HashMap<String, StaticResource>();
	

	public static synchronized StaticResource get(File staticLocation, String staticClassPath, String uri) throws AccessControlException, FileNotFoundException {
		// staticLocation and staticClassPath matter only when the URI is first seen; a failed
		// construction throws before anything is cached.
		StaticResource r=resources.get(uri);
		if (r==null)
		{
			r=new StaticResource(staticLocation, staticClassPath, uri);
			resources.put(uri, r);
		} else
			r.checkContent();
		return r;
	}
}
