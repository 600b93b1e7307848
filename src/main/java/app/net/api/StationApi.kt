/*
 * Declares two map lookups, stations matching a SiteBody and the cabinets of one site code, each
 * wrapped as a list in BaseData.
 */
package app.net.api

import io.reactivex.Observable
import com.solsalio.base.bean.map.CabinetBean
import com.solsalio.base.bean.map.SiteBody
import com.solsalio.base.bean.map.StationInfo
import com.solsalio.base.bean.network.BaseData

interface StationApi {
    fun queryStations(siteBody: SiteBody): Observable<BaseData<List<StationInfo>>>
    fun queryCabinets(siteCode: String): Observable<BaseData<List<CabinetBean>>>
}
