/*
 * Shows one channel's broadcasts in a two-column list with load-more paging, and can open a live
 * player on its own when the app's server reports a live broadcast. onCreateView starts two
 * independent requests. The first fetches the channel's broadcast list through OkHttpWrapper. The
 * second is a Volley POST to the app server that may call ShoppingLive.start directly. Network
 * callbacks do not touch the list themselves: they pack the parsed response into a Bundle and send
 * it to dataHandler, which dispatches on msg.what to the setters on the main looper. pageNumber
 * and maxPageNumber are shared between the first-page request and the load-more request, and
 * together they decide when paging stops.
 */
package com.brimevel.byapps

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.google.gson.Gson
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLive
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.Call
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class ShoppingLiveFragment() : Fragment() {

    /**
     * channelId is kept in the arguments, which the system hands back to the fragment it recreates
     * with the no-argument constructor.
     */
    constructor(channelId: String) : this() {
        arguments = Bundle().apply { putString("channelId", channelId) }
    }

    private val channelId: String
        get() = arguments?.getString("channelId").orEmpty()

    /**
     * The same endpoint serves the first page and every later page. The two requests differ only
     * in the pageNum parameter, which the first request omits.
     */
    private val liveChannelInfoUrl = "https://real-external-api.io.naver.com/v1/adnetwork/broadcasts/channel-broadcasts"

    /**
     * Message ids that dataHandler switches on. The other two are derived from this one, so the
     * three values stay distinct and consecutive.
     */
    private val errorMessageWhat = 10000
    private val channelInfoWhat = errorMessageWhat + 1
    private val moreInfoWhat = channelInfoWhat + 1
    /**
     * Next page for load-more to request. The first request sends no pageNum, so the first
     * load-more asks for page 2. It only advances after a successful page response.
     */
    private var pageNumber = 2
    /**
     * Copied from totalPage of the first response and compared against pageNumber in
     * getChannelInfoDataForPage. It stays 0 until that response arrives.
     */
    private var maxPageNumber = 0

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var classicsFooter: ClassicsFooter

    private lateinit var channelInfoAdapter: ChannelInfoAdapter
    private lateinit var helper: QuickAdapterHelper

    companion object {
        private val TAG = "NativeShoppingLiveFrag"

        // 1 is the POST request method
        private class LiveCheckRequest(val userAgent_: String, val url_: String, listener : Listener<String>, errorListener: ErrorListener) : StringRequest(
            1, url_, listener, errorListener) {

            /**
             * Declares a form-encoded body so the server reads the fields returned by getParams,
             * and forwards the device user agent passed in by liveCheck.
             */
            override fun getHeaders() : Map<String, String> {
                var headers = HashMap<String, String>()
                headers["Content-Type"] = "application/x-www-form-urlencoded"
                headers["User-Agent"] = userAgent_
                return  headers
            }

            /**
             * Volley encodes these pairs as the POST body, which matches the Content-Type set in
             * getHeaders.
             */
            override fun getParams() : Map<String, String> {
                val params = HashMap<String, String>()
                params["app_id"] = "YOUR_APP_ID"
                params["byapps_core_ver"] = "6.0.20"
                return params
            }
        }
    }

    /**
     * Bound to the main looper, so each handler it calls can update views and show toasts. The
     * payload travels in msg.data under the keys "ChannelInfoBean" or "CommonGetDataErrorBean",
     * and each setter reads its own key back out.
     */
    private val dataHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val bundle = msg.data
            when (msg.what) {
                channelInfoWhat -> setChannelLiveInfoData(bundle)
                moreInfoWhat -> setMoreLiveData(bundle)
                errorMessageWhat -> setError(bundle)
            }
        }
    }

    /**
     * Requests the first page. On HTTP 200 the body is parsed as BroadcastListResponse and sent as
     * channelInfoWhat; on any other code the body is parsed as ErrorResponse and sent as
     * errorMessageWhat. A transport failure is only logged, so the list stays empty.
     */
    private fun getChannelInfoData() {
        Log.i(TAG, "getChannelInfoData: ")
        val params = HashMap<String, String>()
        params["channelId"] = channelId

        OkHttpWrapper.getInstance().get(liveChannelInfoUrl, params, object :
            OkHttpWrapper.Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.i(TAG, "onFailure: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (response.code != 200) {
                        val response_str = response.body?.string()
                        Log.i(TAG, "onResponse: $response_str")
                        Log.i(TAG, "onResponse: error code: ${response.code}")

                        val errorResponse = Gson().fromJson(response_str, ErrorResponse::class.java)

                        val bundle = Bundle()
                        bundle.putSerializable("CommonGetDataErrorBean", errorResponse)

                        val msg = Message()
                        msg.what = errorMessageWhat
                        msg.data = bundle
                        dataHandler.sendMessage(msg)
                    } else {
                        val response_str = response.body?.string()
                        Log.i(TAG, "onResponse: $response_str")

                        val channelInfo = Gson().fromJson(response_str, BroadcastListResponse::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("ChannelInfoBean", channelInfo)

                        val msg = Message()
                        msg.what = channelInfoWhat
                        msg.data = bundle
                        dataHandler.sendMessage(msg)

                        // This bound is what later stops load-more. For example, with totalPage 3,
                        // pages 2 and 3 are fetched, pageNumber reaches 4, and the next load-more
                        // only closes the footer.
                        maxPageNumber = channelInfo.totalPage.toInt()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Fetches pageNumber for load-more. Every outcome closes the load-more footer, and only a 200
     * response within bounds appends items through moreInfoWhat.
     */
    private fun getChannelInfoDataForPage() {
        Log.i(TAG, "getChannelInfoDataForPage: ")
        val params = HashMap<String, String>()
        params["channelId"] = channelId
        params["pageNum"] = pageNumber.toString()

        OkHttpWrapper.getInstance().get(liveChannelInfoUrl, params, object : OkHttpWrapper.Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.i(TAG, "onFailure: ${e.message}")
                // Passing false ends the footer animation in its failed state. The call is posted
                // to the main looper because this runs in the HTTP callback.
                dataHandler.post { refreshLayout.finishLoadMore(false) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // Load-more stops once pageNumber passes the totalPage value stored by the
                    // first request (the last page is totalPage itself); before that response
                    // arrives maxPageNumber is 0, so every load-more just finishes.
                    if (pageNumber > maxPageNumber) {
                        // The bound is checked only after the request returns, so a request is
                        // still made for a page beyond the last; its result is discarded here. The
                        // argument is a delay in milliseconds before the footer closes.
                        refreshLayout.finishLoadMore(100)
                    } else {
                        if (response.code != 200) {
                            // Closes the footer as failed. pageNumber is not advanced, so the next
                            // load-more asks for the same page again.
                            dataHandler.post { refreshLayout.finishLoadMore(false) }
                            val response_str = response.body?.string()
                            Log.i(TAG, "onResponse: $response_str")
                            Log.i(TAG, "onResponse: error code: ${response.code}")

                            val errorResponse = Gson().fromJson(response_str, ErrorResponse::class.java)

                            val bundle = Bundle()
                            bundle.putSerializable("CommonGetDataErrorBean", errorResponse)

                            val msg = Message()
                            msg.what = errorMessageWhat
                            msg.data = bundle
                            dataHandler.sendMessage(msg)
                        } else {
                            refreshLayout.finishLoadMore(100)
                            // Incremented before the page is parsed, so a parse failure in the
                            // catch below still moves paging on to the next page.
                            pageNumber++

                            val response_str = response.body?.string()
                            Log.i(TAG, "onResponse: $response_str")

                            val getMoreInfo = Gson().fromJson(response_str, BroadcastListResponse::class.java)
                            val bundle = Bundle()
                            bundle.putSerializable("ChannelInfoBean", getMoreInfo)

                            val msg = Message()
                            msg.what = moreInfoWhat
                            msg.data = bundle
                            dataHandler.sendMessage(msg)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Pull-to-refresh is turned off, leaving only load-more at the bottom. Both network calls
     * start on every view creation, so recreating the view fetches the list and checks for a live
     * broadcast again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_shopping_live, container, false)
        recyclerView = view.findViewById(R.id.fragment_shopping_liveRecyclerView)
        refreshLayout = view.findViewById(R.id.fragment_shopping_liveRefreshLayout)
        classicsFooter = view.findViewById(R.id.fragment_shopping_liveClassicsFooter)
        // Time in milliseconds that the footer keeps showing its finished state.
        classicsFooter.setFinishDuration(200)
        refreshLayout.setEnableRefresh(false)

        refreshLayout.setOnLoadMoreListener{
            onLoadMore()
        }

        getChannelInfoData()
        liveCheck()

        return view
    }

    /**
     * Returns the month-and-day part for type 1, the hour:minute part for type 2, and an empty
     * string for any other type. The input must match the ISO-like pattern including milliseconds,
     * otherwise parse throws.
     */
    private fun formatStartDate(type: Int, startDate: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSS", Locale.getDefault())
        val date = sdf.parse(startDate)

        val monthDateFmt = SimpleDateFormat("MM월dd일")
        val timeFmt = SimpleDateFormat("HH:mm")

        return when (type) {
            1 -> monthDateFmt.format(date)
            2 -> timeFmt.format(date)
            else -> ""
        }
    }

    /**
     * Turns the first page into DialogData rows, reusing its general-purpose fields. isVisible
     * marks ONAIR, isDismissable marks READY, code and extra hold the start date and time, footer
     * holds the title, the product fields carry the first product, and title carries the URL the
     * player opens. The grid and adapter are created here, so setMoreLiveData depends on this
     * having run first.
     */
    private fun setChannelLiveInfoData(bundle: Bundle) {
        Log.i(TAG, "setChannelLiveInfoData: ")
        val list = ArrayList<DialogData>()
        val info = bundle.getSerializable("ChannelInfoBean") as BroadcastListResponse
        for (item in info.items) {
            Log.i(TAG, "setChannelLiveInfoData: ${item.id}")
            val itemData = DialogData()
            itemData.setImageUrl(item.standByImageUrl)
            itemData.isVisible = (item.status == "ONAIR")
            itemData.isDismissable = (item.status == "READY")

            if (!TextUtils.isEmpty(item.expectedStartDate)) {
                itemData.code = formatStartDate(1, item.expectedStartDate)
                itemData.extra = formatStartDate(2, item.expectedStartDate)
            }

            itemData.footer = item.title

            // Only the first product of a broadcast is shown and linked. Broadcasts with no
            // products leave those fields at their DialogData defaults.
            if (item.shoppingProducts.isNotEmpty()) {
                itemData.buttonText = item.shoppingProducts[0].name
                itemData.message = item.shoppingProducts[0].image
                itemData.cancelText = item.shoppingProducts[0].price.toString()
                itemData.linkUrl = item.shoppingProducts[0].productBridgeUrl
            }

            when {
                itemData.isVisible && !TextUtils.isEmpty(item.onAirUrl) -> itemData.title = item.onAirUrl
                itemData.isDismissable && !TextUtils.isEmpty(item.bridgeUrl) -> itemData.title = item.bridgeUrl
                !TextUtils.isEmpty(item.activeLinkUrl) -> itemData.title = item.activeLinkUrl
                !TextUtils.isEmpty(item.replayUrl) -> itemData.title = item.replayUrl
            }

            list.add(itemData)
        }

        // Two columns per row, with spacing applied by SpacingItemDecoration.
        val staggeredGridLayoutManager = GridLayoutManager(activity, 2)
        recyclerView.layoutManager = staggeredGridLayoutManager
        recyclerView.addItemDecoration(SpacingItemDecoration(activity, 10, 0, 0, 10))

        channelInfoAdapter = ChannelInfoAdapter()
        channelInfoAdapter.submitList(list)
        // A tap on the product area opens the product page, and a tap elsewhere on the row starts
        // the player.
        channelInfoAdapter.addOnItemChildClickListener(R.id.item_channel_info_productLayout){ a, view, i ->
            openProductPage(list, a, view, i)
        }
        channelInfoAdapter.setOnItemClickListener{ a, view, i ->
            startLiveFromItem(a, view, i)
        }

        // The RecyclerView shows the helper's wrapping adapter, while items are added to and read
        // from channelInfoAdapter.
        helper = QuickAdapterHelper.Builder(channelInfoAdapter).build()
        recyclerView.adapter = helper.adapter
    }

    /**
     * Starts the player with the URL that setChannelLiveInfoData or setMoreLiveData placed in
     * title. A missing item yields an empty id, and nothing starts if the fragment has no
     * activity.
     */
    private fun startLiveFromItem(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val listItem = channelInfoAdapter.getItem(position) as DialogData?
        var id = listItem?.title.orEmpty()

        Log.i(TAG, "onItemClick: $id")
        activity?.run {
            ShoppingLive.start(this, id, this.application, LiveStartCallback(), LiveErrorCallback())
        }
    }

    private fun openProductPage(dataList: ArrayList<DialogData>, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Opens WebviewActivity with the first product's productBridgeUrl under the "url" extra.
        val intent = Intent(activity, WebviewActivity::class.java)
        // The tapped row is read from the adapter, which also holds the pages added by load-more.
        intent.putExtra("url", (adapter.getItem(i) as DialogData?)?.linkUrl)
        startActivity(intent)
    }

    /**
     * Shows the server's error message as a toast, but only when the message is non-empty and the
     * fragment still has an activity.
     */
    private fun setError(bundle: Bundle) {
        val errorResponse = bundle.getSerializable("CommonGetDataErrorBean") as ErrorResponse
        if (!TextUtils.isEmpty(errorResponse.message) && activity != null) {
            Toast.makeText(activity, errorResponse.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onLoadMore() {
        getChannelInfoDataForPage()
    }

    /**
     * Applies the same field mapping as setChannelLiveInfoData to one more page. The result is
     * appended to the existing adapter instead of replacing the list, and nothing is added when
     * items is null or empty.
     */
    private fun setMoreLiveData(bundle: Bundle) {
        Log.i(TAG, "setMoreLiveData: ")
        val list = ArrayList<DialogData>()
        val info = bundle.getSerializable("ChannelInfoBean") as BroadcastListResponse
        if (info.items.isNullOrEmpty()) {
            return
        }
        for (item in info.items) {
            Log.i(TAG, "setChannelLiveInfoData: ${item.id}")
            val itemData = DialogData()
            itemData.setImageUrl(item.standByImageUrl)
            itemData.isVisible = (item.status == "ONAIR")
            itemData.isDismissable = (item.status == "READY")

            if (!TextUtils.isEmpty(item.expectedStartDate)) {
                itemData.code = formatStartDate(1, item.expectedStartDate)
                itemData.extra = formatStartDate(2, item.expectedStartDate)
            }

            itemData.footer = item.title

            if (item.shoppingProducts.isNotEmpty()) {
                itemData.buttonText = item.shoppingProducts[0].name
                itemData.message = item.shoppingProducts[0].image
                itemData.cancelText = item.shoppingProducts[0].price.toString()
                itemData.linkUrl = item.shoppingProducts[0].productBridgeUrl
            }

            when {
                itemData.isVisible && !TextUtils.isEmpty(item.onAirUrl) -> itemData.title = item.onAirUrl
                itemData.isDismissable && !TextUtils.isEmpty(item.bridgeUrl) -> itemData.title = item.bridgeUrl
                !TextUtils.isEmpty(item.activeLinkUrl) -> itemData.title = item.activeLinkUrl
                !TextUtils.isEmpty(item.replayUrl) -> itemData.title = item.replayUrl
            }

            list.add(itemData)
        }
        channelInfoAdapter.addAll(list)
    }

    /**
     * Only logs the error. A failed live check leaves the broadcast list unaffected.
     */
    private fun onLiveCheckError(error: VolleyError) {
        Log.d(TAG, "error:$error")
    }

    /**
     * Posts the app-check fields to the app server's live endpoint. Volley delivers the result to
     * onLiveCheckResponse or onLiveCheckError on the main thread. requireContext needs the
     * fragment to be attached, which holds when this runs from onCreateView.
     */
    fun liveCheck() {
        val userAgent = System.getProperty("http.agent")
        Log.d("naverres>>", "ready")
        var url_ = ApiConfig.SERVER_BASE_URL + "/API6.0/app_live.php"
        val request = LiveCheckRequest(
            userAgent,
            url_,
            Listener { response -> onLiveCheckResponse(response) },
            ErrorListener { error -> onLiveCheckError(error) }
        )

        val volleyPool = VolleyManager.getInstance(requireContext())
        volleyPool.requestQueue.add(request)
    }

    /**
     * Empty bodies are ignored, and any other body is passed on for JSON parsing.
     */
    private fun onLiveCheckResponse(response: String?) {
        Log.d("naverres>>", response!!)

        if(response != "") {
            checkLiveAndStart(response)
        }
    }

    /**
     * Starts the player only when code is "200", data.live_status is "L", and data.broadcast_url
     * is non-empty. getString also coerces a numeric 200 to "200". A missing key throws a
     * JSONException, which is caught and printed, so no player starts.
     */
    private fun checkLiveAndStart(response: String) {
        Log.d(TAG, "live_result:$response")

        if(response != "") {
            try {
                var res = JSONObject(response)
                var code = res.getString("code")

                if(code == "200") {
                    if(res.getJSONObject("data").getString("live_status") == "L") {
                        var channel = res.getJSONObject("data").getString("broadcast_url")
                        if(!TextUtils.isEmpty(channel)) {
                            activity?.run {
                                ShoppingLive.start(this, channel, this.application, LiveStartCallback(), LiveErrorCallback())
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

}
