/*
 * Adapts SiteApi to StationApi. queryStations calls listSites with a SiteBody, and queryCabinets
 * calls getCabinetInfos with a site code. Each call fetches SiteApi from HttpManager, binds the
 * stream to the constructor's lifecycleProvider and then composes SchedulerTransformer.
 */
package app.net.impl

import app.network.HttpManager
import app.net.api.StationApi
import app.network.rx.SchedulerTransformer
import app.network.api.SiteApi
import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.Observable
import com.solsalio.base.bean.map.CabinetBean
import com.solsalio.base.bean.map.SiteBody
import com.solsalio.base.bean.map.StationInfo
import com.solsalio.base.bean.network.BaseData

/**
 * Unlike the other impls, this one finishes each chain with SchedulerTransformer instead of BaseDataTransformer.
 * The lifecycle step still comes first.
 */
class StationApiImpl(private val lifecycleProvider: LifecycleProvider<*>) : StationApi {
    /**
     * The SiteBody is passed whole to listSites. Its fields are neither read nor checked here.
     */
    override fun queryStations(siteBody: SiteBody): Observable<BaseData<List<StationInfo>>> {
        return HttpManager.instance.createApi(SiteApi::class.java)
            .listSites(siteBody)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(SchedulerTransformer())
    }

    /**
     * queryCabinets maps to getCabinetInfos, plural, and passes the siteCode string as given.
     */
    override fun queryCabinets(siteCode: String): Observable<BaseData<List<CabinetBean>>> {
        return HttpManager.instance.createApi(SiteApi::class.java)
            .getCabinetInfos(siteCode)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(SchedulerTransformer())
    }

}
