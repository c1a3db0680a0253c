/*
 * Contract for analyzer passes: each takes the start request and returns the alerts it produced.
 */
package de.dorrora.sesam.restapi.v2.analyzer.impl.analyzerMethods;

import de.dorrora.sesam.model.Alerts;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.analyzer.dto.StartAnalyzerDto;

import java.util.List;

public interface AnalyzerMethod {
    List<Alerts> execute(final StartAnalyzerDto dto) throws ServiceException;
}
