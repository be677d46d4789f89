/*
 * Checks the local storage helpers: BookDbHelper keeps a saved book and lists it among collected
 * books when is_collect is 1, PrefsUtils stores a list under a key and reads it back by element
 * type, and a token set through LoginUtils marks the user as logged in and is added to the
 * parameters of each new ReaderParams.
 */
package com.dalsato.story.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsato.story.AppTestRunner;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.model.Book;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class StorageTest {

    @Test
    public void bookDbHelperSavesAndReadsBackABook() {
        Book book = new Book();
        book.book_id = 42;
        book.name = "Saved book";
        book.is_collect = 1;
        BookDbHelper.save(book, Book.class);

        assertEquals("Saved book", BookDbHelper.getBook(42).name);
        // is_collect of 1 is what puts the book in the collected list.
        assertTrue(BookDbHelper.getCollectedBooks().stream().anyMatch(b -> b.book_id == 42));
    }

    @Test
    public void prefsKeepValuesAndRequestsCarryTheToken() {
        DalsatoApplication app = DalsatoApplication.instance;
        PrefsUtils.put(app, "ProductTypeList", Arrays.asList(1, 2));
        LoginUtils.setToken(app, "t-1");

        assertEquals(Arrays.asList(1, 2), PrefsUtils.get(app, "ProductTypeList", Integer.class));
        assertTrue(LoginUtils.isLoggedIn(app));
        // A newly built ReaderParams reads the saved token into its "token" parameter.
        assertEquals("t-1", new ReaderParams(app).getParams().get("token"));
    }
}
