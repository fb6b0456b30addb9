package extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.format.Formatter
import app.analytics.AppUtils
import app.analytics.VehicleUiUtils

/** The cab icon of a vehicle group, in its selected or unselected colour. */
fun Context.getVehicleIcon(vehicleGroup: String?, isSelected: Boolean): Drawable? =
    VehicleUiUtils.getVehicleIconForState(this, vehicleGroup, isSelected)

/** A file size in bytes as text, e.g. 1536 -> "1.5 kB". */
fun Long.getBytesInStringFormat(context: Context): String = Formatter.formatShortFileSize(context, this)

/** Background, text colour and label of a support ticket's status. */
fun Context.getComplaintsStateLabelDetails(status: String?): Triple<Drawable?, Int, String> =
    AppUtils.getStatusStyle(this, status)
