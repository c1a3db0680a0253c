/*
 * Holds one executed command with its STDIN input, return value, error text and exit code. The
 * command is kept both as a string and as a token list, and both setters refresh the two forms
 * together. Only the string form is serialized to JSON, since the list and the list-based methods
 * are ignored there.
 */
package de.dorrora.sesam.exec.core;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@Schema(description = "Information about the executed command")
public class ExeInfo extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -4357509174175249619L;

	@Schema(description = "The command executed. This is the original command as it was passed to the remote exec service. ", example = "\"sm_gui_request\" \"sm_update_client\" \"cu\" \"-C\" \"r\" \"-c\" \"SesamClient\",")
	@Getter
	private String command;
	@Schema(description = "The input to send to the command's STDIN or <code>null</code>.", example = "input")
	@Getter @Setter
	private String input;
	@Schema(description = "The list of commands which need to be executed.", example = "[\"sm_gui_request\", \"sm_update_client\", \"cu\", \"-C\", \"r\", \"-c\", \"SesamClient\"]")
	@JsonIgnore
	private List<String> commandList;
	@Schema(description = "The return value", example = "\"STATUS=SUCCESS MSG=\\0\\\"\"")
	@Getter @Setter
	private String retVal;
	@Schema(description = "The error message", example = "\"ERROR=1000 MSG=\\0\\\"\"")
	@Getter @Setter
	private String errorMessage;
	@Schema(description = "The exit code", example = "0", defaultValue = "-1")
	@Getter @Setter
	private Integer exitCode = -1;

	public ExeInfo() {
		super();
	}

	public void setCommand(final String command) {
		this.command = command;
		// Each token from the splitter is trimmed and loses one leading and one trailing double
		// quote, so a token "cu" becomes cu.
		this.commandList = TextUtils.splitByWhitespaceNotInQuoteOrList(command).stream().map(c -> Strings.CS.removeEnd(Strings.CS.removeStart(StringUtils.trim(c), "\""), "\"")).collect(Collectors.toList());
	}

	@JsonIgnore
	public void setCommandFromList(List<String> commandList) {
		assert commandList != null;
		this.commandList = commandList;
		// Joins tokens with single spaces, rewrapping any token that contains a space in quotes
		// after trimming its edge quotes; [sm, -c, my client] gives sm -c "my client". An empty
		// list sets command to null.
		this.command = CollectionUtils.isNotEmpty(commandList) ? commandList.stream().map(c -> Strings.CS.contains(c, " ") ? "\"" + Strings.CS.removeEnd(Strings.CS.removeStart(StringUtils.trim(c), "\""), "\"") + "\"" : c).collect(Collectors.joining(" ")) : null;
	}

	@JsonIgnore
	public String getQuotedCommand() {
		final StringBuilder sb = new StringBuilder();
		if (commandList != null) {
			for (Iterator<String> it = commandList.iterator(); it.hasNext();) {
				final String value = "\"" + it.next() + "\"";
				sb.append(value);
				if (it.hasNext()) {
					sb.append(" ");
				}
			}
		}
		// Wraps every token in quotes whatever its content, and returns null instead of an empty
		// string when the list is null or empty.
		return sb.length() > 0 ? sb.toString() : null;
	}
	
	@JsonIgnore
	public String getOutputWithError() {
		// String concatenation turns a missing error message or return value into the text null.
		return getErrorMessage() + "\n\n" + getRetVal();
	}
}
