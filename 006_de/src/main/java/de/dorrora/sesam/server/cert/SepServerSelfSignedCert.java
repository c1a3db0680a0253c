/*
 * Generates a fresh self-signed SSL certificate and private key into two temporary files named
 * after the local host's canonical name, and exposes both files through getters. The files are
 * marked for deletion when the JVM exits. Failures in key or signer setup are rethrown as
 * CertificateException, and file creation errors surface as IOException.
 */
package de.dorrora.sesam.server.cert;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.security.CertificateGenerateUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import lombok.Getter;

import org.bouncycastle.operator.OperatorCreationException;

public class SepServerSelfSignedCert {

    //#region Members

    /**
     * Logger for this class.
     */
    private static final ContextLogger logger = new ContextLogger(SepServerSelfSignedCert.class);

    /** The certificate file. */
    @Getter
    private final File certificate;

    /**
     * The private key file.
     */
    @Getter
    private final File privateKey;

    //#endregion

    //#region Constructors

    /**
     * Create a new instance of a self-signed certificate for SSL.
     *
     * @throws CertificateException
     * @throws IOException
     */
    public SepServerSelfSignedCert() throws CertificateException, IOException {
        super();
        String fqdn;
        try {
            fqdn = InetAddress.getLocalHost().getCanonicalHostName();
        } catch (final UnknownHostException ex) {
            // If the local host name cannot be resolved, the loopback address is used in the file
            // names and in the CN.
            fqdn = "127.0.0.1";
        }
        // Both files are created empty first, and the generator then writes the key and
        // certificate into them.
        certificate = Files.createTempFile("keyutil_" + fqdn + "_", ".crt").toFile();
        privateKey = Files.createTempFile("keyutil_" + fqdn + "_", ".key").toFile();
        // Deletion happens only on a normal JVM exit, so the files live for the whole process.
        certificate.deleteOnExit();
        privateKey.deleteOnExit();

        try {
            // The generator gets two distinguished names: one carries the host as its CN and the
            // other is a fixed server name.
            CertificateGenerateUtils.generateSelfSignedCertSsl(privateKey, certificate, "CN=" + fqdn + ", O=Example Corp, OU=Backup REST server", "CN=Backup Server, O=Example Corp, OU=Backup REST server");
            logger.info("NettyProtocolServer", "Setting up self-signed certificate for ''{0}'' server. Cert is written to ''{1}'' file", fqdn, certificate.getAbsolutePath());
        } catch (NoSuchAlgorithmException | OperatorCreationException e) {
            // Wrapping these exceptions keeps the constructor's declared exceptions down to
            // CertificateException and IOException.
            throw new CertificateException(e);
        }
    }

    //#endregion

}
