/*
 * Captures the window that has keyboard focus as a JPEG when a screenshot key combination is
 * pressed anywhere in the client. initialize() registers one AWT-wide key listener, and the
 * listener does the rest: it finds the enclosing dialog or frame, builds a file name from its
 * title and active tab, grabs the window's screen area and writes the image. The target directory
 * is read once from the ini configuration and cached in static fields. getDefaultPath() also sets
 * delimeter, so it must run before saveScreenshot(); the key handler keeps that order.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.document.DocumentComponent;

import de.dorrora.sesam.gui.client.datastores.properties.DataStoreFrame;
import de.dorrora.sesam.gui.client.defaults.DefaultsDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.loader.dialogs.LoaderDialogVE;
import de.dorrora.sesam.gui.client.mediapools.properties.MediaPoolFrame;
import de.dorrora.sesam.gui.client.results.ResultsFrame;
import de.dorrora.sesam.gui.client.results.media.MediaResultsFrame;
import de.dorrora.sesam.gui.client.results.migration.MigrationResultsFrame;
import de.dorrora.sesam.gui.client.results.restore.RestoreResultsFrame;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.topology.dialog.LocationDialog;
import de.dorrora.sesam.gui.client.wizard.RWExpertOptsDialog;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardDialog;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JXOptionPane;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ScreenshotManager {

	/**
	 * One listener instance is shared; initialize() attaches it to the default Toolkit for key
	 * events only.
	 */
	static SymKey listener = new SymKey();
	private static ContextLogger log = new ContextLogger(ScreenshotManager.class, SesamComponent.CLIENT);
	/**
	 * Zero means no failure so far; getDefaultPath() stores a negative code at the first step that
	 * fails, and each later step runs only while this is still zero. Nothing shown resets it to
	 * zero.
	 */
	private static int internalError = 0;
	private static String smGuiWorkdirpath = null;
	/**
	 * Stays null until the first getDefaultPath() call, which then caches its result here, an
	 * empty string included.
	 */
	private static String smGuiImagesdirpath = null;
	private static URL smIniURL = null;
	/**
	 * Set only by getDefaultPath(), to "\\" on Windows and "/" elsewhere; saveScreenshot() uses it
	 * to cut the bare file name out of the path.
	 */
	private static String delimeter;
	private static final String defaultIniFilename = "file:////etc/sesam2000.ini";
	/**
	 * Compared with equalsIgnoreCase against the whole trimmed header line, so the brackets are
	 * part of the match.
	 */
	private static final String PATHS = "[pathes]";

	public static void initialize() {
		// register global key listener for screenshots
		// Windows: Ctrl + Print Screen, other systems: Ctrl + Print Screen or Ctrl + P
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.KEY_EVENT_MASK);
	}
	
	// global keyListener for general key combination of creating a screenshot
	private static class SymKey implements AWTEventListener {
		 @Override
		public void eventDispatched(AWTEvent event) {
			// The cast holds because the listener is registered with KEY_EVENT_MASK only.
			KeyEvent keyEvent = (KeyEvent) event;
			boolean windowsOS = System.getProperty("os.name").startsWith("Windows");
			if (windowsOS) {
				// Ctrl + Print Screen
				if (keyEvent.isControlDown() && keyEvent.getKeyCode() == 154) {
					keyTyped_actionPerformed(keyEvent);
				}
			} else {	
				// Ctrl + Print Screen or Ctrl + P
				if (keyEvent.isControlDown() && (keyEvent.getKeyCode() == 154 || keyEvent.getKeyCode() == 80)) {
					keyTyped_actionPerformed(keyEvent);
				}
			}
		}

		private void keyTyped_actionPerformed(KeyEvent keyEvent) {
			// getAncestorOfClass starts at the parent of the source, so a source that is itself a
			// JDialog or JFrame is not found here; the fallbacks below cover that case by using
			// the source itself.
			Component cDialog = SwingUtilities.getAncestorOfClass(JDialog.class, (Component) keyEvent.getSource());
			Component cFrame = SwingUtilities.getAncestorOfClass(JFrame.class, (Component) keyEvent.getSource());
			// if we did not find a dialog
			if(cDialog == null) {
				cDialog = (Component) keyEvent.getSource();
			}
			// if we did not find a frame 
			if(cFrame == null) {
				cFrame = (Component) keyEvent.getSource();
			}
			
			Rectangle rectangle = new Rectangle();
			String title = null;
			String tabTitle = null;
			
			// A dialog takes priority over a frame, so a key press inside a dialog names and
			// captures the dialog and not the frame behind it.
			if (cDialog != null && cDialog instanceof JDialog) {
				JDialog dialog = ((JDialog)cDialog);
				// use the dialog title instead of a generated component name
				title = dialog.getName();
				// AWT gives unnamed dialogs a generated name of "dialog" plus a counter, so such
				// names are replaced by the visible title when there is one.
				if(title.startsWith("dialog")) {
					if(dialog.getTitle() != null && dialog.getTitle().length() > 0) {
						title = dialog.getTitle();
					}
				}
				// if it exists add the title of the selected tab
				tabTitle = getTabTitle(dialog);
				rectangle = dialog.getBounds();
			} else if (cFrame != null && cFrame instanceof JFrame) {
				JFrame frame = ((JFrame)cFrame);
				rectangle = frame.getBounds();
				title = frame.getTitle();
				// if it exists add the title of the selected tab
				DocumentComponent activeDocument = CenterArea.getInstance().getActiveDocument();
				if(activeDocument == null) {
					tabTitle = "";
				} else {										
					tabTitle = CenterArea.getInstance().getActiveDocument().getTitle();
				}
			}
			
			// build full filename
			String path = ScreenshotManager.getDefaultPath() + getFileName(title, tabTitle);
			path = path.replaceAll("<", "(");
			path = path.replaceAll(">", ")");
			
			// A null title means neither a dialog nor a frame was found, so nothing is captured,
			// although the directory has already been resolved.
			if (title != null) {
				saveScreenshot(rectangle, path);
			}						
		}

		private void saveScreenshot(Rectangle rectangle, String path) {
			final String method = "saveScreenshot";			
			
			// The bare name is used only in the failure message and as the preset name in the save
			// dialog.
			String fileName = path.substring(path.lastIndexOf(delimeter)+1, path.length());
			
			// save as jpg
			try {
				Robot robot = new Robot();
				// Robot copies the screen pixels inside the window bounds, so anything lying over
				// the window at that moment appears in the image too.
				BufferedImage bi = robot.createScreenCapture(rectangle);
				log.info(method, "create screenshot '"+path+"'");
				File file = new File(path);
				if(file.exists()) {
					log.warn(method, LogGroup.SUB, "screenshot already exists, overwrite screenshot");
				}
				ImageIO.write(bi, "jpg", file);
			} catch (Exception e) {
				String message = null;
				String head = I18n.get("ScreenshotManager.Title.CreateScreenshot");
				// The cause's message is preferred because it usually names the underlying I/O
				// problem.
				if(e.getCause() != null) {
					message = e.getCause().getMessage();
				} else {
					message = e.getMessage();
				}
				String msg = I18n.get("ScreenshotManager.Message.CreateScreenshotFailedP2",fileName, message);
				JXOptionPane.showMessageDialog(null, msg, head,  JXOptionPane.WARNING_MESSAGE);					    
				log.error(method, e);
				
				// offer a save dialog
				String newFilename = showSaveDialog(fileName);
				if(newFilename != null) {
					saveScreenshot(rectangle, newFilename);
				}
			}
		}
	}

	/**
	 * Walks up the parent chain starting above comp and returns the first container that is an
	 * instance of c. If there is none, it returns the topmost ancestor instead, which is null when
	 * comp has no parent; it also returns null for a null argument.
	 */
	public static Container getParentOfClass(Class<?> c, Component comp) {
		if (comp == null || c == null) {
			return null;
		}
		Container parent = comp.getParent();
		Container lastparent = null;
		while (parent != null && !c.isInstance(parent)) {
			lastparent = parent;
			parent = parent.getParent();
		}
		if (parent == null) {
			parent = lastparent;
		}
		return parent;
	}
	
	private static String getDefaultPath() {
		// The work below runs only once; even a failed lookup caches "" so later calls skip it.
		if(smGuiImagesdirpath == null) {
			String smIniFilename = null;
			delimeter = null;
			
			if(System.getProperty("os.name").startsWith("Windows") ) {
				delimeter = "\\";
				// get location of the ini file
				smIniFilename = SEPUtils.getSMIni();
				if(smIniFilename == null) {
					setInternalError(-1);
				}
			} else {
				delimeter = "/";
				// read the location of the SM_INI file from the default ini file
				URL masterURL = null;
				try {
					masterURL = new URL(defaultIniFilename);
				} catch (MalformedURLException e) {}
				// Section "" matches only lines before the first header, because currentItem
				// starts empty and changes only at "[" lines.
				smIniFilename = ScreenshotManager.getEntry(masterURL, "", "SM_INI");			
				if (smIniFilename == null) {
					setInternalError(-2);
				} else {
					smIniFilename = smIniFilename.trim();
				}
			}

			if (ScreenshotManager.getInternalError() == 0) {
				StringBuilder smIniBuf = new StringBuilder();
				smIniBuf.append("file:///");
				smIniBuf.append(smIniFilename);
				try {
					smIniURL = new URL(smIniBuf.toString());
				} catch (MalformedURLException e) {
					setInternalError(-3);
				}
			}
	
			if (ScreenshotManager.getInternalError() == 0) {
				// now we check, if the SM_INI File can be found
	            File f = new File(smIniFilename);
				if (!f.exists()) {
					setInternalError(-31);
				}
			}
	
			if (ScreenshotManager.getInternalError() == 0) {
				smGuiWorkdirpath = ScreenshotManager.getEntry(smIniURL, PATHS, "gv_rw_tmp");
				if (smGuiWorkdirpath == null) {
					setInternalError(-42);
				} else {
					smGuiWorkdirpath = smGuiWorkdirpath.trim();
					StringBuilder sb = new StringBuilder();
					sb.append(smGuiWorkdirpath);
					// Ensures a trailing separator so the file name can be appended directly, for
					// example "/var/tmp" becomes "/var/tmp/".
					if (!smGuiWorkdirpath.endsWith(System.getProperty("file.separator"))) {
						sb.append(System.getProperty("file.separator"));
					}
					smGuiWorkdirpath = sb.toString();
				}
			}
			
			String retVal = null;
			// Any failure leaves the work directory null, which yields "", so the file name alone
			// is used as a path relative to the process's working directory.
			retVal = smGuiWorkdirpath == null ? "" : smGuiWorkdirpath;

			File file = new File(retVal);
			if (!file.exists()) {
				file.mkdirs();
			} 
			
			smGuiImagesdirpath = retVal;			
		}
		
		return smGuiImagesdirpath;
	}
	
	/**
	 * Returns the active tab title for the window types listed, and null for any other window. The
	 * first matching instanceof wins, so a listed class that extends another listed class must be
	 * tested before it.
	 */
	public static String getTabTitle(Window dialog) {
		String tabTitle = null;
		// if it exists add the title of the selected tab
		if(dialog instanceof DefaultsDialog) {
			tabTitle = ((DefaultsDialog)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof DataStoreFrame) {
			tabTitle = ((DataStoreFrame)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof LoaderDialogVE) {
			tabTitle = ((LoaderDialogVE)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof MediaPoolFrame) {
			tabTitle = ((MediaPoolFrame)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof MediaResultsFrame) {
			tabTitle = ((MediaResultsFrame)dialog).getTitleOfActiveTab();			
		} else if(dialog instanceof MigrationResultsFrame) {
			tabTitle = ((MigrationResultsFrame)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof RestoreResultsFrame) {
			tabTitle = ((RestoreResultsFrame)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof ResultsFrame) {
			tabTitle = ((ResultsFrame)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof ScheduleDialog) {
			tabTitle = ((ScheduleDialog)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof TaskDialog) {
			tabTitle = ((TaskDialog)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof RWExpertOptsDialog) {
			tabTitle = ((RWExpertOptsDialog)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof ClientDialog) {
			tabTitle = ((ClientDialog)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof ClientNew) {
			tabTitle = ((ClientNew)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof CloneTaskDialog) {
			tabTitle = ((CloneTaskDialog)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof DriveDialog) {
			tabTitle = ((DriveDialog)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof LocationDialog) {
			tabTitle = ((LocationDialog)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof MediaFrame) {
			tabTitle = ((MediaFrame)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof MediaNew) {
			tabTitle = ((MediaNew)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof TaskGroupDialog) {
			tabTitle = ((TaskGroupDialog)dialog).getTitleOfActiveTab();
		} else if(dialog instanceof RestoreWizardDialog) {
			tabTitle = ((RestoreWizardDialog)dialog).getTitleOfActiveTab();
		}
		return tabTitle;
	}
	
	private static String getFileName(String title, String tabTitle) {
		
		// Titles starting with "SEP sesam" are replaced by a fixed prefix plus the license label
		// when no center area exists, or plus the tab title when a document is active; otherwise
		// the title is kept.
		String fileName = title;
		if (title == null) {			
			fileName = "unknown.jpg";
		} else if (title.startsWith("SEP sesam")) {
			if (CenterArea.getInstance() == null) {
				fileName = "SEP sesam - " + I18n.get("EulaMainPanel.lblLicenseAgreement.text");
			}else if (CenterArea.getInstance().getActiveDocument() != null){
							fileName = "SEP sesam - " + tabTitle;
						}
		}		
		fileName = fileName.trim();
		// The tab is appended only if the name does not already contain it; an empty tab is always
		// contained, so it adds nothing. Example: "SEP sesam - Tasks" with tab "Tasks" stays
		// unchanged and ends as "SEP_sesam_-_Tasks.jpg".
		if(tabTitle != null && !fileName.contains(tabTitle)) {
			fileName = fileName + "_" + tabTitle;
		}
		// Spaces and colons become underscores, quotes are dropped and German umlauts and ß are
		// transliterated to ASCII.
		fileName = fileName.replaceAll("[ :]", "_");
		fileName = fileName.replaceAll("'", "");
		fileName = fileName.replaceAll("ä", "ae");
		fileName = fileName.replaceAll("ö", "oe");
		fileName = fileName.replaceAll("ü", "ue");
		fileName = fileName.replaceAll("Ä", "AE");
		fileName = fileName.replaceAll("Ö", "OE");
		fileName = fileName.replaceAll("Ü", "UE");
		fileName = fileName.replaceAll("ß", "ss");
		fileName = fileName+".jpg";
		
		return fileName;
	}

	/**
	   Get the internalError.

	   @return int
	 */
	public static int getInternalError() {
		return internalError;
	}

	/**
	   Set the internalError to <code>iError</code>.
	   
	   @param iError
	     an Integer
	 */
	public static void setInternalError(int iError) {
		internalError = iError;
	}
	
	/**
	   Get entry from the ini file

       @param url
         URL of the ini file
	   @param searchItem
	     Section Name in the ini File
	   @param searchString
	     Key in the ini File    
	   @return String entry
	 */
	private static String getEntry(URL url, String searchItem, String searchString) {
		// A null URL returns null, which happens when the default ini URL could not be built.
		if (url == null) {
			return null;
		}
		InputStream conn = null;
		BufferedReader in = null;

		String lineString = null;
		String currentItem = "";
		String currentKey = null;
		String currentEntry = null;
		int equalPos = 0;
		
		try {
			conn = url.openStream();
			in = new BufferedReader(new InputStreamReader(conn));
			while ((lineString = in.readLine()) != null) {
				// ignore comment lines
				if (!lineString.startsWith("#")) {
					// A header line is also tested for "=" below; the current section stays in
					// effect until the next header.
					if (lineString.startsWith("[")) {
						// Item is the whole trimmed section line including the brackets
						currentItem = lineString.trim();
					}
					// Key is everything before equal sign trimmed
					equalPos = lineString.indexOf("=");
					// A position of zero is excluded, so a line starting with "=" is never a key.
					if (equalPos > 0) {
						currentKey = lineString.substring(0, equalPos).trim();
						// Keys match by prefix, not equality, and a later matching line overwrites
						// an earlier one, so the last match in the file wins.
						if (currentItem.equalsIgnoreCase(searchItem)
								&& currentKey.startsWith(searchString)) {
							// The value is returned untrimmed; the callers trim it.
							currentEntry = lineString.substring(equalPos + 1,
									lineString.length());
						}
					}
				}
			}
			in.close();
			conn.close();
		} catch (IOException e) {
			// On a read error the value found so far, or null, is still returned.
			System.err.println("IOException='" + e + "'");
		}
		return currentEntry;
	}
	
	/**
	 * Shows the standard SwingFileDialog for saving files.
	 * @param defaultFileName the initial file name of the dialog.
	 * @return the selected filename, or <code>null</code> if the dialog returned no filename.
	 */
	private static String showSaveDialog(String defaultFileName) {
		JFileChooser fileChooser = new JFileChooser();
		// initialize filechoser with default name
		File file = new File(defaultFileName);
		fileChooser.setSelectedFile( file );
		
		if(fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			return fileChooser.getSelectedFile().getAbsolutePath();
		} else {
			return null;
		}
	}
}
