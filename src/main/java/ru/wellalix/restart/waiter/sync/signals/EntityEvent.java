/*
 * Records which entity changed, by its id and its EntityType, both fixed at construction.
 */
package ru.wellalix.restart.waiter.sync.signals;

import ru.wellalix.restart.waiter.sync.Entity;

public class EntityEvent {

    private final String entityId;
    private final EntityType entityType;

    /**
     * Looks the type up by the exact runtime class, so an unmapped class, including a subclass of
     * a mapped one, throws IllegalArgumentException.
     */
    public EntityEvent(Entity entity) {
        entityId = entity.getId();
        entityType = EntityType.from(entity.getClass());
    }

    public String getEntityId() {
        return entityId;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    @Override
    public String toString() {
        return "EntityEvent{" +
                "entityId='" + entityId + '\'' +
                ", entityType=" + entityType +
                '}';
    }
}
