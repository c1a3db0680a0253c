/*
 * A text field that finds a word in a parent text component, underlines the hits with its own
 * highlighter and moves the parent's selection from hit to hit. Pressing Enter in the field stores
 * its trimmed text in word and calls searchWord. searchWord asks WordSearcher for the hits,
 * scrolls the parent to the returned offset and copies the highlighter's current highlights into a
 * snapshot. Every insert or remove in the parent's document runs the search again and refreshes
 * that snapshot. F3 and Shift+F3, Enter and Shift+Enter released in the parent, and the next and
 * previous buttons move highlightPos round that snapshot in a cycle.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

public class SearchField extends JTextField {

    /**
     * The component that is searched and whose selection is moved; customInit replaces its
     * highlighter, and the constructor needs it to be non-null.
     */
    private JTextComponent parent = null;
    private WordSearcher searcher;
    public static final Color underlineColor = new Color(229, 185, 183);
    /**
     * Stays null until the field's first action event, so document edits made before then call
     * search with null.
     */
    public String word;
    /**
     * Installed on the parent in customInit; searchWord and the document listener read the hits
     * back from it.
     */
    public Highlighter highlighter = new UnderlineHighlighter(null);
    /**
     * Snapshot of the hits, taken by searchWord and refreshed by the document listener after it
     * re-runs the search.
     */
    private Highlighter.Highlight[] highlights;
    /**
     * Index of the selected hit in highlights, or -1 for none, so the next step selects index 0;
     * document edits do not reset it.
     */
    int highlightPos = -1;
    private JPanel panelSearch;

    SymKey lSymKey = new SymKey();

    public SearchField(JTextComponent parent) {
        this.parent = parent;
        customInit();
        registerKeyListener();
    }

    /**
     * Binds F3 / Shift+F3 to the hit navigation and listens for Enter in the parent.
     */
    private void registerKeyListener() {
        final String NEXT_HIT_ACTION = "next-hit-search";
        final String PREVIOUS_HIT_ACTION = "previous-hit-search";
        // WHEN_IN_FOCUSED_WINDOW lets F3 work while focus is in the parent or anywhere else in the
        // window, not only in this field.
        InputMap im = getInputMap(WHEN_IN_FOCUSED_WINDOW);
        ActionMap am = getActionMap();
        im.put(KeyStroke.getKeyStroke("F3"), NEXT_HIT_ACTION);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.SHIFT_MASK),
                PREVIOUS_HIT_ACTION);
        am.put(NEXT_HIT_ACTION, new NextHitAction());
        am.put(PREVIOUS_HIT_ACTION, new PreviousHitAction());

        // The parent's listener turns Enter and Shift+Enter into next and previous steps, which
        // works because the action listener hands focus back to the parent.
        parent.addKeyListener(lSymKey);
    }

    class NextHitAction extends AbstractAction {
        @Override
        public void actionPerformed(
                java.awt.event.ActionEvent ev) {
            nextHitAction_actionPerformed(ev);
        }
    }

    private void reqFocus() {
        this.requestFocus();
    }

    public void nextHitAction_actionPerformed(AWTEvent ev) {
        if (highlights == null || highlights.length == 0) {
            return;
        }
        // Steps forward and wraps: with 3 hits, pressing from -1 gives 0, then 1, then 2, then 0
        // again.
        ++highlightPos;
        if (highlightPos > highlights.length - 1) {
            highlightPos = 0;
        }
        Highlighter.Highlight hit = highlights[highlightPos];
        // The start is set before the end, so the parent's selection covers exactly the hit's
        // range.
        parent.setSelectionStart(hit.getStartOffset());
        parent.setSelectionEnd(hit.getEndOffset());
    }

    public void prevoiusHitAction_actionPerformed(AWTEvent ev) {
        // If the snapshot shrank after a re-search and highlightPos now points past its end, this
        // returns without moving.
        if (highlights == null || highlightPos >= highlights.length) {
            return;
        }
        // Steps back and wraps: with 3 hits, pressing from -1 or from 0 goes to 2, so the first
        // Shift+F3 selects the last hit.
        --highlightPos;
        if (highlightPos < 0) {
            highlightPos = highlights.length - 1;
        }
        // The catch absorbs the index -1 that an empty snapshot reaches after wrapping, so nothing
        // gets selected.
        try {
            Highlighter.Highlight hit = highlights[highlightPos];
            parent.setSelectionStart(hit.getStartOffset());
            parent.setSelectionEnd(hit.getEndOffset());
        } catch (ArrayIndexOutOfBoundsException ex) {
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.Component#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean aFlag) {
        // The first call also builds the search panel through getSearchPanel.
        super.setVisible(aFlag);
        getSearchPanel().setVisible(aFlag);
    }

    class PreviousHitAction extends AbstractAction {
        @Override
        public void actionPerformed(
                java.awt.event.ActionEvent ev) {
            prevoiusHitAction_actionPerformed(ev);
        }
    }

    private void customInit() {

        // Create a word searcher
        searcher = new WordSearcher(parent);

        // Use our highlighter
        parent.setHighlighter(highlighter);

        // Fires when Enter is pressed in this field.
        this.addActionListener(new ActionListener() {
            String oldText = "";
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Resets the position so the next step after a new search lands on the first hit.
                highlightPos = -1;
                JTextField tf = (JTextField) evt.getSource();
                String val = tf.getText();
                if (!val.equals(oldText)) {
                    highlightPos = -1;
                }
                oldText = val;
                // Surrounding spaces are trimmed away and never searched for.
                word = SearchField.this.getText().trim();
                searchWord();
                // Sends focus back to the parent so that Enter there, through SymKey, steps
                // through the hits.
                parent.requestFocus();
            }
        });


        // Keeps the snapshot in line with edits; highlightPos is kept, so next wraps past a
        // shrunken end and previous returns early.
        parent.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent evt) {
                searcher.search(word);
                highlights = highlighter.getHighlights();
            }

            @Override
            public void removeUpdate(DocumentEvent evt) {
                searcher.search(word);
                highlights = highlighter.getHighlights();
            }

            // Attribute-only changes do not run the search again.
            @Override
            public void changedUpdate(DocumentEvent evt) {
            }
        });

    }

    class SymKey extends KeyAdapter {
        @Override
		public void keyPressed(KeyEvent e) {
        }

        @Override
		public void keyTyped(KeyEvent e) {
        }

        @Override
		public void keyReleased(KeyEvent event) {
            // The modifiers must match exactly, so Enter with Ctrl or Alt is ignored.
            if (event.getKeyCode() == KeyEvent.VK_ENTER &&
                    event.getModifiers() == 0)
                nextHitAction_actionPerformed(event);
            else if (event.getKeyCode() == KeyEvent.VK_ENTER &&
                    event.getModifiers() == KeyEvent.SHIFT_MASK)
                prevoiusHitAction_actionPerformed(event);

        }

    }

    /**
     * @return javax.swing.JPanel
     */
    public JPanel getSearchPanel() {
        // Built once, on first use; later calls return the same panel.
        if (panelSearch == null) {
            panelSearch = new JPanel();
            panelSearch.setLayout(new FlowLayout());
            /* Create Label */
            JLabel labelSearch = new JLabel();
            labelSearch.setText(LocalStrings.getString("ButtonPanel.Label_Search_"));
            labelSearch.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            panelSearch.add(labelSearch);
            // Adds this field itself, so the panel hosts the search input.
            panelSearch.add(this);
            panelSearch.add(createLookDownButton());
            panelSearch.add(createLookUpButton());
            panelSearch.add(createCaseSensitiveCheckBox());
        }
        return panelSearch;

    }

	/**
	 * Each call builds a new bar with new buttons and a new checkbox; adding this field moves it
	 * out of any earlier container, because a Swing component has one parent.
	 */
	public CommandBar createCommandBar() {
		CommandBar searchBar = new CommandBar();
		JLabel labelSearch = new JLabel();
        labelSearch.setText(LocalStrings.getString("ButtonPanel.Label_Search_"));
        labelSearch.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));   
		searchBar.add(labelSearch);
		searchBar.add(SearchField.this);
		searchBar.add(new JSeparator());
        searchBar.add(createLookDownButton());
        searchBar.add(createLookUpButton());
        searchBar.add(new JSeparator());
        searchBar.add(createCaseSensitiveCheckBox());
		
		return searchBar;
	}

	private JideButton createLookDownButton() {
		JideButton btn = new JideButton();
		btn.setText(LocalStrings.getString("SearchField.Button_next"));
        // Uses the same handler as F3, so the button and the key move through the same position.
        btn.addActionListener(new NextHitAction());
        btn.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));   
		btn.setIcon(JideIconsFactory.getImageIcon("jide/direction_down.gif"));
		return btn;
	}

	private JideButton createLookUpButton() {
		JideButton btn = new JideButton();
		btn.setText(LocalStrings.getString("SearchField.Button_previous"));
        btn.addActionListener(new PreviousHitAction());
		btn.setIcon(JideIconsFactory.getImageIcon("jide/direction_up.gif"));
        btn.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));   
		return btn;
	}

	private JCheckBox createCaseSensitiveCheckBox() {
		JCheckBox cb = new JCheckBox();
		cb.setText(LocalStrings.getString("SearchField.Case_Sensitive"));
        cb.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));   
		// Either state sets the case mode and runs the search again with the stored word.
		cb.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					searcher.setCaseSensitive(true);
					searchWord();
				} else {
					searcher.setCaseSensitive(false);
					searchWord();
				}
			}});
		return cb;
	}
	private void searchWord() {
		// Search, select, and scroll
		int offset = searcher.search(word);
		// An offset of -1 means no position came back, so no scrolling is done.
		if (offset != -1) {
			try {
				parent.scrollRectToVisible(parent.modelToView(offset));
			} catch (BadLocationException e) {
			}
		}
		// The snapshot is refreshed whether or not a hit was found or the scroll failed.
		highlights = highlighter.getHighlights();
	}
}
