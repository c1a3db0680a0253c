/*
 * Contract for merging one request's per-server results, keyed by server, into a single result,
 * guided by the request's post object.
 */
package de.dorrora.sesam.cli.server.cluster.combiner;

import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonResult;

import java.util.Map;

public interface MultiRequestResultCombiner {
	JsonResult combineResult(final Map<String, JsonResult> resultMap, Object postObject) throws ServiceException;
}
