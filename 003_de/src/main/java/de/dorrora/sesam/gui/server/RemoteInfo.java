/*
 * Serves server-side status and file data to remote clients: info.dat filtered by drive numbers,
 * log and protocol files read as text, raw bytes or fixed-size parts, directory listings, and
 * brand and database-type values. Every path is built from a RemoteIni entry. A file name is
 * appended to that entry directly, or, when the name is empty, the entry's last component is
 * stripped. getFile, getFileRaw, getRemoteFile, getRemoteFileLength and getRemoteFilePart first
 * require, through isInBaseDir, that the canonical target lie under the directory of that entry.
 * Failures come back as data rather than exceptions: localized error text, an empty array, 0 or
 * null. getProtcolFile builds numbered file names and joins the getFile results.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.server.impl.GUIServerImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>
 * Title: RemoteInfo
 * </p>
 * <p>
 * Description: Liefert Info-Daten, Dateien und Brand-Angaben des Servers.
 * </p>
 * 
 * @see de.dorrora.sesam.gui.common.Brand
 */

public class RemoteInfo {
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private static RandomAccessFile raf = null;

	/**
	 * Konstruktor.
	 */
	public RemoteInfo() {
		sesamLogger.debug("new instance of RemoteInfo()");
	}

	/**
	 * Initialisierungstest.
	 */
	public Boolean isInitSucessful() {
		// Always reports success; this class has no initialisation step that could fail.
		return Boolean.TRUE;
	}

	/** Testet, ob der Service erreichbar ist */
	public String isAvailable() {
		return "remote info service is available.";
	}

	/* extrahiert Laufwerksnummern aus einem Zeilenelement */
	static Vector driveToVector(String drives) {
		// Expands a comma list of drive numbers into strings. A token with a dash after its first
		// character is a range, so "1-3, 5" gives "1", "2", "3", "5".
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(drives, ",");

		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			int index = s.indexOf("-");

			// Using index > 0 keeps a token that starts with a dash, such as "-2", out of range
			// handling; it is stored as it stands. A range whose ends are not both integers is
			// dropped silently, and one whose start is above its end adds nothing.
			if (index > 0) {
				String anfang = s.substring(0, index);
				String ende = s.substring(index + 1, s.length());

				int i_a = 0;
				int i_e = 0;
				try {
					// Wenn kein Intervall vorliegt, wuerde eine Exception
					// geworfen
					i_a = Integer.parseInt(anfang.trim());
					i_e = Integer.parseInt(ende.trim());

					for (int i = i_a; i <= i_e; i++) {
						v.addElement(String.valueOf(i));
					}
				} catch (NumberFormatException e) {
				}
			} else {
				// Single tokens are trimmed but not checked to be numeric, so any text can act as
				// a filter key in getInfo.
				v.addElement(s.trim());
			}
		}
		return v;
	}

	/**
	 * Liest info.dat.
	 * <p>
	 * Gibt die Info-Datei zurueck. Das Nummernfeld ist interpretiert, jedoch
	 * nicht in kleinere Partitionen zerlegt.
	 * </p>
	 * 
	 * @return String: enthaelt jede Zeile aus der info.dat, gefiltert nach
	 *         Laufwerken
	 */

	public static String getInfo(String drives) {
		// Returns info.dat as display text, or a timestamped message naming the file. "*" selects
		// all drives; any other value goes through driveToVector, and drivesVector stays null only
		// for "*".
		RemoteIni iniFiles = RemoteIni.getInstance();
		SesamLogger logger = SesamLogger.getInstance();
		Vector drivesVector = null;

		if (!drives.equals("*"))
			drivesVector = driveToVector(drives);

		StringBuffer returnBuf = new StringBuffer();
		// The ini value is concatenated with "info.dat" without a separator, so the configured
		// entry must end in one.
		String infoFileName = new StringBuffer().append(
				iniFiles.get("PATHES", "gv_rw_info")).append("info.dat")
				.toString();
		File f = new File(infoFileName);

		if (!f.exists()) { // info.dat existiert nicht
			returnBuf.append(RemoteTime.currentDateTime());
			returnBuf.append("\n");
			returnBuf.append(infoFileName);
			returnBuf.append("\n");
			returnBuf
					.append(LocalStrings
							.getString("RemoteInfo.Info_existiert_nicht._9"));
			return returnBuf.toString();
		}

		if (!f.canRead()) { // info.dat ist nicht lesbar
			returnBuf.append(RemoteTime.currentDateTime());
			returnBuf.append("\n");
			returnBuf.append(infoFileName);
			returnBuf.append("\n");
			returnBuf
					.append(LocalStrings
							.getString("RemoteInfo.kann_Info_nicht_lesen._12"));
			return returnBuf.toString();
		}

		/*
		 * info.dat zeilenweise lesen
		 */
		BufferedReader in = null;
		String lineString = "";
		String driveString = "";
		int drive = 0;

		// Reads with the server encoding; the NoClassDefFoundError branch falls back to
		// FileReader, which uses the platform default encoding.
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(
					f), Charset.forName(GUIServerImpl.encoding)));
		} catch (NoClassDefFoundError ncdfe) {
			try {
				in = new BufferedReader(new FileReader(f));
			} catch (FileNotFoundException fnfe) {
				// file does not exist
				returnBuf.append(RemoteTime.currentDateTime());
				returnBuf.append("\n");
				returnBuf.append(infoFileName);
				returnBuf.append("\n");
				returnBuf
						.append(LocalStrings
								.getString("RemoteInfo.Info_nicht_gefunden._27"));
			}
		} catch (FileNotFoundException fnfe) {
			// file does not exist
			returnBuf.append(RemoteTime.currentDateTime());
			returnBuf.append("\n");
			returnBuf.append(infoFileName);
			returnBuf.append("\n");
			returnBuf
					.append(LocalStrings
							.getString("RemoteInfo.Info_nicht_gefunden._27"));
		}

		try {
			logger.info("RemoteInfo: call FileReader for info");

			// Each line is expected as one lead character, the drive number, '>' and then the
			// text; a '.' lead marks a heading line.
			while ((lineString = in.readLine()) != null) {
				logger.info(new StringBuffer().append("RemoteInfo: got: ")
						.append(lineString).toString());

				// An endIndex below 2 means there is no drive number between the lead character
				// and '>'. Such a line ends reading entirely, so later lines are not shown even if
				// they are valid.
				int endIndex = lineString.indexOf(">"); // Ende der
														// Laufwerksnummer
														// finden
				if (endIndex < 2) // keine gueltige Laufwerksnummer
					break;

				/*
				 * lese Laufwerksnummer aus
				 */
				driveString = lineString.substring(1, endIndex);
				// The filter compares the trimmed raw text between the lead character and '>' with
				// the driveToVector strings, so " 3" matches "3" but "03" does not.
				if (endIndex > 1) { // zur Sicherheit erneut pruefen ob
									// Laufwerks-Nummer da ist
					driveString = driveString.trim();

					// bei allen Laufwerken
					if (!drives.equals("*")) {
						// nur bei eingetragenen Laufwerken anzeigen
						if (!drivesVector.contains(driveString))
							continue;
					}
					/*
					 * Alle # durch Space ersetzen
					 */
					lineString = lineString.replace('#', ' ');

					StringBuffer sb = new StringBuffer();
					// Heading example: ".1>Disk" gives the localized drive label, "1:", a newline
					// and then "  Disk"; ".0>..." uses the system label instead. Dashes in the
					// drive text become spaces before parsing.
					if (lineString.charAt(0) == '.') { // Zeile mit Punkt:
														// Ueberschrift fuer
														// System/Laufwerk
						driveString = driveString.replace('-', ' ');
						driveString = driveString.trim();

						// A heading whose drive text is not an integer throws
						// NumberFormatException, which ends the loop and appends only a newline.
						drive = Integer.parseInt(driveString);
						if (drive == 0) {
							sb.append(LocalStrings
									.getString("RemoteInfo.System__17"));
							sb.append("\n");
						} else {
							sb.append(LocalStrings
									.getString("RemoteInfo.Laufwerk__19"));
							sb.append(driveString);
							sb.append(":");
							sb.append("\n");
						}
					}
					// Einrueckung mit 2 Spaces
					sb.append("  ");
					// Keeps the text after the first '>', with every '#' already turned into a
					// space.
					sb.append(lineString.substring(
							lineString.indexOf(">") + 1, lineString.length()));
					sb.append("\n");

					returnBuf.append(sb.toString());
				}
			} // end while
			in.close();
		} catch (FileNotFoundException fnfe) {
			returnBuf.append(RemoteTime.currentDateTime());
			returnBuf.append("\n");
			returnBuf.append(infoFileName);
			returnBuf.append("\n");
			returnBuf
					.append(LocalStrings
							.getString("RemoteInfo.Info_nicht_gefunden._27"));
		} catch (IOException ioe) {
			// The timestamped message and the exception text follow whatever lines were collected
			// before the error.
			returnBuf.append(RemoteTime.currentDateTime());
			returnBuf.append("\n");
			returnBuf.append(infoFileName);
			returnBuf.append("\n");
			returnBuf
					.append(LocalStrings
							.getString("RemoteInfo.IO-Zugriffsfehler._30"));
			returnBuf.append(new StringBuffer().append("IOException=")
					.append(ioe).toString());
		} catch (NumberFormatException nfe) {
			returnBuf.append("\n");
		}

		return returnBuf.toString();
	} // end getInfo

	/**
	 * Liest Datei.
	 * <p>
	 * Liest Datei aus dem durch gvPath bestimmten Pfad ein. fileName leer:
	 * Liste der Dateien im Verzeichnis des Pfades; fileName nicht leer:
	 * Inhalt der Datei
	 * </p>
	 * 
	 * @param String
	 *            gvPath : Schluessel des Pfades in der ini-Datei
	 * @param String
	 *            fileName : Dateiname oder nichts fuer alle Dateinamen des
	 *            Verzeichnisses
	 * @return String: enthaelt jede Zeile aus der Datei, jeweils getrennt
	 *         durch "\n"
	 */
	public static String getFile(String gvPath, String fileName) {
		// Result is the file's lines, a directory listing, or the path plus a localized message
		// when the target is missing, outside the base directory or unreadable.
		RemoteIni iniFiles = RemoteIni.getInstance();
		SesamLogger logger = SesamLogger.getInstance();

		StringBuffer returnBuf = new StringBuffer();
		StringBuffer sb = new StringBuffer();

		if (fileName.equals("")) {
			// entferne 'statdat' aus statdatPath: "....../statdat.log".
			String dir = iniFiles.get("pathes", gvPath);
			// An empty fileName strips the last component after '/' or, if there is none, after
			// '\\', so "/data/prot/statdat.log" yields "/data/prot".
			int i = dir.lastIndexOf("/");
			if (i < 0)
				i = dir.lastIndexOf("\\");
			sb.append(dir.substring(0, i));
		} else {
			// Otherwise the name is appended directly to the ini value, which therefore acts as a
			// directory prefix ending in a separator.
			sb.append(iniFiles.get("pathes", gvPath));
			sb.append(fileName);
		}

		File f = new File(sb.toString());
		// isInBaseDir rejects names such as "../x" whose canonical path leaves the directory of
		// the ini entry; an empty name always passes.
		if (!f.exists()
				|| !isInBaseDir(iniFiles.get("pathes", gvPath), fileName, f)) {
			logger.warn(new StringBuffer()
					.append("RemoteInfo: getFile does not exist ").append(
							sb.toString()).toString());
			returnBuf.append(sb.toString());
			returnBuf.append("\n");
			returnBuf
					.append(LocalStrings
							.getString("RemoteInfo.Protokoll_existiert_nicht._39"));
			return returnBuf.toString();
		}

		if (!f.canRead()) {
			logger.warn(new StringBuffer()
					.append("RemoteInfo: getFile can't read ").append(
							sb.toString()).toString());
			returnBuf.append(sb.toString());
			returnBuf.append("\n");
			returnBuf
					.append(LocalStrings
							.getString("RemoteInfo.kann_Protokoll_nicht_lesen._41"));
			return returnBuf.toString();
		}

		// Falls datname eine Datei enthaelt, diese zeilenweise einlesen
		if (f.isFile()) {
			BufferedReader in = null;
			String lineString = "";
			// Lines are re-joined with "\n", so CRLF line ends come back as LF; on a read error
			// the message follows the lines already appended.
			try {
				in = new BufferedReader(new InputStreamReader(
						new FileInputStream(f),
						Charset.forName(GUIServerImpl.encoding)));

				while ((lineString = in.readLine()) != null) {
					returnBuf.append(lineString);
					returnBuf.append("\n");
				}

				in.close();

			} catch (FileNotFoundException fnfe) {
				logger
						.error(new StringBuffer()
								.append(
										"RemoteInfo: getFile exception")
								.append(sb.toString()).toString());
				returnBuf.append(sb.toString());
				returnBuf.append("\n");
				returnBuf
						.append(LocalStrings
								.getString("RemoteInfo.Protokoll_nicht_gefunden._46"));
			} catch (IOException ioe) {
				logger
						.error(new StringBuffer()
								.append(
										"RemoteInfo: getFile io exception")
								.append(sb.toString()).toString());
				returnBuf.append(sb.toString());
				returnBuf.append("\n");
				returnBuf
						.append(LocalStrings
								.getString("RemoteInfo.IO-Zugriffsfehler._48"));
				returnBuf.append(new StringBuffer().append("IOException=")
						.append(ioe).toString());
			} catch (OutOfMemoryError oome) {
				logger
						.error(new StringBuffer()
								.append("RemoteInfo: getFile out of memory")
								.append(oome).append(sb.toString()).toString());
				returnBuf
						.append(new StringBuffer().append("OutOfMemoryError=")
								.append(oome).toString());
			}
		}

		// Wenn datname = Verzeichnis, so wird eine Liste Dateinamen uebergeben
		if (f.isDirectory()) {
			// Lists only regular files, each as its name followed by a line holding "f";
			// subdirectories are left out.
			String[] entries = f.list();

			for (int i = 0; i < entries.length; i++) {
				File singleFile = new File(f, entries[i]);
				if (singleFile.isFile()) {
					returnBuf.append(singleFile.getName());
					returnBuf.append("\n");
					returnBuf.append("f");
					returnBuf.append("\n");
				}
			}
		}

		return returnBuf.toString();
	}

	/**
	 * Liefert den absoluten Dateinamen zu gvPath und fileName.
	 */
	public static String getAbsoluteFileName(String gvPath, String fileName) {
		RemoteIni iniFiles = RemoteIni.getInstance();
		SesamLogger logger = SesamLogger.getInstance();

		if (Trace.getGTrace() > 7)
			logger.debug("RemoteInfo: getAbsoluteFileName...");

		// Same concatenation as getFile with a non-empty name, but the file system is not
		// consulted and an empty name gets no special handling.
		StringBuffer sb = new StringBuffer();

		sb.append(iniFiles.get("pathes", gvPath));
		sb.append(fileName);

		return sb.toString();
	}

	public static byte[] getFileRaw(String gvPath, String fileName) {
		RemoteIni iniFiles = RemoteIni.getInstance();
		SesamLogger logger = SesamLogger.getInstance();

		if (Trace.getGTrace() > 7)
			logger.debug("RemoteInfo: getFileRaw...");

		// Datenbytepuffer definieren
		int len = 0;
		long length = 0;

		// The buffer is sized before any checks. A missing, unreadable, out-of-base or directory
		// target makes getRemoteFileLength return 0, so the caller gets a zero-length array.
		length = getRemoteFileLength(gvPath, fileName);

		len = new Long(length).intValue();

		byte[] buffer = new byte[len];

		StringBuffer sb = new StringBuffer();

		if (fileName.equals("")) {
			// entferne 'statdat' aus statdatPath: "....../statdat.log".
			String dir = iniFiles.get("pathes", gvPath);
			int i = dir.lastIndexOf("/");
			if (i < 0)
				i = dir.lastIndexOf("\\");
			sb.append(dir.substring(0, i));
		} else {
			sb.append(iniFiles.get("pathes", gvPath));
			sb.append(fileName);
		}

		File f = new File(sb.toString());
		if (!f.exists()
				|| !isInBaseDir(iniFiles.get("pathes", gvPath), fileName, f)) {
			logger.error(new StringBuffer().append(
					"RemoteInfo: getFileRaw does not exist ").append(
					sb.toString()).toString());
			return buffer;
		}

		if (!f.canRead()) {
			logger.error(new StringBuffer().append(
					"RemoteInfo: getFileRaw can't read ")
					.append(sb.toString()).toString());
			return buffer;
		}

		// Falls datname eine Datei enthaelt, diese einlesen
		if (f.isFile()) {
			if (Trace.getGTrace() > 6)
				logger.info(new StringBuffer().append(
						"RemoteInfo: getFileRaw file is ok ").append(
						sb.toString()).toString());

			FileInputStream in = null;
			// Read errors are only logged, so the caller still receives the buffer allocated
			// above.
			try {
				in = new FileInputStream(f);
				in.read(buffer);
				in.close();
			} catch (FileNotFoundException fnfe) {
				logger
						.error(new StringBuffer()
								.append(
										"RemoteInfo: getFileRaw exception")
								.append(sb.toString()).toString());
			} catch (IOException ioe) {
				logger
						.error(new StringBuffer()
								.append(
										"RemoteInfo: getFileRaw io exception")
								.append(sb.toString()).toString());
			} catch (OutOfMemoryError oome) {
				logger
						.error(new StringBuffer()
								.append("RemoteInfo: getFileRaw out of memory")
								.append(oome).append(sb.toString()).toString());
			}
		}

		return buffer;
	}

	public static File getRemoteFile(String gvPath, String fileName) {
		RemoteIni iniFiles = RemoteIni.getInstance();
		SesamLogger logger = SesamLogger.getInstance();

		if (Trace.getGTrace() > 7)
			logger.info(new StringBuffer().append("RemoteInfo: getRemoteFile ")
					.append(gvPath).append(" ").append(fileName).toString());

		StringBuffer sb = new StringBuffer();

		if (fileName.equals("")) {
			// entferne 'statdat' aus statdatPath: "....../statdat.log".
			String dir = iniFiles.get("pathes", gvPath);
			int i = dir.lastIndexOf("/");
			if (i < 0)
				i = dir.lastIndexOf("\\");
			sb.append(dir.substring(0, i));
		} else {
			sb.append(iniFiles.get("pathes", gvPath));
			sb.append(fileName);
		}

		File f = new File(sb.toString());
		// Any failing condition returns null; the reasons are then logged one by one, so one
		// request can produce several warnings.
		if (!f.exists() || !f.canRead() || f.isDirectory()
				|| !isInBaseDir(iniFiles.get("pathes", gvPath), fileName, f)) {
			logger.warn(new StringBuffer()
					.append("RemoteInfo: could not get ").append(gvPath)
					.append(" ").append(fileName).toString());
			if (!f.exists())
				logger.warn(new StringBuffer().append("RemoteInfo: ").append(
						gvPath).append(" ").append(fileName).append(
						" does not exist").toString());
			if (!f.canRead())
				logger.warn(new StringBuffer().append("RemoteInfo: ").append(
						gvPath).append(" ").append(fileName).append(
						" not readable").toString());
			if (f.isDirectory())
				logger.warn(new StringBuffer().append("RemoteInfo: ").append(
						gvPath).append(" ").append(fileName).append(
						" is a directory").toString());
			return null;
		}

		// The File only names the path; nothing is opened here.
		return f;
	}

	public static long getRemoteFileLength(String gvPath, String fileName) {
		RemoteIni iniFiles = RemoteIni.getInstance();
		SesamLogger logger = SesamLogger.getInstance();

		StringBuffer sb = new StringBuffer();

		if (fileName.equals("")) {
			// entferne 'statdat' aus statdatPath: "....../statdat.log".
			String dir = iniFiles.get("pathes", gvPath);
			int i = dir.lastIndexOf("/");
			if (i < 0)
				i = dir.lastIndexOf("\\");
			sb.append(dir.substring(0, i));
		} else {
			sb.append(iniFiles.get("pathes", gvPath));
			sb.append(fileName);
		}

		File f = new File(sb.toString());
		// Each check is wrapped for SecurityException. Every failure returns 0, the same value as
		// an empty file, so callers cannot tell the two apart.
		try {
			if (!f.exists()
					|| !isInBaseDir(iniFiles.get("pathes", gvPath), fileName, f)) {
				logger.error(new StringBuffer().append("RemoteInfo: ").append(
						gvPath).append(" ").append(fileName).append(
						" does not exist").toString());
				return 0;
			}
		} catch (SecurityException sec_exc) {
			logger.error(new StringBuffer().append(
					"RemoteInfo.getRemoteFileLength: ").append(
					sec_exc.toString()).toString());
			return 0;
		}

		try {
			if (!f.canRead()) {
				logger.error(new StringBuffer().append("RemoteInfo: ").append(
						gvPath).append(" ").append(fileName).append(
						" not readable").toString());
				return 0;
			}
		} catch (SecurityException sec_exc) {
			logger.error(new StringBuffer().append(
					"RemoteInfo.getRemoteFileLength: ").append(
					sec_exc.toString()).toString());
			return 0;
		}

		try {
			if (f.isDirectory()) {
				logger.error(new StringBuffer().append("RemoteInfo: ").append(
						gvPath).append(" ").append(fileName).append(
						" is a directory").toString());
				return 0;
			}
		} catch (SecurityException sec_exc) {
			logger.error(new StringBuffer().append(
					"RemoteInfo.getRemoteFileLength: ").append(
					sec_exc.toString()).toString());
			return 0;
		}

		return f.length();
	}

	/**
	 * Returns part number part of size partSize, decoded as text; the last part is shorter. For a
	 * 2500-byte file with partSize 1000, part 2 seeks to 2000, restSize is 500 and lEnd is 500.
	 */
	public static StringBuffer getRemoteFilePart(String gvPath,
			String fileName, int part, long partSize) {
		RemoteIni iniFiles = RemoteIni.getInstance();
		SesamLogger logger = SesamLogger.getInstance();

		StringBuffer sb = new StringBuffer();

		if (fileName.equals("")) {
			// entferne 'statdat' aus statdatPath: "....../statdat.log".
			String dir = iniFiles.get("pathes", gvPath);
			int i = dir.lastIndexOf("/");
			if (i < 0)
				i = dir.lastIndexOf("\\");
			sb.append(dir.substring(0, i));
		} else {
			sb.append(iniFiles.get("pathes", gvPath));
			sb.append(fileName);
		}

		File f = new File(sb.toString());
		if (!f.exists() || !f.canRead() || f.isDirectory()
				|| !isInBaseDir(iniFiles.get("pathes", gvPath), fileName, f)) {
			logger.error(new StringBuffer()
					.append("RemoteInfo: could not get ").append(gvPath)
					.append(" ").append(fileName).toString());
			if (!f.exists())
				logger.error(new StringBuffer().append("RemoteInfo: ").append(
						gvPath).append(" ").append(fileName).append(
						" does not exist").toString());
			if (!f.canRead())
				logger.error(new StringBuffer().append("RemoteInfo: ").append(
						gvPath).append(" ").append(fileName).append(
						" not readable").toString());
			if (f.isDirectory())
				logger.error(new StringBuffer().append("RemoteInfo: ").append(
						gvPath).append(" ").append(fileName).append(
						" is a directory").toString());
			return null;
		}

		StringBuffer returnBuf = new StringBuffer();

		byte[] byteArray = null;
		// Local handle, closed in the finally block once opened.
		RandomAccessFile raf = null;

		try {

			// angeforderten Teil der Datei lesen

			raf = new RandomAccessFile(f, "r");
			// part * partSize is computed as long because partSize is long, so large offsets do
			// not overflow int.
			raf.seek(part * partSize);

			long restSize = f.length() - part * partSize;
			long lEnd = Math.min(partSize, restSize);

			byteArray = new byte[new Long(lEnd).intValue()];

			for (int i = 0; i < lEnd; i++) {
				byteArray[i] = raf.readByte();
			}
		} catch (FileNotFoundException fnfe) {
		} catch (IOException ioe) {
		} finally {
			try {
				if (raf != null)
					raf.close();
			} catch (IOException ioe) {
				logger.warn("RemoteInfo: getRemoteFilePart: " + ioe.getMessage());
			}
		}
		
	    try {
	        // Decodes with the same encoding constant as getFile and getInfo; an unsupported
	        // encoding leaves the returned buffer empty.
	        returnBuf.append(new String(byteArray, GUIServerImpl.encoding));
	    } catch (UnsupportedEncodingException exc) {
	        logger.error("RemoteInfo: Unsupported encoding in use");
	    }		

		return returnBuf;
	}

	/* prueft, ob die aus base und fileName gebildete Datei im Verzeichnis von base liegt */
	private static boolean isInBaseDir(String base, String fileName, File f) {
		// An empty name means the caller uses the entry's own directory, which is accepted.
		if (fileName.equals(""))
			return true;
		try {
			// Appending "x" makes getParentFile give the entry itself when it ends in a separator
			// ("/data/prot/" gives "/data/prot"), and its directory when it names a file
			// ("/data/prot/statdat.log" gives "/data/prot"). A base with no separator falls back
			// to the current directory.
			File baseDir = new File(base + "x").getParentFile();
			if (baseDir == null)
				baseDir = new File(".");
			String basePath = baseDir.getCanonicalPath();
			// Canonical paths resolve ".." and symbolic links before the comparison.
			String filePath = f.getCanonicalPath();
			// The trailing separator stops a sibling such as "/data/prot2/a" from matching the
			// base "/data/prot".
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException ioe) {
			// A path that cannot be canonicalised counts as outside the base.
			return false;
		}
	}

	/**
	 * 
	 * Liest Brand Id
	 * 
	 * @return String
	 */
	public static String getBrandId() {
		return Brand.getId();
	}

	/**
	 * 
	 * Liest Build Date String
	 * 
	 * @return String
	 */
	public static String getBrandDateString() {
		return Brand.getDateString();
	}

	/**
	 * 
	 * Liest Brand String
	 * 
	 * @return String
	 */
	public static String getBrandString() {
		return Brand.getString();
	}

	/**
	 * 
	 * Gets the CVS id
	 * 
	 * @return String
	 */
	public String getCVSId() {
		return "$Id: RemoteInfo.java,v 1.38 2008/11/27 09:26:55 dev Exp $";
	}

	public static String getConnectionType() {
		RemoteIni iniFiles = RemoteIni.getInstance();
		// Read from section "Params", key "gv_db_type", and returned as RemoteIni gives it.
		String connectionType = iniFiles.get("Params", "gv_db_type");

		return connectionType;
	}

	// moved in from the 001 copy (the getopt CliLog reads the protocols through it)
	private static String[] makeFileNames(String from, String to, String prefix, String suffix) {
		// Builds prefix + number + suffix for every integer from `from` to `to` inclusive: "3" and
		// "5" with "sm_alarm-" and ".prt" give sm_alarm-3.prt, sm_alarm-4.prt and sm_alarm-5.prt.
		// An unparsable bound becomes 0, so two unparsable bounds give the single number 0; `to`
		// below `from` gives an empty array.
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

	public static String getProtcolFile(String protocol, String fromStamp, String toStamp) throws java.io.FileNotFoundException {
		SesamLogger sesamLogger = SesamLogger.getInstance();
		String gvPath = "";
		String prefix = "";
		String suffix = "";
		String[] fileNames = null;

		// Maps the protocol name, ignoring case, to an ini path key and a name pattern; an unknown
		// name leaves the key and both affixes empty.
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
			// Each name goes through getFile, so a missing file contributes its error text instead
			// of stopping the loop; entries are separated by CRLF, a dashed line and CRLF.
			String aLogfile = getFile(gvPath, fileName);
			returnBuf.append(aLogfile);
			returnBuf.append("\r\n");
			returnBuf.append("--------------------------------------------------------------------------------");
			returnBuf.append("\r\n");
		}
		return returnBuf.toString();
	}

} // end class RemoteInfo

// end of file
