/*
 * Holds one mail to send: message text, subject, recipients, SMTP server settings, credentials, an
 * optional message file and a list of attachments. Fields with @SesamField get a one-letter short
 * name, and most fields get a jjschema @Attributes description; message and subject are marked
 * required. The password appears twice: clearMailPassword is kept out of Jackson JSON by
 * @JsonIgnore on the field and its accessors, while mailPassword has no annotation and is a plain
 * bean property. toAccount copies the server and recipient settings into a new Accounts object.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.Accounts;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.type.SslOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MailerDto implements Serializable {

    private static final long serialVersionUID = -5173192785763208749L;

    /**
     * Optional linked account; it has no short name, and toAccount neither reads nor writes it.
     */
    @Attributes(required = false, description = "Model.Dto.MailerDto.Description.Account")
    private Accounts account;

    @Attributes(required = true, description = "Model.Dto.MailerDto.Description.Message")
    @SesamField(shortFields = "m")
    private String message;

    @Attributes(required = true, description = "Model.Dto.MailerDto.Description.Subject")
    @SesamField(shortFields = "s")
    private String subject;

    @Attributes(description = "Model.Dto.MailerDto.Description.MailTo")
    @SesamField(shortFields = "t")
    private String mailTo;

    @Attributes(description = "Model.Dto.MailerDto.Description.SmtpEmailAddress")
    @SesamField(shortFields = "f")
    private String smtpEmailAddress;

    @Attributes(description = "Model.Dto.MailerDto.Description.SmtpServer")
    @SesamField(shortFields = "h")
    private String smtpServer;

    @Attributes(description = "Model.Dto.MailerDto.Description.SmtpPort")
    @SesamField(shortFields = "p")
    private Long smtpPort;

    @Attributes(description = "Model.Dto.MailerDto.Description.SslOptions")
    @SesamField(shortFields = "S")
    private SslOption sslOptions;

    @SesamField(shortFields = "U")
    @Attributes(description = "Model.Dto.MailerDto.Description.MailUsername")
    private String mailUsername;

    @JsonIgnore
    @SesamField(shortFields = "P")
    @Attributes(description = "Model.Dto.MailerDto.Description.ClearMailPassword")
    private String clearMailPassword;

    /**
     * Carries no annotations, so it has no schema description or short name; toAccount copies this
     * field, not clearMailPassword, into the Accounts result.
     */
    private String mailPassword;

    @Attributes(description = "Model.Dto.MailerDto.Description.MailCc")
    @SesamField(shortFields = "c")
    private String mailCc;

    @SesamField(shortFields = "b")
    @Attributes(description = "Model.Dto.MailerDto.Description.MaiBcc")
    private String mailBcc;

    /**
     * Starts as an empty ArrayList, so getAttachments returns a list that can be added to at once;
     * setAttachments stores the given reference as is, including null.
     */
    @Attributes(description = "Model.Dto.MailerDto.Description.Attachments")
    private List<ServerFileListDto> attachments = new ArrayList<>();

    @Attributes(description = "Model.Dto.MailerDto.Description.MessageFile")
    private ServerFileListDto messageFile;

    public MailerDto() {
        super();
    }

    public Accounts getAccount() {
        return account;
    }

    public void setAccount(Accounts account) {
        this.account = account;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMailTo() {
        return mailTo;
    }

    public void setMailTo(String mailTo) {
        this.mailTo = mailTo;
    }

    public String getSmtpEmailAddress() {
        return smtpEmailAddress;
    }

    public void setSmtpEmailAddress(String smtpEmailAddress) {
        this.smtpEmailAddress = smtpEmailAddress;
    }

    public String getSmtpServer() {
        return smtpServer;
    }

    public void setSmtpServer(String smtpServer) {
        this.smtpServer = smtpServer;
    }

    public Long getSmtpPort() {
        return smtpPort;
    }

    public void setSmtpPort(Long smtpPort) {
        this.smtpPort = smtpPort;
    }

    public SslOption getSslOptions() {
        return sslOptions;
    }

    public void setSslOptions(SslOption sslOptions) {
        this.sslOptions = sslOptions;
    }

    public String getMailUsername() {
        return mailUsername;
    }

    public void setMailUsername(String mailUsername) {
        this.mailUsername = mailUsername;
    }

    public String getMailPassword() {
        return mailPassword;
    }

    public void setMailPassword(String mailPassword) {
        this.mailPassword = mailPassword;
    }

    public String getMailCc() {
        return mailCc;
    }

    public void setMailCc(String mailCc) {
        this.mailCc = mailCc;
    }

    public String getMailBcc() {
        return mailBcc;
    }

    public void setMailBcc(String mailBcc) {
        this.mailBcc = mailBcc;
    }

    public List<ServerFileListDto> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<ServerFileListDto> attachments) {
        this.attachments = attachments;
    }

    @JsonIgnore
    public String getClearMailPassword() {
        return clearMailPassword;
    }

    @JsonIgnore
    public void setClearMailPassword(String clearMailPassword) {
        this.clearMailPassword = clearMailPassword;
    }

    public void setMessageFile(ServerFileListDto file) {
        messageFile=file;
    }

    public ServerFileListDto getMessageFile() {
        return messageFile;
    }

    /**
     * Builds a fresh Accounts on each call from nine fields: the three recipient fields, sender
     * address, server, port, SSL option, username and mailPassword. Message, subject, attachments,
     * messageFile, clearMailPassword and the account field are not copied. The local variable
     * shadows the account field, which stays unchanged. For example, with smtpServer set and
     * mailPassword null, the result has that server and a null password.
     */
    public Accounts toAccount() {
        Accounts account = new Accounts();
        account.setMailTo(mailTo);
        account.setMailCc(mailCc);
        account.setMailBcc(mailBcc);
        account.setSmtpEmailAddress(smtpEmailAddress);
        account.setSmtpServer(smtpServer);
        account.setMailUsername(mailUsername);
        account.setMailPassword(mailPassword);
        account.setSslOptions(sslOptions);
        account.setSmtpPort(smtpPort);
        return account;
    }

}
