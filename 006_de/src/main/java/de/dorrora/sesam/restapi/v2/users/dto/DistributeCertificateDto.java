/*
 * Carries what is needed to distribute a certificate to a server: target host and port, an
 * authentication password, and the raw bytes of the certificate file and the key file. Lombok
 * generates accessors, both constructors and a builder whose setters start with "with". Jackson
 * deserializes JSON through that builder.
 */
package de.dorrora.sesam.restapi.v2.users.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with")
@JsonDeserialize(builder = DistributeCertificateDto.DistributeCertificateDtoBuilder.class)
@Schema(description = "DTO for distributing a certificate to a server.")
public class DistributeCertificateDto extends AbstractSerializableObject {

    private static final long serialVersionUID = 1306016288401024941L;

    /**
     * Jackson leaves server and port out when it serializes this object. A port that is never set
     * stays 0.
     */
    @JsonIgnore
    @Schema(description = "The server name to distribute the certificate to.", example = "localhost")
    private String server;
    @JsonIgnore
    @Schema(description = "The server port to distribute the certificate to.", example = "443")
    private int port;
    @Schema(description = "The server authentication password to distribute the certificate to.", example = "<PASSWORD>")
    private String authPassword;
    @Schema(description = "The certificate file content to distribute to the server in byte.", example = "1234215")
    private byte[] certFileContent;
    @Schema(description = "The key file content to distribute to the server in byte.", example = "12345654215")
    private byte[] keyFileContent;

}
