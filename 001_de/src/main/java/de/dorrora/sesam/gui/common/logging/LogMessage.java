package de.dorrora.sesam.gui.common.logging;

public interface LogMessage {
	String key();
	String message();
}
