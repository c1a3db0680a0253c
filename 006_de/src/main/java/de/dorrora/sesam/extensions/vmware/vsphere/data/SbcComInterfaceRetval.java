/*
 * Turns the text that Sbc.exe sends back into one object with a field per known key. The
 * constructor that takes a String hands it to fill, which splits it into tokens, matches each
 * token by its key prefix, and stores the text after the first '=' through the setters. Saveset
 * values are joined into a single comma-separated string, while every other key keeps only the
 * last value seen. The no-argument constructor leaves all fields null, and the setters can fill
 * them later.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.data;

import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * Contains the information being passed back by the <code>Sbc.exe</code> command at the
 * moment it's being started and returns to the backup engine the information of it's
 * process activities. Thus the pairing: Client sends command line data and <code>Sbc.exe</code>
 * sends back the information in return-values encoded as 'key=value'-pairs with each
 * key-value pair terminated by comma (',').
 * </p>
 */
public class SbcComInterfaceRetval {

    String saveset;

    String jobname;

    String tape;

    String media;

    String drive;

    String tapeserver;

    String segment;

    String reply;

    String message;

    String format;

    String fditype;

    String subtype;

    public SbcComInterfaceRetval() {
    }

    public SbcComInterfaceRetval(String data) {
        // A null or blank argument leaves every field null, because fill returns before parsing.
        fill(data);
    }

    private void fill(String data) {
        if (StringUtils.isBlank(data))
            return;
        // Both newline and comma end a token, so pairs may arrive one per line or comma-separated,
        // and StringTokenizer skips the empty tokens between adjacent delimiters. Trimming touches
        // only the ends of the whole input, not each token.
        StringTokenizer st = new StringTokenizer(StringUtils.trim(data), "\n,");
        StringBuilder sbSaveset = new StringBuilder();
        while (st.hasMoreTokens()) {
            String line = st.nextToken();
            // Each key is matched as a prefix that includes its '=', and tokens with no known
            // prefix are dropped. A repeated key overwrites the earlier value, so
            // "reply=0,reply=1" leaves reply as "1".
            if (line.startsWith("jobname=")) {
                setJobname(parseValue(line));
            } else if (line.startsWith("tape=")) {
                setTape(parseValue(line));
            } else if (line.startsWith("media=")) {
                setMedia(parseValue(line));
            } else if (line.startsWith("drive=")) {
                setDrive(parseValue(line));
            } else if (line.startsWith("savesetname=") || line.startsWith("saveset=")) {
                String answer = parseValue(line);
                sbSaveset.append(answer);
                sbSaveset.append(",");
            } else if (line.startsWith("tape_server=")) {
                setTapeServer(parseValue(line));
            } else if (line.startsWith("segment=")) {
                setSegment(parseValue(line));
            } else if (line.startsWith("reply=")) {
                setReply(parseValue(line));
            } else if (line.startsWith("message=")) {
                setMessage(parseValue(line));
            } else if (line.startsWith("format=")) {
                setFormat(parseValue(line));
            } else if (line.startsWith("fdi_type=")) {
                setFditype(parseValue(line));
            } else if (line.startsWith("sub_type=")) {
                setSubtype(parseValue(line));
            }
        }
        // Cuts the final comma, so "A,B," becomes "A,B". With no saveset token, saveset keeps its
        // previous value, which is null after construction.
        if (sbSaveset.length() > 0) {
            String saveset = sbSaveset.toString().substring(0, sbSaveset.length() - 1);
            setSaveset(saveset);
        }
    }

    private String parseValue(String line) {
        // fill calls this only after a prefix ending in '=' has matched, so indexOf never returns
        // -1 here. Only the first '=' splits the token, which turns "message=x=y" into "x=y".
        return line.substring(line.indexOf("=") + 1);
    }

    public String getSaveset() {
        return saveset;
    }

    public void setSaveset(String saveset) {
        this.saveset = saveset;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getTape() {
        return tape;
    }

    public void setTape(String tape) {
        this.tape = tape;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getDrive() {
        return drive;
    }

    public void setDrive(String drive) {
        this.drive = drive;
    }

    public String getTapeserver() {
        return tapeserver;
    }

    public void setTapeServer(String tapeserver) {
        this.tapeserver = tapeserver;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFditype() {
        return fditype;
    }

    public void setFditype(String fditype) {
        this.fditype = fditype;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

}
