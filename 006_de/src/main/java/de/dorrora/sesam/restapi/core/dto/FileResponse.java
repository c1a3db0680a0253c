package de.dorrora.sesam.restapi.core.dto;

import java.io.File;
import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Represents an enabled view of a file that is returned to the caller via an
 * endpoint.
 */
public final class FileResponse {
    private final File file;
    private final long offset;
    private final long length;
    private final String headerName;
    private final HashSet<File> deleteOnCompletion;

    /**
     * Initializes a new instance with the provided contents.
     *
     * @param file The file that holds the file content.
     * @param offset The start offset in the returned {@link File}.
     * @param length The number of bytes to return starting from the offset.
     * @param deleteOnCompletion {@link File}s to delete on completion.
     */
    public FileResponse(final File file, final long offset, final long length, String headerName,
                        HashSet<File> deleteOnCompletion) {
        // Checked only when assertions are enabled. Without them a null file is stored and fails
        // later in getHeaderName when no header name is given.
        assert file != null;
        this.file = file;
        this.offset = offset;
        this.length = length;
        this.headerName = headerName;
        // The set is kept by reference, not copied, and may be null.
        this.deleteOnCompletion = deleteOnCompletion;
    }

    public File getFile() {
        return file;
    }

    public long getOffset() {
        return offset;
    }

    public long getLength() {
        return length;
    }

    public String getHeaderName() {
        // A null or blank header name falls back to the file's own name.
        return StringUtils.isNotBlank(headerName) ? headerName : file.getName();
    }

    public HashSet<File> getDeleteOnCompletion() {
        return deleteOnCompletion;
    }
}
