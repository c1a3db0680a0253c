/*
 * Turns the text reply of an SBC command into a value object of named fields. The input is split
 * on newlines and commas. fixLines then glues any token that does not start with a lowercase key
 * and "=" back onto the previous entry. Each entry is matched by key prefix and stored through the
 * setters. The constructor fills the instance in place through fill. The static parse builds a
 * fresh instance, can log the raw reply, also reads a size from saveset attributes, and throws
 * when a command was given and the reply is not OK.
 */
package de.dorrora.sesam.vadp.core.data;

import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.types.OpenSavesetType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@NoArgsConstructor
public final class SbcComInterfaceResult {

	@Getter
	@Setter
	private String saveset;
	@Getter
	@Setter
	private String jobname;
	@Getter
	@Setter
	private String tape;
	@Getter
	@Setter
	private String media;
	@Getter
	@Setter
	private String drive;
	@Getter
	@Setter
	private String tapeServer;
	@Getter
	@Setter
	private String segment;

	@Getter
	@Setter
	private String reply;

	@Getter
	@Setter
	private String message;

	@Getter
	@Setter
	private String format;

	@Getter
	@Setter
	private String fditype;
	@Getter
	@Setter
	private String subtype;

	@Getter
	@Setter
	private Long size;

	@Getter
	@Setter
	private OpenSavesetType savesetType;

	/**
	 * Matches entries that open a new key: a lowercase letter, then lowercase letters or
	 * underscores, then "=". "tape_server=x" matches, while "Size=5" or "path/x" does not and
	 * counts as a continuation.
	 */
	private static final Pattern PATTERN = Pattern.compile("^[a-z][a-z_]*=.*$"); //$NON-NLS-1$

	public SbcComInterfaceResult(final String data) {
		// Blank data leaves every field null, as with the no-argument constructor.
		fill(data);
	}

	private void fill(final String data) {
		if (StringUtils.isBlank(data)) {
			return;
		}
		final StringTokenizer st = new StringTokenizer(StringUtils.trim(data), "\n,"); //$NON-NLS-1$
		final StringBuilder sbSaveset = new StringBuilder();
		// Commas are delimiters too, so "saveset=a,b" first arrives as two tokens and is rejoined
		// by fixLines before keys are matched.
		final List<String> lines = fixLines(st);
		assert lines != null;
		// Keys are compared case-sensitively in this order, the first matching prefix wins, and
		// unknown keys are skipped. "tape=" does not catch "tape_server=" because the character
		// after "tape" differs.
		for (final String line : lines) {
			if (Strings.CS.startsWith(line, "jobname=")) { //$NON-NLS-1$
				setJobname(parseValue(line));
				continue;
			}
			if (Strings.CS.startsWith(line, "tape=")) { //$NON-NLS-1$
				setTape(parseValue(line));
				continue;
			}
			if (Strings.CS.startsWith(line, "media=")) { //$NON-NLS-1$
				setMedia(parseValue(line));
				continue;
			}
			if (Strings.CS.startsWith(line, "drive=")) { //$NON-NLS-1$
				setDrive(parseValue(line));
				continue;
			}
			// Every saveset or savesetname value is collected with a trailing comma, and only the
			// text before the first comma is kept at the end. "saveset=a,b" followed by
			// "saveset=c" therefore yields the saveset "a".
			if (Strings.CS.startsWith(line, "savesetname=") || Strings.CS.startsWith(line, "saveset=")) {//$NON-NLS-1$ //$NON-NLS-2$
				final String answer = parseValue(line);
				sbSaveset.append(answer);
				sbSaveset.append(",");//$NON-NLS-1$
				continue;
			}
			if (Strings.CS.startsWith(line, "tape_server=")) { //$NON-NLS-1$
				setTapeServer(parseValue(line));
				continue;
			}
			if (Strings.CS.startsWith(line, "segment=")) { //$NON-NLS-1$
				setSegment(parseValue(line));
				continue;
			}
			if (Strings.CS.startsWith(line, "reply=")) { //$NON-NLS-1$
				setReply(parseValue(line));
				continue;
			}
			if (Strings.CS.startsWith(line, "message=")) { //$NON-NLS-1$
				setMessage(parseValue(line));
				continue;
			}
			if (Strings.CS.startsWith(line, "format=")) { //$NON-NLS-1$
				setFormat(parseValue(line));
				continue;
			}
			if (Strings.CS.startsWith(line, "fdi_type=")) { //$NON-NLS-1$
				setFditype(parseValue(line));
				continue;
			}
			if (Strings.CS.startsWith(line, "size=")) { //$NON-NLS-1$
				try {
					// A later size entry overwrites an earlier one, and a non-numeric value such
					// as "size=abc" leaves the earlier value or null.
					setSize(Long.parseLong(StringUtils.trim(StringUtils.substringAfter(line, "=")))); //$NON-NLS-1$
				} catch (final NumberFormatException e) {
					// size stays unset
				}
				continue;
			}
			if (Strings.CS.startsWith(line, "sub_type=")) { //$NON-NLS-1$
				setSubtype(parseValue(line));
				continue;
			}

		}
		final String saveset = sbSaveset.toString();
		if (StringUtils.isNotBlank(saveset)) {
			setSaveset(StringUtils.substringBefore(saveset, ",")); //$NON-NLS-1$
		}
	}

	private String parseValue(final String line) {
		// Returns the trimmed text after the first "=", so "message=a=b" yields "a=b", and
		// "jobname=" yields an empty string.
		if (StringUtils.isBlank(line)) {
			return null;
		}
		return StringUtils.trim(StringUtils.substringAfter(line, "=")); //$NON-NLS-1$
	}

	// Tokens that don't start with "key=" are continuations of the previous value split at a comma.
	private static List<String> fixLines(final StringTokenizer st) {
		final List<String> lines = new ArrayList<>();
		if (st != null) {
			while (st.hasMoreTokens()) {
				// Whitespace-only tokens are dropped after trimming.
				final String line = StringUtils.trim(st.nextToken());
				if (StringUtils.isNotBlank(line)) {
					if (PATTERN.matcher(line).matches()) {
						lines.add(line);
					} else if (CollectionUtils.isEmpty(lines)) {
						lines.add(line);
					} else {
						assert CollectionUtils.isNotEmpty(lines);
						// Rejoins with a comma even when the split was at a newline:
						// "message=first\nsecond" becomes "message=first,second".
						lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "," + line);
					}
				}
			}
		}
		return Collections.unmodifiableList(lines);
	}

	/**
	 * cmd is used only to decide whether the reply is checked and to build the error text. With
	 * null or empty cmd, any output, even blank, is returned as parsed.
	 */
	@SuppressWarnings("unlikely-arg-type")
	public static SbcComInterfaceResult parse(final RuntimeState runtimeState, final List<String> cmd, final String output) throws ExecutionException {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		final String o = StringUtils.trim(output);

		if (runtimeState.getConfiguration().isDebugOptionSet("logSbcOutput")) { //$NON-NLS-1$
			runtimeState.getLogger().info("---"); //$NON-NLS-1$
			runtimeState.getLogger().info(StringUtils.isNotBlank(o) ? o : "'SbcComInterfaceResult.parse' called with empty SBC response."); //$NON-NLS-1$
			runtimeState.getLogger().info("---"); //$NON-NLS-1$
		}

		// A blank reply yields no tokens and so an instance with all fields null.
		final StringTokenizer st = new StringTokenizer(StringUtils.isNotBlank(o) ? o : "", "\n,"); //$NON-NLS-1$
		final StringBuilder sbSaveset = new StringBuilder();
		final SbcComInterfaceResult ret = new SbcComInterfaceResult();
		final List<String> lines = fixLines(st);
		assert lines != null;
		for (final String line : lines) {
			if (Strings.CS.startsWith(line, "jobname=")) { //$NON-NLS-1$
				ret.setJobname(StringUtils.trim(StringUtils.substringAfter(line, "="))); //$NON-NLS-1$
				continue;
			}
			if (Strings.CS.startsWith(line, "tape=")) { //$NON-NLS-1$
				ret.setTape(StringUtils.trim(StringUtils.substringAfter(line, "="))); //$NON-NLS-1$
				continue;
			}
			if (Strings.CS.startsWith(line, "media=")) { //$NON-NLS-1$
				ret.setMedia(StringUtils.trim(StringUtils.substringAfter(line, "="))); //$NON-NLS-1$
				continue;
			}
			if (Strings.CS.startsWith(line, "drive=")) { //$NON-NLS-1$
				ret.setDrive(StringUtils.trim(StringUtils.substringAfter(line, "="))); //$NON-NLS-1$
				continue;
			}
			if (Strings.CS.startsWith(line, "savesetname=") || Strings.CS.startsWith(line, "saveset=")) {//$NON-NLS-1$ //$NON-NLS-2$
				final String answer = StringUtils.trim(StringUtils.substringAfter(line, "="));//$NON-NLS-1$
				sbSaveset.append(answer);
				sbSaveset.append(",");//$NON-NLS-1$
				continue;
			}
			if (Strings.CS.startsWith(line, "tape_server=")) { //$NON-NLS-1$
				ret.setTapeServer(StringUtils.trim(StringUtils.substringAfter(line, "="))); //$NON-NLS-1$
				continue;
			}
			if (Strings.CS.startsWith(line, "segment=")) { //$NON-NLS-1$
				ret.setSegment(StringUtils.trim(StringUtils.substringAfter(line, "="))); //$NON-NLS-1$
				continue;
			}
			if (Strings.CS.startsWith(line, "reply=")) { //$NON-NLS-1$
				ret.setReply(StringUtils.trim(StringUtils.substringAfter(line, "="))); //$NON-NLS-1$
				continue;
			}
			if (Strings.CS.startsWith(line, "message=")) { //$NON-NLS-1$
				ret.setMessage(StringUtils.trim(StringUtils.substringAfter(line, "="))); //$NON-NLS-1$
				continue;
			}
			if (Strings.CS.startsWith(line, "format=")) { //$NON-NLS-1$
				ret.setFormat(StringUtils.trim(StringUtils.substringAfter(line, "="))); //$NON-NLS-1$
				continue;
			}
			if (Strings.CS.startsWith(line, "fdi_type=")) { //$NON-NLS-1$
				ret.setFditype(StringUtils.trim(StringUtils.substringAfter(line, "="))); //$NON-NLS-1$
				continue;
			}
			if (Strings.CS.startsWith(line, "size=")) { //$NON-NLS-1$
				try {
					ret.setSize(Long.parseLong(StringUtils.trim(StringUtils.substringAfter(line, "=")))); //$NON-NLS-1$
				} catch (final NumberFormatException e) {
					// size stays unset
				}
				continue;
			}
			if (Strings.CS.startsWith(line, "sub_type=")) { //$NON-NLS-1$
				ret.setSubtype(StringUtils.trim(StringUtils.substringAfter(line, "="))); //$NON-NLS-1$
				continue;
			}

		}
		final String saveset = sbSaveset.toString();
		if (StringUtils.isNotBlank(saveset)) {
			ret.setSaveset(StringUtils.substringBefore(saveset, ",")); //$NON-NLS-1$
			// Unlike fill, the collected saveset text is also searched for a size attribute.
			// Uppercase keys are continuations, so "saveset=x,SIZE=10" stays one entry and splits
			// into "x" and "SIZE=10". The case-insensitive test then sets size to 10, overriding
			// an earlier size entry.
			final String[] attributes = StringUtils.split(saveset, ",");  //$NON-NLS-1$
			if (ArrayUtils.isNotEmpty(attributes)) {
				final Optional<String> s = Stream.of(attributes).filter(a -> Strings.CI.startsWith(a, "size=")).findFirst(); //$NON-NLS-1$
				if (s.isPresent()) {
					try {
						ret.setSize(Long.parseLong(StringUtils.trim(StringUtils.substringAfter(s.get(), "=")))); //$NON-NLS-1$
					} catch (final NumberFormatException e) {
						// size keeps its previous value
					}
				}
			}
		}


		// A reply that is missing or not exactly "OK" fails the command: the parsed message is
		// logged as an error, and the exception text carries the space-joined command.
		if (CollectionUtils.isNotEmpty(cmd) && !Strings.CS.equals(ret.getReply(), "OK")) { //$NON-NLS-1$
			runtimeState.getLogger().error(ret.getMessage());
			throw new ExecutionException(
					"Failed to execute command '" + Joiner.on(' ').join(cmd) + "'.", true); //$NON-NLS-1$
		}
		return ret;
	}
}
