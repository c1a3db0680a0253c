package de.dorrora.sesam.gui.tools;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Ini2Defaults - read content of given ini file and puts it in the sesam database table defaults.
 * 
 */
public class Ini2Defaults {
	static String argUser = "sesam";	// username behind the defaults 
	static String argFile = "sm_gui.ini";	// ini file to process
	static String argTrace = "0";		// internal tracelevel

	/**
	 * @param args
	 * 
	 */
	public static void main(String[] args) {
		boolean doTrace = false;	// trace flag for debugging

		// At least one argument is required; otherwise usage is printed and the process exits with
		// 1.
		if (args.length < 1) {
			printOptions();
			System.exit(1);
		}
		for (int i=0; i<args.length; i++) {
			String currentString = null;
			// Option values may be attached ("-Fsm_gui.ini") or given as the next argument ("-F
			// sm_gui.ini"). In the second form the value is visited again as an argument, but it
			// is skipped unless it starts with '-'.
			if (args[i].startsWith("-") && args[i].length() > 1) {
				if (args[i].length() > 2) {
					currentString = args[i].substring(2);
				} 
				else if (i+1 < args.length) {
					currentString = args[i+1];
				}
				else {
					currentString = null;
				}
				// An option without a value is ignored, except help.
				if (currentString != null || args[i].charAt(1) == 'H' || args[i].charAt(1) == 'h' || args[i].charAt(1) == '?') {
					if (args[i].charAt(1) == 'H' || args[i].charAt(1) == 'h' || args[i].charAt(1) == '?') {
						printOptions();
						System.exit(1);
					}
					else if (args[i].charAt(1) == 'F' || args[i].charAt(1) == 'f') {
						argFile = currentString; 
					}
					else if (args[i].charAt(1) == 'V' || args[i].charAt(1) == 'v') {
						argTrace = currentString; 
					}
					else if (args[i].charAt(1) == 'U' || args[i].charAt(1) == 'u') {
						argUser = currentString; 
					}
				}
			}
		}
		if (argUser == null) argUser = System.getProperty("user.name");	// set current username instead
		if (argFile == null) {
			printOptions();
			System.exit(1);
		}
		// argTrace must be an integer, or NumberFormatException ends the program. Only levels
		// above 1 switch tracing on, e.g. -V2.
		int traceNum = new Integer(argTrace).intValue();
		if (traceNum > 1) doTrace = true;
		
		printHeader(doTrace);

		// Created only to set the static trace flag of GuiIni before init reads it.
		@SuppressWarnings("unused")
		GuiIni guiIni = new GuiIni(doTrace);
		GuiIni.init(argUser);
		Hashtable hash = new Hashtable();

		// init errors are shown only when tracing; after a failure the table may be empty, and
		// then nothing is inserted.
		if (doTrace) System.out.println("guiIni error=" + GuiIni.getErrorText());
		hash = GuiIni.getHashtable();
		// Hashtable enumeration order is unspecified, so rows are not inserted in file order.
		Enumeration enumeration = hash.elements();
		KeyValueObject keyValue = new KeyValueObject(); 
		
		InsertDefaults insert = new InsertDefaults(doTrace);
		boolean done = false;
		int processed = 0;
		int inserted = 0;
		
		while(enumeration.hasMoreElements()) {
			keyValue = (KeyValueObject)enumeration.nextElement();
			done = insert.defaults(keyValue, argUser);
			processed++;
			if (done) inserted++;
		}
		
		printFooter(processed, inserted);
	}	
	
	/**
	 * prints a formatted header to the commandline.
	 * 
	 * @param doTrace switch debug messages on or off
	 * 
	 */
	static void printHeader(boolean doTrace) {
		System.out.println("+++ Example Software sesam +++ Ini2Defaults V1.0 +++");
		System.out.println("(C) 2002 Example Software AG, Exampletown");
		if (doTrace) {
			System.out.println("\nDescription:");
			System.out.println("  read content of given ini file and puts it in sesams table defaults.");
			System.out.println("\nArguments:");
		}
		System.out.println("  user " + argUser + ", working on file " + argFile);
		System.out.println("  verbose level is " + argTrace + ".\n");
	}

	/**
	 * prints the program statistics.
	 * 
	 * @param processed all items of the hashtable
	 * @param inserted items, which were new from the hashtable
	 * 
	 */
	
	static void printFooter(int processed, int inserted) {
		System.out.println("\nItems processed: " + processed + ", items inserted: " + inserted);
		System.out.println("Bye.");
	}

	/**
	 * prints a option dialogue to the commandline.
	 * 
	 */
	
	static void printOptions() {
		System.out.println("");
		System.out.println("Ini2Defaults V1.0");
		System.out.println("");
		System.out.println("Version:");
		System.out.println("   " + getCVSId());
		System.out.println("");
		System.out.println("Usage: java ");
		System.out.println("   -Djava.rmi.server.codebase=file://<hostname>//<installation path name>/guiserver.jar");
		System.out.println("   -Djava.rmi.server.hostname=<hostname>");
		System.out.println("   -Djava.security.policy=<policy path name>/java.policy de.dorrora.sesam.gui.tools.Ini2Defaults");
		System.out.println("   [-options]");
		System.out.println("   ");
		System.out.println("   where options include:");
		System.out.println("     -U[<SP>]<username>        set the name of the user of the ini file, e.g. root");
		System.out.println("     -F[<SP>]<filename>        set the name of the ini file, e.g. sm_gui.ini");
		System.out.println("     -V[<SP>]<verboselevel>    set the level of internal tracing, e.g. 2");
		System.out.println("     -? -help                  print this help message");
		System.out.println("");
	}

	/**
	 * returns the version control id of the program.
	 * 
	 */
	static String getCVSId() {
		return "$Id: Ini2Defaults.java,v 1.5 2008/11/27 13:46:43 devuser Exp $";
	}

	/**
	 * returns a description of the program.
	 * 
	 * @return String description of program
	 */
	public static String getDecription() {
		return("Process reads content of given ini file and puts it in the sesam database table defaults");
	}
}
