/*
 * Turns a C message table into Java properties lines of the form key=message. Each candidate line
 * goes through parseLine, which pulls out a four-digit number and the first quoted string and
 * hands "key=message" to writeToOutputFile. That method creates the output file lazily through
 * createPropertyFile and then keeps appending to the shared static streams. parseInputFile reads
 * from a file path, while the constructor reads sbc_msg.c as a classpath resource. Both paths
 * share the static stream fields, so the output file must be set before the first match is
 * written.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parst das C -Datenfile sbc_msg.c in eine Propertys-Datei um
 * diese später zu verwenden.
 */
public class SBCMessagesParser {

    /**
     * Shared output stream for every written line; it stays null until the first matching line, so
     * no file is created when nothing matches.
     */
    private static DataOutputStream dos            = null;

    private static FileOutputStream fos            = null;

    /**
     * Paths given to parseInputFile; when outputFile is still null, createPropertyFile falls back
     * to a fixed file name in the working directory.
     */
    private static String           inputFile      = null;

    private static String           outputFile     = null;

    @SuppressWarnings("unused")
    private static Writer          output         = null;

    /**
     * Expects the input path as the first argument and the output path as the second.
     */
    public static void main(String[] args) {
        try {
            parseInputFile(args[0], args[1]);
        } catch(IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Konstruktor welcher das sbc_msg.c-File im Ressourcenordner de.dorrora.sesam.vm.extensions.vmware.vsphere.resources
     * einliest, parst und in ein Property-File speichert.
     */
    public SBCMessagesParser() {
        // Reads the bundled resource into memory, splits it on newlines and removes carriage
        // returns. Only lines containing "{digits, E_ERROR|E_WARNING|E_INFO" are parsed. Because
        // outputFile is null on this path, output goes to the default file name.
        String parseStr = null;
        try {
            parseStr = loadTextResource("de.dorrora.sesam.vm.extensions.vmware.vsphere.resources", "sbc_msg.c");
        } catch(IOException e) {
            System.out.println("IOException: " + e.getMessage());
            System.exit(1);
        }

        StringTokenizer stringTokenizer = new StringTokenizer(parseStr, "\n");
        while( stringTokenizer.hasMoreTokens()) {
            String line = stringTokenizer.nextToken();
            line =line.replaceAll("\\r", "");
            // Zeile mit Ausgabestring
            if( line.matches(".*\\{[0-9]+, (E_ERROR|E_WARNING|E_INFO).*")) {
                parseLine(line);
            } // endif
        } // endwhile

    }

    /**
     * Liest ein File der Logausgaben ein und wandelt es in ein property-File um
     *
     * @param iFile
     *            Name des Input-Files
     * @param oFile
     *            Name des Output-Files
     * @return immer null
     * @throws IOException
     */
    public static String parseInputFile(String iFile, String oFile) throws IOException {
        // Unlike the constructor, this path hands every input line to parseLine with no
        // pre-filter, so only the regex inside parseLine decides what is written.
        inputFile = iFile;
        outputFile = oFile;
        String result = null;

        // Ausgangsmaterial einlesen
        @SuppressWarnings("unused")
        StringBuffer selections = new StringBuffer();

        File f = new File(inputFile);
        FileInputStream fis = new FileInputStream(f);
        DataInputStream din = new DataInputStream(fis);

        String line = "";
        while( (line = din.readLine()) != null) {

            // Zeile mit Ausgabestring
            parseLine( line);
        }
        din.close();
        // Ausgabedatei wird erst beim ersten Treffer angelegt
        if( dos != null)
            dos.close();
        if( fos != null)
            fos.close();
        return result;
    }

    /**
     * The leading greedy ".*" makes group 1 the last four digits that still let the rest match.
     * For example, {3930, E_INFO, "Start %s"}, gives 3930=Start %s, while {12345, E_INFO, "x"}
     * gives 2345=x. The message stops at the first double quote after the opening one. The level
     * is matched but not written.
     */
    private static void parseLine(String line) {
        String key = null;
        // Zeile parsen
        Pattern datePattern = Pattern.compile(".*(\\d{4}).*, ([a-zA-Z_]*), \"([^\"]*).*");
        Matcher dateMatcher = datePattern.matcher(line);
        if( dateMatcher.find()) {

            // Ausgabestring zusammensetzen

            key = dateMatcher.group(1);
            @SuppressWarnings("unused")
            String level = dateMatcher.group(2);
            String message = dateMatcher.group(3);

            String propertyLine = key + "=" + message;

            // Zeile ausgeben

            writeToOutputFile( propertyLine);
        }
    }

    /**
     * Reads one byte at a time and casts each byte to a char, so the bytes are read as ISO-8859-1.
     * Returns null when the resource cannot be found.
     */
    private String loadTextResource(String pkgname, String fname) throws IOException {
        String ret = null;
        InputStream is = getResourceStream(pkgname, fname);
        if( is != null) {
            StringBuffer sb = new StringBuffer();
            while( true) {
                int c = is.read();
                if( c == -1)
                    break;
                sb.append((char) c);
            }

            is.close();
            ret = sb.toString();
        }
        return ret;
    }

    private InputStream getResourceStream(String pkgname, String fname) {
        // Builds an absolute classpath name, for example
        // "/de/dorrora/sesam/vm/extensions/vmware/vsphere/resources/sbc_msg.c".
        String resname = "/" + pkgname.replace('.', '/') + "/" + fname;
        InputStream is = this.getClass().getResourceAsStream(resname);
        return is;
    }
    
    /**
     * DataOutputStream.writeBytes keeps only the low eight bits of each char, and each entry is
     * ended with a bare "\n".
     */
    private static void writeToOutputFile(String str) {
        if( dos == null) {
            createPropertyFile();
        }
        try {
            dos.writeBytes(str + "\n");
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
    
    
    public static File createPropertyFile() {
        File f ;
        if(outputFile == null)
            f = new File("de.dorrora.sesam.vm.extensions.vmware.vsphere.testfile.properties");
        else
            f = new File(outputFile);
        
        try {
            fos = new FileOutputStream(f);
            dos  = new DataOutputStream(fos);
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
        return f;
    }

}
