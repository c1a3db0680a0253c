package de.dorrora.sesam.restapi.core.mfa;

import dev.samstevens.totp.code.CodeVerifier;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the second-factor state of the logins in progress, keyed by the login key (or session id):
 * the stored (encrypted, Base64) secret and the verifier that checks the code.
 */
public final class MfaTokenHolder {

    private static final Map<String, Token> TOKENS = new ConcurrentHashMap<>();

    private MfaTokenHolder() {
    }

    /**
     * Stores a token for the key, replacing a previous one.
     */
    public static void addToken(final String key, final String secretCode, final CodeVerifier verifier) {
        if (key == null) {
            return;
        }
        TOKENS.put(key, new Token(secretCode, verifier));
    }

    /**
     * Returns the token stored for the key or null.
     */
    public static Token getToken(final String key) {
        return (key == null) ? null : TOKENS.get(key);
    }

    /**
     * Removes the token stored for the key.
     */
    public static void cleanToken(final String key) {
        if (key != null) {
            TOKENS.remove(key);
        }
    }

    public static final class Token {

        private final String secretCode;

        private final CodeVerifier verifier;

        Token(final String secretCode, final CodeVerifier verifier) {
            this.secretCode = secretCode;
            this.verifier = verifier;
        }

        public String getSecretCode() {
            return secretCode;
        }

        public CodeVerifier getVerifier() {
            return verifier;
        }
    }
}
