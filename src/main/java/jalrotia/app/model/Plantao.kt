/*
 * Holds one shift record in which every field, including start, end and paid state, may be null.
 */
package jalrotia.app.model

data class Plantao(
	var idPlantao: Int?,
	var idLocal: Int?,
	var titulo: String?,
	var inicio: Long?,
	var fim: Long?,
	var valor: Double?,
	var pago: Boolean?,
	var observacao: String?,
	var corPlantao: String?
)
