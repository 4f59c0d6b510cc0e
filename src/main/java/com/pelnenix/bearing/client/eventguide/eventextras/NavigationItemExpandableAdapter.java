/*
 * Backs an ExpandableListView with NavigationItemsModel groups. Each group's header JSON becomes a
 * group row and its items become child rows, and the shared NavigationItemViewBinder draws both.
 * The groups are empty until reloadModel makes each model reread its event and then refreshes the
 * list, so call it before the list is expected to show anything. setColorSetter has to run before
 * the first group row is drawn, because getGroupView reads the background colour from it.
 */
package com.pelnenix.bearing.client.eventguide.eventextras;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.pelnenix.bearing.client.model.LaunchItem;
import com.pelnenix.bearing.client.view.util.ColorSetter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The side navigation's groups, in the order given, leaving out those given as null.
 */
public class NavigationItemExpandableAdapter extends BaseExpandableListAdapter {

    private final NavigationItemViewBinder viewBinder;
    private final List<NavigationItemsModel> groups = new ArrayList<>();
    private ColorSetter colorSetter;

    public NavigationItemExpandableAdapter(NavigationItemViewBinder viewBinder, NavigationItemsModel... models) {
        this.viewBinder = viewBinder;
        // Null models are dropped, so group positions count only the models actually given.
        for (NavigationItemsModel model : models) {
            if (model != null) {
                groups.add(model);
            }
        }
    }

    public void setColorSetter(ColorSetter colorSetter) {
        this.colorSetter = colorSetter;
    }

    /**
     * The groups hold no observers or receivers, so there is nothing to let go of.
     */
    public void onStop() {
    }

    /**
     * Models reread their data first and notifyDataSetChanged comes after, so the list redraws
     * from the new rows.
     */
    public void reloadModel() {
        for (NavigationItemsModel model : groups) {
            model.reload();
        }
        notifyDataSetChanged();
    }

    public boolean isGroupExpanded(int groupPosition) {
        // Reads the "expanded" flag that the event data gives the group; a group without it reads
        // as collapsed.
        return groups.get(groupPosition).header.optBoolean("expanded");
    }

    /**
     * Searches every group's child rows in order and wraps the first whose oid matches. Header
     * rows are not searched, and null comes back when nothing matches.
     */
    public LaunchItem getLaunchItem(String oid) {
        for (NavigationItemsModel model : groups) {
            for (JSONObject item : model.items) {
                if (oid.equals(item.optString("oid"))) {
                    return new LaunchItem(item);
                }
            }
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift when groups or rows move; hasStableIds returning
        // false matches that.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View row = viewBinder.bind(convertView, parent, groups.get(groupPosition).header);
        // Only group rows get the event's background colour; child rows are not coloured here.
        row.setBackgroundColor(colorSetter.getBackgroundColor());
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return viewBinder.bind(convertView, parent, groups.get(groupPosition).items.get(childPosition));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
