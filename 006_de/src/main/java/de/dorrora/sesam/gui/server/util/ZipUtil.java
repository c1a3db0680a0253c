package de.dorrora.sesam.gui.server.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtil {

	/**
	 * Extracts the GZIP file <code>pInputFile</code> to the byte array result.
	 *
	 * @param pInputFile The {@link File} to be extracted.
	 * @return The extracted data in a byte array.
	 * @throws IOException in case of any I/O error.
	 */
	public static byte[] gunzip(File pInputFile) throws IOException {
		// The assert only runs with assertions enabled. Without them a null reaches the
		// FileInputStream constructor, which throws NullPointerException.
		assert pInputFile != null;
		byte[] buffer = new byte[1024];
		byte[] content = null;
		try (ByteArrayOutputStream out = new ByteArrayOutputStream();) {
			try (GZIPInputStream gzipper = new GZIPInputStream(new FileInputStream(pInputFile))) {
				int len;
				while ((len = gzipper.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				// The bytes are taken inside both try blocks, before the streams close. A read of
				// 0 or -1 ends the loop.
				content = out.toByteArray();
			}
		}
		return content;
	}

	/**
	 * Compress the file named <code>pInputFile</code> to a GZIP file. If <code>pOutputFile</code> is
	 * <code>null</code>, the name of the GZIP file will be <code>pInputFile</code> plus the GZIP suffix <code>.gz</code>
	 * @param pInputFile The name of the file to be gzipped.
	 * @param pOutputFile The output gz file name if <code>pOutputFile</code> is not <code>null</code>.
	 * @throws IOException in case of any I/O error.
	 */
	public static void gzip(String pInputFile, String pOutputFile) throws IOException {
		assert pInputFile != null;
		// A null output name becomes the input name plus ".gz", for example "a.log" becomes
		// "a.log.gz".
		pOutputFile = pOutputFile == null ? pInputFile + ".gz" : pOutputFile;
		byte[] buffer = new byte[1024];
		try (GZIPOutputStream gzos = new GZIPOutputStream(new FileOutputStream(pOutputFile))) {
			try (FileInputStream in = new FileInputStream(pInputFile)) {
				int len;
				while ((len = in.read(buffer)) > 0) {
					gzos.write(buffer, 0, len);
				}
				// finish() writes the GZIP trailer before the input stream closes. Closing the
				// GZIPOutputStream afterwards finishes it too.
				gzos.finish();
			}
		}
	}
	
}
