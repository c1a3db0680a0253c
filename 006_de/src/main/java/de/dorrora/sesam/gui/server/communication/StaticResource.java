/*
 * Resolves a request URI to a static resource, first under a file-system directory and, when that
 * fails and a classpath root is given, as a classpath resource. The public constructor runs the
 * File-based init, clears the collected path on failure and falls back to the String-based init
 * when no file was set. Classpath lookups load the bytes into data as a side effect, while file
 * content is read lazily by loadData and reloaded by checkContent when the file's timestamp
 * changes.
 */
package de.dorrora.sesam.gui.server.communication;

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
	private String name;
	/**
	 * Segments relative to the root, in order; getPath joins them with '/' and the last one
	 * becomes the name.
	 */
	private List<String> path=new ArrayList<String>();
	private File f;
	private long lastModified=-1;
	private String cproot;
	/**
	 * Cached content, filled by exists() for classpath resources or by loadData for files.
	 */
	private byte [] data;
	private void init( File parent, String[] split) throws FileNotFoundException, AccessControlException {

		File root=parent;

		// Each segment is checked as it is added: it must exist, be readable, not start with '.'
		// and not contain the separator. Empty segments from leading or doubled slashes are
		// skipped.
		for (String path : split) {
			if (!StringUtils.isEmpty(path)) {
				root = new File(root, path);
				if (!root.exists())
					throw new FileNotFoundException();
				if (!root.canRead() || path.startsWith(".") || path.indexOf(File.separatorChar) >= 0)
					throw new AccessControlException(root.getAbsolutePath()+"/"+path);
				this.path.add(path);
			}
		}
		// A directory is served through its index file, index.htmlm before index.html; with
		// neither present the request is refused.
		if (root.isDirectory())
		{			
			File index = new File(root, "index.htmlm");
			
			if (!index.exists()) {
				index = new File(root, "index.html");
			}
			if (!index.exists()) {
				throw new AccessControlException(root.getAbsolutePath());
			}
			this.path.add(index.getName());
			root = index;
		}

		this.f = root;
		this.lastModified = root.lastModified();
		this.name = this.path.get(this.path.size() - 1);
	}
	private void init( String root, String[] split) throws AccessControlException, FileNotFoundException {
		cproot=root;
		if (!cproot.endsWith("/"))
			cproot+="/";
		for (String path : split) {
			if (!path.isEmpty())
			{
					if (path.startsWith("."))
						throw new AccessControlException(path);
					this.path.add(path);
			}
		}
		if ( this.path.size()==0)
			name="";
		else
			name=this.path.get(this.path.size()-1);
		// A last segment without a dot counts as a directory: "/docs" becomes [docs, index.htmlm]
		// if that resource exists, else [docs, index.html].
		if ( name.indexOf('.')==-1){
			if (exists(this.path, "index.htmlm"))
			{
				this.path.add("index.htmlm");
				name="index.htmlm";
			}
			else
			{
				this.path.add("index.html");
				name="index.html";
			}
		}
		// Besides checking the whole path, this loads the resource bytes into data.
		if (!exists(this.path, null))
			throw new FileNotFoundException(StringUtils.join(this.path,"/"));
	}
	private boolean exists( Collection<String> paths, String file)
	{
		if (cproot!=null )
		{
			// [a, b] with "x" gives "a/b/x", [] with "x" gives "x", and a null file gives "a/b".
			String path=StringUtils.join(paths,'/')+(file!=null?(paths.isEmpty()?"":"/")+file:"");
			return exists(path);
		}
		return false;
	}
	private boolean exists(String path) {
		if (cproot!=null ) {
			InputStream res=getClass().getResourceAsStream(cproot+path);
			if (res==null)
				return false;			
			try {
				// A read error is only printed; the resource still counts as existing.
				data=IOUtils.toByteArray(res);
			} catch (IOException e) {
				e.printStackTrace();
			} finally
			{
				if ( res!=null)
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
	 * Keeps all but the last old segment and appends templateName, so [a, b.html] with "t.html"
	 * gives [a, t.html].
	 */
	private StaticResource(List<String> oldpath, File file, String templateName) {
		this.f=new File(file, templateName);
		name=this.f.getName();
		for (int i=0; i<oldpath.size()-1; i++)
			this.path.add(oldpath.get(i));
		this.path.add(templateName);
		this.lastModified=f.lastModified();
	}
	/**
	 * Drops empty segments and the last one, then appends templateName's parts split on '/',
	 * skipping empty and dot-prefixed parts; no bytes are loaded, so getStream looks them up on
	 * demand.
	 */
	private StaticResource(List<String> path, String root, String templateName){
		for (int i=0; i<path.size()-1; i++)
		{
			if (!path.get(i).isEmpty())
				this.path.add(path.get(i));
		}
		String [] parts=templateName.split("/");
		for ( int i=0; i<parts.length; i++)
		{
			if (!parts[i].isEmpty() && !parts[i].startsWith("."))
				this.path.add(parts[i]);
		}
		name=parts[parts.length-1];
			
		cproot=root;
	}
	/**
	 * static resource for server resource and static resource
	 * @param staticLocation resource location
	 * @param staticClassPath classpath (fallback resource)
	 * @param uri path to resource
	 * @throws AccessControlException
	 * @throws FileNotFoundException
	 */
	public StaticResource( File staticLocation, String staticClassPath, String uri) throws AccessControlException, FileNotFoundException {
		String [] split=uri.split("/");
		if (staticLocation!=null)
		{
			try
			{
				// The failure is rethrown only when there is no classpath fallback.
				init( staticLocation, split);
			} catch(AccessControlException|FileNotFoundException e)
			{
				if (staticClassPath==null)
					throw e;
				this.path.clear();
			}
		}
		if (f==null )
			init(staticClassPath, split);
	}
	public String getPath() {
		StringBuilder sb = new StringBuilder();
		
		for (String p : path) {
			if (sb.length()!=0)
				sb.append('/');
			sb.append(p);
		}
		return sb.toString();
	}

	public long lastModified() {
		if ( f!=null)
			return this.f.lastModified();
		return 0;
	}

	public Reader getReader() throws IOException {
		return new InputStreamReader(getStream());
	}

	public StaticResource findSiblingResource(String templateName) {
		if ( f!=null)
		return new StaticResource(this.path, this.f.getParentFile(), templateName);
		return new StaticResource(this.path, cproot, templateName);
	}

	public String getName() {
		return name;
	}
	public String getString()
	{
		return new String(data);
	}
	/**
	 * Order: cached bytes, bytes loaded from the file, the file's length, then -1.
	 */
	public long getSize() throws IOException {
		if (data != null) {
			return data.length;
		}
		loadData();
		if (data!= null)
			return data.length;
		if (f!=null)
			return f.length();
		return -1;
	}
	private void loadData() {
		if (f!=null && f.canRead()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(f);
				data = IOUtils.toByteArray(fis);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null)
					try {
						fis.close();
					} catch (IOException e) {
					}
			}
		}
	}
	public InputStream getStream() throws FileNotFoundException {
		if (data != null) {
			return new ByteArrayInputStream(data);
		}
		loadData();
		if (data != null) {
			return new ByteArrayInputStream(data);
		}
		if ( f!=null)
			return new FileInputStream(f);
		// Classpath lookup of cproot plus the joined path; the result may be null.
		String resourcePath=cproot+getPath();
		InputStream res=getClass().getResourceAsStream(resourcePath);
		return res;
	}

	public void checkContent() {
		if (f !=null && this.f.lastModified() != this.lastModified) {
			loadData();
		}
	}

}
