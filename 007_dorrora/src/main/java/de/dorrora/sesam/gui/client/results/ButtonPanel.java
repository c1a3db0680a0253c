/*
 * Builds a bottom bar for a results view: the east side holds a part label, first, previous, next
 * and last buttons around a slider, and an OK button, while the west side holds a search label, a
 * search field bound to the given text pane and a send button with a mail icon. Each child is
 * created lazily by its getter on first call with the shared 11-point plain font, and the
 * constructor builds both sides, so every field is set once construction ends. The navigation
 * group starts disabled and the search group hidden; enableNavigationButtons and
 * setSearchFieldVisible switch each group as a whole.
 */
package de.dorrora.sesam.gui.client.results;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SearchField;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextPane;

public class ButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;	
	private JLabel partLabel = null;
	private JButton first = null;
	private JButton prev = null;
	private JSlider slider = null;
	private JButton next = null;
	private JButton last = null;
	private JButton OK = null;
	private JPanel panelEast = null;
	private SearchField searchField = null;
	private JTextPane textPane = null;
	private JPanel panelWest = null;
	private JLabel labelSearch = null;
	private JideButton btnMail = null;


	/**
	 * Creates the panel for the given text pane, which the search field works on
	 */
	public ButtonPanel(JTextPane textPane) {
		super();
		// The text pane must be stored before initialize runs, because building the west panel
		// creates the search field from it.
		this.textPane = textPane;
		initialize();
	}


	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		
        // The part label is created here rather than lazily, and before getPanelEast runs, since
        // getPartLabel returns the field as it is and would otherwise hand a null to the panel.
        partLabel = new JLabel();
        partLabel.setText("   ");
        partLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));               

		this.setLayout(new BorderLayout());
		this.setSize(700, 35);
		
		// Building the east panel and then the west panel calls every getter, so all component
		// fields are set before any other method of this class can run.
		this.add(getPanelEast(), BorderLayout.EAST);
		this.add(getPanelWest(), BorderLayout.WEST);
	}


	/**
	 * this method initializes first
	 * 
	 * @return javax.swing.JButton
	 */
	JButton getFirst() {
		// Lazy pattern shared by all getters: the first call creates and configures the component,
		// and every later call returns that same instance, so changes made through a getter reach
		// the displayed control.
		if (first == null) {
            first = new JButton();
            first.setText(LocalStrings.getString("ResultsDialog.Button_first"));      //$NON-NLS-1$
            first.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            // Navigation starts disabled and is only switched on through enableNavigationButtons.
            first.setEnabled(false);
		}
		return first;
	}

	/**
	 * this method initializes prev
	 * 
	 * @return javax.swing.JButton
	 */
	JButton getPrev() {
		if (prev == null) {
            prev = new JButton();
            prev.setText(LocalStrings.getString("ResultsDialog.Button_prev"));      //$NON-NLS-1$
            prev.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            prev.setEnabled(false);
		}
		return prev;
	}

	/**
	 * this method initializes slider
	 * 
	 * @return javax.swing.JSlider
	 */
	JSlider getSlider() {
		if (slider == null) {
            slider = new JSlider();
            slider.setMinimum(0);
            // A range of 0 to 1 with value 0 is only a starting state; the range has to be set
            // through getSlider before the slider means anything.
            slider.setMaximum(1);
            slider.setRequestFocusEnabled(false);
            slider.setDoubleBuffered(true);
            slider.setValue(0);
            slider.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return slider;
	}
	
	JLabel getPartLabel() {
		return partLabel;
	}

	/**
	 * this method initializes next
	 * 
	 * @return javax.swing.JButton
	 */
	JButton getNext() {
		if (next == null) {
            next = new JButton();
            next.setText(LocalStrings.getString("ResultsDialog.Button_next"));      //$NON-NLS-1$
            next.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            next.setEnabled(false);
		}
		return next;
	}

	/**
	 * this method initializes last
	 * 
	 * @return javax.swing.JButton
	 */
	JButton getLast() {
		if (last == null) {
            last = new JButton();
            last.setText(LocalStrings.getString("ResultsDialog.Button_last"));      //$NON-NLS-1$
            last.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            last.setEnabled(false);
		}
		return last;
	}

	/**
	 * this method initializes OK
	 * 
	 * @return javax.swing.JButton
	 */
	JButton getOK() {
		if (OK == null) {
            OK = new JButton();
            OK.setText(LocalStrings.getString("ResultsDialog.Button_Ok"));      //$NON-NLS-1$
            OK.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));  
		}
		return OK;
	}

	/**
	 * Toggles enabled state and visibility together for the four navigation buttons, and
	 * visibility only for the slider and part label; the OK button is left untouched. It uses the
	 * fields directly and relies on the constructor having created them.
	 */
	protected void enableNavigationButtons(boolean b) {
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
	 * This method initializes panelEast	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getPanelEast() {
		if (panelEast == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			// Right alignment keeps the navigation group and OK button flush against the east
			// edge.
			flowLayout1.setAlignment(FlowLayout.RIGHT);
			panelEast = new JPanel();
			panelEast.setLayout(flowLayout1);
            panelEast.add(getPartLabel(), null);
            panelEast.add(getFirst(), null);
            panelEast.add(getPrev(), null);
            panelEast.add(getSlider(), null);
            panelEast.add(getNext(), null);
            panelEast.add(getLast(), null);
            panelEast.add(getOK(), null);
		}
		return panelEast;
	}
	
	protected SearchField getSearchField() {
		if(searchField == null) {
			searchField = new SearchField(this.textPane);
            searchField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			searchField.setPreferredSize(new Dimension(150,25));
			// Hidden at creation; it appears only together with its label and the send button
			// through setSearchFieldVisible.
			searchField.setVisible(false);
		}
		return searchField;
	}


	/**
	 * This method initializes panelWest	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getPanelWest() {
		if (panelWest == null) {
            labelSearch = new JLabel();
            labelSearch.setText(LocalStrings.getString("ButtonPanel.Label_Search_"));       //$NON-NLS-1$
            labelSearch.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            labelSearch.setVisible(false);   

			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			panelWest = new JPanel();
			panelWest.setLayout(flowLayout);
			panelWest.add(labelSearch, null);
			panelWest.add(getSearchField(), null);
			panelWest.add(getBtnMail(), null);
		}
		return panelWest;
	}

	/**
	 * Shows or hides the search label, search field and send button as one group, so they are
	 * always in the same visibility state.
	 */
	protected void setSearchFieldVisible(boolean value) {
		labelSearch.setVisible(value);
		this.getSearchField().setVisible(value);
		this.getBtnMail().setVisible(value);
	}

	protected JideButton getBtnMail() {
		if(btnMail == null) {
			btnMail = new JideButton();

			btnMail.setMnemonic(KeyEvent.VK_S);
			btnMail.setRequestFocusEnabled(false);
			btnMail.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			btnMail.setBounds(0, 0, 83, 25);
			btnMail.setMnemonic(KeyEvent.VK_R);
			btnMail.setText(LocalStrings.getString("Protocol.Button_Send")); //$NON-NLS-1$
			// Starts hidden like the other west-side controls.
			btnMail.setVisible(false);
			btnMail.setIcon(SesamIconsFactory.getImageIcon("/images/mail.gif")); //$NON-NLS-1$
		}
		return btnMail;
	}
}
