/*
 * Holds one static resource resolved from a URI, either as a file under a directory or as an entry
 * under a class-path root. The public constructor tries the directory first and falls back to the
 * class path when a class-path root is given. A set f marks a file-backed resource, while a set
 * cproot without f marks a class-path one. Bytes are cached in data: class-path entries are read
 * while they are resolved, files are read lazily by getSize or getStream, and checkContent rereads
 * a file whose modification time changed. findSiblingResource derives a resource for another name
 * in the same folder.
 */
package de.dorrora.sesam.gui.server.communication.restlet.file;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class StaticResource {
	private final ContextLogger logger = new ContextLogger(getClass(), SesamComponent.WEBUI);
	private String name;
	private List<String> path = new ArrayList<>();
	private File f;
	/**
	 * Stays -1 until a file is resolved; checkContent compares it with the file's current time.
	 */
	private long lastModified = -1;

	private String cproot;
	private byte[] data;

	/**
	 * Resolves the resource below a directory in the file system.
	 * 
	 * @throws AccessControlException
	 */
	private void init(File parent, String[] resourceRef) throws FileNotFoundException, AccessControlException {
		// The split URI starts with an empty segment, so "/css/a.css" arrives as ["", "css",
		// "a.css"]. Empty segments from leading or doubled slashes are skipped, and every other
		// segment must exist, be readable and contain no separator.
		File root = parent;
		// parse the resource reference
		for (String path : resourceRef) {
			if (StringUtils.isEmpty(path)) {
				continue;
			}
			root = new File(root, path);
			if (!root.exists()) {
				throw new FileNotFoundException();
			}
			// Hidden files are not accessible (security measure)
			if (!root.canRead() || path.startsWith(".") || path.indexOf(File.separatorChar) >= 0) {
				throw new AccessControlException(root.getAbsolutePath() + '/' + path);
			}
			this.path.add(path);
		}
		// A directory is only served through its index.html; without one the request is refused
		// rather than reported as missing.
		if (root.isDirectory()) {
			File index = new File(root, "index.html");
			if (!index.exists()) {
				throw new AccessControlException(root.getAbsolutePath());
			}
			this.path.add(index.getName());
			root = index;
		}
		// Reached only when no segment was given and the base location is not a directory.
		if (this.path.size() == 0) {
			throw new FileNotFoundException();
		}
		f = root;
		lastModified = root.lastModified();
		name = this.path.get(this.path.size() - 1);
	}

	/**
	 * Resolves the resource below a root in the class path.
	 * 
	 * @throws AccessControlException
	 */
	private void init(String root, String[] resourceRef) throws AccessControlException, FileNotFoundException {
		this.cproot = root;
		// The trailing slash lets cproot be joined directly with getPath, as in root +
		// "css/a.css".
		if (!cproot.endsWith("/")) {
			cproot = cproot + "/";
		}
		for (String path : resourceRef) {
			if (path.isEmpty()) {
				continue;
			}
			// Hidden files are not accessible (security measure)
			if (path.startsWith(".")) {
				throw new AccessControlException(path);
			}
			this.path.add(path);
		}
		if (this.path.size() == 0) {
			name = "";
		} else {
			name = this.path.get(this.path.size() - 1);
		}
		// A last segment without a dot is treated as a folder: "docs" becomes "docs/index.html",
		// and an empty URI becomes "index.html".
		if (name.indexOf('.') == -1) {
			this.path.add("index.html");
			name = "index.html";
		}
		// Besides checking, exists loads the entry's bytes into data, so getSize and getStream
		// later serve from memory.
		if (!exists(this.path, null)) {
			throw new FileNotFoundException(StringUtils.join(this.path, "/"));
		}
	}

	/*
	 * Check if the resource really exists or we can load it from class path
	 */
	private boolean exists(Collection<String> paths, String file) {
		if (cproot != null) {
			// With file null this is just the joined segments, such as "css/a.css"; otherwise the
			// file name is appended after a slash unless the path list is empty.
			String path = StringUtils.join(paths, '/') + (file != null ? (paths.isEmpty() ? "" : "/") + file : "");
			return exists(path);
		}
		return false;
	}

	private boolean exists(final String path) {
		if (cproot != null) {
			// Class.getResourceAsStream resolves an absolute root from the class-path top and a
			// relative one against this class's package.
			InputStream res = this.getClass().getResourceAsStream(cproot + path);
			if (res == null) {
				return false;
			}
			try {
				data = IOUtils.toByteArray(res);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (res != null) {
					try {
						res.close();
					} catch (IOException e) {
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Swaps the last segment for templateName: path [css, a.css] with "b.css" gives [css, b.css]
	 * and f = parent/b.css. The file is not checked for existence here, and its bytes are read on
	 * first use.
	 */
	private StaticResource(List<String> oldpath, File file, String templateName) {
		f = new File(file, templateName);
		name = f.getName();
		// clean up the path
		for (int i = 0; i < oldpath.size() - 1; i++) {
			path.add(oldpath.get(i));
		}
		path.add(templateName);
		lastModified = f.lastModified();
	}

	/**
	 * templateName may contain slashes. With path [docs, index.html], "img/x.png" gives [docs,
	 * img, x.png], after empty and dot-prefixed parts are dropped. No bytes are loaded, so
	 * getStream fetches them from the class path.
	 */
	private StaticResource(List<String> oldpath, String root, String templateName) {
		// clean up the Path
		for (int i = 0; i < oldpath.size() - 1; i++) {
			if (!oldpath.get(i).isEmpty()) {
				path.add(oldpath.get(i));
			}
		}
		// add the resources to this path
		String parts[] = templateName.split("/");
		for (int i = 0; i < parts.length; i++) {
			// excludes hidden files
			if (!parts[i].isEmpty() && !parts[i].startsWith(".")) {
				path.add(parts[i]);
			}
		}
		name = parts[parts.length - 1];
		cproot = root;
	}

	public StaticResource(File staticLocation, String staticClassPath, String uri)
			throws AccessControlException, FileNotFoundException {

		String parts[] = uri.split("/");
		if (staticLocation != null) {
			try {
				init(staticLocation, parts);
			} catch (AccessControlException | FileNotFoundException e) {
				// Without a class-path root there is nothing to fall back to, so the directory
				// error reaches the caller.
				if (staticClassPath == null) {
					throw e;
				}
				// drop the partially resolved path before falling back to the class path
				path.clear();
			}
		}
		// f is set only at the very end of a successful directory resolution, so any earlier
		// failure leads here.
		if (f == null) {
			init(staticClassPath, parts);
		}

	}

	public String getPath() {
		StringBuilder sb = new StringBuilder();
		for (String p : path) {
			if (sb.length() != 0) {
				sb.append('/');
			}
			sb.append(p);
		}
		return sb.toString();
	}

	/**
	 * Class-path resources report 0.
	 */
	public long lastModified() {
		if (f != null) {
			return f.lastModified();
		}
		return 0;
	}

	public Reader getReader() throws IOException {
		return new InputStreamReader(getStream());
	}

	public StaticResource findSiblingResource(String templateName) {
		if (f != null) {
			return new StaticResource(path, f.getParentFile(), templateName);
		}
		return new StaticResource(path, cproot, templateName);
	}

	public String getName() {
		return name;
	}

	/**
	 * This works only after data was filled by class-path resolution or by getSize, getStream or
	 * checkContent; it decodes with the platform default charset.
	 */
	public String getString() {
		return new String(data);
	}

	/**
	 * Sizes are tried in order: cached bytes, bytes freshly read from the file, the file length,
	 * and finally -1.
	 */
	public long getSize() throws IOException {
		if (data != null) {
			return data.length;
		}
		loadData();
		if (data != null) {
			return data.length;
		} else if (f != null) {
			return f.length();
		}
		return -1;
	}

	/**
	 * Read errors are printed and swallowed, so data keeps its previous value, or null.
	 */
	private void loadData() {
		if (f != null && f.canRead()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(f);
				data = IOUtils.toByteArray(fis);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/**
	 * Tries cached bytes, then bytes loaded from the file, then a direct file stream, and finally
	 * a class-path lookup, which class-path siblings without data rely on.
	 */
	public InputStream getStream() throws FileNotFoundException {
		if (data != null) {
			return new ByteArrayInputStream(data);
		}
		loadData();
		if (data != null) {
			return new ByteArrayInputStream(data);
		}
		if (f != null) {
			return new FileInputStream(f);
		}
		String resourcePath = cproot + getPath();
		InputStream res = this.getClass().getResourceAsStream(resourcePath);
		return res;
	}

	public void checkContent() {
		final String method = "checkContent";
		// Only file-backed resources are reloaded; class-path bytes stay as they were first read.
		if (f != null && f.lastModified() != lastModified) {
			logger.debug(method,
					"Reloading content of ''{0}''. Resource changed on disk (old lastModified = {1}, new lastModified = {2}).",
					name, lastModified, f.lastModified());
			lastModified = f.lastModified();
			loadData();
		}
	}

}
