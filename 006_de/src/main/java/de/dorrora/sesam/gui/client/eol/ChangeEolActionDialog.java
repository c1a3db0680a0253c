/*
 * Modal yes/no dialog asking whether an EOL or backup EOL change toward the past or the future
 * should be applied to savesets, with an extra help button. After construction the caller must
 * call setInfoMessages. That call picks the help link and fills in the message, the bold question
 * and, when requested, two radio buttons on the ChangeEolActionPanel, then packs the dialog to fit
 * its text. After the dialog closes, getRetVal reports YES only if OK, relabelled Yes, was
 * pressed. isSingleSavesetSelected tells whether the second radio button was chosen.
 */
package de.dorrora.sesam.gui.client.eol;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ChangeEolActionDialog extends AbstractDialog<ChangeEolActionPanel>
{
    private static final long serialVersionUID = 680489530578715402L;

    /**
     * Help URL opened by the help button; it stays null until setInfoMessages chooses the past or
     * future help topic.
     */
    private String helpLink;

    /**
     * Text shown above the question; each setInfoMessages call rebuilds it from scratch.
     */
    private String message = "";

    /**
     * Starts as CANCEL and only onOkButtonClicked changes it, so pressing No or closing the window
     * leaves CANCEL.
     */
    private int retVal = JOptionPane.CANCEL_OPTION;

    public ChangeEolActionDialog(Window owner)
    {
        super(owner, null);
    }

    @Override
    protected ChangeEolActionPanel doCreateContentPanel()
    {
        return new ChangeEolActionPanel(this);
    }

    @Override
    protected Dimension getDefaultMinimumSize()
    {
        return new Dimension(320, 160);
    }

    @Override
    protected boolean isCreateDialogModal()
    {
        return true;
    }

    @Override
    protected String getDialogTitle()
    {
        return I18n.get("EolUtils.Title.ChangeEol");
    }

    // OK, cancel and info button flags
    @Override
    protected int[] getDefaultButtonPanelConfiguration()
    {
        return new int[] { 20, 4, 5 };
    }

    @Override
    protected void configureButtonPanel(JPanel buttonPanel)
    {
        // The labels are changed after the base class has built the buttons, turning OK and Cancel
        // into Yes and No.
        super.configureButtonPanel(buttonPanel);
        if (buttonPanel instanceof DefaultButtonPanel)
        {
            ((DefaultButtonPanel) buttonPanel).getButtonOk().setText(I18n.get("Label.Yes"));
            ((DefaultButtonPanel) buttonPanel).getButtonCancel().setText(I18n.get("Label.No"));
            ((DefaultButtonPanel) buttonPanel).getButtonInfo().setText(I18n.get("Button.Help"));
        }
    }

    @Override
    protected void initializeListener()
    {
        // The help button reads helpLink at click time, so it opens the link most recently set by
        // setInfoMessages in an external browser.
        super.initializeListener();
        ((DefaultButtonPanel) buttonPanel).getButtonInfo().addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                DockablePanelFactory.createComponentExternalBrowser(null, null, helpLink, null, (String[]) null);
            }
        });
    }

    /**
     * Example: a past-time change of a non-backup EOL on 5 of 5 savesets gives the past help link
     * and the past question with the count message appended, and puts the all-selected text before
     * the bold question. With 1 of 1, neither the count nor the all-selected text appears, because
     * both need more than one saveset.
     */
    public void setInfoMessages(boolean isPastTime, boolean isBackupEol, int numberOfSavesets, int countOfAllSavesets, boolean showRb)
    {
        if (isPastTime)
        {
            this.helpLink = ProgramExecuter.getHelpTagUrl(EolUtils.class, "AdjustEOLToPast");
        }
        else
        {
            this.helpLink = ProgramExecuter.getHelpTagUrl(EolUtils.class, "AdjustEOLToFuture");
        }
        ((DefaultButtonPanel) buttonPanel).getButtonInfo().setToolTipText(this.helpLink);

        if (isBackupEol)
        {
            this.message = I18n.get(isPastTime ? "EolUtils.Message.WantChangeBackupEolToPast" : "EolUtils.Message.WantChangeBackupEolToFuture");
        }
        else
        {
            this.message = I18n.get(isPastTime ? "EolUtils.Message.WantChangeEolToPast" : "EolUtils.Message.WantChangeEolToFuture");
        }
        String strCount = String.valueOf(numberOfSavesets);
        String countMsg = I18n.get("EolUtils.Message.CountOfSelectedSavesets", strCount);

        if (numberOfSavesets > 1)
        {
            this.message += countMsg;
        }

        getContentPanel().setMessage(this.message, null);

        String boldMessage = "";

        if (numberOfSavesets == countOfAllSavesets && countOfAllSavesets > 1)
        {
            boldMessage = I18n.get("EolUtils.Message.AllSavesetsSelected");
        }
        boldMessage += I18n.get("EolUtils.Message.ShouldAllChangeBeApplied");
        getContentPanel().getPaneQuestion().setText(boldMessage);

        // showRb adds the reduce text and both radio buttons to the panel through extendPanel.
        // Without it the panel keeps only the message and the question.
        if (showRb)
        {
            // For a change toward the future the reduce text is cleared, while the radio buttons
            // are still shown.
            String text = isPastTime ? I18n.get("EolUtils.ReduceEOL") : null;
            getContentPanel().getPaneReduceEOL().setText(text);

            // Both radio labels are formatted with 0 as their argument.
            String rb1Label = isBackupEol ? I18n.get("EolUtils.Button.ReduceBackupEOLForComplete", Integer.valueOf(0))
                    : I18n.get("EolUtils.Button.ReduceEOLForComplete", Integer.valueOf(0));
            String rb1ToolTip = isBackupEol ? I18n.get("EolUtils.Tooltip.AdjustBackupEOLForComplete") : I18n.get("EolUtils.Tooltip.AdjustEOLForComplete");

            getContentPanel().getRbComplete().setText(rb1Label);
            getContentPanel().getRbComplete().setToolTipText(rb1ToolTip);

            // The explanatory text under the first radio button depends on both flags; the four
            // branches map each EOL kind and direction to its own second message.
            String rb1Message;
            if (isBackupEol)
            {
                if (!isPastTime)
                    rb1Message = I18n.get("EolUtils.Message.WantChangeBackupEolToFuture2");
                else
                    rb1Message = I18n.get("EolUtils.Message.WantChangeBackupEolToPast2");
            }
            else
            {
                if (isPastTime)
                    rb1Message = I18n.get("EolUtils.Message.WantChangeEolToPast2");
                else
                    rb1Message = I18n.get("EolUtils.Message.WantChangeEolToFuture2");
            }
            getContentPanel().getPaneComplete().setText(rb1Message);

            String rb2Label = isBackupEol ? I18n.get("EolUtils.Button.ReduceBackupEOLForSelected", Integer.valueOf(0))
                    : I18n.get("EolUtils.Button.ReduceEOLForSelected", Integer.valueOf(0));
            String rb2ToolTip = isBackupEol ? I18n.get("EolUtils.Tooltip.AdjustBackupEOLForSelected") : I18n.get("EolUtils.Tooltip.AdjustEOLForSelected");

            getContentPanel().getRbSelected().setText(rb2Label);
            getContentPanel().getRbSelected().setToolTipText(rb2ToolTip);
            getContentPanel().extendPanel();
        }
        // Revalidating and packing last lets the dialog size itself to the new texts and any added
        // rows.
        revalidate();
        pack();
    }

    protected boolean isSingleSavesetSelected()
    {
        // The selected-only button starts unselected because the complete button is the group
        // default, so this is false unless the user switched to it.
        if (getContentPanel().getRbSelected().isVisible() && getContentPanel().getRbSelected().isSelected())
        {
            return true;
        }
        return false;
    }

    protected int getRetVal()
    {
        return this.retVal;
    }

    @Override
    protected void onOkButtonClicked(ActionEvent e)
    {
        super.onOkButtonClicked(e);
        // Set after the base handler runs; this is the only place YES is recorded.
        this.retVal = JOptionPane.YES_OPTION;
    }

    @Override
    protected Icon getInitialIcon()
    {
        return UIManager.getIcon("OptionPane.questionIcon");
    }

}
