/*
 * Reports a file's size in bytes: for a regular file whose name ends in .gz, in any case, the
 * uncompressed size from its gzip trailer, otherwise Files.size, with File.length as the result
 * when the path is not a regular file or reading fails.
 */
package de.dorrora.sesam.common.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;

import lombok.experimental.UtilityClass;

import org.apache.commons.lang3.Strings;

@UtilityClass
public class FileUtils {

    public static long getSizeOfFile(final File file) {
        if (file == null) {
            return 0;
        }
        Path p = file.toPath();
        try {
            if (Files.isRegularFile(p)) {
                if (Strings.CI.endsWith(p.toString(), ".gz")) {
                    // gzip stores the uncompressed size (little endian) in the last 4 bytes
                    try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                        // With fewer than four bytes the negative seek throws, so the File.length
                        // fallback is returned.
                        raf.seek(raf.length() - 4);
                        int b4 = raf.read();
                        int b3 = raf.read();
                        int b2 = raf.read();
                        int b1 = raf.read();
                        // Bytes are read least significant first, so trailer bytes 10 27 00 00
                        // give 0x2710 = 10000.
                        return ((long)b1 << 24) |// NOSONAR
                                ((long) b2 << 16) + ((long) b3 << 8) + b4;
                    }
                }
                return Files.size(p);
            }
        } catch (IOException e) { // NOSONAR
        }
        return file.length();
    }
}
