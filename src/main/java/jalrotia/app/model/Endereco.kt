/*
 * Pairs a place name with its address text as mutable data.
 */
package jalrotia.app.model

data class Endereco (var nomeLocal: String, var endereco: String){
}
