/*
 * Empty public class whose only member is the implicit no-argument constructor.
 */
package de.dorrora.sesam.gui.server.rss;

public class ContentSource {

  }
