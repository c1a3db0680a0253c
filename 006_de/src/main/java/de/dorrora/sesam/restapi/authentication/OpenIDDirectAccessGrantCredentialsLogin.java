/*
 * Authenticates users against an OpenID Connect provider with the resource owner password grant
 * and builds a Spring Security provider from stored credential settings.
 * createAuthenticationProvider checks the provider URL and client ID, derives the token endpoint
 * from the URL and wraps a client registration in a private provider record. On each login the
 * record gets a token, reads roles from the userinfo endpoint and returns an authentication token.
 * When external validation is on, a session handler keeps the token response for later checks;
 * otherwise the provider session is ended through the logout endpoint right after login.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.type.AuthenticationType;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.restapi.authentication.token.OpenIDDirectAccessGrantAuthenticationToken;

import java.net.URI;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.oauth2.client.endpoint.DefaultPasswordTokenResponseClient;
import org.springframework.security.oauth2.client.endpoint.OAuth2PasswordGrantRequest;
import org.springframework.security.oauth2.client.http.OAuth2ErrorResponseErrorHandler;
import org.springframework.security.oauth2.client.registration.ClientRegistration;
import org.springframework.security.oauth2.core.AuthorizationGrantType;
import org.springframework.security.oauth2.core.ClientAuthenticationMethod;
import org.springframework.security.oauth2.core.endpoint.OAuth2AccessTokenResponse;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class OpenIDDirectAccessGrantCredentialsLogin extends AbstractOpenIDExternalCredentialsLogin {

    public OpenIDDirectAccessGrantCredentialsLogin(Credentials credentials) {
        super(credentials);
    }

    @Override
    public String getCredentialsType() {
        // The enum constant's name doubles as the credentials type string, so both stay in step
        // with getCredentialsOrigin.
        return UserOrigin.OpenID_Grant.name();
    }

    @Override
    protected UserOrigin getCredentialsOrigin() {
        return UserOrigin.OpenID_Grant;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.OpenID_Grant;
    }

    @Override
    public AuthenticationProvider createAuthenticationProvider(Credentials settings) {
        // Asserts only run with -ea, so a null settings object otherwise fails at the next line
        // with a NullPointerException.
        assert settings != null;
        String path = settings.getPath();
        String clientId = settings.getHostname();
        String secret = settings.getSecret();
        // Null is allowed here; the provider only enables external validation for Boolean.TRUE, so
        // null behaves like false.
        Boolean externalValidation = settings.getExternalValidation();
        // Each configuration check logs and returns null instead of throwing, leaving the caller
        // to handle a provider that could not be built.
        if (StringUtils.isBlank(path)) {
            getLogger().error("createAuthenticationProvider", LogGroup.SECURITY,
                    new SimpleMessage("OpenID authentication provider configuration is incomplete. Required: URL of OpenID provider."));
            return null;
        }
        URI uri = URI.create(path);
        // Both a scheme and a host are required, so a relative value such as "realm/x" parses but
        // has a blank host and is rejected here.
        if (uri == null || StringUtils.isBlank(uri.getHost()) || StringUtils.isBlank(uri.getScheme())) {
            getLogger().error("createAuthenticationProvider", LogGroup.SECURITY,
                    new SimpleMessage("OpenID authentication provider configuration is incomplete. Invalid OpenID provider URL ({0})."), uri);
            return null;
        }
        if (StringUtils.isBlank(clientId)) {
            getLogger().error("createAuthenticationProvider", LogGroup.SECURITY,
                    new SimpleMessage("OpenID authentication provider configuration is incomplete. Required: Client ID of OpenID provider."));
            return null;
        }
        // Only the URL is set; base, domain, user and password of the context source stay null for
        // this login type.
        setContextSource(SecurityContextSourceDataProvider.builder()
                .withUrl(uri.toString())
                .build());
        assert getContextSource() != null;
        String base = Strings.CS.removeEnd(uri.toString(), "/");
        String tokenEndpoint = base + "/protocol/openid-connect/token";
        // The registration ID is a fixed label; the client ID, secret and token URI come from the
        // settings checked above.
        ClientRegistration clientRegistration = ClientRegistration.withRegistrationId("openid-direct-access")
        		.clientId(clientId)
        	    .clientSecret(StringUtils.isNotBlank(secret) ? secret : null)
        		.clientAuthenticationMethod(ClientAuthenticationMethod.CLIENT_SECRET_BASIC)
        	    .authorizationGrantType(AuthorizationGrantType.PASSWORD)
        	    .scope("openid", "profile", "email", "roles")
        	    .tokenUri(tokenEndpoint)
        	    .build();
        // The base URL without a trailing slash is passed on so the record can derive the userinfo
        // and logout endpoints from it.
        return new OpenIDDirectAccessGrantAuthenticationProvider(getLogger(), base, clientRegistration, externalValidation);
    }

    /**
     * Immutable per-configuration provider: every authenticate call builds its own HTTP clients,
     * so no state is shared between logins.
     */
    private static record OpenIDDirectAccessGrantAuthenticationProvider(
            ContextLogger logger,
            String base,
            ClientRegistration clientRegistration,
            Boolean externalValidation) implements AuthenticationProvider {

        @Override
        public Authentication authenticate(final Authentication authentication) {
            // Returning null for unsupported or null input lets Spring Security treat this
            // provider as not applicable to that authentication.
            if (authentication == null || !supports(authentication.getClass())) {
                return null;
            }
            final String username = authentication.getName();
            // The cast assumes the credentials of a UsernamePasswordAuthenticationToken are a
            // String password.
            final String password = (String) authentication.getCredentials();
            // Retrieve access token via resource owner password grant
            OAuth2PasswordGrantRequest grantRequest = new OAuth2PasswordGrantRequest(clientRegistration, username, password);
            try {
                DefaultPasswordTokenResponseClient tokenResponseClient = new DefaultPasswordTokenResponseClient();
                assert tokenResponseClient != null;
                // Errors from the token endpoint, such as wrong passwords, surface as exceptions
                // and land in the outer catch, which logs and returns null.
                OAuth2AccessTokenResponse tokenResponse = tokenResponseClient.getTokenResponse(grantRequest);
                assert tokenResponse != null;
                if (tokenResponse.getAccessToken() == null) {
                    if (logger != null) {
                        logger.error("authenticate", LogGroup.SECURITY,
                            new SimpleMessage("Access token retrieval failed for user {0}."), username);
                    }
                    return null;
                }
                String accessToken = tokenResponse.getAccessToken().getTokenValue();
                String userInfoEndpoint = base + "/protocol/openid-connect/userinfo";
                // The userinfo endpoint is never blank here, so in effect only a blank access
                // token skips to the final return null.
                if (StringUtils.isNoneBlank(accessToken, userInfoEndpoint)) {
                    // Stays null when userinfo has no body or no roles, so the token is created
                    // without granted authorities.
                    List<GrantedAuthority> authorities = null;
                    try {
                        // Retrieve UserInfo and try to extract roles
                        RestTemplate restTemplate = new RestTemplate();
                        restTemplate.setErrorHandler(new OAuth2ErrorResponseErrorHandler());
                        HttpHeaders headers = new HttpHeaders();
                        headers.setBearerAuth(accessToken);
                        headers.set("Accept", "application/json");
                        // A raw Map is used because the userinfo JSON shape varies; error statuses
                        // are raised by the OAuth2 error handler and caught below.
                        ResponseEntity<Map> response = restTemplate.exchange(
                                userInfoEndpoint, HttpMethod.GET, new HttpEntity<>(headers), Map.class);
                        Map<String, Object> userInfo = response.getBody();
                        if (userInfo != null) {
                            Set<String> roles = extractRoles(userInfo);
                            if (CollectionUtils.isNotEmpty(roles)) {
                                authorities = AuthorityUtils.createAuthorityList(roles.toArray(new String[0]));
                            }
                        }
                        OpenIDDirectAccessGrantSessionHandler sessionHandler = null;
                        // Only with external validation enabled is the token response kept in a
                        // session handler for later validateSession calls.
                        if (Boolean.TRUE.equals(externalValidation)) {
                            sessionHandler = new OpenIDDirectAccessGrantSessionHandler(logger, base, clientRegistration, tokenResponse);
                        }
                        return new OpenIDDirectAccessGrantAuthenticationToken(username, password, authorities, sessionHandler);
                    } catch (Exception ex) {
                        if (logger != null) {
                            logger.error("authenticate", LogGroup.SECURITY,
                                new SimpleMessage("UserInfo retrieval failed for user {0}."), username, ex);
                        }
                        return null;
                    } finally {
                    	// Back channel logout if external validation is disabled
                    	if (!Boolean.TRUE.equals(externalValidation)) {
	                    	// This finally block runs after the return in the try or the catch, so
	                    	// with external validation off the provider session is closed even
	                    	// after a successful login, since the tokens are not used again.
	                    	try {
	                    		String logoutEndpoint = base + "/protocol/openid-connect/logout";
	                    		assert StringUtils.isNotBlank(logoutEndpoint);
	    	                    // Without a refresh token there is nothing to send, so logout is
	    	                    // skipped silently.
	    	                    String refreshToken = tokenResponse != null && tokenResponse.getRefreshToken() != null
	                    	           ? tokenResponse.getRefreshToken().getTokenValue()
	                    	           : null;
	    	                    if (StringUtils.isNotBlank(refreshToken)) {
	    	                    	 RestTemplate rt = new RestTemplate();
	                    	         rt.setErrorHandler(new OAuth2ErrorResponseErrorHandler());
	                    	         HttpHeaders logoutHeaders = new HttpHeaders();
	                    	         logoutHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
	                    	         MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
	                    	         // Unlike the token request, which uses Basic authentication,
	                    	         // the logout form carries the client ID and, if present, the
	                    	         // secret as fields.
	                    	         form.add("client_id", clientRegistration.getClientId());
	                    	         if (StringUtils.isNotBlank(clientRegistration.getClientSecret())) {
	                    	        	 form.add("client_secret", clientRegistration.getClientSecret());
	                    	         }
	                    	         // Use refresh token to invalidate the session.
	                    	         form.add("refresh_token", refreshToken);
	                    	         rt.postForEntity(logoutEndpoint, new HttpEntity<>(form, logoutHeaders), Void.class);	
	    	                    }
	                    	} catch (Exception ignore) {
	                    		if (logger != null) {
	                    			logger.info("authenticate", LogGroup.SECURITY,
	                    					new SimpleMessage("OpenID back channel logout skipped or failed for user {0} (endpoint: {1})."),
	                    					username, base);
	                    		}
	                    	}
                    	}
                    }
                }
                // Reached only when the token response carries a blank access token value.
                return null;
            } catch (Exception e) {
                if (logger != null) {
                    logger.error("authenticate", LogGroup.SECURITY,
                        new SimpleMessage("Failed to authenticate user {0} with OpenID provider."), username, e);
                }
                return null;
            }
        }

        /**
         * Collects role names from top-level "roles", "realm_access.roles" and every client's
         * "resource_access.<client>.roles" into one set; non-collections and null entries are
         * skipped. For roles ["a"] and realm_access.roles ["a","b"] the result is {"a","b"}, since
         * the HashSet merges duplicates and loses order.
         */
        private static Set<String> extractRoles(Map<String, Object> userInfo) {
            Set<String> roles = new HashSet<>();

            // roles on top
            Object rolesField = userInfo.get("roles");
            if (rolesField instanceof Collection) {
                for (Object o : (Collection<?>) rolesField) {
                    if (o != null) {
                        roles.add(String.valueOf(o));
                    }
                }
            }

            // realm_access.roles
            Object realmAccess = userInfo.get("realm_access");
            if (realmAccess instanceof Map) {
                Object ra = ((Map<?, ?>) realmAccess).get("roles");
                if (ra instanceof Collection) {
                    for (Object o : (Collection<?>) ra) {
                        if (o != null) {
                            roles.add(String.valueOf(o));
                        }
                    }
                }
            }

            // resource_access.<client>.roles
            Object resourceAccess = userInfo.get("resource_access");
            if (resourceAccess instanceof Map) {
                for (Object client : ((Map<?, ?>) resourceAccess).values()) {
                    if (client instanceof Map) {
                        Object cr = ((Map<?, ?>) client).get("roles");
                        if (cr instanceof Collection) {
                            for (Object o : (Collection<?>) cr) {
                                if (o != null) {
                                    roles.add(String.valueOf(o));
                                }
                            }
                        }
                    }
                }
            }

            return roles;
        }

        @Override
        public boolean supports(Class<?> authentication) {
            // Accepts UsernamePasswordAuthenticationToken and any subclass, because authenticate
            // needs a name and a password.
            return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
        }
    }
}
