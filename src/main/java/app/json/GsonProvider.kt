package app.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Makes the Gson that reads the server's JSON answers.
 */
class GsonProvider {
    fun create(): Gson = GsonBuilder().create()
}
