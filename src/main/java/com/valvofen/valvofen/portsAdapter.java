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

/**
 * Adapter over its portsActivity's portList, which it reads for counts and rows and rewrites on
 * filtering.
 */
public class portsAdapter extends BaseAdapter {
    List<portData> portList;
    LayoutInflater inflater;
    Context mContext;
    /**
     * Copy of the ports at construction; filter() always rebuilds from it, so an empty query
     * restores exactly this set.
     */
    private ArrayList<portData> fullList;

    public portsAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.portList = ((portsActivity) context).portList;
        this.fullList = new ArrayList<portData>();
        this.fullList.addAll(portList);
    }

    @Override
    public int getCount() {
        return portList.size();
    }

    @Override
    public portData getItem(int i) {
        return portList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item, null);
            // Locate the TextView in list_item.xml
            holder.name = (TextView) view.findViewById(R.id.textViewName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A name of "" hides the row with GONE; a named row is made visible again, since the view
        // may be a recycled hidden one.
        if(!portList.get(i).getName().isEmpty()) {
            holder.name.setText(portList.get(i).getName());
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        return view;
    }
    // Filter the shown ports by the search text
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // The list is cleared and refilled in place, so the click handler's position lookup
        // follows the filter.
        portList.clear();
        if (charText.length() == 0) {
            portList.addAll(fullList);
        } else {
            for (portData itemsValue : fullList) {
                if (itemsValue.getName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    portList.add(itemsValue);
                }
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        TextView name;
    }
}
