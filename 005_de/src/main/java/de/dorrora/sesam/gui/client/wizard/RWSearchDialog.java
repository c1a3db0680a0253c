/*
 * Presents a restore-wizard dialog that sends a search pattern to the backup server, lists the
 * matching paths with check boxes and hands the checked ones to the RestoreWizard. The search
 * button, or Enter in the text field, runs searchButton_actionPerformed. That method calls
 * execute_search once with the pattern and again with a re-decoded copy, and both calls fill one
 * shared Vector of DataLine rows that becomes the list data. Space, or a click near the left edge
 * of the list, flips the checked state of the selected rows. OK gathers the checked paths,
 * confirms large selections, calls transferSelection and closes, and bounds are saved through
 * Placer when the dialog closes via OK, Cancel or the window frame.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class  RWSearchDialog
	extends JDialog
{

	private static final long serialVersionUID = 1L;

	/**
	 * Type codes for DataLine; isFile compares only against file, so any type other than 'f' is
	 * drawn with the directory icon.
	 */
	final char dir = 'd';
	final char file = 'f';
	
	/**
	 * task, date and cnt stay null unless the five-argument constructor sets them; execute_search
	 * puts them into the remote listing command.
	 */
	String task=null;
	String date=null;
	String cnt=null;
	String sTitle= RWStrings.getString ("RWSearchDialog.Title_Restore_wizard_searching");
	/**
	 * Last pattern searched, compared with the field text to skip repeat searches; after a second
	 * search it holds the re-decoded form, and it is reset to null when a search throws.
	 */
	String searchString=null;
	LocalDBConns dbConnection;
	RestoreWizard parent;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	


         /**
          * Created lazily by getRwSearchPanel, so every listener registration and lookup shares
          * one panel instance.
          */
         RWSearchPanel rwSearchPanel = null;

	public  RWSearchDialog(RestoreWizard parent)
	{
		super(parent.getRestoreWizardDialog());
		this.parent=parent;
		setTitle(RWStrings.getString ("RWSearchDialog.Title_Restore_wizard_searching"));
		getContentPane().setLayout( new BorderLayout( 0, 0 ) );
		setSize(440,300);
		setVisible(false);
		buttonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT, 5, 5 ) );
		getContentPane().add( "South", buttonPanel );
		// The layout managers assign the final bounds, so these setBounds calls hold only until
		// the first layout.
		buttonPanel.setBounds(0,265,440,35);
		OK.setText( RWStrings.getString ("RWSearchDialog.Button_Ok") );
		OK.setActionCommand( "Abbruch" );
		buttonPanel.add( OK );
		OK.setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );
		OK.setBounds( 300,5,51,25 );
		Cancel.setText( RWStrings.getString ("RWSearchDialog.Button_Cancel") );
		Cancel.setActionCommand( "Abbruch" );
		buttonPanel.add( Cancel );
		Cancel.setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );
		Cancel.setBounds( 356,5,79,25 );
		
		getContentPane().add( "Center", getRwSearchPanel() );
		
		// One SymAction serves all four buttons and dispatches by comparing the event source, so
		// the action commands set above play no part in routing.
		SymAction lSymAction = new SymAction();
		Cancel.addActionListener( lSymAction );
		getRwSearchPanel().getSearchButton().addActionListener( lSymAction );
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener( aSymWindow );
		SymKey aSymKey = new SymKey();
		getRwSearchPanel().getSearchTextField().addKeyListener( aSymKey );
		getRwSearchPanel().getSearchList().addKeyListener( aSymKey );
		SymMouse aSymMouse = new SymMouse();
		getRwSearchPanel().getSearchList().addMouseListener( aSymMouse );
		getRwSearchPanel().getClear().addActionListener( lSymAction );
		OK.addActionListener( lSymAction );


		// The renderer casts every list value to DataLine, so the list may only be filled with
		// DataLine rows.
		CheckListCellRenderer renderer = new CheckListCellRenderer();
		getRwSearchPanel().getSearchList().setCellRenderer( renderer );
		
		// When Placer.retrieveBounds reports false, the dialog is centred instead, using the
		// 440x300 size set above.
		if (!Placer.retrieveBounds(this))
			centerScreen();
		
	}

	public  RWSearchDialog()
	{
		this((RestoreWizard)null);
	}
	
	public  RWSearchDialog(RestoreWizard parent, String task, String date,
			String cnt, LocalDBConns dbConnection)
	{
		// this(parent) builds the whole UI first, and the search parameters are stored afterwards.
		this(parent);
		this.parent=parent;
		this.dbConnection=dbConnection;
		this.task=task;
		this.date=date;
		this.cnt=cnt;
		// Extends the base title with a server label, the connection's server name and a closing
		// bracket; dbConnection must be non-null here.
		setTitle(sTitle+RWStrings.getString ("RWSearchDialog.Title_Server_") + dbConnection.getServerName() +"]");
	}
	
	public void setVisible(boolean b)
	{
		
		super.setVisible(b);
		
	}


	public void centerScreen()
	{	Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, 
					(dim.height - abounds.height) / 2);
		requestFocus();
	}

	public void addNotify()
	{
		// The size is read before super.addNotify creates the native peer, since only then are the
		// real insets known; for example, insets of 30 on top and 4 on each other side turn
		// 440x300 into 448x334.
		Dimension size = getSize();

		super.addNotify();

		// The flag keeps the growth from repeating when the dialog becomes displayable again after
		// a dispose.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height );

	}

	/**
	 * Though declared after the constructors, these initializers run before any constructor body,
	 * so the constructor finds buttonPanel, OK and Cancel already created.
	 */
	boolean frameSizeAdjusted = false;
	JPanel buttonPanel = new JPanel();
	JButton OK = new JButton();
	JCancelButton Cancel = new JCancelButton();

	class SymAction
		implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if( object == Cancel )
				Cancel_actionPerformed( event );
			else if( object == getRwSearchPanel().getSearchButton() )
				searchButton_actionPerformed( event );
			else if( object == getRwSearchPanel().getClear() )
				Clear_actionPerformed( event );
			else if( object == OK )
				OK_actionPerformed( event );
		}
	}

	void Cancel_actionPerformed(java.awt.event.ActionEvent event)
	{
		// Bounds are saved before dispose so a later dialog can restore them; any exception is
		// swallowed, so failures stay silent.
		try{
			Placer.saveBounds(this);
			dispose();
		}
		catch(Exception excp)
		{}
	}

	void searchButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		// count is passed by value, so each execute_search call counts its own hits from zero, and
		// the status field shows the figure of the last call.
		int count=0;
		// The hits of both searches are appended in order to this one Vector, which later becomes
		// the list data.
		Vector resultVector = new Vector();
		// An empty pattern still sets searched, so the list is emptied after the error message.
		boolean searched = false;
		Cursor lastCursor = getCursor();
   		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
		getRwSearchPanel().getSearchButton().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
   		getRwSearchPanel().getInfoTextField().setText("");
   		getRwSearchPanel().getStatusTextField().setText("");
   		repaint();	
			try {
				// Compares the raw field text with the stored pattern. Retyping the same text
				// skips the server round trip, while surrounding spaces or a stored re-decoded
				// form make the two differ and search again.
				if (!getRwSearchPanel().getSearchTextField().getText().equals(searchString)){
					searched = true;
					searchString=getRwSearchPanel().getSearchTextField().getText().trim();
					if(searchString.length()==0)
					{
						JXOptionPane.showMessageDialog(parent.getRestoreWizardDialog(),
								RWStrings.getString ("RWSearchDialog.Dialog_Please_enter_a_search_pattern"), sTitle,
								JXOptionPane.ERROR_MESSAGE);
						getRwSearchPanel().getSearchTextField().requestFocus();
					}
					else
					{
						execute_search(resultVector, count, searchString);
						// search again with the pattern's UTF-8 bytes read as ISO-8859-1
						Charset charsetIso = Charset.forName("ISO-8859-1");
						String oldSearchString = searchString;
						try{
							// For example, 'ü' is the UTF-8 bytes C3 BC, which read as ISO-8859-1
							// become 'Ã¼'; a pure ASCII pattern comes out unchanged, so no second
							// call is made.
							ByteBuffer bbuf = ByteBuffer.wrap(searchString.getBytes("UTF-8"));
							CharBuffer cbuf = charsetIso.decode(bbuf);
							searchString = cbuf.toString();
							if (oldSearchString.equals(searchString))
								sesamLogger.debug("No 2nd search bcs. search string unchanged");
							else
	                        {
								sesamLogger.debug("2nd search string="+searchString);
								execute_search(resultVector, count, searchString);
	                        }
						}
						catch(Exception excp){
							// A failing second search is only logged; the hits of the first call
							// stay in resultVector.
							sesamLogger.warn("No 2nd search bcs. of "+excp);
							
						}
						
					}
				}
			}
			catch(Exception excp){
				// Clearing the stored pattern makes the next click search again even with
				// unchanged text; hits gathered before the failure are still shown, because
				// searched is already true.
				searchString = null;
			}
			
			// The list is replaced only when the pattern was taken up; a skipped search keeps the
			// hits shown.
			if (searched)
				getRwSearchPanel().getSearchList().setListData(resultVector);
			
			// Queued to run after this handler returns, so the list lays itself out and repaints
			// with the new data.
			SwingUtilities.invokeLater(new Runnable() {
		          public void run() {
		        	  getRwSearchPanel().getSearchList().revalidate();
		        	  getRwSearchPanel().getSearchList().repaint();
		          }
		        });
			   
				
			
			setCursor(lastCursor);
			getRwSearchPanel().getSearchButton().setCursor(lastCursor);
   
	}

	void Clear_actionPerformed(java.awt.event.ActionEvent event)
	{
		// Unchecks every row and clears the list selection; the rows themselves stay in the list.
		for( int i=0; i<getRwSearchPanel().getSearchList().getModel().getSize(); i++ )
		{
    		DataLine data = (DataLine)getRwSearchPanel().getSearchList().getModel().getElementAt(i);
    		data.setSelected(false);
		}
   		getRwSearchPanel().getSearchList().clearSelection();
   		getRwSearchPanel().getSearchList().repaint();

	}

	void OK_actionPerformed(java.awt.event.ActionEvent event)
	{
		Vector v = new Vector();
		// Collects the checked paths in list order as plain strings.
		for( int i=0; i<getRwSearchPanel().getSearchList().getModel().getSize(); i++ )
		{
    		DataLine data = (DataLine)getRwSearchPanel().getSearchList().getModel().getElementAt(i);
    		if (data.isSelected())
    			v.addElement(data.getText());
		}

		int anz = v.size();
		String veryString = "";
		// Above 24 paths a confirmation is asked, and above 99 the message gets an extra
		// intensifier: 30 paths ask without it, 150 ask with it, and 24 or fewer go straight on.
		if (anz > 99)
			veryString = RWStrings.getString ("RWSearchDialog._Very");
		if (anz > 24)
		{
	        String string1 = RWStrings.getString ("RWSearchDialog._Yes");
	        String string2 = RWStrings.getString ("RWSearchDialog._No");
	        Object[] options = {string1, string2};
	        String anzString = String.valueOf(anz);
			int ret = JXOptionPane.showOptionDialog(
				    parent.getRestoreWizardDialog(),
					RWStrings.getString ("RWSearchDialog.Dialog_You_have_selected") + veryString + RWStrings.getString ("RWSearchDialog.Dialog_much_entries") + anzString + ").\n" +
					RWStrings.getString ("RWSearchDialog.Dialog_The_transfer_to_the_selection_tree_may") +
					RWStrings.getString ("RWSearchDialog.Dialog_Be_time_consuming") +
					RWStrings.getString ("RWSearchDialog.Dialog_Do_you_really_want_to_go_on_with_this_selection"),
					RWStrings.getString ("RWSearchDialog.Dialog_Confirm_selection"),
				    JXOptionPane.YES_NO_OPTION,
				    JXOptionPane.QUESTION_MESSAGE,
				    null,
				    options,
				    string2);
			// Only an explicit No cancels, and No is also the preselected default; closing the
			// option dialog returns another value and continues with the transfer.
			if (ret == JXOptionPane.NO_OPTION)
				return;
		}

		Cursor lastCursor = getCursor();
   		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
		// transferSelection receives path strings, not DataLine rows; the wait cursor is shown for
		// its duration.
		parent.transferSelection(v);
		setCursor(lastCursor);

		try{
			Placer.saveBounds(this);
			dispose();
		}
		catch(Exception excp)
		{}
	}

	class SymWindow
		extends java.awt.event.WindowAdapter
	{
		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if( object == RWSearchDialog.this )
				SearchDialog_windowOpened( event );
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if( object == RWSearchDialog.this )
				SearchDialog_windowClosing( event );
		}

	}

	/**
	 * Pre-fills the field with the pattern stored under the clippedPattern key when it is
	 * non-empty, then focuses the field; exceptions are ignored so that opening goes on.
	 */
	void SearchDialog_windowOpened(java.awt.event.WindowEvent event)
	{
		
		try{
			String clippedPattern=Globals.getClipped("clippedPattern");
			if (clippedPattern != null && clippedPattern.length()>0)
				getRwSearchPanel().getSearchTextField().setText(clippedPattern);
			getRwSearchPanel().getSearchTextField().requestFocus();
		}
		catch(Exception e){}
	}
	
	public void SearchDialog_windowClosing(java.awt.event.WindowEvent event)
	{
		doDisposeAction();
		
		try{
			dispose();
		}
		catch(Exception excp)
		{}

	}

	void doDisposeAction()
	{
		Placer.saveBounds(this);
		
		
	}

	class SymKey
		extends java.awt.event.KeyAdapter
	{
		public void keyPressed(java.awt.event.KeyEvent event)
		{
			Object object = event.getSource();
			if( object == getRwSearchPanel().getSearchTextField() )
				searchTextField_keyPressed( event );
			else if( object == getRwSearchPanel().getSearchList() )
				searchList_keyPressed( event );
		}
	}

	void searchTextField_keyPressed(java.awt.event.KeyEvent event)
	{
		// doClick sends Enter through the same SymAction path as a mouse click on the search
		// button.
		if( event.getKeyChar() == '\n' )
		{
			getRwSearchPanel().getSearchButton().doClick();
		}
    
	}

	void searchList_keyPressed(java.awt.event.KeyEvent event)
	{
		// Space toggles the check marks of every selected row.
		if( event.getKeyChar() == ' ' )
			doCheck();
	}

	/**
	 * Draws each DataLine as a check box and a label with a file or folder icon; one instance
	 * serves every row, so each call sets all properties afresh.
	 */
	class CheckListCellRenderer
		extends JPanel
		implements ListCellRenderer
	{
		private static final long serialVersionUID = 1L;
		protected JCheckBox check;
		protected JLabel     label;
		protected Icon       directoryIcon;
		protected Icon       fileIcon;
		protected Border     noFocusBorder;

		public CheckListCellRenderer()
		{
			super();
			noFocusBorder = new EmptyBorder( 1, 1, 1, 1 );
			setOpaque( true );
			add( check = new JCheckBox() );
			add( label = new JLabel() );
			check.setBackground( UIManager.getColor( "Tree.textBackground" ) );
			setBorder(noFocusBorder);
			setLayout( new FlowLayout( FlowLayout.LEFT, 5, 0 ) );
			setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			// Under the Windows look and feel the file icon is ImageIcons' "new" image; other
			// looks use the tree leaf icon.
			if (UIManager.getLookAndFeel().getName().equals("Windows"))
			{
				ImageIcons imageIcons = ImageIcons.getInstance();

				fileIcon = new ImageIcon(imageIcons.getImage("new"));
			}
			else
				fileIcon = UIManager.getIcon("Tree.leafIcon");
			directoryIcon = UIManager.getIcon("Tree.closedIcon");
		}

		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
		{
			if( isSelected )
			{
				setForeground( list.getSelectionForeground() );
				setBackground( list.getSelectionBackground() );
				label.setForeground( Color.white );
				check.setBackground( list.getSelectionBackground() );
			}
			else
			{
				setForeground( list.getForeground() );
				setBackground( list.getBackground() );
				label.setForeground( list.getForeground() );
				check.setBackground( list.getBackground() );
			}

			// Any value that is not a DataLine fails this cast.
			DataLine data = (DataLine)value;
			check.setSelected( data.isSelected() );
			label.setText( data.getText() );
			Icon icon;
			if (data.isFile())
				icon = fileIcon;
			else
				icon = directoryIcon;
			label.setIcon( icon );
			setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			setBorder( (cellHasFocus) ?
			UIManager.getBorder(
				 "List.focusCellHighlightBorder"): noFocusBorder );
			return this;
		}

	}

	/**
	 * Inverts each selected row on its own rather than setting all of them to one state; for
	 * example, a checked and an unchecked row become unchecked and checked.
	 */
	protected void doCheck()
	{
		int[] indices = getRwSearchPanel().getSearchList().getSelectedIndices();
		for( int i=0; i<indices.length; i++ )
		{
    		DataLine data = (DataLine)getRwSearchPanel().getSearchList().getModel().getElementAt(indices[i]);
    		data.invertSelected();
		}
		getRwSearchPanel().getSearchList().repaint();
	}

	/**
	 * One search hit: a path, a one-character type code and a checked flag, which starts false, is
	 * shown by the renderer and is read by OK.
	 */
	class DataLine
	{
		protected String   f_name;

		protected char   f_type;

		protected boolean f_selected;

		public DataLine(String name, char type)
		{
			f_name = name;
			f_selected = false;
			f_type = type;
		}

		public String getText()
		{
			return f_name;
		}

		public char getType()
		{
			return f_type;
		}

		public boolean isFile()
		{
			return f_type == RWSearchDialog.this.file;
		}

		public void setSelected(boolean selected)
		{
			f_selected = selected;
		}

		public void invertSelected()
		{
			f_selected = !f_selected;
		}

		public boolean isSelected()
		{
			return f_selected;
		}

		public String toString()
		{
        	StringBuffer sb = new StringBuffer();
    		sb.append("DataLine(");
            sb.append("f_name=");
            sb.append(getText());
            sb.append(", f_type=");
            sb.append(getType());
            sb.append(", f_selected=");
            sb.append(isSelected());
	        sb.append(")");
	        return sb.toString();
        }
	}


	class SymMouse
		extends java.awt.event.MouseAdapter
	{
		public void mouseClicked(java.awt.event.MouseEvent event)
		{
			Object object = event.getSource();
			if( object == getRwSearchPanel().getSearchList() )
				searchList_mouseClicked( event );
		}
	}

	void searchList_mouseClicked(java.awt.event.MouseEvent event)
	{
		// A click within 20 pixels of the left edge, where the renderer puts the check box,
		// toggles the selected rows; a click further right only changes the selection.
		if( event.getX() < 20 )
			doCheck();
	}


	/**
	 * Runs one restoreListing query on the server and appends a DataLine to resultVector for each
	 * parsed hit, setting the info and status fields.
	 */
	private void execute_search(Vector resultVector,int count, String searchString) {
		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		String result=null;
		String searchTask=task;
		if( parent.isMailBackup() ) {
			searchTask="-mail "+searchTask;
		}
		
		// With both flags set the command reads "-gen -mail task", because the gen prefix is added
		// last; gen also needs its check box to be enabled and selected.
		if( parent.isUseGenerationRestore() && parent.getGenRestoreCB().isEnabled() &&
			parent.getGenRestoreCB().isSelected() ) {
			searchTask="-gen "+searchTask;
		}
		
		srs.makeCommandString("S", "restoreListing", searchTask, date, cnt+"/s", searchString, "***", "", "", "");		
		result = srs.callRemoteShellIso();
		// A reply starting with the zero-match text skips parsing; any other reply is split into
		// lines.
		if (!result.startsWith("Total: 0 matches"))
		{
			getRwSearchPanel().getInfoTextField().setText(RWStrings.getString ("RWSearchDialog.Textfield_The_search_pattern_was_found_in_following_paths"));
			String line=null;
			String name="";
			char type='f';
			String delim = "\n";
			int iLast=0;

			StringTokenizer smallString = new StringTokenizer(result, delim);
			while (smallString.hasMoreTokens())
			{
				DataLine data;				
				line = smallString.nextToken();
				// For the line "/home/a.txt" f, iLast is 12, name is /home/a.txt, and characters
				// 13 and 14 (" f") give type 'f'. Lines without a quote are skipped.
				iLast = line.lastIndexOf("\"");
				if (iLast == -1)
					continue;
				name = line.substring(1, iLast);
				// Needs at least two characters after the closing quote; a shorter line throws,
				// which ends parsing and is caught in searchButton_actionPerformed.
				type = line.substring(iLast+1, iLast+3).charAt(1);
				Charset charsetIso = Charset.forName("ISO-8859-1");
				Charset charsetUtf8 = Charset.forName("UTF-8");
				CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();
				try{
					// Reverses the ISO-8859-1 reading: the characters go back to bytes and are
					// decoded as UTF-8, so 'Ã¼' becomes 'ü'. A decoder from newDecoder reports
					// malformed input, so a name that is not valid UTF-8 throws and keeps its ISO
					// form.
					ByteBuffer bbuf = charsetIso.encode(name);
					CharBuffer cbuf = decoderUtf8.decode(bbuf);
					name = cbuf.toString();
				}
				catch(Exception e){
					sesamLogger.warn("Do not convert bcs. of exception "+e);
				}
					
				// Only the text up to the first colon is dropped, so IMAP:INBOX/x becomes INBOX/x.
				if (name.startsWith("IMAP:") || name.startsWith("MAP:"))
					name = name.substring(name.indexOf(':')+1);

				data = new DataLine(name,type);
				resultVector.addElement(data);
				count++;
			}
			getRwSearchPanel().getStatusTextField().setText(RWStrings.getString ("RWSearchDialog.Textfield_Found")+count);

		}

		// Also reached when the reply was not a zero-match line but held no quoted lines; the zero
		// messages then overwrite the info text just set.
		if (count == 0)
		{
			getRwSearchPanel().getInfoTextField().setText(RWStrings.getString ("RWSearchDialog.Textfield_Searching_completed"));
			getRwSearchPanel().getStatusTextField().setText(RWStrings.getString ("RWSearchDialog.Textfield_Found_zero"));
		}
	}

	String getCVSId()
	{
		return ("$Id: RWSearchDialog.java,v 1.17 2010/07/23 13:54:44 dev Exp $");
	}

	/**
	 * Later calls return the same instance, which the dialog's event-source comparisons depend on.
	 */
	private RWSearchPanel getRwSearchPanel() {
		if (rwSearchPanel == null){
			rwSearchPanel=new RWSearchPanel();
		}
		return rwSearchPanel;
	}
	
				
}
