/*
 * Writes client-sent log messages to the logger named "webui", picking the logger call that
 * matches the message's level.
 */
package de.dorrora.sesam.restapi.v2.logs.impl;

import de.dorrora.sesam.restapi.v2.logs.LogsServiceServer;
import de.dorrora.sesam.restapi.v2.logs.model.LogMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public final class LogsServiceImpl implements LogsServiceServer {

    /**
     * Can be replaced through setLogger; store writes to whichever logger is set at call time.
     */
    private Logger logger = LoggerFactory.getLogger("webui");

    @Override
    public Boolean store(final LogMessage logMessage) {
        // A level with no case here logs nothing, yet store still returns true; a null level makes
        // the enum switch throw NullPointerException.
        switch (logMessage.getLevel()) {
            case TRACE:
                logger.trace(logMessage.getMessage());
                break;
            case DEBUG:
                logger.debug(logMessage.getMessage());
                break;
            case INFO:
                logger.info(logMessage.getMessage());
                break;
            case WARN:
                logger.warn(logMessage.getMessage());
                break;
            case ERROR:
                logger.error(logMessage.getMessage());
                break;
        }
        // The result is always true, even when the logger's own level filters the message out.
        return Boolean.TRUE;
    }

    public void setLogger(final Logger logger) {
        this.logger = logger;
    }

}
