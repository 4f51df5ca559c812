package jalrotia.app.model

import io.realm.RealmObject
import java.util.Date

/**
 * A shift as the old Realm database stored it. MigrateOldDataBaseActivity copies the rows whose
 * template is false into Plantao and ModeloPlantao.
 */
open class ShiftEvent : RealmObject() {
    open var startDate: Date = Date()
    open var endDate: Date = Date()
    open var locationName: String = ""
    open var observation: String = ""
    open var price: Double = 0.0
    open var isPaidCheck: Boolean = false
    open var template: Boolean = false
}
