// Stand-in for ObjectBox's native store on machines without its native library (Arm): the builder of the in-memory
// BoxStore, which finds the store's directory as ObjectBox does (files dir/objectbox/objectbox on Android).
package io.objectbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    final byte[] model;
    final List<EntityInfo<?>> entityInfoList = new ArrayList<>();
    File directory;

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    public BoxStoreBuilder directory(File directory) {
        this.directory = directory;
        return this;
    }

    /**
     * The context is reached by reflection: this class is outside Robolectric's sandbox, the context inside it.
     */
    public BoxStoreBuilder androidContext(Object context) {
        directory = androidDbDir(context, null);
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
    }

    public BoxStore build() {
        return new BoxStore(this);
    }

    static File androidDbDir(Object context, String name) {
        try {
            File filesDir = (File) context.getClass().getMethod("getFilesDir").invoke(context);
            return new File(new File(filesDir, "objectbox"), name != null ? name : "objectbox");
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not an Android context: " + context, e);
        }
    }
}
