package de.dorrora.sesam.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The server's vSphere browsing (v2/vms) of an ESX host: a client with the operating system "ESX-Server", a user name
 * and no password, answered by the stand-in vCenter of stubs (SesamServer points the server at it) from an inventory
 * made here, whose account has a blank password too (a vCenter client needs a password, which the login decrypts with
 * EncryptUtils' own key: this build has none).
 */
@ExtendWith(SesamServer.class)
class VmsServerTest {

    private static final String INVENTORY = """
            <vcenter version="7.0.3" apiType="HostAgent" user="admin" password="">
              <datacenter name="DC1">
                <host name="esx1"/>
                <datastore name="ds1" path="ds1"/>
                <network name="VM Network"/>
                <vm name="web01" host="esx1" datastore="ds1" powerState="poweredOn"><disk capacityKB="1024"/></vm>
                <folder name="linux">
                  <vm name="db01" host="esx1" datastore="ds1"><disk capacityKB="1024"/></vm>
                </folder>
              </datacenter>
            </vcenter>
            """;

    @Test
    void browsesAnEsxHost(Rest rest) throws Exception {
        Path inventory = SesamServer.vcenterInventory();
        Files.createDirectories(inventory.getParent());
        Files.writeString(inventory, INVENTORY);
        String name = "esx" + Long.toString(System.nanoTime() % 100000000L, 36);
        JsonNode c = rest.post("/sep/api/v2/clients/create",
                "{\"name\":\"" + name + "\",\"operSystem\":{\"name\":\"ESX-Server\"},\"userName\":\"admin\"}").json();
        try {
            assertTrue(rest.post("/sep/api/v2/vms/servers", "{}").body.contains("\"" + name + "\""), c.toString());
            // the buffer watcher connects to the host in the background (30 s after the server's start)
            List<String> names = new ArrayList<>();
            long end = System.currentTimeMillis() + 120_000;
            while (names.isEmpty() && System.currentTimeMillis() < end) {
                rest.post("/sep/api/v2/vms/names", "{\"server\":\"" + name + "\"}").json().forEach(n -> names.add(n.asText()));
                if (names.isEmpty()) {
                    Thread.sleep(2000);
                }
            }
            assertEquals(List.of("db01", "web01"), names.stream().sorted().toList());
            assertEquals("[\"web01\"]", rest.post("/sep/api/v2/vms/names", "{\"server\":\"" + name + "\",\"namePatterns\":[\"web.*\"]}").body);
            assertEquals("[\"DC1\"]", rest.post("/sep/api/v2/vms/datacenterNames", "{\"server\":\"" + name + "\"}").body);
        } finally {
            rest.post("/sep/api/v2/clients/delete", c.path("id").asText());
        }
    }
}
