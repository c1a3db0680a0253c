/*
 * Named permission for restore rights, matched by name like any BasicPermission.
 */
package de.dorrora.sesam.server.impl;

import java.security.BasicPermission;

public final class RestorePermission extends BasicPermission
{
  private static final long serialVersionUID = -708246185695276653L;

  public RestorePermission(String pStr)
  {
    super(pStr);
  }
}
