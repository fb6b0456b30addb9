package app.place.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of RTRecentTravelledPlaces: a place the rider travelled to, with its address components. */
@Entity(tableName = "RTRecentTravelledPlaces")
class RecentTravelledPlace(
    @JvmField @ColumnInfo(name = "name") var name: String?,
    @JvmField @ColumnInfo(name = "description") var description: String?,
    @JvmField @ColumnInfo(name = "latitude") var latitude: String?,
    @JvmField @ColumnInfo(name = "longitude") var longitude: String?,
    @JvmField @ColumnInfo(name = "created_time") var createdTime: Long,
    @JvmField @ColumnInfo(name = "updated_time") var updatedTime: Long,
    @JvmField @ColumnInfo(name = "address_components") var addressComponents: List<Any>?,
) {
    @JvmField
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0
}
