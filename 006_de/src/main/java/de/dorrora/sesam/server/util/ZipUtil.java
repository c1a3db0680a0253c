/*
 * Gzip helpers: two ways to decompress, from a file or from a byte array, and one way to compress
 * a file into another file. Decompressing a file collects the whole content in memory before
 * returning it.
 */
package de.dorrora.sesam.server.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtil {
	public static byte[] gunzip(File inputFile) throws IOException {
		assert(inputFile != null);
		byte[] content = null;
		byte[] buffer = new byte[1024];
		try (ByteArrayOutputStream out = new ByteArrayOutputStream();){
			try (GZIPInputStream gzipper = new GZIPInputStream(new FileInputStream(inputFile));) {
				int len;
				// Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
				// loop.
				while ((len = gzipper.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				content=out.toByteArray();
			}
		}

		return content;
	}

	/**
	 * Gunzips the given bytes. A failure is thrown unchecked.
	 */
	public static byte[] unCompressByte(byte[] data) {
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public  static void gzip(String inputFile, String outputFile) throws IOException {
		assert(inputFile != null);
		// A null output name defaults to the input name plus .gz, so feeds.xml becomes
		// feeds.xml.gz.
		if(outputFile == null){
			outputFile = inputFile + ".gz";
		}

		byte[] buffer = new byte[1024];
		try (GZIPOutputStream gzos = new GZIPOutputStream(new FileOutputStream(outputFile))) {
			try (FileInputStream in = new FileInputStream(inputFile)) {
				int len;
				while ((len = in.read(buffer)) > 0) {
					gzos.write(buffer, 0, len);
				}
				// Writes the remaining compressed data and the gzip trailer before the streams
				// close.
				gzos.finish();
			}
		}
	}
}
