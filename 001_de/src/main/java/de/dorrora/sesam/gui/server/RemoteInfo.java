/*
 * Serves remote GUI clients from the server side: it turns the info.dat status file into readable
 * text filtered by drive, hands out configured files as text, raw bytes, byte ranges, lengths or
 * File objects, compares client and server versions, and works out a user's role from the
 * permission services. Every file method resolves a key of the RemoteIni "pathes" section the same
 * way, and for a non-empty file name it rejects paths that isInsideBase places outside the
 * configured directory. The shared static state is raf, which only getRemoteFilePart uses, and
 * guiException, which checkClient resets and getGuiException creates on demand.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.PermissionService;
import de.dorrora.sesam.gui.client.cajo.CajoPermissionAccess;
import de.dorrora.sesam.gui.common.AuthoriseException;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.ClientCheck;
import de.dorrora.sesam.gui.common.ClientRole;
import de.dorrora.sesam.gui.common.GuiException;
import de.dorrora.sesam.gui.common.InfoServiceException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.common.update.BrandInfo;
import de.dorrora.sesam.gui.common.update.UpdateInfo;
import de.dorrora.sesam.gui.common.update.UpdateRecommendation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xbill.DNS.Address;

public class RemoteInfo {
	/**
	 * Class-wide logger; several static methods declare a local sesamLogger of their own that
	 * shadows this field inside their bodies.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Only getRemoteFilePart assigns and closes this handle; it opens a new one on every call and
	 * closes it in its finally block.
	 */
	private static RandomAccessFile raf = null;


	public RemoteInfo() {
		sesamLogger.debug("new instance of RemoteInfo()");
	}

	/**
	 * Performs no check and answers TRUE on every call.
	 */
	public Boolean isInitSucessful() {
		return Boolean.TRUE;
	}

	/**
	 * Compares the client's brand id with Brand.getId() by exact string equality and always
	 * returns a message, never a boolean, so the caller must read the text to learn the outcome.
	 */
	public String isAvailable(String clientBrandId) {
		String serverVersion = Brand.getId();
		String clientVersion = clientBrandId;
		String message = null;
		if (serverVersion.equals(clientVersion))
			message = "Version of client and server is equal: " + clientBrandId;
		else
			message = "Version of client and server are incompatible: " + "Client-Version: " + clientBrandId + "  -- " + "Server-Version: " + Brand.getId();

		return message;

	}

	// expands a comma separated drive list, ranges like "1-3" become single drive numbers
	static Vector<String> driveToVector(String drives) {
		// Tokens are split on commas only, so "1-3,5" yields "1","2","3","5" in that order and
		// duplicates such as "2,2" are kept twice.
		Vector<String> v = new Vector<String>();
		StringTokenizer st = new StringTokenizer(drives, ",");
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			int index = s.indexOf("-");
			// A dash must follow at least one character to count as a range; a token such as "-4"
			// has its dash at index 0 and is added as the trimmed text "-4".
			if (index > 0) {
				String anfang = s.substring(0, index);
				String ende = s.substring(index + 1, s.length());

				try {
					int i_a = Integer.parseInt(anfang.trim());
					int i_e = Integer.parseInt(ende.trim());

					// A reversed range like "5-3" adds nothing because the loop starts above its
					// end, and a range with a non-numeric bound is dropped by the empty catch
					// below.
					for (int i = i_a; i <= i_e; i++) {
						v.addElement(String.valueOf(i));
					}
				} catch (NumberFormatException e) {
				}
			}

			else {
				// Single tokens are trimmed but not validated, so " x " is added as "x".
				v.addElement(s.trim());
			}

		}
		return v;
	}

	/**
	 * Reads info.dat from the gv_rw_info directory and returns its lines as indented text with
	 * headings; drives is either "*" for all drives or a list in the form driveToVector accepts. A
	 * missing or unreadable file gives a timestamp, the path and a localized message instead of an
	 * exception.
	 */
	public static String getInfo(String drives) {
		RemoteIni remoteIni = RemoteIni.getInstance();
		SesamLogger sesamLogger = SesamLogger.getInstance();

		Vector<String> drivesVector = null;
		// drivesVector stays null for "*"; the filter below checks for "*" again before touching
		// it.
		if (!drives.equals("*")) {
			drivesVector = RemoteInfo.driveToVector(drives);
		}

		StringBuffer returnBuf = new StringBuffer();

		// The configured value is joined directly with "info.dat", so it must already end with a
		// path separator.
		String infoFileName = remoteIni.get("PATHES", "gv_rw_info") + "info.dat";
		File f = new File(infoFileName);
		if (!f.exists()) {
			returnBuf.append(RemoteTime.currentDateTime());
			returnBuf.append("\n");
			returnBuf.append(infoFileName);
			returnBuf.append("\n");
			returnBuf.append(LocalStrings.getString("RemoteInfo.Info_existiert_nicht._9"));
			return returnBuf.toString();
		}
		if (!f.canRead()) {
			returnBuf.append(RemoteTime.currentDateTime());
			returnBuf.append("\n");
			returnBuf.append(infoFileName);
			returnBuf.append("\n");
			returnBuf.append(LocalStrings.getString("RemoteInfo.kann_Info_nicht_lesen._12"));
			return returnBuf.toString();
		}

		BufferedReader in = null;
		String lineString = "";
		String driveString = "";
		int drive = 0;

		// The file is decoded with GUIServer.encoding; if that raises NoClassDefFoundError the
		// reader falls back to FileReader, which uses the platform default charset.
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(f), Charset.forName(GUIServer.encoding)));
		} catch (NoClassDefFoundError error) {
			try {
				in = new BufferedReader(new FileReader(f));
			} catch (FileNotFoundException fnfe) {
				returnBuf.append(RemoteTime.currentDateTime());
				returnBuf.append("\n");
				returnBuf.append(infoFileName);
				returnBuf.append("\n");
				returnBuf.append(LocalStrings.getString("RemoteInfo.Info_nicht_gefunden._27"));
			}

		} catch (FileNotFoundException fnfe) {
			returnBuf.append(RemoteTime.currentDateTime());
			returnBuf.append("\n");
			returnBuf.append(infoFileName);
			returnBuf.append("\n");
			returnBuf.append(LocalStrings.getString("RemoteInfo.Info_nicht_gefunden._27"));
		} catch (NullPointerException e) {
			sesamLogger.warn("RemoteInfo: getInfo: " + e.getMessage());
		}

		try {
			// The system property only decides whether one debug line is written; parsing is the
			// same either way.
			String cyclicFlag = System.getProperty("sesam.server.cyclic");
			boolean cyclicContext = Boolean.parseBoolean(cyclicFlag);

			if (!cyclicContext) {
				sesamLogger.debug("RemoteInfo: call FileReader for info");
			}

			while ((lineString = in.readLine()) != null) {
				sesamLogger.debug("RemoteInfo: got: " + lineString);
				int endIndex = lineString.indexOf(">");
				// A line with no '>' (index -1) or with '>' at index 0 or 1 ends the whole read,
				// not just that line, so everything after it is ignored.
				if (endIndex < 2) {
					break;
				}
				// The drive field is the text between the first character and the first '>', e.g.
				// ".2>disk ok" gives "2".
				driveString = lineString.substring(1, endIndex);
				if (endIndex > 1) {
					driveString = driveString.trim();
					// Matching is by string, so a trimmed field "03" does not match a requested
					// "3".
					if (!drives.equals("*")) {
						if (!drivesVector.contains(driveString)) {
							continue;
						}
					}
					// Every '#' in the line is turned into a space before output.
					lineString = lineString.replace('#', ' ');
					StringBuffer sb = new StringBuffer();
					// A line that starts with '.' opens a section: dashes in the field are
					// blanked, the field is parsed, 0 gives the System heading and any other
					// number gives the drive heading followed by the number and a colon, e.g.
					// ".2>disk ok" becomes the drive heading "2:" then "  disk ok".
					if (lineString.charAt(0) == '.') {
						driveString = driveString.replace('-', ' ');
						driveString = driveString.trim();
						// A non-numeric field throws NumberFormatException, which is caught below;
						// reading stops there and only a newline is added to the output built so
						// far.
						drive = Integer.parseInt(driveString);
						if (drive == 0) {
							sb.append(LocalStrings.getString("RemoteInfo.System__17"));
							sb.append("\n");
						} else {
							sb.append(LocalStrings.getString("RemoteInfo.Laufwerk__19"));
							sb.append(driveString);
							sb.append(":");
							sb.append("\n");
						}
					}
					sb.append("  ");
					// Only the text after the first '>' is kept, indented by two spaces.
					sb.append(lineString.substring(lineString.indexOf(">") + 1, lineString.length()));
					sb.append("\n");
					returnBuf.append(sb.toString());
				}
			}
		} catch (FileNotFoundException fnfe) {
			returnBuf.append(RemoteTime.currentDateTime());
			returnBuf.append("\n");
			returnBuf.append(infoFileName);
			returnBuf.append("\n");
			returnBuf.append(LocalStrings.getString("RemoteInfo.Info_nicht_gefunden._27"));
		} catch (IOException ioe) {
			returnBuf.append(RemoteTime.currentDateTime());
			returnBuf.append("\n");
			returnBuf.append(infoFileName);
			returnBuf.append("\n");
			returnBuf.append(LocalStrings.getString("RemoteInfo.IO-Zugriffsfehler._30"));
			returnBuf.append("IOException=" + ioe);
		} catch (NumberFormatException nfe) {
			returnBuf.append("\n");
		} catch (NullPointerException e) {
		}

		// The reader is closed after the loop whether it ended normally or through one of the
		// catches above.
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			sesamLogger.warn("RemoteInfo: getInfo: " + e.getMessage());
		}
		return returnBuf.toString();
	}

	/**
	 * Resolves gvPath through the "pathes" section and returns either a file's text or, for a
	 * directory, the names of its regular files. A path outside the configured directory or one
	 * that does not exist throws FileNotFoundException, while an unreadable one returns the path
	 * and a localized message.
	 */
	public static String getFile(String gvPath, String fileName)
			throws java.io.FileNotFoundException {
		RemoteIni remoteIni = RemoteIni.getInstance();
		SesamLogger sesamLogger = SesamLogger.getInstance();

		StringBuffer returnBuf = new StringBuffer();

		StringBuffer sb = new StringBuffer();

		sesamLogger.info("getFile: " + gvPath + ":" + fileName);

		// An empty file name means the directory of the configured value: e.g. "/var/prot/"
		// becomes "/var/prot". A value with neither '/' nor '\' leaves i at -1, and substring then
		// throws StringIndexOutOfBoundsException.
		if (fileName.equals("")) {
			String dir = remoteIni.get("pathes", gvPath);
			int i = dir.lastIndexOf("/");
			if (i < 0) {
				i = dir.lastIndexOf("\\");
			}
			sb.append(dir.substring(0, i));
		} else {
			// A non-empty name is appended with no separator, so the configured value must end in
			// one.
			sb.append(remoteIni.get("pathes", gvPath));
			sb.append(fileName);
		}

		File f = new File(sb.toString());
		// Only non-empty names are checked, because an empty name resolves to the configured
		// directory itself.
		if (!fileName.equals("") && !isInsideBase(remoteIni.get("pathes", gvPath), f)) {
			sesamLogger.warn("RemoteInfo: getFile outside of " + gvPath + " "
					+ sb.toString());
			throw new FileNotFoundException(sb.toString());
		}
		if (!f.exists()) {
			sesamLogger.warn("RemoteInfo: getFile does not exist "
					+ sb.toString());
			returnBuf.append(sb.toString());

			throw new FileNotFoundException(sb.toString());
		}
		if (!f.canRead()) {
			sesamLogger
					.warn("RemoteInfo: getFile can't read " + sb.toString());
			returnBuf.append(sb.toString());
			returnBuf.append("\n");
			returnBuf.append(LocalStrings.getString("RemoteInfo.kann_Protokoll_nicht_lesen._41"));
			return returnBuf.toString();
		}

		if (f.isFile()) {

			BufferedReader in = null;
			String lineString = "";

			try {
				in = new BufferedReader(new InputStreamReader(
						new FileInputStream(f),
						Charset.forName(GUIServer.encoding)));
				// readLine drops line terminators and each line is rejoined with "\n", so CRLF
				// files come back with LF and the last line always ends in a newline.
				while ((lineString = in.readLine()) != null) {
					returnBuf.append(lineString);
					returnBuf.append("\n");
				}
				in.close();
			} catch (FileNotFoundException fnfe) {
				sesamLogger.error("RemoteInfo: getFile exception"
						+ sb.toString());
				returnBuf.append(sb.toString());
				returnBuf.append("\n");
				returnBuf.append(LocalStrings.getString("RemoteInfo.Protokoll_nicht_gefunden._46"));
			} catch (IOException ioe) {
				sesamLogger.error("RemoteInfo: getFile io exception"
						+ sb.toString());
				returnBuf.append(sb.toString());
				returnBuf.append("\n");
				returnBuf.append("IOException=" + ioe);
			} catch (OutOfMemoryError oome) {
				sesamLogger.error("RemoteInfo: getFile out of memory" + oome
						+ sb.toString());
				returnBuf.append("OutOfMemoryError=" + oome);
			}
		}

		// Only regular files are listed, each name followed by a blank line; subdirectories are
		// left out.
		if (f.isDirectory()) {
			String[] entries = f.list();
			for (String entrie : entries) {
				File singleFile = new File(f, entrie);
				if (singleFile.isFile()) {
					returnBuf.append(singleFile.getName());
					returnBuf.append("\n\n");
				}
			}
		}

		return returnBuf.toString();
	}

	/**
	 * Returns true when f, after canonicalisation, is the base directory or lies below it. The
	 * base directory is the configured value cut just after its last '/' or '\', or "." when it
	 * has none; a null base counts as "". Canonical paths resolve ".." and symbolic links, so base
	 * "/var/prot/" with name "../etc/x" becomes "/var/etc/x", whose parents /var/etc, /var and /
	 * never equal /var/prot, giving false. An IOException is logged and also gives false.
	 */
	private static boolean isInsideBase(String base, File f) {
		String dir = base == null ? "" : base;
		int i = Math.max(dir.lastIndexOf('/'), dir.lastIndexOf('\\'));
		try {
			File baseDir = new File(i < 0 ? "." : dir.substring(0, i + 1)).getCanonicalFile();
			for (File p = f.getCanonicalFile(); p != null; p = p.getParentFile()) {
				if (p.equals(baseDir)) {
					return true;
				}
			}
		} catch (IOException e) {
			sesamLogger.warn("RemoteInfo: " + e.getMessage());
		}
		return false;
	}

	/**
	 * Joins the configured value and fileName with no existence or containment check; unlike
	 * getFile, an empty name returns the configured value unchanged.
	 */
	public static String getAbsoluteFileName(String gvPath, String fileName) {
		RemoteIni remoteIni = RemoteIni.getInstance();
		SesamLogger sesamLogger = SesamLogger.getInstance();

		if (Trace.getGTrace() > 7) {
			sesamLogger.debug("RemoteInfo: getAbsoluteFileName...");
		}

		StringBuffer sb = new StringBuffer();

		sb.append(remoteIni.get("pathes", gvPath));
		sb.append(fileName);

		return sb.toString();

	}

	/**
	 * Returns the file's bytes in an array sized by getRemoteFileLength before any checks run;
	 * that call returns 0 for outside, missing, unreadable and directory paths, so those cases end
	 * with an empty array here rather than null.
	 */
	public static byte[] getFileRaw(String gvPath, String fileName) {
		RemoteIni remoteIni = RemoteIni.getInstance();
		SesamLogger sesamLogger = SesamLogger.getInstance();

		if (Trace.getGTrace() > 7) {
			sesamLogger.debug("RemoteInfo: getFileRaw...");
		}

		int len = 0;
		long length = 0;
		length = getRemoteFileLength(gvPath, fileName);
		len = (new Long(length)).intValue();

		byte[] buffer = new byte[len];

		StringBuffer sb = new StringBuffer();

		// Same path resolution as getFile, including the empty-name rule and its need for a
		// separator in the configured value.
		if (fileName.equals("")) {
			String dir = remoteIni.get("pathes", gvPath);
			int i = dir.lastIndexOf("/");
			if (i < 0) {
				i = dir.lastIndexOf("\\");
			}
			sb.append(dir.substring(0, i));
		} else {
			sb.append(remoteIni.get("pathes", gvPath));
			sb.append(fileName);
		}

		File f = new File(sb.toString());
		if (!fileName.equals("") && !isInsideBase(remoteIni.get("pathes", gvPath), f)) {
			sesamLogger.error("RemoteInfo: getFileRaw outside of " + gvPath + " "
					+ sb.toString());
			return buffer;
		}
		if (!f.exists()) {
			sesamLogger.error("RemoteInfo: getFileRaw does not exist "
					+ sb.toString());
			return buffer;
		}
		if (!f.canRead()) {
			sesamLogger.error("RemoteInfo: getFileRaw can't read "
					+ sb.toString());
			return buffer;
		}

		if (f.isFile()) {
			if (Trace.getGTrace() > 6) {
				sesamLogger.info("RemoteInfo: getFileRaw file is ok "
						+ sb.toString());
			}
			FileInputStream in = null;

			try {
				in = new FileInputStream(f);
				// The array is filled by one read call; nothing after it checks how many bytes
				// arrived.
				in.read(buffer);
				in.close();
			} catch (FileNotFoundException fnfe) {
				sesamLogger.error("RemoteInfo: getFileRaw exception"
						+ sb.toString());
			} catch (IOException ioe) {
				sesamLogger.error("RemoteInfo: getFileRaw io exception"
						+ sb.toString());
			} catch (OutOfMemoryError oome) {
				sesamLogger.error("RemoteInfo: getFileRaw out of memory" + oome
						+ sb.toString());
			}
		}

		return buffer;
	}

	/**
	 * Returns the resolved File only when it exists, is readable and is not a directory, and
	 * returns null otherwise. Unlike the other lookups it accepts a null fileName and treats it
	 * like an empty one.
	 */
	public static File getRemoteFile(String gvPath, String fileName) {
		RemoteIni remoteIni = RemoteIni.getInstance();
		SesamLogger sesamLogger = SesamLogger.getInstance();

		if (Trace.getGTrace() > 7) {
			sesamLogger.info("RemoteInfo: getRemoteFile " + gvPath + " "
					+ fileName);
		}

		StringBuffer sb = new StringBuffer();

		if (fileName == null || fileName.isEmpty()) {
			String dir = remoteIni.get("pathes", gvPath);
			int i = dir.lastIndexOf("/");
			if (i < 0) {
				i = dir.lastIndexOf("\\");
			}
			sb.append(dir.substring(0, i));
		} else {
			sb.append(remoteIni.get("pathes", gvPath));
			sb.append(fileName);
		}

		File f = new File(sb.toString());

		if (fileName != null && !fileName.isEmpty() && !isInsideBase(remoteIni.get("pathes", gvPath), f)) {
			sesamLogger.warn("RemoteInfo: " + gvPath + " " + fileName
					+ " is outside of " + gvPath);
			return null;
		}

		// All three conditions are tested again below so that each failing reason gets its own log
		// line.
		if (!f.exists() || !f.canRead() || f.isDirectory()) {
			sesamLogger.warn("RemoteInfo: could not get " + gvPath + " "
					+ fileName);
			if (!f.exists()) {
				sesamLogger.warn("RemoteInfo: " + gvPath + " " + fileName
						+ " does not exist");
			}
			if (!f.canRead()) {
				sesamLogger.warn("RemoteInfo: " + gvPath + " " + fileName
						+ " not readable");
			}
			if (f.isDirectory()) {
				sesamLogger.warn("RemoteInfo: " + gvPath + " " + fileName
						+ " is a directory");
			}
			return null;
		}

		sesamLogger.info("RemoteInfo: " + gvPath + " " + fileName + " got.");
		return f;
	}

	/**
	 * Returns the resolved file's length in bytes, or 0 when the path lies outside the configured
	 * directory, does not exist, cannot be read, is a directory, or a SecurityException is raised
	 * while checking. An empty existing file also yields 0, so 0 does not tell callers which case
	 * occurred.
	 */
	public static long getRemoteFileLength(String gvPath, String fileName) {
		RemoteIni remoteIni = RemoteIni.getInstance();
		SesamLogger sesamLogger = SesamLogger.getInstance();

		StringBuffer sb = new StringBuffer();

		if (fileName.equals("")) {
			String dir = remoteIni.get("pathes", gvPath);
			int i = dir.lastIndexOf("/");
			if (i < 0) {
				i = dir.lastIndexOf("\\");
			}
			sb.append(dir.substring(0, i));
		} else {
			sb.append(remoteIni.get("pathes", gvPath));
			sb.append(fileName);
		}

		File f = new File(sb.toString());
		if (!fileName.equals("") && !isInsideBase(remoteIni.get("pathes", gvPath), f)) {
			sesamLogger.error("RemoteInfo: " + gvPath + " " + fileName
					+ " is outside of " + gvPath);
			return 0L;
		}
		try {
			if (!f.exists()) {
				sesamLogger.error("RemoteInfo: " + gvPath + " " + fileName
						+ " does not exist");
				return 0L;
			}
		} catch (SecurityException e) {
			sesamLogger.error("RemoteInfo.getRemoteFileLength: " + e.toString());
			return 0L;
		}

		try {
			if (!f.canRead()) {
				sesamLogger.error("RemoteInfo: " + gvPath + " " + fileName
						+ " not readable");
				return 0L;
			}
		} catch (SecurityException e) {
			sesamLogger.error("RemoteInfo.getRemoteFileLength: " + e.toString());
			return 0L;
		}

		try {
			if (f.isDirectory()) {
				sesamLogger.error("RemoteInfo: " + gvPath + " " + fileName
						+ " is a directory");
				return 0L;
			}
		} catch (SecurityException e) {
			sesamLogger.error("RemoteInfo.getRemoteFileLength: " + e.toString());
			return 0L;
		}

		return f.length();
	}

	/**
	 * Returns one fixed-size chunk of a file as text, or null when the path is outside, missing,
	 * unreadable or a directory. Chunk number part starts at byte part*partSize and holds
	 * min(partSize, remaining bytes): for a 2500-byte file with partSize 1000, part 2 starts at
	 * 2000 and holds 500 bytes.
	 */
	public static StringBuffer getRemoteFilePart(String gvPath,
			String fileName, int part, long partSize) {
		RemoteIni remoteIni = RemoteIni.getInstance();
		SesamLogger sesamLogger = SesamLogger.getInstance();

		StringBuffer sb = new StringBuffer();

		if (fileName.equals("")) {
			String dir = remoteIni.get("pathes", gvPath);
			int i = dir.lastIndexOf("/");
			if (i < 0) {
				i = dir.lastIndexOf("\\");
			}
			sb.append(dir.substring(0, i));
		} else {
			sb.append(remoteIni.get("pathes", gvPath));
			sb.append(fileName);
		}

		File f = new File(sb.toString());
		if (!fileName.equals("") && !isInsideBase(remoteIni.get("pathes", gvPath), f)) {
			sesamLogger.error("RemoteInfo: " + gvPath + " " + fileName
					+ " is outside of " + gvPath);
			return null;
		}
		if (!f.exists() || !f.canRead() || f.isDirectory()) {
			sesamLogger.error("RemoteInfo: could not get " + gvPath + " "
					+ fileName);
			if (!f.exists()) {
				sesamLogger.error("RemoteInfo: " + gvPath + " " + fileName
						+ " does not exist");
			}
			if (!f.canRead()) {
				sesamLogger.error("RemoteInfo: " + gvPath + " " + fileName
						+ " not readable");
			}
			if (f.isDirectory()) {
				sesamLogger.error("RemoteInfo: " + gvPath + " " + fileName
						+ " is a directory");
			}
			return null;
		}

		StringBuffer returnBuf = new StringBuffer();
		byte[] byteArray = null;

		try {
			raf = new RandomAccessFile(f, "r");

			// part is promoted to long before multiplying by partSize, so the offset is computed
			// in 64-bit arithmetic.
			raf.seek(part * partSize);

			long restSize = (f.length() - (part * partSize));
			long lEnd = Math.min(partSize, restSize);

			byteArray = new byte[(new Long(lEnd)).intValue()];

			// Bytes are read one at a time until lEnd; readByte throws EOFException if the file
			// ends first, which the IOException catch below absorbs.
			for (int i = 0; i < lEnd; i++) {
				byteArray[i] = raf.readByte();
			}

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			// raf is closed here on every path once the try block has been entered, including the
			// swallowed exceptions above.
			try {
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
				sesamLogger.warn("RemoteInfo: getRemoteFilePart: " + e.getMessage());
			}
		}

		try {
			// The chunk is decoded with the same GUIServer.encoding used for the text readers.
			returnBuf.append(new String(byteArray, GUIServer.encoding));
		} catch (UnsupportedEncodingException exc) {
			sesamLogger.error("RemoteInfo: Unsupported encoding in use");
		}

		return returnBuf;
	}

	/**
	 * Passes Brand's id through unchanged; the three methods below do the same for the git id,
	 * date string and brand string.
	 */
	public static String getBrandId() {
		return Brand.getId();
	}

	public static String getBrandGitId() {
		return Brand.getGitId();
	}

	public static String getBrandDateString() {
		return Brand.getDateString();
	}

	public static String getBrandString() {
		return Brand.getString();
	}

	public String getCVSId() {
		return "$Id: RemoteInfo.java,v 1.88 2013/06/21 11:27:02 dev Exp $";
	}

	/**
	 * Reads gv_db_type from the Params section of the server configuration.
	 */
	public static String getConnectionType() {
		RemoteIni remoteIni = RemoteIni.getInstance();
		String connectionType = remoteIni.get("Params", "gv_db_type");
		return connectionType;
	}


	/**
	 * Writes client-supplied text to the server log at info level.
	 */
	public static void logToServerSesamLogger(String log) {
		SesamLogger.getInstance().info(log);
	}


	public static String getOS() {
		return System.getProperty("os.name");
	}

	/**
	 * Returns null when the java.rmi.server.hostname property is not set.
	 */
	public static String getRmiServerHostname() {
		return System.getProperty("java.rmi.server.hostname");
	}

	/**
	 * Returns the licence text from the skel folder under gv_ro, one "\n" after each line, or null
	 * when the file is missing, unreadable or a directory.
	 */
	public static String getLicenseFile(Locale locale)
			throws java.io.FileNotFoundException {
		RemoteIni remoteIni = RemoteIni.getInstance();
		SesamLogger sesamLogger = SesamLogger.getInstance();

		String dir = remoteIni.get("pathes", "gv_ro");
		String fileName = "SEPsesam_licence_en.txt";
		// Only the language code is compared, so any German locale such as de_AT or de_CH gets the
		// German file and every other language gets the English one.
		if (locale.getLanguage().equals(Locale.GERMAN.getLanguage())) {
			fileName = "SEPsesam_licence_de.txt";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(dir);
		// A separator is added only when gv_ro lacks a trailing one, so paths never get a doubled
		// slash.
		boolean endsWithAddSlash = dir.endsWith("/") || dir.endsWith("\\");
		if (!endsWithAddSlash) {
			sb.append("/");
		}
		sb.append("skel/");
		sb.append(fileName);

		String pathname = sb.toString();

		File f = new File(pathname);
		if (!f.exists() || !f.canRead() || f.isDirectory()) {
			sesamLogger.warn("RemoteInfo: could not get " + pathname);
			if (!f.exists()) {
				sesamLogger.warn("RemoteInfo: " + pathname
						+ " does not exist");
			}
			if (!f.canRead()) {
				sesamLogger.warn("RemoteInfo: " + pathname + " not readable");
			}
			if (f.isDirectory()) {
				sesamLogger.warn("RemoteInfo: " + pathname
						+ " is a directory");
			}
			return null;
		}

		sesamLogger.info("RemoteInfo: " + pathname + " got.");
		StringBuffer returnBuf = new StringBuffer();
		if (f.isFile()) {

			BufferedReader in = null;
			String lineString = "";

			try {
				in = new BufferedReader(new InputStreamReader(
						new FileInputStream(f),
						Charset.forName(GUIServer.encoding)));
				while ((lineString = in.readLine()) != null) {
					returnBuf.append(lineString);
					returnBuf.append("\n");
				}
				in.close();
			} catch (IOException ioe) {
				sesamLogger.error("RemoteInfo: getLicenseFile io exception"
						+ sb.toString());
				returnBuf.append(sb.toString());
				returnBuf.append("\n");
				returnBuf.append("IOException=" + ioe);
			} catch (OutOfMemoryError oome) {
				sesamLogger.error("RemoteInfo: getLicenseFile out of memory"
						+ oome + sb.toString());
				returnBuf.append("OutOfMemoryError=" + oome);
			}
		}

		return returnBuf.toString();
	}


	/**
	 * Returns true at once when ExtendedRemotePermission reports that everything is allowed;
	 * otherwise the user must appear in RemotePolicy's user list by exact, case-sensitive name, or
	 * the list must hold a "*" entry. A null list raises AuthoriseException.
	 */
	public static boolean authoriseUser(String userName) throws SocketException, AuthoriseException {
		boolean result = false;

		ExtendedRemotePermission erp = new ExtendedRemotePermission();
		result = erp.isAllAllowed();

		if (!result) {
			RemotePolicy policy = new RemotePolicy();
			Vector v = policy.getUsers();
			if (v == null) {
				throw new AuthoriseException("No authentificated user found.");
			}
			String[] users = (String[]) v.toArray(new String[v.size()]);

			SesamLogger.getInstance().info("Authentificate User '" + userName + "'");

			// The loop does not stop on a match, but result is never set back to false, so a
			// single match is enough.
			for (String user : users) {
				if (user.equals(userName) || user.equals("*")) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Resolves the client's IP to its host name and canonical name, then checks admin, operator
	 * and restore permission in that order and returns a ClientRole whose code is 0, 1 or 2. Each
	 * check tries the plain host name first and the canonical name second, and every attempt also
	 * passes the caller's client string, so either name matching is enough.
	 */
	public static ClientRole determineUsersRole(String client, String clientIP, String guiUser)
			throws SQLException, InfoServiceException, UnknownHostException {

		InetAddress.getLocalHost().getHostName();

		String clientNameRetValue = client;
		int clientRoleRetValue = -1;
		String localHostName = null;
		String canonicalHostName = null;

		boolean isAdmin = false;
		boolean isOperator = false;
		boolean isRestoreUser = false;

		try {
			// dnsjava's Address.getByAddress parses the IP literal; if that fails, the names of
			// the local host are used in place of the client's.
			InetAddress clientAddress = Address.getByAddress(clientIP);
			localHostName = clientAddress.getHostName();
			canonicalHostName = clientAddress.getCanonicalHostName();

		} catch (UnknownHostException e) {
			sesamLogger.warn("Frame: " + e.getMessage());
			sesamLogger.info("try to get clientname and client ip with old mechanims");

			InetAddress addr = null;

			try {
				addr = InetAddress.getLocalHost();
			} catch (UnknownHostException e1) {
				sesamLogger.fatal(e1.getMessage());
				ExceptionHandler.handleException(e1);
			}

			addr.getAddress();

			localHostName = addr.getHostName();
			canonicalHostName = addr.getCanonicalHostName();

		}


		ExtendedRemotePermission perm = new ExtendedRemotePermission();
		String available = perm.isAvailable();
		if (available == null) {
			// When the extended permission service returns null from isAvailable, the Cajo-based
			// service is tried; if both return null, InfoServiceException is thrown.
			PermissionService oldperm = new CajoPermissionAccess();
			available = oldperm.isAvailable();
			if (available == null) {
				throw new InfoServiceException(LocalStrings.getString("Frame.SystemOut_GUI_server_PermissionService_not_available"));
			} else {
				sesamLogger.debug(available);
				// On this path only oldperm.isOperator decides the admin flag and the client name
				// stays as passed in.
				isAdmin = oldperm.isOperator(guiUser);
			}

		} else {
			sesamLogger.debug(available);
			// On the extended service path the reported client name becomes the resolved host name
			// rather than the passed-in client string.
			clientNameRetValue = localHostName;


			isAdmin = perm.isAdmin(guiUser, clientNameRetValue) || perm.isAdmin(guiUser, client);
			if (!isAdmin) {
				try {
					// A failure of the second admin check is logged and leaves isAdmin false, so
					// the operator checks still run.
					clientNameRetValue = canonicalHostName;
					sesamLogger.debug("set GUI client hostname to: " + clientNameRetValue);

					isAdmin = perm.isAdmin(guiUser, clientNameRetValue) || perm.isAdmin(guiUser, client);
				} catch (Exception e) {
					sesamLogger.warn("Frame: " + e.getMessage());
				}
			}
			String isOperatorMessage = null;
			String isAdminMessage = null;
			String isRestoreUserMessage = null;


			if (isAdmin) {
				isAdminMessage = "User '" + guiUser + "' on GUI client '" + clientNameRetValue + "' is admin.";

			} else {
				isAdminMessage = "User '" + guiUser + "' on GUI client '" + clientNameRetValue + "' is no admin.";

				// clientNameRetValue is reset before each role's checks, so the name returned is
				// the one from the last attempt: if admin fails on both names and operator passes
				// on the host name, the host name is returned.
				clientNameRetValue = localHostName;
				isOperator = perm.isOperator(guiUser, clientNameRetValue) || perm.isOperator(guiUser, client);

				if (!isOperator) {
					clientNameRetValue = canonicalHostName;
					sesamLogger.debug("set GUI Client hostname to: " + clientNameRetValue);

					isOperator = perm.isOperator(guiUser, clientNameRetValue) || perm.isOperator(guiUser, client);
				}

				isOperatorMessage = "User '" + guiUser + "' on GUI client '" + clientNameRetValue;
				if (isOperator) {
					isOperatorMessage += "' is operator.";

				} else {
					isOperatorMessage += "' is no operator.";

					clientNameRetValue = localHostName;
					isRestoreUser = perm.isRestoreAllowed(guiUser, clientNameRetValue) || perm.isRestoreAllowed(guiUser, client);
					if (!isRestoreUser) {
						clientNameRetValue = canonicalHostName;
						sesamLogger.info("set GUI Client hostname to: " + clientNameRetValue);
						isRestoreUser = perm.isRestoreAllowed(guiUser, clientNameRetValue) || perm.isRestoreAllowed(guiUser, client);
					}
					isRestoreUserMessage = "User '" + guiUser + "' on GUI client '" + clientNameRetValue;
					// A user with none of the three permissions gets InfoServiceException, so on
					// this path the method returns only for admin, operator or restore users.
					if (!isRestoreUser) {
						isRestoreUserMessage += "' has no permission.";
						throw new InfoServiceException(isRestoreUserMessage);
					}
					isRestoreUserMessage += "' has restore permission.";
				}

			}
			sesamLogger.info(isAdminMessage);
			// Operator and restore messages are only built for non-admins, so they are logged only
			// in that case.
			if (!isAdmin) {
				sesamLogger.info(isOperatorMessage);
				sesamLogger.info(isRestoreUserMessage);
			}
		}

		ClientRole clientRole = new ClientRole();
		clientRole.setClientName(clientNameRetValue);
		// The role code is 0 for admin, 1 for operator and 2 for restore permission; if none of
		// the flags is set, setRole is not called.
		if (isAdmin) {
			clientRole.setRole(0);
		} else if (isOperator) {
			clientRole.setRole(1);
		} else if (isRestoreUser) {
			clientRole.setRole(2);
		}
		return clientRole;
	}

	/**
	 * Builds prefix + i + suffix for every i from from to to inclusive: "3", "5", "sm_alarm-",
	 * ".prt" gives sm_alarm-3.prt, sm_alarm-4.prt and sm_alarm-5.prt. An unparsable bound counts
	 * as 0, so two bad bounds give a single name for 0, and from greater than to gives an empty
	 * array.
	 */
	private static String[] makeFileNames(String from, String to, String prefix, String suffix) {
		Vector<String> v = new Vector<String>();

		int a = 0;
		try {
			a = Integer.parseInt(from);
		} catch (NumberFormatException e) {
		}
		int z = 0;
		try {
			z = Integer.parseInt(to);
		} catch (NumberFormatException e) {
		}

		for (int i = a; i <= z; i++) {
			String s = String.valueOf(i);
			v.add(prefix + s + suffix);
		}

		String[] ret = (String[]) v.toArray(new String[v.size()]);

		return ret;
	}

	/**
	 * Joins the files of one protocol type over a numeric range, reading each through getFile.
	 * Each file's text is followed by CRLF, a dashed rule and CRLF.
	 */
	public static String getProtcolFile(String protocol, String fromStamp, String toStamp) throws java.io.FileNotFoundException {
		String gvPath = "";
		String prefix = "";
		String suffix = "";
		String[] fileNames = null;

		// Protocol names are matched case-insensitively; an unknown name leaves gvPath, prefix and
		// suffix empty.
		if ("ProtocolSesam".equalsIgnoreCase(protocol)) {
			gvPath = "gv_rw_prot";
			suffix = ".prt";
		} else if ("ProtocolError".equalsIgnoreCase(protocol)) {
			gvPath = "gv_rw_prot";
			suffix = ".prt.err";
		} else if ("ProtocolDisaster".equalsIgnoreCase(protocol)) {
			gvPath = "gv_rw_prot_notification";
			prefix = "sm_disaster-";
			suffix = ".prt";
		} else if ("ProtocolAlarm".equalsIgnoreCase(protocol)) {
			gvPath = "gv_rw_prot_notification";
			prefix = "sm_alarm-";
			suffix = ".prt";
		} else if ("ProtocolNotify".equalsIgnoreCase(protocol)) {
			gvPath = "gv_rw_prot_notification";
			prefix = "sm_notify-";
			suffix = ".prt";
		} else if ("ProtocolState".equalsIgnoreCase(protocol)) {
			gvPath = "gv_rw_prot";
			suffix = ".status";
		}

		fileNames = makeFileNames(fromStamp, toStamp, prefix, suffix);

		StringBuffer returnBuf = new StringBuffer();

		for (String fileName : fileNames) {
			sesamLogger.debug("RemoteInfo.getProtcolFile append content of fileName");
			String aLogfile = null;
			try {
				aLogfile = getFile(gvPath, fileName);
			} catch (FileNotFoundException e) {
			}
			returnBuf.append(aLogfile);
			returnBuf.append("\r\n");
			returnBuf.append("--------------------------------------------------------------------------------");
			returnBuf.append("\r\n");
		}
		return returnBuf.toString();
	}


	public static String getLibVersion() {
		return Brand.SM_UI_VERSION;
	}
	

	/**
	 * Created lazily by getGuiException the first time checkClient sets an update flag;
	 * checkClient resets it to null first, so a non-null value after its checks means at least one
	 * flag was set during this call.
	 */
	private static GuiException guiException = null;
	private static GuiException getGuiException() {
		if (guiException == null) guiException =  new GuiException();
		return guiException;
	}

	/**
	 * Compares the client's GUI and library versions with the server's and throws the collected
	 * GuiException when anything differs, so a ClientCheck is returned only when guiClientVersion
	 * equals Brand.getId() and the library versions are equal strings. Because guiException is
	 * static, concurrent calls share it.
	 */
	public static ClientCheck checkClient(String guiClientVersion, String libClientVersion) throws GuiException, NoSuchMethodException {
		guiException = null;

		boolean guiUpdateRequired = false;
		boolean libUpdateRequired = false;
		boolean fullUpdateRequired = false;

		String serverVersion = Brand.getVersion();
		serverVersion.indexOf(".");
		String serverFullVersion = Brand.getId();
		
		String libServerVersion = getLibVersion();

		// The client's main version is the text before the first space; a string with no space
		// gives index -1, and substring then throws StringIndexOutOfBoundsException.
		String clientMainVersion = guiClientVersion.substring(0, guiClientVersion.indexOf(" "));
				
		Integer[] aServerVersion =  parseVersion(serverVersion);
		Integer[] aClientVersion = parseVersion(clientMainVersion);

		Integer[] aServerLibVersion = parseVersion(libServerVersion);
		Integer[] aClientLibVersion = parseVersion(libClientVersion);
		
		// Main and sub parts are compared separately and either being higher on the server marks
		// the GUI for closing: server V4.4 against client V4.3 sets it because 4 > 3 in the sub
		// part.
		if (aServerVersion[0] > aClientVersion[0] || aServerVersion[1] > aClientVersion[1]) {
			fullUpdateRequired = true;
			getGuiException().setGuiMustBeClosed(true);
		}
		
		if (aServerLibVersion[0] > aClientLibVersion[0] || aServerLibVersion[1] > aClientLibVersion[1] ) {
				fullUpdateRequired = true;
				getGuiException().setGuiMustBeClosed(true);
		}
		
		boolean guiVersionUpToDate = guiClientVersion.equals(serverFullVersion);
		

		// Any difference in the full id, even with equal main and sub numbers, flags a GUI update
		// and leads to the throw below.
		if (!guiClientVersion.equals(serverFullVersion)) {
			guiUpdateRequired = true;
			getGuiException().setGuiUpdateRequired(true);
		}
		
		// This stays true because a library mismatch throws before the ClientCheck is built.
		boolean libVersionUpToDate = true;
		if (!libServerVersion.equals(libClientVersion)) {
			libUpdateRequired = true;
			getGuiException().setLibUpdateRequired(true);
		}
		
		if (guiException != null) throw guiException;

		ClientCheck clientCheck = new ClientCheck();
		clientCheck.setGuiVersionUpToDate(guiVersionUpToDate, serverFullVersion, guiClientVersion);
		clientCheck.setLibVersionUpToDate(libVersionUpToDate, libServerVersion, libClientVersion);
		clientCheck.setGuiRunnable(!fullUpdateRequired);
		return clientCheck;
	}

	/**
	 * Extracts [main, sub] from the first "V<digits>.<digits>" found anywhere in the string, so
	 * "V4.2.1" gives [4, 2]. A string with no match gives [-1, -1], and "V.3" matches with an
	 * empty group, which makes parseInt throw NumberFormatException.
	 */
	private static Integer[] parseVersion(String serverVersion) {
		int mainVersion = -1;
		int subVersion = -1;
		
		String patternStr = "V([0-9]*)\\.([0-9]*).*";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(serverVersion);
		
		boolean matchFound = matcher.find();
		if (matchFound) {
			mainVersion = Integer.parseInt(matcher.group(1));
			subVersion = Integer.parseInt(matcher.group(2));
		}
		return new Integer[]{mainVersion,subVersion};
	}

	/**
	 * Chooses an update recommendation by comparing the client's brand data with the server's.
	 * Equal non-empty git ids and then equal ids end the check with NO_UPDATE_NEEDED; if either id
	 * is null or empty the result is NONE; otherwise the main and sub versions from BrandInfo
	 * decide.
	 */
	public static UpdateInfo getUpdateInfo(String brandId, String gitId, String dateString) {
		BrandInfo clientBrandInfo = new BrandInfo(brandId, gitId, dateString);
		BrandInfo serverBrandInfo = new BrandInfo(Brand.getId(), Brand.getGitId(), Brand.getDateString());
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.setClientBrandInfo(clientBrandInfo);
		updateInfo.setServerBrandInfo(serverBrandInfo);

		
		// Git ids are compared only when both are non-empty; otherwise the check moves on to the
		// ids.
		if (clientBrandInfo.getGitId() != null && !clientBrandInfo.getGitId().isEmpty() && serverBrandInfo.getGitId() != null && !serverBrandInfo.getGitId().isEmpty()) {
			if (clientBrandInfo.getGitId().equals(serverBrandInfo.getGitId())) {
			  updateInfo.setUpdateRecommendation(UpdateRecommendation.NO_UPDATE_NEEDED);
			  return updateInfo;
			} 
		}

		if (clientBrandInfo.getId() != null && !clientBrandInfo.getId().isEmpty() && serverBrandInfo.getId() != null && !serverBrandInfo.getId().isEmpty()) {
			if (clientBrandInfo.getId().equals(serverBrandInfo.getId())) {
			  updateInfo.setUpdateRecommendation(UpdateRecommendation.NO_UPDATE_NEEDED);
			  return updateInfo;
			} 
		} else {
			updateInfo.setUpdateRecommendation(UpdateRecommendation.NONE);
			return updateInfo;
		}		
		
			int serverMainVersion = serverBrandInfo.getMainVersion();
			int serverSubVersion = serverBrandInfo.getSubVersion();
			int clientMainVersion = clientBrandInfo.getMainVersion();
			int clientSubVersion = clientBrandInfo.getSubVersion();
			
			// A differing main version in either direction leads to INSTALL_NEW, with a message
			// saying which side is newer.
			if (serverMainVersion > clientMainVersion) {
				updateInfo.setUpdateRecommendation(UpdateRecommendation.INSTALL_NEW);
				updateInfo.setMessage("server has greater main version - new install of client recommended");
				return updateInfo;
			} else if (serverMainVersion == clientMainVersion) {
				
				if (serverSubVersion > clientSubVersion) {
					// With equal main versions and a newer server sub version, a server sub above
					// 2 recommends the web UI and lists sm_ui.jar to update: server 4.4 against
					// client 4.3 gives UPDATE_TO_WEB_UI, while 4.2 against 4.1 gives
					// UPDATE_RMI_GUI.
					if (serverSubVersion > 2) {
						updateInfo.setUpdateRecommendation(UpdateRecommendation.UPDATE_TO_WEB_UI);
						updateInfo.setMessage("server supports web ui - update client recommended");
						List<String> updateFileList = new ArrayList<String>();
						String s = "sm_ui.jar";
						updateFileList.add(s);
						updateInfo.setFilesToUpdate(updateFileList);
						return updateInfo;
					} else {
						updateInfo.setUpdateRecommendation(UpdateRecommendation.UPDATE_RMI_GUI);
						updateInfo.setMessage("server supports rmi gui - update client recommended");
						return updateInfo;
					}
				} else if (serverSubVersion == clientSubVersion) {
					if (clientBrandInfo.getId().equals(serverBrandInfo.getId())) {
						updateInfo.setUpdateRecommendation(UpdateRecommendation.NO_UPDATE_NEEDED);
						updateInfo.setMessage("server version is same - no update client needed");
						return updateInfo;
					
					} else if (!(clientBrandInfo.getId().equals(serverBrandInfo.getId()))) {
						// With equal versions but different ids, the server needs main above 3 and
						// sub above 2 to recommend UPDATE_WEB_UI with sm_ui.jar: 4.3 qualifies,
						// while 3.4 and 4.2 get UPDATE_RMI_GUI.
						if ((serverMainVersion > 3) && (serverSubVersion > 2)) {
							List<String> updateFileList = new ArrayList<String>();
							String s = "sm_ui.jar";
							updateFileList.add(s);
							updateInfo.setFilesToUpdate(updateFileList);
							updateInfo.setUpdateRecommendation(UpdateRecommendation.UPDATE_WEB_UI);
							updateInfo.setMessage("server supports web ui - update client recommended");
							return updateInfo;
						} else  {
							updateInfo.setUpdateRecommendation(UpdateRecommendation.UPDATE_RMI_GUI);
							updateInfo.setMessage("server supports rmi gui - update client recommended");
							return updateInfo;
						} 
					}
				} else if (serverSubVersion < clientSubVersion) {
					// A client with a newer sub version than the server is told to reinstall.
					updateInfo.setMessage("server has older subversion - reinstall of client recommended");
					updateInfo.setUpdateRecommendation(UpdateRecommendation.INSTALL_NEW);
					return updateInfo;
				}
			} else if (serverMainVersion < clientMainVersion) {
				updateInfo.setMessage("server has older main version - reinstall of client recommended");
				updateInfo.setUpdateRecommendation(UpdateRecommendation.INSTALL_NEW);
				return updateInfo;
			}
			
			
			updateInfo.setUpdateRecommendation(UpdateRecommendation.UPDATE_RMI_GUI);
			return updateInfo;
		}
		

}
