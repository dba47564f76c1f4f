/*
 * Persists each app-flow setting in its own preference property with a fixed key and default, read
 * and written through Kotlin property delegation. The request and store limits are stored raw and
 * passed through limitApplier on every read, so a value read back can differ from the one written.
 * isFeatureEnabled combines the APM-wide switch with the stored feature flag. reset clears all six
 * preferences so later reads fall back to their defaults.
 */
package com.instabug.apm.appflow.configuration

import com.instabug.apm.configuration.ApmConfiguration
import com.instabug.apm.configuration.PreferencePropertyFactory
import com.instabug.library.util.LimitConstraintApplier

/**
 * Default implementation of [AppFlowConfigurationProvider] backed by preference properties.
 */
internal class AppFlowConfigurationStore(
    private val apmConfigurationProvider: ApmConfiguration,
    private val limitApplier: LimitConstraintApplier,
    preferencePropertyFactory: PreferencePropertyFactory
) : AppFlowConfigurationProvider {

    private val featureEnabledPreference = preferencePropertyFactory.create(
        key = "key_app_flows_feature_enabled",
        defaultValue = false
    )

    private val attributesEnabledPreference = preferencePropertyFactory.create(
        key = "key_app_flow_attributes_enabled",
        defaultValue = true
    )

    private val requestLimitPreference = preferencePropertyFactory.create(
        key = "key_app_flows_request_limit",
        defaultValue = 200
    )

    private val storeLimitPreference = preferencePropertyFactory.create(
        key = "key_app_flows_store_limit",
        defaultValue = 1000
    )

    private val attributesStoreLimitPreference = preferencePropertyFactory.create(
        key = "key_app_flow_attributes_store_limit",
        defaultValue = 5
    )

    private val idlingTimeThresholdMsPreference = preferencePropertyFactory.create(
        key = "key_app_flows_idling_time_threshold_ms",
        defaultValue = 60000
    )

    /**
     * Raw backing values; callers only see them through the constrained requestLimit and
     * storeLimit getters below.
     */
    private var _requestLimit: Int by requestLimitPreference

    private var _storeLimit: Int by storeLimitPreference

    override var featureEnabled: Boolean by featureEnabledPreference

    override var attributesEnabled: Boolean by attributesEnabledPreference

    override var attributesStoreLimit: Int by attributesStoreLimitPreference

    override var idlingTimeThresholdMs: Int by idlingTimeThresholdMsPreference

    // Stored limits are passed through the limit applier on read
    override var requestLimit: Int
        get() = limitApplier.applyConstraints(_requestLimit)
        set(value) {
            // Stored unconstrained; the constraint is applied only when the value is read.
            _requestLimit = value
        }

    override var storeLimit: Int
        get() = limitApplier.applyConstraints(_storeLimit)
        set(value) {
            _storeLimit = value
        }

    /**
     * True only when both flags hold, e.g. APM disabled with featureEnabled stored true still
     * gives false.
     */
    override val isFeatureEnabled: Boolean
        get() = apmConfigurationProvider.isApmEnabled && featureEnabled

    /**
     * After clearing, reads return defaults, e.g. requestLimit returns limitApplier applied to 200
     * and featureEnabled returns false.
     */
    override fun reset() {
        featureEnabledPreference.clear()
        attributesEnabledPreference.clear()
        requestLimitPreference.clear()
        storeLimitPreference.clear()
        attributesStoreLimitPreference.clear()
        idlingTimeThresholdMsPreference.clear()
    }
}
