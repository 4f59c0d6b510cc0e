/*
 * Exposes to Java, through @JvmStatic, a helper that copies the stored user's state into the
 * app-wide WebView cookie store.
 */
package com.pelnenix.bearing.client.model

import android.webkit.CookieManager

object UserExtensions {

    /**
     * Writes the signed-in user's access token, and the event's oid when there is one, into the
     * cookies of baseUrl.
     */
    @JvmStatic
    fun addAccessTokenToCookies(eventOid: String?, baseUrl: String) {
        // With no stored user nothing is written, not even event_oid; an empty token is still
        // written.
        val token = User.getInstance()?.accessToken ?: return
        val cookies = CookieManager.getInstance()
        cookies.setCookie(baseUrl, "access_token=$token")
        if (eventOid != null)
            cookies.setCookie(baseUrl, "event_oid=$eventOid")
    }
}
