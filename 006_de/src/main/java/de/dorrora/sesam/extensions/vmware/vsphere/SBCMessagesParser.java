/*
 * Turns lines of a C message table into key=message property lines. Each input line goes to
 * parseLine, which appends any match to one output stream held in static fields. That stream opens
 * on the first match, and parseInputFile closes and clears it once the input ends. The constructor
 * feeds the same parseLine from a classpath resource after filtering the lines, so both paths
 * share the static output state.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SBCMessagesParser {

	/**
	 * These shared output streams stay null until the first matched line, so a run with no matches
	 * creates no file.
	 */
	private static DataOutputStream dos = null;
	private static FileOutputStream fos = null;
	/**
	 * Set by parseInputFile; while outputFile is null, createPropertyFile uses a fixed name in the
	 * working directory.
	 */
	private static String inputFile = null;
	private static String outputFile = null;

	public static void main(String[] args) {
		try {
			// Expects the input path and then the output path.
			parseInputFile(args[0], args[1]);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public SBCMessagesParser() {

		String parseStr = null;
		try {
			parseStr = loadTextResource("de.dorrora.sesam.vm.extensions.vmware.vsphere.resources", "sbc_msg.c");
		} catch (IOException e1) {
			System.out.println("IOException: " + e1.getMessage());
			System.exit(1);
		}
		StringTokenizer stringTokenizer = new StringTokenizer(parseStr, "\n");
		while (stringTokenizer.hasMoreTokens()) {
			String line = stringTokenizer.nextToken();
			// Stripping carriage returns lets CRLF text match as well.
			line = line.replaceAll("\\r", "");
			// Only entries shaped like {1234, E_ERROR, ...} reach parseLine.
			if (line.matches(".*\\{[0-9]+, (E_ERROR|E_WARNING|E_INFO).*")) {
				parseLine(line);
			}

		}
	}

	public static String parseInputFile(String iFile, String oFile) throws IOException {
		System.out.println("Start parse log messages file: input=" + iFile + ",output=" + oFile);
		inputFile = iFile;
		outputFile = oFile;
		String result = null;

		File f = new File(inputFile);
		FileInputStream fis = new FileInputStream(f);

		DataInputStream din = new DataInputStream(fis);

		String line = "";
		// Every line is offered to parseLine, which ignores lines that do not match.
		while ((line = din.readLine()) != null) {
			parseLine(line);
		}
		din.close();
		fis.close();

		// the output file is only created once a message line was found
		if (dos != null) {
			dos.close();
			fos.close();
			// Clearing the fields lets a later call open a fresh output file.
			dos = null;
			fos = null;
		}

		return result;
	}

	private static void parseLine(String line) {
		String key = null;
		// Example: {1234, E_WARNING, "Disk full"} gives key 1234 and message Disk full, written as
		// 1234=Disk full; the message ends at the next double quote.
		Pattern datePattern = Pattern.compile(".*(\\d{4}).*, ([a-zA-Z_]*), \"([^\"]*).*");
		Matcher dateMatcher = datePattern.matcher(line);
		if (dateMatcher.find()) {
			key = dateMatcher.group(1);
			String message = dateMatcher.group(3);
			String propertyLine = key + "=" + message;

			writeToOutputFile(propertyLine);
		}
	}

	private String loadTextResource(String pkgname, String fname) throws IOException
	{
		String ret = null;
		InputStream is = getResourceStream(pkgname, fname);
		// A missing resource leaves the result null.
		if (is != null)
		{
			int c;
			StringBuilder sb = new StringBuilder();
			// Each byte becomes one char as it is, so multi-byte characters are not joined.
			while ((c = is.read()) != -1)
			{
				sb.append((char) c);
			}
			is.close();
			ret = sb.toString();
		}
		return ret;
	}

	private InputStream getResourceStream(String pkgname, String fname)
	{
		// The leading slash makes the name absolute from the classpath root; for example, a.b with
		// x.c becomes /a/b/x.c.
		String resname = '/' + pkgname.replace('.', '/') + '/' + fname;
		Class<?> clazz = getClass(); // any class of this jar resolves the resource
		InputStream is = clazz.getResourceAsStream(resname);
		return is;
	}

	private static void writeToOutputFile(String str) {

		if (dos == null) {
			createPropertyFile();
		}
		try {
			// writeBytes keeps only the low byte of each char.
			dos.writeBytes(str + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static File createPropertyFile() {

		File f;
		if (outputFile == null) {
			f = new File("de.dorrora.sesam.vm.extensions.vmware.vsphere.testfile.properties");
		} else {
			f = new File(outputFile);
		}

		try {
			// Parent folders are made first, and FileOutputStream then truncates any existing
			// file, so each new output starts empty.
			File parent = f.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			if (!f.exists()) {
				f.createNewFile();

			}
			fos = new FileOutputStream(f);
			dos = new DataOutputStream(fos);

		} catch (IOException e) {
			System.out.println(e.getMessage());
		}

		return f;

	}

}
