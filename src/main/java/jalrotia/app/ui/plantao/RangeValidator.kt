package jalrotia.app.ui.plantao

import android.os.Parcel
import android.os.Parcelable

import com.google.android.material.datepicker.CalendarConstraints

/**
 * Lets the date pickers accept only dates from min to max, both included (epoch milliseconds).
 * Used by NovoPlantaoFragment and EditarModeloPlantaoFragment.
 */
class RangeValidator(private val min: Long, private val max: Long) : CalendarConstraints.DateValidator {

    override fun isValid(date: Long): Boolean = date in min..max

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(min)
        dest.writeLong(max)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RangeValidator> {
            override fun createFromParcel(source: Parcel) = RangeValidator(source.readLong(), source.readLong())
            override fun newArray(size: Int) = arrayOfNulls<RangeValidator>(size)
        }
    }
}
