/*
 * Named permission for operator rights, matched by name like any BasicPermission.
 */
package de.dorrora.sesam.server.impl;

import java.security.BasicPermission;

public final class OperatorPermission extends BasicPermission
{
  private static final long serialVersionUID = -6195834955827889835L;

  public OperatorPermission(String pStr)
  {
    super(pStr);
  }
}
