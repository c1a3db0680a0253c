package de.dorrora.sesam.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives of local files (the GUI sends log and license files as one zip attachment).
 */
public final class ZipUtil {

	private ZipUtil() {
	}

	/**
	 * Writes the given files into a new zip archive, replacing an existing one.
	 *
	 * @param files the paths of the files to pack
	 * @param zipFile the path of the archive
	 * @param flat true: the entries take the file names only; false: the paths as given
	 */
	public static void zipFiles(final List<String> files, final String zipFile, final boolean flat) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			for (final String file : files) {
				final String entryName = flat ? new File(file).getName() : file;
				out.putNextEntry(new ZipEntry(entryName));
				Files.copy(Paths.get(file), out);
				out.closeEntry();
			}
		}
	}
}
