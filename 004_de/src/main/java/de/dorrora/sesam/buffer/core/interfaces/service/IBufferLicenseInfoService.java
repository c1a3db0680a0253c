/*
 * Declares one call that takes a license info summary and returns an object of the same type,
 * failing with BufferException.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferLicenseInfoSummaryObject;

public interface IBufferLicenseInfoService extends IBufferService {

    IBufferLicenseInfoSummaryObject getLicenseInfo(IBufferLicenseInfoSummaryObject info) throws BufferException;
}
