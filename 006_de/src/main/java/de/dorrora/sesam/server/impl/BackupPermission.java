/*
 * Named permission for backup rights, matched by name like any BasicPermission.
 */
package de.dorrora.sesam.server.impl;

import java.security.BasicPermission;

public final class BackupPermission extends BasicPermission
{
  private static final long serialVersionUID = -708246185695276653L;

  public BackupPermission(String pStr)
  {
    super(pStr);
  }
}
