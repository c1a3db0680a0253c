/*
 * Splits a full lis file path into a directory part and a file name, and holds the file itself for
 * SimpleLisInfoDocument to read. The constructor parses the name first and then sets the file,
 * which lives in a static field, so every instance shares the last regular file passed in and
 * getLisFile reads it without an instance. The static sample name and file feed the main method,
 * and toString prints the parsed parts with localized labels.
 */
package de.dorrora.sesam.gui.common.lucene;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.File;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * First step of the lucene implementation to find fast for text in 
 * within the lis files.
 */
public class SimpleLisInfo implements Serializable, Cloneable {
	
	private static String sampleName = null;
	private static File sampleFile = null;
	private final char BACKSLASH = '\\';
	private final char SLASH = '/';
	private ImageIcon icon = null;
	
	public static final String FULL_LISFILE_NAME = LocalStrings.getString("FULL_LISFILE_NAME");
	public static final String LIS_FILE = LocalStrings.getString("LIS_FILE");
	/** Field for displaying the content of a lis file
	 */ 
	public static final String TEXT = LocalStrings.getString("TEXT");
	public static final String LIS_FILE_PATH = LocalStrings.getString("LIS_FILE_PATH");
	public static final String LIS_FILE_NAME = LocalStrings.getString("LIS_FILE_NAME");
	
	private String fullLisfileName = "";
	private String lisFilePath = "";
	private String lisFileName = "";
	private static File lisFile = null;
	

    public SimpleLisInfo() {
    	super();
    }
    
	/**
	 * A null name skips parsing, leaving path and name empty. A null file throws
	 * NullPointerException at isFile, and a file that is not a regular file leaves the shared file
	 * unchanged.
	 */
	public SimpleLisInfo(String fullLisfileName, File lisFile) throws StringIndexOutOfBoundsException {
		super();
		this.fullLisfileName = fullLisfileName;
		if (fullLisfileName != null) {
			this.parseLisfileName(fullLisfileName);
		}
		if (lisFile.isFile()) {
			this.setLisFile(lisFile);
		}
	}
	
	/**
	 * Backslashes become slashes only to find the split point; both substrings are cut from the
	 * unchanged input, which has the same length. For C:\a\b.lis the last separator is at index 4,
	 * so i is 5, the name is b.lis and the path is C:\a\ with its trailing separator. With no
	 * separator i is 0, the path is empty and the name is the whole string.
	 */
	private void parseLisfileName(String fullLisfileName) throws StringIndexOutOfBoundsException {
		setFullLisfileName(fullLisfileName);
		int i;
		String normalizedName = fullLisfileName.replace(BACKSLASH, SLASH);
		i = normalizedName.lastIndexOf(SLASH) + 1;
		this.setLisFileName(fullLisfileName.substring(i));
		this.setLisFilePath(fullLisfileName.substring(0,i));
	}
	
	/**
	 * @return the lisFile
	 */
	public static File getLisFile() {
		return lisFile;
	}

	/**
	 * @param lisFile the lisFile to set
	 */
	public void setLisFile(File lisFile) {
		SimpleLisInfo.lisFile = lisFile;
	}

	/**
	 * @return the fullLisfileName
	 */
	public String getFullLisfileName() {
		return fullLisfileName;
	}

	/**
	 * @param fullLisfileName the fullLisfileName to set
	 */
	public void setFullLisfileName(String fullLisfileName) {
		this.fullLisfileName = fullLisfileName;
	}

	/**
	 * @return the icon
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	/**
	 * @return the lisFileName
	 */
	public String getLisFileName() {
		return lisFileName;
	}

	/**
	 * @param lisFileName the lisFileName to set
	 */
	public void setLisFileName(String lisFileName) {
		this.lisFileName = lisFileName;
	}

	/**
	 * @return the lisFilePath
	 */
	public String getLisFilePath() {
		return lisFilePath;
	}

	/**
	 * @param lisFilePath the lisFilePath to set
	 */
	public void setLisFilePath(String lisFilePath) {
		this.lisFilePath = lisFilePath;
	}
	
	/**
	 * Created on the first call and reused afterwards; the path is fixed Windows text.
	 */
	public static File getSampleFile() {
		if (sampleFile == null) {
			sampleFile = new File("C:\\Programme\\SEPsesam\\var\\work\\info\\info.dat");
		}
		return sampleFile;
	}

	public static String getSampleName() {
		if ( sampleName == null) {
			sampleName = "C:\\Programme\\SEPsesam\\var\\lis\\mitLeerzeichen-20080919_001_SC.lis";
		}
		return sampleName;
	}

	/**
	 * Runs the sample on the Swing event thread and prints its toString.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
		    @Override
		    public void run() {
		    	SimpleLisInfo testLisInfo = new SimpleLisInfo(getSampleName(), getSampleFile());
		    	System.out.println(testLisInfo.toString());
		    }
		});
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SimpleLisInfo(");
		sb.append(FULL_LISFILE_NAME).append("=").append(getFullLisfileName());
		sb.append(",");
		sb.append(LIS_FILE_PATH).append("=").append(getLisFilePath());
		sb.append(",");
		sb.append(LIS_FILE_NAME).append("=").append(getLisFileName());
		sb.append(",");
		// String.valueOf prints null when no file has been set.
		sb.append(LIS_FILE).append("=").append(String.valueOf(getLisFile()));
		sb.append(")");
		return sb.toString();
	}

	/** 
	 * @return decription
	 */
	public static String getDecription() {
		return "Main method prints a sample SimpleLisInfo object";
	}

}
