/*
 * Collects the contents of the local files that a CLI command line refers to, so they can be sent
 * with the request. call() matches the argument array against a fixed table of command, object and
 * option triples. It takes the token after each matched option as a comma-separated list of paths,
 * then reads each path into a map keyed by the path exactly as extracted. Plain reads are stored
 * Base64-encoded, while with compressFiles set the map holds raw gzip bytes; a "-" path is read
 * from the console. Paths that cannot be read are left out of the map without any error.
 */
package de.dorrora.sesam.cli.client;

import de.dorrora.sesam.cli.core.utils.ConsoleHandler;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * The generated constructor takes args and then compressFiles, in field order; args must not be
 * null because call() wraps it in a list.
 */
@AllArgsConstructor
public class FileRetriever {
	private String[] args;
    private boolean compressFiles;

	private final static List<CommandParamMap> ALLOWED_COMMANDS = Arrays.asList(
            CommandParamMap.builder().setCommand("add").setObject("credential").setParameter("-i").setAtSignParameter(true).build(),
            CommandParamMap.builder().setCommand("add").setObject("credential").setParameter("-l").setAtSignParameter(true).build(),
            CommandParamMap.builder().setCommand("add").setObject("taskgen").setParameter("-f").build(),
            CommandParamMap.builder().setCommand("add").setObject("restoretask").setParameter("-f").build(),
            CommandParamMap.builder().setCommand("distribute").setObject("certificate").setParameter("-f").build(),
            CommandParamMap.builder().setCommand("distribute").setObject("certificate").setParameter("-k").build(),
            CommandParamMap.builder().setCommand("import").setObject("calendar").setParameter("-f").build(),
            CommandParamMap.builder().setCommand("import").setObject("client").setParameter("-f").build(),
            CommandParamMap.builder().setCommand("import").setObject("credential").setParameter("-f").build(),
            CommandParamMap.builder().setCommand("import").setObject("interface").setParameter("-f").build(),
            CommandParamMap.builder().setCommand("import").setObject("schedule").setParameter("-f").build(),
            CommandParamMap.builder().setCommand("import").setObject("task").setParameter("-f").build(),
            CommandParamMap.builder().setCommand("modify").setObject("credential").setAtSignParameter(true).setParameter("-i").build(),
            CommandParamMap.builder().setCommand("modify").setObject("credential").setAtSignParameter(true).setParameter("-l").build(),
            CommandParamMap.builder().setCommand("modify").setObject("restoretask").setParameter("-f").build(),
            CommandParamMap.builder().setCommand("update").setObject("license").setParameter("-f").build(),
            CommandParamMap.builder().setCommand("send").setObject("mail").setParameter("-a").build(),
            CommandParamMap.builder().setCommand("send").setObject("mailer").setParameter("-a").build(),
            CommandParamMap.builder().setCommand("send").setObject("mail").setParameter("-M").build(),
            CommandParamMap.builder().setCommand("send").setObject("mailer").setParameter("-M").build(),
            CommandParamMap.builder().setCommand("upload").setObject("log").setParameter("-f").build(),
            CommandParamMap.builder().setCommand("upload").setObject("vm").setParameter("-f").build()
    );


	public Map<String, byte[]> call() {
		List<String> filtered = new ArrayList<>();
		List<String> unfiltered = Arrays.asList(args);
		Map<String, byte[]> result = new HashMap<String, byte[]>();
        for (CommandParamMap c : ALLOWED_COMMANDS) {
            // Tokens match anywhere in args and in any order. Command and object ignore case and
            // the object may be plural, but the option is case-sensitive, so -M and -m differ; for
            // example, Import Clients -f a.xml matches the import/client entry.
            if (unfiltered.stream().anyMatch(s -> Strings.CI.equals(s, c.getCommand())) && (unfiltered.stream().anyMatch(s -> Strings.CI.equals(s, c.getObject()))
                    || unfiltered.stream().anyMatch(s -> Strings.CI.equals(s, c.getObject().concat("s"))))
                    && unfiltered.stream().anyMatch(s -> Strings.CS.equals(s, c.getParameter()))) {
                // Only the token right after the first occurrence of the option is used; if the
                // option is the last token the value is empty and nothing is added.
                String value = unfiltered.contains(c.getParameter())
                        && (unfiltered.indexOf(c.getParameter()) + 1) < unfiltered.size()
                        ? unfiltered.get(unfiltered.indexOf(c.getParameter()) + 1)
                        : "";

                String[] splitted = value.split(",");
                for (String val : splitted) {
                    if (StringUtils.isNotBlank(value)) {
                        if (c.isAtSignParameter()) {
                            // The @ test looks at the whole value, and then each trimmed piece
                            // loses its own leading @: "@a, @b" yields a and b, and "@a,b" also
                            // yields a and b.
                            if (Strings.CS.startsWith(value, "@")) {
                                filtered.add(Strings.CS.removeStart(val.trim(), "@"));
                            }
                        } else {
                            filtered.add(val.trim());
                        }
                    }
                }
            }
        }

		// A path listed twice, or under two options, ends up under a single key because later puts
		// replace earlier ones.
		for (String path : filtered) {
			try {
				// A "-" path reads console input instead of a file, and it is Base64-encoded even
				// when compressFiles is set.
				if (Strings.CS.equals(path, "-")) {
					String data=ConsoleHandler.apply();
					result.put(path, Base64.encodeBase64(data.getBytes()));
				} else {
					Path p = Paths.get(path);
					// Relative paths are resolved against the working directory, but the map key
					// stays the path as given, e.g. conf/a.xml.
					if (p != null && !p.isAbsolute() && StringUtils.isNotBlank(System.getProperty("user.dir"))) {
						p = Paths.get(System.getProperty("user.dir"), path);
					}
					// Missing or unreadable files are skipped, so the result can hold fewer keys
					// than there were paths.
					if (p != null && p.toFile().canRead()) {
                        if (!compressFiles) {
                            byte[] fileData = Files.readAllBytes(p);
                            result.put(path, Base64.encodeBase64(fileData));
                        } else {
                            try (ByteArrayOutputStream out = new ByteArrayOutputStream();
                                 GZIPOutputStream gzipOutputStream = new GZIPOutputStream(out)) {
                                byte[] allBytes = Files.readAllBytes(p);
                                gzipOutputStream.write(allBytes);
                                // Closing the gzip stream here writes its trailer into the buffer
                                // before toByteArray() reads it; reading first would give a
                                // truncated stream. Unlike the plain branch, these bytes are not
                                // Base64-encoded.
                                gzipOutputStream.close();
                                result.put(path, out.toByteArray());
                            }
                        }
					}
				}
			} catch (Exception e) {
				//do nothing;
			}
		}

		return result;
	}

    /**
     * Builder setters carry the set prefix used in the table above; atSignParameter is false
     * unless set.
     */
    @Builder(setterPrefix = "set")
    private static class CommandParamMap {
        @Getter
        private String command;
        @Getter
        private String object;
        @Getter
        private String parameter;
        @Getter
        private boolean atSignParameter;

    }

}
