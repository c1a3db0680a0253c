/*
 * Callback interface whose one method receives text, one line per call.
 */
package de.dorrora.sesam.exec.core.common;

public interface StreamOutputConsumer {
    void consume(String line);
}
