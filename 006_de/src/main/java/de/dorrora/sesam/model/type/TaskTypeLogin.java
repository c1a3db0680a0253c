/*
 * Records whether a login needs a user and a password, each NOT, OPTIONAL or REQUIRED, and
 * converts to and from a letter code. u or U stands for the user and p or P for the password.
 * setValue parses a code and toString writes it back, so user NOT with password REQUIRED prints as
 * "P".
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class TaskTypeLogin implements Serializable {
    private static final long serialVersionUID = 4360873969352422198L;

    private RequiredType user = RequiredType.NOT;
    private RequiredType password = RequiredType.NOT;

    /**
     * Null or empty input changes nothing, and a letter missing from value leaves that setting as
     * it was; this method never sets NOT. Upper case is checked second and wins when both cases
     * appear: "uU" gives REQUIRED. Calling "U" after "p" keeps password OPTIONAL.
     */
    public void setValue(String value) {
        if (StringUtils.isNotEmpty(value)) {
            if (value.indexOf('u') != -1) {
                user = RequiredType.OPTIONAL;
            }
            if (value.indexOf('U') != -1) {
                user = RequiredType.REQUIRED;
            }
            if (value.indexOf('p') != -1) {
                password = RequiredType.OPTIONAL;
            }
            if (value.indexOf('P') != -1) {
                password = RequiredType.REQUIRED;
            }
        }
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        switch (user) {
        case OPTIONAL:
            sb.append('u');
            break;
        case REQUIRED:
            sb.append('U');
            break;
        default:
            break;
        }

        switch (password) {
        case OPTIONAL:
            sb.append('p');
            break;
        case REQUIRED:
            sb.append('P');
            break;
        default:
            break;
        }

        return sb.toString();
    }

    public RequiredType getUser() {
        return user;
    }

    public void setUser(RequiredType user) {
        this.user = user;
    }

    public RequiredType getPassword() {
        return password;
    }

    public void setPassword(RequiredType password) {
        this.password = password;
    }

}
