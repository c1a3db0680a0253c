/*
 * Holds an external session's ID that can be set only once: after a non-blank ID is stored,
 * setSessionId ignores later values.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.restapi.authentication.interfaces.IExternalSessionHandler;

import lombok.Getter;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@NoArgsConstructor
@Getter
public abstract class AbstractExternalSessionHandler implements IExternalSessionHandler {

    private String sessionId;

    public final void setSessionId(final String sessionId) {
        // Example: setting null, then "abc", then "def" leaves "abc".
        if (StringUtils.isNotBlank(this.sessionId)) {
            return;
        }
        this.sessionId = sessionId;
    }
}
