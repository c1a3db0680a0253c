/*
 * Runs a pattern search over one backup's file listing inside the restore wizard and lets the user
 * tick found paths for restore. Pressing Enter or the search button calls
 * searchButton_actionPerformed, which sends the trimmed pattern to executeSearch, then sends it
 * again when reading its UTF-8 bytes as ISO-8859-1 gives a different string. Each executeSearch
 * call issues a restoreListing command through SesamRemoteShell and parses the reply into DataLine
 * rows. The rows live in the search list owned by the parent dialog's RW components and are
 * painted by CheckListCellRenderer. A click near the left edge or the space key ticks rows; on
 * page open everything is cleared, and on closing via NEXT the ticked names go to the parent
 * wizard's transferSelection.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class PatternPage
	extends DefaultWizardPage
	{
	private static final long serialVersionUID = 8797455569278581477L;
	/**
	 * <p>This attribute contains the <code>_parentDialog</code>.</p>
	 */
	private PageListWizardDialog _parentDialog = null;

	/**
	 * Created on first use by getPageListener, so each later call returns this same instance.
	 */
	private WizardPageListener pageListener = null;

    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Der Konstruktor mit Titel und Beschreibung.
	 *
	 * @param title
	 * @param desc
	 */
	public PatternPage(PageListWizardDialog parentDialog, String title, String desc)
	{
		super(title,desc,JideIconsFactory.getImageIcon("jide/jide50.png"));
		_parentDialog = parentDialog;
	}

	public int getLeftPaneItems(){
		return 4;
	}

	/**
	 * Builds the page from the parent dialog's search panel, then attaches the action, key and
	 * mouse listeners that drive searching and ticking. Listeners are added, not replaced, so each
	 * call adds another set to the shared components.
	 */
	public void initContentPane() {
		addComponent(_parentDialog.getRWComponents().getRWSearchPanel());
        addText(LuceneSearchStrings.TEXT_CLICK_NEXT);

		_parentDialog.getRWComponents().getButtonPatternSearch().addActionListener(new ActionListener(){

		    @Override
			public void actionPerformed(ActionEvent e) {
		        sesamLogger.debug("PatternPage.getButtonPatternSearch: actionPerformed");
		        PatternPage.this.searchButton_actionPerformed();
			}

		    });

		// Enter in the text field clicks the search button programmatically, so the same action
		// listener path runs as for a mouse click.
		_parentDialog.getRWComponents().getSearchTextField().addKeyListener(new KeyAdapter(){
		      @Override
			public void keyTyped(KeyEvent e)
		      {
		        char c = e.getKeyChar();
                if ('\n' == c)
                {
                  PatternPage.this.sesamLogger.debug("PatternPage.getSearchTextField: VK_ENTER keyTyped");
                  PatternPage.this._parentDialog.getRWComponents().getButtonPatternSearch().doClick();
                }
		      }
		    });

	    // One renderer instance paints every row of the shared search list.
	    CheckListCellRenderer renderer = new CheckListCellRenderer();
	    _parentDialog.getRWComponents().getSearchList().setCellRenderer(renderer);

	    SymKey aSymKey = new SymKey();
	    _parentDialog.getRWComponents().getSearchTextField().addKeyListener(aSymKey);
	    _parentDialog.getRWComponents().getSearchList().addKeyListener(aSymKey);
	    SymMouse aSymMouse = new SymMouse();
	    _parentDialog.getRWComponents().getSearchList().addMouseListener(aSymMouse);

	    setFocusToSearchTextField();
	}

	/**
	 *  Goal: after wizard page is shown, the search field has focus
	 */
	private void setFocusToSearchTextField()
	    {
	    // invokeLater runs requestFocus after the events already queued, by which time the page is
	    // shown; a direct call while the page is still being built would run before the field can
	    // take focus.
	    SwingUtilities.invokeLater(new Runnable()
	                               {
	                               public void run() { _parentDialog.getRWComponents().getSearchTextField().requestFocus(); };
	                               });
	    }

  /**
   *  searchButton_actionPerformed
   */
	private void searchButton_actionPerformed ()
		{
		int count = 0;
		// Both searches append to this one vector, and it becomes the list's data only after both
		// have run, so the list shows the combined matches.
		Vector<DataLine> resultVector = new Vector<>();

	    // The previous cursor is kept so it can be restored at the end; both the empty-pattern
	    // branch and the catch fall through to that restore.
	    Cursor lastCursor = this.getCursor();
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    _parentDialog.getRWComponents().getButtonPatternSearch().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    _parentDialog.getRWComponents().getInfoTextField().setText("");
	    _parentDialog.getRWComponents().getStatusTextField().setText("");


		try
			{
  					// Leading and trailing blanks are removed, so an all-blank entry counts as
  					// empty and shows an error dialog instead of searching.
  					_searchString = _parentDialog.getRWComponents().getSearchTextField().getText().trim();
						if (_searchString.length() == 0) // empty??
							{
							String sTitle = RWStrings.getString("RWSearchDialog.Title_Restore_wizard_searching");
	            JXOptionPane.showMessageDialog(this, RWStrings.getString("RWSearchDialog.Dialog_Please_enter_a_search_pattern"),
						                  				 sTitle, JXOptionPane.ERROR_MESSAGE);
							_parentDialog.getRWComponents().getSearchTextField().requestFocus();

							}
						else
							{
							executeSearch(resultVector,count, _searchString  );

							// also execute a 2nd search with the UTF-8 bytes read as ISO-8859-1 (e.g. for german umlauts)
		          Charset charsetIso = Charset.forName("ISO-8859-1");
		          String oldSearchString = _searchString;
		          // A failure here is only logged; the first search's rows stay in resultVector.
		          try
		            {
			          // Example: the pattern ü is the UTF-8 bytes C3 BC, which read as ISO-8859-1
			          // give the two characters Ã¼, so a second search runs; a pattern of only
			          // ASCII characters maps to itself, so it does not.
			          ByteBuffer bbuf = ByteBuffer.wrap(_searchString.getBytes("UTF-8"));
		            CharBuffer cbuf = charsetIso.decode(bbuf);
	              _searchString = cbuf.toString();
	              if (oldSearchString.equals(_searchString))
	                {
	                sesamLogger.debug("No 2nd search bcs. search string unchanged");
	                }
	              else
	                {
	                sesamLogger.debug("2nd search string=" + _searchString);
	                sesamLogger.debug("search string='" + _searchString + "'");
	                executeSearch(resultVector,count, _searchString  );
	                }
		            }
	            catch (Exception e)
	              {
	              sesamLogger.warn("No 2nd search bcs. of " + e.getMessage());
	              }
							}
			}
		 catch (Exception e)
		 	{
		 	 // Any exception from the first search ends up here; the list is still filled with
		 	 // whatever was collected before it.
		 	 sesamLogger.warn(e.getMessage());
		 	}

		 // setListData replaces the list's data with the vector, dropping earlier results together
		 // with their ticks.
		 _parentDialog.getRWComponents().getSearchList().setListData(resultVector);
		 _parentDialog.getRWComponents().getSearchList().validate();
		 _parentDialog.getRWComponents().getSearchList().repaint();

	   setCursor(lastCursor);
	   _parentDialog.getRWComponents().getButtonPatternSearch().setCursor(lastCursor);
		}

  /**
   *  initActionPerformed
   */
	private void initActionPerformed ()
		{
		_parentDialog.getRWComponents().getSearchTextField().setText("");
		_parentDialog.getRWComponents().getInfoTextField().setText("");
		_parentDialog.getRWComponents().getStatusTextField().setText("");
		Vector<DataLine> emptyVector = new Vector<>();
		_parentDialog.getRWComponents().getSearchList().setListData(emptyVector); // clear list box
		_parentDialog.getRWComponents().getSearchList().clearSelection(); // clear selection
		_parentDialog.getRWComponents().getSearchList().repaint();
		setFocusToSearchTextField();
		}

  /**
   *  executeSearch
   */
	private void executeSearch (Vector<DataLine> resultVector, int count, String searchString )
		{

		// The cast requires the parent dialog to be a RestoreWizardDialog; any other
		// PageListWizardDialog throws ClassCastException here.
		RestoreWizardDialog wizardDialog = (RestoreWizardDialog)_parentDialog;
		RestoreWizard restoreWizard = wizardDialog.getRWParent();
        // task/Sub_Client
        String task = _parentDialog.getRWParent().getTask();
        // date
        String date = _parentDialog.getRWParent().getDatum();
        date = DateUtils.makeDateStamp(date);
        // stream no
        String cnt = _parentDialog.getRWParent().getCnt();
        // for search, add /s to the stream number
        LocalDBConns dbConnection = RestoreWizard.getDbConnection();
        SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
        String result = null;
        // Prefixes stack: in mail request mode with the generation checkbox enabled and selected,
        // task t1 becomes "-gen -mail t1". The checkbox counts only when it is enabled as well as
        // selected.
        if (restoreWizard.isMailRequestMode())
          task = "-mail " + task;
        if (_parentDialog.getRWComponents().getGenRestoreCB().isEnabled() && _parentDialog.getRWComponents().getGenRestoreCB().isSelected())
          task = "-gen " + task;

        // The stream number gets a /s suffix for searching, so stream 3 is sent as 3/s.
        srs.makeCommandString("S", "restoreListing", task, date, cnt+"/s", searchString, "***", "", "", "");

        result = srs.callRemoteShellIso();
        // A reply starting with "Total: 0 matches" is not parsed at all; any other reply is split
        // into lines at newline characters.
        if (!result.startsWith("Total: 0 matches"))
        	{
					_parentDialog.getRWComponents().getInfoTextField().setText(RWStrings.getString("RWSearchDialog.Textfield_The_search_pattern_was_found_in_following_paths"));
					String line = null;
					String name = "";
					char type = 'f';
					String delim = "\n";
					int iLast = 0;
					StringTokenizer smallString = new StringTokenizer(result,delim);
					while (smallString.hasMoreTokens())
						{
						line = smallString.nextToken();
						// Lines with no double quote, such as summary lines, are skipped.
						iLast = line.lastIndexOf("\"");
						if (iLast == -1)
							{
							continue;
							}
						// The name runs from the second character up to the last quote, and the
						// type is the character two places after it. For the line "/home/a.txt" f
						// the last quote is at index 12, so the name is /home/a.txt and the type
						// is f. A line with fewer than two characters after the last quote throws,
						// which ends the search in the caller's catch.
						name = line.substring(1,iLast);
						type = line.substring(iLast + 1,iLast + 3).charAt(1);
	          // from ISO-8859-1 to UTF-8
          	Charset charsetIso = Charset.forName("ISO-8859-1");
          	Charset charsetUtf8 = Charset.forName("UTF-8");
          	CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();
          	try
            {
		          // The name's characters become ISO-8859-1 bytes again, and those bytes are
		          // decoded as UTF-8, so Ã¼ turns back into ü. A fresh decoder reports malformed
		          // input, so a name that is not valid UTF-8 throws and is kept unchanged.
		          ByteBuffer bbuf = charsetIso.newEncoder().encode(CharBuffer.wrap(name));
	            CharBuffer cbuf = decoderUtf8.decode(bbuf);
              name = cbuf.toString();
            }
          catch (Exception e)
            {
            sesamLogger.warn("Do not convert bcs. of exception " + e);
            }

	        	// Mail entries lose everything up to the first colon, so IMAP:Inbox becomes Inbox.
	        	if (name.startsWith("IMAP:") || name.startsWith("MAP:"))
	        		{
			        name = name.substring(name.indexOf(':') + 1);
			        }

						DataLine data = new DataLine(name,type);
						resultVector.addElement(data);
						count++;
						}
						_parentDialog.getRWComponents().getStatusTextField().setText(RWStrings.getString("RWSearchDialog.Textfield_Found") + count);
						}
					// Also true when the reply was not a zero-match reply but had no quoted lines.
					if (count == 0)
						{
						_parentDialog.getRWComponents().getInfoTextField().setText(RWStrings.getString("RWSearchDialog.Textfield_Searching_completed"));
						_parentDialog.getRWComponents().getStatusTextField().setText(RWStrings.getString("RWSearchDialog.Textfield_Found_zero"));
						}
		}

	  /**
	   * Fires four button events with fixed codes and button names; doCheck later fires codes 3301
	   * and 3302 for NEXT, depending on whether any row is ticked.
	   */
	  public void setupWizardButtons() {
	      fireButtonEvent(3301, "BACK");
	      fireButtonEvent(3302, "NEXT");
	      fireButtonEvent(3300, "FINISH");
	      fireButtonEvent(3307, "NEXT");
	  }


	  @Override
	  public JComponent createWizardContent() {
	    // Registers this page's listener before the content is built; getPageListener always hands
	    // back the same instance.
	    addPageListener(getPageListener());
	    return super.createWizardContent();
	  }

	  public WizardPageListener getPageListener() {
	    if (pageListener == null) {
	      pageListener = new WizardPageListener();
	    }
	    return pageListener;
	  }

	 private class SymMouse extends java.awt.event.MouseAdapter
			{
			@Override
			public void mouseClicked(java.awt.event.MouseEvent event)
				{
				Object object = event.getSource();
				// Only clicks whose source is the shared search list are passed on.
				if (object == PatternPage.this._parentDialog.getRWComponents().getSearchList())
					PatternPage.this.searchList_mouseClicked(event);
				}
			}

		private void searchList_mouseClicked(java.awt.event.MouseEvent event)
			{
			// Only clicks within 20 pixels of the row's left edge, where the renderer places the
			// checkbox, toggle ticks; clicks further right change only the list selection.
			if (event.getX() < 20)
				{
				doCheck();
				}
			}

		private class SymKey extends java.awt.event.KeyAdapter
			{
      @Override
			public void keyPressed(java.awt.event.KeyEvent event)
				{
				Object object = event.getSource();
				if (object == PatternPage.this._parentDialog.getRWComponents().getSearchTextField())
					PatternPage.this.searchTextField_keyPressed(event);
				else if (object == PatternPage.this._parentDialog.getRWComponents().getSearchList())
					PatternPage.this.searchList_keyPressed(event);
				}
			}

		private void searchTextField_keyPressed(java.awt.event.KeyEvent event)
			{
      if (event.getKeyChar() == KeyEvent.VK_ENTER)
      	{
        _parentDialog.getRWComponents().getButtonPatternSearch().doClick();
      	}
			}

		private void searchList_keyPressed(java.awt.event.KeyEvent event)
			{
			// Space in the list toggles the ticks of all selected rows.
			if (event.getKeyChar() == ' ')
				{
				doCheck();
				}
			}

    /**
     * Inverts the tick of every selected row and counts how many of those rows are ticked
     * afterwards; rows outside the selection are not counted. Example: with two rows selected, one
     * ticked and one not, the result is one ticked row, so selectedLines is 1 and code 3301 is
     * fired for NEXT; with 0, code 3302 is fired.
     */
    private void doCheck ()
    	{
    	int[] indices = _parentDialog.getRWComponents().getSearchList().getSelectedIndices();
      int selectedLines = 0;

      for (int i = 0; i < indices.length; i++)
      	{
      	DataLine data = (DataLine)_parentDialog.getRWComponents().getSearchList().getModel().getElementAt(indices[i]);
				data.invertSelected();

				if (data.isSelected())
					{
					selectedLines++;
					}
      	}

    	// A repaint is needed because the ticks live in the DataLine objects, and changing them
    	// does not notify the list.
    	_parentDialog.getRWComponents().getSearchList().repaint();

	    if (selectedLines > 0)
	      {
            fireButtonEvent(3301, "NEXT");
	      }
	    else
	      {
            fireButtonEvent(3302, "NEXT");
	      }
      }

 /**
  * Paints each row as a checkbox followed by a label with a file or directory icon; one panel is
  * reused for every row, so each call resets colours, tick, text, icon, font and border to keep
  * nothing from the previous row.
  */
 private class CheckListCellRenderer extends JPanel implements ListCellRenderer
	{
	private static final long serialVersionUID = 1L;

	private JCheckBox check;

	private JLabel label;

	private Icon directoryIcon;

	private Icon fileIcon;

	private Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	public CheckListCellRenderer()
		{
		 super();
		 setOpaque(true);
		 add(check = new JCheckBox());
		 add(label = new JLabel());
		 check.setBackground(UIManager.getColor("Tree.textBackground"));
		 setBorder(noFocusBorder);
		 setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
		 setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		 // Under the Windows look and feel the file icon comes from the application's images;
		 // under any other look and feel it is the tree leaf icon.
		 if (UIManager.getLookAndFeel().getName().equals("Windows"))
			{
		  fileIcon = SesamIconsFactory.getImageIcon("/images/new.gif");
			}
		 else
		 	{
  	 	fileIcon = UIManager.getIcon("Tree.leafIcon");
			}

		 directoryIcon = UIManager.getIcon("Tree.closedIcon");
		}


    @Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
		 if (isSelected)
		 	{
		  setForeground(list.getSelectionForeground());
		  setBackground(list.getSelectionBackground());
		  // Selected rows use white label text over the list's selection background.
		  label.setForeground(Color.white);
		  check.setBackground(list.getSelectionBackground());
		 	}
		 else
		 	{
		  setForeground(list.getForeground());
		  setBackground(list.getBackground());
		  label.setForeground(list.getForeground());
		  check.setBackground(list.getBackground());
		  }

		 DataLine data = (DataLine)value;
		 check.setSelected(data.isSelected());
		 label.setText(data.getText());
		 Icon icon = data.isFile() ? fileIcon : directoryIcon;
		 label.setIcon(icon);
		 setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		 // The focused cell gets the look and feel's focus border; the others get a 1-pixel empty
		 // border of the same size, so rows keep their size.
		 setBorder( (cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder"): noFocusBorder);

		 return this;
	}
	}

 /**
  * One search result row: the path name, a type character where f means file and any other value
  * is drawn as a directory, and a tick flag that starts unticked and is flipped by doCheck.
  */
 private class DataLine
	{
	private String f_name;
  private char   f_type;
  private boolean f_selected;

	public DataLine(String name,
                  char type)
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
		return f_type == 'f';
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

  @Override
public String toString()
		{
    StringBuffer sb = new StringBuffer();
    sb.append("DataLine(");

    sb.append("f_name=");
    sb.append(getText());
    sb.append(", ");

    sb.append("f_type=");
    sb.append(getType());
    sb.append(", ");

    sb.append("f_selected=");
    sb.append(isSelected());

    sb.append(")");
    return sb.toString();
		}
 }

 private final char file = 'f';

 /**
  * Holds the trimmed pattern while a search runs; the second search overwrites it with the
  * reinterpreted string, so afterwards it holds whichever string was searched last.
  */
 private String _searchString = null;

 public class WizardPageListener implements PageListener {

    public void pageEventFired(PageEvent evt) {
        handlePageEvent(evt);
    }
  }

  /**
   * Dispatches on the event's paramString. PAGE_OPENED clears the page. PAGE_CLOSING casts its
   * source to JButton, and only a button named NEXT passes the ticked row names, in list order, to
   * transferSelection; an empty vector is passed when nothing is ticked. Closing through any other
   * button drops the ticks.
   */
  public void handlePageEvent(PageEvent evt) {
      sesamLogger.debug("PatternPage.handlePageEvent(" + evt.paramString() + ")");
      if ("PAGE_OPENED".equals(evt.paramString())) {
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        initActionPerformed();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
      if ("PAGE_CLOSING".equals(evt.paramString())) {
          JButton b = (JButton)evt.getSource();
          String name = b.getName();
          if("NEXT".equals(name)) {
              setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
              JList searchList = _parentDialog.getRWComponents().getSearchList();
              Vector<String> v = new Vector<String>();
              for (int i = 0; i < searchList.getModel().getSize(); i++)
                {
                  DataLine data = (DataLine)searchList.getModel().getElementAt(i);
                  if (data.isSelected())
                    {
                      String subString = data.getText();
                      v.addElement (subString);
                    }
                }
              _parentDialog.getRWParent().transferSelection(v);
              setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          }
      }
  }

}
