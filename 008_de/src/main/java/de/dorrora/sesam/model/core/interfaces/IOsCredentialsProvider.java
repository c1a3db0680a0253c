/*
 * Contract for objects exposing a settable Long OS credential id and String OS credential UUID.
 */
package de.dorrora.sesam.model.core.interfaces;

public interface IOsCredentialsProvider {
    public Long getOsCredentialId();

    public void setOsCredentialId(Long osCredentialId);

    public String getOsCredentialUuid();

    public void setOsCredentialUuid(String osCredentialUuid);
}
