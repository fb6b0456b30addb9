/*
 * Describes a day and month range, with optional start and end years, tied to an activity class.
 * Instances compare and hash by value across all seven fields.
 */
package app.model

/**
 * startYear and endYear default to 0 when omitted; enableAliasActivity is a Class object, so
 * equality on it means the same class.
 */
class OccasionalData(
        val startDay: Int,
        val endDay: Int,
        val startMonth: Int,
        val endMonth: Int,
        val startYear: Int = 0,
        val endYear: Int = 0,
        val enableAliasActivity: Class<*>
)
{
    
    
    public override fun toString(): String {
        return "RTOccasionalData(startDay=$startDay, endDay=$endDay, startMonth=$startMonth, endMonth=$endMonth, startYear=$startYear, endYear=$endYear, enableAliasActivity=$enableAliasActivity)"
    }

    override fun hashCode(): Int {
        // Chains the fields in declaration order with multiplier 31; an Int's hashCode is the
        // value itself.
        return ((((((startDay.hashCode() * 31 + endDay.hashCode()) * 31 + startMonth.hashCode()) * 31 + endMonth.hashCode()) * 31 + startYear.hashCode()) * 31 + endYear.hashCode()) * 31 + enableAliasActivity.hashCode())
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OccasionalData) return false

        if (this.startDay != other.startDay) return false
        if (this.endDay != other.endDay) return false
        if (this.startMonth != other.startMonth) return false
        if (this.endMonth != other.endMonth) return false
        if (this.startYear != other.startYear) return false
        if (this.endYear != other.endYear) return false
        if (this.enableAliasActivity != other.enableAliasActivity) return false

        return true
    }
}
