package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.common.text.TextEncoder;
import de.dorrora.sesam.vadp.core.data.VirtualDiskRelocInfo;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Base for steps that fetch a virtual machine file from a datastore over the server's HTTPS folder
 * URL. The file is stored under the local path, and only non-empty results are handed to the data
 * mover.
 */
public abstract class AbstractDownloadStep extends AbstractVSphereStep {

    /**
     * <p>downloadVirtualMachineFileFromDatastore.</p>
     *
     * @param runtimeState a {@link de.dorrora.sesam.vadp.core.state.RuntimeState} object
     * @param remotePath a {@link java.lang.String} object
     * @param optional a boolean
     * @throws java.lang.Exception if any.
     */
    protected final void downloadVirtualMachineFileFromDatastore(final RuntimeState runtimeState, final String remotePath, final boolean optional) throws Exception {

        // validate internal parameters
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        assert StringUtils.isNotBlank(remotePath);

        // get instance for relocInfo file to allow parsing
        final VirtualDiskRelocInfo relocInfo = VirtualDiskRelocInfo.parse(remotePath);
        assert relocInfo != null;

        // the local file name is the original disk name, URL encoded if encoding is required
        String localName = relocInfo.getOriginalDiskName();

        if (runtimeState.getConfiguration().isEncodingRequired()) {
            localName = TextEncoder.urlEncode(localName);
        }

        String localPath = FilenameUtils.concat(runtimeState.getConfiguration().getPaths().getLocalPath(), localName);
        if (StringUtils.isBlank(localPath)) {
            throw new ExecutionException("Local download path cannot be determined.", true);
        }

        // the local path must not be a directory. An existing regular file must be
        // empty and writable.
        Path p = Path.of(StringUtils.trim(localPath));
        assert p != null;

        // A missing path is fine. An existing file is accepted only if it is empty and writable,
        // so an earlier download is never overwritten.
        if (Files.isDirectory(p)) {
            throw new ExecutionException("The path '" + FilenameUtils.separatorsToUnix(localPath) + "' denotes a directory.", true);
        } else if (Files.isRegularFile(p) && (Files.size(p) > 0L || !Files.isWritable(p))) {
            throw new ExecutionException("The path '" + FilenameUtils.separatorsToUnix(localPath) + "' denote a regular file, but the file is not empty or the file is not writeable.", true);
        }

        // get the original datastore name
        final String ds = relocInfo.getOriginalDatastoreName();
        if (StringUtils.isBlank(ds)) {
            throw new ExecutionException("Invalid remote path '" + remotePath + "'. Failed to determine data store.", true);
        }

        // get the data center name
        final String dcName = runtimeState.getConfiguration().getDatacenter();
        if (StringUtils.isBlank(dcName)) {
            throw new ExecutionException("Missing named option 'datacenter'. Please specify the data center name.", true);
        }

        final IBufferConnection connection = getConnection(runtimeState);
        assert connection != null;

        // lookup data center on server
        final IBufferDataCenterSummaryObject dc = getDatacenterByName(runtimeState, connection, dcName);
        if (dc == null) {
            throw new ExecutionException("Failed to lookup datacenter with name '" + dcName + "' on server '"
                    + runtimeState.getConfiguration().getServer() + ".", true);
        }

        runtimeState.getLogger().info("");
        runtimeState.getLogger().info(runtimeState.getLogger().align("Download virtual machine file:"));
        runtimeState.getLogger().info(runtimeState.getLogger().align("Remote path: {0}"), remotePath); //$NON-NLS-1$
        runtimeState.getLogger().info(runtimeState.getLogger().align("Local path: {0}"), //$NON-NLS-1$
                FilenameUtils.separatorsToUnix(localPath));

        // download the data
        final URL url = buildDownloadUrl(runtimeState, dcName, ds, relocInfo.getOriginalDiskPath(), relocInfo.getOriginalDiskName());
        assert url != null;

        if (runtimeState.getConfiguration().isDebugOptionSet("printUrl")) {
            runtimeState.getLogger().info(runtimeState.getLogger().align("URL: {0}"), url.toString());
        }

        // For an optional file this may return without a file, or after deleting an empty one. The
        // check below then skips the transfer.
        downloadVirtualMachineFileData(runtimeState, url, localPath, remotePath, optional);

        // the file exists, is readable and have a size greater zero. Transfer it
        // to the data mover
        if (Files.isRegularFile(p) && Files.isReadable(p) && Files.size(p) > 0) {
            transferFileToDatamover(runtimeState, FilenameUtils.separatorsToUnix(localPath));
        }
    }

    /*
     * Build the URL to download the file
     *
     * @param runtimeState State object
     *
     * @param dcName Name of the data center
     *
     * @param dsName Name of the original datastore
     *
     * @param remotePath Path to remote file
     *
     * @param remoteFileName Name of remote file
     *
     * @return URL to use for the download
     *
     * @throws Exception Any error building the URL
     */
    private URL buildDownloadUrl(final RuntimeState runtimeState, final String dcName, final String dsName, final String remotePath, final String remoteFileName) throws Exception {

        assert runtimeState != null;
        assert StringUtils.isNotBlank(dcName);
        assert StringUtils.isNotBlank(dsName);
        assert StringUtils.isNotBlank(remotePath);
        assert StringUtils.isNotBlank(remoteFileName);

        // '+' is replaced by "%2b" before encoding, so "DC+1" becomes "DC%2b1". This keeps a
        // literal plus from being read as a space in the query.
        final String dc = Strings.CS.contains(dcName, "+") ? dcName.replace("+", "%2b") : dcName;
        final String ds = Strings.CS.contains(dsName, "+") ? dsName.replace("+", "%2b") : dsName;

        final String url = "https://" + runtimeState.getConfiguration().getServer() +
                "/folder/" + TextEncoder.urlEncode(remotePath) + "/" + TextEncoder.urlEncode(remoteFileName) +
                "?dcPath=" + TextEncoder.urlEncode(dc) + "&dsName=" + TextEncoder.urlEncode(ds);

        return new URL(url);
    }

    /**
     * Call remote connection to download file
     *
     * @param runtimeState Statesobject
     * @param url URL to use for lookup
     * @param fileName Speichername
     * @param originalPath Path to remote file
     * @param optional Is the step optional?
     * @throws IOException Any IO error
     */
    private void downloadVirtualMachineFileData(final RuntimeState runtimeState, final URL url, final String fileName, final String originalPath, final boolean optional) throws IOException {

        assert runtimeState != null;
        assert url != null;
        assert StringUtils.isNotBlank(fileName);
        assert StringUtils.isNotBlank(originalPath);
        assert StringUtils.isNotBlank(runtimeState.getConfiguration().getUsername());
        assert StringUtils.isNotBlank(runtimeState.getConfiguration().getPassword());

        HttpURLConnection conn = null;
        int count = 5;
        // Credentials are sent as HTTP Basic auth: Base64 of "user:password" in UTF-8.
        byte[] encodedAuth = new Base64().encode((runtimeState.getConfiguration().getUsername() + ":" + runtimeState.getConfiguration().getPassword()).getBytes(StandardCharsets.UTF_8));

        // try the download at most 5 times
        int responseCode;
        String responseMessage;
        // Up to 5 attempts are made, 100 ms apart. 200, 201 and 404 end the loop at once. An
        // IOException other than FileNotFoundException is not caught and leaves the loop at the
        // first failure.
        do {
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setRequestProperty("Authorization", "Basic " + new String(encodedAuth));

                // getInputStream throws for error statuses, and a missing remote file surfaces as
                // FileNotFoundException, mapped to 404 below. The local file is truncated on an
                // attempt only after the input stream has opened.
                try (InputStream in = conn.getInputStream();
                        FileOutputStream out = new FileOutputStream(fileName, false)) {

                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
                // This is read after the body is copied, when the status has already been
                // received.
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
            } catch (final FileNotFoundException e) {
                responseCode = 404;
                responseMessage = "Not found";
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            count--;
            // Sleeps only when another attempt follows, so the last failure returns without delay.
            if (!(200 == responseCode || 201 == responseCode || 404 == responseCode) && count > 0) {
                try {
                    Thread.sleep(100);
                } catch (final InterruptedException e) {}
            }

        } while (!(200 == responseCode || 201 == responseCode || 404 == responseCode) && count > 0);

        // if the response code is neither 200 nor 201 and the step is not optional, fail
        if (!optional && 200 != responseCode && 201 != responseCode) {
            // throw this exception if the response is not valid
            throw new IOException("Failed to download remote file '" + originalPath + "'. Response: " + responseCode +
                    (StringUtils.isNotBlank(responseMessage) ? " " + responseMessage : ""));
        }

        // check the file
        final Path p = Path.of(fileName);
        assert p != null;

        if (Files.isRegularFile(p) && Files.isReadable(p)) {
            final long size = Files.size(p);
            // A required download must produce bytes. An optional one may end empty, and the empty
            // file is then removed so it is neither listed nor transferred.
            if (!optional && size <= 0) {
                throw new IOException("Failed to download remote file '" + originalPath + "'. Local file '" + fileName + "' has size 0.");
            }
            // delete the file if empty
            if (size <= 0) {
                try {
                    Files.delete(p);
                } catch (final IOException e) {}
            }
        }

        runtimeState.getLogger().info(runtimeState.getLogger().align("Response: {0}"), responseCode + (StringUtils.isNotBlank(responseMessage) ? " " + responseMessage : ""));
        // Reports 0 when no file exists, for example after an optional empty download was deleted.
        runtimeState.getLogger().info(runtimeState.getLogger().align("Bytes downloaded: {0}"), Files.isRegularFile(p) ? Files.size(p) : 0);

        // If the file exists, is readable and has a size greater than <code>0
        // </code>, add it to download files list
        if (Files.isRegularFile(p) && Files.isReadable(p) && Files.size(p) > 0) {
            runtimeState.getPaths().getDownloadFiles().add(FilenameUtils.separatorsToUnix(fileName));
        }
    }
}
