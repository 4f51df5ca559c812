/*
 * Room result row that embeds every Plantao column and adds three nullable fields filled from the
 * result columns local_nome, local_endereco and local_cor.
 */
package jalrotia.app.model

import androidx.room.ColumnInfo
import androidx.room.Embedded

data class PlantaoWithLocal(
   @Embedded var plantao: Plantao,
   @ColumnInfo(name = "local_nome") var nome: String?,
   @ColumnInfo(name = "local_endereco") var endereco: String?,
   @ColumnInfo(name = "local_cor") var cor: String?
)
