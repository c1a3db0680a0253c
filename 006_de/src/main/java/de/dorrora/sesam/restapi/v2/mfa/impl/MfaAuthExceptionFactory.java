/*
 * Translates an MFA status into the authentication exception a caller can throw, so each status
 * from the MFA flow surfaces with one of a fixed set of messages.
 */
package de.dorrora.sesam.restapi.v2.mfa.impl;

import de.dorrora.sesam.model.auth.MfaStatus;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;

public class MfaAuthExceptionFactory {

    /**
     * Several statuses share a message: an invalid code, an empty code and a missing token all
     * become TFA_CODE_INVALID. Any status without its own case, such as OK or FLOW_OK, yields
     * NOT_LOGGED_IN. The extra params are passed to the exception unchanged, and a null status
     * throws NullPointerException at the switch.
     */
    public static AuthenticationException getAuthException(final MfaStatus mfaStatus, Object ...params){
        AuthenticationException.AuthMessage msg;

        switch (mfaStatus) {
            case CODE_INVALID:
            case CODE_EMPTY:
            case TOKEN_IS_EMPTY:
                msg = AuthenticationException.AuthMessage.TFA_CODE_INVALID;
                break;
            case VALIDATION_NEED:
                msg = AuthenticationException.AuthMessage.TFA_VALIDATION_NEEDED;
                break;
            case GENERATION_ERROR:
                msg = AuthenticationException.AuthMessage.TFA_CODE_ERROR;
                break;
            case MAIL_DB_ERROR:
                msg = AuthenticationException.AuthMessage.DB_ERROR;
                break;
            case MAIL_ERROR:
                msg = AuthenticationException.AuthMessage.TFA_MAIL_ERROR;
                break;
            case NO_SESAM_ACC:
                msg = AuthenticationException.AuthMessage.TFA_NO_ACC;
                break;
            default:
                msg = AuthenticationException.AuthMessage.NOT_LOGGED_IN;
                break;
        }

        return new AuthenticationException(msg, params);
    }
}
