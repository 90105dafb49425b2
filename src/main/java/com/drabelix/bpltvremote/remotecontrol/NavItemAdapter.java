/*
 * Binds NavItem entries into list rows and filters them by name prefix. items is the list
 * currently shown and drives getCount, getItem and getView. The filter's first run snapshots items
 * into originalItems, and every later run matches against that snapshot. publishResults then swaps
 * items for the result and notifies observers. A row layout may contain any subset of the known
 * child views, since each is filled only when the layout has it.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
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

public class NavItemAdapter extends ArrayAdapter implements Filterable {
    private ArrayList<NavItem> items;
    /**
     * Null until the first filtering pass; from then on it is the full list every query is matched
     * against, so later changes to the list given to the constructor are not seen by the filter.
     */
    private ArrayList<NavItem> originalItems;
    private int layoutRes;

    public NavItemAdapter(Context context, ArrayList<NavItem> data, int layoutRes) {
        super(context, 0, data);
        this.layoutRes = layoutRes;
        this.items = data;
    }

    public NavItem getItemAt(int position) {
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
                // Runs on the UI thread after performFiltering; replacing items here is what
                // changes getCount and the positions getView receives.
                items = (ArrayList<NavItem>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<NavItem> filteredArray = new ArrayList<>();


                if (originalItems == null) {
                    originalItems = new ArrayList<>(items);
                }

                // A null or empty query returns the whole snapshot. Otherwise the query and each
                // name are lower-cased in the default locale and matched by prefix: "li" keeps
                // "Living Room" but not "Kitchen Lights".
                if (constraint == null || constraint.length() == 0) {
                    results.count = originalItems.size();
                    results.values = originalItems;
                } else {
                    Locale locale = Locale.getDefault();
                    constraint = constraint.toString().toLowerCase(locale);

                    for (int i = 0; i < originalItems.size(); i++) {
                        NavItem item = originalItems.get(i);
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
        // Ids are positions in the current filtered list, so the same entry can get a different id
        // after filtering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();

        // A recycled row is reused as is, so each child view present below is rewritten on every
        // call to replace the previous entry's content.
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            convertView = vi.inflate(layoutRes, parent, false);
        }

        NavItem item = getItemAt(position);
        TextView tv = (TextView) convertView.findViewById(R.id.default_text_view);
        if (tv != null) {
            assert item != null;
            tv.setText(item.getName());
        }

        ImageView iv = (ImageView) convertView.findViewById(R.id.image);

        if (iv != null && item != null) {
            // Entries with an icon get it tinted with colorPrimaryDark; without one the image is
            // set GONE so it takes no layout space.
            if (item.hasId()) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(item.getId());

                Drawable yourDrawable = iv.getDrawable();
                int color = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
                DrawableCompat.setTint(yourDrawable, color);
            } else {
                iv.setVisibility(View.GONE);
            }
        }

        ImageView iv1 = (ImageView) convertView.findViewById(R.id.image1);
        if (iv1 != null && item != null) {
            iv1.setImageResource(item.getId());
        }

        TextView tv1 = (TextView) convertView.findViewById(R.id.txt_pdt_name);
        if (tv1 != null && item != null) {
            tv1.setText(item.getName());
        }

        return convertView;
    }
}
