/*
 * Shows the files of server log folders as a checkbox list and collects the ticked ones as mail
 * attachments. When the window opens it asks the server connection for each allowed file location,
 * caches every non-empty result in folders and fills the folder combo box, preferring the INFO
 * folder. Ticks live only on the current list lines, so before another folder is shown setHashSet
 * stores them in attachments as location-plus-name entries. After a folder is loaded, entries
 * already stored for it are ticked again. Add passes the rebuilt list to the shared
 * MailSendController and refreshes the owning MailSend.
 */
package de.dorrora.sesam.gui.client.mailer;

import de.dorrora.sesam.common.core.StringLabelModelClass;
import de.dorrora.sesam.gui.common.types.FileLocation;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class SendLogDialogNew extends JDialog{

	private static final long serialVersionUID = -3481790725290849320L;
	private String serverName;

	/**
	 * Type marker for DataLine. writeAndSelectEntries is the only place lines are built and always
	 * passes this value, so the renderer always shows the file icon.
	 */
	static final char cFile = 'f';

	/**
	 * Chosen files across all folders, each tagged with its folder label as location. It stays
	 * null if no list was passed in, until setHashSet runs. setHashSet replaces it with a new
	 * ArrayList, so the list object the caller passed is never altered.
	 */
	private List<ServerFileListDto> attachments;

	private MailSend father;

	/**
	 * Folder currently shown in the list. Its display label becomes the location of stored
	 * entries. It stays null until the window opens and a folder is picked.
	 */
	private StringLabelModelClass _gvPath;

	private final MailSendController model = MailSendController.getMailSendModel();
	/**
	 * Filled once when the window opens. Keys are the same objects put into fileTypeCB, so lookups
	 * use whatever object the combo box returns.
	 */
	private final Map<StringLabelModelClass, List<ServerFileListDto>> folders = new HashMap<StringLabelModelClass, List<ServerFileListDto>>();


	private JLabel dirLabel = UIFactory.createJLabel(I18n.get("Label.Directory"));
	private final SepComboBox<StringLabelModelClass> fileTypeCB = UIFactory.createSepComboBox("SendLogDialogNew.fileType");
	private JScrollPane scrollPane = UIFactory.createJScrollPane();
	private JList<DataLine> searchList = UIFactory.createJList();
	private JPanel buttonPanel = UIFactory.createJPanel();
	private JButton Ok = UIFactory.createJButton(I18n.get("SendLogDialog.Button.Add"));
	private JCancelButton Cancel = UIFactory.createCancelButton();
	private JButton openButton = UIFactory.createJButton(I18n.get("SendLogDialog.Button.Open"));



	public SendLogDialogNew(JFrame parent) {
		super(parent);

		setMinimumSize(new Dimension(480, 320));
		// Clears any earlier result in the controller. Only Add sets it again, so after Cancel or
		// a window close the controller keeps null.
		model.setAttachmentsList(null);

		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 4 and row 0 are 10-pixel margins. Column 2, which holds the combo box,
		// takes the extra width, and row 2, which holds the list, takes the extra height.
		gridBagLayout.columnWidths = new int[] { 10, 0, 0, 0, 10, 0 };
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		getContentPane().setLayout(gridBagLayout);
		dirLabel.setForeground(Color.black);
		GridBagConstraints gbc_dirLabel = new GridBagConstraints();
		gbc_dirLabel.insets = new Insets(0, 0, 5, 5);
		gbc_dirLabel.gridx = 1;
		gbc_dirLabel.gridy = 1;
		getContentPane().add(dirLabel, gbc_dirLabel);
		fileTypeCB.setMaximumRowCount(7);
		fileTypeCB.addItemListener(new SymItem());
		GridBagConstraints gbc_fileTypeCB = new GridBagConstraints();
		gbc_fileTypeCB.fill = GridBagConstraints.BOTH;
		gbc_fileTypeCB.insets = new Insets(0, 0, 5, 5);
		gbc_fileTypeCB.gridx = 2;
		gbc_fileTypeCB.gridy = 1;
		getContentPane().add(fileTypeCB, gbc_fileTypeCB);
		// The handler chooses by event source, so this command string is never read. The button
		// starts hidden.
		openButton.setActionCommand("öffnen");
		openButton.setVisible(false);
		openButton.addActionListener(lSymAction);
		GridBagConstraints gbc_openButton = new GridBagConstraints();
		gbc_openButton.insets = new Insets(0, 0, 5, 5);
		gbc_openButton.gridx = 3;
		gbc_openButton.gridy = 1;
		getContentPane().add(openButton, gbc_openButton);
		searchList.setCellRenderer(new CheckListCellRenderer());
		searchList.addMouseListener(new SymMouse());
		searchList.addKeyListener(new SymKey());
		scrollPane.setViewportView(searchList);
		GridBagConstraints gbc_JScrollPane1 = new GridBagConstraints();
		gbc_JScrollPane1.fill = GridBagConstraints.BOTH;
		gbc_JScrollPane1.gridwidth = 3;
		gbc_JScrollPane1.insets = new Insets(0, 0, 5, 5);
		gbc_JScrollPane1.gridx = 1;
		gbc_JScrollPane1.gridy = 2;
		getContentPane().add(scrollPane, gbc_JScrollPane1);
		buttonPanel.setBorder(null);
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.gridwidth = 3;
		gbc_buttonPanel.insets = new Insets(0, 0, 5, 5);
		gbc_buttonPanel.anchor = GridBagConstraints.EAST;
		gbc_buttonPanel.fill = GridBagConstraints.VERTICAL;
		gbc_buttonPanel.gridx = 1;
		gbc_buttonPanel.gridy = 3;
		getContentPane().add(buttonPanel, gbc_buttonPanel);
		GridBagLayout gbl_buttonPanel = new GridBagLayout();
		gbl_buttonPanel.columnWidths = new int[] { 0, 0, 0 };
		gbl_buttonPanel.rowHeights = new int[] { 23, 0 };
		gbl_buttonPanel.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gbl_buttonPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		buttonPanel.setLayout(gbl_buttonPanel);
		GridBagConstraints gbc_Ok = new GridBagConstraints();
		gbc_Ok.insets = new Insets(0, 0, 5, 5);
		gbc_Ok.fill = GridBagConstraints.BOTH;
		gbc_Ok.gridx = 0;
		gbc_Ok.gridy = 0;
		buttonPanel.add(Ok, gbc_Ok);
		GridBagConstraints gbc_Cancel = new GridBagConstraints();
		gbc_Cancel.insets = new Insets(0, 0, 5, 0);
		gbc_Cancel.fill = GridBagConstraints.BOTH;
		gbc_Cancel.gridx = 1;
		gbc_Cancel.gridy = 0;
		buttonPanel.add(Cancel, gbc_Cancel);
            SymWindow aSymWindow = new SymWindow();
            addWindowListener(aSymWindow);
            // Reuses the saved size and position when Placer has them, otherwise centres the
            // dialog.
            if(!Placer.retrieveBounds(this)) {
           	Placer.centerScreen(this);
           }
     }

  	 /**
  	  * atachments are the files chosen earlier, used to pre-tick lines. father is refreshed when
  	  * Add is pressed.
  	  */
  	 public SendLogDialogNew (JFrame parent, MailSend father, List<ServerFileListDto> atachments) {
  		 this(parent);
  		 this.father = father;
  		 this.attachments = atachments;
  	 }

  	 /**
  	  * Returns the stored entries whose location equals the label of the folder shown now. It
  	  * returns an empty set while _gvPath is null, and it assumes attachments is non-null.
  	  */
  	 private HashSet<ServerFileListDto> getCommonPathProtocols() {
  		 HashSet<ServerFileListDto> result = new HashSet<ServerFileListDto>();
  		 for (ServerFileListDto entry : attachments) {
  			 if(_gvPath != null) {
  				if (_gvPath.getDisplayLabel().equals(entry.getLocation()))
  	  				 result.add(entry);
  			 }
  		 }


		return result;
	}

	 /**
	  * Ticks each list line whose name matches a stored entry of the current folder. An entry
	  * whose file is no longer listed has index -1 and is skipped.
	  */
	 private void selectedProtocolls() {
		 HashSet<ServerFileListDto> toSelectProtocolls = getCommonPathProtocols();
		 for (ServerFileListDto prot : toSelectProtocolls) {
					int index = getIndex(prot);
					if (index >= 0) {
						DataLine data = (DataLine) searchList.getModel().getElementAt(index);
						data.setSelected(true);
					}
		 }
		 searchList.repaint();
	}

	/**
	 * Linear search by file name that returns the first matching row. For example, with rows
	 * [a.log, b.log], b.log gives 1 and c.log gives -1.
	 */
	private int getIndex(ServerFileListDto prot) {
		int size = searchList.getModel().getSize();
		for (int i = 0; i < size; i++) {
			DataLine element = (DataLine) searchList.getModel().getElementAt(i);
			String elementName = element.f_name;
			if(prot.getName().equals(elementName))
				return i;
		}
		return -1;
	}

	/**
	 * One listener for all three buttons that dispatches on the event source.
	 */
	class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
        	Object object = event.getSource();
        	if (object == Ok)
        		Ok_actionPerformed(event);
        	else if (object == Cancel)
        		Cancel_actionPerformed(event);
        	else if (object == openButton)
        		openButton_actionPerformed(event);

        }
    }

	/**
	 * setHashSet must run first so that the ticks of the folder on screen are included. The
	 * controller is set before father.fillComboBox runs.
	 */
	private void Ok_actionPerformed(ActionEvent event) {
		setHashSet();
		model.setAttachmentsList(attachments);
		if (father != null)
			father.fillComboBox();
		doDisposeAction();
	}

	private void doDisposeAction() {
		// Any exception from saving bounds or disposing is swallowed. If saveBounds throws,
		// dispose is not reached.
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {

		}
	}



	 /**
	  * Rebuilds attachments for the current folder. It copies the list, drops every entry of this
	  * folder and adds one new entry per ticked line. For example, [log/a, info/b] with info shown
	  * and c and d ticked becomes [log/a, info/c, info/d]. _gvPath must be set whenever a line is
	  * ticked, because each new entry reads its label.
	  */
	 private void setHashSet() {
		 if(attachments!=null) {
			 attachments = new ArrayList<ServerFileListDto>(attachments);
			 deleteCommonEntries();
		 } else
			 attachments = new ArrayList<ServerFileListDto>();
		 for (int i=0; i < searchList.getModel().getSize(); i++) {
			 DataLine data = (DataLine)searchList.getModel().getElementAt(i);
			 if (data.isSelected()) {
				 ServerFileListDto newEntry = new ServerFileListDto();
				 newEntry.setLocation(_gvPath.getDisplayLabel());
				 newEntry.setName(data.getText());
				 attachments.add(newEntry);
			 }
		 }
	 }

	/**
	 * Collects the matches first and removes them afterwards, because removing from the list while
	 * the for-each loop runs over it would throw ConcurrentModificationException. Each remove
	 * drops the first element equal to the entry.
	 */
	private void deleteCommonEntries() {
		ArrayList<ServerFileListDto> buf = new ArrayList<ServerFileListDto>();
		for (ServerFileListDto entry : attachments) {
			if(_gvPath != null) {
				if(_gvPath.getDisplayLabel().equals(entry.getLocation()))
					buf.add(entry);
			}
		}
		for (ServerFileListDto entry : buf) {
			attachments.remove(entry);
		}
	}

 /**
  * Saves the ticks of the old folder before switching, because the new list data replaces the
  * lines that hold them.
  */
 private void openButton_actionPerformed(ActionEvent event) {
	 if(_gvPath != null) {
		 setHashSet();
	 }
	 _gvPath = fileTypeCB.getSelected();
	 writeAndSelectEntries();
 }

 /**
  * Liest die Protokolldateien eines Pfades ein
  *
  */
 private void writeAndSelectEntries() {
	 if(_gvPath == null) {
		 return;
	 }
	 // files is null for a folder that is not in the cache. An empty list and a missing key both
	 // leave the list empty.
	 List<ServerFileListDto> files = this.folders.get(_gvPath);
	 if (files != null && !files.isEmpty())	 {
		 Vector<DataLine> resultVector = new Vector<DataLine>();
		 for (ServerFileListDto f : files) {
			 DataLine data = new  DataLine(f.getName(), cFile);
			 resultVector.addElement(data);
		 }
		 searchList.setListData(resultVector);
	 }else {
		Vector<DataLine> resultVector = new Vector<DataLine>();
		searchList.setListData(resultVector);
	 }
	 // Ticks are restored only when there are stored attachments.
	 if(attachments != null)
		 selectedProtocolls();
 }

 private void Cancel_actionPerformed(ActionEvent event) {
	 doDisposeAction();
 }

        class SymWindow extends java.awt.event.WindowAdapter
        {
            public void windowOpened(java.awt.event.WindowEvent event)
            {
                Object object = event.getSource();
                if (object == SendLogDialogNew.this)
                    SendLogDialog_windowOpened(event);
            }

            public void windowClosing(java.awt.event.WindowEvent event)
            {
                Object object = event.getSource();
                if (object == SendLogDialogNew.this)
                	SendLogDialog_windowClosing(event);
            }
        }

        /**
         * Closing by the window frame saves the bounds like Cancel and leaves the controller's
         * list null.
         */
        public void SendLogDialog_windowClosing(java.awt.event.WindowEvent event) {
        	doDisposeAction();
        }

        /**
         * Loads the folder data while the wait cursor shows. The server calls run inside this
         * window event, so the dialog is busy until they return.
         */
        void SendLogDialog_windowOpened(java.awt.event.WindowEvent event) {
        	this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          	String title =  I18n.get("SendLogDialog.Title.SelectAttachements");
          	setName(I18n.get("SendLogDialog.Title.SelectAttachements"));
  			LocalDBConns connection;
        	// In no-master mode the master connection is used. Otherwise the server selected in
        	// the global server combo is used, and its name is added to the title.
        	if(ServerConnectionManager.isNoMasterMode()) {
        		connection = ServerConnectionManager.getMasterConnection();
				setTitle(title);
        	}else {
        		serverName =  ServerConnectionManager.getServerCBModel().getSelectedItem();
        		connection = ServerConnectionManager.getConnection(serverName);
				setTitle(I18n.get("SendLogDialog.TitleServer", title , serverName));
        	}
			List<StringLabelModelClass> fileTypes = new ArrayList<StringLabelModelClass>();
            StringLabelModelClass infoFileType = null;
			// Each location flagged isAllowList is queried as a PATH filter. Null or empty results
			// are dropped, so the combo box lists only folders that contain files.
			for (FileLocation location : FileLocation.values()) {
				if(location.isAllowList()) {
					ServerFileFilter filter = new ServerFileFilter();
                    filter.setType(ServerFileType.PATH);
                    filter.setName(location.getLoc());
                    List<ServerFileListDto> fileList = connection.getAccess().list(filter);

                    if(fileList != null && !fileList.isEmpty()) {
                        StringLabelModelClass type = new StringLabelModelClass(location.getLoc());
                        folders.put(type, fileList);
                        fileTypes.add(type);
                        if(FileLocation.INFO.equals(location)) {
                            infoFileType = type;
                        }
					}
				}

            }
            fileTypeCB.setItems(fileTypes);
            // Prefers INFO when it has files, otherwise the first item. _gvPath is set directly so
            // the explicit load below shows that folder.
            if(infoFileType != null) {
                fileTypeCB.setSelectedItem(infoFileType);
                _gvPath = infoFileType;
            } else {
                fileTypeCB.setFirst();
                _gvPath = fileTypeCB.getSelected();
            }
			writeAndSelectEntries();

			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }


     // /////////////////////////////////////////////////////
    //  Display selectable scroll list with checkboxes.
    /////////////////////////////////////////////////////

   class CheckListCellRenderer extends JPanel implements ListCellRenderer<DataLine> {
	
		private static final long serialVersionUID = 6668702580621728437L;
		protected JCheckBox check;
     protected JLabel label;
     protected Icon directoryIcon;
     protected Icon fileIcon;
     protected Border noFocusBorder;
     public CheckListCellRenderer() {
       super();
       setOpaque(true);
       noFocusBorder = new EmptyBorder(1, 1, 1, 1);
       add(check = UIFactory.createJCheckBox());
       add(label = UIFactory.createJLabel(""));
       check.setBackground(UIManager.getColor("Tree.textBackground"));
       setBorder(noFocusBorder);
       setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
       // The registry file icon is used only when the look and feel's name is exactly "Windows".
       // Any other look and feel gets the tree leaf icon.
       if (UIManager.getLookAndFeel().getName().equals("Windows")) {
    	   fileIcon = ImageRegistry.getInstance().getImageIcon("file");
       }
       else
         fileIcon = UIManager.getIcon("Tree.leafIcon");
       directoryIcon = UIManager.getIcon("Tree.closedIcon");
     }
     public Component getListCellRendererComponent(JList<? extends DataLine> list, DataLine value, int index, boolean isSelected, boolean cellHasFocus) {
       if (isSelected) {
         setForeground(list.getSelectionForeground());
         setBackground(list.getSelectionBackground());
         // Selected rows always get white label text, whatever colour the list uses for selected
         // text.
         label.setForeground(Color.white);
         check.setBackground(list.getSelectionBackground());
       }
       else {
         setForeground(list.getForeground());
         setBackground(list.getBackground());
         label.setForeground(list.getForeground());
         check.setBackground(list.getBackground());
       }
       
       DataLine data = (DataLine) value;
       check.setSelected(data.isSelected());
       label.setText(data.getText());
       Icon icon;
       if (data.isFile())
         icon = fileIcon;
       else
         icon = directoryIcon;
       label.setIcon(icon);
       // Swaps between the look and feel focus border and an empty 1-pixel border so the cell size
       // stays stable.
       setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
       return this;
     }
   }

   /**
    * Flips the tick of every highlighted row, not just the clicked one. With rows 1 and 3
    * highlighted, where 1 is ticked and 3 is not, 1 becomes unticked and 3 becomes ticked.
    */
   protected void doCheck() {
     int[] indices = searchList.getSelectedIndices();
     for (int i = 0; i < indices.length; i++) {
       DataLine data = (DataLine)searchList.getModel().getElementAt(indices[i]);
       data.invertSelected();
      }
     searchList.repaint();
   }
     
   /**
    * One list row. Its tick lives here, separate from the JList selection, and is lost when
    * setListData installs new lines.
    */
   class DataLine {
     protected String f_name;
     protected char f_type;
     protected boolean f_selected;
 
     public DataLine(String name, char cType) {
       f_name = name;
       f_selected = false;
       f_type = cType;
     }
 
     public String getText() {
       return f_name;
     }

     public char getType() {
       return f_type;
     }

     public boolean isFile() {
       return (f_type == cFile);
     }

     public void setSelected(boolean selected) {
       f_selected = selected;
     }

     public void invertSelected() {
     f_selected = (f_selected ? false : true);
     }

     public boolean isSelected() {
       return f_selected;
     }
 
     
     /**
      * Produces text such as DataLine(f_name=x.log,f_selected=true,f_type=f).
      */
     @SuppressWarnings("boxing")
	@Override
     public String toString() {
    	 char is = '=';
    	 char comma = ',';
		StringBuilder sb = new StringBuilder();
		sb.append("DataLine(");
		sb.append("f_name");
		sb.append(is);
		sb.append((this.getText()));
		sb.append(comma);
		sb.append("f_selected");
		sb.append(is);
		sb.append(isSelected());
		sb.append(comma);
		sb.append("f_type");
		sb.append(is);
		sb.append(getType());
		sb.append(")");
		return sb.toString();
	}

   }

   class SymMouse extends java.awt.event.MouseAdapter {
        public void mouseClicked(java.awt.event.MouseEvent event) {


        	Object object = event.getSource();
        	if (object == searchList)
        		SendLogDialog_mouseClicked(event);
        }
    }

  /**
   * Only clicks within 20 pixels of the left edge, the checkbox area, toggle the tick. Clicks
   * further right only change the highlighted rows.
   */
  void SendLogDialog_mouseClicked(java.awt.event.MouseEvent event) {

    // Namen nur anklickbar
    if ( event.getX() < 20 )
        doCheck();

  }

   class SymKey extends java.awt.event.KeyAdapter {
        public void keyPressed(java.awt.event.KeyEvent event) {
        	Object object = event.getSource();
        	if (object == searchList)
        		SendLogDialog_keyPressed(event);
        }
    }

  /**
   * The space character and VK_SPACE share the value 32, so this test matches the space bar.
   */
  void SendLogDialog_keyPressed(java.awt.event.KeyEvent event) {

    // Leertaste als check
    if ( event.getKeyChar() == KeyEvent.VK_SPACE )
        doCheck();

  }

  class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
        	Object object = event.getSource();
        	if (object == fileTypeCB)
        		fileTypeCB_itemStateChanged(event);
        }
    }

  /**
   * Acts only on SELECTED events, so the DESELECTED event for the previous folder does nothing.
   * The previous folder's ticks are saved before _gvPath moves to the new item and its files are
   * loaded.
   */
  public void fileTypeCB_itemStateChanged(ItemEvent event) {
	  fileTypeCB.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	  if(event.getStateChange() == ItemEvent.SELECTED) {
		  if(_gvPath != null) {
			  setHashSet();
		  }
		  _gvPath = fileTypeCB.getItem(event);
		  writeAndSelectEntries();
	  }
	  fileTypeCB.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
