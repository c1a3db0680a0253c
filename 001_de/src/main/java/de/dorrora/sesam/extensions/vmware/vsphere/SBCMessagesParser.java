/*
 * Turns the C message table sbc_msg.c into a properties file of id=text lines. main passes an
 * input path and an output path to parseInputFile, which feeds every line to parseLine, while the
 * constructor reads sbc_msg.c from the classpath and feeds only lines that look like message
 * entries. parseLine takes out the four-digit id and the quoted text, and writeToOutputFile opens
 * the output through createPropertyFile on the first match. The static streams and file names are
 * shared by all calls, and only parseInputFile closes the streams.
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
     * Both stay null until the first line is written; later lines in the same run go through the
     * same stream.
     */
    private static DataOutputStream dos = null;
    private static FileOutputStream fos = null;
    private static String inputFile = null;
    private static String outputFile = null;

    /**
     * Parses the input file args[0] and writes the properties to args[1].
     */
    public static void main(String[] args) {
        try {
            // args[0] is the sbc_msg.c path and args[1] the properties file; with fewer than two
            // arguments the array access throws before any file is touched.
            SBCMessagesParser.parseInputFile(args[0], args[1]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public SBCMessagesParser() {

        String parseStr = null;
        try {
            parseStr = loadTextResource("de.dorrora.sesam.vm.extensions.vmware.vsphere.resources", "sbc_msg.c");
        }
        catch (IOException e) {
            System.out.println("IOException: " + e.getMessage());
            System.exit(1);
        }

        StringTokenizer stringTokenizer = new StringTokenizer(parseStr, "\n");
        while (stringTokenizer.hasMoreTokens()) {
            String line = stringTokenizer.nextToken();
            // Removing carriage returns lets files with Windows line endings match the regular
            // expressions, because . does not match a line terminator.
            line = line.replaceAll("\\r", "");
            // use only lines with messages 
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
        while ((line = din.readLine()) != null) {
            parseLine(line);
        }
        din.close();
        fis.close();

        // the output streams exist only if at least one message line was written
        if (dos != null) {
            dos.close();
        }
        if (fos != null) {
            fos.close();
        }

        return result;
    }

    private static void parseLine(String line) {
        String key = null;
        // For a line such as {3990, E_INFO, "Write VMDK change blocks to file %1"}, group 1 is
        // 3990, group 2 is E_INFO and group 3 is the text up to the next double quote; the greedy
        // leading .* picks the last four-digit run that is still followed by a comma, a name, a
        // comma and a quote.
        Pattern datePattern = Pattern.compile(".*(\\d{4}).*, ([a-zA-Z_]*), \"([^\"]*).*");
        Matcher dateMatcher = datePattern.matcher(line);
        if (dateMatcher.find()) {
            key = dateMatcher.group(1);
            String message = dateMatcher.group(3);

            // Group 2, the severity, is dropped, so the example line is written as 3990=Write VMDK
            // change blocks to file %1.
            String propertyLine = key + "=" + message;
            writeToOutputFile(propertyLine);
        }
    }

    /**
     * Loads a text resource.
     */
    private String loadTextResource(String pkgname, String fname) throws IOException {
        String ret = null;
        InputStream is = getResourceStream(pkgname, fname);
        if (is != null) {
            StringBuffer sb = new StringBuffer();
            int    c;

            while (true) {
                // Each byte becomes one char, so a multi-byte character in the resource is split
                // into several chars instead of being decoded.
                c = is.read();
                if (c == -1) {
                    break;
                }
                sb.append((char) c);
            }
            is.close();

            ret = sb.toString();
        }

        return ret;
    }

    /**
     * Retrieves input stream to a resource.
     */
    private InputStream getResourceStream(String pkgname, String fname) {
        // A package name a.b and file f give /a/b/f, an absolute classpath path, so the lookup
        // does not depend on this class's own package.
        String resname = "/" + pkgname.replace('.', '/') + '/' + fname;
        Class clazz = this.getClass();
        InputStream is = clazz.getResourceAsStream(resname);
        return is;
    }

    private static void writeToOutputFile(String str) {
        if (dos == null) {
            createPropertyFile();
        }
        try {
            // writeBytes keeps only the low eight bits of each char, and the appended newline ends
            // the property line.
            dos.writeBytes(str + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File createPropertyFile() {

        File f;
        // outputFile is set only by parseInputFile, so output made through the constructor alone
        // goes to this name in the working directory.
        if (outputFile == null) {
            // use default generated filename
            f = new File("de.dorrora.sesam.vm.extensions.vmware.vsphere.testfile.properties");
        }
        else {
            f = new File(outputFile);
        }

        try {
            File parent = f.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            if (!f.exists()) {
                f.createNewFile();
            }

            // FileOutputStream truncates an existing file, so each run replaces earlier output
            // instead of appending to it.
            fos = new FileOutputStream(f);
            dos = new DataOutputStream(fos);
        }
        catch (IOException e) {
            System.out.println(e.getMessage());
        }

        return f;
    }
}
