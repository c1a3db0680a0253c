/*
 * Builds a jar archive from a text file of class names by running the jar tool once per class.
 * main reads the flags into static globals, and vPack reads the file line by line. vPack uses
 * getQuery to cut out fields and to turn each dotted class name into a relative path, and
 * vExecuter runs the resulting jar command and echoes its output. The first class creates the
 * archive with jar cvf, later ones update it with jar uvf, and -s adds sources as well. Any
 * exception while reading sets gbFailed, which becomes exit code 1.
 */
package tools.packman;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class Packman {

	/* globals */
	static String gFile = "";
	static String gSep = System.getProperty("file.separator");
	static String gArch = "hugo.jar";
	static String gRootDir = ".";
	/**
	 * Above 0, vPack and vExecuter print each line read, each command and the markers around its
	 * output.
	 */
	static int giTrace = 0;
	/**
	 * 0 packs classes only, 1 also adds an existing .java file beside each class, and 2 packs only
	 * sources.
	 */
	static int giAddSource = 0;
	private static boolean gbFailed = false;

	public static boolean bExist(String file) {
		/*
		 * check if file exists
		 */
		File FFile;
		FFile = new File(file);
		return (FFile.exists());
	}

	public static void vPack(String mode) {
		String ret = "";

		String sub = "";
		String name = "";
		String myclass = "";
		String path = "";
		String fullpath = "";
		String cmd = "";
		String list = "";
		String src = "";

		File FFile = new File(gFile);

		int iCounter = 0;
		boolean bCreated = false;
		int iPack = 5; /* # classes to pack */

		System.out.println("vPack()");
		if (mode.compareTo("pack_verbose") == 0) {
		}
		try {
			/*
			 * read
			 */
			StringBuffer buf;
			buf = new StringBuffer();
			BufferedReader i = new BufferedReader(new InputStreamReader(new FileInputStream(gFile)));

			String line;
			while ((line = i.readLine()) != null) {
				if (giTrace > 0)
					System.out.println("vPack() line=" + line);
				// A line whose third space-separated field is "from" is skipped. For other lines,
				// the second field, cut at the first ']', is the dotted class name.
				sub = getQuery(line, ' ', 2);
				if (sub.compareTo("from") == 0) {
					System.out.println("vPack() skip " + line);
					continue;
				}
				System.out.println("vPack() check and add " + line);

				sub = getQuery(line, ' ', 1);
				fullpath = getQuery(sub, ']', 0);
				myclass = getQuery(fullpath, '.', -1);
				path = "";
				sub = "";
				int j = 0;
				name = " ";
				// Counts the dotted parts until getQuery runs past the end. For "de.x.Foo", j ends
				// at 3, the first two parts form the path "de/x/" with '/' as separator, and
				// myclass is "Foo". The first entry then gives "jar cvf hugo.jar -C .
				// de/x/Foo.class".
				while (true) {
					name = getQuery(fullpath, '.', j);
					if (name.compareTo("") != 0) {
						sub = sub + name + ".";
						name = " ";
						j++;
					} else {
						for (int k = 0; k < j - 1; k++) {
							name = getQuery(sub, '.', k);
							path += name + gSep;
						}
						list += " " + gRootDir + gSep + path + myclass + ".class";
						if (giAddSource != 2) {
							cmd = "jar uvf " + gArch + " -C " + gRootDir + " " + path + myclass + ".class";
							// iCounter is 0 only for the first packed line, so only that command
							// creates the archive.
							if (iCounter == 0)
								cmd = "jar cvf " + gArch + " -C " + gRootDir + " " + path + myclass + ".class";
							vExecuter(cmd);
						}
						if (giAddSource > 0)
							src = gRootDir + gSep + path + myclass + ".java";
						if (bExist(src)) {
							cmd = "jar uvf " + gArch + " -C " + gRootDir + " " + path + myclass + ".java";
							// In source-only mode, no class command has created the archive, so
							// the first source found creates it. In mode 1, the class command
							// already did.
							if (giAddSource == 2)
								if (!bCreated)
									cmd = "jar cvf " + gArch + " -C " + gRootDir + " " + path + myclass + ".java";
							vExecuter(cmd);
							bCreated = true;
						}
						iCounter++;
						break;
					}
				}
			}
			ret = buf.toString();
			i.close();
		} catch (Exception err) {
			ret = err.toString();
			System.out.println("vPack() '" + ret + "'");
			gbFailed = true;
		}

		for (int j = 0; j < iCounter; j++) {
			sub = getQuery(list, ' ', j);
		}
	}

	/**
	 * Splits in on cX and returns the field at index iFromPos, the last field for -1, or "" when
	 * the index is past the end. For "a.b.C" and '.', index 1 gives "b", -1 gives "C" and 5 gives
	 * "".
	 */
	public static String getQuery(String in, char cX, int iFromPos) {
		String ret = "";
		int iStartPos = 0;
		int iPos;
		int iCounter = 0;

		do {
			iPos = in.indexOf(cX, iStartPos);
			if (iPos == -1)
				ret = in.substring(iStartPos, in.length());
			else
				ret = in.substring(iStartPos, iPos);

			if (iCounter == iFromPos)
				break;

			if (iPos == -1 && iFromPos == -1)
				break;

			if (iPos == -1 && iFromPos != -1) {
				ret = "";
				break;
			}
			iCounter++;
			iStartPos = iPos + 1;
		} while (iPos != -1);

		return (ret);
	}
	public static void vExecuter(String cmd) {
		/*
		 * cmd has to contain also parameters
		 */

		BufferedReader in = null;
		String line = ""; /* reading line */
		String err = "";

		try {
			if (giTrace > 0)
				System.out.println("vExecuter() TRY: '" + cmd + "'");
			Process p;

			// Runtime.exec splits the command on whitespace, so a path with spaces becomes
			// separate arguments. Only standard output is read, the method returns once that
			// stream ends, and exceptions are printed rather than thrown.
			p = Runtime.getRuntime().exec(cmd);
			try {
				in = new BufferedReader(new InputStreamReader(p.getInputStream()));
				while ((line = in.readLine()) != null) {
					if (giTrace > 0)
						System.out.println("vExecuter() GOT:" + line);
					System.out.println(line);
				}
				if (giTrace > 0)
					System.out.println("vExecuter() DONE: '" + cmd + "'");
			} catch (Exception e) {
				err = e.toString();
				System.out.println("vExecuter() '" + err + "'");
			}
		} catch (Exception e) {
			err = e.toString();
			System.out.println("vExecuter() '" + err + "'");
		}
	}
	public static void main(String[] argv) {
		String job = "";

		System.out.println("main()");

		// Each value flag reads the next argument without skipping it. A non-numeric value for -s
		// or -v throws NumberFormatException out of main.
		for (int i = 0; i < argv.length; i++) {
			if (argv[i].compareTo("-i") == 0) {
				if (i + 1 < argv.length) {
				}
			}
			if (argv[i].compareTo("-s") == 0) { // add source files
				if (i + 1 < argv.length) {
					giAddSource = Integer.parseInt(argv[i + 1]);
				}
			}
			if (argv[i].compareTo("-v") == 0) {
				if (i + 1 < argv.length) {
					giTrace = Integer.parseInt(argv[i + 1]);
				}
			}
			if (argv[i].compareTo("-d") == 0) {
				if (i + 1 < argv.length) {
					gRootDir = argv[i + 1];
				}
			}
			if (argv[i].compareTo("-a") == 0) {
				if (i + 1 < argv.length) {
					gArch = argv[i + 1];
				}
			}
			if (argv[i].compareTo("-f") == 0) {
				if (i + 1 < argv.length) {
					gFile = argv[i + 1];
					job = "pack_verbose";
				}
			}
		}
		// Only -f sets a job, so without it the usage text is printed and nothing is packed.
		if (job.compareTo("") == 0) {
			System.out.print("usage:\njava packman -f loaded.class [-a arch] [-d archroot] [-s 0|1|2] [-v level]\n");
		} else {
			vPack(job);
			System.exit(gbFailed ? 1 : 0);
		}
	}
	public static String getDecription() {
		return "Process creates an archive with classes from an input file (deprecated)";
	}
}
