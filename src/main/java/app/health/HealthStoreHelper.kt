/*
 * Wraps one lazily built preferences DataStore in blocking, name-keyed reads and writes. The store
 * is created on the first read of storeLazy. It migrates SharedPreferences named health_sp into
 * the file that HealthStoreFactory produces. Each read waits for the first snapshot and falls back
 * to a default when the key is absent. Each save waits until its edit completes.
 */
package app.health

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.util.AppUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

object HealthStoreHelper {
    /**
     * Exposed to Java as a plain field; the lambda runs once, on the first access to value.
     */
    @JvmField
    val storeLazy: Lazy<DataStore<Preferences>> = lazy {
        PreferenceDataStoreFactory.create(
            migrations = listOf(SharedPreferencesMigration(AppUtils.getAppContext(), "health_sp")),
            produceFile = HealthStoreFactory.instance,
        )
    }

    fun getDataStore(): DataStore<Preferences> = storeLazy.value

    /**
     * Takes no default, so a missing key reads as 0.0f.
     */
    fun readFloatData(name: String): Float {
        var result = 0.0f
        // Blocks the caller until the first snapshot of the store has been read.
        runBlocking {
            // The predicate always returns true, so first takes the first emitted snapshot; result
            // is set as a side effect inside it.
            getDataStore().data.first {
                result = it[floatPreferencesKey(name)] ?: 0.0f
                true
            }
        }
        return result
    }

    fun readLongData(
        name: String,
        defaultValue: Long,
    ): Long {
        // This initial value is always replaced once first returns; a missing key yields
        // defaultValue.
        var result = 0L
        runBlocking {
            getDataStore().data.first {
                result = it[longPreferencesKey(name)] ?: defaultValue
                true
            }
        }
        return result
    }

    fun readStringData(
        name: String,
        defaultValue: String,
    ): String {
        var result = defaultValue
        runBlocking {
            getDataStore().data.first {
                result = it[stringPreferencesKey(name)] ?: defaultValue
                true
            }
        }
        return result
    }

    /**
     * The read and write happen inside one edit. With increment, a stored 2.5 plus value 1.0
     * becomes 3.5, and a missing key plus 1.0 becomes 1.0. Without increment, value overwrites the
     * stored number.
     */
    fun saveSyncFloatData(
        name: String,
        value: Float,
        increment: Boolean,
    ) {
        runBlocking {
            getDataStore().edit {
                val key = floatPreferencesKey(name)
                it[key] = if (increment) (it[key] ?: 0.0f) + value else value
            }
        }
    }

    /**
     * Same rule as saveSyncFloatData, applied to Long values, with a missing key counted as 0L.
     */
    fun saveSyncLongData(
        name: String,
        value: Long,
        increment: Boolean,
    ) {
        runBlocking {
            getDataStore().edit {
                val key = longPreferencesKey(name)
                it[key] = if (increment) (it[key] ?: 0L) + value else value
            }
        }
    }
}
