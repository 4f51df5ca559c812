/*
 * Receives the ModeloPlantao of a tapped ModeloPlantaoAdapter row.
 */
package jalrotia.app.adapter

import jalrotia.app.model.ModeloPlantao

interface SelectModeloListener {
    fun itemClicked(modelo: ModeloPlantao)
}
