/*
 * Loads JSON text from the app's asset files and maps it to objects with Gson. Every public method
 * reads the asset through getJsonString. getJsonList takes a named array out of a top-level object
 * and converts each element on its own, while getJsonObject and getObjectFromJson map the whole
 * text to a single object.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.gson

import android.content.Context
import com.google.gson.Gson
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

object JsonDataGetter {

    private val TAG = JsonDataGetter::class.java.simpleName

    @Throws(JSONException::class)
    fun <T> getJsonList(jsonFile: String, classOfT: Class<T>, name: String = "list", context: Context): List<T> {
        // Any failure in reading the asset, parsing it or finding the named array is logged and
        // gives an empty list, so no exception from this step reaches the caller.
        val jsonArray = try {
            val jsonObject = JSONObject(getJsonString(context, jsonFile))
            jsonObject.getJSONArray(name)
        } catch (t: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "getJsonListObjectData > error:${t.message}", t)
            return emptyList()
        }

        val result: ArrayList<T> = arrayListOf()
        for (i in 0 until jsonArray.length()) {
            // Each element is turned back into text and parsed alone with a new Gson; errors from
            // this conversion are not caught here.
            result.add(Gson().fromJson(jsonArray.get(i).toString(), classOfT))
        }

        return result
    }

    @Throws(IOException::class)
    fun <T> getJsonObject(jsonFile: String, classOfT: Class<T>, context: Context): T {
        val jsonData = getJsonString(context, jsonFile)
        // Unlike getJsonList, read and parse errors here go straight to the caller.
        return Gson().fromJson(jsonData, classOfT)
    }

    // Reads the whole asset file as a UTF-8 string and closes the stream
    @Throws(IOException::class)
    private fun getJsonString(context: Context, jsonFile: String): String {
        return context.assets.open(jsonFile).use { String(it.readBytes(), Charsets.UTF_8) }
    }

    @Throws(IOException::class)
    fun <T> getObjectFromJson(context: Context, jsonFile: String, classOfT: Class<T>): T {
        val jsonObject = getJsonString(context, jsonFile)
        // Follows the same path as getJsonObject, with the parameters in a different order.
        return Gson().fromJson(jsonObject, classOfT)
    }

}
