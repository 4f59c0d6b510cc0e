/*
 * Lists the side navigation's settings as plain text rows, one for each SideNavSettingsModel
 * entry. The adapter reads the model on every call, so after model.reload a notifyDataSetChanged
 * shows the new rows. Text is tinted with the event's icon label colour through the adapter's own
 * ColorSetter.
 */
package com.pelnenix.bearing.client.eventguide.eventextras;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnenix.bearing.client.view.util.ColorSetter;

public class SideNavSettingsAdapter extends BaseAdapter {

    private final Context context;
    private final SideNavSettingsModel model;
    private final ColorSetter colorSetter;

    public SideNavSettingsAdapter(Context context, SideNavSettingsModel model) {
        this.context = context;
        this.model = model;
        colorSetter = new ColorSetter(context);
    }

    @Override
    public int getCount() {
        return model.size();
    }

    @Override
    public Object getItem(int position) {
        return model.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions; each row's action id comes separately from getAction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, which is what lets both the cast and the
        // reuse of a recycled view work.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        // setText with an int treats title as a string resource id.
        view.setText(model.get(position).title);
        view.setTextColor(colorSetter.getIconLabelColor());
        return view;
    }
}
