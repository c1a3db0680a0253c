/*
 * Builds the EULA content panel: a bold heading, a "read carefully" label, an explanatory text
 * area, a scrollable read-only license pane and an accept checkbox, stacked in one GridBag column.
 * Each child is created lazily by its getter on first call, and the constructor calls the getters
 * in row order to place them. Only the license pane and the checkbox are public, because
 * EulaDialog sets the license text, reads the checkbox and listens for its changes.
 */
package de.dorrora.sesam.gui.client.ticker;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.UIManager;

/**
 * Show the EULA.
 * 
 */
public class EulaMainPanel extends JPanel {

    private static final long serialVersionUID = 117433831618682242L;
    private JLabel lblLicenseAgreement;
    private JLabel lblPleaseRead;
    private JTextArea taOrderToContinue;
    private JScrollPane scrollPane;
    private JTextPane txtpnLicenseText;
    private JCheckBox cbAccept;

    /**
     * Create the panel.
     */
    public EulaMainPanel() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Column 0 is a 10 px left margin, column 1 holds every component and takes all extra
        // width (weight 1.0), column 2 is a 5 px right gap; the trailing 0 and Double.MIN_VALUE
        // entries are GridBag's extra slot.
        gridBagLayout.columnWidths = new int[] { 10, 0, 5, 0 };
        // Row 0 is a 10 px top margin, rows 1 to 5 hold the components and row 6 is a 5 px bottom
        // gap.
        gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 5, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
        // Only row 4, the license scroll pane, grows when the panel gets taller.
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);
        GridBagConstraints gbc_lblLicenseAgreement = new GridBagConstraints();
        gbc_lblLicenseAgreement.fill = GridBagConstraints.BOTH;
        // Right inset 5 keeps components off the right gap column; bottom inset 5 spaces the rows.
        gbc_lblLicenseAgreement.insets = new Insets(0, 0, 5, 5);
        gbc_lblLicenseAgreement.gridx = 1;
        gbc_lblLicenseAgreement.gridy = 1;
        add(getLblLicenseAgreement(), gbc_lblLicenseAgreement);
        GridBagConstraints gbc_lblPleaseRead = new GridBagConstraints();
        gbc_lblPleaseRead.fill = GridBagConstraints.BOTH;
        gbc_lblPleaseRead.insets = new Insets(0, 0, 5, 5);
        gbc_lblPleaseRead.gridx = 1;
        gbc_lblPleaseRead.gridy = 2;
        add(getLblPleaseRead(), gbc_lblPleaseRead);
        GridBagConstraints gbc_taOrderToContinue = new GridBagConstraints();
        gbc_taOrderToContinue.fill = GridBagConstraints.BOTH;
        // A larger bottom inset of 10 separates the explanation from the license text.
        gbc_taOrderToContinue.insets = new Insets(0, 0, 10, 5);
        gbc_taOrderToContinue.gridx = 1;
        gbc_taOrderToContinue.gridy = 3;
        add(getTaOrderToContinue(), gbc_taOrderToContinue);
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
        gbc_scrollPane.gridx = 1;
        gbc_scrollPane.gridy = 4;
        add(getScrollPane(), gbc_scrollPane);
        GridBagConstraints gbc_cbAccept = new GridBagConstraints();
        gbc_cbAccept.fill = GridBagConstraints.BOTH;
        gbc_cbAccept.insets = new Insets(0, 0, 5, 5);
        gbc_cbAccept.gridx = 1;
        gbc_cbAccept.gridy = 5;
        add(getCbAccept(), gbc_cbAccept);
    }

    private JLabel getLblLicenseAgreement() {
        if (lblLicenseAgreement == null) {
            lblLicenseAgreement = UIFactory.createJLabel(I18n.get("EulaMainPanel.Label.Agreement"));
            // Derives a bold variant of the label's font for the heading.
            FontUtils.applyDerivedFont(lblLicenseAgreement, Font.BOLD);
        }
        return lblLicenseAgreement;
    }

    private JLabel getLblPleaseRead() {
        if (lblPleaseRead == null) {
            lblPleaseRead = UIFactory.createJLabel(I18n.get("EulaMainPanel.Label.ReadCarefully"));
        }
        return lblPleaseRead;
    }

    private JTextArea getTaOrderToContinue() {
        if (taOrderToContinue == null) {
            taOrderToContinue = UIFactory.createCustomJTextArea(I18n.get("EulaMainPanel.Text.InOrderToContinue"));
            // Minimum height is 1.5 times the look-and-feel tree row height, truncated to int; for
            // a row height of 16 that gives 24 px, so the explanation keeps at least one visible
            // line when space is short.
            taOrderToContinue.setMinimumSize(new Dimension(20, Double.valueOf(UIManager.getInt("Tree.rowHeight") * 1.5).intValue()));
        }
        return taOrderToContinue;
    }

    private JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = UIFactory.createJScrollPane();
            // The license pane sits inside the scroll pane, so long texts scroll instead of
            // stretching the dialog.
            scrollPane.setViewportView(getTxtpnLicenseText());
        }
        return scrollPane;
    }

    public JTextPane getTxtpnLicenseText() {
        if (txtpnLicenseText == null) {
            txtpnLicenseText = UIFactory.createJTextPane(false);
            // Read-only, so the text the user agrees to cannot be changed in the dialog.
            txtpnLicenseText.setEditable(false);
            // Initial text; EulaDialog's constructor overwrites it with the joined license lines.
            txtpnLicenseText.setText("License.txt");
        }
        return txtpnLicenseText;
    }

    public JCheckBox getCbAccept() {
        if (cbAccept == null) {
            // The same instance is returned on every call, so the listener EulaDialog adds and
            // isAccepted work on the checkbox shown here.
            cbAccept = UIFactory.createJCheckBox(I18n.get("EulaMainPanel.Label.Accept"));
        }
        return cbAccept;
    }

}
