package com.vmware.vim25.mo.util;

import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.FileTransferInformation;
import com.vmware.vim25.GuestFileAttributes;
import com.vmware.vim25.GuestListFileInfo;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.NamePasswordAuthentication;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.TaskInProgressFaultMsg;
import com.vmware.vim25.mo.GuestFileManager;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.VirtualMachine;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * File operations in the guest of a virtual machine with the given guest credentials: directories
 * and files are handled by the guest file manager, contents are transferred over HTTP(S) with the
 * URL the server hands out.
 */
public class GuestFileUtil {

	private final VirtualMachine vm;
	private final NamePasswordAuthentication auth;

	public GuestFileUtil(final VirtualMachine vm, final String user, final String password) {
		this.vm = vm;
		this.auth = new NamePasswordAuthentication();
		this.auth.setUsername(user);
		this.auth.setPassword(password);
		this.auth.setInteractiveSession(false);
	}

	private GuestFileManager getFileManager() {
		final ServiceInstance si = vm.getServerConnection();
		final GuestFileManager fm = si != null && si.getGuestOperationsManager() != null
				? si.getGuestOperationsManager().getFileManager() : null;
		if (fm == null) {
			throw new IllegalStateException("The guest file manager of the server is not available.");
		}
		return fm;
	}

	public String createTemporaryDirectory(final String prefix, final String suffix, final String directoryPath)
			throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		return getFileManager().createTemporaryDirectoryInGuest(vm, auth, prefix, suffix, directoryPath);
	}

	public void deleteFile(final String filePath) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		getFileManager().deleteFileInGuest(vm, auth, filePath);
	}

	/**
	 * Deletes the directory with its content.
	 */
	public void deleteDirectory(final String directoryPath)
			throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		getFileManager().deleteDirectoryInGuest(vm, auth, directoryPath, true);
	}

	/**
	 * Lists the files of a directory whose names match the pattern.
	 */
	public GuestListFileInfo listFiles(final String directoryPath, final String matchPattern)
			throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		return getFileManager().listFilesInGuest(vm, auth, directoryPath, null, null, matchPattern);
	}

	/**
	 * Creates the directory with its missing parents.
	 */
	public void makeDirectory(final String directoryPath)
			throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		getFileManager().makeDirectoryInGuest(vm, auth, directoryPath, true);
	}

	/**
	 * Copies the content of a guest file into the stream.
	 */
	public void downloadToStream(final String guestFilePath, final OutputStream out)
			throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg, IOException {
		final FileTransferInformation info = getFileManager().initiateFileTransferFromGuest(vm, auth, guestFilePath);
		final HttpURLConnection connection = (HttpURLConnection) toUrl(info.getUrl()).openConnection();
		try {
			connection.setRequestMethod("GET");
			checkResponse(connection);
			try (InputStream in = connection.getInputStream()) {
				in.transferTo(out);
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Copies a guest file to a local file.
	 */
	public void downloadFile(final String guestFilePath, final String localFilePath)
			throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg, IOException {
		try (OutputStream out = new FileOutputStream(localFilePath)) {
			downloadToStream(guestFilePath, out);
		}
	}

	/**
	 * Copies a local file to a guest file; an existing guest file is overwritten.
	 */
	public void uploadFile(final String localFilePath, final String guestFilePath)
			throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg, IOException {
		final Path local = Paths.get(localFilePath);
		final long size = Files.size(local);
		final String url = getFileManager().initiateFileTransferToGuest(vm, auth, guestFilePath, new GuestFileAttributes(), size, true);
		final HttpURLConnection connection = (HttpURLConnection) toUrl(url).openConnection();
		try {
			connection.setRequestMethod("PUT");
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(size);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			try (InputStream in = new FileInputStream(localFilePath); OutputStream out = connection.getOutputStream()) {
				in.transferTo(out);
			}
			checkResponse(connection);
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * The server may hand out the URL with "*" as host: the host of the connection is meant then.
	 */
	private URL toUrl(final String url) throws IOException {
		String u = url;
		final ServiceInstance si = vm.getServerConnection();
		if (u != null && u.contains("://*") && si != null && si.getUrl() != null) {
			u = u.replace("://*", "://" + si.getUrl().getHost());
		}
		return new URL(u);
	}

	private static void checkResponse(final HttpURLConnection connection) throws IOException {
		final int code = connection.getResponseCode();
		if (code < HttpURLConnection.HTTP_OK || code >= HttpURLConnection.HTTP_MULT_CHOICE) {
			throw new IOException("File transfer failed with HTTP status " + code + " " + connection.getResponseMessage());
		}
	}
}
