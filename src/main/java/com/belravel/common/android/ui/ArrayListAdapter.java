/*
 * Backs a list with an ArrayList and routes BaseAdapter's position-based calls to item-based
 * abstract methods, so subclasses work with items rather than indexes. The Formatter and
 * LayoutInflater are built once from the context for subclasses to use in getView. The image
 * listener and handler are only stored here for subclasses.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belravel.common.android.util.ImageCache;

import java.util.ArrayList;

/**
 * A list adapter over an ArrayList: subclasses make each row's view (getView with the item) and
 * its view type. Rows that show remote images get them through the cache listener.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflate;
    protected final Formatter format;
    protected ArrayList<T> items;
    protected ImageCache.ImageCacheListener imageListener;
    protected Handler handler;

    public ArrayListAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public ArrayListAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.inflate = LayoutInflater.from(context);
        this.format = new Formatter(context);
        // A null list becomes an empty one, so getCount and getItem never dereference null.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show after the
     * next notifyDataSetChanged.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public void setCacheListener(ImageCache.ImageCacheListener listener, Handler handler) {
        this.imageListener = listener;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Subclass values must lie in 0 to getViewTypeCount() - 1. getViewTypeCount is not
        // overridden here, so BaseAdapter's default of 1 allows only type 0 unless a subclass
        // raises it.
        return getItemViewType(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, getItem(position), position);
    }

    @Override
    public boolean isEnabled(int position) {
        return isEnabled(getItem(position));
    }

    /** Whether the item's row can be clicked; every row can, unless a subclass says otherwise. */
    public boolean isEnabled(T item) {
        return true;
    }

    /** The row view for the item, reusing view when it is not null. */
    protected abstract View getView(View view, T item, int position);

    public abstract int getItemViewType(T item);
}
