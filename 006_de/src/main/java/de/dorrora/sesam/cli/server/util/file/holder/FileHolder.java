/*
 * Keeps file contents in memory by path: text files as lists of lines in a hash map and binary
 * files as byte arrays in a sorted map. Lookups for unknown paths return null.
 */
package de.dorrora.sesam.cli.server.util.file.holder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

class FileHolder {
    /**
     * Maps a path to its lines; add and addAll replace any earlier entry under the same path.
     */
    private final Map<String, List<String>> FILES = new HashMap<>();
    private final Map<String, byte[]> BINARY_FILES = new TreeMap<>();

    void addAll(Map<String, List<String>> allFilesContent) {
        FILES.putAll(allFilesContent);
    }

    void addBinary(String fileName, byte[] content) {
        BINARY_FILES.put(fileName, content);
    }

    void add(String fileName, List<String> content) {
        FILES.put(fileName, content);
    }

    byte[] getBinaryContent(String path) {
        return BINARY_FILES.get(path);
    }

    List<String> getContentAsList(String path) {
        return FILES.get(path);
    }

    /**
     * Returns null for an unknown path and an empty string for a blank path or an empty list.
     * Otherwise every line, including the last, ends with CRLF, so ["a", "b"] becomes
     * "a\r\nb\r\n".
     */
    String getContentAsString(final String path) {
        StringBuilder builder = new StringBuilder();
        List<String> res = FILES.get(path);
        if (res == null) {
            return null;
        }

        if (StringUtils.isNotBlank(path) && CollectionUtils.isNotEmpty(res)) {
            FILES.get(path)
                    .forEach(s -> builder.append(s)
                            .append("\r\n"));
        }
        return builder.toString();
    }
}
