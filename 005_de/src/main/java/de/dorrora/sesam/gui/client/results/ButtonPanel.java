/*
 * Builds the bottom strip of a results dialog: an OK button on the right, and on the left a send
 * button plus, when a scroll pane is supplied, a JIDE search bar bound to Ctrl+F for the given
 * text component. The constructor builds both side panels through lazy getters. Building the west
 * panel also moves the text component into the scroll pane and adds a hidden search bar to this
 * panel's center. Callers then show or hide the send button and search bar together with
 * setSearchFieldVisible, and attach their own action to the OK button, since none is attached
 * here.
 */
package de.dorrora.sesam.gui.client.results;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.SearchableBar;
import com.jidesoft.swing.SearchableUtils;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 *  Bereitet die Buttons für den Resultsdialog vor.
 *
 */
public class ButtonPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private JButton OK = null;

    private JPanel panelEast = null;

    /**
     * Text component searched by the bar; setup puts it into scrollPane's viewport, replacing any
     * view the viewport had.
     */
    private JTextComponent textPane = null;

    /**
     * May be null; then no search bar is created while the west panel is built.
     */
    private JScrollPane scrollPane = null;

    private JPanel panelWest = null;

    private JideButton btnMail = null;

    /**
     * Stays null until initTextAreaWithSearchBar runs; after that it sits in this panel's center
     * region and stays hidden until setSearchFieldVisible(true).
     */
    private SearchableBar textAreaSearchableBar = null;

    /**
     *  Konstruktor.
     *
     */
    public ButtonPanel(JTextComponent textPane, JScrollPane scrollPane) {
        this.textPane = textPane;
        this.scrollPane = scrollPane;
        initialize();
    }

    /**
     *  Initialisiert Komponente.
     *
     */
    private void initialize() {
        setLayout(new BorderLayout());
        setSize(700, 35);
        // East goes in first; building the west panel then also puts the search bar in the center,
        // because BorderLayout places an add with a null constraint there.
        add(getPanelEast(), BorderLayout.EAST);
        add(getPanelWest(), BorderLayout.WEST);
    }

    /**
     *  Liefert den OK-Button.
     *
     */
    JButton getOK() {
        // Created once and reused, so every caller gets the same button and any listener already
        // added to it.
        if (OK == null) {
            OK = new JButton();
            OK.setText(LocalStrings.getString("ResultsDialog.Button_Ok"));
            OK.setFont(new Font(
                    SepFont.DEFAULT_NAME,
                    Font.PLAIN, SepFont.DEFAULT_SIZE));
        }

        return OK;
    }

    /**
     *  Liefert Panel auf der rechten Seite.
     *
     */
    private JPanel getPanelEast() {
        if (panelEast == null) {
            FlowLayout flowLayoutEast = new FlowLayout();
            flowLayoutEast.setAlignment(FlowLayout.RIGHT);
            panelEast = new JPanel();
            panelEast.setLayout(flowLayoutEast);
            panelEast.add(getOK(), null);
        }

        return panelEast;
    }

    /**
     *  Liefert Panel auf der linken Seite.
     *
     */
    private JPanel getPanelWest() {
        if (panelWest == null) {
            FlowLayout flowLayoutWest = new FlowLayout();
            flowLayoutWest.setAlignment(FlowLayout.LEFT);
            panelWest = new JPanel();
            panelWest.setLayout(flowLayoutWest);

            // Without a scroll pane the search setup is skipped and only the send button goes into
            // the west panel.
            if (scrollPane != null) {
                initTextAreaWithSearchBar(scrollPane, textPane);
            }

            panelWest.add(getBtnMail(), null);
        
        }

        return panelWest;
    }

    /**
     * Regelt die Sichtbarkeit des SearchableBar mit JTextField und des Senden-Button
     *
     * @param visible
     */
    protected void setSearchFieldVisible(boolean visible) {
        // Button and search bar are switched together; the button starts hidden from its getter.
        getBtnMail().setVisible(visible);

        textAreaSearchableBar.setVisible(visible);
    }
    /**
     *
     *  Liefert Senden Button
     *
     * @return JideButton
     */
    protected JideButton getBtnMail() {
        if (btnMail == null) {
            btnMail = new JideButton();
            btnMail.setMnemonic(KeyEvent.VK_S);
            btnMail.setRequestFocusEnabled(false);
            btnMail.setFont(
                    new java.awt.Font(
                            SepFont.DEFAULT_NAME,
                            Font.PLAIN, SepFont.DEFAULT_SIZE));
            btnMail.setBounds(0, 0, 83, 25);
            btnMail.setMnemonic(KeyEvent.VK_R);
            btnMail.setText(LocalStrings.getString("Protocol.Button_Send"));
            // Hidden by default until setSearchFieldVisible shows it.
            btnMail.setVisible(false);

            btnMail.setIcon(SesamIconsFactory.getImageIcon("/images/mail.gif"));
        }

        return btnMail;
    }

    
    public SearchableBar getTextAreaSearchableBar() {
	// Creates the bar on first request if building the west panel did not, so repeated calls
	// return the same bar.
	if (textAreaSearchableBar == null) {
	    
	    initTextAreaWithSearchBar(scrollPane, textPane);

	}
	return textAreaSearchableBar;

    }

    
    /**
     * Installiert die Suche (Strg+F) für das Textfeld und legt den versteckten SearchableBar an.
     *
     * @param scrollPane
     * @param notArea
     */
    private void initTextAreaWithSearchBar(JScrollPane scrollPane, final JTextComponent notArea) {
	
	// Adding to a viewport makes the component its view, so the text component is shown inside
	// this scroll pane from here on.
	scrollPane.getViewport().add(notArea);
	
	Searchable searchable = SearchableUtils.installSearchable(notArea);
	    
	searchable.setRepeats(true);

	textAreaSearchableBar = SearchableBar.install(
		searchable, KeyStroke.getKeyStroke(KeyEvent.VK_F,
			InputEvent.CTRL_DOWN_MASK), new SearchableBar.Installer() {
		    // Runs on Ctrl+F and once directly below. A non-empty selection is used as the search
		    // text, then the bar is added to this panel's center and the scroll pane is
		    // revalidated so the layout is recomputed.
		    public void openSearchBar(SearchableBar searchableBar) {
			String selectedText = notArea.getSelectedText();
			if (selectedText != null && selectedText.length() > 0) {
			    searchableBar.setSearchingText(selectedText);
			}
			ButtonPanel.this.add(searchableBar, null);
			scrollPane.invalidate();
			scrollPane.revalidate();
		    }

		    // Takes the bar out of this panel again; a later openSearchBar adds it back.
		    public void closeSearchBar(SearchableBar searchableBar) {
			ButtonPanel.this.remove(searchableBar);
			scrollPane.invalidate();
			scrollPane.revalidate();
		    }
		});
	int visibleButtons = 62;
	
	textAreaSearchableBar.setVisibleButtons(visibleButtons );

	// Opens the bar once right away so it is already part of this panel's layout. The next two
	// lines then remove its border and hide it until setSearchFieldVisible shows it.
	textAreaSearchableBar.getInstaller().openSearchBar(
		textAreaSearchableBar);

	textAreaSearchableBar.setBorder(null);
	textAreaSearchableBar.setVisible(false);
    }

    
}
