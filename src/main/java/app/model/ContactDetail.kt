/*
 * Holds a contact's nullable name and number plus a mutable selection flag, and compares instances
 * by value across all three.
 */
package app.model

class ContactDetail(
    val name: String?,
    val number: String?
) {

    var isSelected: Boolean = false

    
    public override fun toString(): String {
        return "RTContactDetail(name=$name, number=$number, isSelected=$isSelected)"
    }

    override fun hashCode(): Int {
        // A null name or number hashes as 0; isSelected is mixed in last, so toggling selection
        // changes the hash.
        return ((name?.hashCode() ?: 0) * 31 + (number?.hashCode() ?: 0)) * 31 + isSelected.hashCode()
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactDetail) return false

        if (this.name != other.name) return false
        if (this.number != other.number) return false
        if (this.isSelected != other.isSelected) return false

        return true
    }
}
