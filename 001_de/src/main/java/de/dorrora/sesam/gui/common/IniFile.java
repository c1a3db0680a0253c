package de.dorrora.sesam.gui.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * An ini file of sections ("[name]") with "key=value" lines. The lines are read when the object is
 * made (a file that does not exist yet starts empty); putProfile sets one value and writes the
 * whole file back at once, keeping all other lines as they were.
 */
public class IniFile {

	private final File file;
	private final List<String> lines = new ArrayList<String>();

	public IniFile(String filename) throws IOException {
		file = new File(filename);
		if (file.exists()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					lines.add(line);
				}
			} finally {
				in.close();
			}
		}
	}

	/**
	 * Sets key to value in section. The key is replaced where it stands in the section, else added
	 * at the end of the section; a missing section is added at the end of the file.
	 */
	public void putProfile(String section, String key, String value) throws IOException {
		String entry = key + "=" + (value == null ? "" : value);
		int sectionStart = -1;
		int insertAt = -1;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).trim();
			if (line.startsWith("[") && line.endsWith("]")) {
				if (sectionStart >= 0) {
					break;
				}
				if (line.substring(1, line.length() - 1).trim().equalsIgnoreCase(section)) {
					sectionStart = i;
					insertAt = i + 1;
				}
				continue;
			}
			if (sectionStart >= 0) {
				int eq = line.indexOf('=');
				if (eq > 0 && line.substring(0, eq).trim().equalsIgnoreCase(key)) {
					lines.set(i, entry);
					write();
					return;
				}
				if (line.length() > 0) {
					insertAt = i + 1;
				}
			}
		}
		if (sectionStart < 0) {
			lines.add("[" + section + "]");
			lines.add(entry);
		} else {
			lines.add(insertAt, entry);
		}
		write();
	}

	private void write() throws IOException {
		PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file)));
		try {
			for (String line : lines) {
				out.println(line);
			}
		} finally {
			out.close();
		}
		if (out.checkError()) {
			throw new IOException("could not write " + file.getPath());
		}
	}
}
