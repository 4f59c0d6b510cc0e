/*
 * Wraps the JSON of one launch item row for drawer navigation and analytics, reading missing keys
 * as empty strings.
 */
package com.pelnenix.bearing.client.model;

import org.json.JSONObject;

public class LaunchItem {

    private final JSONObject data;

    public LaunchItem(JSONObject data) {
        this.data = data;
    }

    public String getOid() {
        return data.optString("oid");
    }

    /**
     * @return the web address of an item flagged dynamic_url, else an empty string.
     */
    public String getDynamicUrl() {
        // Example: an item that has a url but no dynamic_url, or dynamic_url false, yields "".
        // DrawerNavigationHelper.open treats "" as no dynamic URL.
        return data.optBoolean("dynamic_url") ? data.optString("url") : "";
    }

    public String getAppUrl() {
        return data.optString("app_url");
    }
}
