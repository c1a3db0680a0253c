/*
 * Relays download progress from the FileDownloadState callbacks to a ProgressDialog: the reported
 * total becomes the bar's maximum and the current count becomes its value, while the remote name
 * is only stored for getRemoteName.
 */
package de.dorrora.swing.progress;

import de.dorrora.sesam.rest.FileDownloadState;

public abstract class AbstractFileDownloadState implements FileDownloadState {

    private final ProgressDialog progress;
    private String remoteName;

    public AbstractFileDownloadState(final ProgressDialog progress) {
        super();
        assert progress != null;
        this.progress = progress;
    }

    @Override
    public void setRemoteName(final String name) {
        remoteName = name;
    }

    public String getRemoteName() {
        return remoteName;
    }

    /**
     * @see de.dorrora.sesam.rest.FileDownloadState#setTotal(long)
     */
    @Override
    public void setTotal(final long total) {
        if (progress != null) {
            // The long is narrowed to int by keeping its low 32 bits, so a total above
            // Integer.MAX_VALUE does not become a matching int maximum.
            progress.setMaxValue(Long.valueOf(total).intValue());
        }
    }

    /**
     *
     * @see de.dorrora.sesam.rest.FileDownloadState#setCur(long)
     */
    @Override
    public void setCur(final long cur) {
        if (progress != null) {
            progress.setValue(Long.valueOf(cur).intValue());
        }
    }

}
