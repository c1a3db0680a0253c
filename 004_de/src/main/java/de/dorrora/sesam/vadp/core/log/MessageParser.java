package de.dorrora.sesam.vadp.core.log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

// Converts an SBC log messages file into "id=message" property lines
public final class MessageParser {

    /**
     *  First argument is the SBC log messages file name to parse.
     *  The second argument is the target file name to write the parsed property lines.
     */
    public static void main(final String[] args) {
        // Fewer than two arguments does nothing. A failure to open or read a file ends the run
        // silently.
        try {
            if(ArrayUtils.isNotEmpty(args) && ArrayUtils.getLength(args) >= 2)
                parseInputFile(args[0], args[1]);
        } catch (IOException e) {
            return;
        }
    }

    public static void parseInputFile(final String iFile, final String oFile) throws IOException {
        // The start message is printed even when a name is blank and nothing is parsed.
        System.out.println("Start parsing of SBC log messages file: input = " + iFile + ", output = " + oFile);
        if(StringUtils.isBlank(iFile) || StringUtils.isBlank(oFile)) {
            return;
        }

        // The output file is created or truncated. Both files use the platform default charset.
        try (BufferedReader reader = new BufferedReader(new FileReader(iFile));
             FileWriter writer = new FileWriter(oFile)){

            String line;
            while ((line = reader.readLine()) != null) {
                parseLine(line, writer);
            }
        }
    }

    private static void parseLine(final String line, final FileWriter writer) {
        if(StringUtils.isBlank(line)) {
            return;
        }

        String key = null;

        // Expected line: ...<4-digit id>..., <type>, "<message>"; escaped quotes are kept in the message
        String line2 = line;
        // The greedy ".*" makes the key the last four-digit run before ", <type>, \"". Example:
        // 'MSG 12345, INFO, "Done"' gives key "2345" and message "Done". The type may contain only
        // letters and underscores.
        Pattern datePattern = Pattern.compile(".*(\\d{4}).*, ([a-zA-Z_]*), \"([^\"]*).*");
        // Escaped quotes are swapped for a placeholder so that [^"]* does not stop at them, then
        // restored as \" in the output. A literal "__QUOTE__" in the input is also turned into \".
        Matcher dateMatcher = datePattern.matcher(Strings.CS.replace(line2, "\\\"", "__QUOTE__"));
        if(dateMatcher.find()){
            key = dateMatcher.group(1);
            String message = Strings.CS.replace(dateMatcher.group(3), "__QUOTE__", "\\\"");
            String propertyLine = key + "=" + message;
            try {
                // A failed write drops only this line. Lines that do not match are skipped without
                // notice.
                writer.write(propertyLine + "\n");
            }
            catch (IOException ignore) {
            }
        }
        return;
    }
}
