/*
 * Builds a one-column option panel of three read-only text panes, a help button, and two radio
 * buttons that share a group, with a message label between them. The no-argument constructor lays
 * out every row by calling the lazy getters. Each getter creates its component on the first call
 * and gives it placeholder text. The full constructor runs that layout first and then replaces the
 * placeholders. It also makes the help button open a link in the system browser and hides each
 * radio button whose label is empty.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

public class JXOptionMainPanel extends JPanel
{
    private static final long           serialVersionUID = 8967192784126720543L;
    private JTextPane                   description;
    private JButton                     btnHelp;
    private JTextPane                   description2;
    private JTextPane                   tf;
    private JRadioButton                r1;
    private JRadioButton                r2;
    /**
     * Shared by both radio buttons, so selecting one deselects the other.
     */
    private ButtonGroup                 bg               = new ButtonGroup();
    private JLabel                      rb1MessageLabel;

    public JXOptionMainPanel()
    {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Rows 0, 2 and 3 hold the three text panes and split any extra height equally. The
        // button, radio and label rows keep their preferred height. The single column takes the
        // full width.
        gridBagLayout.rowWeights = new double[] { 1.0, 0.0, 1.0, 1.0, 0.0, 0.0, 0.0 };
        gridBagLayout.columnWeights = new double[] { 1.0 };
        setLayout(gridBagLayout);
        GridBagConstraints gbc_description = new GridBagConstraints();
        gbc_description.insets = new Insets(0, 0, 5, 0);
        gbc_description.fill = GridBagConstraints.BOTH;
        gbc_description.gridx = 0;
        gbc_description.gridy = 0;
        // Each getter call here creates its component, so every field is non-null once this
        // constructor returns.
        add(getDescription(), gbc_description);
        GridBagConstraints gbc_btnHelp = new GridBagConstraints();
        gbc_btnHelp.fill = GridBagConstraints.BOTH;
        gbc_btnHelp.insets = new Insets(0, 0, 5, 0);
        gbc_btnHelp.gridx = 0;
        gbc_btnHelp.gridy = 1;
        add(getBtnHelp(), gbc_btnHelp);
        GridBagConstraints gbc_description2 = new GridBagConstraints();
        gbc_description2.insets = new Insets(0, 0, 5, 0);
        gbc_description2.fill = GridBagConstraints.BOTH;
        gbc_description2.gridx = 0;
        gbc_description2.gridy = 2;
        add(getDescription2(), gbc_description2);
        GridBagConstraints gbc_tf = new GridBagConstraints();
        gbc_tf.insets = new Insets(0, 0, 5, 0);
        gbc_tf.fill = GridBagConstraints.BOTH;
        gbc_tf.gridx = 0;
        gbc_tf.gridy = 3;
        add(getTf(), gbc_tf);
        GridBagConstraints gbc_r1 = new GridBagConstraints();
        gbc_r1.fill = GridBagConstraints.BOTH;
        gbc_r1.insets = new Insets(0, 0, 5, 0);
        gbc_r1.gridx = 0;
        gbc_r1.gridy = 4;
        // Because getR1 runs before getR2, r1 already exists when r2 is built, so r1 stays the
        // preselected choice.
        add(getR1(), gbc_r1);
        GridBagConstraints gbc_rb1MessageLabel = new GridBagConstraints();
        gbc_rb1MessageLabel.fill = GridBagConstraints.BOTH;
        gbc_rb1MessageLabel.insets = new Insets(0, 0, 5, 0);
        gbc_rb1MessageLabel.gridx = 0;
        gbc_rb1MessageLabel.gridy = 5;
        add(getRb1MessageLabel(), gbc_rb1MessageLabel);
        GridBagConstraints gbc_r2 = new GridBagConstraints();
        // No bottom inset, because this is the last row.
        gbc_r2.fill = GridBagConstraints.BOTH;
        gbc_r2.gridx = 0;
        gbc_r2.gridy = 6;
        add(getR2(), gbc_r2);
    }

    public JXOptionMainPanel(String msg, String helpLink, String msg2, String text, String rb1Label, String rb1Message,
            String rb2Label, String rb1ToolTip, String rb2ToolTip)
    {
        // Must come first, because the lines below use the fields directly rather than the
        // getters, and the fields stay null until the getters in the no-argument constructor have
        // run.
        this();
        description.setText(msg);
        // A malformed link or a browser I/O failure is swallowed, so the click then does nothing
        // visible.
        btnHelp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    Desktop.getDesktop().browse(new URI(helpLink));
                }
                catch (URISyntaxException | IOException e1)
                {
                    // ignored
                }
            }
        });
        description2.setText(msg2);
        // The content type is set before the text so that the wrapped body is rendered as HTML
        // instead of shown as markup.
        tf.setContentType("text/html");
        tf.setText(HtmlUtils.wrapBody(text));
        // isEmpty is true for both null and "", so either value hides the button instead of
        // showing an empty label.
        if (StringUtils.isEmpty(rb1Label)) {
            r1.setVisible(false);
        } else {
            r1.setText(rb1Label);
            r1.setToolTipText(rb1ToolTip);
        }
        if (StringUtils.isEmpty(rb2Label)) {
            r2.setVisible(false);
        } else {
            r2.setText(rb2Label);
            r2.setToolTipText(rb2ToolTip);
        }
        // Set whether or not r1 is visible. A null message leaves the label showing no text.
        rb1MessageLabel.setText(rb1Message);
    }

    private JTextPane getDescription()
    {
        if (description == null)
        {
            description = new JTextPane();
            description.setText("<msg>");
            description.setEditable(false);
            // Using the option pane background makes the read-only pane read as dialog text rather
            // than an input field.
            description.setBackground(UIManager.getColor("OptionPane.background"));
        }
        return description;
    }

    private JButton getBtnHelp()
    {
        if (btnHelp == null)
        {
            btnHelp = UIFactory.createInfoButton();
        }
        return btnHelp;
    }

    private JTextPane getDescription2()
    {
        if (description2 == null)
        {
            description2 = UIFactory.createJTextPane();
            FontUtils.applyDerivedFont(description2, Font.BOLD);
            description2.setText("<msg2>");
            description2.setEditable(false);
            description2.setBackground(UIManager.getColor("OptionPane.background"));
        }
        return description2;
    }

    /**
     * Holds plain placeholder text until the full constructor switches it to HTML.
     */
    private JTextPane getTf()
    {
        if (tf == null)
        {
            tf = UIFactory.createJTextPane();
            tf.setText("<tf>");
            tf.setEditable(false);
            tf.setBackground(UIManager.getColor("OptionPane.background"));
        }
        return tf;
    }

    /**
     * Package-private, so code in the same package can read which option the user chose.
     */
    JRadioButton getR1()
    {
        if (r1 == null)
        {
            r1 = UIFactory.createJRadioButton("<r1>");
            r1.setSelected(true);
            bg.add(r1);
        }
        return r1;
    }

    JRadioButton getR2()
    {
        if (r2 == null)
        {
            r2 = UIFactory.createJRadioButton("<r2>");
            // This applies only if r2 is created before r1. The constructor always builds r1
            // first, so there r2 starts unselected.
            if (r1 == null) {
                r2.setSelected(true);
            }
            bg.add(r2);
        }
        return r2;
    }
    /**
     * Sits between the two radio buttons and carries the explanatory message for the first option.
     */
    private JLabel getRb1MessageLabel()
    {
        if (rb1MessageLabel == null)
        {
            rb1MessageLabel = new JLabel("<rb1MessageLabel>");
        }
        return rb1MessageLabel;
    }
}
