// Stand-in for the push library's token source (the push server can't be had here): the token is a random id
// made once per install and kept in the app's SharedPreferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import unnamed.id0;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    /** The one instance. */
    public static FirebaseMessaging l() {
        return INSTANCE;
    }

    /** The registration token, as a task. */
    public id0<String> o() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (context == null) {
                throw new IllegalStateException("No application context");
            }
            return new id0<>(token(context), null);
        } catch (Exception e) {
            return new id0<>(null, e);
        }
    }

    private static synchronized String token(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
