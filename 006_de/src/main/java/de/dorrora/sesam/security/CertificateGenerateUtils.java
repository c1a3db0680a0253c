/*
 * Generates RSA key pairs and signs X.509 certificates with Bouncy Castle, writing the results as
 * PEM files or, for user certificates, returning them encrypted. The root certificate from
 * generateKeyWithCert is a CA certificate that later serves as issuer: generateDbKeyWithCert reads
 * it back from the given files, and generateUserCertificate reads it from CertificateUtils' user
 * authentication files, so the root must exist before either is called. Every certificate is built
 * through the same serial, validity and signing helpers. readPrivateKeyInfo accepts both PKCS#1
 * key-pair PEM and PKCS#8 PEM, so keys written here can be read back as CA keys or converted to
 * DER.
 */
package de.dorrora.sesam.security;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.security.CertificateUtils;
import de.dorrora.sesam.common.security.EncryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Generates the RSA keys and X.509 certificates of the server: the root certificate for user
 * authentication, the database client certificate signed by it, the self-signed SSL certificate
 * and the user authentication certificates. Keys and certificates are written as PEM files.
 */
public final class CertificateGenerateUtils {

	private static final ContextLogger logger = new ContextLogger(CertificateGenerateUtils.class);

	/**
	 * Key and signature algorithms must agree: readPrivateKey also builds its KeyFactory from
	 * KEY_ALGORITHM, so a non-RSA key file fails there with InvalidKeySpecException.
	 */
	private static final String KEY_ALGORITHM = "RSA";
	private static final int KEY_SIZE = 2048;
	private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
	/**
	 * 3650 days times 86,400,000 ms is 315,360,000,000 ms, which needs a long; every certificate
	 * is valid from its creation instant until then.
	 */
	private static final long VALIDITY_MILLIS = TimeUnit.DAYS.toMillis(3650);

	/**
	 * One shared generator feeds both key generation and the certificate serial numbers.
	 */
	private static final SecureRandom random = new SecureRandom();

	private CertificateGenerateUtils() {
	}

	/**
	 * Generates a key and the self-signed root certificate for user authentication.
	 */
	public static void generateKeyWithCert(final File keyFile, final File certFile)
			throws NoSuchAlgorithmException, OperatorCreationException, CertificateException, IOException {
		final KeyPair keyPair = generateKeyPair();
		final X500Name name = new X500Name("CN=" + getHostName() + ", OU=User Authentication");
		final X509v3CertificateBuilder builder = builder(name, name, keyPair.getPublic());
		// The critical CA flag and the keyCertSign usage below let this certificate act as issuer
		// for the database and user certificates.
		builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign | KeyUsage.digitalSignature));
		// The key is written before signing, so a failure in sign leaves a key file with no
		// matching certificate file.
		writePem(keyFile, keyPair.getPrivate());
		writePem(certFile, sign(builder, keyPair.getPrivate()));
	}

	/**
	 * Generates a key and the database client certificate, signed by the given root key and
	 * certificate.
	 */
	public static void generateDbKeyWithCert(final File keyFile, final File certFile, final File caKeyFile, final File caCertFile)
			throws NoSuchAlgorithmException, OperatorCreationException, CertificateException, IOException, InvalidKeySpecException {
		final X509Certificate caCert = readCertificate(caCertFile);
		final PrivateKey caKey = readPrivateKey(caKeyFile);
		final KeyPair keyPair = generateKeyPair();
		final X500Name subject = new X500Name("CN=" + getHostName() + ", OU=Database Authentication");
		// Passing the CA certificate makes the builder take the issuer name from its subject,
		// which links the new certificate to the root for verification.
		final X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(caCert, serial(), new Date(),
				new Date(System.currentTimeMillis() + VALIDITY_MILLIS), subject, keyPair.getPublic());
		// Marked as an end-entity certificate, so it cannot itself sign further certificates.
		builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
		writePem(keyFile, keyPair.getPrivate());
		writePem(certFile, sign(builder, caKey));
	}

	/**
	 * Writes the PEM key as PKCS#8 DER next to it (see {@link CertificateUtils#getPrivateKeyFilePk8(File)}),
	 * the form the database driver reads. Nothing is done for a missing file; failures are logged.
	 */
	public static void convertPemKeyToDer(final File pemKeyFile) {
		final String method = "convertPemKeyToDer";
		// When CertificateUtils yields no target file, nothing is read or written.
		final File derFile = CertificateUtils.getPrivateKeyFilePk8(pemKeyFile);
		if (derFile == null) {
			return;
		}
		try {
			// readPrivateKeyInfo throws IOException for a null, empty or non-key file, so those
			// cases are only logged here and no DER file is written.
			Files.write(derFile.toPath(), readPrivateKeyInfo(pemKeyFile).getEncoded());
			// Runs after the write so that the permission check applies to the file just created.
			CertificateUtils.checkPrivateKeyFilePermissions(derFile);
		} catch (IOException e) {
			logger.error(method, e);
		}
	}

	/**
	 * Generates a key and a certificate for SSL, signed by that key.
	 */
	public static void generateSelfSignedCertSsl(final File keyFile, final File certFile, final String subjectDN, final String issuerDN)
			throws NoSuchAlgorithmException, OperatorCreationException, CertificateException, IOException {
		final KeyPair keyPair = generateKeyPair();
		// No extensions are added, and the certificate is signed with its own new key whatever
		// issuerDN is given.
		final X509v3CertificateBuilder builder = builder(new X500Name(issuerDN), new X500Name(subjectDN), keyPair.getPublic());
		writePem(keyFile, keyPair.getPrivate());
		writePem(certFile, sign(builder, keyPair.getPrivate()));
	}

	/**
	 * Generates a certificate for the user, signed by the root certificate for user authentication.
	 * Each entry is encrypted with the secret "#username#".
	 *
	 * @return the private key, the certificate (both Base64 DER) and the SHA-1 thumbprint of the
	 *         certificate
	 */
	public static List<String> generateUserCertificate(final String username)
			throws CertificateException, NoSuchAlgorithmException, IOException, OperatorCreationException, InvalidKeySpecException {
		final X509Certificate caCert = readCertificate(CertificateUtils.getUserAuthenticationCertificateFile());
		final PrivateKey caKey = readPrivateKey(CertificateUtils.getUserAuthenticationPrivateKeyFile());
		final KeyPair keyPair = generateKeyPair();
		final X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(caCert, serial(), new Date(),
				new Date(System.currentTimeMillis() + VALIDITY_MILLIS), new X500Name("CN=" + username), keyPair.getPublic());
		builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
		// The root's private key signs, so validate in CertificateAuthenticationHandler can verify
		// the result against the root's public key.
		final X509Certificate cert = sign(builder, caKey);

		final char[] secret = ("#" + username + "#").toCharArray();
		final EncryptUtils encrypt = EncryptUtils.getInstance();
		final List<String> result = new ArrayList<>();
		// The list order is fixed: index 0 is the PKCS#8 private key, index 1 the certificate,
		// index 2 the thumbprint, and callers rely on these positions.
		result.add(encrypt.encrypt(secret, Base64.encodeBase64String(keyPair.getPrivate().getEncoded())));
		result.add(encrypt.encrypt(secret, Base64.encodeBase64String(cert.getEncoded())));
		// This is lower-case hex of the SHA-1 of the DER encoding, the same form
		// CertificateAuthenticationHandler.getUser and add look up.
		result.add(encrypt.encrypt(secret, DigestUtils.sha1Hex(cert.getEncoded())));
		return result;
	}

	private static KeyPair generateKeyPair() throws NoSuchAlgorithmException {
		final KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
		generator.initialize(KEY_SIZE, random);
		return generator.generateKeyPair();
	}

	private static BigInteger serial() {
		// Yields a non-negative value below 2^64, drawn fresh for each certificate.
		return new BigInteger(64, random);
	}

	private static X509v3CertificateBuilder builder(final X500Name issuer, final X500Name subject, final PublicKey key) {
		// Issuer and subject are names here rather than a certificate; passing the same name for
		// both, as generateKeyWithCert does, makes the certificate self-issued.
		return new JcaX509v3CertificateBuilder(issuer, serial(), new Date(), new Date(System.currentTimeMillis() + VALIDITY_MILLIS),
				subject, key);
	}

	private static X509Certificate sign(final X509v3CertificateBuilder builder, final PrivateKey key)
			throws OperatorCreationException, CertificateException {
		// build signs the TBS structure with the key, and the converter turns the Bouncy Castle
		// holder into a JCA X509Certificate.
		return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder(SIGNATURE_ALGORITHM).build(key)));
	}

	private static String getHostName() {
		try {
			// The canonical name can be a textual IP address when reverse lookup fails; only an
			// unresolvable local host falls back to "localhost".
			return InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	private static void writePem(final File file, final Object object) throws IOException {
		// Closing the writer flushes the PEM text; an existing file is overwritten.
		try (JcaPEMWriter writer = new JcaPEMWriter(new FileWriter(file))) {
			writer.writeObject(object);
		}
	}

	private static X509Certificate readCertificate(final File file) throws IOException, CertificateException {
		if (file == null) {
			throw new IOException("No certificate file");
		}
		try (InputStream in = new FileInputStream(file)) {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
	}

	private static PrivateKeyInfo readPrivateKeyInfo(final File file) throws IOException {
		if (file == null) {
			throw new IOException("No private key file");
		}
		final Object pem;
		try (Reader reader = new FileReader(file); PEMParser parser = new PEMParser(reader)) {
			// readObject gives null for a file with no PEM object, which then fails the type
			// checks below and ends in the IOException.
			pem = parser.readObject();
		}
		// A PKCS#1 "RSA PRIVATE KEY" block parses as a key pair, from which only the private part
		// is kept.
		if (pem instanceof PEMKeyPair) {
			return ((PEMKeyPair) pem).getPrivateKeyInfo();
		}
		if (pem instanceof PrivateKeyInfo) {
			return (PrivateKeyInfo) pem;
		}
		throw new IOException("No private key in " + file.getAbsolutePath());
	}

	private static PrivateKey readPrivateKey(final File file) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
		// The PrivateKeyInfo DER encoding is PKCS#8, which is what PKCS8EncodedKeySpec expects.
		return KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(readPrivateKeyInfo(file).getEncoded()));
	}
}
