/*
 * Keeps one StaticResource per URI string in a static map shared by all callers, building it on
 * the first request and rechecking file timestamps on later hits.
 */
package de.dorrora.sesam.server.communication.restlet.file;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.rest.exceptions.UnauthorizedAccessException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class StaticResourceCache {
	private static final ContextLogger logger = new ContextLogger(StaticResourceCache.class);
	private static HashMap<String, StaticResource> resources = new HashMap<>();

	/**
	 * Synchronized, so creation, lookup and the reload in checkContent run one at a time. The key
	 * is only the URI, so a hit ignores the location arguments. A failed construction throws
	 * before put, so nothing is cached and the next request retries.
	 */
	static public synchronized StaticResource get(
			final File staticLocation, 
			final String staticClassPath,
			final String uri) 
			throws UnauthorizedAccessException, FileNotFoundException {
		final String method = "get";

		StaticResource resource = resources.get(uri);
		if (resource == null) {

			logger.debug(method, "Cache miss for URI ''{0}''. Load attempt.", uri);
			
			resource = new StaticResource(staticLocation, staticClassPath, uri);

			logger.debug(method, "Cache miss for URI ''{0}''. Loaded from path ''{1}''.", uri, resource.getPath());
			resources.put(uri, resource);

			return resource;
		}

		logger.debug(method, "Cache hit for URI ''{0}''. Serving path ''{1}''", uri, resource.getPath());
		resource.checkContent();
		return resource;
	}

}
