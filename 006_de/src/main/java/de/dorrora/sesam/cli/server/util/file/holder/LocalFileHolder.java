/*
 * Gives each thread its own in-memory file store. The store sits in a static ThreadLocal, so every
 * instance used on one thread shares the same contents while other threads see their own. The
 * first call on a thread creates an empty store, and destroy drops it, so the next call starts
 * empty again. Reads first try the path as given, then the trimmed path rewritten by Path.of, and
 * return null when neither matches.
 */
package de.dorrora.sesam.cli.server.util.file.holder;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;

public class LocalFileHolder {
    /**
     * Holds a supplier rather than the store itself; the supplier made in getDeferredContext
     * always returns the same store.
     */
    private static final ThreadLocal<Supplier<FileHolder>> currentHolder = new ThreadLocal<>();

    public void addAll(Map<String, List<String>> allFilesContent) {
        getDeferredContext().get()
                .addAll(allFilesContent);
    }

    public void addBinary(String fileName, byte[] content) {
        getDeferredContext().get()
                .addBinary(fileName, content);
    }

    public void add(String fileName, List<String> content) {
        getDeferredContext().get()
                .add(fileName, content);
    }

    public byte[] getBinaryContent(String path) {
        byte[] ret = getDeferredContext().get()
                .getBinaryContent(path);
        if (ret == null) {
            try {
                // Second try with a trimmed, platform-formatted path, for example " a.txt "
                // becomes "a.txt"; an InvalidPathException leaves the result null.
                ret = getDeferredContext().get()
                        .getBinaryContent(Path.of(StringUtils.trim(path))
                                .toString());
            } catch (InvalidPathException ignore) {

            }
        }
        return ret;
    }

    public List<String> getContentAsList(final String path) {
        List<String> ret = getDeferredContext().get()
                .getContentAsList(path);
        if (ret == null) {
            try {
                ret = getDeferredContext().get()
                        .getContentAsList(Path.of(StringUtils.trim(path))
                                .toString());
            } catch (InvalidPathException ignore) {

            }
        }
        return ret;
    }
    
    public String getContentAsString(final String path) {
        String ret = getDeferredContext().get().getContentAsString(path);
        if (ret == null) {
            try {
                ret = getDeferredContext().get()
                        .getContentAsString(Path.of(StringUtils.trim(path))
                                .toString());
            } catch (InvalidPathException ignore) {

            }
        }
        return ret;
    }

    /**
     * Call this when a thread is done with its files; otherwise a reused thread still sees files
     * stored by earlier work.
     */
    public void destroy() {
        currentHolder.remove();
    }

    private Supplier<FileHolder> getDeferredContext() {
        Supplier<FileHolder> result = currentHolder.get();
        if (result == null) {
            FileHolder empty = new FileHolder();
            result = () -> empty;
            currentHolder.set(result);
        }
        return result;
    }

}
