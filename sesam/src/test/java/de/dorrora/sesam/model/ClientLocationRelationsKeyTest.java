package de.dorrora.sesam.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The order of client location relations (ClientLocationRelationsKey.sorter). */
class ClientLocationRelationsKeyTest {

    /** With equal location IDs, a key without client ID sorts before one with it, whichever side it is on. */
    @Test
    void nullClientIdSortsFirst() {
        ClientLocationRelationsKey a = new ClientLocationRelationsKey();
        a.setLocationId(1L);
        a.setClientId(2L);
        ClientLocationRelationsKey b = new ClientLocationRelationsKey();
        b.setLocationId(1L);
        assertEquals(1, ClientLocationRelationsKey.sorter().compare(a, b));
        assertEquals(-1, ClientLocationRelationsKey.sorter().compare(b, a));
    }
}
