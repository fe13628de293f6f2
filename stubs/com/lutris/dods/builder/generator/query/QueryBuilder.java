// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.dods.builder.generator.query;

import com.lutris.appserver.server.sql.CoreDO;
import com.lutris.appserver.server.sql.CoreDataStruct;
import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ObjectId;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.enhydra.dods.DODS;

/**
 * Builds and runs one parameterised SELECT:
 * <pre>SELECT &lt;select clause&gt; FROM &lt;tables&gt; WHERE &lt;conditions&gt; ORDER BY &lt;columns&gt;</pre>
 * Conditions are joined by AND unless addWhereOr() stands between them; every value is bound
 * as a '?' parameter.
 * <p>
 * Comparison operators (as the queries pass them): "=", "!=", "&lt;&gt;", "&lt;", "&lt;=",
 * "&gt;", "&gt;=", "LIKE" (any other is used as SQL); and the text operators, in lower case ignoring case, in upper case
 * respecting it: "%x%" contains, "x%" starts with, "%x" ends with, "%xxxx" equals ignoring
 * case, "x" matches the value as a database pattern, "u" matches the value as a user pattern
 * (converted by convertUserSearchValue).
 * <p>
 * User search values: the user's wildcard ("*" unless set) becomes "%", the user's single
 * wildcard ("?") becomes "_", and a "%" or "_" the user typed is kept literal by the
 * wildcard escapes ("\%" and "\_" unless set); patterns are matched with escape character '\'.
 */
public class QueryBuilder {

    private static final String ESCAPE = "\\";

    private String mainTable = null;
    private String initialSelectClause = null;
    private String selectClause = null;
    private final List<String> tables = new ArrayList<String>();
    private final List<RDBColumn> selectedColumns = new ArrayList<RDBColumn>();
    /** Conditions, "(", ")" and "OR", in order. */
    private final List<String> whereItems = new ArrayList<String>();
    private final List<Object> params = new ArrayList<Object>();
    private final List<String> orderBy = new ArrayList<String>();

    private int maxRows = 0;
    private int fetchSize = 0;
    private int queryTimeout = 0;
    private int maxExecuteTime = 0;
    private int cursorType = 0;
    private int cursorConcurrency = 0;
    private boolean preventPrimaryKeySelect = false;

    private String userStringWildcard = "*";
    private String userStringSingleWildcard = "?";
    private String userStringWildcardEscape = ESCAPE + "%";
    private String userStringSingleWildcardEscape = ESCAPE + "_";
    private boolean userStringAppendWildcard = false;
    private boolean userStringTrim = false;

    private PreparedStatement statement = null;
    private ResultSet resultSet = null;
    /** The connection getNextRow() opened for itself, if any. */
    private DBConnection ownConnection = null;

    /** A builder whose tables come from the columns selected and compared. */
    public QueryBuilder() {
    }

    /** A builder on the given table with the given select clause. */
    public QueryBuilder(String tableName, String selectClause) {
        this.mainTable = tableName;
        this.initialSelectClause = selectClause;
        this.selectClause = selectClause;
        tables.add(tableName);
    }

    // ---- defaults ----

    /** 0: the driver's default fetch size. */
    public static int getDefaultFetchSize() {
        // This stub always returns 0. DODS takes the default fetch size from the database
        // manager's configuration.
        return 0;
    }

    /** 0: no query timeout. */
    public static int getDefaultQueryTimeout() {
        return 0;
    }

    // ---- select ----

    public void select(RDBColumn column) {
        addTable(column.getTableName());
        selectedColumns.add(column);
    }

    public void resetSelectedFields() {
        selectedColumns.clear();
    }

    public void setSelectClause(String selectClause) {
        this.selectClause = selectClause;
    }

    public String getSelectClause() {
        return selectClause;
    }

    public boolean getPreventPrimaryKeySelect() {
        return preventPrimaryKeySelect;
    }

    private void addTable(String table) {
        for (String t : tables) {
            if (t.equalsIgnoreCase(table)) {
                return;
            }
        }
        tables.add(table);
    }

    /** More than one table in the FROM clause. */
    public boolean isMultiTableJoin() {
        return tables.size() > 1;
    }

    /** This builder makes no UNION. */
    public boolean isUnionTableJoin() {
        return false;
    }

    // ---- where ----

    /** Adds an SQL condition as it is given. */
    public void addWhere(String condition) {
        whereItems.add("(" + condition + ")");
    }

    /**
     * Adds "column op value"; a data object, its data struct or an ObjectId stands for its
     * OId. A null value compared by "=" or "!=" becomes IS NULL or IS NOT NULL.
     */
    public void addWhere(RDBColumn column, Object value, String cmp_op) {
        addTable(column.getTableName());
        String col = column.getFullColumnName();
        Object v = sqlValue(value);
        String op = cmp_op.trim();
        if (v == null && (op.equals("=") || op.equals("%xxxx") || op.equalsIgnoreCase("IS"))) {
            whereItems.add(col + " IS NULL");
            return;
        }
        if (v == null && (op.equals("!=") || op.equals("<>"))) {
            whereItems.add(col + " IS NOT NULL");
            return;
        }
        if (op.equals("!=")) {
            op = "<>";
        }
        if (op.equals("=") || op.equals("<>") || op.equals("<") || op.equals("<=") || op.equals(">")
            || op.equals(">=") || op.equalsIgnoreCase("LIKE") || op.equalsIgnoreCase("NOT LIKE")) {
            whereItems.add(col + " " + op.toUpperCase() + " ?");
            params.add(v);
            return;
        }
        String text = (v == null) ? null : v.toString();
        boolean ignoreCase = op.equals(op.toLowerCase());
        String pattern;
        switch (op.toLowerCase()) {
        case "%x%":
            pattern = "%" + escapeLike(text) + "%";
            break;
        case "x%":
            pattern = escapeLike(text) + "%";
            break;
        case "%x":
            pattern = "%" + escapeLike(text);
            break;
        case "%xxxx":
            whereItems.add("UPPER(" + col + ") = UPPER(?)");
            params.add(text);
            return;
        case "x":
            pattern = text;
            break;
        case "u":
            pattern = convertUserSearchValue(text);
            break;
        default:
            // any other operator is taken as SQL
            whereItems.add(col + " " + op + " ?");
            params.add(v);
            return;
        }
        if (ignoreCase) {
            whereItems.add("UPPER(" + col + ") LIKE UPPER(?) ESCAPE '" + ESCAPE + "'");
        } else {
            whereItems.add(col + " LIKE ? ESCAPE '" + ESCAPE + "'");
        }
        params.add(pattern);
    }

    /**
     * Adds "column LIKE value", the value being a database pattern (a "%" is appended when
     * user strings get a wildcard appended).
     */
    public void addMatchClause(RDBColumn column, String value) {
        addTable(column.getTableName());
        String pattern = value;
        if (userStringAppendWildcard && pattern != null
            && (!pattern.endsWith("%") || pattern.endsWith(ESCAPE + "%"))) {
            pattern = pattern + "%";
        }
        whereItems.add(column.getFullColumnName() + " LIKE ? ESCAPE '" + ESCAPE + "'");
        params.add(pattern);
    }

    public void addWhereOr() {
        whereItems.add("OR");
    }

    public void addWhereOpenParen() {
        whereItems.add("(");
    }

    public void addWhereCloseParen() {
        whereItems.add(")");
    }

    public void addOrderByColumn(String column, String direction) {
        orderBy.add(column + " " + direction);
    }

    private static Object sqlValue(Object value) {
        if (value instanceof CoreDO) {
            ObjectId oid = ((CoreDO) value).get_OId();
            return (oid == null) ? null : oid.toBigDecimal();
        }
        if (value instanceof CoreDataStruct) {
            ObjectId oid = ((CoreDataStruct) value).get_OId();
            return (oid == null) ? null : oid.toBigDecimal();
        }
        if (value instanceof ObjectId) {
            return ((ObjectId) value).toBigDecimal();
        }
        return value;
    }

    /** The value with '%', '_' and the escape character made literal for LIKE. */
    private static String escapeLike(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '%' || c == '_' || c == '\\') {
                sb.append(ESCAPE);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    // ---- limits and statement settings ----

    /** At most this many rows; 0 or less means no limit. */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public void setCurrentFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    /** In seconds; 0 or less means no timeout. */
    public void setCurrentQueryTimeout(int queryTimeout) {
        this.queryTimeout = queryTimeout;
    }

    /** A run longer than this (in milliseconds; 0 for none) is logged. */
    public void setMaxExecuteTime(int maxExecuteTime) {
        this.maxExecuteTime = maxExecuteTime;
    }

    /** The ResultSet type and concurrency of the statement (0 keeps the driver's). */
    public void setCursorType(int resultSetType, int resultSetConcurrency) {
        this.cursorType = resultSetType;
        this.cursorConcurrency = resultSetConcurrency;
    }

    /** The SQL built here is the same for every vendor, so the vendor is not kept. */
    public void setDatabaseVendor(String vendor) {
    }

    public void setDatabaseVendor() {
    }

    // ---- user search values ----

    public void setUserStringWildcard(String s) {
        userStringWildcard = s;
    }

    public void setUserStringSingleWildcard(String s) {
        userStringSingleWildcard = s;
    }

    public void setUserStringSingleWildcardEscape(String s) {
        userStringSingleWildcardEscape = s;
    }

    public void setUserStringWildcardEscape(String s) {
        userStringWildcardEscape = s;
    }

    public void setUserStringAppendWildcard(boolean b) {
        userStringAppendWildcard = b;
    }

    public void setUserStringTrim(boolean b) {
        userStringTrim = b;
    }

    public String getUserStringWildcard() {
        return userStringWildcard;
    }

    public String getUserStringSingleWildcard() {
        return userStringSingleWildcard;
    }

    public String getUserStringSingleWildcardEscape() {
        return userStringSingleWildcardEscape;
    }

    public String getUserStringWildcardEscape() {
        return userStringWildcardEscape;
    }

    public boolean getUserStringAppendWildcard() {
        return userStringAppendWildcard;
    }

    public boolean getUserStringTrim() {
        return userStringTrim;
    }

    /**
     * The user's value as a database pattern: trimmed if set so; '\', '%' and '_' made
     * literal; the user's wildcards turned into '%' and '_'.
     */
    public String convertUserSearchValue(String userSearchValue) {
        return convert(userSearchValue, userStringTrim, userStringWildcard, userStringSingleWildcard,
                       userStringWildcardEscape, userStringSingleWildcardEscape);
    }

    private static String convert(String value, boolean trim, String wildcard, String singleWildcard,
                                  String wildcardEscape, String singleWildcardEscape) {
        if (value == null) {
            return null;
        }
        if (trim) {
            value = value.trim();
        }
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < value.length()) {
            if (wildcard != null && wildcard.length() > 0 && value.startsWith(wildcard, i)) {
                sb.append('%');
                i += wildcard.length();
            } else if (singleWildcard != null && singleWildcard.length() > 0 && value.startsWith(singleWildcard, i)) {
                sb.append('_');
                i += singleWildcard.length();
            } else {
                char c = value.charAt(i++);
                if (c == '%') {
                    sb.append(wildcardEscape);
                } else if (c == '_') {
                    sb.append(singleWildcardEscape);
                } else if (c == '\\') {
                    sb.append(ESCAPE).append(c);
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    /**
     * True when the database pattern has a '%' or '_', or an escape: an escaped character
     * reads as itself only in a match clause, not in an equality.
     */
    public boolean containsWildcards(String dbSearchValue) {
        if (dbSearchValue == null) {
            return false;
        }
        for (int i = 0; i < dbSearchValue.length(); i++) {
            char c = dbSearchValue.charAt(i);
            if (c == '\\' || c == '%' || c == '_') {
                return true;
            }
        }
        return false;
    }

    // ---- SQL ----

    private String getSQL() {
        StringBuffer sql = new StringBuffer("SELECT ");
        if (selectClause != null) {
            sql.append(selectClause);
        } else if (!selectedColumns.isEmpty()) {
            for (int i = 0; i < selectedColumns.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(selectedColumns.get(i).getFullColumnName());
            }
        } else {
            sql.append("*");
        }
        sql.append(" FROM ");
        for (int i = 0; i < tables.size(); i++) {
            sql.append(i > 0 ? ", " : "").append(tables.get(i));
        }
        if (!whereItems.isEmpty()) {
            sql.append(" WHERE ");
            String prev = null;
            for (String item : whereItems) {
                boolean opens = !item.equals(")") && !item.equals("OR");
                boolean prevCloses = prev != null && !prev.equals("(") && !prev.equals("OR");
                if (opens && prevCloses) {
                    sql.append(" AND ");
                } else if (item.equals("OR")) {
                    sql.append(" OR ");
                    prev = item;
                    continue;
                }
                sql.append(item);
                prev = item;
            }
        }
        // A count statement (the queries' selectCount swaps in "count(*)") has no order.
        boolean count = selectClause != null && selectClause.trim().toLowerCase().startsWith("count(");
        if (!orderBy.isEmpty() && !count) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(orderBy.get(i));
            }
        }
        // Column lists built for an ordered result set name their table as
        // "@T@_<table>_@@." (with the table) or "@F@_<table>_@@." (without it).
        String ret = sql.toString();
        ret = Pattern.compile("@T@_(\\w+)_@@\\.").matcher(ret).replaceAll("$1.");
        ret = Pattern.compile("@F@_\\w+_@@\\.").matcher(ret).replaceAll("");
        return ret;
    }

    /** The SQL with each parameter written in as a literal (for logs and as a query's id). */
    public String getSQLwithParms() {
        String sql = getSQL();
        StringBuffer sb = new StringBuffer();
        int p = 0;
        boolean inQuotes = false;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                inQuotes = !inQuotes;
            }
            if (c == '?' && !inQuotes && p < params.size()) {
                sb.append(literal(params.get(p++)));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String literal(Object v) {
        if (v == null) {
            return "NULL";
        }
        if (v instanceof Number || v instanceof Boolean) {
            return v.toString();
        }
        if (v instanceof byte[]) {
            StringBuffer sb = new StringBuffer("X'");
            for (byte b : (byte[]) v) {
                sb.append(String.format("%02x", b));
            }
            return sb.append("'").toString();
        }
        return "'" + v.toString().replace("'", "''") + "'";
    }

    /** Prepares, binds and runs the SELECT on the connection. */
    public ResultSet executeQuery(DBConnection conn) throws SQLException {
        closeStatement();
        String sql = getSQL();
        DODS.getLogChannel().write(7, "QueryBuilder: " + getSQLwithParms());
        if (cursorType > 0 && cursorConcurrency > 0) {
            statement = conn.prepareStatement(sql, cursorType, cursorConcurrency);
        } else {
            statement = conn.prepareStatement(sql);
        }
        for (int i = 0; i < params.size(); i++) {
            statement.setObject(i + 1, params.get(i));
        }
        if (maxRows > 0) {
            statement.setMaxRows(maxRows);
        }
        if (fetchSize > 0) {
            statement.setFetchSize(fetchSize);
        }
        if (queryTimeout > 0) {
            statement.setQueryTimeout(queryTimeout);
        }
        long start = System.currentTimeMillis();
        resultSet = statement.executeQuery();
        long time = System.currentTimeMillis() - start;
        if (maxExecuteTime > 0 && time > maxExecuteTime) {
            DODS.getLogChannel().write(4, "sql = " + getSQLwithParms() + " execute time = " + time
                                       + " max execute time = " + maxExecuteTime);
        }
        return resultSet;
    }

    public PreparedStatement getStatement() {
        return statement;
    }

    /**
     * The next row of the query, run on a connection of its own to the default database at
     * the first call, with the values of the selected columns; null after the last row (the
     * connection is then released).
     */
    public RDBRow getNextRow() throws SQLException, DatabaseManagerException {
        if (resultSet == null) {
            ownConnection = DODS.getDatabaseManager()
                .findLogicalDatabase(DODS.getDatabaseManager().getDefaultDB()).getConnection();
            executeQuery(ownConnection);
        }
        if (!resultSet.next()) {
            close();
            return null;
        }
        RDBColumnValue[] values = new RDBColumnValue[selectedColumns.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new RDBColumnValue(selectedColumns.get(i), resultSet.getObject(i + 1));
        }
        return new RDBRow(values);
    }

    private void closeStatement() {
        try {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
            }
        } catch (SQLException e) {
            DODS.getLogChannel().write(4, "Closing a query's statement failed", e);
        }
        resultSet = null;
        statement = null;
    }

    /** Closes the result set and statement (and the builder's own connection). */
    public void close() {
        closeStatement();
        if (ownConnection != null) {
            ownConnection.close();
            ownConnection = null;
        }
    }

    /** Drops the conditions, the ordering and the statement; the select clause goes back to the first one. */
    public void reset() {
        close();
        whereItems.clear();
        params.clear();
        orderBy.clear();
        selectedColumns.clear();
        tables.clear();
        if (mainTable != null) {
            tables.add(mainTable);
        }
        selectClause = initialSelectClause;
    }

    // ---- comparing cached values ----

    /**
     * Evaluates "a op b" on values held in memory, with the operators of addWhere. A data
     * object, its data struct and an ObjectId stand for the OId; numbers compare by value;
     * nulls are equal only to null.
     */
    public static boolean compare(Object a, Object b, String cmp_op) {
        Object x = memValue(a);
        Object y = memValue(b);
        String op = cmp_op.trim();
        if (x == null || y == null) {
            if (op.equals("=") || op.equals("%xxxx")) {
                return x == null && y == null;
            }
            if (op.equals("!=") || op.equals("<>")) {
                // as in SQL: "IS NOT NULL" for a null value; a null column matches no "<>"
                return x != null;
            }
            return false;
        }
        if (x instanceof BigDecimal && y instanceof String) {
            y = toNumber((String) y);
        } else if (y instanceof BigDecimal && x instanceof String) {
            x = toNumber((String) x);
        }
        if (x == null || y == null) {
            return false;
        }
        switch (op) {
        case "=":
            return compareTo(x, y) == 0;
        case "!=":
        case "<>":
            return compareTo(x, y) != 0;
        case "<":
            return compareTo(x, y) < 0;
        case "<=":
            return compareTo(x, y) <= 0;
        case ">":
            return compareTo(x, y) > 0;
        case ">=":
            return compareTo(x, y) >= 0;
        default:
            break;
        }
        String s = x.toString();
        String t = y.toString();
        boolean ignoreCase = op.equals(op.toLowerCase());
        if (ignoreCase) {
            s = s.toUpperCase();
            t = t.toUpperCase();
        }
        switch (op.toLowerCase()) {
        case "%x%":
            return s.contains(t);
        case "x%":
            return s.startsWith(t);
        case "%x":
            return s.endsWith(t);
        case "%xxxx":
            return s.equals(t);
        case "x":
        case "like":
            return likeMatches(s, t);
        case "not like":
            return !likeMatches(s, t);
        case "u":
            return likeMatches(s, convert(t, false, "*", "?", ESCAPE + "%", ESCAPE + "_"));
        default:
            return false;
        }
    }

    private static Object memValue(Object v) {
        Object o = sqlValue(v);
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) {
            return BigDecimal.valueOf(((Number) o).longValue());
        }
        if (o instanceof Double || o instanceof Float) {
            return BigDecimal.valueOf(((Number) o).doubleValue());
        }
        if (o instanceof org.w3c.dom.Node) {
            return ((org.w3c.dom.Node) o).getTextContent();
        }
        return o;
    }

    private static BigDecimal toNumber(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static int compareTo(Object x, Object y) {
        if (x instanceof byte[] && y instanceof byte[]) {
            return java.util.Arrays.equals((byte[]) x, (byte[]) y) ? 0 : 1;
        }
        if (x instanceof Comparable && x.getClass().isInstance(y)) {
            return ((Comparable<Object>) x).compareTo(y);
        }
        if (y instanceof Comparable && y.getClass().isInstance(x)) {
            return -((Comparable<Object>) y).compareTo(x);
        }
        return x.toString().compareTo(y.toString());
    }

    /** SQL LIKE with '%', '_' and escape character '\'. */
    private static boolean likeMatches(String s, String pattern) {
        StringBuffer re = new StringBuffer();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '\\' && i + 1 < pattern.length()) {
                re.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
            } else if (c == '%') {
                re.append(".*");
            } else if (c == '_') {
                re.append(".");
            } else {
                re.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(re.toString(), Pattern.DOTALL).matcher(s).matches();
    }
}
