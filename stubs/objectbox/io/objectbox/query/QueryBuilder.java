// Stand-in for ObjectBox's native store on machines without its native library (Arm): builds a query as a test on the
// entities' field values (named by their properties) and an order on them.
package io.objectbox.query;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.function.Predicate;

import io.objectbox.Box;
import io.objectbox.Property;

public class QueryBuilder<T> {
    public enum StringOrder {
        CASE_INSENSITIVE,
        CASE_SENSITIVE
    }

    private final Box<T> box;
    private Predicate<T> filter = entity -> true;
    private Comparator<T> comparator;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public Query<T> build() {
        return new Query<>(box, filter, comparator);
    }

    /**
     * Adds a condition made with a Property (as Property.equal makes them).
     */
    public QueryBuilder<T> apply(QueryCondition<T> queryCondition) {
        ((QueryConditionImpl<T>) queryCondition).apply(this);
        return this;
    }

    public QueryBuilder<T> order(Property<T> property) {
        return order(property, false);
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        return order(property, true);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private QueryBuilder<T> order(Property<T> property, boolean descending) {
        Comparator<T> byProperty = Comparator.comparing(entity -> (Comparable) value(entity, property),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        if (descending) byProperty = byProperty.reversed();
        comparator = comparator == null ? byProperty : comparator.thenComparing(byProperty);
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        filter = filter.and(entity -> {
            Object v = value(entity, property);
            return (v instanceof Boolean ? ((Boolean) v ? 1 : 0) : ((Number) v).longValue()) == value;
        });
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return equal(property, value ? 1 : 0);
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        filter = filter.and(entity -> {
            String v = (String) value(entity, property);
            return v != null && (order == StringOrder.CASE_SENSITIVE ? v.equals(value) : v.equalsIgnoreCase(value));
        });
        return this;
    }

    /**
     * Unlike ObjectBox, which evaluates queries in its native store, this stub reads each value by
     * reflection from the field of that name declared on the entity's own class; a field it can't
     * find or read throws IllegalStateException.
     */
    private static Object value(Object entity, Property<?> property) {
        try {
            Field field = entity.getClass().getDeclaredField(property.name);
            field.setAccessible(true);
            return field.get(entity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
