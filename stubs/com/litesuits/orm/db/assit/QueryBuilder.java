// Stand-in for litesuits orm's QueryBuilder: builds a parameterised SELECT for one entity class (the calls the app makes).
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private long limitStart = -1;
    private long limitLength = -1;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    public static <T> QueryBuilder<T> create(Class<T> queryClass) {
        return new QueryBuilder<T>(queryClass);
    }

    public QueryBuilder<T> limit(int start, int length) {
        if (start < 0 || length < 0) {
            throw new IllegalArgumentException("limit start and length must not be negative");
        }
        limitStart = start;
        limitLength = length;
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public String createSql(String table) {
        String sql = "SELECT * FROM \"" + table.replace("\"", "\"\"") + "\" ORDER BY rowid";
        return limitLength >= 0 ? sql + " LIMIT ? OFFSET ?" : sql;
    }

    public String[] createArgs() {
        return limitLength >= 0 ? new String[]{String.valueOf(limitLength), String.valueOf(limitStart)} : null;
    }
}
