/*
 * Shows the splash layout, then posts a 2000 ms delayed task on the main thread's Handler. The
 * task opens Main2Activity and finishes the splash, so pressing back doesn't return to it.
 */
package jalrotia.app.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import jalrotia.app.R

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val intent = Intent(this, Main2Activity::class.java)
        startApp(intent)
    }

    private fun startApp(intent: Intent) {
        Handler().postDelayed({
            startActivity(intent)
            finish()
        }, 2000)
    }
}
