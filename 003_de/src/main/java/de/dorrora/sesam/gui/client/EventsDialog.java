/*
 * Shows a modal yes/no question with a wrapped, read-only description above a table of string
 * rows, and records which button closed it. The constructor stores the rows, creates a table model
 * with five localized headers and hands that model to the centre panel's table. The rows are
 * copied into the model only when the window-opened event fires. Yes stores 0 and No stores 1;
 * both then save the window bounds through Placer and dispose the dialog. Because the dialog is
 * modal, setVisible(true) blocks until it closes, after which getAnswer returns the result.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.CliDataAccess;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.swing.buttons.ButtonNo;
import de.dorrora.swing.buttons.ButtonYes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class EventsDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel panelNorth = null;
    private JPanel panelSouth = null;
    private ButtonYes buttonYes = null;
    private ButtonNo buttonNo = null;
    private DelDriveTaskEventPanel delDriveTaskEventPanel = null;
    
	/**
	 * 0 means Yes and 1 means No. Starting at 1 means closing the window without pressing a button
	 * reads as No.
	 */
	private int answer = 1;
	/**
	 * Each inner array becomes one table row in order, with as many cells as that array holds.
	 */
	private String[][] data;
	private ObjectTableModel model;
	private Vector colomnNames;
	private String description;

	/**
	 * Created on first use with the five headers. The same instance is installed in the table and
	 * filled by fillTable, so rows added here appear on screen.
	 */
	public ObjectTableModel getModel() {
    	if (model == null) {
    		model = new ObjectTableModel();
    		model.setColumnIdentifiers(getColomnNames());
    	}
    	return model;
    }
	
	/**
	 * Header order fixes the meaning of each column index; main fills indices 0–4 in this same
	 * order.
	 */
	private Vector getColomnNames() {
    	if (colomnNames == null) {
    		colomnNames = new Vector<>();
    		colomnNames.add(LocalStrings.getString("EventsDialog.Colomn_Event")); //$NON-NLS-1$
    		colomnNames.add(LocalStrings.getString("EventsDialog.Colomn_Object")); //$NON-NLS-1$
    		colomnNames.add(LocalStrings.getString("EventsDialog.Colomn_IName")); //$NON-NLS-1$
    		colomnNames.add(LocalStrings.getString("EventsDialog.Colomn_DriveNum")); //$NON-NLS-1$
    		colomnNames.add(LocalStrings.getString("EventsDialog.Colomn_Schedule")); //$NON-NLS-1$
    	}
    	return colomnNames;
    }
	
	/**
	 * Bounds saved by Placer are restored if available; otherwise the dialog is centred. Centring
	 * works because initialize has already set the 500x355 size that centerScreen measures.
	 */
	public EventsDialog(String description, String[][] data, java.awt.Frame owner) {
		super(owner);
		this.data = data;
		this.description = description;
		initialize();
		if (!Placer.retrieveBounds(this)) centerScreen();		
	}
	
	private void initialize() {
		// This listener is what triggers fillTable; without it the table would stay empty.
		this.addWindowListener(new SymWindow());
		this.setBounds(new Rectangle(0, 0, 500, 355));
		// Modality makes setVisible(true) block the caller until the dialog is disposed or hidden,
		// so getAnswer can be read right after it.
		this.setModal(true);
		this.setContentPane(getJContentPane());
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPanelNorth(), BorderLayout.NORTH);
            jContentPane.add(getPanelSouth(), BorderLayout.SOUTH);
            jContentPane.add(getDelDriveTaskEventPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}
	
	private JPanel getPanelNorth() {
        if (panelNorth == null) {
        	panelNorth = new JPanel();
        	panelNorth.setLayout(new BorderLayout());
        	// In the NORTH slot of a BorderLayout only the preferred height of 40 counts; the
        	// width stretches to the dialog.
        	panelNorth.setPreferredSize(new Dimension(0, 40));
        	panelNorth.setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
        	panelNorth.add(getJTextArea(), BorderLayout.CENTER);
        }
        return panelNorth;
    }
	 
	 private JPanel getPanelSouth() {
        if (panelSouth == null) {
            panelSouth = new JPanel();
            panelSouth.setLayout(new FlowLayout());
            panelSouth.setPreferredSize(new Dimension(0, 30));
            panelSouth.setFont(new Font("Tahoma", Font.PLAIN, 11));
            // FlowLayout keeps insertion order, so No appears to the left of Yes.
            panelSouth.add(getButtonNo(), null);
            panelSouth.add(getButtonYes(), null);
          }
        return panelSouth;
    }
	 
	 private ButtonYes getButtonYes() {
        if (buttonYes == null) {
            buttonYes = new ButtonYes();
            // Both buttons share one dispatch class, which tells them apart by comparing the event
            // source against these cached fields.
            buttonYes.addActionListener(new EventsDialog.SymAction());
        }
        return buttonYes;
    }
	 
	 private ButtonNo getButtonNo() {
        if (buttonNo == null) {
            buttonNo = new ButtonNo();
            buttonNo.addActionListener(new EventsDialog.SymAction());
        }
        return buttonNo;
    }
	
	private DelDriveTaskEventPanel getDelDriveTaskEventPanel() {
		if (delDriveTaskEventPanel == null) {
			delDriveTaskEventPanel = new DelDriveTaskEventPanel();
			delDriveTaskEventPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
			delDriveTaskEventPanel.getTableEvents().setModel(getModel());
		}
		return delDriveTaskEventPanel;
	}

	 class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == buttonYes)
                Yes_actionPerformed(event);
            else if (object == buttonNo)
                No_actionPerformed(event);
          }
    }
	 
	 class SymWindow extends java.awt.event.WindowAdapter {
	        public void windowOpened(java.awt.event.WindowEvent event) {
	            Object object = event.getSource();
	            if (object == EventsDialog.this)
	            	DriveDialog_windowOpened(event);
	            }
	        public void windowClosing(java.awt.event.WindowEvent event) {
	            Object object = event.getSource();
	        }
	 }
	 
	/**
	 * AWT sends windowOpened only the first time the window is shown, so rows are added once even
	 * if the dialog is shown again.
	 */
	public void DriveDialog_windowOpened(WindowEvent event) {
		fillTable();
	}
	
	/**
	 * data must be non-null. An empty array leaves the table empty, and a null inner array throws
	 * NullPointerException when its length is read.
	 */
	private void fillTable() {
		for (int i = 0; i < data.length; i++) {
			Vector v = new Vector<>();
			for (int j = 0; j < data[i].length; j++) {							
				v.add(data[i][j]);
			}
			getModel().addRow(v);
		}
	
	}

	public void Yes_actionPerformed(ActionEvent event) {				
		answer = 0;
		doDisposeAction();
	}
	
	public void No_actionPerformed(ActionEvent event) {
		answer = 1;
		doDisposeAction();
	}
	
	public int getAnswer() {
		return answer;
	}
	
	/**
	 * disposes the old dialog
	 */
	 private void doDisposeAction() {
		// Bounds are saved before dispose so that the next dialog built through
		// Placer.retrieveBounds reopens at the same place. Any exception from either call is
		// swallowed.
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {;}
	 }
	 
	 /**
	 * This field contains the question
	 */
	private JTextArea jTextArea = null;
	 
	 /**
	  * The control background colour, no editing and word wrapping make the question read like a
	  * multi-line label.
	  */
	 private JTextArea getJTextArea() {
			if (jTextArea == null) {
				jTextArea = new JTextArea();
				jTextArea.setEditable(false);
				jTextArea.setBackground(SystemColor.control);
				jTextArea.setLineWrap(true);
				jTextArea.setWrapStyleWord(true);
				jTextArea.setText(description);
			}
			return jTextArea;
		}
	
	 /**
	  * Standalone launcher that fetches task events and turns them into five-column rows, then
	  * prints the answer after the modal dialog returns. Column 0 gets a generated name; for
	  * example, with 3 events the rows are labelled "taskEvent 0" to "taskEvent 2".
	  */
	 public static void main(String[] args) throws Exception {
			int port = 11401;
			String server = "sesam-server.example";
			LocalDBConns localDBConns = new LocalDBConns(server, port);
			CliDataAccess dda = new CliDataAccess(localDBConns);
			TaskEvent[] taskEvents = dda.getAllTaskEvents();
			String[][] data = new String[taskEvents.length][5];
			final int numColomns = 5;
			for (int i = 0; i < taskEvents.length; i++) {								
				for (int j = 0; j < numColomns; j++) {
					if (data[i][j] == null)
						data[i][j] = "";
					switch (j) {
					case 0:
						data[i][j] = "taskEvent " + i;
						break;
					case 1:
						data[i][j] = taskEvents[i].getObject();
						break;
					case 2:
						data[i][j] = taskEvents[i].getIName();
						break;
					case 3:
						data[i][j] = taskEvents[i].getDriveNum();
						break;
					case 4:
						data[i][j] = taskEvents[i].getSchedule();
						break;

					default:
						break;
					}
				}
			}
				
			EventsDialog delDriveTaskEventDialog = new EventsDialog("test", data, null);
			delDriveTaskEventDialog.setVisible(true);
			
			System.out.println(delDriveTaskEventDialog.getAnswer());
		}
	 
    /**
	 * centers the dialog to the screen
	 */
	 public void centerScreen() {
		// For a 1920x1080 screen and a 500x355 dialog, the location is ((1920-500)/2,
		// (1080-355)/2) = (710, 362), since integer division drops the half pixel.
		Dimension dim = getToolkit().getScreenSize(); 
		Rectangle abounds = getBounds(); 
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2); 
		requestFocus(); 
	 }
 }
