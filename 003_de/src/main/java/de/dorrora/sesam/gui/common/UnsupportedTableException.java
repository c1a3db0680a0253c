/*
 * Checked exception for an unsupported table, thrown with or without a message; callers must catch
 * or declare it.
 */
package de.dorrora.sesam.gui.common;

/**
 * Exception fuer nicht unterstuetzte Tabellen.
 */

public class UnsupportedTableException
    extends Exception {
  private static final long serialVersionUID = 4706803156806137777L;

  public UnsupportedTableException() {
    super();
  }

  public UnsupportedTableException(String string) {
    super(string);
  }
}
