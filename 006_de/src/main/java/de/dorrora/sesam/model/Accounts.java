/*
 * Models a named notification account that holds SMTP server settings, login data and mail
 * recipients. The name serves as the primary key, the display label and the sort key. The OVal
 * annotations declare required fields and maximum lengths, which apply only when a validator
 * checks the object. The static comparator, returned by sorter, orders accounts by name and
 * decides case sensitivity from a system property on each call.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.SslOption;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class Accounts extends AbstractModelEntity<String> implements MtimeEntity<String>, INamedEntity, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = 1723821871480945617L;

    @JsonIgnore
    private static final Comparator<Accounts> comparator = (Accounts o1, Accounts o2) -> {
        if (o1 == o2)
            return 0;
        if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null)
            return 0;
        if (o1 != null && o1.getName() != null) {
            if (o2 != null && o2.getName() != null) {
                // Boolean.getBoolean is true only when the system property is set to "true" in any
                // case, so changing the property affects later sorts. Case-sensitive compareTo
                // puts "Beta" before "alpha" because 'B' (66) is less than 'a' (97), while the
                // case-insensitive mode puts "alpha" first.
                boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
            } else {
                return 1;
            }
        } else {
            return -1;
        }
    };

    @JsonIgnore
    public static Comparator<Accounts> sorter() {
        return comparator;
    }

    /**
     * Required, with at most 64 characters. The same string is returned by getPK, getDisplayLabel
     * and getName.
     */
    @NotNull
    @Length(max = 64)
    private String name;

    @Length(max = 64)
    private String customer;

    @NotNull
    @Length(max = 64)
    private String smtpEmailAddress;

    @NotNull
    @Length(max = 64)
    private String smtpServer;

    private Long smtpPort;

    private SslOption sslOptions;

    @Length(max = 64)
    private String mailUsername;

    @Length(max = 512)
    private String mailPassword;

    @NotNull
    @Length(max = 128)
    private String mailTo;

    @Length(max = 128)
    private String mailCc;

    @Length(max = 128)
    private String mailBcc;

    @Length(max = 64)
    private String serviceLocation;

    private Date mtime;

    /**
     * Sets only the name. Every other field stays null until its setter is called.
     */
    public Accounts(String name) {
        this.name = name;
    }

    @JsonIgnore
    @Override
    public String getPK() {
        return name;
    }

    @JsonIgnore
    @Override
    public String getDisplayLabel() {
        return name;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getCustomer() {
        return customer;
    }

    public String getSmtpEmailAddress() {
        return smtpEmailAddress;
    }

    public String getSmtpServer() {
        return smtpServer;
    }

    public Long getSmtpPort() {
        return smtpPort;
    }

    public SslOption getSslOptions() {
        return sslOptions;
    }

    public String getMailUsername() {
        return mailUsername;
    }

    public String getMailPassword() {
        return mailPassword;
    }

    public String getMailTo() {
        return mailTo;
    }

    public String getMailCc() {
        return mailCc;
    }

    public String getMailBcc() {
        return mailBcc;
    }

    public String getServiceLocation() {
        return serviceLocation;
    }

    @Override
    public Date getMtime() {
        return mtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setSmtpEmailAddress(String smtpEmailAddress) {
        this.smtpEmailAddress = smtpEmailAddress;
    }

    public void setSmtpServer(String smtpServer) {
        this.smtpServer = smtpServer;
    }

    public void setSmtpPort(Long smtpPort) {
        this.smtpPort = smtpPort;
    }

    public void setSslOptions(SslOption sslOptions) {
        this.sslOptions = sslOptions;
    }

    public void setMailUsername(String mailUsername) {
        this.mailUsername = mailUsername;
    }

    public void setMailPassword(String mailPassword) {
        this.mailPassword = mailPassword;
    }

    public void setMailTo(String mailTo) {
        this.mailTo = mailTo;
    }

    public void setMailCc(String mailCc) {
        this.mailCc = mailCc;
    }

    public void setMailBcc(String mailBcc) {
        this.mailBcc = mailBcc;
    }

    public void setServiceLocation(String serviceLocation) {
        this.serviceLocation = serviceLocation;
    }

    public void setMtime(Date mtime) {
        this.mtime = mtime;
    }

    /**
     * Creates an account with every field null, including the name that the primary key depends
     * on.
     */
    public Accounts() {
    }
}
