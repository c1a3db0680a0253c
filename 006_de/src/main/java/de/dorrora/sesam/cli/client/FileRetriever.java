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

/**
 * {@code FileRetriever} is responsible for retrieving and optionally
 * compressing files based on a given set of command-line arguments. It filters
 * and processes the arguments to identify file paths relevant to predefined
 * allowed commands.
 *
 * <p>
 * The {@link #call()} method retrieves files specified in the arguments,
 * compresses them with GZIP if the {@code compressFiles} flag is set, or
 * otherwise encodes the file content in Base64, and returns a map with the
 * file paths and their corresponding data.
 * </p>
 */
@AllArgsConstructor
public class FileRetriever {

    private String[] args;
    private boolean compressFiles;

    /**
     * List of allowed commands that must be included to trigger file handling.
     */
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

    /**
     * Calls the file retrieval process. It retrieves files based on the given
     * command-line arguments, compresses them if required or otherwise encodes
     * them in Base64, and returns a map of file paths to their data.
     *
     * @return a map where the keys are file paths and the values are byte
     *         arrays of the encoded or compressed file content
     */
    public Map<String, byte[]> call() {
        List<String> filtered = new ArrayList<>();
        List<String> unfiltered = Arrays.asList(args);

        Map<String, byte[]> result = new HashMap<>();

        for (CommandParamMap c : ALLOWED_COMMANDS) {
            if (unfiltered.stream().anyMatch(s -> StringUtils.equalsIgnoreCase(s, c.getCommand())) &&
                    (unfiltered.stream().anyMatch(s -> StringUtils.equalsIgnoreCase(s, c.getObject())) ||
                            unfiltered.stream().anyMatch(s -> StringUtils.equalsIgnoreCase(s, c.getObject() + "s"))) &&
                    unfiltered.stream().anyMatch(s -> StringUtils.equals(s, c.getParameter()))) {

                String value = unfiltered.contains(c.getParameter()) && unfiltered.indexOf(c.getParameter()) + 1 < unfiltered.size()
                        ? unfiltered.get(unfiltered.indexOf(c.getParameter()) + 1)
                        : "";

                String[] splitted = value.split(",");

                for (String val : splitted) {
                    if (StringUtils.isNotBlank(value)) {
                        if (c.isAtSignParameter()) {
                            if (StringUtils.startsWith(value, "@")) {
                                filtered.add(StringUtils.removeStart(val.trim(), "@"));
                            }
                        } else {
                            filtered.add(val.trim());
                        }
                    }
                }
            }
        }

        for (String s : filtered) {
            try {
                // "-" means the data is read from the console
                if (StringUtils.equals(s, "-")) {
                    String data = ConsoleHandler.apply();
                    result.put(s, Base64.encodeBase64(data.getBytes()));
                    continue;
                }

                Path p = Paths.get(s);

                if (p != null && !p.isAbsolute() && StringUtils.isNotBlank(System.getProperty("user.dir"))) {
                    p = Paths.get(System.getProperty("user.dir"), s);
                }

                if (p == null || !p.toFile().canRead()) {
                    continue;
                }

                if (!compressFiles) {
                    byte[] fileData = Files.readAllBytes(p);
                    result.put(s, Base64.encodeBase64(fileData));
                } else {
                    try (ByteArrayOutputStream out = new ByteArrayOutputStream();
                         GZIPOutputStream gzipOutputStream = new GZIPOutputStream(out)) {

                        byte[] allBytes = Files.readAllBytes(p);
                        gzipOutputStream.write(allBytes);
                        gzipOutputStream.close();
                        result.put(s, out.toByteArray());
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return result;
    }

    /**
     * Represents a mapping of a command, object, and parameter.
     * Used internally for matching specific commands and parameters
     * that are relevant for file handling.
     */
    @Builder(setterPrefix = "set")
    @Getter
    private static class CommandParamMap {

        private String command;
        private String object;
        private String parameter;
        private boolean atSignParameter;
    }

}
