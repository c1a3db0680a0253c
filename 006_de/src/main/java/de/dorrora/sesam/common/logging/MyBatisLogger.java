/*
 * Adapts the MyBatis Log interface onto ContextLogger. The level checks ask the internal logger
 * directly. Each message call wraps the string in a SimpleMessage tagged with the DATABASE log
 * group, passing null as the first argument.
 */
package de.dorrora.sesam.common.logging;

import de.dorrora.sesam.common.logging.messages.SimpleMessage;

import org.apache.ibatis.logging.Log;

public class MyBatisLogger extends ContextLogger implements Log {
	
	public MyBatisLogger(final String name) {
		super(name);
	}

	@Override
	public boolean isDebugEnabled() {
		return getInternalLogger().isDebugEnabled();
	}

	@Override
	public boolean isTraceEnabled() {
		return getInternalLogger().isTraceEnabled();
	}

	@Override
	public void error(String s, Throwable e) {
		// Only the error overload passes a throwable through; debug, trace and warn forward the
		// bare message.
		error(null, LogGroup.DATABASE, new SimpleMessage(s), e);
	}

	@Override
	public void error(String s) {
		error(null, LogGroup.DATABASE, new SimpleMessage(s));
	}

	@Override
	public void debug(String s) {
		debug(null, LogGroup.DATABASE, new SimpleMessage(s));
	}

	@Override
	public void trace(String s) {
		trace(null, LogGroup.DATABASE, new SimpleMessage(s));
	}

	@Override
	public void warn(String s) {
		warn(null, LogGroup.DATABASE, new SimpleMessage(s));
	}


}
