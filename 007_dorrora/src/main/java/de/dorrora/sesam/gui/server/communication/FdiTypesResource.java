/*
 * Builds a fixed legend of the four one-letter FDI type codes, one per line, the same on every
 * route it serves, regardless of any task or media pool in the path.
 */
package de.dorrora.sesam.gui.server.communication;

public class FdiTypesResource extends TaskResource {
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("f = full");
    sb.append("\n");
    sb.append("d = differential");
    sb.append("\n");
    sb.append("i = incremental");
    sb.append("\n");
    sb.append("c = copy");
    sb.append("\n");
    String info = sb.toString();
    return info;
  }
}
