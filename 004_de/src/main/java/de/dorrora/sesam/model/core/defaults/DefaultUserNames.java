/*
 * String constants for predefined user names, with a separate administrator name for Linux.
 */
package de.dorrora.sesam.model.core.defaults;

public interface DefaultUserNames {

  public static final String ADMIN_USER = "Administrator";
  public static final String ADMIN_USER_LINUX = "root";
  public static final String SESAM_USER = "sesam";
  public static final String SALES = "Sales";

}
