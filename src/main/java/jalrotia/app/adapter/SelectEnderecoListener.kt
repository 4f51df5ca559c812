package jalrotia.app.adapter

import jalrotia.app.model.Endereco

/**
 * Receives the chosen Endereco itself.
 */
interface SelectEnderecoListener {
    fun itemClicked(endereco : Endereco)
}
