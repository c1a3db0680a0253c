/*
 * Rolling file appender that copies the current LogContext's session id, user id and user IP into
 * the MDC before each event is appended.
 */
package de.dorrora.sesam.common.logging;

import ch.qos.logback.core.rolling.RollingFileAppender;

import org.slf4j.MDC;

public class SepRollingFileAppender<E> extends RollingFileAppender<E> {

	 @Override
	 public void doAppend(final E eventObject) {
		  final LogContext ctx = LogContext.getContext();

		  // Only non-null values are put; MDC entries are not removed when a value is null.
		  if ( ctx != null) {
				if ( ctx.getSessionId() != null) {
					 MDC.put( ContextLogger.SESSION_ID, ctx.getSessionId());
				}
				if ( ctx.getUserId() != null) {
					 MDC.put( ContextLogger.USER_ID, ctx.getUserId());
				}
				if ( ctx.getUserIp() != null) {
					 MDC.put( ContextLogger.USER_IP, ctx.getUserIp());
				}
		  }
		  super.doAppend( eventObject);
	 }

}
