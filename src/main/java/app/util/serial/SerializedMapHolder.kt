/*
 * Writes a map as a zero flag byte, an entry count, then each key and value as objects, and reads
 * that same form back. After readExternal rebuilds the map, readResolve makes deserialization
 * return the map itself instead of this holder.
 */
package app.util.serial

import java.io.Externalizable
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

class SerializedMapHolder : Externalizable {
    lateinit var map: Map<*, *>

    private fun readResolve(): Any = map

    override fun readExternal(input: ObjectInput) {
        val flags = input.readByte()
        // Only flag value 0 is ever written, so any other value is rejected.
        if (flags.toInt() != 0) {
            throw InvalidObjectException("Unsupported flags value: $flags")
        }
        val size = input.readInt()
        // A negative count is rejected before it is used as the map capacity.
        if (size < 0) {
            throw InvalidObjectException("Illegal size value: $size.")
        }
        map = buildMap<Any?, Any?>(size) {
            repeat(size) {
                // If a key appears twice, the later put overwrites the earlier one, so the map can
                // end up smaller than size.
                put(input.readObject(), input.readObject())
            }
        }
    }

    override fun writeExternal(output: ObjectOutput) {
        output.writeByte(0)
        output.writeInt(map.size)
        for (entry in map.entries) {
            output.writeObject(entry.key)
            output.writeObject(entry.value)
        }
    }

    private companion object {
        private const val serialVersionUID = 0L
    }
}
