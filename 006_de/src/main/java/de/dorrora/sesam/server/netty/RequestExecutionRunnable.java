/*
 * Builds and sends the HTTP/1.1 response for one request on a Netty channel, as a task. A fresh OK
 * response is attached to the request. It is then filled with a service-unavailable error while
 * Spring is unavailable, or by the server's REST handler otherwise. Any throwable empties the body
 * and sets status 500. Finally, the response is flushed, and the channel is closed after the write
 * unless the request is keep-alive.
 */
package de.dorrora.sesam.server.netty;

import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.utils.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;
import de.dorrora.sesam.server.utils.SpringUtils;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;

public class RequestExecutionRunnable implements Runnable {

	private final SepServerHandler server;
	private final SepHttpRequest request;
	private final Channel channel;

	/**
	 * All three arguments must be non-null, checked only when assertions are enabled.
	 */
	public RequestExecutionRunnable(final SepServerHandler server, final SepHttpRequest request,
			final Channel channel) {
		assert server != null;
		assert request != null;
		assert channel != null;
		this.server = server;
		this.request = request;
		this.channel = channel;
	}

	@Override
	public void run() {
		assert request != null;
		final DefaultFullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
		// The request must not already carry a response, so each request is run once.
		assert request.getResponse() == null;
		assert response != null;
		request.setResponse(response);
		try {
			if (!SpringUtils.isAvailable()) {
				// The error carries the milliseconds elapsed since the server's recorded start-up
				// time.
				RestError error = new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.STARTUP, System.currentTimeMillis() - NettyProtocolServer.startUp).toError();
				NettyServerUtils.writeError(response, request, HttpStatus.SERVER_ERROR_SERVICE_UNAVAILABLE, error);
			} else {
				// init is called on the REST handler before every handle call.
				server.getRestHandler().init();
				server.getRestHandler().handle(request, response);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// Drops any partly written body, so the 500 goes out with empty content.
			response.content().clear();
			response.setStatus(HttpResponseStatus.INTERNAL_SERVER_ERROR);
		} finally {
			// Runs on every path, so Content-Length always matches the final body.
			HttpUtil.setContentLength(response, response.content().readableBytes());

			if (response.content().readableBytes() > 29000 && !request.isKeepAlive()) {
				response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
				channel.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
				channel.newPromise().setSuccess();
			} else if (!request.isKeepAlive()) {
				channel.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
				channel.newPromise().setSuccess();
				channel.close();
			} else {
				// Keep-alive requests leave the channel open for further requests.
				response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
				channel.writeAndFlush(response);
				channel.newPromise().setSuccess();
			}
		}

	}
}
