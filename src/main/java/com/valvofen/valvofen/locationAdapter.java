/*
 * Adapts the static locationList held by locationActivity to a ListView of single-name rows, and
 * filters that list by search text. The constructor keeps the same list object and copies its
 * current entries into fullList. Every filter draws from that snapshot. getCount and getView read
 * the shared list directly, so filter rewrites exactly what the ListView shows once
 * notifyDataSetChanged runs.
 */
package com.valvofen.valvofen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class locationAdapter extends BaseAdapter {
    List<locationData> locationList;
    LayoutInflater inflater;
    Context mContext;
    /**
     * Copy taken at construction; only the entries present then are ever searched or restored by
     * filter.
     */
    private ArrayList<locationData> fullList;

    public locationAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.locationList = locationActivity.locationList;
        this.fullList = new ArrayList<locationData>();
        this.fullList.addAll(locationActivity.locationList);
    }

    @Override
    public int getCount() {
        return locationActivity.locationList.size();
    }

    @Override
    public locationData getItem(int i) {
        return locationList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids move when filter changes the list.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed; the holder kept in the tag
        // spares a findViewById on reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item, null);
            // Locate the TextView in list_item.xml
            holder.name = (TextView) view.findViewById(R.id.textViewName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A row with an empty location is hidden with GONE; a named row is made visible again,
        // since the view may be a recycled hidden one.
        if(!locationActivity.locationList.get(i).getLocation().isEmpty()) {
            holder.name.setText(locationActivity.locationList.get(i).getLocation());
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return view;
    }
    // Filter the shown locations by the search text
    public void filter(String charText) {
        // Matching is case-insensitive and by substring: the query "AB" lowercases to "ab" and
        // matches a location "Xaby".
        charText = charText.toLowerCase(Locale.getDefault());
        // The shared list is emptied first; an empty query then restores every snapshot entry in
        // its original order.
        locationActivity.locationList.clear();
        if (charText.length() == 0) {
            locationActivity.locationList.addAll(fullList);
        } else {
            for (locationData itemsValue : fullList) {
                if (itemsValue.getLocation().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    locationActivity.locationList.add(itemsValue);
                }
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        TextView name;
    }
}
