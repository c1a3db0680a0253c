/*
 * Modal dialog that lists rows of strings in a five-column table under a read-only description and
 * reports which button closed it. The caller passes the description and a String[][] table.
 * Components are created lazily by their getters, and the rows are copied into the shared
 * ObjectTableModel when the window first opens. setVisible(true) blocks until a button disposes
 * the dialog, after which getAnswer holds JOptionPane.YES_OPTION or NO_OPTION.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.CliDataAccess;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.swing.buttons.ButtonYes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Dialog for previewing events with specified driveNums
 */
public class EventsDialog extends JDialog  {

  private static final long serialVersionUID = 1L;

  private JPanel jContentPane = null;

  private JPanel panelNorth = null;
  private JPanel panelSouth = null;
  
	private ButtonYes buttonYes = null;
	private JButton buttonNo = null;

  private DelDriveTaskEventPanel delDriveTaskEventPanel = null;  //  @jve:visual-info  decl-index=0 visual-constraint="279,232"

  /**
   * Starts as NO_OPTION, so closing without a button press reads as cancel to a caller such as
   * DelDrive.
   */
  private int answer = JOptionPane.NO_OPTION;
  
  /**
   * Caller-supplied rows; each inner array becomes one table row and is expected to follow the
   * five column names in order.
   */
  private String[][] data;
  
  private ObjectTableModel model;
  private Vector colomnNames;
  private String description;
  private JTextArea jTextArea = null;
  
  /**
   * Built once with the five localized column identifiers; the table panel and fillTable share
   * this same instance.
   */
  public ObjectTableModel getModel() {
    if (model == null) {
      model = new ObjectTableModel();
      model.setColumnIdentifiers( getColomnNames());
    }
    return model;
  }

  private Vector getColomnNames() {
    if (colomnNames == null) {
      colomnNames = new Vector();
      colomnNames.add (LocalStrings.getString("EventsDialog.Column_Event"));
      colomnNames.add(LocalStrings.getString("EventsDialog.Column_Object"));
      colomnNames.add(LocalStrings.getString("EventsDialog.Column_IName"));
      colomnNames.add(LocalStrings.getString("EventsDialog.Column_DriveNum"));
      colomnNames.add(LocalStrings.getString("EventsDialog.Column_Schedule"));
    }
    return colomnNames;
  }

  /**
	 * @param owner
	 */
	public EventsDialog(String description, String[][] data, java.awt.Frame owner) {
		// Saved bounds from Placer are tried first, with centring as the fallback; initialize runs
		// afterwards and sets its own bounds, title and modality.
		super(owner);
  	this.data=data;
  	this.description=description;
		if (!Placer.retrieveBounds(this))
			centerScreen();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.addWindowListener(new EventsDialog.SymWindow());
		this.setBounds(new Rectangle(0, 0, 500, 355));
    // Modal, so setVisible(true) returns only after the dialog is disposed or hidden, which lets
    // the caller read getAnswer right afterwards.
    this.setModal(true);
		this.setContentPane(getJContentPane());
		this.setTitle(LocalStrings.getString("EventsDialog.Title"));
	}

  /**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPanelNorth(), BorderLayout.NORTH);
			jContentPane.add(getPanelSouth(), BorderLayout.SOUTH);
			// Description on top, buttons at the bottom, and the event table filling the centre.
			jContentPane.add(getDelDriveTaskEventPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}
  
	private JPanel getPanelNorth() {
		if (panelNorth == null) {
			panelNorth = new JPanel();
			panelNorth.setLayout(new BorderLayout());
			panelNorth.setPreferredSize(new Dimension(0, 40));
			panelNorth.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
			panelNorth.add(getJTextArea(), BorderLayout.CENTER);
		}
		return panelNorth;
	}
  /**
   * This method initializes panelSouth
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getPanelSouth() {
    if (panelSouth == null) {
      panelSouth = new JPanel();
      panelSouth.setLayout(new FlowLayout());
      panelSouth.setPreferredSize(new Dimension(0, 30));
      panelSouth.setFont(new Font("Tahoma", 0, 11));
      // Cancel is added before Yes, so it sits on the left in the flow layout.
      panelSouth.add(getButtonNo(), null);
      panelSouth.add(getButtonYes(), null);

    }
    return panelSouth;
  }

  /**
	 * This method initializes buttonYes
	 * 
	 * @return ButtonYes
	 */
	private ButtonYes getButtonYes() {
		if (buttonYes == null) {
			buttonYes = new ButtonYes();
			buttonYes.addActionListener(new EventsDialog.SymAction());
      // Created hidden, so the dialog shows only the cancel button unless buttonYes is made
      // visible.
      buttonYes.setVisible(false);
		}
		return buttonYes;
	}

  /**
	 * This method initializes buttonNo
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonNo() {
		if (buttonNo == null) {
			buttonNo = new JButton();
			buttonNo.addActionListener(new EventsDialog.SymAction());
			buttonNo.setFont(new Font("Tahoma", 0, 11));
			buttonNo.setText(LocalStrings.getString("EventsDialog.Button_cancel"));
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



  /**
   * One listener class serves both buttons and dispatches on the event source.
   */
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
			// Does nothing, so a title-bar close only hides the dialog and keeps the answer as it
			// was.
			event.getSource();
		}
	}

	/**
	 * Swing fires windowOpened only the first time the dialog is shown, so the rows are added
	 * once.
	 */
	public void DriveDialog_windowOpened(java.awt.event.WindowEvent event) {
    fillTable();
	}

  /**
   * Copies each data row cell by cell into a new Vector and appends it to the model; an empty
   * array adds no rows.
   */
  private void fillTable(){
  	for(int i=0;i<data.length; i++){
      Vector v = new Vector();
  		for(int j=0; j<data[i].length; j++){
        v.add(data[i][j]);
      }
      getModel().addRow(v);
    }
  }


	public void Yes_actionPerformed(java.awt.event.ActionEvent event) {
    answer = JOptionPane.YES_OPTION;
    doDisposeAction();
	}

	public void No_actionPerformed(java.awt.event.ActionEvent event) {
    answer = JOptionPane.NO_OPTION;
		doDisposeAction();
	}
  
  
  public int getAnswer(){
    return answer;
  }
  
  /**
   * Bounds are stored via Placer before dispose so the next dialog can restore them; exceptions
   * from either call are ignored.
   */
  private void doDisposeAction(){
    try {
    	Placer.saveBounds(this);
      dispose();
    } catch (Exception ex) {
    }
  }

	/**
	 * This method initializes jTextArea
	 * 
	 * @return javax.swing.JTextArea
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
   * Manual test entry point: loads all task events through a CliDataAccess and builds the five
   * columns (row label, object, IName, drive number, schedule). It prints the answer after the
   * modal dialog closes.
   */
  public static void main(String[] args) throws Exception {
    int port = 11401;
    String server = "backup-server.example";
 	
    LocalDBConns localDBConns = new LocalDBConns(server, port);
  	CliDataAccess dda = new CliDataAccess(localDBConns);
  	TaskEvent[] taskEvents = dda.getAllTaskEvents();  
  	
  	String[][] data =new String[taskEvents.length][5];
  	for(int i=0;i<taskEvents.length;i++){
  	  for(int j=0;j<5;j++){
  	    if(data[i][j] == null)
  	      data[i][j]="";
  	  	switch(j){
  	  	  case 0:
  	  	  data[i][j]= "taskEvent " +i;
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
  	  	}
  	  	
  	  }
  	    
  	}
  	EventsDialog delDriveTaskEventDialog = new EventsDialog("test", data, null);
  	delDriveTaskEventDialog.setVisible(true);
  	System.out.println(delDriveTaskEventDialog.getAnswer());
  }
  /**
   * Example: a 1920x1080 screen and a 500x355 dialog give the location (710, 362).
   */
  public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

}  //  @jve:visual-info  decl-index=0 visual-constraint="10,10"
