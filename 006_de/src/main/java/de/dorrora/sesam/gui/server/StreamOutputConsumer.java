/*
 * Callback that receives text output as strings; its single method lets lambdas implement it.
 */
package de.dorrora.sesam.gui.server;

public interface StreamOutputConsumer {
	void consume(String inputStream);
}
