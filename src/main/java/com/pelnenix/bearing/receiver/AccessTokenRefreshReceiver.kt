package com.pelnenix.bearing.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.pelnenix.bearing.client.model.UserExtensions

/**
 * Token is written to cookies for the baseUrl given at construction, so register a separate
 * receiver per base URL.
 */
class AccessTokenRefreshReceiver(private val baseUrl: String) : BroadcastReceiver() {

    /**
     * receives the broadcast and added fresh access token to the cookie manager
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null)
            return

        // eventOid may be null when the extra is missing; it is passed on unchecked.
        val eventOid = intent.getStringExtra("eventOid")
        UserExtensions.addAccessTokenToCookies(eventOid, baseUrl)
    }
}
