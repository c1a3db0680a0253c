/*
 * Carries out one REST request on its channel. It first records the client's remote address with
 * SessionHandler. While SpringUtils reports the application as unavailable, it answers 503 with a
 * startup error that includes the milliseconds elapsed since NettyProtocolServer.startUp.
 * Otherwise it initializes the RestHandler and hands it the request and response.
 */
package de.dorrora.sesam.server.netty;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.utils.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;
import de.dorrora.sesam.restapi.authentication.SessionHandler;
import de.dorrora.sesam.server.communication.RestHandler;
import de.dorrora.sesam.server.utils.SpringUtils;

import io.netty.channel.Channel;
import io.netty.handler.codec.http.FullHttpResponse;

/**
 * Class RequestExecution
 *
 */
public class RequestExecution implements Execution {

    private static final ContextLogger logger = new ContextLogger(RequestExecution.class);

    private final RestHandler handler;

    private final SepHttpRequest request;

    private final Channel channel;

    public RequestExecution(final RestHandler handler, final SepHttpRequest request, final Channel channel) {
        super();
        assert handler != null;
        assert request != null;
        assert channel != null;
        this.handler = handler;
        this.request = request;
        this.channel = channel;
    }

    @Override
    public void process(final FullHttpResponse response) {
        // This runs before the availability check, so the address is recorded for both the error
        // path and the normal path.
        SessionHandler.setIp(channel.remoteAddress());

        if (!SpringUtils.isAvailable()) {
            // startUp is set by NettyProtocolServer.start and starts at -1. If start was never
            // called, the elapsed value is the current time plus 1.
            final RestError error = new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.STARTUP, System.currentTimeMillis() - NettyProtocolServer.startUp).toError();
            NettyServerUtils.writeError(response, request, HttpStatus.SERVER_ERROR_SERVICE_UNAVAILABLE, error);
        } else {
            // init runs on every request, immediately before handle.
            handler.init();
            handler.handle(request, response);
        }
    }

}
