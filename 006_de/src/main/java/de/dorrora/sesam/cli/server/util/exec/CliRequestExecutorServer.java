/*
 * Runs command-line requests against a server's REST interface through the given JsonHttpRequest
 * and turns the answers into a JsonResult or a CliResultEntity. Most methods read host and port
 * from the command's base parameters, pick the REST object name, call the server, then parse or
 * wrap the reply. executeAll sends one request to every connected server in parallel and merges
 * the typed replies into one JSON list, followed by a delimiter line and per-server error lines.
 * executeDownload transfers no file data; it may fetch a file list and then packs query parameters
 * and session data into a DownloadCommandDto. The class has no fields, so calls share no state
 * except the request object passed in.
 */
package de.dorrora.sesam.cli.server.util.exec;

import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.AbstractServerFileParams;
import de.dorrora.sesam.cli.server.parameter.params.CalendarParams;
import de.dorrora.sesam.cli.server.parameter.params.CertificateParams;
import de.dorrora.sesam.cli.server.parameter.params.CredentialsParams;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.HttpMethods;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Servers;
import de.dorrora.sesam.model.cli.CertificateResultDto;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.cli.CredentialsExportDto;
import de.dorrora.sesam.model.cli.DownloadCommandDto;
import de.dorrora.sesam.model.cli.ExportCalendarEventsDto;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.type.DateStringType;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException.CCEMessage;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.v2.users.dto.DistributeCertificateDto;
import de.dorrora.sesam.restapi.v2.users.dto.GenerateUserCertificatesDto;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.output.AppendableWriter;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.message.BufferedHeader;

/**
 * Stateless executor; each public method builds one reply from one or more REST calls made on the
 * request object it is given.
 */
public class CliRequestExecutorServer {

    /**
     * Makes a single call to the server in the base parameters. A non-null forceObject overrides
     * the REST name that the parameters derive from command and action, and the raw reply is
     * returned without checking restError.
     */
    public JsonResult execute(final CliParamsDto cmd, final CommandRule cmdRule, final GenericParams<?> cmdParams,
            final String path, final Object postObject, final JsonHttpRequest request, final HttpMethods httpMethod,
            final String action, Map<String, byte[]> files) throws IOException {

        // These checks only run when Java assertions are enabled; otherwise a null argument shows
        // up later as a NullPointerException.
        assert cmd != null;
        assert cmdRule != null;
        assert cmdParams != null;
        assert request != null;

        final String server = cmd.getBaseParams().getServer();
        final int port = cmd.getBaseParams().getPort();

        JsonResult jres = request.call(server, port, httpMethod,
                cmd.getForceObject() != null ? cmd.getForceObject() : cmdParams.getRestName(cmd.getCommand(), action),
                path, postObject, files);
        return jres;
    }

    /**
     * Fans one request out to every connected server and merges the replies into a single
     * JsonResult whose body is the combined JSON list, then a delimiter line, then one
     * "message|host" line per failed server.
     */
    public JsonResult executeAll(final CliParamsDto cmd, final CommandRule cmdRule, final GenericParams<?> cmdParams,
            final String path, final Object postObject, final JsonHttpRequest request, final HttpMethods httpMethod,
            final String action, Map<String, byte[]> files) throws IOException {

        assert cmd != null;
        assert cmdRule != null;
        assert cmdParams != null;
        assert request != null;

        final String server = cmd.getBaseParams().getServer();
        final int port = cmd.getBaseParams().getPort();

        List<Servers> servers = null;
        try {
            // The server list comes from the server in the base parameters, and only entries whose
            // getConnect is true are kept.
            JsonResult jres = request.call(server, port, "servers", "getAll", null, null);
            assert jres != null;
            servers = jres.readList(Servers.class).stream().filter(Servers::getConnect).collect(Collectors.toList());
        }
        catch (IOException e) {
            // Exceptions are ignored.
            // Empty servers list leads to an error message.
        }

        // This covers both an empty list and the null left behind by an IOException above; no
        // per-server request is sent and only restError is set.
        if (CollectionUtils.isEmpty(servers)) {
            JsonResult res = new JsonResult();
            ServiceException ex = new CliCommonErrorException(CCEMessage.OBJECT_NOT_FOUND,
                    "Servers list is empty. Command can not be executed.");
            res.restError = ex.toError();
            return res;
        }

        // A concurrent map because the parallel stream writes from several threads. Entries are
        // keyed by server name, so two servers with the same name leave only one reply.
        Map<String, JsonResult> res = new ConcurrentHashMap<>();
        servers.stream().parallel().forEach(srv -> {
            final String sHost = srv.getName();
            // Each server is called on its own RMI port, not on the port from the base parameters.
            final int sPort = srv.getRmiPort();

            JsonResult jres;
            try {
                jres = request.call(sHost, sPort, httpMethod,
                        cmd.getForceObject() != null ? cmd.getForceObject()
                                : cmdParams.getRestName(cmd.getCommand(), action),
                        path, postObject, files);
                res.put(sHost, jres);
            }
            catch (IOException e) {
                // An IO failure on one server becomes an error entry for that host, so the
                // remaining servers still finish.
                OperationNotPossibleException onpe = new OperationNotPossibleException(e,
                        ONPMessage.EXCEPTION, e.getMessage());
                JsonResult jRes = new JsonResult();
                jRes.restError = onpe.toError();
                res.put(sHost, jRes);
            }
        });

        JsonResult jsonResult = new JsonResult();

        List<Object> combinedObjs = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        // The rule's response class wins when set; otherwise the parameters' model class is used
        // to type the parsed replies.
        Class<? extends Object> modelClass = cmdRule.getResponseClass() == null ? cmdParams.getModelClass()
                : cmdRule.getResponseClass();
        // Each result is parsed again to set the "node" value,
        // so the results of all servers can be combined into one list
        for (Map.Entry<String, JsonResult> entry : res.entrySet()) {
            try {
                // A non-blank result is parsed as a JSON array of the model class
                // (Array.newInstance(cls, 0).getClass() yields the array type, e.g.
                // Servers[].class). A blank result with restError adds "message|host". A blank
                // result without an error adds nothing.
                if (StringUtils.isNotBlank(entry.getValue().result)) {
                    // List<Object> -> Array<Object>
                    Object[] array = (Object[]) entry.getValue().read(Array.newInstance(modelClass, 0).getClass());

                    // Set "node" value, so it can be added to the result output
                    for (Object obj : array) {
                        // Every parsed object gets its "node" property set to the host name it
                        // came from, so merged rows stay traceable to their server.
                        BeanUtils.setProperty(obj, "node", entry.getKey());
                    }

                    combinedObjs.addAll(Arrays.asList(array));
                }
                else if (entry.getValue().restError != null) {
                    String error = entry.getValue().restError.getMessage() + "|" + entry.getKey();
                    errors.add(error);
                }
            }
            catch (IOException e) {
                // A reply that cannot be parsed is dropped without an error line, so that server
                // simply disappears from the output.
                continue;
            }
            catch (InvocationTargetException | IllegalAccessException e) {
                // Reflection failures while setting "node" are not per-server errors; they abort
                // the whole merge.
                throw new RuntimeException(e);
            }
        }

        // Serialize combined result
        StringBuilder sb = new StringBuilder();
        // Objects appear in the map's iteration order, not in the order of the server list.
        JsonUtil.write(combinedObjs, new PrintWriter(new AppendableWriter<StringBuilder>(sb)));
        // The delimiter separates the combined result from the error lines
        sb.append("\n").append("del_error_del").append("\n");
        // Example body for one good and one failed host:
        // "[{...,"node":"a"}]\ndel_error_del\nrefused|b\n". The delimiter line is always written,
        // even when there are no errors.
        errors.forEach(e -> sb.append(e).append("\n"));

        jsonResult.result = sb.toString();
        // Marked as JSON although the text after the delimiter is plain lines.
        jsonResult.contentType = ContentType.APPLICATION_JSON;

        return jsonResult;
    }

    /**
     * Prepares a download description instead of downloading. The authentication header is set on
     * the request before any call, so the optional file-list call carries it.
     */
    public CliResultEntity executeDownload(final CliParamsDto cmd, final AbstractServerFileParams<?> cmdParams,
            final ServerFileFilter filter, final JsonHttpRequest request, final BufferedHeader authHeader, final String action)
            throws IOException {

        assert cmd != null;
        assert cmdParams != null;
        assert filter != null;
        assert request != null;

        List<ServerFileListDto> files = null;
        request.setCertificateAuthHeader(authHeader);
        // When no list is needed, files stays null in the built model.
        boolean doGetFileList = isFileListGetRequired(filter);
        if (doGetFileList) {
            files = FileListGetRetriever.executeFileListGet(cmd, cmdParams, filter, action, request);
        }

        return buildModel(cmd, cmdParams, filter, files, request.getSessionId(), authHeader);
    }

    /**
     * postObject[0] is the calendar name, sent as the request body and stored in the result;
     * postObject[1] is the export file name. Both casts fail if the elements are not strings.
     */
    public CliResultEntity executeCalendarsExport(final CliParamsDto cmd, final CalendarParams params,
            final Object[] postObject, final JsonHttpRequest request, final String action)
            throws IOException {

        ExportCalendarEventsDto dto = new ExportCalendarEventsDto();


        CliResultEntity resultEntity = new CliResultEntity();

        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();

        JsonResult result = request.call(server, port,
                cmd.getForceObject() != null ? cmd.getForceObject() : params.getRestName(cmd.getCommand(), action), action,
                postObject[0], null);

        List<CalendarEvents> events = result.readList(CalendarEvents.class);

        // A null or empty event list leaves the DTO's events unset rather than set to an empty
        // list.
        if (CollectionUtils.isNotEmpty(events)) {
            dto.setCalendarEvents(events);
        }

        dto.setCalendarName((String) postObject[0]);
        dto.setFileName((String) postObject[1]);

        resultEntity.setExportCalendarEventsDto(dto);

        return resultEntity;
    }

    /**
     * Sends the username and file as a GenerateUserCertificatesDto; any restError is rethrown as a
     * plain Exception carrying only its message.
     */
    public CliResultEntity executeGenerateCertificate(final CliParamsDto cmd, final CertificateParams params,
            final JsonHttpRequest request, final String action) throws Exception {

        GenerateUserCertificatesDto dto = GenerateUserCertificatesDto.builder().withUsername(params.getUsername())
                .withFile(params.getFile()).build();

        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();

        JsonResult jsonResult = request.call(server, port, params.getRestName(cmd.getCommand(), action), action, dto, null);
        if (jsonResult.restError != null) {
            throw new Exception(jsonResult.restError.getMessage());
        }

        CertificateResultDto resultDto = jsonResult.read(CertificateResultDto.class);
        CliResultEntity result = new CliResultEntity();
        result.setCertificateResultDto(resultDto);
        return result;
    }

    /**
     * Distributes a certificate to a target server in three steps: confirm the target through the
     * server in the base parameters, read the target's info, then call the target directly with
     * its own credentials.
     */
    public CliResultEntity executeDistributeCertificate(final CliParamsDto cmd, final CertificateParams params,
            final Object postObject, final JsonHttpRequest request, final String action) throws Exception {

        DistributeCertificateDto dto = (DistributeCertificateDto) postObject;
        String server = dto.getServer();
        int port = dto.getPort();

        // Looks the target up by name; either a REST error or a null parse result stops the
        // command with GENERAL_ERROR.
        JsonResult jres = request.call(cmd.getBaseParams().getServer(), cmd.getBaseParams().getPort(), "servers", "get",
                server, null);
        if (jres.restError != null) {
            throw new CliCommonErrorException(CCEMessage.GENERAL_ERROR, jres.restError.getMessage());
        }

        Servers serverSlave = jres.read(Servers.class);
        if (serverSlave == null) {
            throw new CliCommonErrorException(CCEMessage.GENERAL_ERROR,
                    "The server " + server + " is not slave or does not exist");
        }

        // The info call goes straight to the target's host and port taken from the DTO, not
        // through the main server.
        JsonResult jRes = request.call(server, port, "v2/server", "info", null, null);
        if (jRes.restError != null) {
            throw new CliCommonErrorException(CCEMessage.GENERAL_ERROR, jRes.restError.getMessage());
        }

        ServerInfoDto infoDto = jRes.read(ServerInfoDto.class);
        // A password is demanded only when the target reports that it requires authentication.
        if (infoDto.isRequireAuth() && StringUtils.isBlank(dto.getAuthPassword())) {
            throw new OperationNotPossibleException(ONPMessage.MISSING_PARAMETER,
                    "Password for slave-server authorization should be provided");
        }

        // A separate request logs in as "Administrator" with the supplied password, reusing the
        // verbosity, passed as text, and the connect timeout from the base parameters.
        JsonHttpRequest remoteRequest = new JsonHttpRequest(SepLogLevel.fromString(String.valueOf(cmd.getBaseParams().getVerbosity())),
                "Administrator", dto.getAuthPassword(), cmd.getBaseParams().getConnectTimeout());

        // The password is cleared on the object returned by cloneModel before it is sent as the
        // body.
        DistributeCertificateDto remoteDto = JsonUtil.cloneModel(dto);
        remoteDto.setAuthPassword(null);

        JsonResult jsonResult = remoteRequest.call(server, port, params.getRestName(cmd.getCommand(), action), action, remoteDto,
                null);
        if (jsonResult.restError != null) {
            throw new Exception(jsonResult.restError.getMessage());
        }

        CertificateResultDto resultDto = jsonResult.read(CertificateResultDto.class);
        CliResultEntity result = new CliResultEntity();
        result.setCertificateResultDto(resultDto);
        return result;
    }

    /**
     * Fetches a key pair by the command's id parameter and returns names plus trimmed key text in
     * a CredentialsExportDto.
     */
    public CliResultEntity executeCredentialsExport(final CliParamsDto cmd, final CredentialsParams params,
            final JsonHttpRequest request, final String action) throws Exception {

        assert cmd != null;
        assert params != null;
        assert request != null;

        CredentialsExportDto dto = new CredentialsExportDto();

        assert StringUtils.isNotBlank(cmd.getIdparam());
        dto.setName(cmd.getIdparam());
        // A leading "@" is removed from key names, e.g. "@backup" becomes "backup"; names without
        // it pass through unchanged.
        dto.setPrivateKeyName(Strings.CS.removeStart(params.getPrivateKey(), "@"));
        dto.setPublicKeyName(Strings.CS.removeStart(params.getPublicKey(), "@"));

        CliResultEntity resultEntity = new CliResultEntity();
        // The DTO is attached before the call and filled in afterwards through the same reference,
        // so the returned entity carries the keys.
        resultEntity.setCredentialsExportDto(dto);

        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();

        JsonResult result;
        result = request.call(server, port, cmd.getForceObject() != null ? cmd.getForceObject() : params.getRestName(cmd.getCommand(), action),
                    action, null, null);


        Credentials credentials = result.read(Credentials.class);

        // A reply that parses to null is reported as a missing key pair named by the id parameter.
        if (credentials == null) {
            throw new ObjectNotFoundException("public/private key pair", cmd.getIdparam());
        }

        // A missing key is stored as the literal text "null", not as Java null.
        dto.setPrivateKey(StringUtils.trim((credentials.getPrivateKey() == null ? "null" : credentials.getPrivateKey())));
        dto.setPublicKey(StringUtils.trim((credentials.getPublicKey() == null ? "null" : credentials.getPublicKey())));

        return resultEntity;
    }

    /**
     * Decides whether a file list must be fetched before download; only PATH, UPDATE and the
     * listed LOG subtypes can return true.
     */
    private boolean isFileListGetRequired(final ServerFileFilter filter) {

        assert filter != null;

        boolean required = false;

        switch (filter.getType()) {
            // Example: name "logs" has no slash and needs a list; "logs/a.txt" names one file and
            // does not.
            case PATH:
                // for the path type the GET naming parameter is always needed
                assert StringUtils.isNotBlank(filter.getName());

                // a file list is only fetched when the name contains no subfolder
                required = (!filter.getName().contains("/"));
                break;
            case UPDATE:
                // UPDATE needs a list only when no specific name is given.
                required = (StringUtils.isBlank(filter.getName()));
                break;
            case LOG:
                switch (filter.getSubtype()) {
                    case ALARM:
                    case DISASTER:
                    case ERROR:
                    case NOTIFY:
                    case SESAM:
                    case STATE:
                        // A list is needed when any from, to or single-day bound is set; a type of
                        // NONE counts as unset, e.g. only fromType NONE gives false.
                        required = (filter.getFromDate() != null ||
                                (filter.getFromType() != null && !DateStringType.NONE.equals(filter.getFromType())) ||
                                filter.getToDate() != null ||
                                (filter.getToType() != null && !DateStringType.NONE.equals(filter.getToType())) ||
                                filter.getSingleDay() != null ||
                                (filter.getSingleType() != null && !DateStringType.NONE.equals(filter.getSingleType())));
                        break;
                    // Other log subtypes never fetch a list.
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        return required;
    }

    /**
     * Copies command, connection settings, filter, file list and session data into a
     * DownloadCommandDto; this method makes no network call.
     */
    private CliResultEntity buildModel(final CliParamsDto cmd, final AbstractServerFileParams<?> cmdParams,
            final ServerFileFilter filter, final List<ServerFileListDto> files,
            final String sessionId, final BufferedHeader authHeader) {

        assert cmd != null;
        assert cmdParams != null;
        assert filter != null;

        CliResultEntity resultEntity = new CliResultEntity();

        DownloadCommandDto downloadModel = new DownloadCommandDto();

        // The parameters class turns the filter into the query parameters for the later download
        // request.
        Map<String, String> queryParams = cmdParams.convertToQueryParameters(filter);
        assert queryParams != null;

        String session = null;
        if (authHeader != null) {
            // The raw header text is stored only in encrypted form; without a header, session
            // stays null.
            session = EncryptUtils.getInstance().encrypt(authHeader.getBuffer().toString());
        }

        downloadModel.setQueryParams(queryParams);
        downloadModel.setCommand(cmd.getCommand());
        downloadModel.setObj(cmd.getObj());
        downloadModel.setServer(cmd.getBaseParams().getServer());
        downloadModel.setPort(cmd.getBaseParams().getPort());
        downloadModel.setVerbosity(cmd.getBaseParams().getVerbosity());
        downloadModel.setFiles(files);
        downloadModel.setSessionId(sessionId);
        downloadModel.setSession(session);
        // The filter type is stored by its enum name together with the filter's name.
        downloadModel.setFileFilter(new DownloadCommandDto.FileFilter(filter.getType().name(), filter.getName()));

        resultEntity.setDownloadCommandDto(downloadModel);

        return resultEntity;
    }

}
