/*
 * Callbacks LocalAdapter invokes for row clicks, long-press removal and edit requests.
 */
package jalrotia.app.adapter

interface ListenerLocalAdapter {
    abstract fun itemClicked(position: Int)
    abstract fun onselectItem()
    abstract fun onUnselectItem()

    fun onRemoveClick(position: Int)
    fun onEditClick(position: Int)
}
