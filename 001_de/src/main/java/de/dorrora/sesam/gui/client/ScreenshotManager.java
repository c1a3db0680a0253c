/*
 * Saves a JPEG screenshot of the dialog or frame that received a key event when Ctrl+PrintScreen
 * is pressed, or also Ctrl+P on non-Windows systems. initialize registers a global AWT key
 * listener. The listener finds the enclosing window and builds a file name from its title and its
 * active tab title. It then writes the captured screen area into a directory read from the SM ini
 * file. That directory, the path delimiter and an error code are static state, filled on the first
 * capture and reused afterwards. If writing fails, the user is warned and asked for another
 * location, and the capture is retried there.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.document.DocumentComponent;

import de.dorrora.sesam.gui.client.datastore.DataStoreFrame;
import de.dorrora.sesam.gui.client.defaults.DefaultsDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.loader.LoaderDialogVE;
import de.dorrora.sesam.gui.client.mediapools.MediaPoolFrame;
import de.dorrora.sesam.gui.client.results.MediaResultsFrame;
import de.dorrora.sesam.gui.client.results.MigrationResultsFrame;
import de.dorrora.sesam.gui.client.results.RestoreResultsFrame;
import de.dorrora.sesam.gui.client.results.ResultsFrame;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RWExpertOptsDialog;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardDialog;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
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

/**
 * This class implements a screenshotmanager for creating screenshots in the sepsesam gui
 *
 */
public class ScreenshotManager {

    /**
     * A single shared listener instance; it receives key events from every window of the
     * application once initialize has registered it.
     */
    static SymKey listener= new SymKey();
    /** Logger for this class **/
    static SesamLogger sesamLogger = SesamLogger.getInstance();
    /* Errorcode */
    private static int  internalError = 0;

    /**
     * Working directory taken from the ini file, with a trailing separator; it stays null if any
     * lookup step failed.
     */
    private static String smGuiWorkdirpath = null;
    /**
     * Cached screenshot directory. Once set, even to "", getDefaultPath returns it without reading
     * the ini files again.
     */
    private static String smGuiImagesdirpath = null;
    /** URL of the SM ini file */
    private static URL smIniURL = null;

    /**
     * Set in getDefaultPath to "\\" or "/". saveScreenshot uses it to cut the bare file name out
     * of a path, which works because getDefaultPath always runs before saveScreenshot.
     */
    private static String delimeter = null;

    /**
     * Master ini file, read only on non-Windows systems to find the SM_INI entry, which holds the
     * location of the SM ini file.
     */
    private static final String defaultIniFilename = "file:////etc/sesam2000.ini";

    /** Name des Eintrags aus der smctrl.ini-Datei; z.B. [Pathes] */
    private static final String PATHS = "[pathes]";

    public static void initialize(){
        // KEY_EVENT_MASK delivers every key event in the application to the listener, whichever
        // component has focus.
        Toolkit.getDefaultToolkit().addAWTEventListener(listener,AWTEvent.KEY_EVENT_MASK);
    }

  private static class SymKey implements AWTEventListener {
    @Override
    public void eventDispatched(AWTEvent event) {
        KeyEvent e=(KeyEvent)event;
        // On Windows only Ctrl+PrintScreen triggers a capture; other systems also accept Ctrl+P.
        boolean windowsOS = System.getProperty("os.name").startsWith("Windows");

        if (windowsOS){
	        if(e.isControlDown() && e.getKeyCode()==e.VK_PRINTSCREEN){
	        	keyTyped_actionPerformed(e);
	        }
        } else { //all non-Windows systems
        	if((e.isControlDown() && e.getKeyCode()==e.VK_PRINTSCREEN) || (e.isControlDown() && e.getKeyCode()==e.VK_P)){
	        	keyTyped_actionPerformed(e);
	        }
        }
    }

	/**
	 * Prefers the nearest JDialog ancestor over the nearest JFrame. If there is no such ancestor,
	 * the source component itself is used, and it counts only if it is itself a JDialog or JFrame.
	 * For a dialog, the name serves as the title unless it starts with "dialog", as AWT default
	 * names such as dialog0 do, and a non-empty window title exists.
	 */
	private void keyTyped_actionPerformed(KeyEvent e) {
		Component cDialog = SwingUtilities.getAncestorOfClass(JDialog.class,(Component)e.getSource());
		Component cFrame = SwingUtilities.getAncestorOfClass(JFrame.class,(Component)e.getSource());
		if(cDialog == null){
			cDialog = (Component)e.getSource();
		}
		if(cFrame == null){
			cFrame = (Component)e.getSource();
		}
		Rectangle rectangle = new Rectangle();
		String title = null;
		String tabTitle = null;
		if(cDialog != null && cDialog instanceof JDialog){
			JDialog dialog = (JDialog)cDialog;
			title = dialog.getName();
			if(title.startsWith("dialog") && (dialog.getTitle() != null && dialog.getTitle().length()>0)){
				title = ((JDialog)dialog).getTitle();
			}
			tabTitle = getTabTitle(dialog);
			rectangle = dialog.getBounds();
		} else if(cFrame != null && cFrame instanceof JFrame){
			JFrame frame = (JFrame)cFrame;
			rectangle = ((JFrame)frame).getBounds();
			title = frame.getTitle();
			// For a frame, the tab title is the title of the active center-area document, or ""
			// when there is no center area or no active document.
			DocumentComponent activeDocument = CenterArea.getInstance() == null ? null : CenterArea.getInstance().getActiveDocument();
			if(activeDocument == null){
				tabTitle = "";
			} else {
				tabTitle = CenterArea.getInstance().getActiveDocument().getTitle(); //Is the title of the active centerarea tab
			}
		}
		String path = getDefaultPath();
		path += getFileName(title, tabTitle);
		// Angle brackets are replaced in the whole path, so a title such as <new> ends up in a
		// file named (new).
		path = path.replaceAll("<", "(");
        path = path.replaceAll(">", ")");
		// The title stays null when neither a dialog nor a frame was found, or when a frame has no
		// title; in those cases nothing is captured.
		if(title != null){
			saveScreenshot(rectangle, path);
		}
	}

	private void saveScreenshot(Rectangle rectangle, String path) {
        // The bare file name is used in the error message and as the default in the save dialog.
        // If the path has no delimiter, lastIndexOf returns -1 and the whole path is used.
        String fileName = path.substring(path.lastIndexOf(delimeter) + 1, path.length());
        try{
			Robot robot = new Robot();
			// Window bounds are in screen coordinates, so the capture covers exactly the window
			// area, including anything drawn on top of it.
			BufferedImage bi = robot.createScreenCapture(rectangle);
			SesamLogger.getInstance().info("create screenshot '" + path + "'");
			File file = new File(path);
			if(file.exists()){
				 // An existing file is only logged; ImageIO.write then overwrites it.
				 SesamLogger.getInstance().warn("screenshot already exists, overwrite screenshot");
			}
			ImageIO.write(bi, "jpg", file);
        } catch (Exception e){
        	String message = null;
        	String head = LocalStrings.getString("ScreenshotManager.Title_create_screenshot");
        	// The cause's message is preferred, because it often says more than the exception that
        	// wraps it.
        	if(e.getCause() != null){
        		message = e.getCause().getMessage();
        	} else {
        		message = e.getMessage();
        	}
        	String msg = String.format(LocalStrings.getString("ScreenshotManager.Message_create_screenshot_failed_P2"), fileName, message);
        	JXOptionPane.showMessageDialog(null, msg, head, JXOptionPane.WARNING_MESSAGE);
            sesamLogger.warn("capture screenshot failed: " + msg);
            String newFilename = showSaveDialog(fileName);

            // Retry with the file name chosen by the user
            if(newFilename != null) {
            	// The recursive retry repeats the capture with the chosen path until a write
            	// succeeds or the user cancels the dialog. The screen is captured again, so its
            	// content may have changed in the meantime.
            	saveScreenshot(rectangle, newFilename);
            }
        }
	}
  }


  /**
   * Searches upward from comp's parent, not comp itself, and returns the first container that is
   * an instance of c. If none matches, it returns the topmost ancestor instead; for example, a
   * button in a panel in a JFrame, searched for JDialog, yields the JFrame. It returns null when
   * either argument is null or comp has no parent.
   */
  public static Container getParentOfClass (Class<?> c, Component comp) {
	  if(comp == null || c== null){
			return null;
		}
		Container parent = comp.getParent();
		Container lastparent = null;
		while (parent != null && ! c.isInstance(parent)) {
			lastparent = parent;
			parent = parent.getParent();
		}
		if(parent == null){
			parent = lastparent;
		}

		return parent;
	}

  /**
   * Method gets the directory where the screenshots are saved. It is read once from the
   * gv_rw_tmp entry of the SM ini file and cached afterwards.
   * @return the screenshot directory.
   */
  private static String getDefaultPath(){
		if(smGuiImagesdirpath == null){
			String smIniFilename = null;
			delimeter = null;
			// Each step below runs only while internalError is 0, so the first failure skips the
			// rest. A nonzero code set earlier through setInternalError skips them as well.
			if (System.getProperty("os.name").startsWith("Windows")){
				delimeter = "\\";
				smIniFilename = SEPUtils.getSMIni();
					if (smIniFilename == null) {
						internalError = -1;
					}
			} else { //all non-Windows systems
				delimeter = "/";
				URL masterURL = null;
				try {
					masterURL = new URL(defaultIniFilename);
				} catch (MalformedURLException ignored) {
				}
				// Passing "" as the section matches only entries before the first section header,
				// because getEntry starts with an empty current section.
				smIniFilename = getEntry(masterURL, "","SM_INI");
				if (smIniFilename == null) {
					internalError = -2;
				} else {
					smIniFilename = smIniFilename.trim();
				}
			}

			if (internalError == 0) {
				StringBuffer smIniBuf = new StringBuffer();
				smIniBuf.append("file:///");
				smIniBuf.append(smIniFilename);

				try {
					smIniURL = new URL(smIniBuf.toString());
				} catch (MalformedURLException ignored) {
					internalError = -3;
				}
			}

			if (internalError == 0) {
				File f = new File(smIniFilename);
				if(!f.exists()){
					internalError = -31;
				}
			}

			if (internalError==0) {
				smGuiWorkdirpath = getEntry(smIniURL, PATHS,"gv_rw_tmp");
				if (smGuiWorkdirpath == null) {
					internalError = -42;
				} else {
					smGuiWorkdirpath = smGuiWorkdirpath.trim();
					StringBuffer sb = new StringBuffer();
					sb.append(smGuiWorkdirpath);
					// A separator is appended only when missing, so "/var/tmp" becomes "/var/tmp/"
					// and the file name can simply be concatenated.
					if(!smGuiWorkdirpath.endsWith(System.getProperty("file.separator"))){
						sb.append(System.getProperty("file.separator"));
					}
					smGuiWorkdirpath = sb.toString();

				}
			}
			String retVal = null;
			// On any failure the directory is "", so new File(path) is relative and the screenshot
			// lands in the process working directory. mkdirs on "" creates nothing.
			retVal = smGuiWorkdirpath == null ? "" : smGuiWorkdirpath;
			File file = new File(retVal);
			if(!file.exists()){
				file.mkdirs();
			}
			smGuiImagesdirpath = retVal;
		}
		return smGuiImagesdirpath;
	}

  /**
   * Returns the active tab title for the listed tabbed window types and null for any other window.
   * A null tab title adds no suffix to the file name.
   */
  public static String getTabTitle(Window dialog) {
	  	String tabTitle = null;
		if (dialog instanceof DefaultsDialog) {
			tabTitle = ((DefaultsDialog)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof DataStoreFrame) {
			tabTitle = ((DataStoreFrame)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof LoaderDialogVE) {
			tabTitle = ((LoaderDialogVE)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof MediaPoolFrame) {
			tabTitle = ((MediaPoolFrame)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof MediaResultsFrame) {
			tabTitle = ((MediaResultsFrame)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof MigrationResultsFrame) {
			tabTitle = ((MigrationResultsFrame)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof RestoreResultsFrame) {
			tabTitle = ((RestoreResultsFrame)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof ResultsFrame) {
			tabTitle = ((ResultsFrame)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof ScheduleDialog) {
			tabTitle = ((ScheduleDialog)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof TaskDialog) {
			tabTitle = ((TaskDialog)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof RWExpertOptsDialog) {
			tabTitle = ((RWExpertOptsDialog)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof ArchivDialog) {
			tabTitle = ((ArchivDialog)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof ClientDialog) {
			tabTitle = ((ClientDialog)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof ClientNew) {
			tabTitle = ((ClientNew)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof CloneTaskDialog) {
			tabTitle = ((CloneTaskDialog)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof DriveDialog) {
			tabTitle = ((DriveDialog)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof Inventory) {
			tabTitle = ((Inventory)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof LocationDialog) {
			tabTitle = ((LocationDialog)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof MediaFrame) {
			tabTitle = ((MediaFrame)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof MediaNew) {
			tabTitle = ((MediaNew)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof SingleRemoteServerDialog) {
			tabTitle = ((SingleRemoteServerDialog)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof TaskGroupDialog) {
			tabTitle = ((TaskGroupDialog)dialog).getTitleOfActiveTab();
		} else if (dialog instanceof RestoreWizardDialog) {
			tabTitle = ((RestoreWizardDialog)dialog).getTitleOfActiveTab();
		}
		return tabTitle;
	}

	/**
	 * Builds a name without a directory. For example, the dialog title "Task: backup" with tab
	 * "General" becomes "Task: backup_General" and then "Task__backup_General.jpg". The main
	 * window title "SEP sesam Server" with active document "Clients" becomes "SEP sesam -
	 * Clients"; the tab is not added again because it is already contained, giving
	 * "SEP_sesam_-_Clients.jpg".
	 */
	private static String getFileName(String title, String tabTitle) {
		String fileName = title;
		if(title == null){
			fileName = "unknown.jpg";
		}
		if(title != null && title.startsWith("SEP sesam")){
			// With no center area, the main window can only be showing the license agreement, so
			// that label names the file.
			if(CenterArea.getInstance() == null){
				fileName = "SEP sesam - " + LocalStrings.getString("EulaMainPanel.lblLicenseAgreement.text");
			} else if(CenterArea.getInstance().getActiveDocument() != null){
				fileName = "SEP sesam - " + tabTitle;		
			}
		}
		fileName = fileName.trim();
		if(tabTitle != null){
			if(!fileName.contains(tabTitle)){
				fileName = fileName + "_" + tabTitle;
			}
		}
		fileName = fileName.replaceAll("[ :]", "_");//replace blanks and : with _
		 fileName = fileName.replaceAll("'", "");//remove apostrophes
        // German umlauts and ß are spelled out in ASCII, so the file name has only plain letters
        // for these characters.
        fileName = fileName.replaceAll("ä", "ae");
        fileName = fileName.replaceAll("ö", "oe");
        fileName = fileName.replaceAll("ü", "ue");
        fileName = fileName.replaceAll("Ä", "AE");
        fileName = fileName.replaceAll("Ö", "OE");
        fileName = fileName.replaceAll("Ü", "UE");
        fileName = fileName.replaceAll("ß", "ss");
        fileName = fileName + ".jpg";
		return fileName;
	}

  /**
   * Method gets the error code of the class. It is 0 if no error occurred.
   * @return the error as integer value.
   */
  public static int getInternalError(){
		return internalError;
	}

  /**
   * Method sets the error code.
   * @param iError
   */
  public static void setInternalError(int iError){
		internalError = iError;
	}


  /**
   * Private method gets an entry from an ini file.
   * @param url the url of the ini file.
   * @param searchItem the section to search in, e.g. "[pathes]"; "" for entries before the first section.
   * @param searchString the start of the key of the wanted entry.
   * @return the value of the last matching entry, or null.
   */
  private static String getEntry(URL url, String searchItem, String searchString) {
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

			while ( ( lineString = in.readLine() ) != null) {
				if (lineString.startsWith("#")) {
					continue;
				}

				if (lineString.startsWith("[")){
				currentItem = lineString.trim();
				}

				equalPos = lineString.indexOf("=");
				if (equalPos > 0 ){
					currentKey = lineString.substring(0,equalPos).trim();
					if(currentItem.equalsIgnoreCase(searchItem) && currentKey.startsWith(searchString)) {
						currentEntry = lineString.substring(equalPos+1, lineString.length());
					}
				}
			}
			in.close();
			conn.close();
		} catch (IOException e) {
			System.err.println("IOException='" + e + "'");
			}

		return currentEntry;
	}

  /**
   * Method opens a file chooser where the user can choose the path and filename of the screenshot.
   * @param defaultFileName
   * @return the chosen absolute path, or null if the dialog was cancelled.
   */
	private static String showSaveDialog(String defaultFileName) {
        // The chooser is preselected with the bare file name, which resolves against the chooser's
        // current directory. The absolute path it returns is passed straight back to
        // saveScreenshot.
        final JFileChooser fileChooser = new JFileChooser();
        File file = new File(defaultFileName);
        fileChooser.setSelectedFile(file);
        if (fileChooser.showSaveDialog(null) ==
            JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile().getAbsolutePath();
        }
        return null;
    }
}
