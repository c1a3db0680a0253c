package de.dorrora.sesam.restapi.dao.sql;

import de.dorrora.sesam.restapi.v2.login.impl.LoginServiceImpl;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.util.HashMap;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates getters and setters for every field, so callers fill these per query and read
 * them back when the SQL text is assembled.
 */
@Getter
@Setter
public final class DynamicSqlPropertiesProvider {
    // DB specific flags
	private final boolean isPostgresql = SpringUtils.isPostgresql();
    private final boolean isH2 = SpringUtils.isH2();
    
    private final int dbMajor = SpringUtils.getDbMajor();
    private final int dbMinor = SpringUtils.getDbMinor();
	
	private final WhereClause whereClause = new WhereClause(); // property used to build dynamic WHERE clause content in the SQL query text of a SELECT procedure
	
	private WhereClause outerWhereClause; // property (name) of WhereClause object containing WHERE clause content being attached to the main part of SQL query of a SELECT procedure
	
	/**
	 * -1 is both the initial value and the value clear() restores.
	 */
	private int limitBy = -1; // property used to build dynamic LIMIT clause content (SQL standard) in the SQL query text of a SELECT procedure
	private int offset = -1; // property used to build dynamic LIMIT clause content (SQL standard) in the SQL query text of a SELECT procedure
	
	public final Map<String, String> properties = new HashMap<>(); // map of properties used for arrangements in the SQL query texts of UPDATE/INSERT procedures
	
	private String groupByClause; // property used to build dynamic GROUP BY clause content (parts of SQL standard) in the SQL query text of a SELECT procedure
	private String orderByClause; // property used to build dynamic ORDER BY clause content (parts of SQL standard) in the SQL query text of a SELECT procedure
	private String outerOrderByClause; // property used to build dynamic ORDER BY clause content (parts of SQL standard) in the middle and outer part of SQL executed by a SELECT procedure
	
	private String forceColumns; // property used to build dynamic additional SELECT clause content (parts of SQL standard) in the SQL query text of a SELECT procedure
	
	private boolean reducedJoin;
	
	private boolean distinct;
	
	private boolean isLastTaskState;
	private boolean isLastDatastoreActions;
	
	private boolean isSavesetByMediaView;
	private boolean isFilterSavesets;
	private boolean isFilterMediaPools;

	/**
	 * No setter, so this changes only at construction and when clear() reads it again.
	 */
	@Setter(AccessLevel.NONE)
	private boolean isUnitTestMode = LoginServiceImpl.isUnitTestMode();
	
	/**
	 * Resets per-query state so the instance can be reused. The final whereClause is emptied in
	 * place rather than replaced.
	 */
	public void clear() {
		whereClause.getConditions().clear();
		limitBy = -1;
		offset = -1;
		properties.clear();
		orderByClause = null;
		groupByClause = null;
		outerOrderByClause = null;
        outerWhereClause = null;
        forceColumns = null;
        distinct = false;
        reducedJoin = false;
        isLastTaskState = false;
        isLastDatastoreActions = false;
        isSavesetByMediaView = false;
        isFilterSavesets = false;
        isFilterMediaPools = false;
        
        isUnitTestMode = LoginServiceImpl.isUnitTestMode();
    }
}
