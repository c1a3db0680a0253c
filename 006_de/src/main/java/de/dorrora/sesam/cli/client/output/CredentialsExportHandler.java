/*
 * Writes the private and public key text from a credentials export to two files and reports each
 * write on the given stream instead of throwing, resolving relative names against the working
 * directory.
 */
package de.dorrora.sesam.cli.client.output;

import de.dorrora.sesam.model.cli.CredentialsExportDto;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.apache.commons.lang3.StringUtils;

public final class CredentialsExportHandler {

    public void handle(final CredentialsExportDto dto, final PrintStream out) {
        assert out != null;

        // Both file names must be non-blank, or neither file is written; the private key is
        // written before the public key.
        if (dto != null && !StringUtils.isBlank(dto.getPrivateKeyName()) && !StringUtils.isBlank(dto.getPublicKeyName())) {
            writeFile(dto.getPrivateKeyName(), dto.getPrivateKey(), out);
            writeFile(dto.getPublicKeyName(), dto.getPublicKey(), out);
        }
    }

    private void writeFile(final String name, final String content, final PrintStream out) {
        assert StringUtils.isNotBlank(name);
        assert out != null;

        Path p = Paths.get(name);

        // A relative name such as "keys/id" with user.dir "/home/x" becomes "/home/x/keys/id".
        if (p != null && !p.isAbsolute() && StringUtils.isNotBlank(System.getProperty("user.dir"))) {
            p = Paths.get(System.getProperty("user.dir"), name);
        }

        if (p != null) {
            File f = p.toFile();

            if (f.exists() && !f.canWrite()) {
                out.append("Failed to write to file '").append(f.getAbsolutePath()).append("', because the file exist and is not writeable.").append("\n");
            }

            try {
                // The content is trimmed, and CREATE with TRUNCATE_EXISTING replaces any earlier
                // contents instead of appending.
                Files.writeString(p, StringUtils.trim(content), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING,
                        StandardOpenOption.WRITE);

                out.append("Successfully wrote content to file '").append(f.getAbsolutePath()).append("'.").append("\n");
            } catch (IOException e) {
                // The failure is only reported, so the second file is still attempted.
                out.append("Failed to write to file '").append(f.getAbsolutePath()).append("'. Cause: ").append(e.getMessage()).append("\n");
            }
        }
    }
}
