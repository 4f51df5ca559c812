/*
 * Runs the main screen. A navigation drawer swaps one reused fragment per section into the
 * nav_host_fragment container, and the toolbar menu passes taps on to the calendar or places
 * fragment. onCreate first sends the user through any pending database migration and otherwise
 * shows the calendar, plus a backup notice until its button is tapped. The isEdit and isEditLocal
 * flags decide which menu onCreateOptionsMenu inflates, and currentFragment lets the removal
 * dialog's callbacks reach the shown fragment. Back needs a second press before the timer clears
 * the confirmation flag to close the app.
 */
package jalrotia.app.ui

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_main2.*

import jalrotia.app.R
import jalrotia.app.adapter.SelectConfirmExclusaoListener
import jalrotia.app.extensions.replaceFragmentWithAnimation
import jalrotia.app.model.PlantaoWithLocal
import jalrotia.app.ui.calendario.CalendarioFragment
import jalrotia.app.ui.configuracao.ConfiguracoesFragment
import jalrotia.app.ui.lista.ListaFragment
import jalrotia.app.ui.locais.DialogConfirmExclusaoFragment
import jalrotia.app.ui.locais.LocaisFragment
import jalrotia.app.ui.modeloPlantao.ModeloPlantaoActivity
import jalrotia.app.ui.plantao.NovoPlantaoActivity
import jalrotia.app.utils.GenericTimer
import jalrotia.app.utils.Utils
import jalrotia.app.utils.PreferencesUtil
import jalrotia.app.ui.backup.BackupPlantoesActivity
import jalrotia.app.ui.backup.MigrateOldDataBaseActivity
import jalrotia.app.ui.backup.MigratePlantoesModelosActivity
import androidx.appcompat.app.AlertDialog

class Main2Activity : BaseActivity() {

    companion object {

        val sDataLock = Any() // lock object

    }

    /**
     * Each section fragment is created on its first selection and reused afterwards, so switching
     * back to a section shows the same instance.
     */
    private var fragmentLocais: LocaisFragment? = null
    private var fragmentCalendario: CalendarioFragment? = null

    /**
     * Holds the fragment last placed in the container; the removal dialog callbacks cast it to
     * LocaisFragment, so they expect the places section to be showing.
     */
    private var currentFragment: Fragment? = null
    private var fragmentLista: ListaFragment? = null
    private var fragmentConfigurations: ConfiguracoesFragment? = null

    var toolbar: Toolbar? = null
    var isEdit: Boolean = false
    var isEditLocal: Boolean = false
    /**
     * The JVM name is changed because the isEdit property already generates a setEdit(boolean)
     * setter with the same signature, and the two would clash.
     */
    @JvmName("updateEdit") fun setEdit(edit: Boolean) { isEdit = edit }
    @JvmName("updateEditLocal") fun setEditLocal(edit: Boolean) { isEditLocal = edit }

    /*Define se a aplicação verificou se o usuário já deseja realmente sair da aplicação*/
    var exitConfirmed = false
    /**
     * Created on the first back press and reused; each later press calls setup again before
     * starting it.
     */
    private var timerToBack: GenericTimer?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Until both migrations are done, each run opens the next one; both end by opening this
        // screen again.
        if (!PreferencesUtil.getMigrationsOldDataBaseDone() || !PreferencesUtil.getMigrationsFixes()) {
            // The old database migration is checked first, so the templates fix only opens once
            // that one is recorded as done.
            startActivity(Intent(this, if (!PreferencesUtil.getMigrationsOldDataBaseDone()) MigrateOldDataBaseActivity::class.java else MigratePlantoesModelosActivity::class.java))
            // Finishing and returning before setContentView keeps this instance from touching
            // nav_view or drawer_layout, which exist only after the layout is set.
            finish()
            return
        }
        setContentView(R.layout.activity_main2)

        setupToolbar()
        nav_view.itemIconTintList = null
        nav_view.itemTextColor = ColorStateList.valueOf(ContextCompat.getColor(applicationContext,R.color.colorTextosMenu))
        nav_view.itemIconTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext,R.color.colorTextosMenu))

        setupDrawerLayout()

        showCalendarFragment()

        // Only the positive button records that the notice was seen, so a dialog dismissed any
        // other way is shown again on the next launch.
        if (!PreferencesUtil.loadShowedPreferencesUpdated()) {
            AlertDialog.Builder(this)
                .setTitle("Novidade: backup dos plantões")
                .setMessage("Agora você pode fazer backup dos seus plantões e não perdê-los ao trocar de aparelho.")
                .setPositiveButton("Ver backup", UpdateDialogClickListener(this))
                .show()
        }
    }

    fun startBackupPlantoes() {
        startActivity(Intent(this, BackupPlantoesActivity::class.java))
    }

    private fun setupToolbar() {
        toolbar = findViewById(com.jalrotia.android.R.id.toolbar)
        toolbar?.navigationIcon = ContextCompat.getDrawable(this,R.drawable.ic_menu_black_36dp)

        setSupportActionBar(toolbar)

        // The menu drawable is shown as the up icon, and its tap arrives as android.R.id.home,
        // which onOptionsItemSelected turns into opening the drawer.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupDrawerLayout() {

        // Returning true marks the tapped item as handled; the drawer closes after any tap, even
        // for an id none of the branches match.
        nav_view.setNavigationItemSelectedListener { item ->

            when (item.itemId) {
                R.id.nav_home -> showCalendarFragment()
                R.id.nav_configuracoes -> showConfigurationsFragment()
                R.id.nav_sumario -> showSumario()
                R.id.nav_locais -> showLocais()
            }

            drawer_layout.closeDrawers()
            true
        }
    }

    /**
     * Reuses the cached calendar fragment and resets the toolbar title to the app name, as the
     * other sections change it.
     */
    private fun showCalendarFragment() {

        if(fragmentCalendario == null){
            fragmentCalendario = CalendarioFragment()
        }

        replaceFragmentWithAnimation(
            supportFragmentManager,
            fragmentCalendario as Fragment,
            R.id.nav_host_fragment)

        currentFragment = fragmentCalendario as Fragment

        toolbar?.title = this.getString(R.string.app_name)
    }

    private fun showConfigurationsFragment(){

        if(fragmentConfigurations == null) {
            fragmentConfigurations = ConfiguracoesFragment()
        }

        replaceFragmentWithAnimation(
            supportFragmentManager,
            fragmentConfigurations as Fragment,
            R.id.nav_host_fragment)

        currentFragment = fragmentConfigurations as Fragment

        toolbar?.title = "Configurações"

    }

    private fun showSumario() {

        if (fragmentLista == null)
            fragmentLista = ListaFragment()

        replaceFragmentWithAnimation(
            supportFragmentManager,
            fragmentLista as Fragment,
            R.id.nav_host_fragment)

        currentFragment = fragmentLista as Fragment

        toolbar?.title = "Sumário"

    }

    /**
     * The menu depends on the flags: isEdit wins when both are set, then isEditLocal, then the
     * default calendar actions. Each icon is wrapped, tinted (accent colour, or red for removing
     * places) and set back on its item.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        if(isEdit){
            menuInflater.inflate(R.menu.edicao, menu)

            var icon = menu.findItem(R.id.btnMarcarPago).icon
            icon = DrawableCompat.wrap(icon)
            DrawableCompat.setTint(icon, ContextCompat.getColor(this, R.color.colorAccent))
            menu.findItem(R.id.btnMarcarPago).icon = icon

            icon = menu.findItem(R.id.btnMarcarNaoPago).icon
            icon = DrawableCompat.wrap(icon)
            DrawableCompat.setTint(
                icon,
                ContextCompat.getColor(this,R.color.colorAccent)
            )
            menu.findItem(R.id.btnMarcarNaoPago).icon = icon

            icon = menu.findItem(R.id.btnRemoverPlantao).icon
            icon = DrawableCompat.wrap(icon)
            DrawableCompat.setTint(icon, ContextCompat.getColor(this, R.color.colorAccent))
            menu.findItem(R.id.btnRemoverPlantao).icon = icon

        }else if(isEditLocal){
            menuInflater.inflate(R.menu.edit_local, menu)

        var icon = menu.findItem(R.id.btnRemoverLocal).icon
            icon = DrawableCompat.wrap(icon)
            DrawableCompat.setTint(icon, ContextCompat.getColor(this, R.color.red))
            menu.findItem(R.id.btnRemoverLocal).icon = icon

        } else {
            menuInflater.inflate(R.menu.main2, menu)

            var icon = menu.findItem(R.id.hojeButton2).icon
            icon = DrawableCompat.wrap(icon)
            DrawableCompat.setTint(icon, ContextCompat.getColor(this, R.color.colorAccent))
            menu.findItem(R.id.hojeButton2).icon = icon

            icon = menu.findItem(R.id.addButton2).icon
            icon = DrawableCompat.wrap(icon)
            DrawableCompat.setTint(icon, ContextCompat.getColor(this,R.color.colorAccent))
            menu.findItem(R.id.addButton2).icon = icon
        }

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {

        // The today and add buttons are hidden whenever the menu has no item with the nav_sumario
        // id.
        if(menu?.findItem(R.id.nav_sumario)==null){
            menu?.findItem(R.id.hojeButton2)?.isVisible = false
            menu?.findItem(R.id.addButton2)?.isVisible =false
        }

        return super.onPrepareOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when(item.itemId) {
            R.id.addButton2 -> {
                // The template picker opens only when the calendar fragment exists and has a
                // non-null selection; otherwise the tap is still reported as handled.
                fragmentCalendario?.selectedDates?.let { showModelosPlantao(it) }
                true
            }
            R.id.hojeButton2 -> {
                fragmentCalendario?.irParaDataAtual()
                true
            }
            R.id.btnMarcarPago -> {
                fragmentCalendario?.marcarComoPago()
                true
            }
            R.id.btnMarcarNaoPago -> {
                fragmentCalendario?.marcarComoNaoPago()
                true
            }
            R.id.btnRemoverPlantao -> {
                fragmentCalendario?.removeItem()
                true
            }
            R.id.btnRemoverLocal -> {
                fragmentLocais?.removeItens()
                true
            }
            // Reached through the toolbar's navigation icon enabled in setupToolbar.
            android.R.id.home -> {
                drawer_layout.openDrawer(GravityCompat.START)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

    /**
     * The selected day goes as epoch milliseconds under calendario, and request code 1010 is the
     * one onActivityResult checks for a success message.
     */
    fun showModelosPlantao(c: Calendar){
        val i = Intent(this, ModeloPlantaoActivity::class.java)
        i.putExtra("calendario",c.timeInMillis)
        startActivityForResult(i,1010)
    }

    private fun showLocais(){

        if(fragmentLocais == null)
            fragmentLocais = LocaisFragment()

        replaceFragmentWithAnimation(
            supportFragmentManager,
            fragmentLocais as Fragment,
            R.id.nav_host_fragment)

        currentFragment = fragmentLocais as Fragment

        toolbar?.title = "Locais"
    }

    /**
     * Builds a new calendar fragment with its date preset instead of reusing fragmentCalendario,
     * and leaves the toolbar title as it is.
     */
    private fun showPlantoes(dataPlantao: Calendar){
        val f = CalendarioFragment()
        f.dataSelecionada = dataPlantao

        replaceFragmentWithAnimation(
            supportFragmentManager,
            f,
            R.id.nav_host_fragment)

        currentFragment = f
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the activity leaves the foreground, so it doesn't stay open
        // over the next screen.
        Utils.hideKeyboard(this)
    }


    /**
     * The first press only sets exitConfirmed, shows a toast and starts the timer. A second press
     * before timerReached clears the flag calls finishAffinity, which closes every activity in the
     * task. After a reset, a press counts as the first one again.
     */
    override fun onBackPressed() {

        if(exitConfirmed){

            finishAffinity()

        } else{

            exitConfirmed = true

            Toast.makeText(this,getString(R.string.msg_confirm_exit_app),Toast.LENGTH_LONG).show()

            if(timerToBack == null){
                timerToBack = GenericTimer()
            }

            // The listener stops the timer and clears the flag, so only one reset happens per
            // start.
            timerToBack?.setup(5000, object : GenericTimer.TimerActionsListener {

                override fun timerReached() {
                    timerToBack?.stop()
                    exitConfirmed = false
                }

            })

            timerToBack?.start()
        }

    }

    /**
     * Copies the shift fields and its place's colour, address and name into extras; the keys must
     * match what NovoPlantaoActivity reads. No result is requested.
     */
    fun showEditPlantao(plantao: PlantaoWithLocal){

        val i = Intent(this, NovoPlantaoActivity::class.java)
        i.putExtra("titulo", plantao.plantao.titulo)
        i.putExtra("cor", plantao.plantao.corPlantao)
        i.putExtra("fim", plantao.plantao.fim)
        i.putExtra("inicio", plantao.plantao.inicio)
        i.putExtra("idLocal", plantao.plantao.idLocal)
        i.putExtra("idPlantao", plantao.plantao.idPlantao)
        i.putExtra("observacao", plantao.plantao.observacao)
        i.putExtra("pago", plantao.plantao.pago)
        i.putExtra("valor",plantao.plantao.valor)
        i.putExtra("corLocal", plantao.cor)
        i.putExtra("enderecoLocal", plantao.endereco)
        i.putExtra("nomeLocal", plantao.nome)
        startActivity(i)
    }

    fun showDialogConfirmExclusao(){

        val excluirDialog = DialogConfirmExclusaoFragment()

        // Each choice is passed unchanged to the fragment, which gets the BottomSheetDialog so it
        // can close it itself.
        excluirDialog.listener = object : SelectConfirmExclusaoListener {
            override fun sair(dialog: BottomSheetDialog) {
                (currentFragment as LocaisFragment).sair(dialog)
            }

            override fun excluirTodos(dialog: BottomSheetDialog) {
                (currentFragment as LocaisFragment).excluirTodos(dialog)
            }

            override fun manter(dialog: BottomSheetDialog) {
                (currentFragment as LocaisFragment).manter(dialog)
            }

        }

        excluirDialog.show(supportFragmentManager, "DIALOG_ENDERECO")

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A message is shown only for RESULT_OK on request 1010 with an extra_message_success
        // string; a missing string returns without any alert.
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){

                1010 -> {

                    val message = data?.getStringExtra("extra_message_success") ?: return

                    showAlertSuccess(message)

                }
            }
        }
    }
}
