/*
 * Property delegate that lazily creates one store per delegate instance. The store is backed by a
 * data store file with the given name, resolved against the application context.
 */
package app.datastore

import android.content.Context

import app.callback.CallbackAdapter
import app.coupon.MapUiSettings

import storage.FileCacheManager
import storage.MigrationHolder

import kotlinx.coroutines.CoroutineScope

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class NamedScope<A>(
    private val name: String,
    private val corruptionHandler: MapUiSettings<A>?,
    private val produceMigrations: Function1<Context, List<MigrationHolder<A>>>,
    private val scope: CoroutineScope,
) : ReadOnlyProperty<Context, CallbackAdapter<A>> {
    @Volatile
    private var instance: CallbackAdapter<A>? = null

    private val lock = Object()

    override fun getValue(thisRef: Context, property: KProperty<*>): CallbackAdapter<A> =
        instance ?: synchronized(lock) {
            if (instance == null) {
                // Migrations and the file location come from the application context, not from the
                // caller's context.
                val applicationContext = thisRef.applicationContext
                instance =
                    FileCacheManager.create(
                        corruptionHandler = corruptionHandler,
                        migrations = produceMigrations(applicationContext),
                        scope = scope,
                        produceFile = { applicationContext.dataStoreFile(name) },
                    )
            }
            instance!!
        }
}
