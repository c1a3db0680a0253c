/*
 * A matcher filter that accepts only DEBUG and TRACE events that come from HTTP request logging.
 * An event is accepted when its MDC "method" names an HTTP method or its "logkey" starts with
 * "request.". The two LogMessage constants have such keys, so ContextLogger calls that use them
 * match. onMatch and onMismatch come from the filter configuration.
 */
package de.dorrora.sesam.common.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.AbstractMatcherFilter;
import ch.qos.logback.core.spi.FilterReply;

import org.apache.commons.lang3.Strings;

public class GeneralRequestLogFilter extends AbstractMatcherFilter<ILoggingEvent> {

	public final static LogMessage REQUEST_POST_LOG = new LogMessage() {

		@Override
		public String message() {
			return "POST {0}\n{1}\n==== END REQUEST ====";
		}

		@Override
		public String key() {
			return "request.post";
		}

	};

	public final static LogMessage REQUEST_GET_LOG = new LogMessage() {

		@Override
		public String message() {
			return "GET {0}";
		}

		@Override
		public String key() {
			return "request.get";
		}

	};

	@Override
	public FilterReply decide(ILoggingEvent event) {
		if (isStarted()) {
			// Any other level is rejected before the MDC is read.
			if (event.getLevel() != Level.DEBUG && event.getLevel() != Level.TRACE) {
				return onMismatch;
			}
			String method = event.getMDCPropertyMap().get("method");
			String key = event.getMDCPropertyMap().get("logkey");

			// A null key is not a match, so only the method test can accept such events.
			if (isMethodAcceptable(method) || Strings.CS.startsWith(key, "request.")) {
				return onMatch;
			} else {
				return onMismatch;
			}
		} else {
			return onMismatch;
		}
	}

	private boolean isMethodAcceptable(String methodName) {
		for (HttpMethods httpMethod : HttpMethods.values()) {
			// The comparison ignores case, so a method "post" matches a constant whose getMethod
			// gives "POST".
			if (Strings.CI.equals(httpMethod.getMethod(), methodName)) {
				return true;
			}
		}
		return false;
	}

}
