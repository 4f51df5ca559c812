/*
 * Callback receiving the Cor chosen from a colour list.
 */
package jalrotia.app.adapter

import jalrotia.app.model.Cor

interface SelectCorListener {
    fun itemClicked(cor: Cor)
}
