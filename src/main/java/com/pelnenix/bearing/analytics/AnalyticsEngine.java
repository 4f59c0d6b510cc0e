/*
 * Records app events as tab-separated lines appended to analytics.log in the app's files
 * directory. The two public loggers each name an event and pass its fields to record, which
 * CCAnalyticsExtentions also calls. Nothing here buffers or batches, so every call opens, writes
 * and closes the file.
 */
package com.pelnenix.bearing.analytics;

import android.text.TextUtils;

import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.model.LaunchItem;
import com.pelnenix.util.CCLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class AnalyticsEngine {

    public static void logEventLaunchItemSelectedMetrics(LaunchItem launchItem) {
        // A null item still records the event, with an empty oid field.
        record("launch_item_selected", launchItem == null ? "" : launchItem.getOid());
    }

    public static void logExternalLinkViewed(String context, String appUrl, String url) {
        record("external_link_viewed", context, appUrl, url);
    }

    /**
     * Appends one event, its fields tab-separated, to analytics.log in the app's files. No server
     * gets it.
     */
    static void record(String... fields) {
        File log = new File(ApplicationDelegate.getContext().getFilesDir(), "analytics.log");
        // Passing true opens the file for appending, so earlier events stay. try-with-resources
        // closes the writer, which flushes the line, even when the write fails.
        try (FileWriter writer = new FileWriter(log, true)) {
            writer.write(TextUtils.join("\t", fields) + "\n");
        } catch (IOException e) {
            // A failed write is only passed to CCLogger.warn, and the event is lost.
            CCLogger.warn("AnalyticsEngine", "record", e.toString());
        }
    }
}
