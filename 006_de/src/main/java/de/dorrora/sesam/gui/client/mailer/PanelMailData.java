/*
 * Lays out a mail form in one GridBagLayout: account, To, CC, BCC and subject rows, a separator,
 * an extensions text area with a button beside it, a second separator, and a large mail-text area
 * at the bottom. Each component is built on first request by a getter and kept in a field.
 * initialize calls each getter once, so after construction the getters hand back components that
 * are already placed and can be read or filled. The two text areas are the only rows that grow
 * vertically, and they share extra height in a 1:3 ratio.
 */
package de.dorrora.sesam.gui.client.mailer;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class PanelMailData extends JPanel {
    private static final long serialVersionUID = -4870946432847160576L;
    private JLabel lblAccount;
    private JComboBox<String> cbAccounts;
    private JLabel lblSendTo;
    private JTextField tfSendTo;
    private JLabel lblCC;
    private JTextField tfCC;
    private JLabel lblBCC;
    private JTextField tfBCC;
    private JLabel lblSubject;
    private JTextField tfSubject;
    private JScrollPane spCenter;
    private JTextArea taExtensions;
    private JButton btnProtocol;
    private JTextArea taMailText;
    private JScrollPane spMailText;

    /**
     * Create the panel.
     */
    public PanelMailData() {
        initialize();
    }

    private void initialize() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Column 0 holds no component and has a minimum width of 10, so it serves as a left
        // margin. Labels and the button sit in column 1 and inputs in column 2. The trailing entry
        // with weight Double.MIN_VALUE is an empty extra column.
        gridBagLayout.columnWidths = new int[] { 10, 0, 0, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        // Only column 2 has weight, so all extra width goes to the input fields and text areas,
        // and the label column stays at its preferred width.
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0,
                Double.MIN_VALUE };
        // Row 6 (extensions) has weight 1.0 and row 8 (mail text) has weight 3.0. With 400 spare
        // pixels of height, row 6 gains 100 and row 8 gains 300, while rows 0 to 5 and row 7 keep
        // their preferred heights.
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 1.0, 0.0, 3.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);
        GridBagConstraints gbc_lblAccount = new GridBagConstraints();
        gbc_lblAccount.fill = GridBagConstraints.BOTH;
        // Column-1 cells use a right inset of 5 to separate the label from its input. Every row
        // except the last uses a bottom inset of 5 to separate it from the next row.
        gbc_lblAccount.insets = new Insets(0, 0, 5, 5);
        gbc_lblAccount.gridx = 1;
        gbc_lblAccount.gridy = 0;
        add(getLblAccount(), gbc_lblAccount);
        GridBagConstraints gbc_cbAccountNames = new GridBagConstraints();
        gbc_cbAccountNames.insets = new Insets(0, 0, 5, 0);
        gbc_cbAccountNames.fill = GridBagConstraints.BOTH;
        gbc_cbAccountNames.gridx = 2;
        gbc_cbAccountNames.gridy = 0;
        add(getCbAccountNames(), gbc_cbAccountNames);
        GridBagConstraints gbc_lblSendTo = new GridBagConstraints();
        gbc_lblSendTo.fill = GridBagConstraints.BOTH;
        gbc_lblSendTo.insets = new Insets(0, 0, 5, 5);
        gbc_lblSendTo.gridx = 1;
        gbc_lblSendTo.gridy = 1;
        add(getLblSendTo(), gbc_lblSendTo);
        GridBagConstraints gbc_tfSendTo = new GridBagConstraints();
        gbc_tfSendTo.fill = GridBagConstraints.BOTH;
        gbc_tfSendTo.insets = new Insets(0, 0, 5, 0);
        gbc_tfSendTo.gridx = 2;
        gbc_tfSendTo.gridy = 1;
        add(getTfSendTo(), gbc_tfSendTo);
        // Unlike the other labels, the CC and BCC labels are created directly here, so their
        // fields stay null until initialize has run.
        lblCC = UIFactory
                .createSepLabel(I18n.get("MailSettingDialog.Label.Cc"));
        GridBagConstraints gbc_lblCC = new GridBagConstraints();
        gbc_lblCC.fill = GridBagConstraints.BOTH;
        gbc_lblCC.insets = new Insets(0, 0, 5, 5);
        gbc_lblCC.gridx = 1;
        gbc_lblCC.gridy = 2;
        add(lblCC, gbc_lblCC);
        GridBagConstraints gbc_tfCC = new GridBagConstraints();
        gbc_tfCC.fill = GridBagConstraints.BOTH;
        gbc_tfCC.insets = new Insets(0, 0, 5, 0);
        gbc_tfCC.gridx = 2;
        gbc_tfCC.gridy = 2;
        add(getTfCC(), gbc_tfCC);
        lblBCC = UIFactory.createSepLabel(I18n.get("MailSettingDialog.Label.Bcc"));
        GridBagConstraints gbc_lblBCC = new GridBagConstraints();
        gbc_lblBCC.fill = GridBagConstraints.BOTH;
        gbc_lblBCC.insets = new Insets(0, 0, 5, 5);
        gbc_lblBCC.gridx = 1;
        gbc_lblBCC.gridy = 3;
        add(lblBCC, gbc_lblBCC);
        GridBagConstraints gbc_tfBCC = new GridBagConstraints();
        gbc_tfBCC.fill = GridBagConstraints.BOTH;
        gbc_tfBCC.insets = new Insets(0, 0, 5, 0);
        gbc_tfBCC.gridx = 2;
        gbc_tfBCC.gridy = 3;
        add(getTfBCC(), gbc_tfBCC);
        GridBagConstraints gbc_lblSubject = new GridBagConstraints();
        gbc_lblSubject.fill = GridBagConstraints.BOTH;
        gbc_lblSubject.insets = new Insets(0, 0, 5, 5);
        gbc_lblSubject.gridx = 1;
        gbc_lblSubject.gridy = 4;
        add(getLblSubject(), gbc_lblSubject);
        GridBagConstraints gbc_tfSubject = new GridBagConstraints();
        gbc_tfSubject.fill = GridBagConstraints.BOTH;
        gbc_tfSubject.insets = new Insets(0, 0, 5, 0);
        gbc_tfSubject.gridx = 2;
        gbc_tfSubject.gridy = 4;
        add(getTfSubject(), gbc_tfSubject);
        GridBagConstraints gbc_btnProtocol = new GridBagConstraints();
        // Anchored to the top and filled only horizontally, so the button stays at the top of row
        // 6 at its own height while the extensions area beside it grows.
        gbc_btnProtocol.anchor = GridBagConstraints.NORTH;
        gbc_btnProtocol.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnProtocol.insets = new Insets(0, 0, 5, 5);
        gbc_btnProtocol.gridx = 1;
        gbc_btnProtocol.gridy = 6;
        add(getBtnProtocol(), gbc_btnProtocol);
        GridBagConstraints gbc_separator1 = new GridBagConstraints();
        // A gridwidth of 2 makes the separator span both the label and the input column.
        gbc_separator1.gridwidth = 2;
        gbc_separator1.fill = GridBagConstraints.HORIZONTAL;
        gbc_separator1.insets = new Insets(0, 0, 5, 0);
        gbc_separator1.gridx = 1;
        gbc_separator1.gridy = 5;
        add(UIFactory.createJSeparatorEx(SwingConstants.HORIZONTAL), gbc_separator1);
        GridBagConstraints gbc_spCenter = new GridBagConstraints();
        gbc_spCenter.insets = new Insets(0, 0, 5, 0);
        gbc_spCenter.fill = GridBagConstraints.BOTH;
        gbc_spCenter.gridx = 2;
        gbc_spCenter.gridy = 6;
        add(getSpCenter(), gbc_spCenter);
        GridBagConstraints gbc_separator2 = new GridBagConstraints();
        gbc_separator2.gridwidth = 2;
        gbc_separator2.fill = GridBagConstraints.HORIZONTAL;
        gbc_separator2.insets = new Insets(0, 0, 5, 0);
        gbc_separator2.gridx = 1;
        gbc_separator2.gridy = 7;
        add(UIFactory.createJSeparatorEx(SwingConstants.HORIZONTAL), gbc_separator2);
        GridBagConstraints gbc_spMailText = new GridBagConstraints();
        // The mail text spans both columns and has no insets because it is the last row, so it
        // takes the full width down to the bottom edge.
        gbc_spMailText.gridwidth = 2;
        gbc_spMailText.fill = GridBagConstraints.BOTH;
        gbc_spMailText.gridx = 1;
        gbc_spMailText.gridy = 8;
        add(getSpMailText(), gbc_spMailText);
    }

    /**
     * Like the other getters, this creates its component once and returns the cached one
     * afterwards. The combo box starts empty, so account names must be added by a caller.
     */
    protected JComboBox<String> getCbAccountNames() {
        if (cbAccounts == null) {
            cbAccounts = UIFactory.createJComboBox();
            cbAccounts.setMaximumRowCount(7);
        }
        return cbAccounts;
    }

    protected JLabel getLblAccount() {
        if (lblAccount == null) {
            lblAccount = UIFactory.createSepLabel(I18n
                    .get("MailSend.Label.Account"));
        }
        return lblAccount;
    }

    protected JLabel getLblSendTo() {
        if (lblSendTo == null) {
            lblSendTo = UIFactory.createSepLabel(I18n
                    .get("MailSend.Label.To"));
        }
        return lblSendTo;
    }

    protected JTextField getTfSendTo() {
        if (tfSendTo == null) {
            tfSendTo = UIFactory.createJTextField();
            // The 420-pixel preferred width of each input field sets the preferred width of column
            // 2, and fill BOTH stretches the field when the column gets wider.
            tfSendTo.setPreferredSize(new Dimension(420, 25));
        }
        return tfSendTo;
    }

    private JLabel getLblSubject() {
        if (lblSubject == null) {
            lblSubject = UIFactory.createSepLabel(I18n
                    .get("MailSend.Label.Subject"));
        }
        return lblSubject;
    }

    public JTextField getTfSubject() {
        if (tfSubject == null) {
            tfSubject = UIFactory.createJTextField();
            tfSubject.setPreferredSize(new Dimension(420, 25));
        }
        return tfSubject;
    }

    /**
     * Wraps the extensions area. Its border is removed so that the frame does not add to the text
     * area's own border, which is also cleared.
     */
    private JScrollPane getSpCenter() {
        if (spCenter == null) {
            spCenter = UIFactory.createJScrollPane();
            spCenter.setBorder(null);
            spCenter.setViewportView(getTaExtensions());
        }
        return spCenter;
    }

    protected JTextArea getTaExtensions() {
        if (taExtensions == null) {
            taExtensions = UIFactory.createJTextArea();
            taExtensions.setBorder(null);
            taExtensions.setSize(new Dimension(100, 41));
        }
        return taExtensions;
    }

    protected JTextField getTfCC() {
        if (tfCC == null) {
            tfCC = UIFactory.createJTextField();
            tfCC.setPreferredSize(new Dimension(420, 25));
        }
        return tfCC;
    }

    protected JTextField getTfBCC() {
        if (tfBCC == null) {
            tfBCC = UIFactory.createJTextField();
            tfBCC.setPreferredSize(new Dimension(420, 25));
        }
        return tfBCC;
    }

    protected JButton getBtnProtocol() {
        if (btnProtocol == null) {
            btnProtocol = UIFactory.createJButton(I18n
                    .get("MailSend.Button.Attachments"));
        }
        return btnProtocol;
    }

    public JTextArea getTaMailText() {
        if (taMailText == null) {
            taMailText = UIFactory.createJTextArea();
            // If the UIManager has no font under this key, setFont receives null and the area
            // falls back to its parent's font.
            taMailText.setFont(UIManager.getFont("Sesam.Font.monospacedFont"));
            taMailText.setWrapStyleWord(true);
            taMailText.setBorder(null);
        }
        return taMailText;
    }

    /**
     * Wraps the mail-text area, which is created through getTaMailText so that the same instance
     * is returned later by that public getter.
     */
    JScrollPane getSpMailText() {
        if (spMailText == null) {
            spMailText = UIFactory.createJScrollPane();
            spMailText.setBorder(null);
            spMailText.setViewportView(getTaMailText());
        }
        return spMailText;
    }

}
