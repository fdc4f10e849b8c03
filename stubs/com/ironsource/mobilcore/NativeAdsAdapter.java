// Stand-in for the mobileCore SDK: wraps an adapter and inserts up to ADS_PER_BATCH placeholder ad rows
// (inflated from the item layout, labelled "Ad <batch>-<n>"). No ads until setAdsFrequency() is called.
package com.ironsource.mobilcore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class NativeAdsAdapter extends BaseAdapter {
    private static final int ADS_PER_BATCH = 4;

    private final Context context;
    private final BaseAdapter inner;
    private final int itemLayoutResId;
    private final int batch;
    private int firstPosition = -1;
    private int everyN = 1;

    NativeAdsAdapter(Context context, BaseAdapter inner, int itemLayoutResId, int batch) {
        this.context = context;
        this.inner = inner;
        this.itemLayoutResId = itemLayoutResId;
        this.batch = batch;
    }

    /** Ads go at position firstPosition, then one after every everyN rows of the inner adapter. */
    public void setAdsFrequency(int firstPosition, int everyN) {
        this.firstPosition = Math.max(0, firstPosition);
        this.everyN = Math.max(1, everyN);
        notifyDataSetChanged();
    }

    private int adCount() {
        if (firstPosition < 0) return 0;
        int n = 0;
        // ad k is preceded by firstPosition + k * everyN inner rows
        while (n < ADS_PER_BATCH && firstPosition + n * everyN <= inner.getCount()) n++;
        return n;
    }

    /** Index (0-based) of the ad at this position, or -1 for an inner row. */
    private int adIndexAt(int position) {
        int ads = adCount();
        for (int k = 0; k < ads; k++) {
            int adPos = firstPosition + k * (everyN + 1);
            if (adPos == position) return k;
            if (adPos > position) break;
        }
        return -1;
    }

    private int innerPosition(int position) {
        int ads = adCount();
        int before = 0;
        for (int k = 0; k < ads && firstPosition + k * (everyN + 1) < position; k++) before++;
        return position - before;
    }

    @Override
    public int getCount() {
        return inner.getCount() + adCount();
    }

    @Override
    public Object getItem(int position) {
        int ad = adIndexAt(position);
        return ad >= 0 ? label(ad) : inner.getItem(innerPosition(position));
    }

    @Override
    public long getItemId(int position) {
        int ad = adIndexAt(position);
        return ad >= 0 ? -1 - ad : inner.getItemId(innerPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return inner.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int ad = adIndexAt(position);
        return ad >= 0 ? inner.getViewTypeCount() : inner.getItemViewType(innerPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int ad = adIndexAt(position);
        if (ad < 0) return inner.getView(innerPosition(position), convertView, parent);
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemLayoutResId, parent, false);
        TextView text = null;
        if (row instanceof TextView) {
            text = (TextView) row;
        } else if (row instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) row;
            for (int i = 0; i < group.getChildCount() && text == null; i++) {
                if (group.getChildAt(i) instanceof TextView) text = (TextView) group.getChildAt(i);
            }
        }
        if (text != null) text.setText(label(ad));
        return row;
    }

    private String label(int adIndex) {
        return "Ad " + batch + "-" + (adIndex + 1);
    }
}
