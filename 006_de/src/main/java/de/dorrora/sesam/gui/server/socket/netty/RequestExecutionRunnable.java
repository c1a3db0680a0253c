/*
 * Runs one parsed HTTP request and writes its response back to the Netty channel. It builds a 200
 * response and attaches it to the request. While Spring is not yet available, it answers 503
 * instead. Otherwise it initialises the REST handler, may pre-authenticate the user from the TLS
 * client certificate, and passes the request to the handler. Any throwable clears the body and
 * sets status 500. Finally the content length is set, and the request's keep-alive flag decides
 * whether the channel stays open.
 */
package de.dorrora.sesam.gui.server.socket.netty;

import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.restapi.service.impl.LoginServiceImpl;
import de.dorrora.sesam.restapi.util.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;
import de.dorrora.sesam.security.CertificateAuthenticationHandler;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.ssl.SslHandler;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.cert.X509Certificate;

public class RequestExecutionRunnable implements Runnable {

	private final SepServerHandler server;
	private final SepHttpRequest request;
	private final Channel channel;

	/**
	 * Assertions are checked only when enabled with -ea, so null arguments are otherwise not
	 * rejected here.
	 */
	public RequestExecutionRunnable(final SepServerHandler server,
			final SepHttpRequest request, final Channel channel) {
		assert(server != null);
		assert(request != null);
		assert(channel != null);

		this.server = server;
		this.request = request;
		this.channel = channel;
	}

	@Override
	public void run() {
		assert(request != null);

		final DefaultFullHttpResponse response = new DefaultFullHttpResponse(
				HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
		// The request must not already carry a response, so each request is answered once.
		assert(request.getResponse() == null);

		assert(response != null);
		request.setResponse(response);

		try {
			// During startup, clients get 503 with the milliseconds elapsed since the server start
			// time stored in the error.
			if (!SpringUtils.isAvailable()) {
				// service is about to get active shortly. PLease try again!
				final RestError error = new OperationNotPossibleException(
						OperationNotPossibleException.ONPMessage.STARTUP, System.currentTimeMillis()
								- NettyProtocolServer.startUp).toError();
				NettyServerUtils.writeError(response, request,
						HttpStatus.SERVER_ERROR_SERVICE_UNAVAILABLE, error);
			} else {
				server.getRestHandler().init();
				// Certificate pre-authentication applies only to channels whose pipeline has an
				// SslHandler.
				if (channel.pipeline().get(SslHandler.class) != null) {
					SslHandler h = channel.pipeline().get(SslHandler.class);
					SSLSession ses = h.engine().getSession();
					try {
						// This is skipped when authentication is off or local full access is on.
						// An exception here is printed, and the request is still handled without a
						// pre-authenticated user.
						if (LoginServiceImpl.isAuthEnabled()
								&& !LoginServiceImpl.isLocalFullAccess()) {
							final CertificateAuthenticationHandler authenticationHandler = server
									.getRestHandler().getAuthenticationHandler();
							if (!authenticationHandler.isEmpty()) {
								try {
									// SSLPeerUnverifiedException means the client sent no
									// certificate. It is ignored, so the request proceeds without
									// pre-authentication.
									X509Certificate[] certs = ses
											.getPeerCertificateChain();
									if (certs.length > 0) {
										// The first chain entry is re-parsed from its encoding to
										// turn the javax.security.cert type into the
										// java.security.cert type that getUser takes.
										CertificateFactory cf = CertificateFactory
												.getInstance("X.509");
										java.security.cert.X509Certificate x509cert = (java.security.cert.X509Certificate) cf
												.generateCertificate(new ByteArrayInputStream(
														certs[0].getEncoded()));
										request.setPreAuthenticate(authenticationHandler
												.getUser(x509cert));
									}
								} catch (SSLPeerUnverifiedException e) {
									// no client certificate presented
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				server.getRestHandler().handle(request, response);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// Any partly written body is dropped, so the 500 response has empty content.
			response.content().clear();
			response.setStatus(HttpResponseStatus.INTERNAL_SERVER_ERROR);
		} finally {
			// Doing this in finally makes the length match the body from whichever branch ran,
			// including the cleared 500 body.
			HttpUtil.setContentLength(response, response.content()
					.readableBytes());
			if (response.content().readableBytes() > 29000
					&& !request.isKeepAlive()) {
				response.headers().set(HttpHeaderNames.CONNECTION,
						HttpHeaderValues.KEEP_ALIVE);
				channel.writeAndFlush(response).addListener(
						ChannelFutureListener.CLOSE);
				channel.newPromise().setSuccess();
			} else if (!request.isKeepAlive()) {
				channel.writeAndFlush(response).addListener(
						ChannelFutureListener.CLOSE);
				channel.newPromise().setSuccess();
				channel.close();
			} else {
				// Keep-alive requests leave the channel open for further requests.
				response.headers().set(HttpHeaderNames.CONNECTION,
						HttpHeaderValues.KEEP_ALIVE);
				channel.writeAndFlush(response);
				channel.newPromise().setSuccess();
			}
		}
	}
}
