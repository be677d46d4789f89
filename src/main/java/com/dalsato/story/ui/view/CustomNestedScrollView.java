/*
 * Lets several scroll listeners share the single scroll-change slot of NestedScrollView. Each
 * constructor installs one internal listener that forwards every change to the list in the order
 * listeners were added. A later external call to setOnScrollChangeListener replaces that
 * forwarder, and the list then stops receiving events.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

public class CustomNestedScrollView extends NestedScrollView {

    /**
     * addScrollListener refuses duplicates by equals; removal of an absent listener is a no-op.
     */
    private List<NestedScrollView.OnScrollChangeListener> listeners = new ArrayList<>();

    public CustomNestedScrollView(@NonNull Context context) {
        super(context);
        initListeners();
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    private void initListeners(){
        setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                dispatchScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }

    private void dispatchScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY){
        // Listeners must not add or remove listeners during this loop, since changing the list
        // while iterating throws.
        for (NestedScrollView.OnScrollChangeListener listener: listeners) {
            listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    public void addScrollListener(NestedScrollView.OnScrollChangeListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public void removeScrollListener(NestedScrollView.OnScrollChangeListener listener){
        listeners.remove(listener);
    }
}
