// Stand-in for ObjectBox's native store on machines without its native library (Arm): one entity's box; puts go
// through the app's generated cursor, reads make the entity with its no-arg constructor and set its fields by name.
package io.objectbox;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryCondition;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    private BoxStore.Table table() {
        return store.table(entityInfo.getDbName());
    }

    public long put(T entity) {
        Cursor<T> cursor = entityInfo.getCursorFactory().createCursor(null, Cursor.HANDLES.incrementAndGet(), store);
        try {
            return cursor.put(entity);
        } finally {
            cursor.close();
        }
    }

    /**
     * Each entity is put on its own, so a failure partway leaves the earlier ones stored;
     * ObjectBox puts them all in one transaction.
     */
    @SafeVarargs
    public final void put(T... entities) {
        for (T entity : entities) {
            put(entity);
        }
    }

    public T get(long id) {
        Map<Integer, Object> row;
        synchronized (table()) {
            row = table().rows.get(id);
        }
        return row == null ? null : read(id, row);
    }

    public List<T> getAll() {
        List<Map.Entry<Long, Map<Integer, Object>>> rows;
        synchronized (table()) {
            rows = new ArrayList<>(table().rows.entrySet());
        }
        List<T> entities = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> row : rows) {
            entities.add(read(row.getKey(), row.getValue()));
        }
        return entities;
    }

    public boolean remove(long id) {
        synchronized (table()) {
            return table().rows.remove(id) != null;
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    public QueryBuilder<T> query(QueryCondition<T> queryCondition) {
        return query().apply(queryCondition);
    }

    private T read(long id, Map<Integer, Object> row) {
        try {
            T entity = entityInfo.getEntityClass().getDeclaredConstructor().newInstance();
            for (Property<T> property : entityInfo.getAllProperties()) {
                Object value = property.isId ? Long.valueOf(id) : row.get(property.id);
                if (value == null) continue;
                Field field = entityInfo.getEntityClass().getDeclaredField(property.name);
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (type == boolean.class || type == Boolean.class) value = ((Number) value).longValue() != 0;
                else if (type == int.class || type == Integer.class) value = ((Number) value).intValue();
                else if (type == long.class || type == Long.class) value = ((Number) value).longValue();
                else if (type == double.class || type == Double.class) value = ((Number) value).doubleValue();
                field.set(entity, value);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + entityInfo.getEntityName() + " " + id, e);
        }
    }
}
