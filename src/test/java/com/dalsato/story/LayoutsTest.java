/*
 * Robolectric test in two passes. First it inflates every XML file in the layout resource
 * directory into a fresh FrameLayout and keeps the results by name in inflation order. Then, for
 * each generated ButterKnife _ViewBinding class found on disk, it tries that class's (target,
 * View) constructor against each inflated root until one succeeds. Failures from both passes are
 * collected and reported together in a single assertion.
 */
package com.dalsato.story;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sun.misc.Unsafe;

/**
 * Every layout of the app inflates, and every ButterKnife binding of the app finds the views it requires, of the
 * bound classes, in a layout of the app (the bindings throw on a missing view or a view of another class).
 */
@RunWith(AppTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesAndEveryBindingFindsItsViews() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Layouts whose attributes refer to theme values need the app theme to inflate.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        Map<String, View> roots = new LinkedHashMap<>();
        List<String> failures = new ArrayList<>();
        // This path and classes/ below are resolved against the working directory, which must sit
        // beside src/ and hold the compiled classes.
        for (File file : new File("../src/main/res/layout").listFiles()) {
            String name = file.getName().replace(".xml", "");
            try {
                FrameLayout parent = new FrameLayout(activity);
                // The file name is mapped by reflection to the R.layout field of the same name; a
                // file with no such field throws NoSuchFieldException, which is recorded below.
                inflater.inflate(R.layout.class.getField(name).getInt(null), parent, true);
                roots.put(name, parent);
            } catch (Exception | Error e) {
                failures.add("layout " + name + ": " + e);
            }
        }
        Unsafe unsafe = unsafe();
        for (String binding : bindings(new File("classes/com/dalsato/story"), "com.dalsato.story")) {
            Class<?> type = Class.forName(binding);
            Constructor<?> constructor = null;
            for (Constructor<?> c : type.getConstructors()) {
                // The constructor taking (target, View source) is the one that looks up views by
                // id in source; if several match, the loop keeps the last.
                if (c.getParameterCount() == 2 && c.getParameterTypes()[1] == View.class) constructor = c;
            }
            // allocateInstance creates the target without running its constructor, so activities,
            // fragments and adapters need no context; the binding only writes the views it finds
            // into the target's fields.
            Object target = unsafe.allocateInstance(constructor.getParameterTypes()[0]);
            String found = null;
            for (Map.Entry<String, View> root : roots.entrySet()) {
                try {
                    // The first root whose required views all exist with matching classes is
                    // taken; the binding's exception arrives wrapped in InvocationTargetException
                    // and is caught below.
                    constructor.newInstance(target, root.getValue());
                    found = root.getKey();
                    break;
                } catch (Exception ignored) {
                    // not this layout
                }
            }
            if (found == null) failures.add("no layout has the views of " + binding);
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Walks the compiled class tree recursively, adding each directory name to the package, so
     * classes/com/dalsato/story/ui/activity/DalsatoMainActivity_ViewBinding.class becomes
     * com.dalsato.story.ui.activity.DalsatoMainActivity_ViewBinding.
     */
    private static List<String> bindings(File dir, String pkg) {
        List<String> names = new ArrayList<>();
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                names.addAll(bindings(f, pkg + "." + f.getName()));
            } else if (f.getName().endsWith("_ViewBinding.class")) {
                names.add(pkg + "." + f.getName().replace(".class", ""));
            }
        }
        return names;
    }

    private static Unsafe unsafe() throws Exception {
        // theUnsafe is the JDK's private singleton field, read by reflection because
        // Unsafe.getUnsafe refuses application callers.
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        return (Unsafe) field.get(null);
    }
}
