/*
 * An abstract browser row that takes a type, name, description and raw data, and derives backup
 * kinds and display paths from them. The full constructor flags the row as a file from the type's
 * first letter. setTaskType maps a path to a BackupType, testing NetWare patterns before a generic
 * lookup. getModPath rewrites the inherited path through an ordered chain of prefix rules. The
 * UTF8 getters pass the path, modified path or name through UTF8Utils.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.common.util.UTF8Utils;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;

public abstract class ParentRow extends AbstractRow {

	public ParentRow(BrowserMethods methods) {
		super(methods);
	}

	public ParentRow(String type, String fileName) {
		// Leaves the browser methods, raw data and description null.
		this(null, type, fileName, null, null);
	}

	public ParentRow(BrowserMethods browserMethods, String type, String fileName, String rmiData, String description) {
		super(browserMethods);
		// A type starting with f, F or M marks the row as a file; a null type throws
		// NullPointerException here.
		setFile(type.matches("^[fFM].*"));
		setName(fileName);
		setLabel(fileName);
		setType(type);
		setDescription(description);
		setRawData(rmiData);
	}

	public void setTaskType(String path) {
		String rowType = path;
		// An empty path throws StringIndexOutOfBoundsException here; the added slash lets the
		// "/NetWare/" patterns match paths given without one.
		if (rowType.charAt(0) != '/') {
			rowType = "/" + rowType;
		}

		if (rowType.matches("/NetWare/.*iFolder Store.*")) {
			setBackupType(BackupType.IFOLDER);
		} else if (rowType.matches("/NetWare/.*NetWare .*File System/.*")) {
			setBackupType(BackupType.NSS_FILE_SYSTEM);
		} else if (rowType.matches("/NetWare/.*Linux .*File System/.*")) {
			setBackupType(BackupType.NSS_FILE_SYSTEM);
		} else if (rowType.matches("/NetWare/.*GroupWise System/.*")) {
			setBackupType(BackupType.GROUPWISE);
		} else if (rowType.matches("NetWare/.*iFolder Store/.*")) {
			setBackupType(BackupType.IFOLDER);
		} else if (rowType.matches("/NetWare/.*Novell Directory.*") || rowType.matches("/NetWare/.*NetIQ Directory.*")) {
			setBackupType(BackupType.EDIRECTORY);
		} else {
			// The fallback looks up the original argument, not the slash-prefixed copy.
			setBackupType(BackupType.fromString(path));
		}
	}

	@Override
	public String getModPath() {
		// Each rule sees the output of the earlier ones, so reordering them changes results.
		String path = super.getModPath();

		if (path.equals("/ORACLE7")) {
			return "";
		}

		if (path.equals("/Exchange Server 5.x")) {
			return "";
		}

		if (path.startsWith("/Exchange Server 2010")) {
			path = path.replaceFirst("/Exchange Server 2010/", "/");
			// For example "/Exchange Server 2010/DB1" becomes "/DB1"; the bare root has no
			// trailing slash, is left unchanged by replaceFirst, and maps to "".
			return path.equals("/Exchange Server 2010") ? "" : path;
		}

		if (path.equals("/Exchange Server DAG")) {
			return "";
		}

		if (path.startsWith("/Exchange Server DAG")) {
			path = path.replaceFirst("/Exchange Server DAG/", "/");
		} else if (path.startsWith("/MS SQL Server:")) {
			path = path.replaceFirst("/MS SQL Server:/", "");
		} else if (path.matches("/System Recovery/.*")) {
			path = path.replaceFirst("/System Recovery/", "");
		}

		if (path.matches("/MySQL/.*")) {
			// The prefix becomes a single space, so "/MySQL/db" yields " db".
			path = path.replaceFirst("/MySQL/", " ");
		}

		if (path.matches("/PostgreSQL/.*")) {
			path = path.replaceFirst("/PostgreSQL/", " ");
		}

		if (path.matches("/NetWare/.*NetWare .*File System/.*")) {
			// The greedy ".*" strips through the last "File System/"; then "VOL/dir" becomes
			// "VOLdir".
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

		if (path.matches("/NetWare/.*GroupWise System 20../.*")) {
			path = path.replaceFirst("/NetWare/.*GroupWise System 20../", "");
		}

		if (path.matches("/NetWare/.*Novell Directory") || path.matches("/NetWare/.*NetIQ Directory")) {
			// A bare directory root maps to this literal label instead of a path.
			path = "Full Directory Backup";
		}

		if (path.matches("/NetWare/.*Novell Directory/.*") || path.matches("/NetWare/.*NetIQ Directory.*")) {
			path = path.replaceFirst("/NetWare/.*Novell Directory/", "");
			path = path.replaceFirst("/NetWare/.*NetIQ Directory/", "");
			path = removeFirstInnerSlash(path);
		}

		if (path.matches("/NetWare/.*iFolder Store.*")) {
			path = path.replaceFirst("/NetWare/.*iFolder Store.*/", "/");
			if ("/".equals(path)) {
				path = "/";
			}
		}

		if (path.matches("/NetWare/.*iFolder Store")) {
			String sub = path.replaceFirst("/NetWare/.*iFolder Store", "/");
			if ("/".equals(sub)) {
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

		if (path.compareTo("/ESX Server") == 0) {// ESX
			path = "all";
		}

		if (path.startsWith("/ESX Server/")) {// ESX
			path = path.replaceFirst("/ESX Server/", " ");
			// For example "/ESX Server/vm1" becomes " vm1", then " ^vm1$": the name wrapped in
			// start and end anchors behind a space.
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
			// For example "/SharePoint Server:/SharePoint Sites:/x" becomes "//x" here, and the
			// final double-slash rule turns it into "/x".
			path = path.replaceFirst("/SharePoint Server:", "/");
			if (path.startsWith("//SharePoint Sites:")) {
				path = path.replaceFirst("//SharePoint Sites:", "/");
			} else {
				path = path.replaceFirst("//", "/");
			}
		}
		
		if (path.startsWith("/Exchange Server/")) {
			path = path.replaceFirst("/Exchange Server", "");
		} else if (path.startsWith("/Exchange Server:/")) {
			path = path.replaceFirst("/Exchange Server:", "");
		}
		
		if (path.startsWith("//")) {
			// Collapses the leading double slash that earlier rules can leave.
			path = path.replaceFirst("//", "/");
		}
		

		return path;

	}

	/**
	 * Removes the first slash of the string, unless it is at the first position.
	 */
	private String removeFirstInnerSlash(String s) {
		String result = s;
		int index = s.indexOf('/');
		// If the string starts with a slash, nothing is removed, even when a later slash exists.
		// With no slash at all, the string is returned unchanged. Otherwise "a/b/c" becomes
		// "ab/c".
		if (index > 0) {
			result = s.substring(0, index) + s.substring(index + 1);
		}
		return result;
	}

	public String getPathAsUTF8() {
		// Converts the raw path with UTF8Utils; the two getters below do the same for the modified
		// path and the name.
		return UTF8Utils.convertToUTF8(getPath());
	}

	public String getModPathAsUTF8() {
		return UTF8Utils.convertToUTF8(getModPath());
	}

	public String getNameAsUTF8() {
		return UTF8Utils.convertToUTF8(getName());
	}
}
