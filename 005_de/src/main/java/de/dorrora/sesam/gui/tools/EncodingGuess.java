package de.dorrora.sesam.gui.tools;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/**
 * Guesses the charset of a message given as bytes (gui.server.communication.NotificationRestlet,
 * cli.CliNotification): the callers decode the bytes with the returned name.
 */
public class EncodingGuess {

	/**
	 * "UTF-8" when the bytes are well-formed UTF-8, else "ISO-8859-1". With showMsg the guess is
	 * logged.
	 */
	public static String guessEncoding(InputStream inputStream, boolean showMsg) throws IOException {
		String charsetName = StandardCharsets.UTF_8.name();
		try {
			StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(inputStream.readAllBytes()));
		} catch (CharacterCodingException e) {
			charsetName = StandardCharsets.ISO_8859_1.name();
		}
		if (showMsg) {
			SesamLogger.getInstance().info("EncodingGuess: " + charsetName);
		}
		return charsetName;
	}
}
