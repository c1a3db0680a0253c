package de.dorrora.sesam.server.netty;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.security.CertificateUtils;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.exec.core.impl.RemoteExec;
import de.dorrora.sesam.server.cert.SepServerSelfSignedCert;
import de.dorrora.sesam.server.communication.RestHandler;
import de.dorrora.sesam.server.impl.GUIServerImpl;
import de.dorrora.sesam.server.impl.state.GUIServerParam;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.DefaultEventLoop;
import io.netty.channel.DefaultEventLoopGroup;
import io.netty.channel.EventLoop;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.compression.ZlibCodecFactory;
import io.netty.handler.codec.compression.ZlibWrapper;
import io.netty.handler.codec.http.HttpContentCompressor;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.ssl.ClientAuth;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslHandler;
import io.netty.handler.ssl.util.SelfSignedCertificate;
import io.netty.handler.stream.ChunkedWriteHandler;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.Generated;

import org.apache.commons.lang3.StringUtils;

/**
 * Class <b>NettyProtocolServer</b> starts a REST server accepting plain HTTP,
 * HTTPS and gzip compressed connections on a single port.
 */
public class NettyProtocolServer implements Runnable {

    private static final ContextLogger logger = new ContextLogger(GUIServerImpl.class);

    private final String listenHost;

    private int listenPort;

    private SslContext sslCtx;

    private final RestHandler restHandler;

    public static long startUp = -1;

    /**
     * SEP sesam remote executor
     *
     */
    private final RemoteExec remoteExec;

    /**
     *
     * the server thread to run this in
     *
     */
    private Thread execThread;

    private String enforceHostHeader;

    private final EventLoopGroup bossGroup = new NioEventLoopGroup(2);

    private final EventLoopGroup workerGroup = new NioEventLoopGroup(32);

    private final EventLoopGroup sepWorkerGroup = new NettyProtocolServerEventLoopGroup(64);

    /**
     * Create new {@link NettyProtocolServer} server settings.
     *
     * @param remoteExec
     *            SEP sesam remote executor
     * @param staticLocation
     */
    public NettyProtocolServer(final GUIServerParam param, final File staticLocation, final String listenHost, final RemoteExec remoteExec) {
        final String method = "NettyProtocolServer";
        this.listenHost = listenHost;
        this.remoteExec = remoteExec;

        // Instantiate static resource handler
        restHandler = new RestHandler(staticLocation);

        // Prepare SSL context
        if (StringUtils.isNotBlank(param.httpsCertificate) && StringUtils.isNotBlank(param.httpsPrivateKey)) {
            final File httpsCertificateFile = new File(param.httpsCertificate);
            final File httpsPrivateKeyFile = new File(param.httpsPrivateKey);
            if (httpsCertificateFile != null && httpsCertificateFile.canRead() && httpsPrivateKeyFile != null && httpsPrivateKeyFile.canRead()) {
                logger.info(method, "Setting up HTTPS certificate from certificate file ''{0}'' (via command line parameter).",
                        httpsCertificateFile.getAbsolutePath());

                try {
                    sslCtx = SslContextBuilder.forServer(httpsCertificateFile, httpsPrivateKeyFile)
                            .clientAuth(ClientAuth.NONE)
                            .build();
                } catch (final Exception e) {
                    logger.warn(method, "Failed to set up HTTPS certificate from certificate file ''{0}''. Cause: {1}",
                            httpsCertificateFile.getAbsolutePath(), e != null ? e.getMessage() : "Unknown");
                }
            }
        }

        // Fallback: Get HTTPS certificate from default location lookup
        if (sslCtx == null) {
            final File httpsCertificateFile = CertificateUtils.getHttpsCertificateFile();
            final File httpsPrivateKeyFile = CertificateUtils.getHttpsPrivateKeyFile();
            if (httpsCertificateFile != null && httpsCertificateFile.canRead() && httpsPrivateKeyFile != null && httpsPrivateKeyFile.canRead()) {
                logger.info(method, "Setting up HTTPS certificate from certificate file ''{0}'' (via default location lookup).",
                        httpsCertificateFile.getAbsolutePath());

                try {
                    sslCtx = SslContextBuilder.forServer(httpsCertificateFile, httpsPrivateKeyFile)
                            .clientAuth(ClientAuth.NONE)
                            .build();
                    CertificateUtils.checkPrivateKeyFilePermissions(httpsPrivateKeyFile);
                } catch (final Exception e) {
                    logger.warn(method, "Failed to set up HTTPS certificate from certificate file ''{0}''. Cause: {1}",
                            httpsCertificateFile.getAbsolutePath(), e != null ? e.getMessage() : "Unknown");
                }
            }
        }

        // Fallback: Get HTTPS certificate from environment variables
        if (sslCtx == null) {
            final String httpsCertificate = HostUtils.getenv("SESAM_SSL_CERT");
            final String httpsPrivateKey = HostUtils.getenv("SESAM_SSL_KEY");
            if (StringUtils.isNotBlank(httpsCertificate) && StringUtils.isNotBlank(httpsPrivateKey)) {
                logger.info(method, "Setting up HTTPS certificate from certificate file ''{0}'' (via environment variable).",
                        httpsCertificate);

                try {
                    final File privateKeyFile = new File(httpsPrivateKey);
                    sslCtx = SslContextBuilder.forServer(new File(httpsCertificate), privateKeyFile)
                            .clientAuth(ClientAuth.NONE)
                            .build();
                    CertificateUtils.checkPrivateKeyFilePermissions(privateKeyFile);
                } catch (final Exception e) {
                    logger.warn(method, "Failed to set up HTTPS certificate from certificate file ''{0}''. Cause: {1}",
                            httpsCertificate, e != null ? e.getMessage() : "Unknown");
                }
            }
        }

        // Fallback: Get user authentication certificate from default
        // location lookup
        if (sslCtx == null) {
            final File httpsCertFile = CertificateUtils.getUserAuthenticationCertificateFile();
            final File httpsKey = CertificateUtils.getUserAuthenticationPrivateKeyFile();
            if (httpsCertFile != null && httpsCertFile.canRead() && httpsKey != null && httpsKey.canRead()) {
                logger.info(method,
                        "Setting up HTTPS certificate from certificate file ''{0}'' (via default location lookup).",
                        httpsCertFile.getAbsolutePath());

                try {
                    sslCtx = SslContextBuilder.forServer(httpsCertFile, httpsKey)
                            .clientAuth(ClientAuth.NONE)
                            .build();
                    CertificateUtils.checkPrivateKeyFilePermissions(httpsKey);
                } catch (final Exception e) {
                    logger.warn(method, "Failed to set up HTTPS certificate from certificate file ''{0}''. Cause: {1}",
                            httpsCertFile, e != null ? e.getMessage() : "Unknown");
                }
            }
        }

        // Fallback: Setup self-signed certificate
        if (sslCtx == null) {
            logger.info(method, "Setting up self-signed HTTPS certificate for server '127.0.0.1'.");
            try {
                final SepServerSelfSignedCert ssc = new SepServerSelfSignedCert();
                sslCtx = SslContextBuilder
                        .forServer(ssc.getCertificate(), ssc.getPrivateKey())
                        .clientAuth(ClientAuth.NONE)
                        .trustManager(CustomClientTrustManagerFactory.INSTANCE)
                        .build();
                CertificateUtils.checkPrivateKeyFilePermissions(ssc.getPrivateKey());
            } catch (final CertificateException | IOException e) {
                logger.warn(method,
                        "Failed to set up self-signed HTTPS certificate for server ''127.0.0.1''. Cause: {0}",
                        e != null ? e.getMessage() : "Unknown");
            }
        }

        // Last fallback: Use generated temporary certificate
        if (sslCtx == null) {
            logger.info(method, "Setting up generated temporary HTTPS certificate.");
            try {
                final SelfSignedCertificate tmpCert = new SelfSignedCertificate();
                sslCtx = SslContextBuilder.forServer(tmpCert.certificate(),
                        tmpCert.privateKey()).clientAuth(ClientAuth.NONE)
                        .build();
                logger.warn(method, LogGroup.SECURITY,
                        "Using temporary HTTPS certificate generated by SEP sesam REST server. Please configure a custom HTTPS certificate!");
            } catch (final Exception e) {
                logger.error(method, LogGroup.ABORT,
                        new SimpleMessage("Failed to set up HTTPS server certificate. ({0})- Exiting."), e,
                        e.getMessage());
                System.exit(1);
            }
        }

    }

    /**
     * Start REST Server.
     */
    public void start(final int port) {
        listenPort = port;
        startUp = System.currentTimeMillis();
        execThread = new Thread(this);
        execThread.start();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */

    @Override
    public void run() {

        final String method = "run";

        logger.info(method, "Setting up REST server to listen on {0}:{1}.",
                StringUtils.isNotBlank(listenHost) ? listenHost : "*", listenPort);
        // Configure the server.
        try {
            ServerBootstrap b = new ServerBootstrap();
            b = b.group(bossGroup, workerGroup)
                    .channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        public void initChannel(final SocketChannel ch) throws Exception {
                            assert ch != null;
                            // Get the channel pipeline.
                            final ChannelPipeline p = ch.pipeline();
                            assert p != null;
                            p.addFirst(new LoggingHandler(LogLevel.DEBUG));

                            // Detects SSL, gzip or plain HTTP on the first bytes
                            p.addLast("nettyProtocolDetector", new NettyProtocolServerProtocolDetector(sslCtx));
                            // HTTP request decoder and response encoder
                            p.addLast("httpCodec", new HttpServerCodec());

                            // Aggregate HTTP chunks into full messages
                            p.addLast("httpAggregator", new HttpObjectAggregator(10 * 1024 * 1024));
                            p.addLast("httpDeflater", new HttpContentCompressor());

                            // Allow ChunkedInput
                            p.addLast("httpStreamer", new ChunkedWriteHandler());

                            // Add the handler for the actual REST API
                            p.addLast(sepWorkerGroup, "handler", new SepServerHandler(restHandler, enforceHostHeader));
                        }
                    });

            // Bind and start to accept incoming connections.
            assert b != null;
            if (StringUtils.isBlank(listenHost)) {
                b.bind(listenPort).sync().channel().closeFuture().sync();
            } else {
                b.bind(listenHost, listenPort).sync().channel().closeFuture().sync();
            }
        } catch (final InterruptedException e) {

        } catch (final Exception e) {
            if (e instanceof BindException) {
                final String message = "Port " + listenPort + " is already in use.";
                logger.error(method, LogGroup.ABORT, new SimpleMessage("Port {0} is already in use."),
                        listenPort);
                try {
                    final String[] cmd = { "sm_prot", "-l", "E020", "-w", message };
                    final ExeInfo exeInfo = remoteExec.executeProcess(Arrays.asList(cmd), null);
                    logger.info(method, exeInfo.getRetVal());
                } catch (final Exception e1) {
                    logger.error(method, LogGroup.ERROR, new SimpleMessage("unable to write sm_prot message."), e1);
                }
                System.exit(1);
            } else {
                e.printStackTrace();
            }
        } finally {
            bossGroup.shutdownGracefully();
            workerGroup.shutdownGracefully();
        }
    }

    /**
     * Stop server.
     */
    public void stop() {
        if (execThread != null) {
            execThread.interrupt();
            try {
                execThread.join(2000);
            } catch (final InterruptedException e) {
            }
        }

    }

    @Generated
    public void setEnforceHostHeader(final String enforceHostHeader) {
        this.enforceHostHeader = enforceHostHeader;
    }

    private static final class NettyProtocolServerProtocolDetector extends ByteToMessageDecoder {

        private final SslContext sslCtx;

        /**
         * @param sslCtx
         */
        public NettyProtocolServerProtocolDetector(final SslContext sslCtx) {
            super();
            assert sslCtx != null;
            this.sslCtx = sslCtx;
        }

        private boolean isSsl(final ByteBuf buf) {
            assert buf != null;
            return SslHandler.isEncrypted(buf);
        }

        private boolean isHttp(final int magic1, final int magic2) {
            return magic1 == 'G' && magic2 == 'E' || // GET
                    magic1 == 'P' && magic2 == 'O' || // POST
                    magic1 == 'P' && magic2 == 'U' || // PUT
                    magic1 == 'H' && magic2 == 'E' || // HEAD
                    magic1 == 'O' && magic2 == 'P' || // OPTIONS
                    magic1 == 'P' && magic2 == 'A' || // PATCH
                    magic1 == 'D' && magic2 == 'E' || // DELETE
                    magic1 == 'T' && magic2 == 'R' || // TRACE
                    magic1 == 'C' && magic2 == 'O'; // CONNECT
        }

        private boolean isGzip(final int magic1, final int magic2) {
            return magic1 == 31 && magic2 == 139;
        }

        @Override
        protected void decode(final io.netty.channel.ChannelHandlerContext ctx, final ByteBuf in, final List<Object> out)
                throws Exception {
            assert ctx != null;
            assert in != null;

            if (in.readableBytes() < 3) { // wait for enough bytes to detect the protocol
                return;
            }

            final ChannelPipeline p = ctx.pipeline();
            assert p != null;

            if (isSsl(in)) {
                // Setup TLS handling
                p.addBefore("httpCodec", "ssl", sslCtx.newHandler(ctx.alloc()));
                p.remove(this);
            } else {
                final int magic1 = in.getUnsignedByte(in.readerIndex());
                final int magic2 = in.getUnsignedByte(in.readerIndex() + 1);
                if (isGzip(magic1, magic2)) {
                    // Transparent HTTP gzip compression and decompression
                    p.addBefore("httpCodec", "gzipinflater", ZlibCodecFactory.newZlibDecoder(ZlibWrapper.GZIP));
                    p.addBefore("gzipinflater", "gzipdeflater", ZlibCodecFactory.newZlibEncoder(ZlibWrapper.GZIP));
                    p.remove(this);
                } else if (isHttp(magic1, magic2)) {
                    p.remove(this);

                    final SepServerHandler handler = p.get(SepServerHandler.class);
                    if (handler != null) {
                        handler.setHttpProtocolDetected(true);
                    }
                } else {
                    in.clear();
                    ctx.close();
                }
            }
        }
    }

    private static final class NettyProtocolServerEventLoop extends DefaultEventLoop {

        private final AtomicBoolean executing = new AtomicBoolean(false);

        public NettyProtocolServerEventLoop(final EventLoopGroup parent, final Executor executor) {
            super(parent, executor);
        }

        @Override
        protected Runnable takeTask() {
            Runnable r = super.takeTask();
            if (r != null) {
                final Runnable task = r;
                // Track whether this loop is busy running a task
                r = () -> {
                    try {
                        this.setExecuting(true);
                        task.run();
                    } finally {
                        this.setExecuting(false);
                    }
                };
            }
            return r;
        }

        public final void setExecuting(final boolean executing) {
            this.executing.set(executing);
        }

        public final boolean isExecuting() {
            return executing.get();
        }
    }

    private static final class NettyProtocolServerEventLoopGroup extends DefaultEventLoopGroup {

        public NettyProtocolServerEventLoopGroup(final int nThreads) {
            super(nThreads, new DefaultThreadFactory(NettyProtocolServer.class));
        }

        @Override
        public EventLoop next() {
            // Prefer an idle event loop; fall back to the first one if all are busy
            EventLoop next = super.next();
            EventLoop el = next;
            while (el instanceof NettyProtocolServerEventLoop
                    && ((NettyProtocolServerEventLoop) el).isExecuting()) {
                el = super.next();
                if (el != null && el.equals(next)) {
                    el = null;
                }
            }
            if (el != null) {
                next = el;
            }

            return next;
        }

        /*
         * (non-Javadoc)
         *
         * @see io.netty.channel.DefaultEventLoopGroup#newChild(java.util.
         * concurrent.Executor, java.lang.Object[])
         */

        @Override
        protected EventLoop newChild(final Executor executor, final Object... args) throws Exception {
            return new NettyProtocolServerEventLoop(this, executor);
        }

    }

}
