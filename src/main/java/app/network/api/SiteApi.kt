/*
 * Declares two Retrofit map endpoints. One posts a SiteBody and returns a list of StationInfo. The
 * other sends a site code as a query parameter and returns that site's CabinetBean list.
 */
package app.network.api

import com.solsalio.base.bean.map.CabinetBean
import com.solsalio.base.bean.map.SiteBody
import com.solsalio.base.bean.map.StationInfo
import com.solsalio.base.bean.network.BaseData

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SiteApi {

    @POST("site/list")
    fun listSites(@Body body: SiteBody): Observable<BaseData<List<StationInfo>>>

    @GET("site/getCabinetInfos")
    fun getCabinetInfos(@Query("siteCode") siteCode: String): Observable<BaseData<List<CabinetBean>>>

}
