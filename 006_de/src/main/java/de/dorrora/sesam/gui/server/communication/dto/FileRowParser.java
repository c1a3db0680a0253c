/*
 * Turns one listing line into a FileRow: parse cleans the line, splits off the backup type, lets
 * LisInfo read name, dates, type and position, and sets the file, directory or VM flag from the
 * type prefix. It then needs datastore sizes, which createDSDefaultValues gets through
 * executeSMRExec running "sm_client df" on the client and parseDsDefaultValueLine reading its
 * output. The first successful result stays in a static field for all later calls until
 * resetDefaultDSValues clears it. From the free value parse derives negative capacity and high
 * water mark figures.
 */
package de.dorrora.sesam.gui.server.communication.dto;

import de.dorrora.sesam.gui.client.ExeServiceNew;
import de.dorrora.sesam.gui.common.ByteFormatter;
import de.dorrora.sesam.gui.common.LisInfo;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.server.RemoteAccessNew;
import de.dorrora.sesam.model.type.BackupType;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileRowParser {
    /**
     * Holds the first successful df result and is shared by every later parse call, whatever the
     * client or path; a failed lookup leaves it null, so the next call tries again.
     */
    private static  DefaultDSValues dsDefaultValues = null;

    public FileRowParser(){
    }

    /**
     * The return value of the inner call is ignored, so a null line gives back the new, empty row
     * rather than null.
     */
    public static FileRow parse(String clientName, String line){
        final FileRow row = new FileRow();
        parse(row, clientName, line);
        return row;
    }

    /**
     * @param row
     *            Holds the target parsed row
     * @param clientName
     *            The client name
     * @param line
     *            The currently parsed row
     */
    public static FileRow parse(FileRow row, String clientName,
                                 String line) {

        // For a null line nothing is set and null is returned.
        if( line == null )
            return null;

        // Dropping carriage returns lets CRLF input parse like LF input; the first slash is
        // removed wherever it occurs, not only at index 0.
        line = line.replaceAll("\r", "");
        // Remove first slash
        line = line.replaceFirst("/", "");

        if(line.startsWith("\""))
            line = line.substring(1);

        line = line+"/";
        // Disassemble file info
        String elems[] = line.split("\"", 2);
        // The line must still hold a double quote here, since elems[1] is read without a length
        // check; the text before the quote is the backup type, the rest is the file data.
        String backupType = elems[0];
        String data = elems[1];

        // Path-Backup extracting directory
        if(backupType.contains("/")){
            // A prefix holding a path is split at its first slash, colons are removed from the
            // type part and the path goes back in front of the data in quotes; e.g. prefix
            // "abc:/data/" gives backupType "abc" and data starting with "/data/" in quotes.
            String[] elems2 = backupType.split("/", 2);
            backupType = elems2[0];
            backupType = backupType.replaceAll(":", "");
            data = "\"/"+elems2[1]+"\""+data;
        }
        // Determine file type
        LisInfo lisInfo = new LisInfo("", data);
        String path = lisInfo.getFullFileName();
        String fileName = lisInfo.getFileName();
        Double fileSize = lisInfo.getFileSize().doubleValue() / 1024;
        Date creationDate = lisInfo.getCreationDate();
        Date modificationDate = lisInfo.getModificationDate();
        String user = "";
        String description = "";
        String type = lisInfo.getFileType();
        // Only the first matching prefix sets a flag: "f_" marks a file, "d_" a directory but only
        // for PATH backups, "dv" a VM; any other type leaves all three unset.
        if(type.startsWith("f_"))
            row.setFile(true);
        else if(type.startsWith("d_")
                && backupType.equals(BackupType.PATH.toString()))
            row.setDirectory(true);
        else if(type.startsWith("dv"))
            row.setVM(true);

        String addInfo = "";
        String tmp = "";
        String host = "";

        row.setCreationDate(lisInfo.getCreationDateString());
        row.setCreationTime(lisInfo.getCreationTimeString());

        row.setEndPos(lisInfo.getEndPos());
        row.setFileType(type);
        row.setClient(clientName);
        // A leading slash is cut unless the path is only "/", so "/home" becomes "home" and "/"
        // stays "/"; the trimmed path is also what the df lookup receives.
        if(path.startsWith("/") && path.length()> 1)
            path = path.substring(1);
        row.setFullFileName( path);
        row.setFullContents( lisInfo.getFullContents());
        row.setFullLisfileName( lisInfo.getFullLisfileName());

        // Capacity defaults to 5% and high water mark to 25% of the free space

        DefaultDSValues dsDefaultValues = createDSDefaultValues( clientName, path);
        // Without df values the row keeps only the listing fields and gets no size or limit
        // figures.
        if(dsDefaultValues==null)
            return row;

        // total and free are ByteFormatter strings; parseInt throws NumberFormatException out of
        // parse if they are not plain integers.
        row.setTotal(Integer.parseInt(dsDefaultValues.total));
        row.setFree(Integer.parseInt(dsDefaultValues.free));

        // Commas and dots are stripped before the float parse, so a locale-formatted number is
        // read as digits only.
        String freeUnformatted =
                dsDefaultValues.free.replaceAll("[,\\.]", "");
        // Both limits are negative fractions of free; e.g. free "100" gives capacity -5 and high
        // water mark -25.
        Float fCapacity = Float.parseFloat(freeUnformatted)*0.05f*-1f;
        Float fHighWaterMark = Float.parseFloat(freeUnformatted)*0.25f*-1f;
        Float fLowWaterMark = 0f; 

        // A free value of zero gives -0.0f, which equals 0f, so capacity becomes -1 and high water
        // mark -2.
        if(fCapacity==0f)
            fCapacity = -1f;
        if(fHighWaterMark==0f)
            fHighWaterMark = -2f;

        // Small free values still round capacity to zero, e.g. free "4" gives -0.2, which rounds
        // to 0, so -1 is used; the high water mark has no such guard, and -1.0 stays -1.
        row.setCapacity(Math.round(fCapacity)==0 ? -1: Math.round(fCapacity));
        row.setHighWaterMark(Math.round(fHighWaterMark));
        row.setLowWaterMark(Math.round(fLowWaterMark));
        return row;
    } 

    private static DefaultDSValues createDSDefaultValues( String clientName,
                                                          String dsName ){

        // The remote call is made only while the cache is empty, so clientName and dsName matter
        // only on that call; os.name belongs to the JVM running this code, so the user is chosen
        // by that machine, not by the client.
        if(dsDefaultValues==null){
            String user= "root";
            String os = System.getProperty("os.name");
            if(os!=null && os.startsWith("Windows"))
                user = "system";
            dsDefaultValues = executeSMRExec( clientName, user, dsName);
        }

        return dsDefaultValues;
    }

    /**
     * Runs "sm_client df" for the path on the client. Any exception gives null. A null result,
     * or one without size values, gives null.
     */
    private static DefaultDSValues executeSMRExec( String clientHost,
                                                   String user,
                                                   String dsName ){

        DefaultDSValues retVal = null;


        ExeServiceNew exeNew = new RemoteAccessNew(true);
        ExeInfo exeInfo = null;  

        try{
            // Run "sm_client df" for the path on the client
            exeInfo = exeNew.executeSMRExec(true,
                    "STDOUT",
                    null,
                    null, 
                    clientHost,
                    "sm_client", 
                    "df",
                    dsName);
        }catch(Exception e){
            return null;
        }

        // check the data and parse the relevant parts
        if(exeInfo!=null ){
            String line = exeInfo.getRetVal();

            retVal = parseDsDefaultValueLine(line);
            // Output whose status is not SUCCESS gives an object with total still null, which is
            // turned into null here so callers only test for null.
            if(retVal!=null && retVal.total==null)
                retVal = null;

        }
        return retVal;
    }


    // STATUS=SUCCESS MSG=Bytes All: 7288596156416, Use: 5508004634624, Free: 1780479361024, Used: 76%
    private static DefaultDSValues parseDsDefaultValueLine( String line ){
        CharSequence inputStr = line;
        // Each size group starts with a digit and is greedy; groups 2 to 5 hold total, use and
        // free bytes and then the used percent.
        String patternStr = "STATUS=(.*) MSG=Bytes All: ([0-9].*), Use: ([0-9].*), Free: ([0-9].*), Used: ([0-9].*)%";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(inputStr);
        boolean matchFound = matcher.find();
        String[] val = new String[5];
        DefaultDSValues obj = null;

        if(matchFound) {
            obj = new DefaultDSValues();
            String status;
            // Sizes are formatted in the default locale with no fraction digits and no grouping
            // separators.
            NumberFormat form = NumberFormat.getNumberInstance();
            form.setMinimumFractionDigits(0);
            form.setMaximumFractionDigits(0);
            form.setGroupingUsed(false);

            for(int i=1;i<=matcher.groupCount();i++){
                status = "";
                String value = matcher.group(i);
                Double d = 0d;

                try{
                    // A group that is not a valid double is formatted as 0.
                    d = Double.parseDouble(value);
                }catch(NumberFormatException e){
                    d = 0d;
                }

                switch (i) {
                case 1:
                    status = value;
                    break;
                case 2:
                    obj.total = new ByteFormatter().formatInGigaBytes(form, d, false);
                    break;
                case 3:
                    obj.use = new ByteFormatter().formatInGigaBytes(form, d, false);
                    break;
                case 4:
                    obj.free = new ByteFormatter().formatInGigaBytes(form, d, false);
                    break;
                case 5:
                    obj.used = new ByteFormatter().formatInGigaBytes(form, d, false);
                    break;

                default:
                    break;
                }

                // A status other than SUCCESS, in any letter case, stops the loop after group 1,
                // so all four sizes stay null.
                if(i==1 && !status.toUpperCase().equals("SUCCESS"))
                    break;

            }
        }

        return obj;
    }

    /**
     * Holds the sizes as formatted strings; total stays null when the df status is not SUCCESS.
     */
    static class DefaultDSValues {
        public String total = null;
        public String use = null;
        public String free = null;
        public String used = null;
    }

    /**
     * Returns null for null, "-", empty or unparseable input; the pattern carries no zone, so the
     * default time zone applies.
     */
    private Date getDate(String dateString){

        if (dateString == null || dateString.equals("-")
                || dateString.equals(""))
            return null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            return sdf.parse(dateString);
        } catch (ParseException e) {
            return null;
        }

    }

    /**
     * Reset Default Datastore Values.
     */
    public static void resetDefaultDSValues(){
        // The next parse call then runs a fresh df lookup.
        dsDefaultValues = null;
    }
}
