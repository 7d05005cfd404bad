/*
 * Stores the chosen server base URL in the default shared preferences under one key, and returns
 * the production address when nothing has been stored.
 */
package com.dorvoza.constant

import android.preference.PreferenceManager
import com.dorvoza.GlobalContext

object IPAddressManager {
    private const val IP_ADDRESS_FLAG = "IP_ADDRESS_FLAG"
    private val sPref by lazy { PreferenceManager.getDefaultSharedPreferences(GlobalContext.getInstance()) }

    fun getUrl() = sPref.getString(IP_ADDRESS_FLAG, "https://prod.example").toString()
    fun setUrlType(url: String) {sPref.edit().putString(IP_ADDRESS_FLAG, url).apply()}
}
