/*
 * Carries one location attempt's city and error code; 0 means success.
 */
package app.location

import com.dordenia.database.core.model.DBMenuCity

class LocationResult {

    companion object {
        const val ERROR_CODE_SUCCESS = 0
    }

    var city: DBMenuCity? = null
    var errorCode: Int = ERROR_CODE_SUCCESS

}
