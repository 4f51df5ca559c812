/*
 * Single callback that reports a clicked row by its position.
 */
package jalrotia.app.adapter

interface ListenerToList {
    abstract fun itemClicked(position: Int)
}
