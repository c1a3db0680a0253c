/*
 * Adds two license methods on top of the REST contract that carry no `@RestMethod` or Swagger
 * annotations: a license string precheck and a lookup of per-unit MSP license info from a
 * parameter map.
 */
package de.dorrora.sesam.restapi.v2.licenses;

import de.dorrora.sesam.model.license.dto.MspLicenseInfoDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;
import java.util.Map;

public interface LicensesServiceServer extends LicensesService {
	Boolean precheckLicense(String license) throws ServiceException;
	List<MspLicenseInfoDto> getMspUnitLicenseInfo(Map<String, Object> params) throws ServiceException;

}
