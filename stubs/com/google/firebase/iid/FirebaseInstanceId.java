// Stand-in for Firebase's instance id service (firebase-iid's FirebaseInstanceId, a device push-token
// service, not rebuilt): each Firebase app's instance id and token are made and kept on this device;
// nothing is sent outside. The rest of the served firebase-iid (InstanceIdResult, and the classes
// firebase-messaging receives with) stays; the pom leaves its own FirebaseInstanceId out.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private final SharedPreferences prefs;

    private FirebaseInstanceId(FirebaseApp app) {
        prefs = app.getApplicationContext().getSharedPreferences("com.google.firebase.iid.stand-in." + app.getName(), Context.MODE_PRIVATE);
    }

    /** The default app's; throws IllegalStateException when no default app was initialized. */
    public static FirebaseInstanceId getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        return new FirebaseInstanceId(app);
    }

    /** The id and token, made on first use and the same until the instance id is deleted. */
    public Task<InstanceIdResult> getInstanceId() {
        String id = kept("id");
        String token = id + ":" + kept("token");
        return Tasks.forResult(new InstanceIdResult() {
            @Override public String getId() { return id; }
            @Override public String getToken() { return token; }
        });
    }

    private String kept(String key) {
        synchronized (prefs) {
            String value = prefs.getString(key, null);
            if (value == null) {
                value = UUID.randomUUID().toString();
                prefs.edit().putString(key, value).commit();
            }
            return value;
        }
    }

    /** Forgets the instance id and its token. */
    public void deleteInstanceId() throws IOException {
        prefs.edit().clear().commit();
    }
}
