// Stand-in for Google Play services' legacy InstanceID (a push registration service, not rebuilt):
// the instance id and its tokens are made and kept on this device; nothing is sent outside.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static final String PREFS = "com.google.android.gms.iid.stand-in";
    private static final String KEY_ID = "id";

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    private synchronized String getId() {
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    /** A token for one sender and scope; it stays the same until the instance id is deleted. */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String key = "token:" + authorizedEntity + ":" + scope;
        synchronized (this) {
            String token = prefs.getString(key, null);
            if (token == null) {
                token = getId() + ":" + UUID.nameUUIDFromBytes((authorizedEntity + scope).getBytes()).toString();
                prefs.edit().putString(key, token).commit();
            }
            return token;
        }
    }

    /** Forgets the instance id and every token made under it. */
    public void deleteInstanceID() throws IOException {
        prefs.edit().clear().commit();
    }
}
