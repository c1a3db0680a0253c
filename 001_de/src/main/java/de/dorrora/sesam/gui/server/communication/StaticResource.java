package de.dorrora.sesam.gui.server.communication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.List;

import org.restlet.data.Reference;

/**
 * Eine StaticResource zum Service von Dateien aus dem File-System oder dem
 * Classpath.
 */
public class StaticResource {
	/** name der Resource */
	private String name;
	/** Pfad der Resource als Liste. */
	private List<String> path = new ArrayList<>();
	/** File fuer Auslieferung. */
	private File f;
	/** Alternative Adressierung als Ressource im Classpath. */
	private String cproot;

	/**
	 * Resource relativ zu einem Directory
	 * 
	 * @param parent
	 *            Verzeichnis, von dem aus relativ der Resource-Pfad aufgeloest
	 *            werden soll.
	 * @param resourceRef
	 *            Anforderung an diesen Dienst.
	 * @throws FileNotFoundException
	 * @throws AccessControlException
	 */
	public StaticResource(File parent, Reference resourceRef)
			throws FileNotFoundException, AccessControlException {
		File root = parent;
		int skipParts = 2;
		for (String path : resourceRef.getSegments()) {
			if (skipParts-- > 0)
				continue;
			root = new File(root, path);
			if (root.exists() == false)
				throw new FileNotFoundException();
			if (root.canRead() == false || path.startsWith("."))
				throw new AccessControlException(root.getAbsolutePath() + "/"
						+ path);
			this.path.add(path);
		}
		if (root.isDirectory()) {
			File index = new File(root, "index.htmlm");
			if (index.exists() == false)
				index = new File(root, "index.html");
			if (index.exists() == false)
				throw new AccessControlException(root.getAbsolutePath());
			this.path.add(index.getName());
			root = index;
		}
		this.f = root;
		this.name = this.path.get(this.path.size() - 1);
	}

	/**
	 * In anderem classpath-root suchen.
	 * 
	 * @param root
	 *            Wurzel im Classpath.
	 * @param resourceRef
	 *            Anforderung an diesen Dienst.
	 */
	public StaticResource(String root, Reference resourceRef) {
		this.cproot = root;
		if (cproot.endsWith("/") == false)
			cproot = cproot + "/";
		int skipParts = 2;
		for (String path : resourceRef.getSegments()) {
			if (skipParts-- > 0)
				continue;
			if (path.startsWith("."))
				throw new AccessControlException(path);
			this.path.add(path);
		}
		this.name = this.path.get(this.path.size() - 1);
		if (name.indexOf('.') == -1) {
			this.path.add("index.htmlm");
			name = "index.htmlm";
		}
	}

	/**
	 * hack um von einer Adresse zum vielleicht existierenden sibling mit alter
	 * Adresse und neuem Szeniogeroet zu gelangen.
	 * 
	 * @param oldpath
	 * @param file
	 * @param templateName
	 */
	private StaticResource(List<String> oldpath, File file, String templateName) {
		this.f = new File(file, templateName);
		this.name = f.getName();
		for (int i = 0; i < oldpath.size() - 1; i++) {
			this.path.add(oldpath.get(i));
		}
		this.path.add(templateName);
	}

	/**
	 * hack um von einer Adresse zum vielleicht existierenden sibling mit alter
	 * Adresse und neuem Szeniogeroet zu gelangen.
	 * 
	 * @param oldpath
	 * @param root
	 * @param templateName
	 */
	private StaticResource(List<String> oldpath, String root,
			String templateName) {
		for (int i = 0; i < oldpath.size() - 1; i++) {
			this.path.add(oldpath.get(i));
		}
		this.path.add(templateName);
		this.name = templateName;
		this.cproot = root;
	}

	/**
	 * @return Pfad als ein string.
	 */
	public String getPath() {
		StringBuilder sb = new StringBuilder();
		for (String p : path) {
			if (sb.length() != 0)
				sb.append('/');
			sb.append(p);
		}
		return sb.toString();
	}

	/**
	 * @return Timestamp der Resource.
	 */
	public long lastModified() {
		if (this.f != null)
			return f.lastModified();
		return 0;
	}

	/**
	 * @return Reader auf die Resource.
	 * @throws IOException
	 */
	public Reader getReader() throws IOException {
		if (this.f != null)
			return new FileReader(f);
		String resourcePath = cproot + getPath();
		InputStream res = getClass().getResourceAsStream(resourcePath);
		return new InputStreamReader(res);
	}

	/**
	 * Finde Folge-Resource im gleichen Verzeichnis
	 * 
	 * @param templateName
	 * @return Resource mit dem Namen templateName im gleichen Verzeichnis.
	 */
	public StaticResource findSiblingResource(String templateName) {
		if (this.f != null)
			return new StaticResource(this.path, this.f.getParentFile(),
					templateName);
		return new StaticResource(this.path, this.cproot, templateName);
	}

	public String getName() {
		return name;
	}

	/**
	 * @return Groesse der Resource, -1 wenn unbekannt.
	 * @throws IOException
	 */
	public long getSize() throws IOException {
		if (this.f != null)
			return this.f.length();
		return -1;
	}

	/**
	 * @return InputStream auf die Resource.
	 * @throws FileNotFoundException
	 */
	public InputStream getStream() throws FileNotFoundException {
		if (this.f != null)
			return new FileInputStream(this.f);
		String resourcePath = cproot + getPath();
		InputStream res = getClass().getResourceAsStream(resourcePath);
		return res;
	}
}
