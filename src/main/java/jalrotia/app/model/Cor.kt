/*
 * Holds a named color with its hex text, selection flag and premium marker.
 */
package jalrotia.app.model

data class Cor(
		var nome: String,
		var hexadecimal: String,
		var selecionado: Boolean,
		val isPremium: Boolean
)
