/*
 * Extends the login contract with an initialization call and a permission-policy query.
 */
package de.dorrora.sesam.restapi.v2.login;

public interface LoginServiceServer extends LoginService {

    public void initialize();

    public boolean isAllPermissionPolicySet();

}
