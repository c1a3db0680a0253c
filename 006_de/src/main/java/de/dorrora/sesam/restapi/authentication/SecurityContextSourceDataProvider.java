/*
 * Immutable connection data for a security context: a Lombok builder with "with"-prefixed setters
 * fills the URL and optional base, domain, user and password, which are readable only through
 * generated getters.
 */
package de.dorrora.sesam.restapi.authentication;

import java.io.Serial;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder(builderClassName = "SecurityContextSourceDataProviderBuilder", builderMethodName = "builder", buildMethodName = "build", toBuilder = false, setterPrefix = "with")
@AllArgsConstructor
public class SecurityContextSourceDataProvider extends AbstractSerializableObject {

    /**
     * Excluded from JSON output; the Serial annotation lets the compiler check the serialization
     * field.
     */
    @JsonIgnore
    @Serial
    private static final long serialVersionUID = -6180797342767991510L;

    private final String url;
    private final String base;
    private final String domain;
    private final String user;
    private final String password;

}
