/*
 * Base class for browser tree rows that cleans up names and paths. The constructor takes the file
 * flag from the first character of the type and re-decodes the name before storing it. setTaskType
 * picks a task type by testing the path against ordered regular expressions, and the first match
 * wins. getModPath rewrites the inherited path by removing or replacing known source prefixes.
 * Subclasses override getPath or getModPath to add a leading slash or return a fixed value.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public abstract class ParentRow extends AbstractRow {

	/**
	 * Used by RootRow, which sets its own path and name, so no UTF-8 re-decoding takes place.
	 */
	public ParentRow() {
		super();
	}

    /**
     * The type must be non-empty: charAt(0) throws on an empty string and fails on null. A type
     * starting with 'f' or 'M' marks a file.
     */
    public ParentRow(String type, String fileName) {
		_isFile = type.charAt(0) == 'f' || type.charAt(0) == 'M';

		// The name is re-decoded before setName, so the stored name is the converted one.
		fileName = convertToUTF8(fileName);

		setName(fileName);
		setType(type);
	}

	/**
	 * Re-decodes the ISO-8859-1 bytes of the given name as UTF-8; on failure the name is returned unchanged.
	 */
	private String convertToUTF8(String fileName) {
		Charset charsetIso = Charset.forName("ISO-8859-1");
		Charset charsetUtf8 = Charset.forName("UTF-8");
		CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();

		try {
			CharBuffer cbuf;
			// The encoder and decoder report errors by default. A character outside ISO-8859-1, or
			// bytes that are not valid UTF-8, throw here and the name is kept unchanged. Example:
			// the two characters 0xC3 0xBC become "ü", while pure ASCII comes back the same.
			ByteBuffer bbuf = charsetIso.newEncoder().encode(CharBuffer.wrap(fileName));
			cbuf = decoderUtf8.decode(bbuf);

			fileName = cbuf.toString();
		} catch (Exception e) {
		    SesamLogger.getInstance().warn("Do not convert bcs. of exception " + e);
		}

		return fileName;
	}

	@Override
	public void setTaskType(String path) {
		String rowType = path;

		// The path must be non-empty. A leading slash is added so that relative paths also match
		// the "/"-anchored patterns, but the fallback below stores the raw argument.
		if (rowType.charAt(0) != '/') {
			rowType = "/" + rowType;
		}

		// String.matches needs the whole path to match the pattern, not just a substring.
		if (rowType.matches("/NetWare/.*iFolder Store.*")) {
			_taskType = "iFolder";
		}
		else if (rowType.matches("/NetWare/.*NetWare .*File System/.*")) {
			_taskType = "NSS File System";
		}
		else if (rowType.matches("/NetWare/.*Linux .*File System/.*")) {
			_taskType = "NSS File System";
		}
		else if (rowType.matches("/NetWare/.*GroupWise System/.*")) {
			_taskType = "GroupWise";
		}
		else if (rowType.matches("NetWare/.*iFolder Store/.*")) {
			_taskType = "iFolder";
		}
		else if (rowType.matches("/NetWare/.*Novell Directory.*")) {
			_taskType = "eDirectory";
		}
		else {
			_taskType = path;
		}
	}

	/**
	 * Transforms the path according to the backup type it belongs to.
	 */
	@Override
	public String getModPath() {
		String path = super.getModPath();

		if (path.equals("/ORACLE7"))
			return "";

		if (path.equals("/Exchange Server 5.x"))
			return "";

		// Any path at or below this prefix gives an empty mod path.
		if (path.startsWith("/Exchange Server 2010")) {
			path = path.replaceFirst("/Exchange Server 2010/", "/");
			return "";
		}

		if (path.equals("/Exchange Server DAG"))
			return "";

		if (path.startsWith("/Exchange Server DAG")) {
			path = path.replaceFirst("/Exchange Server DAG/", "/");
			return "";
		}

		// Because of the else-if, the "/System Recovery/" prefix is only removed when the SQL
		// prefix did not match.
		if (path.startsWith("/MS SQL Server:")) {
			path = path.replaceFirst("/MS SQL Server:/", "");
		}
		else if (path.matches("/System Recovery/.*")) {
			path = path.replaceFirst("/System Recovery/", "");
		}

		// The prefix becomes a single space rather than being dropped, so "/MySQL/db1" gives "
		// db1".
		if (path.matches("/MySQL/.*"))
			path = path.replaceFirst("/MySQL/", " ");

		if (path.matches("/PostgreSQL/.*"))
			path = path.replaceFirst("/PostgreSQL/", " ");

		// The greedy ".*" removes everything up to the last "File System/". Then
		// removeFirstInnerSlash joins the first two segments, so "SYS:/data" becomes "SYS:data".
		if (path.matches("/NetWare/.*NetWare .*File System/.*")) {
			path = path.replaceFirst("/NetWare/.*NetWare .*File System/", "");
			path = removeFirstInnerSlash(path);
		}
		if (path.matches("/NetWare/.*Linux .*File System/.*")) {
			path = path.replaceFirst("/NetWare/.*Linux .*File System/", "/");
		}

		if (path.matches("/NetWare/.*GroupWise System/.*")) {
			path = path.replaceFirst("/NetWare/.*GroupWise System/", "");
			path = removeFirstInnerSlash(path);
		}

		if (path.matches("/NetWare/.*Novell Directory")) {
			path = "Full Directory Backup";
		}
		if (path.matches("/NetWare/.*Novell Directory/.*")) {
			path = path.replaceFirst("/NetWare/.*Novell Directory/", "");
			path = removeFirstInnerSlash(path);
		}

		if (path.matches("/NetWare/.*iFolder Store/.*")) {
			path = path.replaceFirst("/NetWare/.*iFolder Store/", "/");
			if ("/".equals(path)) {
				path = "/";
			}
		}
		if (path.matches("/NetWare/.*iFolder Store")){
			String sub = path.replaceFirst("/NetWare/.*iFolder Store", "/");
			if ("/".equals(sub)){
				sub = "/";
			}
		}

		if (path.startsWith("/VCB Proxy/Image/"))
			path = path.replaceFirst("/VCB Proxy/Image/", " ");
		if (path.startsWith("/VCB Proxy/File/"))
			path = path.replaceFirst("/VCB Proxy/File/", " ");

		// The server root maps to "all". A child becomes an anchored pattern with a leading space:
		// "/ESX Server/vm1" gives " vm1", which becomes " ^vm1$".
		if (path.compareTo("/ESX Server") == 0)
			path = "all";
		if (path.startsWith("/ESX Server/")) {
			path = path.replaceFirst("/ESX Server/", " ");
			path = " ^" + path.trim() + "$";
		}

		if (path.compareTo("/XEN Server") == 0)
			path = "all";
		if (path.startsWith("/XEN Server/")) {
			path = path.replaceFirst("/XEN Server/", " ");
			path = " ^" + path.trim() + "$";
		}

		if (path.startsWith("/Zarafa/")) {
			path = path.replaceFirst("/Zarafa/", " ");
			path = " ^" + path.trim() + "$";
		}

		// "/SharePoint Server:/Farm" becomes "//Farm" and then "/Farm". With a sites segment,
		// "/SharePoint Server:/SharePoint Sites:/x" becomes "//x".
		if (path.startsWith("/SharePoint Server:")) {
			path = path.replaceFirst("/SharePoint Server:", "/");
			if (path.startsWith("//SharePoint Sites:")) {
				path = path.replaceFirst("//SharePoint Sites:", "/");
			}
			else {
			    path = path.replaceFirst("//", "/");
			}
		}
		if (path.startsWith("/Exchange Server/")) {
			path = path.replaceFirst("/Exchange Server", "");
		}

		// Earlier replacements can leave a doubled leading slash, and only the first one is
		// collapsed.
		if (path.startsWith("//"))
			path = path.replaceFirst("//", "/");

		return path;
	}

	/**
	 * Removes only the first '/', and only when it is not at index 0. For example, "a/b/c" gives
	 * "ab/c", while "/a" and "abc" stay unchanged.
	 */
	private String removeFirstInnerSlash(String s) {
		String result = s;
		int index = s.indexOf('/');
		if (index > 0) {
			result = s.substring(0, index) + s.substring(index + 1);
		}
		return result;
	}

	/**
	 * Applies the same ISO-8859-1 to UTF-8 re-decoding to the stored path.
	 */
	public String getPathAsUTF8() {
		return convertToUTF8(getPath());
	}

	public String getModPathAsUTF8() {
		return convertToUTF8(getModPath());
	}
}
