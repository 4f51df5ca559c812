/*
 * Hosts the screen for creating or editing a place. onCreate reads the intent extras: a nonzero
 * idLocal builds a Local that is handed to the fragment before it is attached, and no id means an
 * empty form. The toolbar's save item delegates to the fragment's gravarLocal and then calls
 * BackupManager. Color choice goes through a dialog. A premium color picked by a non-subscriber is
 * parked in lastCor and applied only if the purchase screen reports success.
 */
package jalrotia.app.ui.locais

import android.app.backup.BackupManager
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import jalrotia.app.R
import jalrotia.app.adapter.SelectCorListener
import jalrotia.app.model.Cor
import jalrotia.app.model.Local
import jalrotia.app.ui.BaseActivity
import jalrotia.app.ui.purchase.PurchaseManagerActivity
import jalrotia.app.utils.PreferencesUtil
import jalrotia.app.utils.Utils

class NovoLocalActivity : BaseActivity() {

    /**
     * Created eagerly so setLocal can run before the fragment is attached; the menu and the color
     * dialog both act on this same instance.
     */
    var currentFragment = NovoLocalFragment()
    /**
     * Most recent color tapped in the dialog; onActivityResult reads it when the purchase screen
     * returns.
     */
    private var lastCor: Cor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_novo_local)

        // 0 is the default for a missing extra, so it marks a new place; a place whose id is 0
        // would open as new.
        val idLocal =
            intent.getIntExtra("idLocal", 0)
        if (idLocal != 0) {
            val corLocal: String =
                intent.getStringExtra("corLocal")
            val nomeLocal: String =
                intent.getStringExtra("nomeLocal")
            val enderecoLocal: String =
                intent.getStringExtra("enderecoLocal")
            // Must precede the transaction below, because the fragment fills the form from this
            // Local in its onActivityCreated.
            currentFragment.setLocal(Local(idLocal, nomeLocal, corLocal, enderecoLocal))

            setupToolbar("Editar local")
        } else {
            setupToolbar("Novo local")
        }

        // replace leaves only this fragment instance in the container.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.containerNovoLocalActivity, currentFragment)
        transaction.commit()

    }

    /**
     * The title is set before setSupportActionBar; the up arrow enabled here arrives as
     * android.R.id.home.
     */
    private fun setupToolbar(title: String) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_new_local, menu)
        return true
    }

    /**
     * Returns true for every item id, including ids that match no branch.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.menuSave -> {
                currentFragment.gravarLocal()
                // Runs right after gravarLocal returns, whether or not the form passed validation.
                BackupManager.dataChanged("com.jalrotia.android")
            }
        }
        return true
    }

    /**
     * cor is the fragment's current hex string, "" when nothing has been chosen yet; the dialog
     * also receives the screen height and the toolbar height.
     */
    fun showDialogCorFragment(cor: String) {

        val dialog: DialogCorFragment = DialogCorFragment.newInstance(
            cor,
            Utils.getScreenHeight(this),
            Utils.getToolbarHeight(this).toInt()
        )

        dialog.setListener(object : SelectCorListener {
            override fun itemClicked(cor: Cor) {
                lastCor = cor
                // Free colors apply at once; premium colors apply directly only when the stored
                // subscriber flag is set.
                if (cor.isPremium) {
                    if(PreferencesUtil.getUserIsSubscriber()) {
                        currentFragment.atualizarCor(cor)
                    } else {
                        // Cores premium exigem assinatura; o resultado volta em onActivityResult
                        shouldOpenUpDown = true
                        val intent = Intent(this@NovoLocalActivity, PurchaseManagerActivity::class.java)
                        startActivityForResult(intent, 1011)
                    }
                } else {
                    currentFragment.atualizarCor(cor)
                }
            }
        })

        dialog.show(supportFragmentManager, "DIALOG_ENDERECO")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request 1011 with non-null data is handled, so a result without data shows no
        // warning. A missing extra counts as false. Example: EXTRA_SUBSCRIPTION_SUCCESS=true with
        // lastCor set applies the color; any other case shows the warning.
        if (requestCode == 1011 && data != null) {
            val subscriptionConfirmed = data.getBooleanExtra("EXTRA_SUBSCRIPTION_SUCCESS", false)
            if (subscriptionConfirmed && lastCor != null) {
                currentFragment.atualizarCor(lastCor!!)
            } else {
                showWarningMessage("Sua assinatura não foi confirmada. Por favor, tente novamente.")
            }
        }
    }
}
