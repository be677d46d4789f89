// Stand-in for ObjectBox's native store on machines without its native library (Arm): keeps each entity's rows
// (property id -> value) in memory, per store directory, for the life of the JVM, so a store closed and opened again
// on the same directory finds its data; deleteAllFiles drops it.
package io.objectbox;

import java.io.Closeable;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import io.objectbox.model.Model;
import io.objectbox.model.ModelEntity;
import io.objectbox.model.PropertyFlags;

public class BoxStore implements Closeable {
    private static final Map<String, Map<String, Table>> STORES = new HashMap<>();
    private final Map<String, Table> tables;
    private final Map<Class<?>, EntityInfo<?>> entityInfos = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new ConcurrentHashMap<>();

    BoxStore(BoxStoreBuilder builder) {
        synchronized (STORES) {
            tables = STORES.computeIfAbsent(builder.directory.getAbsolutePath(), path -> new ConcurrentHashMap<>());
        }
        Model model = Model.getRootAsModel(ByteBuffer.wrap(builder.model));
        for (int i = 0; i < model.entitiesLength(); i++) {
            ModelEntity entity = model.entities(i);
            Table table = tables.computeIfAbsent(entity.name(), name -> new Table());
            for (int j = 0; j < entity.propertiesLength(); j++) {
                table.selfAssignedIds |= (entity.properties(j).flags() & PropertyFlags.ID_SELF_ASSIGNABLE) != 0;
            }
        }
        for (EntityInfo<?> entityInfo : builder.entityInfoList) {
            entityInfos.put(entityInfo.getEntityClass(), entityInfo);
        }
    }

    public static boolean deleteAllFiles(Object androidContext, String customDbNameOrNull) {
        synchronized (STORES) {
            return STORES.remove(BoxStoreBuilder.androidDbDir(androidContext, customDbNameOrNull).getAbsolutePath()) != null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        EntityInfo<T> entityInfo = (EntityInfo<T>) entityInfos.get(entityClass);
        if (entityInfo == null) throw new IllegalArgumentException(entityClass + " is not a known entity");
        return (Box<T>) boxes.computeIfAbsent(entityClass, c -> new Box<>(this, entityInfo));
    }

    /**
     * The rows stay in memory for the next store on this directory.
     */
    public void close() {
    }

    Table table(String dbName) {
        return tables.get(dbName);
    }

    /**
     * One entity's rows by id. Ids are given as ObjectBox gives them: 0 takes the next id; any other id replaces
     * that row, and only an entity whose id is self-assignable may take an id the store has not given yet.
     */
    static final class Table {
        final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
        private long lastId;
        private boolean selfAssignedIds;

        synchronized long put(long id, Map<Integer, Object> row) {
            if (id == 0) {
                id = lastId + 1;
            } else if (id > lastId && !selfAssignedIds) {
                throw new IllegalArgumentException("ID " + id + " was not given by the store; use 0 to insert");
            }
            lastId = Math.max(lastId, id);
            rows.put(id, row);
            return id;
        }
    }
}
