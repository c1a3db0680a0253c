/*
 * Turns each aggregated HTTP request into a SepHttpRequest and hands it to the RestHandler through
 * RequestExecutionRunnable. The SepHttpRequest carries the headers, URI, remote address,
 * keep-alive flag, the Netty request and its body.
 */
package de.dorrora.sesam.gui.server.socket.netty;

import de.dorrora.sesam.gui.server.communication.RestHandler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpUtil;

/**
 * Hands each aggregated request to the {@link RestHandler} through a {@link RequestExecutionRunnable}.
 */
public class SepServerHandler extends SimpleChannelInboundHandler<FullHttpRequest> {

	private final RestHandler handler;

	public SepServerHandler(RestHandler restHandler) {
		this.handler = restHandler;
	}

	public RestHandler getRestHandler() {
		return handler;
	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest msg) {
		final SepHttpRequest request = new SepHttpRequest(msg.headers(), msg.uri(), ctx.channel().remoteAddress(),
				HttpUtil.isKeepAlive(msg));
		request.original = msg;
		request.setBody(msg.content());
		// run is called directly, so the request is handled on the thread calling channelRead0,
		// not on a new thread.
		new RequestExecutionRunnable(this, request, ctx.channel()).run();
	}
}
