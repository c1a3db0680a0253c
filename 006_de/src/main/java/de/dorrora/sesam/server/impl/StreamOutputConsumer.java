package de.dorrora.sesam.server.impl;

public interface StreamOutputConsumer {

  /**
   * Receives output produced by an executed process.
   * @param line
   */
  public void consume(String line);
}
