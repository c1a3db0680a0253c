/*
 * Adapts the external login flow to OpenID tokens. When the provider returns an
 * OpenIDDirectAccessGrantAuthenticationToken, the hook copies its authorities, string principal
 * and external session handler into instance state. When the session is created, that handler gets
 * the new session ID if it is an AbstractExternalSessionHandler and is then attached to the
 * context.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.type.AuthenticationType;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.restapi.authentication.interfaces.IExternalSessionHandler;
import de.dorrora.sesam.restapi.authentication.token.OpenIDDirectAccessGrantAuthenticationToken;

import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.security.core.Authentication;

@Getter
public abstract class AbstractOpenIDExternalCredentialsLogin extends AbstractExternalCredentialsLogin {

    /**
     * Set during computeAuthoritiesAndUserPrincipalName and read in doCreateSessionContext of the
     * same login; it stays as before when the result is another token type.
     */
    private IExternalSessionHandler externalSessionValidator;

    public AbstractOpenIDExternalCredentialsLogin(final Credentials credentials) {
        super(credentials);
    }

    @Override
    protected void computeAuthoritiesAndUserPrincipalName(final LoginDto credential, final Authentication authReturn, final Authentication authRequest) throws AuthenticationException {
        assert credential != null;
        assert authRequest != null;
        if (authReturn instanceof final OpenIDDirectAccessGrantAuthenticationToken t) {
            // Empty or null authorities leave the field unset, which later ends the login with
            // NO_AUTHORITIES.
            if (CollectionUtils.isNotEmpty(t.getAuthorities())) {
                setAuthorities(t.getAuthorities().stream().toList());
            }
            if (t.getPrincipal() instanceof String) {
                setUserPrincipalName((String) t.getPrincipal());
            }
            externalSessionValidator = t.getExternalSessionValidator();
        }
    }

    @Override
    protected SessionContext doCreateSessionContext(final LoginDto credential, final AuthenticationType authenticationType, final Users user) throws AuthenticationException {
        final SessionContext context = super.doCreateSessionContext(credential, authenticationType, user);
        assert context != null;
        // Because setSessionId keeps the first non-blank ID, a handler that already has one keeps
        // it.
        if (externalSessionValidator instanceof AbstractExternalSessionHandler) {
            ((AbstractExternalSessionHandler)externalSessionValidator).setSessionId(context.getId());
        }
        // The handler is attached even when it is null.
        context.setExternalSessionHandler(externalSessionValidator);

        return context;
    }
}
