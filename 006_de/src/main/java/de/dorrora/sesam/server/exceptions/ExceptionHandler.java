/*
 * Logs any uncaught throwable at fatal level as two entries, first a localized text built from the
 * thread name and the exception message, then the full stack trace. Nothing is logged when either
 * the thread or the throwable is null.
 */
package de.dorrora.sesam.server.exceptions;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.text.I18n;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {


    /** The logger. */
    private ContextLogger logger = new ContextLogger(getClass());
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if( t != null && e != null) {
            String msg = I18n.get("ExceptionHandler.Text.UncaughtException", t.getName(), e.getMessage());
            logger.fatal("uncaughtException", ErrorMessages.EXCEPTION, msg );
            logger.fatal("uncaughtException", ErrorMessages.EXCEPTION, ExceptionUtils.getStackTrace(e));
        }
    }

}
