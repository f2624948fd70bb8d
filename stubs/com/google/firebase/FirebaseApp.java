// Stands in for Firebase core's FirebaseApp (not served): no Firebase project is configured here, so the default app is never initialised.
package com.google.firebase;

public final class FirebaseApp {
    private FirebaseApp() {}

    public static FirebaseApp getInstance() {
        throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
    }

    public <T> T get(Class<T> type) {
        throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
    }
}
