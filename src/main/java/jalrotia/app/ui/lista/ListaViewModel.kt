/*
 * Holds a fixed string in _text and exposes it read-only as LiveData through text.
 */
package jalrotia.app.ui.lista

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ListaViewModel : ViewModel() {

   private val _text = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }
    val text:LiveData<String> = _text
}
