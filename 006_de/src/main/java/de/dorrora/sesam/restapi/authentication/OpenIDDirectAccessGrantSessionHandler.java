/*
 * Checks whether the token obtained at login is still active at the OpenID provider.
 * validateSession first asks the introspection endpoint when both a client ID and a secret exist,
 * trusting its "active" answer if it is a Boolean or a String. In every other case it falls back
 * to a userinfo request, where any successful response counts as active and any exception as
 * inactive.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.security.oauth2.client.http.OAuth2ErrorResponseErrorHandler;
import org.springframework.security.oauth2.client.registration.ClientRegistration;
import org.springframework.security.oauth2.core.endpoint.OAuth2AccessTokenResponse;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class OpenIDDirectAccessGrantSessionHandler extends AbstractExternalSessionHandler {

    private final ContextLogger logger;
    private final String base;
    private final ClientRegistration clientRegistration;
    /**
     * Set once at login and never refreshed, so validity follows that single access token until it
     * expires.
     */
    private final OAuth2AccessTokenResponse tokenResponse;

    OpenIDDirectAccessGrantSessionHandler(final ContextLogger logger, final String base,
            final ClientRegistration clientRegistration, final OAuth2AccessTokenResponse tokenResponse) {
        // Asserts only run with -ea, yet the logger is still null-checked before each use below.
        assert (logger != null);
        assert (StringUtils.isNotBlank(base));
        assert (clientRegistration != null);
        this.logger = logger;
        this.base = base;
        this.clientRegistration = clientRegistration;
        this.tokenResponse = tokenResponse;
    }

    @Override
    public boolean validateSession(final String sessionId) {
        // The session ID is used only in log messages; validity depends solely on the stored
        // access token.
        assert (StringUtils.isNotBlank(sessionId));
        try {
            String accessToken = (tokenResponse != null && tokenResponse.getAccessToken() != null)
                    ? tokenResponse.getAccessToken().getTokenValue()
                    : null;
            if (StringUtils.isBlank(accessToken)) {
                return false;
            }
            // token introspection if client secret available
            if (StringUtils.isNotBlank(clientRegistration.getClientId()) && StringUtils.isNotBlank(clientRegistration.getClientSecret())) {
                String introspectEndpoint = base + "/protocol/openid-connect/token/introspect";
                try {
                    RestTemplate restTemplate = new RestTemplate();
                    restTemplate.setErrorHandler(new OAuth2ErrorResponseErrorHandler());
                    HttpHeaders headers = new HttpHeaders();
                    headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
                    MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
                    form.add("client_id", clientRegistration.getClientId());
                    form.add("client_secret", clientRegistration.getClientSecret());
                    form.add("token", accessToken);
                    form.add("token_type_hint", "access_token");
                    Map<String, Object> body = restTemplate.postForObject(introspectEndpoint, new HttpEntity<>(form, headers), Map.class);
                    if (body != null) {
                        Object active = body.get("active");
                        // A missing "active" field, a null body or a value of another type falls
                        // through to the userinfo check instead of returning.
                        if (active instanceof Boolean) {
                            return (boolean) active;
                        } else if (active instanceof String) {
                            return Boolean.parseBoolean((String) active);
                        }
                    }
                } catch (Exception e) {
                    if (logger != null) {
                        logger.info("validateSession", LogGroup.SECURITY,
                                new SimpleMessage("Token introspection failed for session {0}. Fallback to userinfo check."), sessionId, e);
                    }
                }
            }
            // fallback: userinfo call
            try {
                String userInfoEndpoint = base + "/protocol/openid-connect/userinfo";
                RestTemplate rt = new RestTemplate();
                rt.setErrorHandler(new OAuth2ErrorResponseErrorHandler());
                HttpHeaders headers = new HttpHeaders();
                headers.setBearerAuth(accessToken);
                headers.set("Accept", "application/json");
                // The response body is ignored: reaching the next line without an exception is the
                // proof that the token was accepted.
                rt.exchange(userInfoEndpoint, HttpMethod.GET, new HttpEntity<>(headers), Map.class);
                return true;
            } catch (Exception e) {
                if (logger != null) {
                    logger.info("validateSession", LogGroup.SECURITY, new SimpleMessage("UserInfo validation failed for session {0}. Session considered inactive."), sessionId, e);
                }
                return false;
            }
        } catch (Exception ignore) {
            return false;
        }
    }

}
