/*
 * Holds the state behind a mail-sending dialog and sends mail either through the connected server
 * or by handing it to a local mail client. One lazily created instance picks its LocalDBConns when
 * constructed: the master connection in no-master mode, otherwise the server selected in the
 * server combo box model. It keeps that connection until destroySingelton drops the instance.
 * Callers set the account and attachments, then call sendLogFiles for server delivery or
 * useLocalMailer, which first checks the user's external-mailer setting. License-info mode changes
 * the default recipient and what gets zipped.
 */
package de.dorrora.sesam.gui.client.mailer;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.ZipUtil;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MailSendController {

	private String accountName = "0";
	private Accounts account;
	private List<ServerFileListDto> attachmentsList;
	private LocalDBConns            dbConnection;
	private boolean licenseInfoMode = false;

	/**
	 * Null until getMailSendModel first runs, and again after destroySingelton, so the next call
	 * builds a new instance with a freshly chosen connection.
	 */
	private static MailSendController singelton = null;

	public static MailSendController getMailSendModel() {
		if (singelton == null) {
			singelton = new MailSendController();
		}
		return singelton;
	}

	public static void destroySingelton() {
		singelton = null;
	}

	private MailSendController() {
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
	}

	public void setAccountName(final String name) {
		accountName = name;
		setAccountByName(accountName);
	}

	/**
	 * getAccount never returns null, so with no account set this reads the mail-to of a new, empty
	 * Accounts.
	 */
	public String getMailToFromAccounts() {
		String mailTo = getAccount().getMailTo();
		return mailTo;
	}

	/**
	 * Looks up the account by the accountName field, which setAccountName assigns just before
	 * calling this; the name argument is not read.
	 */
	private void setAccountByName(final String name) {
		setAccount(dbConnection.getAccess().getAccount(accountName));
	}

	/**
	 * Keeps only the stored attachments whose toGvString equals a trimmed, non-blank line of the
	 * text, in the order of the lines. For example, stored [A, B, C] and text "B\n A " give [B,
	 * A], and a line matching nothing is dropped. The result replaces the stored list, so later
	 * calls filter the reduced list. An empty stored list or blank text returns the stored list
	 * unchanged, which may be null.
	 */
	public List<ServerFileListDto> getAttachmentsList(final String attachmentsTextList) {
		if (CollectionUtils.isNotEmpty(attachmentsList) && StringUtils.isNotBlank(attachmentsTextList)) {
			List<ServerFileListDto> newList = new ArrayList<>();
			String[] attachments = StringUtils.split(attachmentsTextList, "\n");
			if (ArrayUtils.isNotEmpty(attachments)) {
				for (String attachment : attachments) {
					if (!StringUtils.isBlank(attachment)) {
						Optional<ServerFileListDto> serverFile = attachmentsList.stream().filter(a -> Strings.CS.equals(StringUtils.trim(attachment), a.toGvString())).findFirst();
						if (serverFile.isPresent()) {
							newList.add(serverFile.get());
						}
					}
				}
			}
			setAttachmentsList(newList);
		}
		return attachmentsList;
	}

	public void setAttachmentsList(final List<ServerFileListDto> attachmentsList) {
		this.attachmentsList = attachmentsList;
	}

	/**
	 * Creates the list on first use, so adding works before any list was set.
	 */
	public void addAttachment(final ServerFileListDto file) {
		if (attachmentsList == null) {
			attachmentsList = new ArrayList<>();
		}
		attachmentsList.add(file);
	}

	/**
	 * A null accountName falls back to the account field, and a missing account returns false
	 * before anything is sent. A ServiceException is shown in an error dialog and yields false;
	 * other exceptions reach the caller.
	 */
	public boolean sendLogFiles(final String accountName, final String subject, final String message, final String mailTo, final String cc, final String bcc, final String attachementTextList) throws Exception {
		Accounts account;
		if (accountName == null) {
			account = this.account;
		} else {
			account = dbConnection.getAccess().getAccount(accountName);
		}

		if (account == null) {
			return false;
		}

		MailerDto mailparam = new MailerDto();
		mailparam.setAccount(account);
		mailparam.setSubject(subject);
		mailparam.setMailTo(mailTo);
		mailparam.setMailBcc(bcc);
		mailparam.setMailCc(cc);
		mailparam.setMessage(message);
		mailparam.setAttachments(getAttachmentsList(attachementTextList));
		boolean success = false;
		try {
			success = dbConnection.getAccess().sendMail(mailparam);
		} catch (ServiceException e) {
			JXOptionPane.showMessageDialog(null, e.getMessage(), I18n.get("Label.Error"), JXOptionPane.ERROR_MESSAGE);
		}
		return success;
	}

	public Accounts getAccount() {
		if (account == null) {
			account = new Accounts();
		}
		return account;
	}

	public void setAccount(final Accounts account) {
		this.account = account;
	}

	public LocalDBConns getDbConnection() {
		return dbConnection;
	}

	/**
	 * Returns the external-mailer setting and does nothing else when it is false.
	 */
	public boolean useLocalMailer(final String subject, String mailtext, final String cc, final String bcc, final String attachmentTextList) {
		String mailTo = getDefaultMailTo();
		boolean retVal = getDataAccess().getUserSettings().getExternMailer();
		if (retVal) {
			List<ServerFileListDto> attachments = getAttachmentsList(attachmentTextList);

			String path = System.getProperty("java.io.tmpdir");
			File zipFile = null;
			// Writes the mail text and the server's ini content to temp files, zips both and
			// deletes the temp files. An IOException is ignored, so the zip may not exist.
			if (licenseInfoMode) {
				File fileIni = new File(path, "sm.ini");
				File licInfoFile = new File(path, "gui_license_info.txt");
				zipFile = new File(path, "gui_license_info.zip");
				try {
					FileUtils.writeStringToFile(licInfoFile, mailtext, "UTF-8", false);
					String content = getDbConnection().getAccess().getSMIniContent();

					FileUtils.writeStringToFile(fileIni, content, "UTF-8", false);
					if(licInfoFile.exists()) {
						ZipUtil.zipFiles(Arrays.asList(new String[] { licInfoFile.getAbsolutePath(), fileIni.getAbsolutePath() }), zipFile.getAbsolutePath(), true);
					}
					licInfoFile.delete();
					fileIni.delete();
				} catch (IOException e) {
				}
				mailtext = subject;
			} else if (CollectionUtils.isNotEmpty(attachments)) {
				zipFile = new File(path, "gui_log.zip");
				String notFile = null;
				// with several attachments, the first .not, .prt or .mig file names the log file
				if (attachments.size() > 1) {
					for (ServerFileListDto attachment : attachments) {
						if (attachment.getName().endsWith(".not") || attachment.getName().endsWith(".prt") || attachment.getName().endsWith(".mig")) {
							notFile = attachment.getName();
							break;
						}
					}
				} else if (attachments.size() == 1) {
					// A single attachment names the log file whatever its extension.
					notFile = attachments.get(0).getName();
				}
				// If no name was found, no zip is written, yet the dialog below still shows the
				// zip path.
				if (StringUtils.isNotBlank(notFile)) {
					File logFile = new File(path, notFile);
					try {
						FileUtils.writeStringToFile(logFile, mailtext, "UTF-8", false);
						if(logFile.exists()) {
							ZipUtil.zipFiles(Arrays.asList(new String[] { logFile.getAbsolutePath() }), zipFile.getAbsolutePath(), true);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						logFile.delete();
					}

				}
			}
			// The detailed text now sits in the zip, so the user is told where to find it, and the
			// mail body shrinks to the subject.
			if (licenseInfoMode || CollectionUtils.isNotEmpty(attachments)) {
				String message = I18n.get("MailSend.Message.FurtherInformationsRequired", zipFile.getAbsolutePath());
				String titel = I18n.get("MailSend.Title.FurtherInformationsRequiredForEvaluation");
				JXOptionPane.showMessageDialog(null, message, titel, JXOptionPane.WARNING_MESSAGE);
				mailtext = subject;
			}
			LocalMailer.runLocalMailer(mailTo, cc, bcc, subject, mailtext);
		}
		return retVal;
	}

	/**
	 * In license-info mode the "Sales" account is tried first, then "sesam". If neither exists,
	 * the result is an empty string.
	 */
	private String getDefaultMailTo() {
		String retVal = "";
		Accounts account = null;
		if (licenseInfoMode) {
			account = getDataAccess().getAccount("Sales");
		}
		if (account == null) {
			account = getDataAccess().getAccount("sesam");
		}
		if (account != null) {
			retVal = account.getMailTo();
		}
		return retVal;
	}

	private RMIDataAccess getDataAccess() {
		return dbConnection.getAccess();
	}

	public List<Accounts> getAccounts() {
		return dbConnection.getAccess().getAccounts();
	}

	public boolean isLicenseInfoMode() {
		return licenseInfoMode;
	}

	public void setLicenseInfoMode(final boolean licenseInfoMode) {
		this.licenseInfoMode = licenseInfoMode;
	}

	/**
	 * Reads the setting from the server on every call, so it reflects the current value.
	 */
	public boolean isExternalMailer() {
		return getDataAccess().getUserSettings().getExternMailer();

	}

}
