/*
 * License-info filter: a Boolean force-refresh flag plus lists of servers and types.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.filter;

import java.util.List;

public interface IBufferLicenseInfoServiceFilter extends IBufferServiceFilter {

    Boolean getForceRefresh();

    List<String> getServers();

    List<String> getTypes();
}
