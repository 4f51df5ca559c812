/*
 * Describes a place by id, name, color and address, each of which may be null.
 */
package jalrotia.app.model

data class Local(
	var idLocal: Int?,
	var nome: String?,
	var cor: String?,
	var endereco: String?
)
