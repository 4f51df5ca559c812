/*
 * Keeps a process-wide reference to the application in instance and initializes Realm at startup.
 */
package jalrotia.app.ui

import android.app.Application
import io.realm.Realm

class JalrotiaApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        instance = this

        Realm.init(this)
    }

    companion object {
        lateinit var instance: JalrotiaApplication
            private set
    }
}
