/*
 * Hosts NovoPlantaoFragment for creating or editing a shift. onCreate reads the intent: a nonzero
 * idPlantao rebuilds the Plantao and its Local from extras and hands them to the fragment before
 * it is attached, and the calendario extra sets its start date. Two public methods open the color
 * and place bottom sheets, whose listeners forward each choice to the fragment. Premium colors and
 * the 1012 flow go through PurchaseManagerActivity, and onActivityResult finishes that step on
 * success. Save delegates to the fragment and signals BackupManager, while voltar returns
 * RESULT_OK with a message.
 */
package jalrotia.app.ui.plantao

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
import jalrotia.app.model.Plantao
import jalrotia.app.ui.BaseActivity
import jalrotia.app.ui.locais.DialogCorFragment
import jalrotia.app.ui.purchase.PurchaseManagerActivity
import jalrotia.app.utils.PreferencesUtil
import jalrotia.app.utils.Utils

class NovoPlantaoActivity : BaseActivity() {

    /**
     * Created in onCreate and used by every callback through ?., so a null fragment turns those
     * calls into no-ops.
     */
    private var currentFragment: NovoPlantaoFragment? = null
    private var plantao: Plantao? = null
    /**
     * Filled only in edit mode from the inicio extra, otherwise it stays 0.
     */
    private var inicio = 0L
    /**
     * Holds the last color picked, so onActivityResult can apply it after a successful purchase
     * for request 1011.
     */
    private var lastCor: Cor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_novo_plantao)
        currentFragment = NovoPlantaoFragment()

        // A missing extra yields 0 ms, which the Calendar below is set to.
        val dataIndex = intent.getLongExtra("calendario", 0L)
        val idPlantao = intent.getIntExtra("idPlantao", 0)
        // Because the default is 0, only a nonzero idPlantao selects edit mode.
        if (idPlantao != 0) {
            // This runs before replaceFragment, so the fragment gets the shift and place before
            // its views are created.
            loadPlantaoData(idPlantao)
            setupToolbar("Editar plantão")
        } else {
            setupToolbar("Novo plantão")
        }

        val calendario = Calendar.getInstance()
        calendario.timeInMillis = dataIndex
        currentFragment?.setDataInicio(calendario)

        replaceFragment(supportFragmentManager, currentFragment!!, R.id.containerNovoPlantaoActivity)
    }

    private fun loadPlantaoData(idPlantao: Int) {
        // Missing extras come back as null strings, 0, false or 0.0 and go into Plantao as they
        // are.
        val cor = intent.getStringExtra("cor")
        val observacao = intent.getStringExtra("observacao")
        val nome = intent.getStringExtra("titulo")
        val idLocal = intent.getIntExtra("idLocal", 0)
        inicio = intent.getLongExtra("inicio", 0L)
        val fim = intent.getLongExtra("fim", 0L)
        val pago = intent.getBooleanExtra("pago", false)
        val valor = intent.getDoubleExtra("valor", 0.0)
        plantao = Plantao(
            idPlantao,
            idLocal,
            nome,
            inicio,
            fim,
            valor,
            pago,
            observacao,
            cor
        )

        val nomeLocal = intent.getStringExtra("nomeLocal")
        val corLocal = intent.getStringExtra("corLocal")
        val enderecoLocal = intent.getStringExtra("enderecoLocal")
        // The Local is built from the extras even when idLocal is 0 and the name, color and
        // address are null.
        val local = Local(idLocal, nomeLocal, corLocal, enderecoLocal)

        currentFragment?.let {
            it.updatePlantao(plantao!!)
        }
        currentFragment?.local = local
    }

    private fun setupToolbar(title: String) {
        // The title is set on the toolbar before it becomes the support action bar.
        findViewById<Toolbar>(R.id.toolbar).title = title
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_new_local, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.menuSave -> {
                currentFragment?.gravarPlantao()
                // Tells the Android backup service that data for the given package changed, so it
                // can schedule a backup.
                BackupManager.dataChanged("com.jalrotia.android")
            }
        }
        // Returning true for every item consumes the event even for ids not handled above.
        return true
    }

    /**
     * Shows the color picker; premium colors require a subscription.
     */
    fun showDialogCorPlantaoFragment(cor: String) {
        val corFragment = DialogCorFragment.newInstance(cor, Utils.getScreenHeight(this),
                Utils.getToolbarHeight(this).toInt())
        corFragment.setListener(object : SelectCorListener {
            override fun itemClicked(cor: Cor) {
                lastCor = cor
                // A non-premium color, or a premium one for a subscriber, is applied at once; a
                // premium one for anyone else opens the purchase screen first.
                if (cor.isPremium) {
                    if (PreferencesUtil.getUserIsSubscriber()) {
                        currentFragment?.atualizarCorPlantao(cor)
                    } else {
                        shouldOpenUpDown = true
                        // Request code 1011 routes the result to the branch in onActivityResult
                        // that applies lastCor on success.
                        startActivityForResult(
                            Intent(this@NovoPlantaoActivity,
                                PurchaseManagerActivity::class.java),
                            1011
                        )
                    }
                } else {
                    currentFragment?.atualizarCorPlantao(cor)
                }
            }
        })
        // The color sheet is shown under the DIALOG_ENDERECO tag.
        corFragment.show(supportFragmentManager, "DIALOG_ENDERECO")
    }

    /**
     * Shows the list of places to associate with the shift.
     */
    fun showDialogLocaisFragment(currentColor: String) {
        // Sized the same way as the color sheet: screen height and toolbar height go to
        // newInstance for the peek height.
        val locaisFragment = DialogLocaisFragment.newInstance(currentColor, Utils.getScreenHeight(this),
                Utils.getToolbarHeight(this).toInt())
        locaisFragment.setListener(object : SelectLocalListener {

            // Removing the association and picking a place are both passed straight to the
            // fragment; the sheet dismisses itself afterwards.
            override fun removeAssociation() {
                currentFragment?.removeAssociation()
            }

            override fun itemClicked(local: Local) {
                currentFragment?.atualizarLocal(local)
            }
        })
        locaisFragment.show(supportFragmentManager, "DIALOG_LOCAIS")
    }

    fun voltar(messageSuccess: String) {
        val returnIntent = Intent()
        returnIntent.putExtra("extra_message_success", messageSuccess)
        // Finishing right after setResult hands the success message back to whichever activity
        // started this one for a result.
        setResult(Activity.RESULT_OK, returnIntent);
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with null data shows no warning and changes nothing.
        if (requestCode == 1011 && data != null) {
            val subscriptionSuccess = data.getBooleanExtra("EXTRA_SUBSCRIPTION_SUCCESS", false)
            if (subscriptionSuccess) {
                // On success the remembered color is applied; if none was kept, the same warning
                // as a failure is shown.
                if (lastCor != null) {
                    currentFragment?.let {
                        it.atualizarCorPlantao(lastCor!!)
                    }
                } else {
                    showWarningMessage("Sua assinatura não foi confirmada. Por favor, tente novamente.")
                }
            } else {
                showWarningMessage("Sua assinatura não foi confirmada. Por favor, tente novamente.")
            }
        }
        // For request 1012, success reopens the fragment's range picker and failure shows the
        // warning.
        if (requestCode == 1012 && data != null) {
            val subscriptionSuccess = data.getBooleanExtra("EXTRA_SUBSCRIPTION_SUCCESS", false)
            if (subscriptionSuccess) {
                currentFragment?.let {
                    it.setupRangePickerDialog()
                }
            } else {
                showWarningMessage("Sua assinatura não foi confirmada. Por favor, tente novamente.")
            }
        }
    }

    fun startClonePurchaseFlow() {
        // The flag is set before launching the purchase screen, as in the premium color path.
        shouldOpenUpDown = true
        startActivityForResult(Intent(this, PurchaseManagerActivity::class.java),
            1012)
    }
}
