package de.dorrora.sesam.gui.client.mailer;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.EtchedBorder;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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

/**
 * Dialog for choosing log files under one of the gv_rw_* paths and merging the chosen ones into a
 * shared attachment set, stored as "path-name" strings.
 */
public class SendLogDialogNew extends JDialog {
		private static final long serialVersionUID = -3481790725290849320L;
		static final String sTitle = LocalStrings.getString("SendLogDialog.Title_Listings_and_protocols");
		private LocalDBConns dbConnection;
		private String serverName;
		private JFrame parent;
		static final char cDir = 'd';
		static final char cFile = 'f';
		private HashSet attachments;
		private MailSend father;
		private String gvPath = null;
		private MailSendController model = MailSendController.getMailSendModel();

		/**
		 * Konstruktor des Dialoges mit dem übergebenen JFrame.
		 */
		public SendLogDialogNew(final JFrame parent) {
			// Fields declared further down are initialised before this body runs, so the
			// components below already exist here.
			super(parent);
			// Fenster erzeugen
			this.parent = parent;
			getContentPane().setLayout(new BorderLayout(0, 0));
			setSize(440, 300);
			setVisible(false);
			upperPanel.setOpaque(false);
			// FlowLayout alignment 1 is FlowLayout.CENTER; alignment 2 further down is
			// FlowLayout.RIGHT.
			upperPanel.setLayout(new FlowLayout(1, 5, 5));
			getContentPane().add("North", upperPanel);
			upperPanel.setBounds(0, 0, 440, 35);
			dirLabel.setText(LocalStrings.getString("SendLogDialog.Label_Directory"));
			upperPanel.add(dirLabel);
			dirLabel.setForeground(Color.black);
			dirLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			dirLabel.setBounds(83, 10, 63, 15);
			fileTypeCB.setModel(fileTypeCBModel);
			fileTypeCB.setMaximumRowCount(7);
			upperPanel.add(fileTypeCB);
			fileTypeCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			fileTypeCB.setBounds(151, 5, 229, 27);
			Dimension preferredSize = new Dimension(229, 27);
			fileTypeCB.setPreferredSize(preferredSize);
			openButton.setText(LocalStrings.getString("SendLogDialog.Button_Open"));
			openButton.setActionCommand("öffnen");
			upperPanel.add(openButton);
			openButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			openButton.setBounds(285, 5, 71, 25);
			openButton.setVisible(false);
			filePanel.setAlignmentX(0.0f);
			filePanel.setLayout(new BorderLayout(0, 0));
			getContentPane().add("Center", filePanel);
			filePanel.setBounds(0, 35, 440, 226);
			JScrollPane1.setOpaque(true);
			filePanel.add("Center", JScrollPane1);
			JScrollPane1.setBounds(0, 0, 440, 226);
			JScrollPane1.getViewport().add(searchList);
			searchList.setBounds(0, 0, 437, 223);
			buttonPanel.setBorder(etchedBorder1);
			buttonPanel.setOpaque(false);
			buttonPanel.setLayout(new FlowLayout(2, 5, 5));
			getContentPane().add("South", buttonPanel);
			buttonPanel.setBackground(Color.gray);
			buttonPanel.setBounds(0, 261, 440, 39);
			Ok.setText(LocalStrings.getString("SendLogDialog.Button_Add"));
			Ok.setActionCommand(LocalStrings.getString("SendLogDialog.Button_Ok"));
			buttonPanel.add(Ok);
			Ok.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			Ok.setBounds(272, 7, 77, 25);
			Cancel.setText(LocalStrings.getString("SendLogDialog.Button_Cancel"));
			Cancel.setActionCommand("Abbruch");
			buttonPanel.add(Cancel);
			Cancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			Cancel.setBounds(354, 7, 79, 25);
			// Order matters: the window-opened handler selects index 10, which is "gv_rw_info" in
			// this array.
			String[] tempString = new String[19];
			tempString[0] = "gv_rw_prot";
			tempString[1] = "gv_rw_lgc";
			tempString[2] = "gv_rw_lis";
			tempString[3] = "gv_rw_sel";
			tempString[4] = "gv_rw_ini";
			tempString[5] = "gv_rw_db";
			tempString[6] = "gv_rw_glbv";
			tempString[7] = "gv_rw_not";
			tempString[8] = "gv_rw_qm";
			tempString[9] = "gv_rw_prepost";
			tempString[10] = "gv_rw_info";
			tempString[11] = "gv_rw_sms";
			tempString[12] = "gv_rw_smslis";
			tempString[13] = "gv_rw_stpd";
			tempString[14] = "gv_rw_sbc";
			tempString[15] = "gv_rw_sbc_log";
			tempString[16] = "gv_rw_sbc_times";
			tempString[17] = "gv_rw_tmp";
			tempString[18] = "gv_rw_work";
			// The item listener is registered only at the end of the constructor, so filling the
			// model here triggers no listing load before a connection exists.
			fileTypeCBModel.setItems(tempString);
			CheckListCellRenderer renderer = new CheckListCellRenderer();
			searchList.setCellRenderer(renderer);
			// Bounds saved by doDisposeAction are restored here; centering is only the fallback.
			if (!Placer.retrieveBounds(this)) {
				// Window zentrieren auf den Bildschirm
				centerScreen();
			}
			SymAction lSymAction = new SymAction();
			Ok.addActionListener(lSymAction);
			Cancel.addActionListener(lSymAction);
			openButton.addActionListener(lSymAction);
			SymWindow aSymWindow = new SymWindow();
			addWindowListener(aSymWindow);
			SymMouse aSymMouse = new SymMouse();
			searchList.addMouseListener(aSymMouse);
			SymKey aSymKey = new SymKey();
			searchList.addKeyListener(aSymKey);
			SymItem lSymItem = new SymItem();
			fileTypeCB.addItemListener(lSymItem);
		}

		/**
		 * Konstruktor des Dialoges, wenn in der aufrufenden Methode ein Object
		 * übergeben wird, zum Abarbeiten nach der {@link SendLogDialogNew#Ok_actionPerformed(ActionEvent) Hinzufügen Methode}
		 * @param parent der JFrame übergeben
		 * @param father Referenz auf den {@link MailSend MailSend} Dialog, in dem das Fenster aufgerufen wurde
		 * @param attachments das HashSet der bereits angehängten Dateien
		 */

		public SendLogDialogNew(final JFrame parent, final MailSend father, final HashSet attachments) {
			// The shared constructor builds the UI. Only this constructor sets father and
			// attachments; with the others attachments stays null, so restoring and removing
			// entries are skipped.
			this(parent);
			this.father = father;
			this.attachments = attachments;
		}

		/**
		 * Konstruktor des Fensters ohne JFrame Übergabe und ohne Object
		 */
		public SendLogDialogNew() {
			// The cast picks the JFrame constructor; a bare null would be ambiguous with the
			// String constructor.
			this((JFrame) null);
		}

		/**
		 * Konstruktor des Fensters ohne JFrame Übergabe, mit einem String
		 * um den standard Titel anzupassen
		 * @param sTitle der String des Standard Titles des Fensters
		 */
		public SendLogDialogNew(final String sTitle) {
			// The parameter hides the static sTitle, so the given string is used as the title.
			this();
			setTitle(sTitle);
		}

		/**
		 * Methode um das Fenster anzuzeigen auf true gesetzt, mit false kann es wieder
		 * unsichtbar gemacht werden
		 * @param b boolean Wert für Sichtbarkeit
		 */
		public void setVisible(final boolean b) {
			super.setVisible(b);
		}

		/**
		 * Methode um das Fenster auf den Bildschirm zu zentrieren
		 */
		public void centerScreen() {
			final Dimension dim = getToolkit().getScreenSize();
			final Rectangle abounds = getBounds();
			// Centers using the size before insets are added, e.g. a 1920x1080 screen and a
			// 440x300 window give (740, 390).
			setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
			requestFocus();
		}

		/**
		 * Methode, die die Fenstergröße einmalig um die Insets des Fensters erweitert
		 */
		public void addNotify() {
			// The size is read before super.addNotify because insets are only known once the
			// native peer exists.
			final Dimension size = getSize();
			super.addNotify();
			// The guard makes the inset growth happen once, so a repeated addNotify does not keep
			// enlarging the window.
			if (frameSizeAdjusted) {
				return;
			} else {
				frameSizeAdjusted = true;
				final Insets insets = getInsets();
				setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
			}
		}

		boolean frameSizeAdjusted = false;
		JPanel upperPanel = new JPanel();
		JLabel dirLabel = new JLabel();
		JComboBox fileTypeCB = new JComboBox();
		JButton openButton = new JButton();
		JButtonGroupPanel filePanel = new JButtonGroupPanel();
		JScrollPane JScrollPane1 = new JScrollPane();
		JList searchList = new JList();
		JPanel buttonPanel = new JPanel();
		JButton Ok = new JButton();
		JCancelButton Cancel = new JCancelButton();
		EtchedBorder etchedBorder1 = new EtchedBorder();
		StringComboBoxModel fileTypeCBModel = new StringComboBoxModel();
		
		ImageIcons  imageIcons         = ImageIcons.getInstance();
		ImageIcon mailIcon = new ImageIcon(imageIcons.getImage("mail"));
		ImageIcon cancelIcon = new ImageIcon(imageIcons.getImage("cancel"));

	/**
	 * Methode um die bereits selektierten und angehängten Dateienpfade dem
	 * HashSet zu entnehmen und in einer Liste vorgeschicktee Pfade aufzunehmen
	 * @return liste der bereits angeängten, in der Liste für den Pfad selektierten
	 * Dateien
	 */
	private HashSet getCommonPathProtocols(){
		HashSet result = new HashSet();
		// Requires attachments to be non-null; writeAndSelectEntries only calls this after that
		// check.
		Iterator it = attachments.iterator();
		while (it.hasNext()){
			String entry = (String) it.next();
			if (isCommonPathProtocol(entry)){
				result.add(getProtocol(entry));
			}
		}
		return result;
	}
	
	/**
	 * Methode um zu erfragen ob der angehängte Pfad der Anhänge liste dem selektierten
	 * Pfad entspricht, um bereits selektierte Auszuführen.
	 * @param entry der String der angehängten Datei
	 * @return boolean true, wenn der selektierte Pfad vorliegt
	 */
	private boolean isCommonPathProtocol(String entry){
		if (gvPath.equals(getPath(entry))){
			return true;
		}
		return false;
	}
	
	/**
	 * Methode um den Teil des Dateinamens mit Pfad abzuspalten, um diesen für 
	 * Vergleiche zu nutzen.
	 * @param entry der String der angehängten Datei
	 * @return String des Pfades
	 */
	private String getPath(String entry){
		// Splits at the first hyphen, e.g. "gv_rw_prot-a-1.log" gives "gv_rw_prot". An entry
		// without a hyphen makes indexOf return -1, and substring then throws.
		return entry.substring(0, entry.indexOf("-"));
	}
	
	/**
	 * Methode um den Teil des Dateinamens abzuspalten, um diesen in der Liste
	 * zu setzen zu können.
	 * @param entry der String der angehängten Datei
	 * @return String des Dateinames
	 */
	private String getProtocol(String entry){
		// Everything after the first hyphen, e.g. "a-1.log". Without a hyphen the index is 0 and
		// the whole entry is returned.
		return entry.substring(entry.indexOf("-") + 1, entry.length());
	}
	
	/**
	 * Methode um alle bereits selektierten Log Dateien zu markieren und damit
	 * dann noch einmal abgespeichert werden können
	 */
	private void selectedProtocolls(){
		HashSet toSelectProtocolls = getCommonPathProtocols();
		Iterator it = toSelectProtocolls.iterator();
		while (it.hasNext()){
			Object prot = it.next();
			int index = getIndex(prot);
			// Attached names that are missing from the current listing are skipped.
			if (index >= 0){
			DataLine data = 
				(DataLine) searchList.getModel().getElementAt(index);
			data.setSelected(true);
			}
			
		}
		searchList.repaint();
	}
	
	/**
	 * Methode, um einen Index im List Model zu finden.
	 * @param prot - Objekt des zu findenten Dateinamens
	 * @return int indexposition des Objektes, -1 wenn nicht im Model vorhanden
	 */
	private int getIndex(Object prot){
		int size = searchList.getModel().getSize();
		for (int i = 0; i < size; i++){
			DataLine element = (DataLine) searchList.getModel().getElementAt(i);
			String elementName = element.f_name;
			
			if (prot.equals(elementName)){
				return i;
			}
		}
		return -1;
	}
	
		
		class SymAction implements ActionListener {
			public void actionPerformed(ActionEvent event) {
				Object object = event.getSource();
				// Dispatch is by source identity, so the action command strings set in the
				// constructor do not affect which handler runs.
				if (object == Ok)
					Ok_actionPerformed(event);
				else

					if (object == Cancel)
						Cancel_actionPerformed(event);
					else

						if (object == openButton)
							openButton_actionPerformed(event);
			}
		}

		/**
		 * Action des Hinzufügen Button, aktualisiert das Pfad Objekt der aufrufenden
		 * Klasse, schließt dieses Dialog Fenster
		 */
		void Ok_actionPerformed(ActionEvent event) {
			// The current path's checkboxes are merged first, so the set passed to the model and
			// fillComboBox already holds them.
			setHashSet();
			model.setAttachmentsList(attachments);
			father.fillComboBox();
			doDisposeAction();
		}

		private void doDisposeAction() {
			try {
				// Bounds are saved before dispose so the constructor can restore them next time.
				// Any exception here is swallowed.
				Placer.saveBounds(this);
				dispose();
			} catch (Exception ex) {
			}
		}
		
		/**
		 * Methode um die bereits angehängten pfade in der aufrufenden Klasse mit
		 * den Selektierten Pfaden zusammenzufügen.
		 */
		private void setHashSet(){
			Vector v = new Vector();
			int i = 0;
			// Entries of the current path are removed first, so unchecked files drop out when the
			// checked ones are re-added below. This removes from a copy, not from the set object
			// handed in by the caller.
			if (attachments != null){
				attachments = new HashSet(attachments);
				deleteCommonEntries();
			}
			for (; i < searchList.getModel().getSize(); i++){
				DataLine data = (DataLine)  searchList.getModel().getElementAt(i);
				if (data.isSelected()){
				String newEntry = gvPath + "-" + data.getText();
				v.addElement(newEntry);
				}
			}
			
			//Ursprungs-Set merken, um die Protokolle der anderen Pfade
			//nicht zu verlieren
			
			HashSet buffer = null;
			if (attachments != null){
				buffer = attachments;
			}
			
				// A new set is always built: checked entries of the current path plus all
				// remaining entries of other paths. Duplicates collapse.
				attachments = new HashSet();
				attachments.addAll(v);
				if (buffer != null){
					attachments.addAll(buffer);
				}
				
		}
		
		
		/**
		 * Methode um die PPfade selektierte herauszunehmen, die bereits selektiert
		 * wurden, um diese in ihrem geänderten zustand mit zu setzen.
		 */
		private void deleteCommonEntries(){
			HashSet buf = new HashSet();
			Iterator it = attachments.iterator();
			while (it.hasNext()){
				Object entry = it.next();
				if (getPath(entry.toString()).equals(gvPath)){
					buf.add(entry);
				}
			}			
			
			it = buf.iterator();
			while (it.hasNext()){
				attachments.remove(it.next());
			}			
		}

		/**
		 * Action um bei Betätigen dieses Button die selektierte Auswahl in den Auszuwählenden
		 * Pfad zu Wandeln
		 */
		void openButton_actionPerformed(ActionEvent event) {
			// The checks made under the previous path are saved before gvPath changes. On the
			// first load gvPath is null and there is nothing to save.
			if (gvPath != null){
				setHashSet();
			}
			gvPath = (String) fileTypeCB.getSelectedItem();
			writeAndSelectEntries();
		}
		
		/**
		 * Methode um die Sub Listen Ansicht zu dem Nun Ausgewählten Pfad aufzubauen 
		 */
		private void writeAndSelectEntries(){
			InfoService info = new CajoInfoAccess(dbConnection);
			String fileName = "";
			String result = info.getFile(gvPath, fileName);
			if (result.length() == 0){
				Vector resultVector = new Vector();
				searchList.setListData(resultVector);
			} else {
			Vector resultVector = new Vector();
			String name = null;
			char type = cFile;
			String delim = "\n";
			// Ergebnis besteht aus abwechselnden Zeilen: Name, Typ (f oder d)
			StringTokenizer smallString = new StringTokenizer(result, delim);			
			while (smallString.hasMoreTokens()){
				name = smallString.nextToken();
				type = smallString.nextToken().charAt(0);
				// New DataLines start unchecked. The block below re-checks those already in
				// attachments for this path.
				DataLine data = new DataLine(name, type);
				resultVector.addElement(data);
			}
			searchList.setListData(resultVector);
			}
			if (attachments != null){
				selectedProtocolls();
			}
		}


		void Cancel_actionPerformed(ActionEvent event) {
			doDisposeAction();
		}

		class SymWindow extends WindowAdapter {
			public void windowOpened(WindowEvent event) {
				Object object = event.getSource();
				if (object == SendLogDialogNew.this)
					SendLogDialog_windowOpened(event);
			}

			public void windowClosing(WindowEvent event) {
				Object object = event.getSource();
				if (object == SendLogDialogNew.this)
					SendLogDialog_windowClosing(event);
			}
		}

		public void SendLogDialog_windowClosing(WindowEvent event) {
			doDisposeAction();
		}

		void SendLogDialog_windowOpened(WindowEvent event) {
			serverName = (String) Globals.getServerCBModel().getSelectedItem();
			dbConnection = Globals.getConnection(serverName);
			// masterMode "0" shows the plain title; otherwise the server name is appended.
			if ("0".equals(Globals.getClipped("masterMode"))) {
				setTitle(sTitle);
			} else {
				setTitle(sTitle + LocalStrings.getString("SendLogDialog.Title_Server_") + dbConnection.serverName + "]");
			}
			// If the selection changes, the item listener fires and loads the listing with the
			// connection set above.
			fileTypeCB.setSelectedIndex(10);
		}

		/**
		 * Class to generate the Stringentries as Items in the Selection List for the
		 * selection for the Protokolls to attach.
		 * Can create Icons for Files or Folders.
		 * 
		 */
		
		class CheckListCellRenderer extends JPanel implements ListCellRenderer {
			private static final long serialVersionUID = 6668702580621728437L;
			protected JCheckBox check;
			protected JLabel label;
			protected Icon directoryIcon;
			protected Icon fileIcon;
			protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

			public CheckListCellRenderer() {
				setOpaque(true);
				add(check = new JCheckBox());
				add(label = new JLabel());
				check.setBackground(UIManager.getColor("Tree.textBackground"));
				setBorder(noFocusBorder);
				setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
				setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
				if (UIManager.getLookAndFeel().getName().equals("Windows")) {
					fileIcon = new ImageIcon(imageIcons.getImage("new"));
				} else {
					fileIcon = UIManager.getIcon("Tree.leafIcon");
				}
				directoryIcon = UIManager.getIcon("Tree.closedIcon");
			}

			/**
			 * This one panel is reused for every cell, so every property that differs between rows
			 * must be set on each call.
			 */
			public Component getListCellRendererComponent(JList list, Object value, // value
																																				// to
																																				// display
					int index, // cell index
					boolean isSelected, // is the cell selected
					boolean cellHasFocus) // the list and the cell have the focus
			{
				if (isSelected) {
					setForeground(list.getSelectionForeground());
					setBackground(list.getSelectionBackground());
					// The label text is forced to white on selected rows, whatever the list's
					// selection foreground is.
					label.setForeground(Color.white);
					check.setBackground(list.getSelectionBackground());
				} else {
					setForeground(list.getForeground());
					setBackground(list.getBackground());
					label.setForeground(list.getForeground());
					check.setBackground(list.getBackground());
				}

				DataLine data = (DataLine) value;
				check.setSelected(data.isSelected());
				label.setText(data.getText());
				Icon icon;
				if (data.isFile()) {

					icon = fileIcon;
				} else {

					icon = directoryIcon;
				}
				label.setIcon(icon);
				setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
				setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

				return this;
			}
		}

		protected void doCheck() {
			// Toggles every selected row, so a multi-row selection is flipped in one action.
			int[] indices = searchList.getSelectedIndices();
			for (int i = 0; i < indices.length; i++) {
				DataLine data = (DataLine) searchList.getModel().getElementAt(indices[i]);
				data.invertSelected();
			}

			searchList.repaint();
		}

		class DataLine {
			protected String f_name;
			protected char f_type; // f or d
			protected boolean f_selected;

			public DataLine(String name, char type) {
				f_name = name;
				f_selected = false;
				f_type = type;
			}

			public String getText() {
				return f_name;
			}

			public char getType() {
				return f_type;
			}

			public boolean isFile() {
				// Only 'f' counts as a file; every other type char is drawn with the directory
				// icon.
				return (f_type == cFile) ? true : false;
			}

			public void setSelected(boolean selected) {
				f_selected = selected;
			}

			public void invertSelected() {
				f_selected = !f_selected;
			}

			public boolean isSelected() {
				return f_selected;
			}

			public String toString() {
				final char is = '=';
				final char comma = ',';
				StringBuffer sb = new StringBuffer();
				sb.append("DataLine(");
				sb.append("f_name");
				sb.append(is);
				sb.append(getText());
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

		class SymMouse extends MouseAdapter {
			public void mouseClicked(MouseEvent event) {
				Object object = event.getSource();
				if (object == searchList)
					SendLogDialog_mouseClicked(event);
			}
		}

		void SendLogDialog_mouseClicked(MouseEvent event) {
			// Only clicks within the first 20 pixels, roughly the checkbox column, toggle the
			// checkbox; clicks on the name just select the row.
			if (event.getX() < 20)
				doCheck();
		}

		class SymKey extends KeyAdapter {
			public void keyPressed(KeyEvent event) {
				Object object = event.getSource();
				if (object == searchList)
					SendLogDialog_keyPressed(event);
			}
		}

		void SendLogDialog_keyPressed(KeyEvent event) {
			if (event.getKeyChar() == ' ')
				doCheck();
		}

		class SymItem implements ItemListener {
			public void itemStateChanged(ItemEvent event) {
				Object object = event.getSource();
				if (object == fileTypeCB)
					fileTypeCB_itemStateChanged(event);
			}
		}

		public void fileTypeCB_itemStateChanged(ItemEvent event) {
			fileTypeCB.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Changing the selection fires DESELECTED for the old item and SELECTED for the new
			// one; only SELECTED reloads, so the listing loads once.
			if (event.getStateChange() == ItemEvent.SELECTED) {
				if (gvPath != null){
					setHashSet();
				}
				gvPath = (String) fileTypeCB.getSelectedItem();
				writeAndSelectEntries();
			}
			fileTypeCB.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
