/*
 * A log4j pattern layout reporting that it renders throwables itself, so appenders print no stack
 * traces.
 */
package de.dorrora.sesam.pattern;

import org.apache.log4j.PatternLayout;

/**
 * Implementation der log4j SPI
 * 
 */
public class NoStackTracePatterLayout extends PatternLayout
{

	@Override
	public boolean ignoresThrowable()
	{
		return false;
	}

}
