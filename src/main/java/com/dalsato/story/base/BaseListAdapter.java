/*
 * ListView adapter over a caller-owned list that inflates getItemLayoutId for each row and lets
 * the subclass fill it in getItemView. The row count is cached, so items added to or removed from
 * dataList appear only after notifyDataSetChanged refreshes count.
 */
package com.dalsato.story.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Activity activity;
    protected LayoutInflater inflater;
    protected List<T> dataList;
    /**
     * Snapshot of dataList.size() taken at construction and in notifyDataSetChanged; getCount
     * returns this, not the live size.
     */
    protected int count;
    protected RangeChangeListener itemListener;
    public int selectedPosition;
    public long lastUpdateTime;

    public BaseListAdapter(Activity activity, List<T> data) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.dataList = data;
        this.count = data.size();
    }

    public BaseListAdapter(Activity activity, List<T> data, RangeChangeListener listener) {
        this(activity, data);
        this.itemListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        this.count = this.dataList.size();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        return this.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = this.dataList.get(position);
        // A new view is inflated on every call without a parent, so getItemView never receives a
        // recycled convertView.
        convertView = LayoutInflater.from(activity).inflate(getItemLayoutId(), null);
        return this.getItemView(position, item, convertView, parent);
    }

    public abstract int getItemLayoutId();

    public abstract View getItemView(int position, T item, View view, ViewGroup parent);
}
