/*
 * Binds RemoteItem entries into list rows and narrows them with a name-prefix filter, working like
 * NavItemAdapter but without icon tinting. items is the list currently displayed and backs
 * getCount, getItem and getView. The first filtering pass copies items into originalItems, and
 * later passes always match against that copy. publishResults replaces items with the result
 * before notifying observers.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelix.bpltvremote.R;

import java.util.ArrayList;
import java.util.Locale;

public class RemoteItemAdapter extends ArrayAdapter implements Filterable {
    private ArrayList<RemoteItem> items;
    /**
     * Full list captured on the first filter pass; an empty query restores it as the displayed
     * list.
     */
    private ArrayList<RemoteItem> originalItems;
    private int layoutRes;

    public RemoteItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Runs on the UI thread; assigning items here is what makes the next getCount and
                // getView follow the filtered list.
                items = (ArrayList<RemoteItem>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<RemoteItem> filteredArray = new ArrayList<RemoteItem>();


                if (originalItems == null) {
                    originalItems = new ArrayList<>(items);
                }

                // A null or empty query yields the full copy. Otherwise both sides are lower-cased
                // in the default locale and names starting with the query are kept, so "tv" keeps
                // "TV Samsung" and drops "Smart TV".
                if (constraint == null || constraint.length() == 0) {
                    results.count = originalItems.size();
                    results.values = originalItems;
                } else {
                    Locale locale = Locale.getDefault();
                    constraint = constraint.toString().toLowerCase(locale);

                    for (int i = 0; i < originalItems.size(); i++) {
                        RemoteItem item = originalItems.get(i);
                        String titleName = item.getName();
                        titleName = titleName.toLowerCase(locale);

                        if (titleName.startsWith(constraint.toString())) {
                            filteredArray.add(item);
                        }
                    }

                    results.count = filteredArray.size();
                    results.values = filteredArray;
                }

                return results;
            }

        };
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id shifts whenever the filter changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();

        // Rows are recycled; each child present is overwritten below so nothing from the previous
        // item remains.
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            convertView = vi.inflate(layoutRes, parent, false);
        }

        RemoteItem item = getItemAt(position);
        TextView tv = (TextView) convertView.findViewById(R.id.default_text_view);
        if (tv != null && item != null) {
            tv.setText(item.getName());
        }

        ImageView iv = (ImageView) convertView.findViewById(R.id.image);
        // Both the layout view and the item must exist. The image is shown only when the item
        // carries an icon resource; otherwise it is set GONE.
        if (iv != null && item != null) {
            if (item.hasIconRes()) {
                iv.setImageResource(item.getIconRes());
                iv.setVisibility(View.VISIBLE);

            } else {
                iv.setVisibility(View.GONE);
            }
        }

        ImageView iv1 = (ImageView) convertView.findViewById(R.id.image1);
        if (iv1 != null && item != null) {
            iv1.setImageResource(item.getIconRes());
        }

        TextView tv1 = (TextView) convertView.findViewById(R.id.txt_pdt_name);
        if (tv1 != null && item != null) {
            tv1.setText(item.getName());
        }

        return convertView;
    }

    /**
     * data is both handed to ArrayAdapter and kept as items; the overrides above read items, so
     * filtering changes what is shown.
     */
    RemoteItemAdapter(Context context, ArrayList<RemoteItem> data, int layoutRes) {
        super(context, 0, data);
        this.layoutRes = layoutRes;
        this.items = data;
    }
}
