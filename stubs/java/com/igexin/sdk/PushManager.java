// Stand-in for the Getui SDK's PushManager: a plain stand-in of the cloud push service.
// It answers a client id that stays the same for this install; nothing is registered with any
// push server.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to start; makes sure this install has its client id. */
    public void initialize(Context context) {
        getClientid(context);
    }

    /** An id made once for this install and kept in the app's preferences. */
    public synchronized String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
        String id = sp.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("client_id", id).commit();
        }
        return id;
    }
}
