// Stand-in for Firebase's FirebaseApp: the Firebase service is not rebuilt here.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

/** The default Firebase app; there is nothing to set up. */
public class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            Log.i("FirebaseApp", "initializeApp");
        }
        return instance;
    }
}
