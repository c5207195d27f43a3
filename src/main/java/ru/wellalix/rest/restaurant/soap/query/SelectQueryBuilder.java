package ru.wellalix.rest.restaurant.soap.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class SelectQueryBuilder {

    private String queryName;
    private String tableName;
    private String whereClause;
    private ArrayList<String> columns = new ArrayList<>();

    public SelectQueryBuilder(String queryName) {
        this.queryName = queryName;
    }

    public SelectQueryBuilder setTable(String name) {
        tableName = name;
        return this;
    }

    public SelectQueryBuilder addColumn(String name) {
        columns.add(name);
        return this;
    }

    /**
     * Replaces each ? from left to right with the next argument in single quotes, doubling any
     * inner quotes. For example, "LinkID=?" with O'Neil gives LinkID='O''Neil'. $, \ and ? in
     * values stay literal. Extra arguments are ignored, and missing ones leave ? in
     * place. A null argument becomes 'null'.
     */
    public SelectQueryBuilder setWhereClause(String clause, String... args) {
        this.whereClause = fillPlaceholders(clause, args);

        return this;
    }

    static String fillPlaceholders(String clause, String... args) {
        StringBuilder sb = new StringBuilder(clause);
        int from = 0;
        for (String val : args) {
            int pos = sb.indexOf("?", from);
            if (pos < 0) {
                break;
            }
            // кавычки в значении удваиваются, чтобы оно не выходило за литерал
            String quoted = "'" + String.valueOf(val).replace("'", "''") + "'";
            sb.replace(pos, pos + 1, quoted);
            from = pos + quoted.length();
        }
        return sb.toString();
    }

    /**
     * Joins the arguments with commas into the first ?, unquoted. For example, "ID in (?)" with 1
     * and 2 gives ID in (1,2).
     */
    public SelectQueryBuilder setWhereIn(String clause, String... args) {
        StringBuilder values = new StringBuilder();
        Iterator<String> iterator = Arrays.asList(args).iterator();
        while (iterator.hasNext()) {
            values.append(iterator.next());
            if (iterator.hasNext()) {
                values.append(",");
            }
        }

        this.whereClause = clause.replaceFirst("\\?", values.toString());

        return this;
    }

    /**
     * WHERE is always emitted, so a where clause must be set first. Example output: SELECT * FROM
     * tb_MsgItem WHERE LinkID='5' and DstUserID='7'.
     */
    public Query build() {
        StringBuilder sb = new StringBuilder("SELECT ");

        Iterator<String> iterator = columns.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next());
            if (iterator.hasNext()) {
                sb.append(", ");
            } else {
                sb.append(" ");
            }
        }

        sb.append("FROM ").append(tableName).append(" WHERE ").append(whereClause);
        return new Query(queryName, sb.toString());
    }
}
