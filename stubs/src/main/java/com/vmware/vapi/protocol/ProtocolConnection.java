// Stand-in for the vSphere Automation SDK interface com.vmware.vapi.protocol.ProtocolConnection: a connection to the
// automation API, with only the member that the project's callers use.

package com.vmware.vapi.protocol;

import com.vmware.vapi.core.ApiProvider;

public interface ProtocolConnection {

    ApiProvider getApiProvider();
}
