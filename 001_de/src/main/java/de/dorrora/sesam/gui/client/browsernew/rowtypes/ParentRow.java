package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

/**
 * Base for browser rows: sets the file flag from the type code and rewrites the row path into a
 * module path by stripping product-specific prefixes.
 */
public abstract class ParentRow extends AbstractRow {
	
	public ParentRow(BrowserMethods browserMethods) {
		super(browserMethods);
	}
	
	/**
	 * type must be non-empty, since charAt(0) throws on an empty string. rmiData and description
	 * are not stored here, so each subclass assigns them itself.
	 */
	public ParentRow (BrowserMethods browserMethods, String type, String name, String rmiData, String description) {
		super(browserMethods);

		// type: (f)ile or 'M' count as file, everything else as directory
		_isFile = type.charAt(0) == 'f' || type.charAt(0) == 'M';
		setName(name);
		setLabel(name);
		setType(type);
	}
	
	/**
	 * Undoes text that was decoded as Latin-1 but is really UTF-8. Each char is written back as
	 * one byte and the bytes are decoded as UTF-8, so "Ã¤" (C3 A4) becomes "ä". Malformed UTF-8
	 * makes the decoder throw, and the input is then returned unchanged.
	 */
	private String convertToUTF8(String _path) {
		Charset latin1 = Charset.forName("ISO-8859-1");
		Charset utf8 = Charset.forName("UTF-8");
		CharsetDecoder decoder = utf8.newDecoder();
		
		String ret = null;
		try {
			ByteBuffer bbuf = latin1.encode(_path);
			CharBuffer cbuf = decoder.decode(bbuf);
			ret = cbuf.toString();
		} catch (Exception e) {
			return _path;
		}
		// Charset.encode turns characters outside Latin-1 into '?'. A changed count therefore
		// means information was lost, and the original is kept.
		int questionMarksCountOrigin= countCharAtString(_path, '?');
		int questionMarksCountConverted= countCharAtString(ret, '?');
		if(questionMarksCountOrigin == questionMarksCountConverted){
			return ret;
		}else{
			return _path;
		}
	}
	
	/**
	 * elem must not be null.
	 */
	private int countCharAtString(String elem, char c){
		int count=0;
		for(char x : elem.toCharArray()){
			if(x==c)
				count++;
		}
		return count;
	}

	/**
	 * taskType must be non-empty. The leading slash is added only for matching; a type that
	 * matches no NetWare pattern is stored exactly as passed in.
	 */
	@Override
	public void setTaskType(final String taskType) {
		String rowType = taskType;
		if (rowType.charAt(0) != '/') {
			rowType = "/"+rowType;
		}
		if (rowType.matches("/NetWare/.*iFolder Store.*")) {
			_taskType = "iFolder";
		} else if (rowType.matches("/NetWare/.*NetWare .*File System/.*")) {
			_taskType = "NSS File System";
		} else if (rowType.matches("/NetWare/.*Linux .*File System/.*")) {
			_taskType = "NSS File System";
		} else if (rowType.matches("/NetWare/.*GroupWise System/.*")) {
			_taskType = "GroupWise";
		} else if (rowType.matches("NetWare/.*iFolder Store/.*")) {
			_taskType = "iFolder";
		} else if (!rowType.matches("/NetWare/.*Novell Directory.*") && !rowType.matches("/NetWare/.*NetIQ Directory.*")) {
			_taskType = taskType;
		} else {
			_taskType = "eDirectory";
		}

	}

	@Override
	public String getModPath() {
		// The first chain is exclusive, but every later check runs on the result of the one before
		// it, so order matters. All patterns are regexes matched against the whole string.
		String tmp_path = super.getModPath();
		if (tmp_path.equals("/ORACLE7")) {
			return "";
		} else if (tmp_path.equals("/Exchange Server 5.x")) {
			return "";
		} else if (tmp_path.startsWith("/Exchange Server 2010")) {
			// /Exchange Server 2010/ hat Sonderstatus und wird komplett entfernt
			String MOD_PATH_REGEX = "/Exchange Server 2010/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, "/");
			return "";
		} else if (tmp_path.equals("/Exchange Server DAG")) {
			return "";
		} else if (tmp_path.startsWith("/Exchange Server DAG")) {
			String MOD_PATH_REGEX = "/Exchange Server DAG/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, "/");
		} else if (tmp_path.startsWith("/MS SQL Server:")) {
			String MOD_PATH_REGEX = "/MS SQL Server:/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, "");
		// System Recovery
		} else if (tmp_path.matches("/System Recovery/.*")) {
			String MOD_PATH_REGEX = "/System Recovery/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, "");
		}

		// The prefix becomes one leading space, e.g. "/MySQL/db1" gives " db1".
		if (tmp_path.matches("/MySQL/.*")) {
			String MOD_PATH_REGEX = "/MySQL/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, " ");
		}
		
		if (tmp_path.matches("/PostgreSQL/.*")) {
			String MOD_PATH_REGEX = "/PostgreSQL/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, " ");
		}
		
		// Remove the Server- and LUN-ID from the path, then remove the first inner slash.
		if (tmp_path.matches("/NetWare/.*NetWare .*File System/.*")) {
			// Greedy .* removes everything up to the last "File System/", then the first slash
			// after the server part is dropped.
			String MOD_PATH_REGEX = "/NetWare/.*NetWare .*File System/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, "");
			tmp_path = removeFirstInnerSlash(tmp_path);
		}

		// Remove the Server-ID from the path.
		if (tmp_path.matches("/NetWare/.*Linux .*File System/.*")) {
			String MOD_PATH_REGEX = "/NetWare/.*Linux .*File System/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, "/");
		}

		// Squash the part between GroupWise Server and GroupWise Domain ids and the ids themselve
		if (tmp_path.matches("/NetWare/.*GroupWise System/.*")) {
			String MOD_PATH_REGEX = "/NetWare/.*GroupWise System/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, "");
			tmp_path = removeFirstInnerSlash(tmp_path);	
		}
		if (tmp_path.matches("/NetWare/.*GroupWise System 2012/.*")) {
			String MOD_PATH_REGEX = "/NetWare/.*GroupWise System 2012/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, "");
		}


		//
		// Remove the Server and Partition part and the ids themselve.
		//
		if (tmp_path.matches("/NetWare/.*Novell Directory")
				|| tmp_path.matches("/NetWare/.*NetIQ Directory")) {
			tmp_path = "Full Directory Backup";
		}
		if (tmp_path.matches("/NetWare/.*Novell Directory/.*")
				|| tmp_path.matches("/NetWare/.*NetIQ Directory.*")) {
			String MOD_PATH_REGEX = "/NetWare/.*Novell Directory/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, "");
			MOD_PATH_REGEX = "/NetWare/.*NetIQ Directory/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, "");
			tmp_path = removeFirstInnerSlash(tmp_path);

		}

		//
		// Remove the Storage part from an iFolder Path.
		//
		if (tmp_path.matches("/NetWare/.*iFolder Store.*")) {
			// Greedy .* removes up to the last slash, e.g. "/NetWare/S/iFolder Store/u/f" gives
			// "/f".
			String MOD_PATH_REGEX = "/NetWare/.*iFolder Store.*/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, "/");
			if (tmp_path.equals("/")) {
				tmp_path = "/";
			}
		}

		if (tmp_path.matches("/NetWare/.*iFolder Store")) {
			String MOD_PATH_REGEX = "/NetWare/.*iFolder Store";
			String sub = tmp_path.replaceFirst(MOD_PATH_REGEX, "/");
			if (sub.equals("/")) {
				sub = "/";
			}
		}

		//
		// Remove the Server-Informations from a VMware Image backup Path.
		//
		if (tmp_path.startsWith("/VCB Proxy/Image/")) {
			String MOD_PATH_REGEX = "/VCB Proxy/Image/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, " ");
		}
		//
		// Remove the Informations from a VMFS File backup Path.
		//
		if (tmp_path.startsWith("/VCB Proxy/File/")) {
			String MOD_PATH_REGEX = "/VCB Proxy/File/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, " ");
		}

		//
		// Remove the Informations from a VMware ESX Server Path.
		//
		if (tmp_path.compareTo("/ESX Server") == 0) {
			tmp_path = "all";
		}
		if (tmp_path.startsWith("/ESX Server/")) {
			String MOD_PATH_REGEX = "/ESX Server/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, " ");
			// "/ESX Server/vm1" gives " ^vm1$"; trim removes the space added just before.
			tmp_path = " ^" + tmp_path.trim() + "$"; // anchor with ^ and $ to force an exact match
		}
		
		
		//
		// Remove the Informations from a XEN Server Path.
		//
		if (tmp_path.compareTo("/XEN Server") == 0) {
			tmp_path = "all";
		}

		//
		// Remove the Informations from a Zarafa Path.
		//
		if (tmp_path.startsWith("/Zarafa/")) {
			String MOD_PATH_REGEX = "/Zarafa/";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, " ");
			tmp_path = " ^" + tmp_path.trim() + "$"; // anchor with ^ and $ to force an exact match
		}

		if (tmp_path.startsWith("/SharePoint Server:")) {
			// Das Answer File verwendet im Pfad nicht immer /SharePoint Server oder SharePoint Server: 
			// als Prefix. Daher das an dieser Stelle entfernen.
			String MOD_PATH_REGEX = "/SharePoint Server:";
			// "/SharePoint Server:/SharePoint Sites:/x" becomes "//SharePoint Sites:/x", then
			// "//x", and the final step turns it into "/x".
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, "/");
			if (tmp_path.startsWith("//SharePoint Sites:")) {
						String MOD_PATH_REGEX_1 =  "//SharePoint Sites:";
						tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX_1, "/");
			} else {
				String MOD_PATH_REGEX_2 = "//";
				tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX_2, "/");
			}
		}

		if (tmp_path.startsWith("/Exchange Server/")) {
			// Remove the /Exchange Server prefix.
			String MOD_PATH_REGEX = "/Exchange Server";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, "");
		} else if (tmp_path.startsWith("/Exchange Server:/")) {
			// Remove the /Exchange Server: prefix.
			String MOD_PATH_REGEX = "/Exchange Server:";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, "");
		}
		// Collapses only a leading double slash left by earlier replacements; later doubles stay.
		if (tmp_path.startsWith("//")) {
			String MOD_PATH_REGEX = "//";
			tmp_path = tmp_path.replaceFirst(MOD_PATH_REGEX, "/");
		}
		
		return tmp_path;
	}// getModPath

	// ============ PRIVATE

	private String removeFirstInnerSlash(String str) {
		// Drops the first '/' only when it is not at index 0, e.g. "SRV/VOL/dir" gives
		// "SRVVOL/dir", while "/a/b" is unchanged.
		String res = str;
		int index = str.indexOf('/');
		if (index > 0) {
			String prefix = str.substring(0, index);
			String postfix = str.substring(index + 1);
			res = prefix + postfix;
		}
		return res;
	}

	// ================= PUBLIC METHODS

	public String getPathAsUTF8() {
		return convertToUTF8(getPath());
	}

	public String getModPathAsUTF8() {
		return convertToUTF8(getModPath());
	}

	public String getNameAsUTF8() {
		return convertToUTF8(getName());
	}

}
