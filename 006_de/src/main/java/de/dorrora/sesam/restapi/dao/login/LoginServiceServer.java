package de.dorrora.sesam.restapi.dao.login;

/**
 * Server-side extension that adds setup and the permission-policy check to authentication.
 */
public interface LoginServiceServer extends LoginService {

  /**
   * Service initialization
   */
  void initialize();

  /**
   * @return True if the all permission policy is set
   */
  boolean isAllPermissionPolicySet();
}
