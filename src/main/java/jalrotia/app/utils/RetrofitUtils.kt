/*
 * Builds a new Retrofit client for the given base URL, with Gson JSON conversion, on every call.
 */
package jalrotia.app.utils

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitUtils {

    companion object {
        fun getRetrofitInstance(path: String): Retrofit {
            return Retrofit.Builder().baseUrl(path).addConverterFactory(GsonConverterFactory.create()).build()
        }
    }
}
