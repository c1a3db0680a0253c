/*
 * Declares the REST service named "performance" with one operation, getPerformance. It takes a
 * drive id and a Date, returns a DrivePerfDto and needs COMMON_READ.
 */
package de.dorrora.sesam.restapi.v2.performance;

import de.dorrora.sesam.model.dto.DrivePerfDto;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IRestService;

import java.util.Date;

@RestService(name = "performance")
public interface PerformanceService extends IRestService {

	@RestMethod(permissions = "COMMON_READ")
	DrivePerfDto getPerformance(Long driveId, Date allMounts) throws ServiceException;
}
