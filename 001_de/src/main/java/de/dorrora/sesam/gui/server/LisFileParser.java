/*
 * Turns one listing file, plain or gzip-compressed, into a Lucene Document for searching. It
 * stores the listing's path, without the ".gz" suffix, as a single untokenized field. It then
 * reads the listing line by line and adds each file or directory entry's full name and
 * modified-date range as searchable, unstored fields. It returns null if the compressed file
 * cannot be opened or any I/O error occurs.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.LisInfo;
import de.dorrora.sesam.gui.common.SesamLogger;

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
	
	public static org.apache.lucene.document.Document parseLisFile( File lisFile ) throws FileNotFoundException
	{ 
		try {
			boolean zipped = lisFile.getName().endsWith( ".gz" );
			
			org.apache.lucene.document.Document doc = new Document();
			String fileName = lisFile.getAbsolutePath();
			if( zipped )
				fileName = fileName.substring( 0, fileName.indexOf( ".gz" ) );
			doc.add( new Field( LisInfo.FULL_LISFILE_NAME, fileName, Field.Store.YES, Field.Index.NOT_ANALYZED ) );
			
			BufferedReader r;
			if( zipped ) {
				sesamLogger.debug( "Opening compressed file." );
				GZIPInputStream in = null;
				try {
					in = new GZIPInputStream( new FileInputStream( lisFile.getAbsolutePath() ) );
				} catch( FileNotFoundException e ) {
					return null;
		        }
				// Compressed content is decoded as UTF-8, while the plain branch uses FileReader's
				// default platform charset.
				r = new BufferedReader( new InputStreamReader( in, "UTF-8" ) );
			}
			else
			r = new BufferedReader( new FileReader( lisFile ) );
			// On an empty file this returns null, the loop never runs, and the document keeps only
			// the listing-name field.
			String line = r.readLine(); // skip header line
			int lineCnt = 1;
			while( ( line=r.readLine() ) != null ) {
				lineCnt++;
				if( !line.startsWith( "\"" ) )
					continue;
				try {
					LisInfo lisInfo = new LisInfo( lisFile.getName(), line );
					
					String fileType = lisInfo.getFileType();
					// The length check keeps charAt from failing on an empty type; only types
					// starting with 'f' or 'd' are indexed.
					if( fileType.length() > 0 && ( ( fileType.charAt( 0 ) == 'f' ) || ( fileType.charAt( 0 ) == 'd' ) ) ) {
						doc.add( new Field( LisInfo.FULL_FILE_NAME, lisInfo.getFullFileName(), Field.Store.NO, Field.Index.ANALYZED ) );
						doc.add( new Field( LisInfo.MODIFIED_DATE_RANGE, lisInfo.getModifiedDateRangeString(), Field.Store.NO, Field.Index.ANALYZED ) );
					}
				} 
				catch( StringIndexOutOfBoundsException e ) {
					sesamLogger.warn( "Skipping malformed line " + lineCnt + " in " + lisFile.getName() + ":");
					sesamLogger.warn( line );
				}
			}
			r.close();
			return doc;
		} catch( IOException e ) {
			e.printStackTrace();
			return null;
		}
	}
}
