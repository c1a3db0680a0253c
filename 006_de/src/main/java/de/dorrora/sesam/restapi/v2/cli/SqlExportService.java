/*
 * Declares one operation that takes SQL parameters and returns the result as a list of strings.
 */
package de.dorrora.sesam.restapi.v2.cli;

import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface SqlExportService {

    List<String> executeForExport(SqlParamDto params) throws ServiceException;

}
