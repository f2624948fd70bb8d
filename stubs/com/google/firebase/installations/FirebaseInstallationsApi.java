// Stands in for Firebase Installations' FirebaseInstallationsApi (not served): the installation id task.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

public interface FirebaseInstallationsApi {
    Task<String> getId();
}
