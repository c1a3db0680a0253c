package de.dorrora.sesam.gui.tools;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Guesses the charset of a message's bytes, written from its callers (cli.CliNotification,
 * gui.server.communication.NotificationRestlet), which turn those bytes into text with the charset
 * name it returns: UTF-8 when the bytes are valid UTF-8, else the platform's default charset.
 */
public class EncodingGuess {

	/**
	 * @param showMsg the callers pass true and log the guess themselves
	 */
	public static String guessEncoding(InputStream is, boolean showMsg) throws IOException {
		byte[] bytes = is.readAllBytes();
		try {
			StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
			return StandardCharsets.UTF_8.name();
		} catch (CharacterCodingException e) {
			return Charset.defaultCharset().name();
		}
	}
}
