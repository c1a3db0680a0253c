/*
 * Serves CLI commands and ad hoc SQL queries. Commands go through processWithAdditionalParams to
 * the CLI processor, after the client timezone is kept or cleared according to a user default. SQL
 * goes through executeSql, which needs an authenticated session or the unitTestMode system
 * property, decodes &quot; and requires a single SELECT that touches no forbidden table. JSON and
 * RYTHM results are produced here; every other format is delegated to the SQL export service.
 */
package de.dorrora.sesam.restapi.v2.cli.impl;

import de.dorrora.sesam.cli.server.CliServerMain;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.cli.CliParamsDtoV2;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.model.type.OutputFormat;
import de.dorrora.sesam.rest.exceptions.InsufficientPermissionsException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.core.interfaces.ISepHttpRequest;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.cli.CliServiceServer;
import de.dorrora.sesam.restapi.v2.cli.SqlExportService;
import de.dorrora.sesam.restapi.v2.renderer.dto.RendererDto;
import de.dorrora.sesam.restapi.v2.renderer.impl.RendererServiceImpl;
import de.dorrora.sesam.server.impl.GUIServerImpl;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
public class CliServiceImpl extends AbstractRestServiceImpl implements CliServiceServer {

    private final CliServerMain cliProcessor;
    private final RendererServiceImpl renderer;
    private final SqlExportService sqlExportService;

    public CliServiceImpl(final CliServerMain processor, final RendererServiceImpl renderer,
            final SqlExportService sqlExportService) {
        super();
        assert processor != null;
        this.cliProcessor = processor;
        assert renderer != null;
        this.renderer = renderer;
        assert sqlExportService != null;
        this.sqlExportService = sqlExportService;
    }


    @Override
    public CliResultEntity process(final CliParamsDtoV2 params) throws Exception {
        // Without an HTTP request no command can run, so this variant always fails with a missing
        // 'request' parameter.
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MISSING_PARAMETER, "request");
    }

    @Override
    public CliResultEntity processWithAdditionalParams(final CliParamsDtoV2 params, final ISepHttpRequest request) throws Exception {
        // A client timezone is kept only if the user default gui.date.timezone equals 'local',
        // ignoring case. Any other value, including a missing one, clears it. If no defaults DAO
        // is available, the timezone is left as sent.
        if (params != null && StringUtils.isNotBlank(params.getTimezone())) {
            final DefaultsDaoServer service = getDaos().getService(DefaultsDaoServer.class);
            if (service != null) {
                final String timezone = service.getUserDefault("gui.date.timezone");
                if (!Strings.CI.equals(timezone, "local")) {
                    params.setTimezone(null);
                }
            }
        }
        return cliProcessor.runCommand(params, request);
    }

    /**
     * Executes a custom SQL query.
     *
     * @param param The query contains the SQL to be executed. param.format Optional: Server-side render json data. This param require param.template !
     * param.template Represents renderer engine templateId (V2)
     * @return List&lt;String>, which contains the exact return value from SQL execution. In case of renderer via param.format and param.template the list contains the rendered result.
     * @throws ServiceException If called without an active session.
     */
    @Override
    public List<String> executeSql(final SqlParamDto param) throws ServiceException {
        assert param != null;
        SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
        // By operator precedence this reads as (session present and authenticated) or the JVM
        // system property unitTestMode set to true.
        if (session != null && session.isAuthenticated() || Boolean.getBoolean("unitTestMode")) {
            // Each &quot; becomes a plain double quote, because the backslash in the regex
            // replacement escapes the quote.
            String query = RegExUtils.replaceAll(param.getQuery(), "&quot;", "\\\"");
            if (StringUtils.isBlank(query)) {
                return Collections.emptyList();
            }
            // Both checks run before any connection is opened. The first rejects anything but one
            // SELECT without INTO; the second denies accounts, credentials, users or ui_* tables
            // named after FROM, JOIN and similar keywords.
            ReadOnlySqlGuard.assertReadOnlySelect(query);
            if (ReadOnlySqlGuard.accessesForbiddenTable(query)) {
                throw new InsufficientPermissionsException("Access to the requested table is denied.");
            }
            // Every other format, including null, goes to the export service, which decodes the
            // original query and asserts the SELECT rule itself.
            if (OutputFormat.JSON.equals(param.getFormat()) || OutputFormat.RYTHM.equals(param.getFormat())) {
                return executeSqlWithRenderer(query, param);
            } else {
                return sqlExportService.executeForExport(param);
            }
        }
        throw new InsufficientPermissionsException("Cannot execute SQL statement. Authentication is required.");
    }

    /**
     * Runs the checked query on the 'dataSource' bean and returns a one-element list. For JSON
     * this is the result set as JSON; otherwise that JSON is parsed back into row maps, passed to
     * the template as 'items' and rendered. Returns an empty list when there is no data source,
     * statement or result set.
     */
    private List<String> executeSqlWithRenderer(final String query, final SqlParamDto param) throws ServiceException {
        String json;
        String method = "executeSqlWithRenderer";
        Connection connection = null;
        Statement st = null;
        try {
            getLogger().debug(method, query);
            DataSource dataSource = (DataSource) SpringUtils.getBean("dataSource");
            connection = dataSource != null ? dataSource.getConnection() : null;
            if (connection != null) {
                // With auto-commit off and the rollback in finally, nothing the statement does is
                // committed.
                connection.setAutoCommit(false);
                connection.setReadOnly(true);
            }
            st = connection != null ? connection.createStatement() : null;
            if (st != null) {
                ResultSet rs = null;
                try {
                    boolean isResultSet = st.execute(query);
                    if (isResultSet) {
                        rs = st.getResultSet();
                    }
                } catch (SQLException e) {
                    if (!Strings.CI.startsWith(query, "PRAGMA")) {
                        throw e;
                    }
                }
                if (rs == null) {
                    return Collections.emptyList();
                }
                json = JsonUtil.convertResultSetToJson(rs);
                // Falling through means RYTHM, whose template needs the rows as a list of maps.
                if (OutputFormat.JSON.equals(param.getFormat())) {
                    final List<String> output = new ArrayList<>();
                    output.add(json);
                    return output;
                }
            } else {
                return Collections.emptyList();
            }
            final List<Map> items = JsonUtil.readList(json, Map.class);
            final Map<String, Object> data = new HashMap<>();
            data.put("items", items);
            final RendererDto dto = new RendererDto();
            dto.setTemplate(param.getTemplate());
            dto.setParams(data);
            final List<String> output = new ArrayList<>();
            output.add(renderer.render(dto));
            return output;
        } catch (Exception e) {
            Exception ex = e;
            String msg = e.getMessage();
            // Below verbose level 2 the details are only logged, and the caller gets a generic
            // message without a cause. At level 2 or above the original exception and message are
            // passed on.
            if (GUIServerImpl.getVerboseLevel() < 2) {
                getLogger().error(method, ex, "Database operation failed: " + msg);
                ex = null;
                msg = "Database operation failed. Please contact your system administrator.";
            }
            throw new OperationNotPossibleException(ex, OperationNotPossibleException.ONPMessage.DATABASE_ERROR, msg);
        } finally {
            // Each resource is released in its own try, so a failing close or rollback does not
            // skip the next step. Closing the statement also closes its result set.
            try {
                if (st != null) {
                    st.close();
                }
            } catch (SQLException ignore) {
            }
            try {
                if (connection != null) {
                    connection.rollback();
                }
            } catch (SQLException ignore) {
            }
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException ignore) {
            }
        }
    }


}
