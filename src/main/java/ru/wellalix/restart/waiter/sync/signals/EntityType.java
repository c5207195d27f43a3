/*
 * Maps each synced entity class to a short type name and back. A static block fills two lookup
 * maps, one keyed by class and one by name, once all constants exist, and the two from methods
 * read them, throwing IllegalArgumentException on any key not listed. EntityEvent uses the class
 * lookup to tag its events.
 */
package ru.wellalix.restart.waiter.sync.signals;

import java.util.HashMap;

import ru.wellalix.rest.restaurant.db.entities.Area;
import ru.wellalix.rest.restaurant.db.entities.AreaObject;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.db.entities.MenuItem;
import ru.wellalix.rest.restaurant.db.entities.Message;
import ru.wellalix.rest.restaurant.db.entities.MessageItem;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.ModGrp;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.ProdMod;
import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.rest.restaurant.db.entities.UserRef;

public enum EntityType {

    MENU(Menu.class, "Menu"),
    MENU_ITEM(MenuItem.class, "MenuItem"),
    AREA(Area.class, "Area"),
    /**
     * The name for AreaObject is Object, so name lookups must use that exact text.
     */
    AREA_OBJECT(AreaObject.class, "Object"),
    MESSAGE(Message.class, "Message"),
    MESSAGE_ITEM(MessageItem.class, "MsgItem"),
    MOD(Mod.class, "Mod"),
    MOD_GRP(ModGrp.class, "ModGrp"),
    ORDER(Order.class, "Order"),
    ORDER_ITEM(OrderItem.class, "OrdItem"),
    PROD_MOD(ProdMod.class, "ProdMod"),
    PRODUCT(Product.class, "Product"),
    USER_REF(UserRef.class, "UserRef");

    /**
     * Keyed by exact Class objects, so only the listed classes match, not their subclasses.
     */
    private static final HashMap<Class<?>, EntityType> enumMap = new HashMap<>();
    private static final HashMap<String, EntityType> classNameMap = new HashMap<>();

    private Class<?> entityClass;
    private String typeName;

    public String getTypeName() {
        return typeName;
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    static {
        // Runs after every constant is built, since an enum constructor cannot reach these static
        // maps; a repeated class or name would overwrite the earlier entry.
        for (EntityType entityType : values()) {
            enumMap.put(entityType.entityClass, entityType);
            classNameMap.put(entityType.getTypeName(), entityType);
        }
    }

    EntityType(Class<?> entityClass, String typeName) {
        this.entityClass = entityClass;
        this.typeName = typeName;
    }

    /**
     * Example: from(Order.class) gives ORDER, while from(String.class) throws.
     */
    public static EntityType from(Class<?> clazz) {
        if (!enumMap.containsKey(clazz)) {
            throw new IllegalArgumentException("Unsupported class: " + clazz);
        }

        return enumMap.get(clazz);
    }

    /**
     * Example: from("OrdItem") gives ORDER_ITEM, but from("OrderItem") throws, since the match is
     * exact; null also throws, as no null key is stored.
     */
    public static EntityType from(String entityTypeName) {
        if (!classNameMap.containsKey(entityTypeName)) {
            throw new IllegalArgumentException("Unknown name: " + entityTypeName);
        }

        return classNameMap.get(entityTypeName);
    }

}
