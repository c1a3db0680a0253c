/*
 * Abstract base for the browser tree rows. The constructor derives the file flag, name, label and
 * type from the type code, and subclasses then set icon, path and task type. setTaskType maps a
 * tree path to a task type by pattern. getModPath rewrites the inherited module path by stripping
 * or replacing root prefixes in a fixed order of checks. The UTF-8 getters pass getPath or
 * getModPath, including subclass overrides, through a byte reinterpretation.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

/**
 * Base row for nodes which have additional childs for selecting Files or folders from browser
 *
 */
public abstract class ParentRow extends AbstractRow {


	public ParentRow() {
		
	}
	
	public ParentRow(String type,
			String fileName,
			String rmiData,
			String description
			) {
		
		// Type codes starting with f or M mark a file; subclasses may overwrite _isFile
		// afterwards, and an empty type throws.
		_isFile = type.charAt(0) == 'f' || type.charAt(0) == 'M';
		this.setName(fileName);
		this.setLabel(fileName);
		this.setType(type);
	}
	
	/**
	 * Reinterprets the ISO-8859-1 bytes of the given string as UTF-8
	 * 
	 * @param fileName
	 * 
	 * @return converted string, or the given string if the conversion fails
	 */
	private String convertToUTF8(String fileName) {
		
		Charset charsetIso = Charset.forName("ISO-8859-1");
		Charset charsetUtf8 = Charset.forName("UTF-8");
		
		CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();
		
		String out = null;
		
		try {
			// Characters outside ISO-8859-1 become '?' on encoding; bytes that are not valid UTF-8
			// make the decoder throw, and the original string is returned.
			ByteBuffer bbuf = charsetIso.encode(fileName);
			CharBuffer cbuf = decoderUtf8.decode(bbuf);
			
			out = cbuf.toString();
		} catch (Exception e) {
			return fileName;
		}
		
		/*
		 * Characters that cannot be encoded as ISO-8859-1 are replaced with the symbol ?. So we
		 * count the occurrence of symbol ? in both strings; if the count is the same, no
		 * character was lost.
		 */
		int origCount = countCharAtString(fileName,'?');
		int convCount = countCharAtString(out,'?');
		
		// Equal counts mean encoding added no replacement '?', e.g. "x?y" keeps one ? on both
		// sides, so the decoded text is used.
		if (origCount == convCount) {
			return out;
		}
		
		return fileName;		
	}
	
	private int countCharAtString(String elem, char c) {
		
		int count = 0;
		
		for (char x : elem.toCharArray()) {
			if (x == c)
				count++;
		}
		return count;
	}
	

	@Override
	public void setTaskType(String taskType) {
		
		String path = taskType;
		// An empty argument throws here; unmatched arguments are stored without the added slash.
		if (path.charAt(0) != '/')
			path = "/" + path;
		
		if (path.matches("/NetWare/.*iFolder Store.*"))
			_taskType = "iFolder";
		else if (path.matches("/NetWare/.*NetWare .*File System/.*"))
			_taskType = "NSS File System";
		else if (path.matches("/NetWare/.*Linux .*File System/.*"))
			_taskType = "NSS File System";
		else if (path.matches("/NetWare/.*GroupWise System/.*"))
			_taskType = "GroupWise";
		else if (path.matches("NetWare/.*iFolder Store/.*"))
			_taskType = "iFolder";
		else if (path.matches("/NetWare/.*Novell Directory.*"))
			_taskType = "eDirectory";
		else
			_taskType = taskType;
	}
	
	
	@Override
	public String getModPath() {

		// Each rule sees the output of the earlier ones; a few exact root paths return at once.
		String path = super.getModPath();		
		
		if(path.equals("/ORACLE7")) {
			return "";
		}	
		
		if(path.equals("/Exchange Server 5.x")) {
			return "";
		}		
		
		if(path.startsWith("/Exchange Server 2010")) {
			path = path.replaceFirst("/Exchange Server 2010/", "/");
			return "";
		}
		
		if(path.equals("/Exchange Server DAG")) {
			return "";
		}
		
		// Only the first matching of these three prefixes is stripped.
		if(path.startsWith("/Exchange Server DAG")) {
			path = path.replaceFirst("/Exchange Server DAG/", "/");
			
		} else if(path.startsWith("/MS SQL Server:")) {
			path = path.replaceFirst("/MS SQL Server:/","");
		} else if(path.matches("/System Recovery/.*")) {
			path = path.replaceFirst("/System Recovery/", "");
		}
		
		if(path.matches("/MySQL/.*")) {
			// The prefix is replaced by a single space rather than removed, so prefix plus "db1"
			// gives " db1".
			path = path.replaceFirst("/MySQL/", " ");
		}
		
		if(path.matches("/PostgreSQL/.*")) {
			path = path.replaceFirst("/PostgreSQL/", " ");
		}
		
		if(path.matches("/NetWare/.*NetWare .*File System/.*")) {
			// The greedy .* runs to the last file-system marker; the remainder then loses its
			// first inner slash, e.g. "vol/dir" becomes "voldir".
			path = path.replaceFirst("/NetWare/.*NetWare .*File System/", "");
			path = removeFirstInnerSlash(path);
		}
		
		if(path.matches("/NetWare/.*Linux .*File System/.*")) {
			path = path.replaceFirst("/NetWare/.*Linux .*File System/", "/");
		}
		
		if(path.matches("/NetWare/.*GroupWise System/.*")) {
			path = path.replaceFirst("/NetWare/.*GroupWise System/", "");
			path = removeFirstInnerSlash(path);
		}
		
		if(path.matches("/NetWare/.*Novell Directory")) {
			// A path ending at the directory node becomes a fixed label that none of the later
			// rules match.
			path = "Full Directory Backup";
		}
		
		if(path.matches("/NetWare/.*Novell Directory/.*")) {
			path = path.replaceFirst("/NetWare/.*Novell Directory/", "");
			path = removeFirstInnerSlash(path);
		}
		
		if(path.matches("/NetWare/.*iFolder Store.*")) {
			path = path.replaceFirst("/NetWare/.*iFolder Store.*/", "/");
			if("/".equals(path)) {
				path = "/";
			}
		}
		
		if(path.matches("/NetWare/.*iFolder Store")) {
			// Reached when nothing follows the store node, which the previous rule cannot strip;
			// the result is "/".
			String sub = path.replaceFirst("/NetWare/.*iFolder Store", "/");
			if("/".equals(sub)) {
				sub = "/";
			}
			path = sub;
		}
		
		if (path.startsWith("/VCB Proxy/Image/")) {
			path = path.replaceFirst("/VCB Proxy/Image/", " ");
		}
		
		if (path.startsWith("/VCB Proxy/File/")) {
			path = path.replaceFirst("/VCB Proxy/File/", " ");
		}		
		
		if (path.compareTo("/ESX Server") == 0) {
			path = "all";
		}
		
		if (path.startsWith("/ESX Server/")) {
			path = path.replaceFirst("/ESX Server/", " ");
			// A sub-path becomes an anchored pattern, e.g. prefix plus "vm1" gives " ^vm1$".
			path = " ^" + path.trim() + "$";
		}
		
		if (path.compareTo("/XEN Server") == 0) {
			path = "all";
		}
		
		if (path.startsWith("/Zarafa/")) {
			path = path.replaceFirst("/Zarafa/", " ");
			path = " ^" + path.trim() + "$";
		}
		
		if (path.startsWith("/SharePoint Server:")) {
			// Removing the server prefix leaves a double slash, which is then collapsed once, e.g.
			// "//Farm/x" gives "/Farm/x".
			path = path.replaceFirst("/SharePoint Server:", "/");
			if (path.startsWith("//SharePoint Sites:")) {
				path = path.replaceFirst("//SharePoint Sites:", "/");
			} else
				path = path.replaceFirst("//", "/");
		}
		
		if (path.startsWith("/Exchange Server/")) {
			path = path.replaceFirst("/Exchange Server", "");
		}

		// Collapses one leftover leading double slash, such as the one left by the site rule.
		if (path.startsWith("//")) {
			path = path.replaceFirst("//", "/");
		}
		
		
		return path;
	}
	
	/**
	 * Removes the first slash of the given string unless it is the leading character
	 * 
	 * @param rawPath
	 */
	private String removeFirstInnerSlash(String rawPath) {
		
		String retVal = rawPath;
		int index = rawPath.indexOf('/');
		
		// index > 0 leaves a leading slash alone: "a/b/c" gives "ab/c", while "/a/b" stays
		// unchanged because indexOf returns 0.
		if (index > 0) {
			retVal =rawPath.substring(0,index) + rawPath.substring(index+1);
		}
		
		return retVal;
	}

	public String getPathAsUTF8() {
		
		// Calls the dynamic getPath, so subclass overrides are converted too.
		return convertToUTF8(this.getPath());
	}
	
	public String getModPathAsUTF8() {
		
		return convertToUTF8(this.getModPath());
	}


}
