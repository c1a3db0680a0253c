/*
 * Calls the remote licenses service through AbstractRestClient's helper. Each method sends one
 * argument under an operation name that differs from the method name: info, write, remote and
 * upload. The result class tells the helper what to return.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferLicenseInfoServiceFilter;
import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.licenses.LicensesService;
import de.dorrora.sesam.restapi.v2.licenses.dto.GetLicenseDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.ResultLicenseDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.UploadLicenseDto;

public class LicensesServiceRestImpl extends AbstractRestClient implements LicensesService {

	public LicensesServiceRestImpl(final RMIDataAccess parent, final RestSession session) {
		super("licenses", session, true);
	}

	@Override
	public ResultLicenseDto getLicense(GetLicenseDto licenseDto) throws ServiceException {
		// Sent as info; the reply is a ResultLicenseDto, the same type uploadFileToUrl returns.
		return callRestService("info", ResultLicenseDto.class, licenseDto);
	}

	@Override
	public Boolean writeLicense(final String license) throws ServiceException {
		return callRestService("write", Boolean.class, license);
	}

	@Override
	public String getLicenseInfo(final IBufferLicenseInfoServiceFilter filter) throws ServiceException {
		// Sent as remote with a buffer license filter; the answer comes back as one plain String.
		return callRestService("remote", String.class, filter);
	}

	@Override
	public ResultLicenseDto uploadFileToUrl(final UploadLicenseDto dto) throws ServiceException {
		// Sent as upload; the DTO holds what the server needs to fetch the file.
		return callRestService("upload", ResultLicenseDto.class, dto);
	}

}
