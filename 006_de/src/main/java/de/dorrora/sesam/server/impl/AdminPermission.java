/*
 * Named permission for admin rights, matched by name like any BasicPermission.
 */
package de.dorrora.sesam.server.impl;

import java.security.BasicPermission;

public final class AdminPermission extends BasicPermission
{
  private static final long serialVersionUID = 1538215641186987734L;

  public AdminPermission(String pStr)
  {
    super(pStr);
  }
}
