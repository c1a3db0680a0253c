/*
 * Turns a text field into a word search over a given editor pane, underlining hits and letting the
 * user step through them. Pressing Enter in the field trims its text into word and calls
 * searchWord. searchWord runs the WordSearcher, scrolls the pane to the returned offset and stores
 * the pane's current highlights. The next and previous methods move highlightPos through that
 * stored array, wrapping at either end, and select the hit's range in the pane. They are reached
 * through F3, Shift-F3, Enter or Shift-Enter in the pane, or the buttons.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.swing.JideButton;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.Highlighter.Highlight;

/**
 * The constructor installs this field's highlighter on the pane before registering keys, so every
 * hit the pane shows comes through that highlighter.
 */
public class SearchField extends javax.swing.JTextField {
	private JEditorPane parent = null;
	private WordSearcher searcher;
	public final static Color underlineColor = new Color(229, 185, 183);
	public String word;
	/**
	 * Installed as the pane's highlighter in customInit; searchWord reads its highlights back into
	 * the highlights array.
	 */
	public Highlighter highlighter=new UnderlineHighlighter(null) ;
	private Highlight[] highlights;
    /**
     * -1 means no hit is selected yet, so the first forward step lands on index 0.
     */
    int highlightPos=-1;
    private JPanel panelSearch;
    
	
	SymKey lSymKey = new SymKey();
	
	public SearchField(JEditorPane parent) {
		this.parent = parent;
		customInit();
		registerKeyListener();
	}
	
	private void registerKeyListener() {
		 String NEXT_HIT_ACTION = "next-hit-search";
		 String PREVIOUS_HIT_ACTION = "previous-hit-search";

		// WHEN_IN_FOCUSED_WINDOW makes F3 and Shift-F3 fire while any component in the window has
		// focus, not only this field.
		InputMap im = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap am = getActionMap();
		// F3: vorwärts
		im.put(KeyStroke.getKeyStroke("F3"), NEXT_HIT_ACTION);
		// SHIFT-F3: rückwärts:
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3,InputEvent.SHIFT_MASK), PREVIOUS_HIT_ACTION);
		// wir schalten zwei Actions ein
		am.put(NEXT_HIT_ACTION, new NextHitAction());
		am.put(PREVIOUS_HIT_ACTION , new PreviousHitAction());
	     
	    // Lets Enter and Shift-Enter typed in the editor pane step through hits after focus has
	    // moved there.
	    parent.addKeyListener(lSymKey);  
	}

	class NextHitAction extends  AbstractAction {

		public void actionPerformed(ActionEvent ev) {
			nextHitAction_actionPerformed(ev);
		}
	}
	
	private void reqFocus() {
		this.requestFocus();
	}
	
	public void nextHitAction_actionPerformed(AWTEvent ev) {
		
	
		// Wraps forward: with 3 hits and highlightPos 2, the step gives 3, which exceeds 2 and
		// resets to 0.
		if (highlights == null || highlights.length == 0) return;

		highlightPos++;

		if(highlightPos > highlights.length - 1) {
          highlightPos = 0;
		}

		Highlight highlight = highlights[highlightPos];
        parent.setSelectionStart(highlight.getStartOffset());
        parent.setSelectionEnd(highlight.getEndOffset());
     
	}
	
	
	public void prevoiusHitAction_actionPerformed(AWTEvent ev) {
		// Wraps backward: from the initial -1 with 3 hits, the step gives -2, which becomes index
		// 2. With an empty array the index becomes -1 and the access throws, which the catch below
		// swallows so nothing is selected.
		if (highlights == null || highlightPos >= highlights.length) return;
		highlightPos--;
		if(highlightPos<0) {
         highlightPos=highlights.length-1;
		}
		try {
		Highlight highlight = highlights[highlightPos];
        parent.setSelectionStart(highlight.getStartOffset());
        parent.setSelectionEnd(highlight.getEndOffset());
		}
		catch (ArrayIndexOutOfBoundsException arrayEx) {
			
		}
	}
	
	

    /**
     * getSearchPanel builds the panel on first use, so this call can create it and place this
     * field inside it.
     */
    public void setVisible(boolean visible) {
    	super.setVisible( visible );
    	getSearchPanel().setVisible(visible);

    }
	
	class PreviousHitAction extends  AbstractAction {

		public void actionPerformed(ActionEvent ev) {
			prevoiusHitAction_actionPerformed(ev);
		}    	
    }

	private void customInit() {
		searcher = new WordSearcher(parent);
		
		parent.setHighlighter(highlighter);
        this.addActionListener(new ActionListener() {
            String oldText = "";
			public void actionPerformed(ActionEvent evt) {
				// Each Enter in the field restarts stepping, so the next forward step selects the
				// first hit.
				highlightPos=-1;
				JTextField tf = (JTextField) evt.getSource();
			     String val = tf.getText();
			     if (!val.equals(oldText)) {
			    	 highlightPos=-1;
			     }
			     oldText=val;
				word = getText().trim();
				searchWord();
				// Moving focus to the pane lets SymKey handle Enter there as the next-hit key.
				parent.requestFocus();
			}
        });

		// Edits to the pane's text re-run the search for the current word so the underlines follow
		// the changed text.
		parent.getDocument().addDocumentListener(new DocumentListener() {

			public void insertUpdate(DocumentEvent evt) {
				searcher.search(word);
			}

			public void removeUpdate(DocumentEvent evt) {
				searcher.search(word);
			}

			public void changedUpdate(DocumentEvent evt) {
			}
		});
	}
	
	class SymKey extends KeyAdapter {
	      public void keyPressed(KeyEvent e) { }
	      public void keyTyped(KeyEvent e) { }
	      public void keyReleased(KeyEvent event) {
			// Modifiers must match exactly, so Ctrl-Enter or Alt-Enter does nothing; only plain
			// Enter and Enter with Shift alone are handled.
			if (event.getKeyCode() == KeyEvent.VK_ENTER
					&& event.getModifiers() == 0) {
				nextHitAction_actionPerformed(event);
			} else if (event.getKeyCode() == KeyEvent.VK_ENTER
					&& event.getModifiers() == InputEvent.SHIFT_MASK) {
				prevoiusHitAction_actionPerformed(event);

			}
		}
	}
	
	public  JPanel getSearchPanel() {
		// Built once; later calls return the same panel.
		if (panelSearch == null) {
			panelSearch = new JPanel();
			panelSearch.setLayout(new FlowLayout());
			JLabel labelSearch = new JLabel();
			labelSearch.setText(LocalStrings.getString("ButtonPanel.Label_Search_")); //$NON-NLS-1$
			labelSearch.setFont(new Font(SepFont.DEFAULT_NAME ,Font.PLAIN, 11));
			panelSearch.add(labelSearch);
			panelSearch.add(this);
	
			panelSearch.add(createLookDownButton());
			panelSearch.add(createLookUpButton());
			panelSearch.add(createCaseSensitiveCheckBox());
	
		}
		return panelSearch;
	}
	
	 /**
	  * Builds a new bar with new buttons on every call. Adding this field moves it out of any
	  * container it is already in, such as the search panel, because a Swing component has one
	  * parent.
	  */
	 public CommandBar createCommandBar() {
	        CommandBar searchBar = new CommandBar();
			JLabel labelSearch = new JLabel();
			labelSearch.setText(LocalStrings.getString("ButtonPanel.Label_Search_")); //$NON-NLS-1$
			labelSearch.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			searchBar.add(labelSearch);
	        searchBar.add(this);	
		
			searchBar.add(new JSeparator());
	        searchBar.add(createLookDownButton());
	        searchBar.add(createLookUpButton());
			searchBar.add(new JSeparator());
	        searchBar.add(createCaseSensitiveCheckBox());
	        return searchBar;
	    }
	 
	 
    private JideButton createLookDownButton() {
        final JideButton btn = new JideButton();
        btn.setText(LocalStrings.getString("SearchField.Button_next")); //$NON-NLS-1$
        btn.addActionListener(new NextHitAction());
        btn.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        btn.setIcon(JideIconsFactory.getImageIcon("jide/direction_down.gif")); //$NON-NLS-1$                  
        return btn;
    }	
 
    
    private JideButton createLookUpButton() {
        final JideButton btn = new JideButton();
        btn.setText(LocalStrings.getString("SearchField.Button_previous")); //$NON-NLS-1$
        btn.addActionListener(new PreviousHitAction());
        btn.setIcon(JideIconsFactory.getImageIcon("jide/direction_up.gif"));                       //$NON-NLS-1$
        btn.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        return btn;
    }

    private JCheckBox createCaseSensitiveCheckBox() {
        final JCheckBox cb = new JCheckBox();
        cb.setText(LocalStrings.getString("SearchField.Case_Sensitive")); //$NON-NLS-1$
        cb.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        // Either state change re-runs the search at once, so the underlines and the stored
        // highlights match the new case setting.
        cb.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    searcher.setCaseSensitive(true);
                    searchWord();
                }
                else {
                    searcher.setCaseSensitive(false);
                    searchWord();
                }
            }
        });
        return cb;
    }


    private void searchWord() {

		// An offset of -1 skips scrolling, but the highlight array is still refreshed.
		// BadLocationException from modelToView is ignored, so the view simply does not move.
		int offset = searcher.search(word);
		if (offset != -1) {
			try {
				parent.scrollRectToVisible(parent.modelToView(offset));
			} catch (BadLocationException badloc) {
				// do nothing
			}
		} 
		highlights = highlighter.getHighlights();
	}
	
	
}
