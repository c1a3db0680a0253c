/*
 * Drives the CLI certificate object through two commands: generate, which only checks that a user
 * and a target file were given, and distribute, which builds a DistributeCertificateDto from a
 * server:port string plus certificate and key text. The constructor registers one rule per
 * command. postProcessObject validates the annotated fields or builds the request body from them.
 * executeSpecific then hands both commands to a new CliRequestExecutorServer. Distribute requests
 * go to v2/server and everything else to v2/users, and no output columns are defined.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.ExecutableSpecific;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.condition.PermissionCheckCondition;
import de.dorrora.sesam.cli.server.util.exec.CliRequestExecutorServer;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.security.CertificateUtils;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.v2.users.dto.DistributeCertificateDto;
import de.dorrora.sesam.restapi.v2.users.dto.GenerateUserCertificatesDto;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.http.message.BufferedHeader;

public class CertificateParams extends GenericParams<String> implements ExecutableSpecific {

    @Getter
    @Setter
    @SesamParameter(shortFields = "u", description = "Model.Dto.GenerateUserCertificatesDto.UserIdName", cliCommandType = "generate")
    private String username;

    @Getter
    @Setter
    @SesamParameter(shortFields = "z", description = "Model.Dto.GenerateUserCertificatesDto.File", cliCommandType = "generate")
    private String file;

    @Getter
    @Setter
    @SesamParameter(shortFields = "U", description = "Model.DistributeCertificateDto.ServerPort", cliCommandType = "distribute")
    private String serverPort;

    @Getter
    @Setter
    @SesamParameter(shortFields = "f", description = "Model.DistributeCertificateDto.CertFile", cliCommandType = "distribute")
    private String certFile;

    @Getter
    @Setter
    @SesamParameter(shortFields = "k", description = "Model.DistributeCertificateDto.KeyFile", cliCommandType = "distribute")
    private String keyFile;

    @Getter
    @Setter
    @SesamParameter(shortFields = "p", description = "Model.DistributeCertificateDto.Password", cliCommandType = "distribute")
    private String password;

    public CertificateParams() {
        // GENERATE posts a GenerateUserCertificatesDto to generateCertificate and expects no
        // response body. DISTRIBUTE posts a DistributeCertificateDto to distributeCertificate,
        // expects OK and carries PermissionCheckCondition as its condition. No filter class is
        // passed.
        super(String.class, null,
                CommandRule.builder().setCommandType(CliCommandType.GENERATE).setPath("generateCertificate").setObjectClass(GenerateUserCertificatesDto.class).setResponseType(CliCommandResponse.NONE).build(),
                CommandRule.builder().setCommandType(CliCommandType.DISTRIBUTE).setPath("distributeCertificate").setObjectClass(DistributeCertificateDto.class).setResponseType(CliCommandResponse.OK).setCondition(PermissionCheckCondition.class).build());
    }

    @Override
    public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
        switch (cmd.getCommand()) {
            case GENERATE: {
                // Both checks throw before anything is built and name the short field to supply,
                // "u" or "z". isBlank treats null, empty and whitespace-only values alike as
                // missing.
                if (StringUtils.isBlank(username)) {
                    throw new CliParameterMissingException("u", "username or id");
                }
                if (StringUtils.isBlank(file)) {
                    throw new CliParameterMissingException("z", "filename");
                }
                break;
            }
            case DISTRIBUTE: {
                String[] splitted;
                // split with limit 2 keeps everything after the first colon as the port.
                // "host:8443" gives server "host" and port "8443", while "host" alone yields one
                // element and is rejected here.
                if (StringUtils.isBlank(serverPort) || (splitted = serverPort.split(":", 2)).length != 2) {
                    throw new CliParameterMissingException("Server and port should not be empty and be in format <server:port>");
                }
                String server = splitted[0];
                String port = splitted[1];

                List<String> cert;
                // With no certFile given, the user authentication certificate file from
                // CertificateUtils is read. Otherwise the named file's lines come through
                // localFileHolder. The key below follows the same pattern with keyFile.
                if (StringUtils.isBlank(certFile)) {
                    File crt = CertificateUtils.getUserAuthenticationCertificateFile();
                    cert = Files.readAllLines(crt.toPath());
                } else {
                    cert = localFileHolder.getContentAsList(certFile);
                }

                List<String> key;
                if (StringUtils.isBlank(keyFile)) {
                    File k = CertificateUtils.getUserAuthenticationPrivateKeyFile();
                    key = Files.readAllLines(k.toPath());
                } else {
                    key = localFileHolder.getContentAsList(keyFile);
                }

                // Each line gets CRLF appended, including the last one, so lines ["A","B"] become
                // "A\r\nB\r\n" before UTF-8 encoding. An empty file gives an empty byte array.
                StringBuilder sb = new StringBuilder();
                cert.forEach(s -> sb.append(s).append("\r\n"));
                byte[] certBytes = sb.toString().getBytes(StandardCharsets.UTF_8);
                StringBuilder stringBuilder = new StringBuilder();
                key.forEach(s -> stringBuilder.append(s).append("\r\n"));
                byte[] keyBytes = stringBuilder.toString().getBytes(StandardCharsets.UTF_8);

                // The built DTO replaces whatever postObject came in. parseInt throws
                // NumberFormatException for a non-numeric port such as "https", and the password
                // is passed as it is, null if not given.
                postObject = DistributeCertificateDto.builder()
                        .withServer(server)
                        .withPort(Integer.parseInt(port))
                        .withCertFileContent(certBytes)
                        .withKeyFileContent(keyBytes)
                        .withAuthPassword(password)
                        .build();
                break;
            }
            default:
                break;
        }
        return postObject;
    }

    @Override
    public String getRestName(CliCommandType cmdType, String path) {
        // Only DISTRIBUTE targets the server endpoint; GENERATE and any other type fall back to
        // the users endpoint.
        if (CliCommandType.DISTRIBUTE.equals(cmdType)) {
            return "v2/server";
        }
        return "v2/users";
    }

    @Override
    public String getObjectName() {
        return "certificate";
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {
        return Collections.emptyList();
    }

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] {getObjectName()};
	}

	@Override
	public CliResultEntity executeSpecific(final CliParamsDto cmd, final CommandRule cmdRule, final GenericParams<?> params,
			final Object postObject, final JsonHttpRequest request, final BufferedHeader authHeader, final String action) throws Exception {
	    // Each command gets a new executor, and params is cast back to CertificateParams so the
	    // executor receives the fields set from the options. Any other command returns null.
	    if (CliCommandType.GENERATE.equals(cmd.getCommand())) {
	        CliRequestExecutorServer requestExecutorServer = new CliRequestExecutorServer();
	        return requestExecutorServer.executeGenerateCertificate(cmd, (CertificateParams) params, request, action);
        }
        if (CliCommandType.DISTRIBUTE.equals(cmd.getCommand())) {
            CliRequestExecutorServer requestExecutorServer = new CliRequestExecutorServer();
            return requestExecutorServer.executeDistributeCertificate(cmd, (CertificateParams) params, postObject, request, action);
        }
		return null;
	}

}
