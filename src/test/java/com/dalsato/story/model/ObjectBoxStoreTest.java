/*
 * Checks that the ObjectBox store built from ObjectBoxModel writes and reads back every entity
 * field intact, after closing and reopening it on the same temporary directory. fill gives each
 * property a distinct value derived from its ordinal or name, put stores an entity with the id
 * rule the app uses, and assertSame compares every property field by field through reflection. Two
 * tests also read the model bytes from ObjectBoxModel's private buildModelBytes to check declared
 * flags and property ids. open runs before each test, and close runs after it on whichever store
 * is current, including one reopened mid-test.
 */
package com.dalsato.story.model;

import android.app.Application;

import com.dalsato.story.AppTestRunner;
import com.dalsato.story.ObjectBoxModel;
import com.dalsato.story.payment.GoogleOrder_;
import com.dalsato.story.payment.PayPurchaseToken_;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.model.Model;
import io.objectbox.model.ModelEntity;
import io.objectbox.model.ModelProperty;
import io.objectbox.model.PropertyFlags;
import io.objectbox.query.QueryBuilder.StringOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The store of ObjectBoxModel keeps what the app puts in it, across a reopen, in every property:
 * each field gets its own value, so a property id, type or flag that does not match the entity
 * classes fails here.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class ObjectBoxStoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BoxStore store;

    @Before
    public void open() throws Exception {
        // directory points the store at the test folder, so calling open again after close reopens
        // the same files.
        store = ObjectBoxModel.createBoxStoreBuilder().directory(folder.getRoot()).build();
    }

    @After
    public void close() {
        // store stays null if the build in open threw, and then there is nothing to close.
        if (store != null) store.close();
    }

    @Test
    public void keepsBookWithChaptersAndBookmark() throws Exception {
        // Server ids are kept as given: the id properties must be self-assignable.
        Book book = fill(new Book(), Book_.__ALL_PROPERTIES);
        // The id is set after fill, replacing the ordinal-based value, so the chapters and the
        // bookmark can refer to it.
        book.book_id = 500123L;
        BookChapter first = fill(new BookChapter(), BookChapter_.__ALL_PROPERTIES);
        first.chapter_id = 9001L;
        first.book_id = book.book_id;
        BookChapter second = fill(new BookChapter(), BookChapter_.__ALL_PROPERTIES);
        second.chapter_id = 9002L;
        second.book_id = book.book_id;
        // The second chapter sorts one place after the first, so ordering by display_order gives a
        // fixed result.
        second.display_order = first.display_order + 1;
        BookMarkBean mark = fill(new BookMarkBean(), BookMarkBean_.__ALL_PROPERTIES);
        mark.setMark_id(1700000000000L);
        mark.setBook_id(book.book_id);
        mark.setChapter_id(second.chapter_id);
        store.boxFor(Book.class).put(book);
        store.boxFor(BookChapter.class).put(first, second);
        store.boxFor(BookMarkBean.class).put(mark);

        // Closing and reopening makes the reads below go through a new store built on the same
        // files.
        store.close();
        open();

        assertSame(book, store.boxFor(Book.class).get(500123L), Book_.__ALL_PROPERTIES);
        // Chapters are found by book_id and sorted by display_order, so index 0 must be first and
        // index 1 second.
        List<BookChapter> chapters = store.boxFor(BookChapter.class).query(BookChapter_.book_id.equal(book.book_id))
                .order(BookChapter_.display_order).build().find();
        assertEquals(2, chapters.size());
        assertSame(first, chapters.get(0), BookChapter_.__ALL_PROPERTIES);
        assertSame(second, chapters.get(1), BookChapter_.__ALL_PROPERTIES);
        List<BookMarkBean> marks = store.boxFor(BookMarkBean.class).query(BookMarkBean_.chapter_id.equal(second.chapter_id))
                .build().find();
        assertEquals(1, marks.size());
        assertSame(mark, marks.get(0), BookMarkBean_.__ALL_PROPERTIES);
    }

    @Test
    public void findsDownoptionByFileName() throws Exception {
        Box<Downoption> box = store.boxFor(Downoption.class);
        Downoption first = fill(new Downoption(), Downoption_.__ALL_PROPERTIES);
        first.file_name = "7_1-20";
        Downoption second = fill(new Downoption(), Downoption_.__ALL_PROPERTIES);
        second.file_name = "7_21-40";
        // Downoption ids are given by the store.
        first.id = 0;
        second.id = 0;
        box.put(first, second);
        assertNotEquals(0, second.id);
        Downoption madeUp = new Downoption();
        madeUp.id = 4242L;
        // A nonzero id that the store did not assign is rejected with IllegalArgumentException, so
        // Downoption ids are not self-assignable.
        assertThrows(IllegalArgumentException.class, () -> box.put(madeUp));

        // The match is exact and case-sensitive on the whole file name, so "7_1-20" is not found.
        List<Downoption> found = box.query(Downoption_.file_name.equal("7_21-40", StringOrder.CASE_SENSITIVE)).build().find();
        assertEquals(1, found.size());
        assertSame(second, found.get(0), Downoption_.__ALL_PROPERTIES);
        // The model must declare file_name with a hash index.
        assertEquals(PropertyFlags.INDEX_HASH, modelProperty("Downoption", "file_name").flags());
    }

    /**
     * A property as the model bytes of ObjectBoxModel declare it.
     */
    private static ModelProperty modelProperty(String entityName, String propertyName) throws Exception {
        Model model = model();
        for (int i = 0; i < model.entitiesLength(); i++) {
            ModelEntity entity = model.entities(i);
            // The inner loop runs only for the entity whose name matches, so other entities are
            // skipped.
            for (int j = 0; entity.name().equals(entityName) && j < entity.propertiesLength(); j++) {
                if (entity.properties(j).name().equals(propertyName)) return entity.properties(j);
            }
        }
        // An unknown entity or property fails with its qualified name as the message.
        throw new AssertionError(entityName + "." + propertyName);
    }

    private static Model model() throws Exception {
        Method build = ObjectBoxModel.class.getDeclaredMethod("buildModelBytes");
        build.setAccessible(true);
        // buildModelBytes is static, so it is invoked with null, and its byte array is read as a
        // FlatBuffers model root.
        return Model.getRootAsModel(ByteBuffer.wrap((byte[]) build.invoke(null)));
    }

    @Test
    public void keepsEveryPropertyOfEveryEntity() throws Exception {
        EntityInfo<?>[] infos = {Book_.__INSTANCE, BookChapter_.__INSTANCE, BookMarkBean_.__INSTANCE, Comic_.__INSTANCE,
                ComicChapter_.__INSTANCE, Downoption_.__INSTANCE, GoogleOrder_.__INSTANCE, PayPurchaseToken_.__INSTANCE};
        Object[] stored = new Object[infos.length];
        for (int i = 0; i < infos.length; i++) {
            // Each stored object is kept, so its values can be compared after the reopen.
            stored[i] = put(infos[i]);
        }
        store.close();
        open();
        for (int i = 0; i < infos.length; i++) {
            assertKept(infos[i], stored[i]);
        }
        // Each entity's last property id is at least that of every property it has.
        Model model = model();
        for (int i = 0; i < model.entitiesLength(); i++) {
            ModelEntity entity = model.entities(i);
            for (int j = 0; j < entity.propertiesLength(); j++) {
                // Every entity in the model is checked, not only the eight stored above, and the
                // entity name is the failure message.
                assertTrue(entity.name(), entity.lastPropertyId().id() >= entity.properties(j).id().id());
            }
        }
    }

    private <T> void assertKept(EntityInfo<T> info, Object stored) throws Exception {
        T expected = info.getEntityClass().cast(stored);
        // The lookup uses the id the object holds after put, which for Downoption is the one the
        // store assigned.
        assertSame(expected, store.boxFor(info.getEntityClass()).get(info.getIdGetter().getId(expected)), info.getAllProperties());
    }

    /**
     * Puts an entity with every property set; its id is given as the app gives it, by the app
     * except for Downoption.
     */
    private <T> T put(EntityInfo<T> info) throws Exception {
        T entity = fill(info.getEntityClass().getConstructor().newInstance(), info.getAllProperties());
        // The id is set after fill overwrote it: 0 for Downoption so the store assigns one, and
        // 4242 for the others as an id the app chose.
        field(entity, info.getIdProperty()).setLong(entity, entity instanceof Downoption ? 0 : 4242L);
        store.boxFor(info.getEntityClass()).put(entity);
        return entity;
    }

    /**
     * Gives every property its own value: ints and longs count up from their position, strings
     * carry the property name, booleans are true.
     */
    private static <T> T fill(T entity, Property<T>[] properties) throws Exception {
        for (Property<T> property : properties) {
            Field field = field(entity, property);
            // For example, the property at ordinal 2 gets 3 as an int, 1003 as a long and 3.5 as a
            // double. Fields of any other type are given the property name as a string.
            int n = property.ordinal + 1;
            if (field.getType() == int.class) field.setInt(entity, n);
            else if (field.getType() == long.class) field.setLong(entity, 1000L + n);
            else if (field.getType() == double.class) field.setDouble(entity, n + 0.5);
            else if (field.getType() == boolean.class) field.setBoolean(entity, true);
            else field.set(entity, property.name);
        }
        return entity;
    }

    private static <T> void assertSame(T expected, T actual, Property<T>[] properties) throws Exception {
        for (Property<T> property : properties) {
            Field field = field(expected, property);
            // equals on the boxed values compares them, and the property name is the failure
            // message.
            assertEquals(property.name, field.get(expected), field.get(actual));
        }
    }

    private static Field field(Object entity, Property<?> property) throws Exception {
        // getDeclaredField looks only at the entity's own class, so every property must be
        // declared there and not inherited.
        Field field = entity.getClass().getDeclaredField(property.name);
        field.setAccessible(true);
        return field;
    }
}
