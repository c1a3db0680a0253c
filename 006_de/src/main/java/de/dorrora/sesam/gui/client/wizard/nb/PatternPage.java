/*
 * Wizard page that searches the current saveset for a name pattern and lets the user check result
 * lines to restore. initContentPane places an examples label above the shared search panel from
 * rwComponents and wires the search button, Enter key, space key, mouse and focus listeners. A
 * search trims the pattern, runs executeSearch, then runs it again with the pattern's UTF-8 bytes
 * reread as ISO-8859-1 when that differs, and both passes append DataLine rows to one vector shown
 * in the list. Checking rows updates selectedLines, which decides the NEXT button event. When the
 * page closes through NEXT, the texts of the checked rows go to restoreWizard.transferSelection.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class PatternPage extends DefaultWizardPage
{

	private static final long serialVersionUID = 8797455569278581477L;

	private RestoreWizardInterface parentDialog	= null;
	private RestoreWizard restoreWizard=null;
	/**
	 * Widgets such as the search field, list, info and status fields and buttons come from the
	 * dialog and are shared, so this page reads and writes them rather than owning its own.
	 */
	RWComponents rwComponents = null;

	private WizardPageListener	pageListener = null;

	private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.CLIENT);

	private JLabel examples = null;
	
	/**
	 * Type code that counts as a file: rows with this type get the file icon, and any other type
	 * gets the directory icon.
	 */
	private final char file = 'f';
	
	/**
	 * Running count of checked rows, raised or lowered by doCheck and reset to 0 when the page
	 * closes; a positive value picks the NEXT event that doCheck fires for checked rows.
	 */
	int selectedLines=0;
	
	/**
	 * Holds the trimmed pattern and is then overwritten by its ISO-8859-1 reading for the second
	 * pass.
	 */
	private String _searchString = null;


	public PatternPage(RestoreWizardInterface dlg, String title, String descr)
	{
		super(title, descr, JideIconsFactory.getImageIcon("jide/jide50.png"));
		parentDialog = dlg;
		restoreWizard=dlg.getRWParent();
		rwComponents = dlg.getRWComponents();
	}

	@Override
	public int getLeftPaneItems() {
		return 4;
	}

	/**
	 * The Content pane.
	 */
	@Override
	public void initContentPane()
	{
		// Wait cursor for the build; grid row 0 holds the examples label and row 1 the shared
		// search panel, both filling their cells.
		restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		JPanel contentPane = UIFactory.createJPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		contentPane.setLayout(gridBagLayout);
		GridBagConstraints gbc_lblExamples = new GridBagConstraints();
		gbc_lblExamples.fill = GridBagConstraints.BOTH;
		gbc_lblExamples.insets = new Insets(0, 0, 5, 0);
		gbc_lblExamples.gridx = 0;
		gbc_lblExamples.gridy = 0;
		contentPane.add(getLblExamples(), gbc_lblExamples);
		GridBagConstraints gbc_SearchAndTaskTable = new GridBagConstraints();
		gbc_SearchAndTaskTable.fill = GridBagConstraints.BOTH;
		gbc_SearchAndTaskTable.insets = new Insets(0, 0, 5, 0);
		gbc_SearchAndTaskTable.gridx = 0;
		gbc_SearchAndTaskTable.gridy = 1;
		contentPane.add(rwComponents.getRWSearchPanel(), gbc_SearchAndTaskTable);
		addComponent (contentPane);

		addText(LuceneSearchStrings.TEXT_CLICK_NEXT);

		rwComponents.getBtnPatternSearch().addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				final String method="actionPerformed";
				logger.debug(method, "PatternPage.getButtonPatternSearch: actionPerformed");
				searchButton_actionPerformed();
			}
		});

		// One renderer and one listener instance each serve both the search field and the list;
		// SymKey tells them apart by event source.
		CheckListCellRenderer renderer = new CheckListCellRenderer();
		rwComponents.getSearchList().setCellRenderer(renderer);
		SymKey aSymKey = new SymKey();
		rwComponents.getTfSearch().addKeyListener(aSymKey);
		rwComponents.getSearchList().addKeyListener(aSymKey);
		SymFocus aSymFocus = new SymFocus();
		rwComponents.getTfSearch().addFocusListener(aSymFocus);
		SymMouse aSymMouse = new SymMouse();
		rwComponents.getSearchList().addMouseListener(aSymMouse);

		setFocusToSearchTextField();
		restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	private void setFocusToSearchTextField()
	{
		// Deferred with invokeLater so the focus request runs after the events already queued on
		// the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() 
			{
				rwComponents.getTfSearch().requestFocus();								
			}
		}); 
				
	}

	private JLabel getLblExamples()
	{
		if(examples==null)
		{
			String text = I18n.get("RestoreWizard.PatternPage.Examples");
			examples = new JLabel(text);
		}
		return examples;
	}


	private void searchButton_actionPerformed()
	{
		final String method="searchButton_actionPerformed";
		// count is an int passed by value, so each executeSearch call counts only its own rows and
		// the status shows the last call's count.
		int count = 0;
		// Both search passes append to this one vector, so results of the second pass follow those
		// of the first.
		Vector<DataLine> resultVector = new Vector<DataLine>();

		restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		rwComponents.getBtnPatternSearch().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		rwComponents.getTfInfo().setText("");
		rwComponents.getTfStatus().setText("");

		try {

			// Achtung, das Muster kann gefolgt werden von Leerzeichen
			// und dann schlaegt matching fehl
			_searchString = rwComponents.getTfSearch().getText().trim();
			// With an empty pattern no search runs, and the empty resultVector set below clears
			// the list.
			if	( _searchString.length() == 0)
			{
				String sTitle = I18n.get("RWSearchDialog.Title_Restore_wizard_searching");
				JXOptionPane.showMessageDialog(this, I18n.get("RWSearchDialog.Dialog_Please_enter_a_search_pattern"), sTitle, JOptionPane.ERROR_MESSAGE);
				rwComponents.getTfSearch().requestFocus();
			}
			else
			{
				// Aufruf der Search-Methode
				executeSearch(resultVector, count, _searchString);
				// Zweiter Versuch mit dem als ISO-8859-1 gelesenen Suchmuster
				String ISOSearchString = _searchString;

				// Second pass: the pattern's UTF-8 bytes read back as ISO-8859-1, e.g. "ä" (bytes
				// C3 A4) becomes "Ã¤". ISO-8859-1 maps every byte, so this decode always yields a
				// string.
				Charset charsetIso = Charset.forName("ISO-8859-1");
				try {
					// Get the UTF-8 bytes of the search string in a ByteBuffer
					ByteBuffer bbuf = ByteBuffer.wrap(_searchString.getBytes("UTF-8"));

					// Decode these bytes as ISOLatin1 and convert them to a string.
					CharBuffer cbuf = charsetIso.decode(bbuf);
					_searchString = cbuf.toString();

					// Pure ASCII patterns read back unchanged, so they get only one search.
					if(ISOSearchString.equals(_searchString))
					{
						logger.debug(method, "No 2nd search bcs. search string unchanged");
					}else{
						logger.debug(method, "2nd search string="+_searchString);
						logger.debug(method, "search string='"+_searchString+"'");
						// Aufruf der Search-Methode noch einmal
						executeSearch(resultVector, count, _searchString);
					}

				} catch (Exception e) {
					logger.warn(method, e);
				}
			}
		}catch(Exception e)
		{
			logger.warn(method, e);
		}



		// Runs even after a caught exception, so the list always shows whatever rows were
		// collected.
		rwComponents.getSearchList().setListData(resultVector);
		rwComponents.getSearchList().validate();
		rwComponents.getSearchList().repaint();
		restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		rwComponents.getBtnPatternSearch().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Resets the page on PAGE_OPENED: empties the pattern, info and status fields and the list,
	 * then refocuses the search field.
	 */
	private void initActionPerformed() {
		rwComponents.getTfSearch().setText("");
		rwComponents.getTfInfo().setText("");
		rwComponents.getTfStatus().setText("");
		Vector<DataLine> emptyVector = new Vector<DataLine>();
		rwComponents.getSearchList().setListData( emptyVector );
		rwComponents.getSearchList().clearSelection();
		rwComponents.getSearchList().repaint();
		setFocusToSearchTextField();
	}

	private void executeSearch(Vector<DataLine> resultVector, int count, String searchString)
	{
		final String method="executeSearch";

		// Requires the parent dialog to be a RestoreWizardDialog; the cast throws otherwise.
		RestoreWizardDialog wizardDialog = (RestoreWizardDialog)parentDialog;
		RestoreWizard restoreWizard=wizardDialog.getRWParent();

		String saveset = restoreWizard.getSaveset();

		String result = null;

		List<String> cmd = new ArrayList<String>();
		cmd.add("sm_lis_items");
		cmd.add("-S");
		String genFlag = null;


		// genFlag is "1" when the generation restore box is checked and null otherwise, and is
		// passed first to retrieveSavesetData.
		boolean genRestoreCBSelected = restoreWizard.getRestoreWizardDialog().getRWComponents().getCkbGenRestore().isSelected();
		if	(genRestoreCBSelected)
		{
			genFlag = "1";
		}


		result = wizardDialog.getRWParent().mountWorker.retrieveSavesetData(genFlag, null, saveset, searchString, null).getRetVal();

		// A result starting with "Total: 0 matches" skips parsing; count stays 0 and the
		// zero-found texts are set below.
		if (!result.startsWith("Total: 0 matches"))
		{

			rwComponents.getTfInfo().setText(I18n.get("RWSearchDialog.Textfield_The_search_pattern_was_found_in_following_paths"));
			String line = null;
			String name = "";
			char type = file;

			String delim = "\n";

			int iLast = 0;
			
			StringTokenizer smallString = new StringTokenizer(result, delim);
			while(smallString.hasMoreTokens())
			{
				line = smallString.nextToken();
				// A line is parsed as a quoted name followed by a type letter: for "/home/a.txt" f
				// the last quote is at 12, name is "/home/a.txt" and the type is the char at 14,
				// 'f'. A line needs at least two characters after its last quote.
				iLast = line.lastIndexOf("\"");
				if	(iLast == -1)
				{
					// Lines without a quote, such as summary lines, are skipped.
					continue;
				}
				name = line.substring(1, iLast);
				type = line.substring(iLast + 1, iLast + 3).charAt(1);
				
				// Undoes UTF-8 bytes that were read as Latin-1: "Ã¤" is encoded to C3 A4 and
				// decoded as "ä". Both coders report errors, so a name with characters outside
				// Latin-1 or bytes that are not valid UTF-8 throws here.
				Charset charsetIso = Charset.forName("ISO-8859-1");
				Charset charsetUtf8 = Charset.forName("UTF-8");						
				CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();								

				try 
				{					
					ByteBuffer bbuf = charsetIso.newEncoder().encode(CharBuffer.wrap(name));
					CharBuffer cbuf = decoderUtf8.decode(bbuf);
					name = cbuf.toString();				
				} catch (Exception e) 
				{
					// On a coding failure the name keeps its unconverted form and the row is still
					// added.
					logger.warn(method, e);
				}

				// Drops the prefix through the first colon, e.g. "IMAP:INBOX/x" becomes "INBOX/x";
				// "MAP:" is treated the same.
				if(name.startsWith("IMAP:"))
				{
					name = name.substring(name.indexOf(':')+1);
				}
				else if(name.startsWith("MAP:"))
				{
					name = name.substring(name.indexOf(':')+1);
				}
				DataLine data = new DataLine(name, type);

				resultVector.addElement(data);
				count++;
			}
			rwComponents.getTfStatus().setText(I18n.get("RWSearchDialog.Textfield_Found") + count);
		}

		// Also reached when the result was not a zero-match line but had no quoted lines, so the
		// zero texts replace the info text set above.
		if (count == 0)
		{
			rwComponents.getTfInfo().setText(I18n.get("RWSearchDialog.Textfield_Searching_completed"));
			rwComponents.getTfStatus().setText(I18n.get("RWSearchDialog.Textfield_Found_zero"));
		}
	}

	/**
	 * Sets up the wizard buttons.
	 */
	@Override
	public void setupWizardButtons() {
		// Four button events fired in this order as the page's initial button setup.
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3302, "NEXT");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307, "NEXT");
	}


	@Override
	public JComponent createWizardContent()
	{
		// The page listener is registered before the content is built, so PAGE_OPENED and
		// PAGE_CLOSING reach handlePageEvent.
		addPageListener(getPageListener());
		return super.createWizardContent();
	}

	public WizardPageListener getPageListener()
	{
		// Created once and reused, so repeated calls return the same listener.
		if	(pageListener == null)
		{
			pageListener = new WizardPageListener();
		}
		return pageListener;
	}


	private class SymMouse extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent event)
		{
			Object object = event.getSource();
			if (object == rwComponents.getSearchList())
			{
				searchList_mouseClicked(event);
			}

		}
	}

	/**
	 * The x coordinate is relative to the list, so only clicks within 20 pixels of its left edge
	 * toggle; other clicks just change the list selection.
	 */
	private void searchList_mouseClicked(MouseEvent event)
	{
		// a click in the check box area toggles the selected lines
		if	(event.getX() < 20)
		{
			doCheck();
		}
	}


	private class SymKey extends KeyAdapter
	{
		@Override
		public void keyPressed(KeyEvent event)
		{
			Object object = event.getSource();
			if (object == rwComponents.getTfSearch())
			{
				searchTextField_keyPressed(event);
			}
			else if (object == rwComponents.getSearchList())
				searchList_keyPressed(event);
		}
	}

	private void searchTextField_keyPressed(KeyEvent event)
	{
		// Enter goes through doClick, so it follows the same action listener path as a mouse click
		// on the search button.
		if (event.getKeyChar() == '\n')
		{
			final String method = "keyTyped";
			logger.debug(method, "PatternPage.getSearchTextField: VK_ENTER keyTyped");
			
			rwComponents.getBtnPatternSearch().doClick();
		}
	}

	private void searchList_keyPressed(KeyEvent event)
	{
		// Space toggles the check state of every selected row, like a click in the check box area.
		if (event.getKeyChar() == ' ')
		{
			doCheck();
		}

	}

	/**
	 * Inverts each selected row and adjusts selectedLines for each one: with two selected rows,
	 * one checked and one not, the first becomes unchecked (-1) and the second checked (+1), a net
	 * change of 0.
	 */
	private void doCheck()
	{
		int[] indices = rwComponents.getSearchList().getSelectedIndices();
		for	(int i=0; i<indices.length; i++)
		{
			DataLine data = (DataLine)rwComponents.getSearchList().getModel().getElementAt(indices[i]);
			data.invertSelected();
			if (data.isSelected())
			{
				selectedLines++;
			} else
			{
				selectedLines--;
			}

		}
		rwComponents.getSearchList().repaint();
		// NEXT gets event 3301 while selectedLines is positive and 3302 otherwise.
		if (selectedLines > 0)
		{
			fireButtonEvent(3301, "NEXT");
		}else{
			fireButtonEvent(3302, "NEXT");
		}
	}

	private class SymFocus extends FocusAdapter
	{
		@Override
		public void focusGained(FocusEvent event)
		{
			super.focusGained(event);
			// Gaining focus in the search field fires event 3302 for NEXT, whatever rows are
			// checked.
			fireButtonEvent(3302, "NEXT");
		}
	}



	/////////////////////////////////////////////////////////////////////////////////////
	private class CheckListCellRenderer extends JPanel implements ListCellRenderer<DataLine> {

		private static final long serialVersionUID = 1443550260871940391L;
		private JCheckBox check;
		private JLabel label;
		private Icon directoryIcon;
		private Icon fileIcon;
		private Border noFocusBorder;

		/**
		 * One panel is reused for every cell, so each call must set the check box, text, colours,
		 * icon and border again.
		 */
		public CheckListCellRenderer() {
			super();
			noFocusBorder = new EmptyBorder(1, 1, 1, 1);
			setOpaque(true);
			add(check = UIFactory.createJCheckBox() );
			add(label = UIFactory.createJLabel("") );
			check.setBackground(UIManager.getColor("Tree.textBackground"));
			setBorder(noFocusBorder);
			setLayout(new FlowLayout(FlowLayout.LEFT,5,0));

			// Only the "Windows" look and feel takes the file icon from the image registry; others
			// use the tree leaf icon.
			if (UIManager.getLookAndFeel().getName().equals("Windows")) {
				fileIcon = ImageRegistry.getInstance().getImageIcon("file");
			} else {
				fileIcon = UIManager.getIcon("Tree.leafIcon");
			}
			directoryIcon = UIManager.getIcon("Tree.closedIcon");
		}

		/*
		 * Sets the check box, text and icon of the given line
		 * and returns this panel to display them.
		 */
		@Override
		public Component getListCellRendererComponent(JList<? extends DataLine> list, DataLine value, int index,
				boolean isSelected, boolean cellHasFocus) {

			// Selected rows use the list's selection colours with white label text; others use the
			// list's normal colours.
			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
				label.setForeground(Color.white);
				check.setBackground(list.getSelectionBackground());
			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
				label.setForeground(list.getForeground());
				check.setBackground(list.getBackground());
			}

			//... Get the name and icon.
			DataLine data = value;
			check.setSelected(data.isSelected());
			label.setText(data.getText());
			Icon icon;

			if (data.isFile(file))
			{
				icon = fileIcon;
			} else
			{
				icon = directoryIcon;
			}
			label.setIcon(icon);
			// The focus border comes from the look and feel; otherwise the one-pixel empty border
			// keeps the cell size the same.
			setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
			return this;

		}
	}


	/////////////////////////////////////////////////////
	////////////  Inner Class Data_Line
	/////////////////////////////////////////////////////
	public static class DataLine
	{
		/**
		 * Name as shown and returned at NEXT, one-letter type code from the search result, and the
		 * check state, which starts unchecked.
		 */
		private String f_name;
		private char f_type;
		private boolean f_selected;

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

		/**
		 * Compares the stored type with the given code; the page passes 'f'.
		 */
		public boolean isFile(char type)
		{
			return f_type == type;
		}

		public void invertSelected()
		{
			f_selected = !f_selected;
		}

		public boolean isSelected() {
			return f_selected;
		}
		
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();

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
	//////////////////////////////////////



	public class WizardPageListener implements PageListener
	{
		@Override
		public void pageEventFired(PageEvent e)
		{
			handlePageEvent(e);
		}
	}



	/**
	 * Dispatches on the event's paramString: PAGE_OPENED resets the page, and PAGE_CLOSING clears
	 * selectedLines and, only when the source button is named "NEXT", hands on the checked rows.
	 */
	public void handlePageEvent(PageEvent e)
	{
		final String method="handlePageEvent";

		logger.debug(method, "PatternPage.handlePageEvent("+e.paramString()+")");

		if ("PAGE_OPENED".equals(e.paramString()))
		{
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			initActionPerformed();
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		if ("PAGE_CLOSING".equals(e.paramString())) 
		{			
			// On PAGE_CLOSING the event source is expected to be a JButton; its name tells which
			// button closed the page.
			JButton b = (JButton)e.getSource();
			String name = b.getName();			
			selectedLines = 0;
			if ("NEXT".equals(name))
			{				
				//get selections
				restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				JList<DataLine> searchList = rwComponents.getSearchList();
				Vector<String> v = new Vector<String>();

				// Walks the whole model rather than the list selection, collecting checked row
				// texts in list order.
				for	(int i=0; i<searchList.getModel().getSize(); i++)
				{
					DataLine data = (DataLine)searchList.getModel().getElementAt(i);
					if (data.isSelected())
					{						
						String subString = data.getText();						
						v.addElement(subString);
					}
				}				
				restoreWizard.transferSelection(v);
				restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

}
