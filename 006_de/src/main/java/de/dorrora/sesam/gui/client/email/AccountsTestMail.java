/*
 * Sends a test email for a mail account without blocking the Swing event thread, showing a
 * progress dialog while it runs. sendTestMail opens the dialog, then a SwingWorker builds a
 * MailerDto from the account's recipients and a localized subject and body in doInBackground, and
 * hands it to the connection's access object. The worker's done method hides the dialog. It then
 * either reports the failure in an error dialog and the log, or shows a timed confirmation naming
 * the sender and the recipient.
 */
package de.dorrora.sesam.gui.client.email;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.FrameImpl;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.Component;
import java.awt.Window;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;

public class AccountsTestMail
{
    private static final ContextLogger logger = new ContextLogger( FrameImpl.class );

    public static void sendTestMail(final Component parent, final Accounts account, final LocalDBConns dbConnection)
    {
        final String method = "sendTestMail";

        // The dialog is owned by parent only when parent is a Window; any other component leaves
        // it without an owner.
        ProgressDialog progress = new ProgressDialog( parent instanceof Window ? (Window)parent : null,null, I18n.get("MailSend.Message.SendingTestEmail", I18n.get("MailSend.Dialog.TestSubject")) );

        progress.setVisible(true);

        // The background method does only the mail call. Every dialog is shown or hidden in done,
        // which SwingWorker runs on the event thread once the send has finished or failed.
        SwingWorker<Boolean, Void> worker = new SwingWorker<Boolean, Void>()
        {
            @Override
            protected Boolean doInBackground() throws Exception
            {
                String subject = I18n.get("MailSend.Dialog.TestSubject");
                // The body comes from a localized pattern filled with this client's hostname, the
                // sender address and the To address, in that order.
                String message = String.format(I18n.get("MailSend.Dialog.TestMessage"),
                        FrameImpl.clientHostname, account.getSmtpEmailAddress(), account.getMailTo());
                MailerDto mailparam = new MailerDto();
                mailparam.setAccount(account);
                mailparam.setSubject(subject);
                mailparam.setMailTo(account.getMailTo());
                mailparam.setMailBcc(account.getMailBcc());
                mailparam.setMailCc(account.getMailCc());
                mailparam.setMessage(message);

                // Any exception thrown here is not caught. get in done rethrows it wrapped in an
                // ExecutionException, so TRUE is returned only when the send call returned
                // normally.
                dbConnection.getAccess().sendMail(mailparam);
                return Boolean.TRUE;

            }

            @Override
            protected void done()
            {
                progress.setVisible(false);
                // success stays FALSE when get fails, which keeps the confirmation below from
                // showing after an error.
                Boolean success = Boolean.FALSE;
                try
                {
                    success = get();
                }
                catch (ExecutionException | InterruptedException e)
                {
                    String msg = e.getLocalizedMessage();
                    if (e.getCause() != null)
                    {
                        // The cause carries the real error: a ServiceException supplies its long
                        // message, and any other cause supplies its localized message.
                        msg = e.getCause() instanceof ServiceException ? ((ServiceException) e.getCause()).getLongMessage() : e.getCause().getLocalizedMessage();
                    }
                    // Example: an AuthenticationException with no message text falls back to the
                    // authentication-failed text, and a ServiceException with a blank long message
                    // falls back to the check-configuration text.
                    if (StringUtils.isBlank(msg))
                    {
                        msg = I18n.get(e.getCause() instanceof AuthenticationException ?
                                "MailSend.Dialog.AuthentificationFailed" : e.getCause() instanceof ServiceException ? "MailSend.Dialog.CheckConfiguration" : ""
                        );
                    }

                    // The second format argument is 1 when a message text exists and 0 when it is
                    // still blank, so the failure text can leave out the detail part.
                    JXOptionPane.showMessageDialog( parent,
                            I18n.get("MailSend.Message.SendEmailFailed",
                                    msg, (StringUtils.isBlank(msg) ? 0 : 1)),
                            I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
                    logger.warn(method, LogGroup.ERROR, "MessagingException: "+ msg);
                }
                if (Boolean.TRUE.equals(success)) {
                    String title = String.format(I18n.get("MailSend.Dialog.SendEmailFrom"), account.getSmtpEmailAddress());
                    String message = String.format(I18n.get("MailSend.Dialog.EmailSentTo"), account.getMailTo());
                    // The confirmation has no owner and is passed 3 as its timeout argument.
                    TimedJOptionPane.showTimeoutDialog(null, message, title, -1, JOptionPane.INFORMATION_MESSAGE, null, null, 3);
                }
            }
        };
        worker.execute();
    }
}
