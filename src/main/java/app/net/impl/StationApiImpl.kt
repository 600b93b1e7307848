package app.net.impl

import app.network.HttpManager
import app.net.api.StationApi
import app.core.network.compose.RxCompose
import app.network.api.SiteApi
import b.i.a.b_2
import c.a.b0
import com.solsalio.base.bean.map.CabinetBean
import com.solsalio.base.bean.map.SiteBody
import com.solsalio.base.bean.map.StationInfo
import com.solsalio.base.bean.network.BaseData

/**
 * Unlike the other impls, this one finishes each chain with RxCompose instead of BaseDataCompose.
 * The lifecycle step still comes first.
 */
class StationApiImpl(private val lifecycleProvider: b_2<*>) : StationApi {
    /**
     * queryStations maps to the service's listSites, and queryCabinets maps to getCabinetInfos.
     */
    override fun queryStations(siteBody: SiteBody): b0<BaseData<List<StationInfo>>> {
        return HttpManager.instance.createApi(SiteApi::class.java)
            .listSites(siteBody)
            .compose(lifecycleProvider.c())
            .compose(RxCompose())
    }

    override fun queryCabinets(siteCode: String): b0<BaseData<List<CabinetBean>>> {
        return HttpManager.instance.createApi(SiteApi::class.java)
            .getCabinetInfos(siteCode)
            .compose(lifecycleProvider.c())
            .compose(RxCompose())
    }

}
