/*
 * Runs the HTTPS server on its own thread: the constructor settles on one SSL context, start
 * records the port and launches run, and run binds a Netty server whose per-connection pipeline
 * begins with a debug logging handler followed by NettyProtocolServerInitializer. The SSL source
 * is picked by fallback: configured files, then files named in environment variables, then a
 * self-signed certificate, then a certificate bundled on the classpath. If none works, or the port
 * is taken, the process writes an error through sm_prot and exits with status 1. stop and the end
 * of run both shut down the two event loop groups.
 */
package de.dorrora.sesam.gui.server.socket.netty;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.gui.server.GUIServerImpl;
import de.dorrora.sesam.gui.server.GUIServerParam;
import de.dorrora.sesam.gui.server.RemoteExec;
import de.dorrora.sesam.gui.server.communication.RestHandler;
import de.dorrora.sesam.security.CertificateAuthenticationHandler;
import de.dorrora.sesam.server.netty.CustomClientTrustManagerFactory;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.ssl.ClientAuth;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.util.SelfSignedCertificate;
import io.netty.util.concurrent.DefaultEventExecutorGroup;
import io.netty.util.concurrent.EventExecutorGroup;

import java.io.File;
import java.net.BindException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLException;

import org.apache.commons.lang.StringUtils;

public class NettyProtocolServer implements Runnable {

	private int listenPort;

	private SslContext sslCtx;

	private final RestHandler restHandler;
	private GUIServerParam param;

	/**
	 * Static, so it holds the time of the latest start() of any instance, in milliseconds; -1
	 * until then.
	 */
	public static long startUp = -1;

	private static ContextLogger logger = new ContextLogger(GUIServerImpl.class, SesamComponent.SERVER);
	private RemoteExec remoteExec;

	public NettyProtocolServer(GUIServerParam param, File staticLocation, final String rmiHost, RemoteExec remoteExec) {
		final String method = "NettyProtocolServer";
		this.param = param;
		this.remoteExec = remoteExec;
		restHandler = new RestHandler(staticLocation);
		/* Configure the SSL context */

		if (StringUtils.isNotEmpty(param.sslCertificate) && StringUtils.isNotEmpty(param.sslPrivateKey)) {
			try {
				sslCtx = SslContextBuilder.forServer(new File(param.sslCertificate), new File(param.sslPrivateKey)).build();
			} catch (Exception e) {
				logger.error(method, e);
				e.printStackTrace();
			}
		}

		// Tried after the configured files, so when both pairs build, the environment pair
		// replaces the configured context.
		final String sslCertificate = System.getenv("SESAM_SSL_CERT");
		final String sslPrivateKey = System.getenv("SESAM_SSL_KEY");
		if (StringUtils.isNotEmpty(sslCertificate) && StringUtils.isNotEmpty(sslPrivateKey)) {
			try {
				sslCtx = SslContextBuilder.forServer(new File(sslCertificate),
						new File(sslPrivateKey)).build();
			} catch (Exception e) {
				logger.error(method, e);
				e.printStackTrace();
			}
		}

		// Self-signed certificate for rmiHost; client certificates are optional and checked by
		// CustomClientTrustManagerFactory. Failures are dropped so the bundled certificate is
		// tried next.
		if (sslCtx == null) {
			try {
				   final SelfSignedCertificate ssc = new SelfSignedCertificate(rmiHost);
		            sslCtx = SslContextBuilder.forServer(ssc.certificate(), ssc.privateKey())
		                    .trustManager(CustomClientTrustManagerFactory.INSTANCE).clientAuth(ClientAuth.OPTIONAL).build();
			} catch (CertificateException | SSLException e) {
			}
		}

		// Last fallback. If even this fails, an error is printed, sm_prot is asked to log it when
		// remoteExec is present, and the JVM exits.
		if (sslCtx == null) {
			try {
				sslCtx = SslContextBuilder
						.forServer(getClass().getResourceAsStream("/ssl/server.cert"),
								getClass().getResourceAsStream("/ssl/private.key"))
						.build();
				logger.warn(method, LogGroup.SECURITY,
						"Using default ssl certificate. Please configure a custom certificate!");
			} catch (Exception e) {
				logger.error(method, e);
				final String message = "Unable to create SSL context." + " (" + e.getMessage() + ")";
				System.err.println(message + "- Exiting.");
				try {
					if (remoteExec != null) {
						logger.info("run",
								remoteExec.executeLocal("\"sm_prot\" \"-l\" \"E\" \"-w\" \"" + message + "\"", 1000));
					}
				} catch (Exception e1) {
					System.err.println("unable to write sm_prot message.");
				}
				System.exit(1);
			}
		}
	}

	/**
	 * Returns at once; binding and serving happen in run on the new thread.
	 */
	public void start(int port) {
		listenPort = port;
		startUp = System.currentTimeMillis();
		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * Field initializers run before the constructor body, so both groups exist even if start is
	 * never called, and stop can always shut them down. The boss group accepts connections on one
	 * thread and the worker group handles I/O on 30 threads.
	 */
	EventLoopGroup bossGroup = new NioEventLoopGroup(1);
	EventLoopGroup workerGroup = new NioEventLoopGroup(30);

	@Override
	public void run() {
		final String METHOD = "run";
		logger.info(METHOD, "Starting protocol handler on port: {0}", listenPort);

		try {
			// Shared by every connection's pipeline through NettyProtocolServerInitializer, with
			// 16 threads separate from the I/O workers.
			final EventExecutorGroup sepExecutor = new DefaultEventExecutorGroup(16);
			final ServerBootstrap b = new ServerBootstrap();
			// Binds, then blocks until the server channel closes, so run only returns after
			// shutdown or failure.
			b.group(bossGroup, workerGroup).channel(SilentNioServerSocketChannel.class)
					.childHandler(new ChannelInitializer<SocketChannel>() {
						@Override
						public void initChannel(final SocketChannel ch) throws Exception {
							final ChannelPipeline p = ch.pipeline();
							// Added at the head so it logs traffic before any protocol handler
							// sees it.
							p.addFirst(new LoggingHandler(LogLevel.DEBUG));
							p.addLast(new NettyProtocolServerInitializer(param, false, restHandler, sslCtx,
									sepExecutor));
						}
					}).bind(listenPort).sync().channel().closeFuture().sync();

		} catch (Exception e) {
			// A port already in use is fatal: it is logged, reported through sm_prot, and the JVM
			// exits with status 1.
			if (e instanceof BindException) {
				final String message = "Port " + listenPort + " is already in use.";
				logger.error(METHOD, LogGroup.ABORT, new SimpleMessage("Port {0} is already in use."), listenPort);
				try {
					logger.info(METHOD,
							remoteExec.executeLocal("\"sm_prot\" \"-l\" \"E\" \"-w\" \"" + message + "\"", 1000));
				} catch (Exception e1) {
					logger.error(METHOD, LogGroup.ERROR, new SimpleMessage("unable to write sm_prot message."), e1);
				}
				System.exit(1);
				return;
			}
			// Any other failure is only printed; the finally block still shuts down both groups.
			e.printStackTrace();
		} finally {
			bossGroup.shutdownGracefully();
			workerGroup.shutdownGracefully();
		}
	}

	/**
	 * Shuts down the same groups run uses, which is how a running server is stopped from outside.
	 */
	public void stop() {
		bossGroup.shutdownGracefully();
		workerGroup.shutdownGracefully();
		System.out.println("Server shut down.");
	}

	public CertificateAuthenticationHandler getAuthenticationHandler(){
		return restHandler.getAuthenticationHandler();
	}

}
