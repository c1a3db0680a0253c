package de.dorrora.sesam.vadp.core.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.vadp.core.utils.TextUtils;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Generated;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Getter(onMethod_ = { @Generated })
@Setter(onMethod_ = { @Generated })
@NoArgsConstructor(onConstructor = @__(@Generated))
public abstract class AbstractRecoverActionData extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -2060572296695634322L;

	private String	input;

	private String	onError;
	private String	operation;
	private int		timeout;
	private boolean	wait;
	private boolean	noWait;
	private boolean	onDemand;

	public AbstractRecoverActionData(final String input) {
		this.input = input;
		initialize();
		parse(input);
	}

	protected void initialize() {
		timeout = 120;
	}

	private void parse(final String parseString) {
		if (StringUtils.isBlank(parseString)) {
			return;
		}
		final Pattern pattern = Pattern.compile("(.*)\\[(.*)]");
		final Matcher matcher = pattern.matcher(parseString);
		String in = null;
		String out = null;
		if (matcher.find()) {
			out = matcher.group(1);
			in = matcher.group(2);
		} else {
			out = parseString;
		}
		String delimiter = "#";
		StringTokenizer st = new StringTokenizer(out, "#");
		String op = "";
		while (st.hasMoreTokens()) {
			final String token = st.nextToken();
			String arg = null;
			String val = null;
			op = supportsOperators() ? token.replaceAll("[^<>=%]", "") : "=";
			if (StringUtils.isNotBlank(op)) {
				final String[] tokens = token.split(op);
				if (tokens.length == 2) {
					arg = tokens[0];
					val = tokens[1];
				} else {
					arg = token;
				}
			} else {
				arg = token;
			}
			if (supportsOperators() && token.matches("[<>=]")) {
				op = op + token;
			}
			onProcessActionArgument(arg, val);
		}
		final String actionOp = op;
		if (StringUtils.isNotBlank(in)) {
			st = new StringTokenizer(in, delimiter);
			op = "";
			while (st.hasMoreTokens()) {
				final String token = st.nextToken();
				String arg = null;
				String val = null;
				op = token.replaceAll("[^<>=]", "");
				if (StringUtils.isNotBlank(op)) {
					final String[] tokens = token.split(op);
					if (tokens.length == 2) {
						arg = tokens[0];
						val = tokens[1];
					} else {
						arg = token;
					}
				} else {
					arg = token;
				}
				if (StringUtils.isBlank(arg)) {
					continue;
				}
				switch (arg.toLowerCase()) {
				case "wait":
					setWait(true);
					setNoWait(false);
					break;
				case "nowait":
					setWait(false);
					setNoWait(true);
					break;
				case "timeout":
					final int timeout = TextUtils.toInt(val);
					if (timeout >= 0) {
						setTimeout(timeout);
					}
					break;
				case "onerror":
					setOnError(val);
					break;
				case "ondemand":
					setOnDemand(TextUtils.toBoolean(val));
					break;
				default:
					onProcessOptionArgument(arg, val);
				}
			}
		}
		setOperation(actionOp);
	}

	protected boolean supportsOperators() {
		return false;
	}

	protected abstract void onProcessActionArgument(final String arg, final String val);

	protected void onProcessOptionArgument(final String arg, final String val) {
	}

}
