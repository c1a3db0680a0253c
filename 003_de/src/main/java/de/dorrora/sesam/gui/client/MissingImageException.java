/*
 * Checked exception with an optional message; both constructors only delegate to Exception.
 */
package de.dorrora.sesam.gui.client;

public class MissingImageException extends Exception {

  private static final long serialVersionUID = 5389619143053964666L;

  public MissingImageException() {
    super();
  }
  
  public MissingImageException(final String msg) {
    super(msg);
  }
}
