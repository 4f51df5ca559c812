/*
 * Hosts the screen that edits one ModeloPlantao. onCreate reads the serialized model and a
 * "calendario" millisecond extra, builds an EditarModeloPlantaoFragment from them, and finishes at
 * once if no model arrived. Public methods open the colour and place dialogs, start the clone
 * purchase flow, or close with a success message, and choices made in the dialogs are passed back
 * into the fragment. Premium colours and cloning go through PurchaseManagerActivity with request
 * codes 1011 and 1012. onActivityResult resumes the blocked action only when the result carries
 * EXTRA_SUBSCRIPTION_SUCCESS set to true.
 */
package jalrotia.app.ui.modeloPlantao

import android.app.Activity
import android.app.backup.BackupManager
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import java.util.Calendar

import jalrotia.app.R
import jalrotia.app.adapter.SelectCorListener
import jalrotia.app.adapter.SelectLocalListener
import jalrotia.app.extensions.replaceFragment
import jalrotia.app.model.Cor
import jalrotia.app.model.Local
import jalrotia.app.model.ModeloPlantao
import jalrotia.app.ui.BaseActivity
import jalrotia.app.ui.locais.DialogCorFragment
import jalrotia.app.ui.plantao.DialogLocaisFragment
import jalrotia.app.ui.purchase.PurchaseManagerActivity
import jalrotia.app.utils.PreferencesUtil
import jalrotia.app.utils.Utils

class EditarModeloPlantaoActivity : BaseActivity() {

    // data variables
    private var modeloPlantao: ModeloPlantao? = null
    private var inicio: Long = 0
    /**
     * Saved before the purchase screen opens, so that the 1011 branch of onActivityResult can
     * apply the colour the user picked once the subscription is confirmed.
     */
    private var lastCor: Cor? = null

    //fragments
    private var currentFragment: EditarModeloPlantaoFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_novo_plantao)

        if (intent.extras != null) {
            if (intent.extras!!.containsKey("extra_modelo_plantao")) {
                if (intent.getSerializableExtra("extra_modelo_plantao") != null) {
                    // The key and a non-null value are both checked first, because casting a null
                    // extra with `as ModeloPlantao` would throw.
                    modeloPlantao = intent.getSerializableExtra("extra_modelo_plantao") as ModeloPlantao
                }
            }
        }

        if (modeloPlantao != null) {
            // A missing "calendario" extra falls back to 0, so the fragment gets the epoch instant
            // instead of an error.
            val timeInteger = intent!!.getLongExtra("calendario", 0)
            val date = Calendar.getInstance()
            date.timeInMillis = timeInteger

            currentFragment = EditarModeloPlantaoFragment.newInstance(
                modeloPlantao!!,
                date
            )
            setupToolbar("Editar modelo")
        } else {
            // The return stops onCreate before replaceFragment, where `currentFragment!!` would
            // throw because no fragment was built.
            finish()
            return
        }

        replaceFragment(supportFragmentManager, currentFragment!!, R.id.containerNovoPlantaoActivity)
    }

    private fun setupToolbar(title: String){
        findViewById<Toolbar>(R.id.toolbar).title = title
        setSupportActionBar(findViewById(R.id.toolbar))
        if (supportActionBar != null)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_new_local, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> onBackPressed()

            R.id.menuSave -> {
                currentFragment?.gravarPlantao()
                // The backup request follows the fragment's save call whatever that call did,
                // because gravarPlantao returns nothing that is checked here.
                BackupManager.dataChanged("com.jalrotia.android")
            }
        }
        // Returning true for every item marks the event as handled, even for ids that neither
        // branch matches.
        return true
    }

    fun showDialogCorPlantaoFragment(cor: String) {
        val dialog = DialogCorFragment.newInstance(
            cor,
            Utils.getScreenHeight(this),
            Utils.getToolbarHeight(this).toInt()
        )
        dialog.setListener(onSelectCorMenuListener)
        dialog.show(supportFragmentManager, "DIALOG_ENDERECO")
    }

    private var onSelectCorMenuListener: SelectCorListener = object : SelectCorListener {
        override fun itemClicked(cor: Cor) {

            this@EditarModeloPlantaoActivity.lastCor = cor

            // Non-premium colours apply straight away. Premium colours apply straight away only
            // for subscribers. Anyone else is sent to the purchase screen, and the colour is
            // applied later from onActivityResult.
            if (cor.isPremium) {
                if (PreferencesUtil.getUserIsSubscriber()) currentFragment?.atualizarCorPlantao(cor)
                else {
                    shouldOpenUpDown = true
                    val intent = Intent(
                        this@EditarModeloPlantaoActivity,
                        PurchaseManagerActivity::class.java
                    )
                    startActivityForResult(intent, 1011)
                }
            }else currentFragment?.atualizarCorPlantao(cor)
        }
    }

    fun showDialogLocaisFragment(currentColor:String) {
        val dialog = DialogLocaisFragment.newInstance(
            currentColor,
            Utils.getScreenHeight(this),
            Utils.getToolbarHeight(this).toInt()
        )
        dialog.setListener(object : SelectLocalListener {

            // The Elvis operator yields Unit when no fragment exists, so the override still
            // returns the type the listener expects.
            override fun removeAssociation() = currentFragment?.removeAssociation() ?: Unit

            override fun itemClicked(local: Local) {
                currentFragment?.atualizarLocal(local)
            }
        })

        dialog.show(supportFragmentManager, "DIALOG_LOCAIS")
    }

    /**
     * Hands RESULT_OK and the message back to whichever activity started this one, then closes.
     */
    fun voltar(messageSuccess: String) {
        Intent().apply {
            putExtra("extra_message_success", messageSuccess)
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request-code branches need a non-null data intent, so a purchase screen that
        // returns no intent shows no warning. Example: code 1011 with EXTRA_SUBSCRIPTION_SUCCESS
        // true and lastCor set passes that colour to the fragment.
        if (requestCode == 1011 && data != null) {
            if (data.getBooleanExtra("EXTRA_SUBSCRIPTION_SUCCESS", false)) {
                // A confirmed subscription with no remembered colour gets the same warning as a
                // failed one.
                if (lastCor != null)
                    currentFragment?.atualizarCorPlantao(lastCor!!)
                else
                    showWarningMessage("Sua assinatura não foi confirmada. Por favor, tente novamente.")
            } else {
                showWarningMessage("Sua assinatura não foi confirmada. Por favor, tente novamente.")
            }
        }

        if (requestCode == 1012 && data != null) {
            if (data.getBooleanExtra("EXTRA_SUBSCRIPTION_SUCCESS", false))
                // A confirmed subscription resumes cloning by opening the fragment's range picker.
                currentFragment?.setupRangePickerDialog()
            else
                showWarningMessage("Sua assinatura não foi confirmada. Por favor, tente novamente.")
        }
    }

    fun startClonePurchaseFlow() {
        shouldOpenUpDown = true
        val intent = Intent(this@EditarModeloPlantaoActivity, PurchaseManagerActivity::class.java)
        // Request code 1012 sends the result to the range-picker branch of onActivityResult
        // instead of the colour branch.
        startActivityForResult(intent, 1012)
    }
}
