/*
 * A search field for a JTextComponent: it finds a word in the component, lets the user step
 * through the matches by selecting them, and keeps the matches current as the text changes.
 * Pressing Enter in the field trims its text into word and runs searchWord, which asks the
 * WordSearcher, scrolls to the returned offset and stores the highlighter's highlights. Next and
 * previous steps move highlightPos around that stored array in a cycle. They can come from F3 and
 * Shift+F3, from Enter and Shift+Enter in the text component, or from the buttons. Document edits
 * rerun the search, and the case check box switches the searcher's mode.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JSeparatorEx;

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
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

public class SearchField extends JTextField {

	/****************************************************/
	/*  Attributes  */

	private static final long serialVersionUID = 6011107521523772071L;

	/**
	 * The component being searched; the constructor calls methods on it, so it must not be null.
	 */
	private JTextComponent parent = null;
	private transient WordSearcher searcher;
	/**
	 * color for the underline part when highligting text.
	 */
	public static final Color underlineColor = new Color(229, 185, 183);
	/**
	 * word to search in text
	 */
	public String word;
	/**
	 * a shared highlighter instance for search field.
	 */
	public final transient Highlighter highlighter = new UnderlineHighlighter(null);

	/**
	 * Refreshed in searchWord and after the searches triggered by document edits.
	 */
	private transient Highlighter.Highlight[] highlights;

	/**
	 * Index into highlights of the hit selected last; -1 means none yet, so the next step lands on
	 * index 0.
	 */
	int highlightPos = -1;

	private JPanel panelSearch;

	transient SymKey lSymKey = new SymKey();

	/**
	 * customInit must run before registerKeyListener, because the searcher and the installed
	 * highlighter must exist before any key can trigger a step.
	 */
	public SearchField(JTextComponent parent) {
		this.parent = parent;
		customInit();
		registerKeyListener();
	}

	@SuppressWarnings("serial")
	private void registerKeyListener() {
		final String NEXT_HIT_ACTION = "next-hit-search";
		final String PREVIOUS_HIT_ACTION = "previous-hit-search";

		// WHEN_IN_FOCUSED_WINDOW makes F3 work while focus is in the text component, not only in
		// this field.
		InputMap im = this.getInputMap(WHEN_IN_FOCUSED_WINDOW);
		ActionMap am = this.getActionMap();

		im.put(KeyStroke.getKeyStroke("F3"), NEXT_HIT_ACTION);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.SHIFT_MASK), PREVIOUS_HIT_ACTION);
		am.put(NEXT_HIT_ACTION, new NextHitAction());
		am.put(PREVIOUS_HIT_ACTION, new PreviousHitAction());

		parent.addKeyListener(lSymKey);

	}

	class NextHitAction extends AbstractAction {
		private static final long serialVersionUID = 2195790216008330974L;
		@Override
		public void actionPerformed(final ActionEvent ev) {
			nextHitAction_actionPerformed(ev);
		}
	}

	/**
	 * Steps forward and wraps around. With three hits, -1 becomes 0 and 2 becomes 0. The matching
	 * text is selected in the component, and nothing happens if there are no hits.
	 */
	public void nextHitAction_actionPerformed(final AWTEvent ev) {
		if (highlights == null || highlights.length == 0) {
			return;
		}
		highlightPos++;

		if (highlightPos > highlights.length - 1) {
			highlightPos = 0;
		}

		Highlighter.Highlight highlight = highlights[highlightPos];

		parent.setSelectionStart(highlight.getStartOffset());
		parent.setSelectionEnd(highlight.getEndOffset());
	}

	/**
	 * Steps back and wraps around. With three hits, 0 becomes 2, and a fresh -1 becomes -2 and
	 * then 2, so the first backward step goes to the last hit. It returns early if an edit left
	 * highlightPos past the end of a shorter array.
	 */
	public void prevoiusHitAction_actionPerformed(final AWTEvent ev) {
		if (highlights == null || highlightPos >= highlights.length) {
			return;
		}

		highlightPos--;

		if (highlightPos < 0) {
			highlightPos = highlights.length - 1;
		}
		// With an empty array the index becomes -1 and throws; the catch turns that case into no
		// action.
		try {
			Highlighter.Highlight highlight = highlights[highlightPos];

			parent.setSelectionStart(highlight.getStartOffset());
			parent.setSelectionEnd(highlight.getEndOffset());
		} catch (ArrayIndexOutOfBoundsException e) {
			//do nothing
		}

	}

	@Override
	public void setVisible(boolean aFlag) {
		// Building the panel adds this field to it. A component has only one parent, so the panel
		// is only shown or hidden here once it already exists.
		super.setVisible(aFlag);
		if (panelSearch != null) {
			panelSearch.setVisible(aFlag);
		}
	}

	class PreviousHitAction extends AbstractAction {
		private static final long serialVersionUID = -7965617840950368795L;
		@Override
		public void actionPerformed(final ActionEvent ev) {
			prevoiusHitAction_actionPerformed(ev);
		}
	}

	private void customInit() {

		searcher = new WordSearcher(parent);

		parent.setHighlighter(highlighter);
		this.addActionListener(new ActionListener() {
			String oldText = "";

			@Override
			public void actionPerformed(ActionEvent evt) {
				// The position is reset on every Enter, so the next step after a new search always
				// starts at the first hit.
				highlightPos = -1;
				JTextField tf = (JTextField) evt.getSource();
				String val = tf.getText();
				if (!val.equals(oldText)) {
					highlightPos = -1;
				}
				oldText = val;
				word = getText().trim();
				searchWord();
				// Focus goes back to the component so that releasing Enter there steps through the
				// hits through SymKey.
				parent.requestFocus();
			}
		});

		// Inserts and removals rerun the search without scrolling and without resetting
		// highlightPos. Attribute-only changes are ignored.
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

			@Override
			public void changedUpdate(DocumentEvent evt) {
				// do nothing
			}
		});
	}

	/**
	 * Only key releases count. Enter with no modifiers steps forward, Enter with Shift alone steps
	 * back, and any other modifier combination does nothing.
	 */
	class SymKey extends java.awt.event.KeyAdapter
	{
		public void keyPressed(final java.awt.event.KeyEvent event)
		{
		}

		@Override
		public void keyTyped(KeyEvent e) {
		}

		public void keyReleased(final java.awt.event.KeyEvent event)
		{
			if (event.getKeyCode() == KeyEvent.VK_ENTER && event.getModifiers() == 0)
				nextHitAction_actionPerformed(event);
			else if (event.getKeyCode() == KeyEvent.VK_ENTER && event.getModifiers() == KeyEvent.SHIFT_MASK )
				prevoiusHitAction_actionPerformed(event);
		}
	}


	/**
	 * Built on the first call and reused after that. Adding this field moves it out of any
	 * container it was in, such as a command bar.
	 */
	public JPanel getSearchPanel(){
		if(panelSearch==null){
			panelSearch = new JPanel();
			panelSearch.setLayout(new FlowLayout());
			JLabel labelSearch = new JLabel();
			labelSearch.setText(I18n.get("Button.Search"));
			labelSearch.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			panelSearch.add(labelSearch);
			panelSearch.add(this);
			panelSearch.add(createLookDownButton());
			panelSearch.add(createLookUpButton());
			panelSearch.add(createCaseSensitiveCheckBox());
		}
		return panelSearch;
	}

	/**
	 * Builds a new bar on each call. Adding this field takes it out of any earlier bar or panel,
	 * so only the newest host shows it.
	 */
	public CommandBar createCommandBar() {

		CommandBar searchBar = new CommandBar();

		JLabel labelSearch = new JLabel();
		labelSearch.setText(I18n.get("Button.Search"));
		labelSearch.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
		searchBar.add(labelSearch);
		searchBar.add(this);
		searchBar.add(new JSeparatorEx());
		searchBar.add(createLookDownButton());
		searchBar.add(createLookUpButton());
		searchBar.add(new JSeparatorEx());
		searchBar.add(createCaseSensitiveCheckBox());

		return searchBar;
	}

	private JideButton createLookDownButton() {
		JideButton btn = new JideButton();
		btn.setText(I18n.get("SearchField.Button.Next"));
		btn.addActionListener(new NextHitAction());
		btn.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
		btn.setIcon(JideIconsFactory.getImageIcon("jide/direction_down.gif"));

		return btn;
	}

	private JideButton createLookUpButton() {
		JideButton btn = new JideButton();
		btn.setText(I18n.get("SearchField.Button.Previous"));
		btn.addActionListener(new PreviousHitAction());
		btn.setIcon(JideIconsFactory.getImageIcon("jide/direction_up.gif"));
		btn.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
		return btn;
	}

	/**
	 * Both branches search again with the current word, so the highlights change as soon as the
	 * box is toggled.
	 */
	private JCheckBox createCaseSensitiveCheckBox() {
		JCheckBox cb = new JCheckBox();
		cb.setText(I18n.get("SearchField.CaseSensitive"));
		cb.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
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
			}
		});

		return cb;
	}

	/**
	 * An offset of -1 means no match, so nothing is scrolled. A BadLocationException only skips
	 * the scroll. The highlights are stored even when nothing was found, which clears old hits.
	 */
	private void searchWord() {
		int offset = searcher.search(word);
		if (offset != -1) {
			try {
				parent.scrollRectToVisible(parent.modelToView(offset));
			} catch (BadLocationException e) {
			}
		}
		highlights = highlighter.getHighlights();

	}

}
