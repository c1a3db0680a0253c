/*
 * Builds the button strip under a log or result text view: a BorderLayout panel whose east side is
 * a right-aligned flow holding OK, and whose west side is a left-aligned flow holding a send
 * button and a refresh button. With a scroll pane, the text component goes into its viewport and
 * gets a JIDE SearchableBar, opened with Ctrl+F, that is added to the center of this panel. The
 * JTextPane constructor passes no scroll pane; instead it inserts paging controls before OK and a
 * label and SearchField before the send button. Each widget is made lazily by its getter and
 * cached in its field, and setSearchFieldVisible tells the two forms apart by whether labelSearch
 * exists.
 */
package de.dorrora.sesam.gui.client.results;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.SearchableBar;
import com.jidesoft.swing.SearchableUtils;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SearchField;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class ButtonPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JButton OK = null;
	private JPanel panelEast = null;
	private JTextComponent textPane = null;
	private JScrollPane scrollPane = null;
	private JPanel panelWest = null;
	private JideButton btnMail = null;
	private SearchableBar textAreaSearchableBar = null;
	private JideButton btnRefresh;
	private JLabel partLabel = null;
	private JButton first = null;
	private JButton prev = null;
	private JSlider slider = null;
	private JButton next = null;
	private JButton last = null;
	private SearchField searchField = null;
	private JLabel labelSearch = null;

	public ButtonPanel(JTextComponent textPane, JScrollPane scrollPane) {
		// Both fields must be set before initialize runs, because getPanelWest reads scrollPane to
		// decide on the search bar and hands textPane to it.
		this.textPane = textPane;
		this.scrollPane = scrollPane;
		initialize();
	}

	/**
	 * The older form of the panel: paging controls before OK, a search field before the send
	 * button; the search widgets start hidden and the paging buttons disabled.
	 */
	public ButtonPanel(JTextPane textPane) {
		// A null scroll pane means initialize builds no SearchableBar, so textAreaSearchableBar
		// stays null in this form.
		this(textPane, null);
		partLabel = new JLabel();
		// Three spaces give the part label some width before any real text is set.
		partLabel.setText("   ");
		partLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		// Indices 0 to 5 put these six controls in front of OK, which getPanelEast added first, so
		// OK stays rightmost.
		getPanelEast().add(getPartLabel(), 0);
		getPanelEast().add(getFirst(), 1);
		getPanelEast().add(getPrev(), 2);
		getPanelEast().add(getSlider(), 3);
		getPanelEast().add(getNext(), 4);
		getPanelEast().add(getLast(), 5);
		labelSearch = new JLabel();
		labelSearch.setText(LocalStrings.getString("ButtonPanel.Label_Search_"));
		labelSearch.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelSearch.setVisible(false);
		// Indices 0 and 1 put the label and field before the send and refresh buttons that
		// getPanelWest already added.
		getPanelWest().add(labelSearch, 0);
		getPanelWest().add(getSearchField(), 1);
	}

	JButton getFirst() {
		// Each of the four paging buttons starts disabled; enableNavigationButtons switches them
		// together.
		if (first == null) {
			first = new JButton();
			first.setText(LocalStrings.getString("ResultsDialog.Button_first"));
			first.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			first.setEnabled(false);
		}
		return first;
	}

	JButton getPrev() {
		if (prev == null) {
			prev = new JButton();
			prev.setText(LocalStrings.getString("ResultsDialog.Button_prev"));
			prev.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			prev.setEnabled(false);
		}
		return prev;
	}

	JSlider getSlider() {
		if (slider == null) {
			slider = new JSlider();
			// Starts with range 0 to 1 at value 0; clicking it does not request focus.
			slider.setMinimum(0);
			slider.setMaximum(1);
			slider.setRequestFocusEnabled(false);
			slider.setDoubleBuffered(true);
			slider.setValue(0);
			slider.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return slider;
	}

	JLabel getPartLabel() {
		// Not lazy: partLabel exists only after the JTextPane constructor, so otherwise this
		// returns null.
		return partLabel;
	}

	JButton getNext() {
		if (next == null) {
			next = new JButton();
			next.setText(LocalStrings.getString("ResultsDialog.Button_next"));
			next.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			next.setEnabled(false);
		}
		return next;
	}

	JButton getLast() {
		if (last == null) {
			last = new JButton();
			last.setText(LocalStrings.getString("ResultsDialog.Button_last"));
			last.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			last.setEnabled(false);
		}
		return last;
	}

	/**
	 * Paging controls of the older form: false hides them as well as disabling them; OK is never
	 * affected.
	 */
	protected void enableNavigationButtons(boolean b) {
		// Dereferences the paging fields directly, so call it only on a panel built by the
		// JTextPane constructor, which creates them.
		this.first.setEnabled(b);
		this.prev.setEnabled(b);
		this.next.setEnabled(b);
		this.last.setEnabled(b);
		this.first.setVisible(b);
		this.prev.setVisible(b);
		this.next.setVisible(b);
		this.last.setVisible(b);
		slider.setVisible(b);
		this.partLabel.setVisible(b);
	}

	/**
	 * Search field of the older form, on the text pane; starts hidden.
	 */
	protected SearchField getSearchField() {
		if (searchField == null) {
			// Built on textPane, which both constructors store before this can be reached.
			searchField = new SearchField(this.textPane);
			searchField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			searchField.setPreferredSize(new Dimension(150, 25));
			searchField.setVisible(false);
		}
		return searchField;
	}
	private void initialize() {
		// The layout must be set before the sub-panels are added: the search bar installer adds
		// the bar with a null constraint, which BorderLayout treats as CENTER, between the west
		// and east panels.
		setLayout(new BorderLayout());
		setSize(700, 35);
		add(getPanelEast(), java.awt.BorderLayout.EAST);
		add(getPanelWest(), java.awt.BorderLayout.WEST);
	}
	JButton getOK() {
		if (OK == null) {
			OK = new JButton();
			OK.setText(LocalStrings.getString("ResultsDialog.Button_Ok"));
			OK.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return OK;
	}
	private JPanel getPanelEast() {
		if (panelEast == null) {
			FlowLayout flowLayoutEast = new FlowLayout();
			flowLayoutEast.setAlignment(FlowLayout.RIGHT);
			panelEast = new JPanel();
			panelEast.setLayout(flowLayoutEast);
			// OK goes in first, so later inserts at fixed indices land to its left.
			panelEast.add(getOK(), null);
		}
		return panelEast;
	}

	private JPanel getPanelWest() {
		if (panelWest == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			panelWest = new JPanel();
			panelWest.setLayout(flowLayout);
			// Only the scroll-pane form installs the search bar, and it is added to this panel,
			// not to panelWest.
			if (scrollPane != null) {
				initTextAreaWithSearchBar(scrollPane, textPane);
			}
			panelWest.add(getBtnMail(), null);
			panelWest.add(getBtnRefresh());
		}
		return panelWest;
	}
	
	protected void setSearchFieldVisible(boolean visible) {
		// labelSearch is created only by the JTextPane constructor, so its presence marks that
		// form.
		if (labelSearch != null) {
			// the older form: search label, field and send button
			labelSearch.setVisible(visible);
			getSearchField().setVisible(visible);
			getBtnMail().setVisible(visible);
			return;
		}
		// In the scroll-pane form the bar was built during construction, so textAreaSearchableBar
		// is not null here.
		getBtnMail().setVisible(visible);
		getBtnRefresh().setVisible(visible);
		textAreaSearchableBar.setVisible(visible);
		getBtnRefresh().setVisible(visible);
	}

	protected JideButton getBtnMail() {
		if (btnMail == null) {
			btnMail = new JideButton();
			btnMail.setMnemonic(KeyEvent.VK_S);
			btnMail.setRequestFocusEnabled(false);
			btnMail.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			btnMail.setBounds(0, 0, 83, 25);
			btnMail.setMnemonic(KeyEvent.VK_R);
			btnMail.setText(LocalStrings.getString("Protocol.Button_Send"));
			btnMail.setVisible(false);
			btnMail.setIcon(SesamIconsFactory.getImageIcon("/images/mail.gif"));
		}
		return btnMail;
	}
	public SearchableBar getTextAreaSearchableBar() {
		// Normally already built by getPanelWest; building it here needs a non-null scrollPane,
		// whose viewport it uses.
		if (textAreaSearchableBar == null) {
			initTextAreaWithSearchBar(scrollPane, textPane);
		}
		return textAreaSearchableBar;
	}
	private void initTextAreaWithSearchBar (final JScrollPane scrollPane, final JTextComponent notArea) {
		// Makes the text component the scrolled view of the given scroll pane.
		scrollPane.getViewport().add(notArea);
		
		Searchable searchable = SearchableUtils.installSearchable(notArea);
		// With repeats on, a search that reaches the end carries on from the start.
		searchable.setRepeats(true);
		
		// The installer adds the bar to this panel on open and removes it on close, revalidating
		// the scroll pane each time so its layout is recomputed.
		textAreaSearchableBar = SearchableBar.install(searchable, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), new SearchableBar.Installer() {
            public void openSearchBar(SearchableBar searchableBar) {
            	/*
            	 * if text is selected, put this text into the searchableBar
            	 */
            	String selectedText = notArea.getSelectedText();
            	// An empty or absent selection leaves the previous search text in the bar.
            	if (selectedText != null && selectedText.length() > 0) {
            		searchableBar.setSearchingText(selectedText);
            	}
            	ButtonPanel.this.add(searchableBar, null);
                scrollPane.invalidate();
                scrollPane.revalidate();
            }

            public void closeSearchBar(SearchableBar searchableBar) {
                ButtonPanel.this.remove(searchableBar);
                scrollPane.invalidate();
                scrollPane.revalidate();
            }
        });
		
		// bit mask of the search bar buttons to show
		int visibleButtons = 62;
		
		textAreaSearchableBar.setVisibleButtons(visibleButtons);
		// Opened once right away so the bar is already part of the panel. After this, setVisible
		// shows or hides it; its close button takes it out of the panel until it is opened again.
		textAreaSearchableBar.getInstaller().openSearchBar(textAreaSearchableBar);
		
		// Once opened, the bar stays in the panel, borderless and hidden, until
		// setSearchFieldVisible(true) shows it.
		textAreaSearchableBar.setBorder(null);	
	    textAreaSearchableBar.setVisible(false);
	}

	public JideButton getBtnRefresh() {
		if (btnRefresh == null) {
			// Starts hidden; in the JTextPane form setSearchFieldVisible leaves it alone.
			btnRefresh = new JideButton(LocalStrings.getString("ButtonPanel.Button_Refresh"));
			btnRefresh.setRequestFocusEnabled(false);
			btnRefresh.setIcon(SesamIconsFactory.getImageIcon("/images/refresh.gif"));
			btnRefresh.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			btnRefresh.setToolTipText(LocalStrings.getString("ButtonPanel.Tooltip_Refresh"));
			btnRefresh.setVisible(false);
		}
		return btnRefresh;
	}
}
