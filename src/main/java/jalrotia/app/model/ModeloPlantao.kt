/*
 * Holds a serializable shift template in which only the two ids and repete may be null.
 */
package jalrotia.app.model

import java.io.Serializable

data class ModeloPlantao (
	var idPlantao: Int?,
	var idLocal: Int?,
	var enderecoPlantao: String,
	var titulo: String,
	var horaInicio: Long,
	var horaFim: Long,
	var valor: Double,
	var pago: Boolean,
	var repete: String?,
	var observacao: String,
	var corModeloPlantao: String
) : Serializable
