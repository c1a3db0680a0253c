/*
 * Handles login posts: the request body becomes an authentication object, and the login service
 * checks it and returns a session id. That id is sent both as a cookie and as the response body;
 * GET does nothing and returns null.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogContext;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.server.communication.restlet.BaseRestlet;
import de.dorrora.sesam.gui.server.socket.netty.SepHttpRequest;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.model.dto.SEPAuthentication;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.LoginService;

import java.io.IOException;

public class LoginRestlet extends BaseRestlet {
    private ContextLogger logger = new ContextLogger(LoginRestlet.class, SesamComponent.RESTAPI);

    private LoginService loginService = SpringUtils.getBean(LoginService.class);

    @Override
    public Object handleGet(String action, String obj, SepHttpRequest request)
            throws ServiceException, IOException {
        return null;
    }

    @Override
    public Object handlePost(String action, String obj, SepHttpRequest request)
            throws ServiceException, IOException {
        SEPAuthentication auth = request.getBody(SEPAuthentication.class);
        // The address comes from the connection and replaces any ip value sent in the body.
        auth.ip = request.getIp();
        // Log lines written during authentication carry the user name and address; destroy clears
        // this context afterwards.
        LogContext.updateContext(null, auth.name, auth.ip);
        String sessionId = loginService.doAuthentication(auth);
        LogContext.destroy();
        // The cookie is set on path "/" for the request's host domain, so requests to any path
        // send the session id back.
        setCookie(SessionHandler.COOKIE_NAME, sessionId, "/", request.getHostDomain());
        return sessionId;
    }

    @Override
    protected ContextLogger logger() {
        return logger;
    }

    @Override
    public String getDescription() {
        return "Allow User login";
    }

}
