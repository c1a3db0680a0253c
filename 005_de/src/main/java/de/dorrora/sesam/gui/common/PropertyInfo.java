/*
 * Declares an empty nested Schedule class inside PropertyInfo; neither class holds state or
 * behaviour.
 */
package de.dorrora.sesam.gui.common;

public class PropertyInfo {
  public static class Schedule {
    
  }
}
