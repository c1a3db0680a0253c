/*
 * Uploads a local file to a URL as a multipart HTTP POST and returns the status string from the
 * server's JSON reply. upload wraps the file and hands it to uploadInner. When checkCert is set,
 * uploadInner first runs checkCertificate against the same URL and then posts over the JVM's
 * default SSL context; otherwise it posts over the context built by context(). checkCertificate
 * opens its own connection and applies checkDate and checkSelfSigned to each certificate the
 * server presents, so a rejection stops the upload before any file data is sent.
 */
package de.dorrora.sesam.server.utils.upload;

import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.v2.server.dto.UploadFileResultDto;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import org.apache.commons.io.IOUtils;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.entity.mime.FileBody;
import org.apache.hc.client5.http.entity.mime.MultipartEntityBuilder;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactoryBuilder;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.io.entity.EntityUtils;

public class FileUploader {

    /**
     * The file goes out as a single part named "file"; FileBody reads it from disk only when the
     * request is written, so it must still exist and be readable at that point.
     */
    public static UploadFileResultDto.Status upload(File file, String url, boolean checkCert) throws ServiceException {
        HttpEntity entity = MultipartEntityBuilder.create()
                .addPart("file", new FileBody(file))
                .build();

        return uploadInner(entity, url, checkCert);
    }

    private static UploadFileResultDto.Status uploadInner(HttpEntity entity, String url, boolean checkCert) throws ServiceException {
        // The certificate check runs before the client is built, so a rejected server never
        // receives the upload; its ServiceException propagates unchanged because it is thrown
        // outside the try block.
        if(checkCert) {
            checkCertificate(url);
        }

        try (CloseableHttpClient httpClient = HttpClients.custom()
                .setConnectionManager(PoolingHttpClientConnectionManagerBuilder.create()
                        .setSSLSocketFactory(SSLConnectionSocketFactoryBuilder.create()
                                .setSslContext(checkCert ? SSLContext.getDefault() : context()).build())
                        .build())
                .build()) {

            HttpPost uploadFile = new HttpPost(url);
            uploadFile.setEntity(entity);

            try (CloseableHttpResponse response = httpClient.execute(uploadFile)) {
                // Any Content-type header, whatever its value, switches to JSON parsing below; a
                // response without one yields the default "ERR" status.
                Header ctype = response.getFirstHeader("Content-type");
                JsonResult jres = new JsonResult();

                HttpEntity resEntity = response.getEntity();
                // The whole body is buffered in memory before EntityUtils.consume closes the
                // content stream, so only the byte array is needed afterwards.
                byte[] result = org.apache.commons.io.IOUtils.toByteArray(response.getEntity().getContent());
                EntityUtils.consume(resEntity);

                UploadFileResultDto dto = UploadFileResultDto.builder().withUrl(url).withStatus("ERR").build();
                if(ctype != null) {
                    // The bytes are decoded as UTF-8 and parsed as JSON regardless of the declared
                    // type or charset; the parsed dto replaces the "ERR" default, so its status is
                    // what the caller gets.
                    String sres = new String(result, StandardCharsets.UTF_8);
                    jres.contentType = ContentType.APPLICATION_JSON;
                    jres.result = sres;
                    dto = jres.read(UploadFileResultDto.class);
                }
                return dto.getStatus();
            }

        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Transport and SSL setup failures surface as an unchecked RuntimeException, unlike
            // certificate-check failures, which arrive as ServiceException.
            throw new RuntimeException(e);
        }
    }


    // Accepts any server certificate; used only when certificate checking is not requested.
    private static SSLContext context() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("ssl");
        final TrustManager[] trustManagers = new TrustManager[] {
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(final X509Certificate[] xcs, final String string) {
                    }

                    @Override
                    public void checkServerTrusted(final X509Certificate[] xcs, final String string) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }
                }
        };
        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // JSSE use its default source.
        context.init(null, trustManagers, null);
        return context;
    }

    /**
     * A separate HttpsURLConnection with the JVM's default trust settings is opened only to read
     * the server's chain, so a malformed URL, an unreachable host or a failed handshake ends in
     * the IOException branch and is reported with that exception's message.
     */
    private static void checkCertificate(final String url) throws ServiceException {
        try {
            URL destinationURL = new URL(url);
            HttpsURLConnection conn = (HttpsURLConnection)destinationURL.openConnection();
            conn.connect();
            Certificate[] certs = conn.getServerCertificates();
            try {
                // Certificates are checked in the order the server sent them, date first; the
                // first failure ends the loop, so later certificates are not examined.
                for(Certificate certificate : certs) {
                    checkDate(certificate);
                    checkSelfSigned(certificate, url);
                }
            } catch (CertificateExpiredException | CertificateNotYetValidException e) {
                // Both the not-yet-valid and the expired case lead to this same message.
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, "The certificate of \"" + url + "\" is expired. Uploading is not possible.");
            }
        } catch (IOException e) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e.getMessage());
        }
    }

    /**
     * The cast assumes X.509 certificates; checkValidity compares the current time with the
     * certificate's notBefore and notAfter bounds and throws the matching exception when it falls
     * outside them.
     */
    private static void checkDate(Certificate certificate) throws CertificateNotYetValidException, CertificateExpiredException {
        ((X509Certificate)certificate).checkValidity(new Date());
    }

    /**
     * Only the issuer and subject names are compared, not signatures, so any certificate in the
     * chain whose two names are equal is rejected, including a root certificate if the server
     * sends one.
     */
    private static void checkSelfSigned(Certificate certificate, final String url) throws ServiceException {
        X500Principal issuer = ((X509Certificate)certificate).getIssuerX500Principal();
        X500Principal subject = ((X509Certificate)certificate).getSubjectX500Principal();
        if(issuer.equals(subject)) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, "The certificate of \"" + url + "\" is self-signed. Uploading is not possible.");
        }
    }

}
