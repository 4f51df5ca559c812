package jalrotia.app.adapter

import jalrotia.app.model.Endereco

/**
 * Receives the chosen Endereco itself, even though the parameter is named position.
 */
interface SelectEnderecoListener {
    fun itemClicked(position : Endereco)
}
