/*
 * Holds one cancellation reason that Gson fills from JSON, with id, name, type and subtext taken
 * from the matching keys, while isChecked and remarks are mutable and start as false and null.
 * Equality, hashing and text output cover all six properties, so setting isChecked or remarks
 * changes both equals and hashCode.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

class BookingCancelReason(
    @field:JsonField("id")
    private val id: Int? = null,

    @field:JsonField("name")
    private val name: String? = null,

    @field:JsonField("type")
    private val type: String? = null,

    @field:JsonField("subtext")
    private val subText: String? = null,

    var isChecked: Boolean = false,
    var remarks: String? = null
) {
    fun getId(): Int? = id

    fun getName(): String? = name

    fun getSubText(): String? = subText

    fun getType(): String? = type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookingCancelReason) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (subText != other.subText) return false
        if (isChecked != other.isChecked) return false
        if (remarks != other.remarks) return false

        return true
    }

    /**
     * Folds each property as result*31 plus its hash, with null as 0, and Int overflow wraps; for
     * id=3 with everything else null and isChecked false this runs 3, 93, 2883, 89373, then
     * 89373*31+1237=2771800, then 85925800.
     */
    override fun hashCode(): Int {
        var result = id ?: 0
        result = result * 31 + (name?.hashCode() ?: 0)
        result = result * 31 + (type?.hashCode() ?: 0)
        result = result * 31 + (subText?.hashCode() ?: 0)
        result = result * 31 + isChecked.hashCode()
        result = result * 31 + (remarks?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "BookingCancelReason(id=$id, name=$name, type=$type, subText=$subText, isChecked=$isChecked, remarks=$remarks)"
}
