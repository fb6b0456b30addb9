/*
 * Seeds its own map from another Extras on creation, then returns lookups cast to the key's type,
 * or null.
 */
package app.extras

/**
 * A mutable [Extras] whose entries are copied from [initialExtras] on creation.
 *
 * @param initialExtras The [Extras] used to seed the [MutableExtras] instance.
 */
class MutableExtras(initialExtras: Extras = ExtrasDefaults) : Extras() {
    init {
        map.putAll(initialExtras.map)
    }

    override operator fun <T : Any> get(key: ExtrasKey<T>) = map[key] as T?
}
