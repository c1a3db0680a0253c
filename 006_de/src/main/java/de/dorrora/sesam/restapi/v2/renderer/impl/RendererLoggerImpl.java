/*
 * Adapter that lets the Rythm engine's logger interface write through the application's
 * ContextLogger. The Factory builds one adapter for each class Rythm asks about, and each adapter
 * wraps a ContextLogger tagged with the REST API component. Every level method passes its matching
 * SepLogLevel and LogGroup to the private log method, and the isXxxEnabled checks query the same
 * ContextLogger, so Rythm's guard checks agree with what is actually written.
 */
package de.dorrora.sesam.restapi.v2.renderer.impl;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;

import org.rythmengine.extension.ILoggerFactory;
import org.rythmengine.logger.ILogger;

/**
 * Routes the log output of the Rythm template engine (see RendererServiceImpl) to a ContextLogger for the class
 * Rythm logs for. Rythm's messages are format strings (String.format) with their arguments.
 */
public class RendererLoggerImpl implements ILogger {

	/**
	 * Named in the Rythm configuration (log.factory.impl); Rythm creates it by its class name.
	 */
	public static class Factory implements ILoggerFactory {

		@Override
		public ILogger getLogger(final Class<?> clazz) {
			// Each call builds a new adapter and so a new ContextLogger; nothing is cached between
			// calls.
			return new RendererLoggerImpl(clazz);
		}
	}

	/**
	 * All level checks and output go through this one logger, which is fixed at construction.
	 */
	private final ContextLogger logger;

	public RendererLoggerImpl(final Class<?> clazz) {
		this.logger = new ContextLogger(clazz, SesamComponent.RESTAPI);
	}

	private void log(final SepLogLevel level, final LogGroup group, final Throwable t, final String format, final Object... args) {
		// The level is checked first, so when it is off String.format is never run and a disabled
		// trace or debug call costs only this check.
		if (logger.isEnabled(level)) {
			// With no arguments the format is used as is, so a text such as "done 100%" does not
			// make String.format throw; with arguments, ("%d files", 3) gives "3 files".
			final String message = (args == null || args.length == 0) ? format : String.format(format, args);
			// t is null when the overload without a Throwable was called.
			logger.log(level, null, group, new SimpleMessage(message), t);
		}
	}

	@Override
	public boolean isTraceEnabled() {
		// These checks read the same level that log tests, so the answer Rythm gets matches
		// whether output would be written.
		return logger.isEnabled(SepLogLevel.TRACE);
	}

	@Override
	public void trace(final String format, final Object... args) {
		// Each level pairs a SepLogLevel with the LogGroup of the same name; to move a level to a
		// different group, change both arguments together.
		log(SepLogLevel.TRACE, LogGroup.TRACE, null, format, args);
	}

	@Override
	public void trace(final Throwable t, final String format, final Object... args) {
		log(SepLogLevel.TRACE, LogGroup.TRACE, t, format, args);
	}

	@Override
	public boolean isDebugEnabled() {
		return logger.isEnabled(SepLogLevel.DEBUG);
	}

	@Override
	public void debug(final String format, final Object... args) {
		log(SepLogLevel.DEBUG, LogGroup.DEBUG, null, format, args);
	}

	@Override
	public void debug(final Throwable t, final String format, final Object... args) {
		log(SepLogLevel.DEBUG, LogGroup.DEBUG, t, format, args);
	}

	@Override
	public boolean isInfoEnabled() {
		return logger.isEnabled(SepLogLevel.INFO);
	}

	@Override
	public void info(final String format, final Object... args) {
		log(SepLogLevel.INFO, LogGroup.INFO, null, format, args);
	}

	@Override
	public void info(final Throwable t, final String format, final Object... args) {
		log(SepLogLevel.INFO, LogGroup.INFO, t, format, args);
	}

	@Override
	public boolean isWarnEnabled() {
		return logger.isEnabled(SepLogLevel.WARN);
	}

	@Override
	public void warn(final String format, final Object... args) {
		log(SepLogLevel.WARN, LogGroup.WARN, null, format, args);
	}

	@Override
	public void warn(final Throwable t, final String format, final Object... args) {
		log(SepLogLevel.WARN, LogGroup.WARN, t, format, args);
	}

	@Override
	public boolean isErrorEnabled() {
		return logger.isEnabled(SepLogLevel.ERROR);
	}

	@Override
	public void error(final String format, final Object... args) {
		log(SepLogLevel.ERROR, LogGroup.ERROR, null, format, args);
	}

	@Override
	public void error(final Throwable t, final String format, final Object... args) {
		log(SepLogLevel.ERROR, LogGroup.ERROR, t, format, args);
	}
}
