/*
 * Contract for objects exposing a settable Long credential id and String credential UUID.
 */
package de.dorrora.sesam.model.core.interfaces;

public interface ICredentialsProvider {
    public Long getCredentialId();

    public void setCredentialId(Long credentialId);

    public String getCredentialUuid();

    public void setCredentialUuid(String credentialUuid);
}
