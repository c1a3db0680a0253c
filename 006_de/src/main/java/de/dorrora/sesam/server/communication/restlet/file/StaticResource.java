/*
 * Resolves a slash-separated URI to a static file, either beneath a file-system directory or
 * beneath a classpath root, and keeps its bytes for repeated delivery. The public constructor
 * first tries the directory through init(File, ...). If that throws and a classpath root is given,
 * it clears the collected segments and retries through init(String, ...). After resolution,
 * resourceFile is set for a file hit and cproot for a classpath hit, and that choice decides where
 * later reads go. Classpath bytes are loaded during the existence check, while file bytes are
 * loaded lazily and reloaded by checkContent when the modification time changes.
 */
package de.dorrora.sesam.server.communication.restlet.file;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.rest.exceptions.UnauthorizedAccessException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class StaticResource {
	private final ContextLogger logger = new ContextLogger(this.getClass());
	private String name;
	/**
	 * Segments relative to the root, joined with "/" by getPath.
	 */
	private List<String> path = new ArrayList<String>();
	private File resourceFile;
	/**
	 * Stays -1 for classpath resources, since only init(File, ...) and the file sibling
	 * constructor set it.
	 */
	private long lastModified = -1;
	/**
	 * Classpath root with a guaranteed trailing "/", and null for file-backed resources.
	 */
	private String cproot;
	/**
	 * Cached content. It is filled during construction for classpath hits, and by loadData for
	 * files.
	 */
	private byte[] data;

	/**
	 * Empty segments, such as the leading "" from "/app/main.js", are skipped. Each remaining
	 * segment must exist before its readability and name are checked, so a missing file gives
	 * FileNotFoundException rather than 401.
	 */
	private void init(File parent, final String[] resourceRef) 
			throws FileNotFoundException, UnauthorizedAccessException {
		File root = parent;
		for (String path: resourceRef) {
			if (!StringUtils.isEmpty(path)) {
				root = new File(root, path);
				if (!root.exists()) {
					throw new FileNotFoundException();
				}
				if ( ! root.canRead() || path.startsWith(".") || path.indexOf(File.separatorChar) >= 0) {
					throw new UnauthorizedAccessException(root.getAbsolutePath() + "/" + path);
				}

				this.path.add(path);
			}
		}

		// A directory resolves to its index.html, and a directory without one is refused as
		// unauthorized rather than not found.
		if (root.isDirectory()) {
			File index = new File(root, "index.html");
			if ( ! index.exists()) {
				throw new UnauthorizedAccessException(root.getAbsolutePath());
			}
			this.path.add(index.getName());
			root = index;
		}

		// Reached with no segments only when every segment was empty and the root itself is not a
		// directory.
		if (this.path.size() == 0) {
			throw new FileNotFoundException();
		}

		resourceFile = root;
		lastModified = root.lastModified();
		name = this.path.get(this.path.size() - 1);
	}

	/**
	 * Unlike the file variant, segments are not checked one by one. Only the final joined path is
	 * probed, after "."-prefixed segments are refused.
	 */
	private void init(String root, final String[] resourceRef) 
			throws UnauthorizedAccessException,
			FileNotFoundException {

		/*
		 * check whether the resource is available in the classpath Note: we
		 * assume classpath URL starts with "/"
		 */
		cproot = root;
		if (!cproot.endsWith("/"))
			cproot += "/";

		for (String path: resourceRef) {
			if ( ! path.isEmpty()) {
				if (path.startsWith(".")) {
					throw new UnauthorizedAccessException(path);
				}
				this.path.add(path);
			}
		}

		if (this.path.size() == 0) {
			name = "";
		} else {
			name = this.path.get(this.path.size() - 1);
		}

		// A last segment without a dot is treated as a folder: "/app/settings" probes
		// "app/settings/index.html", and an empty URI probes "index.html".
		if (name.indexOf('.') == -1) {
			this.path.add("index.html");
			name = "index.html";
		}

		if (!exists(this.path, null)) {
			throw new FileNotFoundException(StringUtils.join(this.path, "/"));
		}
	}

	private boolean exists(Collection<String> paths, String file) {
		if (cproot != null) {
			String path = StringUtils.join(paths, '/') + (file != null ? (paths.isEmpty() ? "" : "/") + file : "");
			return exists(path);
		}
		return false;
	}

	/**
	 * Class.getResourceAsStream resolves a root without a leading "/" relative to this class's
	 * package. A successful probe also reads the whole resource into data.
	 */
	private boolean exists(String path) {
		if (cproot != null) {
			InputStream res = getClass().getResourceAsStream(cproot + path);
			if (res == null) {
				return false;
			}
			try {
				data = IOUtils.toByteArray(res);
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				if (res != null)
					try {
						res.close();
					} catch (IOException e) {
					}
			}
			return true;
		}
		return false;
	}

	/**
	 * Builds a file resource in the same directory: all but the last old segment are kept, and
	 * templateName is appended.
	 */
	private StaticResource(List<String> oldpath, File file,
							String templateName) {
		resourceFile = new File(file, templateName);
		name = resourceFile.getName();
		for (int i = 0; i < (oldpath.size() - 1); i++)
			path.add(oldpath.get(i));
		path.add(templateName);
		lastModified = resourceFile.lastModified();
	}

	private StaticResource(List<String> oldpath, String root,
							String templateName) {
		for (int i = 0; i < (oldpath.size() - 1); i++)
			if (!oldpath.get(i).isEmpty())
				path.add(oldpath.get(i));

		// templateName may hold subfolders. Empty and "."-prefixed parts are dropped from the
		// path, but name is still taken from the last split part.
		String[] parts = templateName.split("/");
		for (int i = 0; i < parts.length; i++) {
			if ( ! parts[i].isEmpty() && ! parts[i].startsWith("."))
				path.add(parts[i]);
		}

		name = parts[parts.length - 1];
		cproot = root;
	}

	public StaticResource(final File staticLocation, 
							final String staticClassPath, 
							final String uri) 
			throws UnauthorizedAccessException, FileNotFoundException {
		String[] parts = uri.split("/");

		if (staticLocation != null) {
			try {
				init(staticLocation, parts);
			} catch (UnauthorizedAccessException | FileNotFoundException e) {
				// Without a classpath root the file-system error propagates. Otherwise the partly
				// collected segments are cleared so the classpath attempt starts from an empty
				// path.
				if (staticClassPath == null)
					throw e;
				this.path.clear();
			}
		}
		if (resourceFile == null) {
			init(staticClassPath, parts);
		}
	}

	/**
	 * Has no leading slash, for example "app/main.js", which the stream fallback appends to
	 * cproot.
	 */
	public String getPath() {
		StringBuilder sb = new StringBuilder();
		for (String p: path) {
			if (sb.length() != 0)
				sb.append('/');
			sb.append(p);
		}	
		return sb.toString();
	}

	/**
	 * Reads the live file timestamp, and returns 0 for classpath resources.
	 */
	public long lastModified() {
		if (resourceFile != null)
			return resourceFile.lastModified();
		return 0;
	}

	public Reader getReader() throws IOException {
		return new InputStreamReader(getStream());
	}

	/**
	 * The sibling uses the same backing (directory or classpath root) as this resource.
	 */
	public StaticResource findSiblingResource(String templateName) {
		if (resourceFile != null)
			return new StaticResource(path, resourceFile.getParentFile(),
					templateName);
		return new StaticResource(path, cproot, templateName);
	}

	public String getName() {
		return name;
	}

	public String getString() {
		if (data == null)
			loadData();
		return new String(data);
	}

	/**
	 * Cached bytes win. A file that could not be loaded falls back to its length on disk, and -1
	 * means neither source is known.
	 */
	public long getSize() throws IOException {
		if (data != null) {
			return data.length;
		}
		loadData();
		if (data != null) {
			return data.length;
		}

		if (resourceFile != null)
			return resourceFile.length();
		return -1;
	}

	/**
	 * Acts only for readable files. On failure the exception is printed and data keeps its
	 * previous value.
	 */
	private void loadData() {
		if (resourceFile != null && resourceFile.canRead()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(resourceFile);
				data = IOUtils.toByteArray(fis);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if (fis != null)
					try {
						fis.close();
					} catch (IOException e) {
					}
			}
		}
	}

	/**
	 * Lookup order: cached bytes, a fresh file load, a direct file stream, and finally the
	 * classpath stream, which may be null.
	 */
	public InputStream getStream() throws FileNotFoundException {
		if (data != null) {
			return new ByteArrayInputStream(data);
		}
		loadData();
		if (data != null) {
			return new ByteArrayInputStream(data);
		}

		if (resourceFile != null)
			return new FileInputStream(resourceFile);
		String resourcePath = cproot + getPath();
		InputStream res = getClass()
				.getResourceAsStream(resourcePath);
		return res;
	}

	/**
	 * Only file-backed resources are rechecked. If the file vanished, its timestamp changes to 0
	 * and loadData keeps the old bytes because the file is no longer readable.
	 */
	public void checkContent() {
		final String method = "checkContent";
		/*
		 * Dateien im Dateisystem können sich ggf. ändern.
		 */
		if (resourceFile != null 
			&& resourceFile.lastModified() != lastModified) {
			logger.debug(method, 
					"Reloading content of ''{0}''. Resource changed on disk (old lastModified = {1}, new lastModified = {2}).", 
					name, lastModified, resourceFile.lastModified()
					);
			lastModified = resourceFile.lastModified();
			loadData();
		}
	}
}
