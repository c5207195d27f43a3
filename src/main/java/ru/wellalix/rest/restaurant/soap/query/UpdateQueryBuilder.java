/*
 * Assembles one SQL UPDATE statement as text and wraps it in a named Query. The setters only store
 * the table, values and where clause; build combines them.
 */
package ru.wellalix.rest.restaurant.soap.query;

import java.util.HashMap;
import java.util.Iterator;

public class UpdateQueryBuilder {

    private String queryName;
    private String tableName;
    private String whereClause;
    /**
     * Keyed by column, so adding the same column twice keeps the last value. HashMap iteration
     * order decides the order of the SET pairs.
     */
    private HashMap<String, String> setMap = new HashMap<>();

    public UpdateQueryBuilder(String queryName) {
        this.queryName = queryName;
    }

    public UpdateQueryBuilder setTable(String name) {
        tableName = name;
        return this;
    }

    public UpdateQueryBuilder addValue(String key, String value) {
        setMap.put(key, value);
        return this;
    }

    public UpdateQueryBuilder setWhere(String clause, String... args) {
        this.whereClause = SelectQueryBuilder.fillPlaceholders(clause, args);
        return this;
    }

    public Query build() {
        StringBuilder sb = new StringBuilder("UPDATE ");
        sb.append(tableName);
        sb.append(" SET ");

        Iterator<String> iterator = setMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            sb.append(key).append("='");
            // Each value is quoted with inner quotes doubled, so O'Neil becomes 'O''Neil', and a
            // null value becomes 'null'. The space after the last pair separates it from WHERE.
            sb.append(String.valueOf(setMap.get(key)).replace("'", "''")).append("'");
            if (iterator.hasNext()) {
                sb.append(", ");
            } else {
                sb.append(" ");
            }
        }

        // Without a where clause, the statement ends after SET and has no row filter.
        if (whereClause != null && !whereClause.isEmpty()) {
            sb.append("WHERE ").append(whereClause);
        }

        return new Query(queryName, sb.toString());
    }
}
