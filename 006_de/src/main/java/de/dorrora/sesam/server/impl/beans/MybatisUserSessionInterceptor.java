package de.dorrora.sesam.server.impl.beans;

import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.sql.Connection;
import java.sql.Statement;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Runs before every statement is prepared, so each statement sees the current caller's user and
 * address.
 */
@Intercepts({
	@Signature(type = StatementHandler.class,
			   method = "prepare",
			   args = { Connection.class, Integer.class }	)
})
public class MybatisUserSessionInterceptor implements Interceptor {

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
    	assert invocation != null;
    	
    	// The session tag is set only for PostgreSQL and never for H2.
    	if(SpringUtils.isPostgresql() && !SpringUtils.isH2()) {
    		// get the current database connection
	        Connection connection = (Connection) invocation.getArgs()[0];
	        	        
	        // if the connection could be initialized, obtain the user and IP address from Spring Security
	        if(connection != null) {
	        	String username = null,
	        		   address = null;
				Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		        if(authentication instanceof SessionContext) {
		        	username = ((SessionContext) authentication).getLoginName();
		        	address = ((SessionContext) authentication).getIp();
		        }
		        
		        // if the user or address could not be determined, then set the respective value to "-"
		        if(StringUtils.isBlank(username) || Strings.CI.equalsAny(username, "anonymous")) {
		        	username = "-";
		        }
		        if(StringUtils.isBlank(address)) {
		        	address = "-";
		        }
		        
		        // synchronize the current user name and IP address with the connection's application name
		        // for viewing the current PostgreSQL user connections
		        try (Statement stmt = connection.createStatement()) {
		        	stmt.execute("SET application_name = 'u:" + Strings.CS.replace(StringUtils.isNotBlank(username) ? username : "-", "'", "''") + ",i:" + Strings.CS.replace(StringUtils.isNotBlank(address) ? address : "-", "'", "''") + "'");
		        }
	        }
    	}
    	
    	// The intercepted prepare always runs when no exception was thrown, whether or not the tag
    	// was set.
    	return invocation.proceed();
    }
}
