/*
 * Content panel for the EOL change dialog, laid out in one GridBagLayout on an inner panel. It
 * holds a message, an optional block of two mutually exclusive radio buttons with explanatory
 * texts, and a bold question. doInitialize places the message and the question, and extendPanel
 * adds the reduce text, the two radio buttons and the text under the first button. The no-argument
 * constructor calls extendPanel at once, while the dialog constructor leaves it to the dialog,
 * which calls it only when radio buttons are wanted. Each component is created lazily by its
 * getter with default texts that the dialog may replace.
 */
package de.dorrora.sesam.gui.client.eol;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.gui.client.panel.IDataMessagePanelContainer;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.UIManager;

public class ChangeEolActionPanel extends AbstractDataMessagePanel<IDataMessagePanelContainer>
{
    private static final long serialVersionUID = 1278798807821928104L;

    /**
     * Owning dialog; null only when built with the no-argument constructor.
     */
    private final AbstractDialog<?> container;
    
    /**
     * Entity attached through setEntity; the layout code does not read it.
     */
    private IEntity<?> entity;
    
    /**
     * Inner panel holding all grid content; this panel only wraps it in the center of a
     * BorderLayout.
     */
    private JPanel panel = UIFactory.createJPanel();
    private JTextPane paneQuestion;
    private JTextPane paneReduceEOL;
    private JRadioButton rbComplete;
    private JRadioButton rbSelected;
    /**
     * Groups the two radio buttons so that selecting one clears the other.
     */
    private ButtonGroup bg = new ButtonGroup();
    private JTextPane paneComplete;
    
    public ChangeEolActionPanel()
    {
        this.container = null;
        initialize();
        extendPanel();
    }
    
    public ChangeEolActionPanel(AbstractDialog<?> container)
    {
        assert container != null;
        this.container = container;
        initialize();
    }
    
    @Override
    protected void doInitialize()
    {
        super.doInitialize();
        setLayout(new BorderLayout(0, 0));
        add(panel, BorderLayout.CENTER);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Nine rows and five columns. The outer rows and columns are fixed margins and rows 1 to 7
        // hold content. Only row 8 takes extra height, which keeps the content at the top, and
        // only column 3 takes extra width, which lets the texts stretch.
        gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 5, 0, 0, 5 };
        gridBagLayout.columnWidths = new int[] { 10, 15, 20, 0, 10 };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0 };
        panel.setLayout(gridBagLayout);

        GridBagConstraints gbc_messageComponent = new GridBagConstraints();
        gbc_messageComponent.fill = GridBagConstraints.BOTH;
        gbc_messageComponent.insets = new Insets(0, 0, 5, 5);
        gbc_messageComponent.gridwidth = 6;
        gbc_messageComponent.gridx = 1;
        gbc_messageComponent.gridy = 1;
        panel.add(getMessageComponent(), gbc_messageComponent);

        // The question goes in row 7, below rows 3 to 6 which extendPanel fills, so it stays last
        // whether or not the radio block is added.
        GridBagConstraints gbc_paneQuestion = new GridBagConstraints();
        gbc_paneQuestion.fill = GridBagConstraints.BOTH;
        gbc_paneQuestion.insets = new Insets(0, 0, 5, 0);
        gbc_paneQuestion.gridwidth = 3;
        gbc_paneQuestion.gridx = 1;
        gbc_paneQuestion.gridy = 7;
        panel.add(getPaneQuestion(), gbc_paneQuestion);
    }

    protected void extendPanel()
    {
        // Row 3 holds the reduce text, and rows 4 and 6 hold the two radio buttons starting at
        // column 2. Row 5 holds the explanation under the first button, indented to column 3 so it
        // sits under the button's label.
        GridBagConstraints gbc_paneReduceEOL = new GridBagConstraints();
        gbc_paneReduceEOL.gridwidth = 3;
        gbc_paneReduceEOL.insets = new Insets(0, 0, 5, 5);
        gbc_paneReduceEOL.fill = GridBagConstraints.BOTH;
        gbc_paneReduceEOL.gridx = 1;
        gbc_paneReduceEOL.gridy = 3;
        panel.add(getPaneReduceEOL(), gbc_paneReduceEOL);

        GridBagConstraints gbc_rbComplete = new GridBagConstraints();
        gbc_rbComplete.gridwidth = 2;
        gbc_rbComplete.fill = GridBagConstraints.BOTH;
        gbc_rbComplete.insets = new Insets(0, 0, 5, 5);
        gbc_rbComplete.gridx = 2;
        gbc_rbComplete.gridy = 4;
        panel.add(getRbComplete(), gbc_rbComplete);

        GridBagConstraints gbc_paneComplete = new GridBagConstraints();
        // ipady adds 24 pixels to the minimum height of the explanation pane.
        gbc_paneComplete.ipady = 24;
        gbc_paneComplete.fill = GridBagConstraints.BOTH;
        gbc_paneComplete.insets = new Insets(0, 0, 5, 5);
        gbc_paneComplete.gridx = 3;
        gbc_paneComplete.gridy = 5;
        panel.add(getPaneComplete(), gbc_paneComplete);

        GridBagConstraints gbc_rbSelected = new GridBagConstraints();
        gbc_rbSelected.gridwidth = 2;
        // The bottom inset of 20 separates the radio block from the question below.
        gbc_rbSelected.insets = new Insets(0, 0, 20, 5);
        gbc_rbSelected.fill = GridBagConstraints.BOTH;
        gbc_rbSelected.gridx = 2;
        gbc_rbSelected.gridy = 6;
        panel.add(getRbSelected(), gbc_rbSelected);
    }

    @Override
    protected boolean isMessageComponentTextPane()
    {
        return true;
    }

    protected JTextPane getPaneQuestion()
    {
        // The bold font and option-pane background make the question read as part of a message
        // dialog.
        if (paneQuestion == null)
        {
            paneQuestion = UIFactory.createJTextPane(false);
            FontUtils.applyDerivedFont(paneQuestion, Font.BOLD);
            paneQuestion.setText(I18n.get("EolUtils.Message.ShouldAllChangeBeApplied"));
            paneQuestion.setEditable(false);
            paneQuestion.setBackground(UIManager.getColor("OptionPane.background"));          
        }
        return paneQuestion;
    }

    protected JTextPane getPaneReduceEOL()
    {
        if (paneReduceEOL == null)
        {
            paneReduceEOL = UIFactory.createJTextPane(false);
            // Default text only; the dialog replaces it, and sets null for a change toward the
            // future.
            paneReduceEOL.setText(I18n.get("EolUtils.ReduceEOL"));
            paneReduceEOL.setEditable(false);
            paneReduceEOL.setBackground(UIManager.getColor("OptionPane.background"));   
        }
        return paneReduceEOL;
    }

    public JRadioButton getRbComplete()
    {
        if (rbComplete == null)
        {
            // First button and selected by default, so the complete choice applies unless the user
            // switches; its label is formatted with 0.
            rbComplete = UIFactory.createJRadioButton(I18n.get("EolUtils.Button.ReduceBackupEOLForComplete", Integer.valueOf(0)));
            rbComplete.setSelected(true);
            bg.add(rbComplete);
        }
        return rbComplete;
    }

    public JRadioButton getRbSelected()
    {
        if (rbSelected == null)
        {
            // Joins the same group, so choosing it deselects the complete button.
            rbSelected = UIFactory.createJRadioButton(I18n.get("EolUtils.Button.ReduceBackupEOLForSelected", Integer.valueOf(0)));
            bg.add(rbSelected);
        }
        return rbSelected;
    }

    public JTextPane getPaneComplete()
    {
        if (paneComplete == null)
        {
            paneComplete = UIFactory.createJTextPane(false);
            // HTML content type, so the default text is wrapped in an HTML body before it is set.
            paneComplete.setContentType("text/html");
            paneComplete.setText(HtmlUtils.wrapBody(I18n.get("EolUtils.Message.WantChangeBackupEolToFuture2"), true));
            paneComplete.setEditable(false);
            paneComplete.setBackground(UIManager.getColor("OptionPane.background"));
        }
        return paneComplete;
    }
    
    protected final IEntity<?> getEntity() {
        return entity;
    }
    
    public final void setEntity(IEntity<?> entity) {
        // The assertion only fires when assertions are enabled; otherwise null is stored.
        assert entity != null;
        this.entity = entity;
    }
}
