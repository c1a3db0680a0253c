package com.vmware.vim25.mo;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import jakarta.xml.ws.WebServiceException;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.jupiter.api.Test;

/** The vSphere login as the buffer layer makes it (VSphereBufferConnector: url, user and password). */
class ServiceInstanceTest {

    /** The SSL context of a login is its own port's: the JVM's default for all other HTTPS connections stays. */
    @Test
    void leavesTheDefaultSocketFactoryOfTheJvm() {
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        try {
            // this JVM names no port (system property sesam.vim.port), so the login ends once its SSL context is made
            assertThrows(WebServiceException.class,
                    () -> new ServiceInstance(new URL("https://localhost/sdk/"), "admin", "secret"));
            assertSame(before, HttpsURLConnection.getDefaultSSLSocketFactory());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
        }
    }
}
