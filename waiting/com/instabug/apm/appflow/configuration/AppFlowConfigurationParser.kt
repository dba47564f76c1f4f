/*
 * Copies the "traces" section of a configuration JSON into an AppFlowConfigurationProvider. parse
 * checks for the key, then parseTraces stores the enabled flag and either resets the provider or
 * writes the remaining settings. Any exception thrown along the way is reported and logged, not
 * rethrown.
 */
package com.instabug.apm.appflow.configuration

import com.instabug.apm.configuration.ConfigurationParser
import com.instabug.apm.logger.APMLogger
import com.instabug.library.core.InstabugCore
import com.instabug.library.util.InstabugSDKLogger
import com.instabug.library.util.extenstions.constructErrorMessage
import org.json.JSONObject

internal class AppFlowConfigurationParser(
    private val configurationProvider: AppFlowConfigurationProvider
) : ConfigurationParser {

    /**
     * A null json leaves every stored value unchanged, so only a non-null object can disable or
     * reset app flows.
     */
    override fun parse(json: JSONObject?) {
        json?.let {
            runCatching {
                if (it.has("traces")) {
                    parseTraces(it)
                } else {
                    handleMissingConfiguration()
                }
            }.exceptionOrNull()?.let { error ->
                val message = constructErrorMessage(null, error)
                InstabugCore.reportError(error, message)
                InstabugSDKLogger.e("IBG-Core", message, error)
            }
        }
    }

    override fun reset() {
        configurationProvider.reset()
    }

    private fun parseTraces(json: JSONObject) {
        // If "traces" exists but is not an object, optJSONObject yields null and nothing is
        // written or reset.
        json.optJSONObject("traces")?.let { tracesJson ->
            val isTracesFeatureEnabled = tracesJson.optBoolean("enabled", false)
            configurationProvider.featureEnabled = isTracesFeatureEnabled

            if (!isTracesFeatureEnabled) {
                // reset runs after featureEnabled was set to false, clearing that value too, so a
                // disabled config restores stored defaults.
                reset()
            } else {
                applyTraceSettings(tracesJson)
            }
        }
    }

    private fun applyTraceSettings(tracesJson: JSONObject) {
        configurationProvider.apply {
            // Absent keys fall back to the same defaults the store uses, e.g. no
            // "limit_per_request" writes 200.
            attributesEnabled = tracesJson.optBoolean("attributes_enabled", true)
            requestLimit = tracesJson.optInt("limit_per_request", 200)
            storeLimit = tracesJson.optInt("store_limit", 1000)
            attributesStoreLimit = tracesJson.optInt("store_attributes_limit", 5)
            idlingTimeThresholdMs =
                tracesJson.optInt(
                    "idling_time_threshold_ms",
                    60000
                )
        }
    }

    private fun handleMissingConfiguration() {
        APMLogger.logSDKProtected("Can't parse app flow configurations, object is null.")
        reset()
    }
}
