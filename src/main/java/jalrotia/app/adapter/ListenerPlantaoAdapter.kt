/*
 * Same callbacks as ListenerLocalAdapter, plus onModEdicao and onModCadastro hooks.
 */
package jalrotia.app.adapter

interface ListenerPlantaoAdapter {
    abstract fun itemClicked(position: Int)
    abstract fun onselectItem()
    abstract fun onUnselectItem()

    fun onRemoveClick(position: Int)
    fun onEditClick(position: Int)
    fun onModEdicao()
    fun onModCadastro()
}
