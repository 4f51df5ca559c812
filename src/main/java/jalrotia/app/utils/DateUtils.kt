/*
 * Formats dates as day/month/year text in the default locale and time zone, building a new
 * SimpleDateFormat on every call.
 */
package jalrotia.app.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtils {

    @JvmStatic
    fun toSimpleString(date: Date): String {
        // With three y letters SimpleDateFormat still prints the full year, e.g. 05/03/2024.
        val dateFormat = SimpleDateFormat("dd/MM/yyy")
        return dateFormat.format(date)
    }

    @JvmStatic
    fun toSimpleStringHHMM(date: Date): String {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm")
        return dateFormat.format(date)
    }

    @JvmStatic
    fun getMaxHour(): String {
        val calendar = Calendar.getInstance()
        // The maxima are 23 and 59, so this yields today at 23:59.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY))
        calendar.set(Calendar.MINUTE,calendar.getMaximum(Calendar.MINUTE))
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm")
        return dateFormat.format(calendar.time)
    }
}
