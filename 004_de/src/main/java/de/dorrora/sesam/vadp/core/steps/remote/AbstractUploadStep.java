/*
 * Uploads a local virtual machine file to a datastore through the vSphere HTTP /folder file access
 * path. uploadVirtualMachineFileToDatastore checks the file and the configured datacenter, virtual
 * machine directory and datastore, and derives the remote file name. It then hands off to
 * buildUploadUrl for the https URL and to uploadVirtualMachineFileData for an authenticated PUT of
 * the file's bytes. The caller-owned AtomicBoolean first is shared across a series of calls, so a
 * blank log line separates each file's output from the previous one but not before the first.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.common.text.TextEncoder;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractUploadStep extends AbstractVSphereStep {
    /**
     * Empty files are skipped only after all configuration checks, so a missing datacenter or
     * datastore still fails for an empty file.
     */
    protected final void uploadVirtualMachineFileToDatastore(final RuntimeState runtimeState, final String localPath, final AtomicBoolean first) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        assert StringUtils.isNotBlank(localPath);

        Path p = Path.of(StringUtils.trim(localPath));

        assert p != null;

        if (!Files.isRegularFile(p) || !Files.isReadable(p)) {
            throw new ExecutionException("The path '" + FilenameUtils.separatorsToUnix(localPath) + "' does not denote a regular file or the file is not readable.",
                    true);
        }

        String dcName = runtimeState.getConfiguration().getDatacenter();

        if (StringUtils.isBlank(dcName)) {
            throw new ExecutionException("Missing named option 'datacenter'. Please specify the data center name.", true);
        }

        String vmDirectory = runtimeState.getConfiguration().getVirtualMachineDirectory();

        if (StringUtils.isBlank(vmDirectory)) {
            throw new ExecutionException("Failed to determine virtual machine directory. Missing named option 'vm'. Please specify the virtual machine name.",
                    true);
        }

        IBufferConnection connection = getConnection(runtimeState);

        assert connection != null;

        IBufferDataCenterSummaryObject dc = getDatacenterByName(runtimeState, connection, dcName);

        if (dc == null) {
            throw new ExecutionException("Failed to lookup datacenter with name '" + dcName + "' on server '" + runtimeState.getConfiguration().getServer() + ".",
                    true);
        }

        String ds = runtimeState.getConfiguration().getDatastore();

        if (StringUtils.isBlank(ds)) {
            throw new ExecutionException("Missing named option 'datastore'. Please specify the data store name.", true);
        }

        long size = Files.size(p);

        if (size == 0) {
            // With first null, no separator is ever logged; otherwise the first call clears the
            // flag and every later call logs the blank line.
            if (first != null && !first.get()) {
                runtimeState.getLogger().info("");
            } else if (first != null) {
                first.set(Boolean.FALSE);
            }

            runtimeState.getLogger().info("The file denoted by the path '" + FilenameUtils.separatorsToUnix(localPath) + "' has no content (size = 0 bytes). Skip upload.");

            return;
        }

        String remotePath;

        // Example: "/tmp/_vadp_/42/ds1/sub/disk.vmdk" leaves "42/ds1/sub/disk.vmdk", and a split
        // into at most three parts keeps the third, "sub/disk.vmdk", with its slashes. Only
        // forward slashes match the marker; other paths keep just their file name.
        if (Strings.CS.contains(localPath, "_vadp_/")) {
            // Strip the '_vadp_/<id>/<datastore>/' prefix, keeping the path relative to the virtual machine directory

            remotePath = StringUtils.substringAfter(localPath, "_vadp_/");

            String[] parts = StringUtils.split(remotePath, "/", 3);

            assert ArrayUtils.getLength(parts) == 3;

            remotePath = parts[2];
        } else {
            remotePath = p.getFileName().toString();
        }

        assert StringUtils.isNotBlank(remotePath);

        // Every ".vmtx" occurrence, in any letter case, becomes ".vmx", so the file is stored
        // under a .vmx name.
        if (Strings.CI.endsWith(remotePath, ".vmtx")) {
            remotePath = Strings.CI.replace(remotePath, ".vmtx", ".vmx");
        }

        // When encoding is required, the name is URL-decoded here and then encoded once more by
        // buildUploadUrl.
        remotePath = relocateFileSystemName(runtimeState, runtimeState.getConfiguration().isEncodingRequired() ? TextEncoder.urlDecode(remotePath) : remotePath);

        if (first != null && !first.get()) {
            runtimeState.getLogger().info("");
        } else if (first != null) {
            first.set(Boolean.FALSE);
        }

        runtimeState.getLogger().info(runtimeState.getLogger().align("Upload virtual machine file:"));
        runtimeState.getLogger().info(runtimeState.getLogger().align("Local path: {0}"), localPath);
        runtimeState.getLogger().info(runtimeState.getLogger().align("Remote path: {0}/{1}"), vmDirectory, remotePath);

        URL url = buildUploadUrl(runtimeState, dcName, ds, vmDirectory, remotePath);

        assert url != null;

        uploadVirtualMachineFileData(runtimeState, url, localPath, remotePath, size);
    }

    private URL buildUploadUrl(final RuntimeState runtimeState, final String dcName, final String dsName, final String vmDirectory, final String remotePath)
            throws Exception {
        assert runtimeState != null;
        assert StringUtils.isNotBlank(dcName);
        assert StringUtils.isNotBlank(dsName);
        assert StringUtils.isNotBlank(vmDirectory);
        assert StringUtils.isNotBlank(remotePath);

        StringBuilder sb = new StringBuilder("https://");

        sb.append(runtimeState.getConfiguration().getServer()).append("/folder/");
        sb.append(TextEncoder.urlEncode(vmDirectory)).append("/").append(TextEncoder.urlEncode(remotePath));
        sb.append("?dcPath=").append(TextEncoder.urlEncode(dcName));
        sb.append("&dsName=").append(TextEncoder.urlEncode(dsName));

        return new URL(sb.toString());
    }

    /**
     * Authenticates with Basic credentials from the configured user name and password, encoded as
     * UTF-8 then Base64. Only status 200 or 201 counts as success; any other status becomes an
     * IOException with the server's response message. The connection is disconnected in finally
     * either way.
     */
    private void uploadVirtualMachineFileData(final RuntimeState runtimeState, final URL url, final String localPath, final String remotePath, final long size)
            throws IOException {
        assert runtimeState != null;
        assert url != null;
        assert StringUtils.isNotBlank(localPath);
        assert StringUtils.isNotBlank(remotePath);
        assert size > 0;
        assert StringUtils.isNotBlank(runtimeState.getConfiguration().getUsername());
        assert StringUtils.isNotBlank(runtimeState.getConfiguration().getPassword());

        HttpURLConnection conn = null;
        byte[] encodedAuth = new Base64()
                .encode((runtimeState.getConfiguration().getUsername() + ":" + runtimeState.getConfiguration().getPassword()).getBytes(StandardCharsets.UTF_8));

        try {
            conn = (HttpURLConnection) url.openConnection();

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // The length comes from the size read before the upload; the body is streamed, not
            // buffered whole.
            conn.setFixedLengthStreamingMode(size);
            conn.setRequestProperty("Authorization", "Basic " + new String(encodedAuth));

            // Copies the file in 4096-byte chunks until read returns -1. In fixed-length mode, a
            // file whose size changed since Files.size makes the stream throw an IOException.
            try (FileInputStream in = new FileInputStream (localPath); OutputStream out = conn.getOutputStream()) {
                byte buf[] = new byte[4096];
                int len;
                
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }

            if (200 != conn.getResponseCode() && 201 != conn.getResponseCode()) {
                throw new IOException("Failed to upload file '" + remotePath + "'. Response message: " + conn.getResponseMessage());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
