package de.dorrora.sesam.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The vSphere summary of the licence information (licenses/remote) needs no licence. The licence
 * report itself (licenses/info, "show license" of the CLI) is checked by the CLI test.
 */
@ExtendWith(SesamServer.class)
class LicencesServerTest {

    @Test
    void vSphereSummary(Rest rest) {
        Rest.Response vms = rest.post("/sep/api/v2/licenses/remote", "null");
        assertEquals(200, vms.status, vms.body);
        assertTrue(vms.json().asText().contains("VM count"), vms.body);
    }
}
