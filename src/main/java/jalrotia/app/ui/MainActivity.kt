/*
 * Hosts the app's screens as fragments swapped into nav_host_fragment, driven by the bottom
 * navigation bar and by the public show* methods. Every swap records the new fragment in
 * currentFragment. onBackPressed reads it to pick the screen to return to, and the dialog
 * listeners cast it to reach the form that opened them. The options menu is rebuilt from
 * fragmentMenu, which showMenuCalendarFragment and showMenuDefault toggle. Its delete item
 * forwards to fragmentCalendar.
 */
package jalrotia.app.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Calendar
import jalrotia.app.R
import jalrotia.app.adapter.SelectConfirmExclusaoListener
import jalrotia.app.adapter.SelectCorListener
import jalrotia.app.adapter.SelectLocalListener
import jalrotia.app.model.Cor
import jalrotia.app.model.Local
import jalrotia.app.ui.calendario.CalendarioFragment
import jalrotia.app.ui.lista.ListaFragment
import jalrotia.app.ui.locais.DialogConfirmExclusaoFragment
import jalrotia.app.ui.locais.DialogCorFragment
import jalrotia.app.ui.locais.LocaisFragment
import jalrotia.app.ui.locais.NovoLocalFragment
import jalrotia.app.ui.modeloPlantao.ModeloPlantaoActivity
import jalrotia.app.ui.modeloPlantao.ModeloPlantaoFragment
import jalrotia.app.ui.plantao.DialogLocaisFragment
import jalrotia.app.ui.plantao.NovoPlantaoFragment
import jalrotia.app.utils.Constants
import jalrotia.app.utils.Utils

class MainActivity : BaseActivity() {

    /**
     * Kept so the calendar tab reuses one instance; showPlantoes swaps in a new one, and the
     * delete menu item acts on whichever is stored here.
     */
    private var fragmentCalendar: CalendarioFragment? = null
    private var fragmentLocais: LocaisFragment? = null
    private var fragmentLista: ListaFragment? = null
    /**
     * Fragment last put on screen; onCreate assigns it before any back press or dialog callback
     * can read it, since reading an unassigned lateinit throws.
     */
    private lateinit var currentFragment: Fragment
    /**
     * Selects which menu onPrepareOptionsMenu inflates; it starts with none.
     */
    private var fragmentMenu: Int = Constants.WHITOUT_MENU

    /**
     * Returning true marks the tapped item as selected; unknown ids fall through to false and
     * leave the selection unchanged.
     */
    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
            when (menuItem.itemId) {
                R.id.navigation_calendario -> {
                    // Only the calendar is created lazily and then reused; lista and locais get a
                    // fresh fragment on every tap.
                    if (fragmentCalendar == null) {
                        fragmentCalendar = CalendarioFragment()
                    }
                    supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragmentCalendar!!, fragmentCalendar!!.javaClass.simpleName).commit()
                    currentFragment = fragmentCalendar!!
                    return true
                }

                R.id.navigation_lista -> {
                    fragmentLista = ListaFragment()
                    supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragmentLista!!, fragmentLista!!.javaClass.simpleName).commit()
                    currentFragment = fragmentLista!!
                    return true
                }

                R.id.navigation_locais -> {
                    showLocais()
                    return true
                }
            }
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val navView: BottomNavigationView = findViewById(com.jalrotia.android.R.id.nav_view)
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        // The calendar is the start screen, so it is created and shown directly here rather than
        // through the listener.
        fragmentCalendar = CalendarioFragment()
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragmentCalendar!!, fragmentCalendar!!.javaClass.simpleName).commit()
        currentFragment = fragmentCalendar!!
    }

    fun showLocais(){
        fragmentLocais = LocaisFragment()
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragmentLocais!!, fragmentLocais!!.javaClass.simpleName).commit()
        currentFragment = fragmentLocais!!
    }

    fun showPlantoes(dataPlantao: Calendar){
        // A new instance carrying the chosen date; it becomes fragmentCalendar, so the delete menu
        // item targets the calendar on screen.
        val frag = CalendarioFragment()
        frag.dataSelecionada = dataPlantao
        fragmentCalendar = frag
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, frag, frag.javaClass.simpleName).commit()
        currentFragment = frag
    }

    override fun onPause() {
        super.onPause()
        // Closes the soft keyboard whenever the activity leaves the foreground.
        Utils.hideKeyboard(this)
    }

    fun showNovoLocalFragment(){
        val fragment = NovoLocalFragment()
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment, fragment.javaClass.simpleName).commit()
        currentFragment = fragment
    }

    /**
     * The listener casts currentFragment to NovoLocalFragment, so this dialog must only be opened
     * while that form is current; otherwise picking a colour throws ClassCastException.
     */
    fun showDialogCorFragment(cor: String){
        val dialog = DialogCorFragment.newInstance(cor, Utils.getScreenHeight(this), Utils.getToolbarHeight(this).toInt())
        dialog.setListener(object : SelectCorListener {
            override fun itemClicked(cor: Cor) {
                (currentFragment as NovoLocalFragment).atualizarCor(cor)
            }
        })
        dialog.show(supportFragmentManager, "DIALOG_ENDERECO")
    }

    /**
     * Form screens return to their origin instead of closing the app, because none of these
     * transactions is added to a back stack. A local form goes back to LocaisFragment. The two
     * shift-style forms go back to a calendar opened on the date they started with. Anything else
     * gets the default behaviour.
     */
    override fun onBackPressed() {
        Utils.hideKeyboard(this)
        if (currentFragment is NovoLocalFragment){
            showLocais()
        } else if(currentFragment is NovoPlantaoFragment) {
            showPlantoes((currentFragment as NovoPlantaoFragment).dataInicioPlantao)
        } else if(currentFragment is ModeloPlantaoFragment) {
            showPlantoes((currentFragment as ModeloPlantaoFragment).dataInicio)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Calendar is Serializable, so the date is passed to ModeloPlantaoActivity as a Serializable
     * extra under the key calendario.
     */
    fun showModelosPlantao(c: Calendar) {
        var intent = Intent(this, ModeloPlantaoActivity::class.java)
        intent.putExtra("calendario", c)
        startActivity(intent)
    }

    /**
     * The start date is set on the fragment before the transaction is committed.
     */
    fun showNovoPlantaoFragment(data: Calendar){
        val frag = NovoPlantaoFragment()
        frag.setDataInicio(data)
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, frag, frag.javaClass.simpleName).commit()
        currentFragment = frag
    }

    /**
     * Both callbacks cast currentFragment to NovoPlantaoFragment, so this dialog must only be
     * opened from that screen.
     */
    fun showDialogLocaisFragment(currentColor: String){
        val dialog = DialogLocaisFragment.newInstance(currentColor, Utils.getScreenHeight(this), Utils.getToolbarHeight(this).toInt())
        dialog.setListener(object : SelectLocalListener {
            override fun removeAssociation() {
                (currentFragment as NovoPlantaoFragment).removeAssociation()
            }

            override fun itemClicked(local: Local) {
                (currentFragment as NovoPlantaoFragment).atualizarLocal(local)
            }
        })
        dialog.show(supportFragmentManager, "DIALOG_LOCAIS")
    }

    /**
     * Same colour dialog as showDialogCorFragment, but the chosen colour is sent to
     * NovoPlantaoFragment through atualizarCorPlantao.
     */
    fun showDialogCorPlantaoFragment(cor: String){
        val dialog = DialogCorFragment.newInstance(cor, Utils.getScreenHeight(this), Utils.getToolbarHeight(this).toInt())
        dialog.setListener(object : SelectCorListener {
            override fun itemClicked(cor: Cor) {
                (currentFragment as NovoPlantaoFragment).atualizarCorPlantao(cor)
            }
        })
        dialog.show(supportFragmentManager, "DIALOG_ENDERECO")
    }

    /**
     * Runs again after every invalidateOptionsMenu. The menu is cleared first so items don't
     * accumulate, and it is left empty unless fragmentMenu is MENU_FRAGMENT_CALENDAR.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        val inflater = menuInflater

        if (fragmentMenu == Constants.MENU_FRAGMENT_CALENDAR) {
            inflater.inflate(R.menu.menu_calendario_fragment, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuDelete -> {
                // If no calendar exists the safe call does nothing, yet the tap is still reported
                // as handled.
                fragmentCalendar?.removeItem()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun showMenuCalendarFragment() {
        // Setting the flag alone changes nothing on screen; invalidateOptionsMenu makes
        // onPrepareOptionsMenu rebuild the menu from it.
        fragmentMenu = Constants.MENU_FRAGMENT_CALENDAR
        invalidateOptionsMenu()
    }

    fun showMenuDefault() {
        fragmentMenu = Constants.WHITOUT_MENU
        invalidateOptionsMenu()
    }

    /**
     * All three choices are passed, with their bottom sheet, to LocaisFragment through a cast of
     * currentFragment, so this dialog must be opened while LocaisFragment is current.
     */
    fun showDialogConfirmExclusao(){
        val dialog = DialogConfirmExclusaoFragment()
        dialog.listener = object : SelectConfirmExclusaoListener {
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
        dialog.show(supportFragmentManager, "DIALOG_ENDERECO")
    }

    /**
     * Reuses the new-local form with an existing Local loaded into it; pressing back from it also
     * returns to LocaisFragment.
     */
    fun showEditLocalFragment(local: Local){
        val fragment = NovoLocalFragment()
        fragment.setLocal(local)
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment, fragment.javaClass.simpleName).commit()
        currentFragment = fragment
    }
}
