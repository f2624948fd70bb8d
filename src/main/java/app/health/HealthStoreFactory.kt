/*
 * Supplies the preferences DataStore file named health_sp from the app context; its shared
 * instance is passed as the store's file producer.
 */
package app.health

import androidx.datastore.preferences.preferencesDataStoreFile
import app.util.AppUtils
import java.io.File

class HealthStoreFactory : () -> File {
    override fun invoke(): File =
        AppUtils.getAppContext().preferencesDataStoreFile("health_sp")

    companion object {
        val instance: HealthStoreFactory = HealthStoreFactory()
    }
}
