package app.serviceinfo

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ServiceInfo
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceInfo as ApiServiceInfo

/** From the backend's service information to the library's public ServiceInfo. */
object ServiceInfoMapper {
    /**
     * The backend sends no anti-passback duration, so it keeps ServiceInfo's default; a missing
     * number or time keeps its default too.
     */
    fun map(serviceInfo: ApiServiceInfo): ServiceInfo = ServiceInfo(
        serviceId = serviceInfo.serviceId,
        faqUrl = serviceInfo.faqUrl,
        supportEmail = serviceInfo.supportEmail,
        termsAndConditionsUrl = serviceInfo.termsAndConditionsUrl,
        rgpdUrl = serviceInfo.rgpdUrl,
        serviceUrl = serviceInfo.serviceUrl,
        numOfflineValMax = serviceInfo.numOfflineValMax ?: 0,
        endOperationTime = serviceInfo.endOperationTime ?: "",
    )
}
