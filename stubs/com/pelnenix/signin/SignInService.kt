// Stand-in for the sign-in service, which is not rebuilt here: it signs in whoever gives a name,
// with no password and no server, and hands back that user's data as the service would.
package com.pelnenix.signin

import org.json.JSONObject
import java.util.UUID

object SignInService {

    /**
     * @return the user's display name, icon (the picture file given, if any) and a fresh access
     * token.
     */
    @JvmStatic
    fun signIn(name: String, picture: String): JSONObject {
        val user = JSONObject()
            .put("display_name", name.trim())
            .put("access_token", UUID.randomUUID().toString())
        if (picture.isNotBlank())
            user.put("icon", picture.trim())
        return user
    }
}
