/*
 * Turns one listing file, plain or gzip-compressed, into a single Lucene document. The document
 * holds the file's path, stored and without the .gz part. For each quoted entry line whose type
 * starts with 'f' or 'd', it also holds that entry's analyzed full file name and modified-date
 * range. The first line is discarded, and lines not starting with a quote are ignored. Lines that
 * make LisInfo throw StringIndexOutOfBoundsException are logged and skipped. A compressed file
 * that cannot be opened, or any IOException, yields null.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.LisInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

public class LisFileParser {
       
    static SesamLogger sesamLogger = SesamLogger.getInstance();
        
    public static Document parseLisFile(File file) throws FileNotFoundException {
        try {


            boolean isZipped = file.getName().endsWith(".gz");
                                                
            Document doc = new Document();
            String value = file.getAbsolutePath();
            // Cuts at the first ".gz" in the absolute path, e.g. /data/x.lis.gz becomes
            // /data/x.lis.
            if (isZipped) {
                value = value.substring(0,value.indexOf(".gz"));
            }
            // NOT_ANALYZED indexes the path as one token, so it can be matched whole, and
            // Store.YES lets it be read back from a hit.
            doc.add(new Field(LisInfo.FULL_LISFILE_NAME, value, Field.Store.YES, Field.Index.NOT_ANALYZED));
                        
            BufferedReader reader;
            if (isZipped) {
                sesamLogger.debug("Opening compressed file.");
                GZIPInputStream in = null;
                try {
                    in = new GZIPInputStream(new FileInputStream(file.getAbsolutePath()));                                
                } catch(java.io.FileNotFoundException e) {                                    
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            } else {
                reader = new BufferedReader(new FileReader(file));
            }

            String line = ""; 

            // throw away first line - we should already know that this is
            // a REPORT_FILES_FORMAT line
            line = reader.readLine();

            
            // Starts at 1 because the first line was already read, so the warning gives the line's
            // position in the file.
            int lineCnt = 1;
            while ((line = reader.readLine()) != null) {
                lineCnt++;

                if (line.startsWith("\"")) {
                                                                
                    try {
                        LisInfo lisInfo = new LisInfo(file.getName(),line);                                                
                        String fileType = lisInfo.getFileType();
                        
                        // The length check keeps charAt(0) from throwing on an empty type.
                        if ((fileType.length() > 0) && (fileType.charAt(0)=='f' || fileType.charAt(0)=='d')) {

                            // These two fields are searchable but not stored, so a hit is
                            // identified through the stored path field.
                            doc.add(new Field(LisInfo.FULL_FILE_NAME, lisInfo.getFullFileName(), Field.Store.NO, Field.Index.ANALYZED));
                            doc.add(new Field(LisInfo.MODIFIED_DATE_RANGE, lisInfo.getModifiedDateRangeString(),Field.Store.NO, Field.Index.ANALYZED));

                        }                        
                    } catch(StringIndexOutOfBoundsException e) {
                        sesamLogger.warn("Skipping malformed line "+lineCnt+" in "+file.getName()+":");
                        sesamLogger.warn(line);
                    }
                    
                }
            }
            
            reader.close();

            return doc;
        } catch(IOException e) {
            e.printStackTrace();
        }
        
        // Reached only after an IOException, which is printed and not rethrown.
        return null;
        
    }

}
