/*
 * Wraps a String in a new Editable, for example to set an EditText's text.
 */
package jalrotia.app.extensions

import android.text.Editable

fun String.toEditable(): Editable =  Editable.Factory.getInstance().newEditable(this)
