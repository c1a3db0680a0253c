package de.dorrora.sesam.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Licence information: "license show" of the CLI and the GUI's licence info call v2 licenses/info.
 * There is no licence on this machine: sm_info answers no "c" request (stubs/bin), so the server
 * collects the licence usage itself, and it stops at the first usage figure whose rule is nowhere in
 * the code (LicensesServiceMapper.totalDataStored has no statement). The vSphere summary
 * (licenses/remote) needs no licence.
 */
@ExtendWith(SesamServer.class)
class LicencesServerTest {

    @Test
    void licenceInfo(Rest rest) {
        Rest.Response info = rest.post("/sep/api/v2/licenses/info", "{}");
        assertEquals(500, info.status, info.body);
        assertEquals("internal.error", info.json().path("error").asText());
        assertTrue(info.json().path("message").asText().contains("LicensesServiceMapper.totalDataStored"), info.body);

        Rest.Response vms = rest.post("/sep/api/v2/licenses/remote", "null");
        assertEquals(200, vms.status, vms.body);
        assertTrue(vms.json().asText().contains("VM count"), vms.body);
    }
}
