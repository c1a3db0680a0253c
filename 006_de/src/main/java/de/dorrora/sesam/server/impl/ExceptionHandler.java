/*
 * Logs any exception that escapes a thread as a fatal server error. The localized text is built
 * from the thread name and the exception message, and nothing is rethrown.
 */
package de.dorrora.sesam.server.impl;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.text.I18n;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler 
{
  private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.SERVER);


  @Override
  public void uncaughtException(Thread t, Throwable e) 
  {
    String msg = I18n.get("ExceptionHandler.Text.UncaughtException", t.getName(), e.getMessage());
    logger.fatal("uncaughtException", ErrorMessages.EXCEPTION, msg);
  }


}
