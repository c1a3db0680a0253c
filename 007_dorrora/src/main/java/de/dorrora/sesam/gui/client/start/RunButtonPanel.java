/*
 * Lays out a single-row bar with a start-time label and a StartSpinnerComboBox on the left, and OK
 * and Cancel buttons on the right. Each widget is created lazily by its getter and cached in a
 * field. The package-private getters for the buttons and the start picker give code in this
 * package the same instances that are on screen.
 */
package de.dorrora.sesam.gui.client.start;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.StartSpinnerComboBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RunButtonPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private JButton Cancel = null;

    private JButton Ok = null;

    private JPanel panelStartDate = null;

    private JLabel startzeitLabel = null;

    private JPanel panelButtons = null;

    private StartSpinnerComboBox startSpinnerComboBox = null;

    /**
     * default constructor
     */
    public RunButtonPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // BorderLayout puts the start panel on the west and the buttons on the east, so extra
        // width becomes a gap between them. The 542x35 size is only a starting size that an
        // enclosing layout may override.
        this.setLayout(new BorderLayout());
        this.setSize(542, 35);
        this.add(getPanelStartDate(), BorderLayout.WEST);
        this.add(getPanelButtons(), BorderLayout.EAST);
    }

    /**
     * This method initializes Cancel
     *
     * @return javax.swing.JButton
     */
    JButton getCancel() {
        if (Cancel == null) {
            Cancel = new JButton();
            Cancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            Cancel.setText(LocalStrings.getString("RunBackupDialog.Button_Cancel"));
        }
        return Cancel;
    }

    /**
     * This method initializes Ok
     *
     * @return javax.swing.JButton
     */
    JButton getOk() {
        if (Ok == null) {
            Ok = new JButton();
            // OK starts disabled, so the bar cannot be confirmed until it is enabled, while Cancel
            // is left enabled.
            Ok.setEnabled(false);
            Ok.setText(LocalStrings.getString("RunBackupDialog.Button_ok"));
            Ok.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        }
        return Ok;
    }

    /**
     * This method initializes panelStartDate
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanelStartDate() {
        if (panelStartDate == null) {
            // The label is made only on the first call, together with the panel that holds it.
            startzeitLabel = new JLabel();
            startzeitLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            startzeitLabel.setText(LocalStrings
                    .getString("RunBackupDialog.Label_Start_time"));
            panelStartDate = new JPanel();
            panelStartDate.setLayout(new FlowLayout());
            panelStartDate.add(startzeitLabel, null);
            panelStartDate.add(getStartSpinnerComboBox(), null);
        }
        return panelStartDate;
    }

    /**
     * This method initializes panelButtons
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanelButtons() {
        if (panelButtons == null) {
            panelButtons = new JPanel();
            panelButtons.setLayout(new FlowLayout());
            // FlowLayout keeps the order of adding, so OK appears left of Cancel.
            panelButtons.add(getOk(), null);
            panelButtons.add(getCancel(), null);
        }
        return panelButtons;
    }

    StartSpinnerComboBox getStartSpinnerComboBox() {
        // Built with its no-argument constructor and given no bounds, so FlowLayout sizes it by
        // its preferred size.
        if (startSpinnerComboBox == null) {
            startSpinnerComboBox = new StartSpinnerComboBox();
        }
        return startSpinnerComboBox;
    }

}
