package de.dorrora.sesam.gui.common.info;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The client of the older screens as the model's Clients (Client.toClients), which the client browser logs in with. */
class ClientTest {

    /** The account password goes over as it is, whatever the sesam password holds. */
    @Test
    void toClientsKeepsTheAccountPassword() {
        Client c = new Client();
        c.setUserName("admin");
        c.setPassword("secret");
        c.setSesamPasswd("hash");
        assertEquals("secret", Client.toClients(c).getPassword());
        c.setSesamPasswd("");
        assertEquals("secret", Client.toClients(c).getPassword());
    }
}
