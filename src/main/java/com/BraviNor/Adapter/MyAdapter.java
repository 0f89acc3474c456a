/*
 * Base list adapter whose getCount and getView forward to the abstract getCountAbs and getViewAbs,
 * so subclasses supply only the item count and row views; getItem always returns null and
 * getItemId always returns 0.
 */
package com.BraviNor.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class MyAdapter extends BaseAdapter {
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return getCountAbs();
    }
    public abstract int getCountAbs();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewAbs(position, convertView, parent);
    }
    public abstract View getViewAbs(int position, View convertView, ViewGroup parent);
}
