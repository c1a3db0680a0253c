/*
 * JCommander converter that encrypts a password argument with PasswordController as it is parsed,
 * so the parameter holds the encrypted text.
 */
package de.dorrora.sesam.cli.converter;

import com.beust.jcommander.IStringConverter;

import de.dorrora.sesam.security.PasswordController;

public class PasswordConverter implements IStringConverter<String> {
	@Override
	public String convert(String value) {
		return PasswordController.getInstance().encrypt(value);
	}
}
