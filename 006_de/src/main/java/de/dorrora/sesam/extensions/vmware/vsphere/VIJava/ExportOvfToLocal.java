/*
 * Exports a VM through an export lease in a fixed order. It finds the VM from the parameter map
 * and requests the lease. It polls the lease once a second until it is ready or has failed. It
 * then downloads every disk device URL into "localpath" and reports progress to the lease after
 * each disk. Finally it asks the server's OvfManager for a descriptor listing the downloaded files
 * and writes it as "<vm name>.ovf". A failure after the lease is ready aborts the lease; otherwise
 * the lease is completed last.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.deprecated.HttpNfcLeaseDeviceUrl;
import com.vmware.vim25.deprecated.HttpNfcLeaseInfo;
import com.vmware.vim25.deprecated.HttpNfcLeaseState;
import com.vmware.vim25.deprecated.OvfCreateDescriptorParams;
import com.vmware.vim25.deprecated.OvfFile;
import com.vmware.vim25.deprecated.mo.HttpNfcLease;
import com.vmware.vim25.deprecated.mo.VirtualMachine;

import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.restapi.service.exceptions.VMException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Exports the VM of the parameters as OVF into the local directory "localpath" (used by VMBackup and VMAccessImpl
 * with ovf=1): the disks through an export lease of the server, then the descriptor naming them.
 */
public class ExportOvfToLocal extends VMController {

	private final SBCLogger sbcLogger = SBCLogger.getInstance();

	public ExportOvfToLocal(Map<String, String> map) throws VMException, ConnectionException, IOException {
		super(map);
	}

	public void exportOVF() throws Exception {
		VirtualMachine vm = getVM();
		if (vm == null) {
			throw new VMException("VM '" + getVMNameFromParams() + "' does not exist");
		}
		String path = _map.get("localpath");
		sbcLogger.info("Export VM '" + vm.getName() + "' as OVF to '" + path + "'");
		HttpNfcLease lease = vm.exportVm();
		HttpNfcLeaseState state = lease.getState();
		// Any state other than ready or error keeps the loop waiting.
		while (state != HttpNfcLeaseState.ready && state != HttpNfcLeaseState.error) {
			Thread.sleep(1000);
			state = lease.getState();
		}
		if (state == HttpNfcLeaseState.error) {
			// The server's error text is added in parentheses only when the lease reports one.
			String error = lease.getError() != null ? lease.getError().getLocalizedMessage() : null;
			throw new VMException("Export OVF of VM '" + vm.getName() + "' failed" + (error != null ? " (" + error + ")" : ""));
		}
		List<OvfFile> ovfFiles = new ArrayList<OvfFile>();
		try {
			HttpNfcLeaseInfo info = lease.getInfo();
			HttpNfcLeaseDeviceUrl[] urls = info != null ? info.getDeviceUrl() : null;
			// A lease without info or URLs exports no disks; the descriptor is then built with an
			// empty file list.
			for (int i = 0; urls != null && i < urls.length; i++) {
				HttpNfcLeaseDeviceUrl du = urls[i];
				// Non-disk URLs are skipped but still count in the progress divisor.
				if (du.getDisk() == null || !du.getDisk()) {
					continue;
				}
				// The same target id names the local file and, below, the file path in the
				// descriptor, so the descriptor matches the files on disk.
				File target = new File(path, du.getTargetId());
				long size = download(du.getUrl(), target);
				sbcLogger.info("Export disk '" + du.getTargetId() + "' completed (" + size + " bytes)");
				OvfFile file = new OvfFile();
				file.setDeviceId(du.getKey());
				file.setPath(du.getTargetId());
				file.setSize(size);
				ovfFiles.add(file);
				// For example, with 3 URLs, the disk at index 0 reports (0+1)*100/3 = 33 percent.
				// The long arithmetic keeps the product from overflowing an int.
				lease.httpNfcLeaseProgress((int) ((i + 1) * 100L / urls.length));
			}
			OvfCreateDescriptorParams params = new OvfCreateDescriptorParams();
			params.setName(vm.getName());
			params.setOvfFiles(ovfFiles.toArray(new OvfFile[ovfFiles.size()]));
			String descriptor = getSI().getOvfManager().createDescriptor(vm, params).getOvfDescriptor();
			if (descriptor == null || descriptor.isEmpty()) {
				throw new VMException("Export OVF file from VM '" + vm.getName() + "' failed");
			}
			File ovf = new File(path, vm.getName() + ".ovf");
			try (FileWriter fw = new FileWriter(ovf)) {
				fw.write(descriptor);
			}
			sbcLogger.info("Export OVF of VM '" + vm.getName() + "' to '" + ovf + "' completed successfully");
		} catch (Exception e) {
			// Aborting releases the lease on any failure, including the descriptor write. The
			// original exception is then rethrown.
			lease.httpNfcLeaseAbort(null);
			throw e;
		}
		// Only reached after the descriptor has been written.
		lease.httpNfcLeaseComplete();
	}

	/** the file of the lease URL ("*" in it stands for the server's host), with this session's cookie */
	private long download(String url, File target) throws IOException, VMException {
		String host = getVM().getServerConnection().getUrl().getHost();
		HttpURLConnection conn = (HttpURLConnection) new URL(url.replace("://*", "://" + host)).openConnection();
		// The session cookie authenticates the download as the connected session.
		conn.setRequestProperty("Cookie", getVM().getServerConnection().getSessionStr());
		long size = 0;
		try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
			byte[] buf = new byte[64 * 1024];
			int n;
			// Copies in 64 KB blocks until read returns -1 at end of stream, and counts the bytes
			// written. That count becomes the size recorded in the descriptor.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				size += n;
			}
		} finally {
			conn.disconnect();
		}
		return size;
	}
}
