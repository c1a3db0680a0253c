/*
 * Asks the user in a modal dialog to confirm removing all media of a saveset, and records the
 * choice. The constructor stores the count, builds the content pane, registers a window listener
 * and centers the dialog. Because the dialog is modal, the caller's show call returns only after
 * dispose, and the caller then reads getAnswer. Both buttons share one action listener that maps
 * the pressed button to a JOptionPane constant. The window listener moves focus to the No button
 * when the dialog opens.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.swing.buttons.ButtonNo;
import de.dorrora.swing.buttons.ButtonYes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Confirmation dialog before deleting media of a saveset
 */
public class DeleteMediaDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;

    private JLabel jLabel = null;

    private JLabel jLabel1 = null;

    private JLabel jLabel2 = null;

    private JPanel pnlSouth = null;

    private JPanel pnlCenter = null;
    
    /**
     * Number formatted into the first message line; getJContentPane reads it while building the
     * labels.
     */
    private int _size = 0;

    private JLabel lblIcon = null;

    private ButtonYes buttonYes = null;
    private ButtonNo buttonNo = null;

    /**
     * Stays -1 when the dialog is closed without pressing a button, such as through the window's
     * close control, since only the two button handlers assign it.
     */
    private int _answer = -1;

	private SymActionListener symActionListener = new SymActionListener();
	
	private SymWindow symWindowListener = new SymWindow();

    /**
     * Creates the modal dialog centered on the screen.
     * @param owner
     * @param size
     */
    public DeleteMediaDialog(JFrame owner, int size) {
        super(owner);
        // Assigned before initialize because getJContentPane formats this value into its message;
        // reversing the order would show 0.
        _size = size;
        initialize();
        customInit();
        centerScreen();
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        this.setSize(512, 200);
        this.setModal(true);
        this.setContentPane(getJContentPane());
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jLabel2 = new JLabel();
            // String.format receives the count as its only argument, so with size 3 a %d in the
            // localized pattern is replaced by 3.
            String msg = String.format(LocalStrings
                    .getString("DataStore.Message_Media_saveset_not_eol_free2_P1"),
                    _size);
            jLabel2.setText(msg);
            jLabel2.setBounds(new Rectangle(40, 20, 445, 16));
            jLabel2.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            jLabel1 = new JLabel();
            jLabel1.setText(LocalStrings
                    .getString("DataStore.Message_all_media_of_saveset_will_be_removed"));
            jLabel1.setBounds(new Rectangle(40, 50, 445, 16));
            jLabel1.setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.SIZE_12));
            jLabel1.setForeground(Color.red);
            jLabel = new JLabel();
            jLabel.setText(LocalStrings
                    .getString("DataStore.Message_Media_saveset_not_eol_free3"));
            jLabel.setBounds(new Rectangle(40, 80, 445, 16));
            jLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            // getPnlCenter adds the three labels created above, so they must already exist when it
            // runs.
            jContentPane.add(getPnlCenter(), BorderLayout.CENTER);
            jContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    /**
     * This method initializes pnlSouth
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getPnlSouth() {
        if (pnlSouth == null) {
            pnlSouth = new JPanel();
            pnlSouth.setLayout(new FlowLayout());
            pnlSouth.add(getButtonYes(), null);
            pnlSouth.add(getButtonNo(), null);
        }
        return pnlSouth;
    }

    /**
     * This method initializes pnlCenter
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getPnlCenter() {
        if (pnlCenter == null) {
            lblIcon = new JLabel();
            lblIcon.setText("");
            lblIcon.setBounds(new Rectangle(10, 10, 21, 22));
            lblIcon.setIcon(SesamIconsFactory.getImageIcon("/images/warning.gif"));
            pnlCenter = new JPanel();
            // With no layout manager each child keeps the absolute bounds set on it: the icon sits
            // at the left edge, and the text starts at x=40 to its right.
            pnlCenter.setLayout(null);
            pnlCenter.add(jLabel2, null);
            pnlCenter.add(jLabel1, null);
            pnlCenter.add(jLabel, null);
            pnlCenter.add(lblIcon, null);
        }
        return pnlCenter;
    }

	class SymActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object src = e.getSource();
			// Comparing by identity works because each getter creates its button once and
			// afterwards returns that cached instance.
			if (src == getButtonYes()) {
				buttonYes_actionPerformed();
			} else if (src == getButtonNo()) {
				buttonNo_actionPerformed();			
			}
		}
	}

    /**
     * This method initializes buttonYes
     * 
     * @return de.dorrora.swing.buttons.ButtonYes
     */
    private ButtonYes getButtonYes() {
        if (buttonYes == null) {
        	buttonYes = new ButtonYes();
        	buttonYes.addActionListener(symActionListener);
        }
        return buttonYes;
    }

    /**
     * This method initializes buttonNo
     * 
     * @return de.dorrora.swing.buttons.ButtonNo
     */
    private ButtonNo getButtonNo() {
        if (buttonNo == null) {
        	buttonNo = new ButtonNo();
        	buttonNo.addActionListener(symActionListener);
        }
        return buttonNo;
    }

	/**
	 * ButtonYes pressed
	 * 
	 */
	public void buttonYes_actionPerformed() {
		// The answer is set before dispose, so it is in place when the modal show call returns to
		// the caller.
		_answer = JOptionPane.YES_OPTION;
		dispose();
	}

	/**
	 * ButtonNo pressed
	 * 
	 */
	public void buttonNo_actionPerformed() {
		_answer = JOptionPane.NO_OPTION;
		dispose();
	}

    /**
     * Get answer from dialog
     * @return the answer, -1 if no button was pressed
     */
    public int getAnswer() {
        return _answer;
    }

    /**
     * Center dialog on screen
     */
    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // Example: a 1920x1080 screen and the 512x200 size from initialize give a location of
        // (704, 440); the position ignores where the owner window is.
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }
    
    private void customInit() {
    	addWindowListener(symWindowListener);    	
    }

    class SymWindow extends WindowAdapter {
		public void windowOpened(WindowEvent e) {
			// Keyboard focus starts on No, so activating the focused button declines the deletion.
			getButtonNo().requestFocus();
		}
    }
}
