/*
 * Defines a single operation that builds license information from a license request and reports
 * failures as a ServiceException.
 */
package de.dorrora.sesam.restapi.v2.licenses.impl.collector;

import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.licenses.dto.GetLicenseDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.LicenseInfoDto;

public interface LicenseInfoCollector {
    LicenseInfoDto collect(GetLicenseDto dto) throws ServiceException;
}
