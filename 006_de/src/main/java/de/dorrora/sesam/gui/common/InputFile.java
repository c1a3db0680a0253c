/*
 * Reads a text file line by line through a BufferedReader opened on the trimmed path. readLine
 * returns null at end of file or after a read error, which is only printed, and the caller must
 * call close.
 */
package de.dorrora.sesam.gui.common;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.AccessControlException;

public class InputFile {

	private BufferedReader reader = null;
	private String line = null;

	public InputFile(String fname) throws IOException, AccessControlException {
		fname = fname.trim();
		this.reader = new BufferedReader(new FileReader(fname));
	}

	public String readLine() {
		this.line = null;

		try {
			this.line = reader.readLine();
		} catch (IOException e) {
			System.out.println("File read error");
		}

		return this.line;
	}

	public void close() {
		try {
			this.reader.close();
		} catch (IOException e) {
			System.out.println("File close error");
		}

	}
}
