/*
 * Runs a checked read-only SELECT and turns its rows into tab-separated text, which
 * SQLOutputFormatter turns into the returned list. The query is decoded and checked with
 * ReadOnlySqlGuard before a connection is taken from the injected data source. That connection
 * runs without auto-commit and read-only, and it is rolled back and closed afterwards. Header
 * labels are prefixed with a table name guessed from the query.
 */
package de.dorrora.sesam.restapi.v2.cli.impl;

import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.util.SQLOutputFormatter;
import de.dorrora.sesam.restapi.v2.cli.SqlExportService;
import de.dorrora.sesam.server.impl.GUIServerImpl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SqlExportServiceImpl implements SqlExportService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SqlExportServiceImpl.class);

    /**
     * Tab separates cells; CR LF ends the header and every data row.
     */
    private static final char HT = 9;
    private static final char CR = 13;
    private static final char LF = 10;

    /**
     * Used with find on the lowercased query. The greedy parts make the last 'select ... from'
     * win, so 'select a from t1 where b in (select c from t2)' gives t2, and 'from (' gives an
     * empty name. Because '.' does not cross line breaks, SELECT and FROM must be on one line.
     */
    private static final Pattern TABLE_NAME_PATTERN = Pattern.compile(
            ".*select\\s+.*\\s+from\\s+([a-zA-Z0-9_]*).*");

    private final DataSource dataSource;

    public SqlExportServiceImpl(final DataSource dataSource) {
        assert dataSource != null;
        this.dataSource = dataSource;
    }

    /**
     * Executes a read-only SELECT statement.
     * Please note:
     * - Only plain SELECT statements are allowed, see {@link ReadOnlySqlGuard}.
     * - The statement runs in a read-only transaction which is rolled back afterwards.
     * - Every &amp;quot; in the query is replaced by a quote.
     */
    @Override
    public List<String> executeForExport(final SqlParamDto param) throws ServiceException {
        assert param != null;
        final String method = "executeForExport";
        // A blank query returns an empty list without touching the database.
        final String query = RegExUtils.replaceAll(param.getQuery(), "&quot;", "\\\"");
        if (StringUtils.isBlank(query)) {
            return Collections.emptyList();
        }
        ReadOnlySqlGuard.assertReadOnlySelect(query);
        Connection connection = null;
        Statement st = null;
        try {
            LOGGER.debug("[{}] {}", method, query);
            connection = dataSource.getConnection();
            connection.setAutoCommit(false);
            connection.setReadOnly(true);
            st = connection.createStatement();
            ResultSet rs = null;
            // Stays 0 unless the statement reports an update count instead of a result set. The
            // count is passed to the formatter.
            int rowCount = 0;
            try {
                boolean isResultSet = st.execute(query);
                if (isResultSet) {
                    rs = st.getResultSet();
                } else {
                    rowCount = st.getUpdateCount();
                }
            } catch (final SQLException e) {
                if (!Strings.CI.startsWith(query, "PRAGMA")) {
                    throw e;
                }
            }
            StringBuilder sb = new StringBuilder();
            String tableName = getTableNameFromQuery(query);
            if (rs != null) {
                final ResultSetMetaData meta = rs.getMetaData();
                final int colCount = meta.getColumnCount();
                int i;
                for (i = 1; i <= colCount; i++) {
                    // Unqualified labels get the guessed table as a prefix, e.g. label name with
                    // table clients gives clients.name. Labels containing a dot, or any label when
                    // no usable name was found, stay as they are.
                    if (!Strings.CS.contains(meta.getColumnLabel(i), ".") && StringUtils.isNotBlank(tableName)) {
                        sb.append(tableName).append(".").append(meta.getColumnLabel(i));
                    } else {
                        sb.append(meta.getColumnLabel(i));
                    }
                    sb.append(HT);
                }
                sb.append(CR).append(LF);
                // i is reset to 1 for every row, so the inner loop walks all columns of the
                // current row.
                for (i = 1; rs.next(); i = 1) {
                    for (; i <= colCount; i++) {
                        final String val = rs.getString(i);
                        // Empty strings are written as '' so they differ from NULL, which
                        // StringBuilder appends as the text null. CR LF inside a value becomes a
                        // marker so it cannot end the row early; a lone CR or LF is kept.
                        if (val != null && StringUtils.isEmpty(val)) {
                            sb.append("''");
                        } else if (val != null) {
                            sb.append(StringUtils.replace(val, "\r\n", "#~#~#~NL#~#~#~"));
                        } else {
                            sb.append(val);
                        }
                        sb.append(HT);
                    }
                    sb.append(CR).append(LF);
                }
            }
            final SQLOutputFormatter formatter = new SQLOutputFormatter(param, sb, rowCount);
            return formatter.printSQLRetValue();
        } catch (Exception e) {
            Exception ex = e;
            String msg = e.getMessage();
            // Below verbose level 2 the details are logged and hidden from the caller.
            if (GUIServerImpl.getVerboseLevel() < 2) {
                LOGGER.error("Database operation failed: {}", msg, ex);
                ex = null;
                msg = "Database operation failed. Please contact your system administrator.";
            }
            throw new OperationNotPossibleException(ex, OperationNotPossibleException.ONPMessage.DATABASE_ERROR, msg);
        } finally {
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

    /**
     * Try to extract the table name from a SELECT query.
     *
     * @param query String
     * @return String, table name from SQL statement, or null if none is found.
     */
    private static String getTableNameFromQuery(final String query) {
        assert StringUtils.isNotBlank(query);
        // Lowercasing makes the match case-insensitive, and the name comes back in lower case.
        final Matcher matcher = TABLE_NAME_PATTERN.matcher(StringUtils.lowerCase(query));
        if ((matcher.find())) {
            return matcher.group(1);
        }
        return null;
    }
}
