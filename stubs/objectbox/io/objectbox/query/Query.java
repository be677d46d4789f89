// Stand-in for ObjectBox's native store on machines without its native library (Arm): a built query, run over the
// box's objects in id order, then sorted by the builder's order.
package io.objectbox.query;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import io.objectbox.Box;

public class Query<T> implements Closeable {
    private final Box<T> box;
    private final Predicate<T> filter;
    private final Comparator<T> comparator;

    Query(Box<T> box, Predicate<T> filter, Comparator<T> comparator) {
        this.box = box;
        this.filter = filter;
        this.comparator = comparator;
    }

    public List<T> find() {
        List<T> found = new ArrayList<>();
        for (T entity : box.getAll()) {
            if (filter.test(entity)) found.add(entity);
        }
        if (comparator != null) found.sort(comparator);
        return found;
    }

    public T findFirst() {
        List<T> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return find().size();
    }

    public void close() {
    }
}
