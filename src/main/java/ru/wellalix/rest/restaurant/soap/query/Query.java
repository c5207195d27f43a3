/*
 * Immutable pair of a result name and its SQL text. Both are final and are set only in the
 * constructor.
 */
package ru.wellalix.rest.restaurant.soap.query;

/**
 * One named SQL text of an Unloads section; the reply carries the result under the same name.
 */
public class Query {

    /**
     * The reply is matched on this name, so two queries with the same name would put their results
     * under one key.
     */
    private final String queryName;
    private final String query;

    public Query(String queryName, String query) {
        this.queryName = queryName;
        this.query = query;
    }

    public String getQueryName() {
        return queryName;
    }

    public String getQuery() {
        return query;
    }
}
