/*
 * Runs the first step of creating a shift. onCreate turns the "calendario" millisecond extra into
 * a Calendar and passes it to a ModeloPlantaoFragment before showing it. From there,
 * NovoPlantaoActivity is opened for a result, and EditarModeloPlantaoActivity is opened without
 * waiting for one. When NovoPlantaoActivity returns RESULT_OK with an "extra_message_success"
 * string, this activity passes that message to its own caller and finishes, so both screens close
 * together.
 */
package jalrotia.app.ui.modeloPlantao

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import java.util.Calendar

import jalrotia.app.R
import jalrotia.app.extensions.replaceFragment
import jalrotia.app.model.ModeloPlantao
import jalrotia.app.ui.BaseActivity
import jalrotia.app.ui.plantao.NovoPlantaoActivity
import jalrotia.app.utils.Constants

class ModeloPlantaoActivity : BaseActivity() {

    private lateinit var fragmentModeloPlantao: ModeloPlantaoFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modelo_plantao)

        setupToolbar()

        // A missing extra defaults to 0, so the fragment's date falls on the epoch instead of
        // causing a failure.
        val timeInteger = intent!!.getLongExtra("calendario", 0)
        val date = Calendar.getInstance()
        date.timeInMillis = timeInteger

        fragmentModeloPlantao = ModeloPlantaoFragment()
        // The date is set before the fragment is attached, so it is already present when the
        // fragment is shown.
        fragmentModeloPlantao.setData(date)

        fragmentModeloPlantao.let { replaceFragment(supportFragmentManager, it, R.id.containerModeloActivity) }
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = "Criar plantão"
        setSupportActionBar(findViewById(R.id.toolbar))
        if (supportActionBar != null)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    fun showNovoPlantaoFragment(data: Calendar){
        val intent = Intent(this, NovoPlantaoActivity::class.java).apply {
            putExtra("calendario", data.timeInMillis)
        }
        // Its result comes back through the REQUEST_CODE_NOVO_PLANTAO branch of onActivityResult.
        startActivityForResult(intent, Constants.REQUEST_CODE_NOVO_PLANTAO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                Constants.REQUEST_CODE_NOVO_PLANTAO -> {
                    if (data == null) return
                    val messageSuccess =
                        data.getStringExtra("extra_message_success")
                    // With no data intent or no message, this activity stays open and returns
                    // nothing.
                    if (messageSuccess != null) {
                        Intent().apply {
                            putExtra("extra_message_success", messageSuccess)
                            setResult(Activity.RESULT_OK, this)
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * A null message still produces RESULT_OK, with the extra stored as a null string.
     */
    fun toBack(messageSuccess: String?) {
        Intent().apply {
            putExtra("extra_message_success", messageSuccess)
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    fun startEditModeloPlantao(startDate: Calendar, modeloPlantao: ModeloPlantao) {
        Intent(this, EditarModeloPlantaoActivity::class.java).apply {
            putExtra("calendario", startDate.timeInMillis)
            putExtra("extra_modelo_plantao", modeloPlantao)
            // Started with startActivity rather than for a result, so the message set by
            // EditarModeloPlantaoActivity.voltar does not come back here, and this screen stays
            // open underneath.
            startActivity(this)
        }
    }
}
