/*
 * Encrypts a byte array or a UTF-8 string as an OpenPGP message for one public key and writes the
 * result to a file. Both public methods call encrypt, which finds the key file, takes the first
 * encryption key in it and builds the whole message in memory before it is written in one step.
 * The key file path comes from a system property when that is set, and otherwise from a directory
 * read from the ini settings. IO and PGP errors become an OperationNotPossibleException naming the
 * target file.
 */
package de.dorrora.sesam.server.utils.encrypt;

import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPPublicKeyRingCollection;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyKeyEncryptionMethodGenerator;
import org.bouncycastle.openpgp.operator.jcajce.JcaKeyFingerprintCalculator;

/**
 * Utilities for encryption of data
 *
 */
public class EncryptUtils {

	/**
	 * Encrypts the given data and writes it to the given file
	 *
	 * @param file
	 *            file to write to
	 * @param data
	 *            data to encrypt
	 * @return boolean value
	 * @throws OperationNotPossibleException
	 */
	public static boolean encryptAndWriteFile(File file, String data) throws OperationNotPossibleException {
		try {
			// The string is turned into its UTF-8 bytes, so those bytes are what gets encrypted.
			byte[] encryptedBytes = encrypt(data.getBytes(StandardCharsets.UTF_8));
			// The absolute path is trimmed of surrounding whitespace, and Files.write creates or
			// truncates the file, so earlier content is replaced; failures throw instead of
			// returning false.
			Files.write(Path.of(StringUtils.trim(file.getAbsolutePath())), encryptedBytes);
			return true;
		} catch (IOException | PGPException e) {
			// An OperationNotPossibleException thrown by encrypt for a missing key is not caught
			// here and passes through unchanged.
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, file.getName(),
					e.getMessage());
		}
	}

	/**
	 * Encrypts the given data and writes it to the given file
	 *
	 * @param file
	 *            file to write to
	 * @param data
	 *            data to encrypt
	 * @throws OperationNotPossibleException
	 */
	public static void encryptAndWriteFile(File file, byte[] data) throws OperationNotPossibleException {
		try {
			byte[] encryptedBytes = encrypt(data);
			Files.write(Path.of(StringUtils.trim(file.getAbsolutePath())), encryptedBytes);
		} catch (IOException | PGPException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, file.getName(),
					e.getMessage());
		}
	}

	/**
	 * Encrypt data with public key
	 *
	 * @param data
	 *            data to encrypt
	 * @return encrypted data
	 * @throws IOException
	 * @throws PGPException
	 * @throws OperationNotPossibleException
	 */
	private static byte[] encrypt(byte[] data) throws IOException, PGPException, OperationNotPossibleException {
		// A new generator with an integrity packet and a fresh SecureRandom is built on each call,
		// so no state is shared between calls.
		final PGPEncryptedDataGenerator generator = new PGPEncryptedDataGenerator(new BcPGPDataEncryptorBuilder(PGPEncryptedData.IDEA)
				.setWithIntegrityPacket(true).setSecureRandom(new SecureRandom()));
		File keyFile = resolveKeyFile();
		assert keyFile != null;
		// An unreadable file and a file with no encryption key both end up as null and give the
		// same NOT_READABLE error.
		PGPPublicKey publicKey = keyFile.canRead() ? readPublicKey(keyFile) : null;
		if (publicKey == null) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_READABLE, keyFile.getName(),
					"Not found or permission denied");
		}
		generator.addMethod(new BcPublicKeyKeyEncryptionMethodGenerator(publicKey));
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		// Passing a buffer makes the generator write partial-length packets, so the total size
		// need not be known up front.
		OutputStream cOut = generator.open(bOut, new byte[4096]);
		PGPLiteralDataGenerator lData = new PGPLiteralDataGenerator();
		OutputStream pOut = lData.open(cOut, PGPLiteralData.BINARY, "_CONSOLE",
				data.length, new Date());
		pOut.write(data);
		// The literal stream must be closed before the encrypted stream so the packets nest and
		// end properly; reading bOut earlier would give an incomplete message.
		pOut.close();
		cOut.close();
		return bOut.toByteArray();
	}

	private static File resolveKeyFile() {
		final File keyFile;
		// A non-blank system property overrides the ini-based location.
		if (StringUtils.isNotBlank(System.getProperty("sesam.unittest.encryptAndWriteFile"))) {
			keyFile = new File(System.getProperty("sesam.unittest.encryptAndWriteFile"));
		} else {
			keyFile = new File(SesamIni.getInstance().get("PATHES", "gv_ro"),
					File.separator + "skel" + File.separator + "sep-gpg.key");
		}
		return keyFile;
	}

	private static PGPPublicKey readPublicKey(File file) {
		try (InputStream inputStream = new FileInputStream(file);) {
			PGPPublicKeyRingCollection pgpPub = new PGPPublicKeyRingCollection(PGPUtil.getDecoderStream(inputStream),
					new JcaKeyFingerprintCalculator());
			Iterator<PGPPublicKeyRing> keyRingIter = pgpPub.getKeyRings();
			while (keyRingIter.hasNext()) {
				PGPPublicKeyRing keyRing = keyRingIter.next();

				Iterator<PGPPublicKey> keyIter = keyRing.getPublicKeys();
				while (keyIter.hasNext()) {
					PGPPublicKey key = keyIter.next();
					// The first key flagged for encryption wins, in ring order; signing-only keys
					// are skipped.
					if (key.isEncryptionKey()) {
						return key;
					}
				}
			}
		} catch (IOException | PGPException e) {
			// Parse or read errors give null, which encrypt reports as not readable.
			return null;
		}
		return null;
	}
}
