/*
 * Caches StaticResource objects for the whole process, keyed by the normalized URI. On a miss get
 * resolves the resource and stores it, and on a hit it lets the resource reload a changed file.
 * Because get is static and synchronized, only one lookup runs at a time. A resolution that throws
 * never reaches put, so failures are retried on every request.
 */
package de.dorrora.sesam.gui.server.communication.restlet.file;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.AccessControlException;
import java.util.HashMap;

public class StaticResourceCache {
	private static final ContextLogger logger = new ContextLogger(StaticResourceCache.class, SesamComponent.WEBUI);

	/**
	 * The key ignores staticLocation and staticClassPath, so the first resolution of a URI is
	 * returned to every later caller; entries are only ever added.
	 */
	private static HashMap<String, StaticResource> resources = new HashMap<>();

	public static synchronized StaticResource get(File staticLocation, String staticClassPath, String uri)
			throws AccessControlException, FileNotFoundException {
		final String method = "get";
		final String key = cacheKey(uri);
		StaticResource r = resources.get(key);
		if (r == null) {
			logger.debug(method, "Cache miss for URI ''{0}''. Load attempt.", uri);
			r = new StaticResource(staticLocation, staticClassPath, uri);
			logger.debug(method, "Cache miss for URI ''{0}''. Loaded from path ''{1}''.", uri, r.getPath());
			resources.put(key, r);
		} else {
			logger.debug(method, "Cache hit for URI ''{0}''. Serving path ''{1}''", uri, r.getPath());
			r.checkContent();
		}
		return r;
	}

	/*
	 * Builds the cache key from the non-empty path segments, the same way the resource resolves them.
	 */
	private static String cacheKey(String uri) {
		// Empty segments are skipped, so "/css//a.css/" and "css/a.css" both give the key
		// "css/a.css".
		StringBuilder sb = new StringBuilder();
		for (String part : uri.split("/")) {
			if (part.isEmpty()) {
				continue;
			}
			if (sb.length() != 0) {
				sb.append('/');
			}
			sb.append(part);
		}
		return sb.toString();
	}

}
