/*
 * Link that grants a user an object whose kind is a RefType, parsed from the server code by
 * RefType.of. Like ProdMod, it reports the shared DEFAULT_ID and DEFAULT_STAMP instead of a value
 * of its own.
 */
package ru.wellalix.rest.restaurant.db.entities;

import java.util.HashMap;

import ru.wellalix.restart.waiter.sync.Entity;

/**
 * Grants a user an object, e.g. a menu. The link has no id or stamp of its own.
 */
public class UserRef implements Entity {

    /**
     * Kind of the referenced object, by the code the server sends in RefType.
     */
    public enum RefType {
        /**
         * The only constant, so "Menu" is the only code that of accepts.
         */
        MENU("Menu");

        private final String type;

        RefType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * An unknown code, including null, throws IllegalArgumentException, as Order.Origin.of.
         */
        public static RefType of(String type) {
            // A null type falls through to the throw, because HashMap accepts a null lookup and no
            // constant has a null code.
            if (typeMap.containsKey(type)) {
                return typeMap.get(type);
            }
            throw new IllegalArgumentException("Unknown type: " + type);
        }

        /**
         * Enum constants are built before the other statics, so values() in the static block below
         * already sees every constant. If two constants shared a code, the later one would win in
         * the map.
         */
        private static final HashMap<String, RefType> typeMap = new HashMap<>();
        static {
            for (RefType t : values()) {
                typeMap.put(t.type, t);
            }
        }
    }

    private String userId;
    private String refId;
    /**
     * Holds the parsed enum, not the server string. RefType.of turns a code into it, and getType
     * turns it back into a code.
     */
    private RefType refType;

    @Override
    public String getId() {
        return DEFAULT_ID;
    }

    @Override
    public String getStamp() {
        return DEFAULT_STAMP;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public RefType getRefType() {
        return refType;
    }

    public void setRefType(RefType refType) {
        this.refType = refType;
    }
}
