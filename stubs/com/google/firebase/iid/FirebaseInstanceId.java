package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the cloud messaging library's instance id (the registry does not serve it; no cloud
 * service is reached): getInstance() is the instance, getToken() its token, made once at random and kept in this
 * app's shared preferences on the device.
 */
public class FirebaseInstanceId {
    static Context context;
    private final SharedPreferences preferences;

    private FirebaseInstanceId(Context context) {
        preferences = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
    }

    public static FirebaseInstanceId getInstance() {
        // A new object each call; the library returns one shared instance.
        return new FirebaseInstanceId(context);
    }

    public String getToken() {
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
