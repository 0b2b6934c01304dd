/*
 * Shows a channel's products in a two-column grid, fetching the first page when the view is
 * created and later pages when the user pulls up to load more. Both requests go through
 * OkHttpWrapper, parse the JSON with Gson and pass the result as a Serializable in a Message's
 * Bundle to setDataHandler, which runs on the main looper and picks a handler method by msg.what.
 * The next-page cursor lives in next, written by each successful response and read by the
 * following load-more request. setChannelProductData must run before setMoreProductData, because
 * it creates the adapter that later pages append to.
 */
package com.brimevel.byapps

import android.annotation.SuppressLint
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
import com.chad.library.adapter4.QuickAdapterHelper
import com.google.gson.Gson
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.IOException
import okhttp3.Call
import okhttp3.Response

/**
 * channelId is kept in the arguments, which the system hands back to a fragment it recreates with
 * the no-arg constructor; limit keeps its default there.
 */
class NativeShoppingProductFragment(channelId: String, private val limit: String = "20") : Fragment() {
    constructor() : this("")
    init {
        // channelId is kept only in this Bundle, and the getter below reads it back from there.
        arguments = Bundle().apply { putString("channelId", channelId) }
    }
    /**
     * Returns an empty string when there are no arguments or no channelId entry, so requests then
     * send an empty channelId.
     */
    private val channelId: String
        get() = arguments?.getString("channelId").orEmpty()
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var classicsFooter: ClassicsFooter
    private lateinit var channelProductAdapter: ChannelProductAdapter
    private lateinit var helper: QuickAdapterHelper
    private val liveChannelProductUrl = "https://real-external-api.io.naver.com/v2/adnetwork/products/channel/shopping-products"
    /**
     * These three values are the msg.what codes the handler dispatches on; any other code is
     * ignored.
     */
    private val LIVE_CHANNEL_PRODUCT_FAIL_MSG = 20000
    private val LIVE_CHANNEL_PRODUCT_MSG = 20001
    private val LIVE_CHANNEL_PRODUCT_FOR_PAGE_MSG = 20002

    @SuppressLint("HandlerLeak")
    private val setDataHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (!isAdded) return
            val bundle = msg.data
            when (msg.what) {
                LIVE_CHANNEL_PRODUCT_MSG -> {
                    setChannelProductData(bundle)
                }
                LIVE_CHANNEL_PRODUCT_FOR_PAGE_MSG -> {
                    setMoreProductData(bundle)
                }
                LIVE_CHANNEL_PRODUCT_FAIL_MSG -> {
                    setError(bundle)
                }
            }
        }
    }

    /**
     * Paging cursor, where an empty string means no further page; both request paths set it from
     * nextPage, with a null or blank value mapped to an empty string.
     */
    private var next = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_shopping_product, container, false)

        //상품 리사이클러뷰
        recyclerView = view.findViewById(R.id.fragment_shopping_productRecyclerView)
        refreshLayout = view.findViewById(R.id.fragment_shopping_productRefreshLayout)
        classicsFooter = view.findViewById(R.id.fragment_shopping_productClassicsFooter)
        // The footer's finish duration is set to 200, and refresh is turned off, so the load-more
        // gesture is the only thing that triggers another request.
        classicsFooter.setFinishDuration(200)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener { getChannelProductDataForPage() }

        // Starts the first-page request as soon as the views exist; the handler fills the grid
        // when the response arrives.
        getChannelProductData()

        return view
    }

    /**
     * Requests the first page with channelId and limit but no cursor; a transport failure is only
     * logged, so the grid stays empty and no toast appears.
     */
    private fun getChannelProductData() {
        Log.i(TAG, "getChannelProductData: ")
        //여기서 channelId로 데이터를 가져옮
        val query = HashMap<String, String>()
        query["channelId"] = channelId
        query["limit"] = limit

        val okhttpWrapper = OkHttpWrapper.getInstance()
        // Results reach the views only through setDataHandler, never directly from this callback.
        okhttpWrapper.get(liveChannelProductUrl, query, object : OkHttpWrapper.Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.i(TAG, "onFailure: ${e.message}")
            }
            override fun onResponse(call: Call, response: Response) {
                // Any exception while parsing or building the message is printed and dropped, so
                // nothing reaches the handler.
                try {
                    val responseCode = response.code
                        if (responseCode != 200) {
                            val responseBody = response.body?.string()
                            Log.i(TAG, "onResponse: $responseBody")
                            Log.i(TAG, "onResponse: error code: ${response.code}")
                            // A non-200 body is parsed as ErrorResponse; if it does not
                            // fit that shape, the catch below swallows the exception and nothing
                            // reaches the UI.
                            val errorMessage = Gson().fromJson(responseBody, ErrorResponse::class.java)
                            val data = Bundle()
                            data.putSerializable("CommonGetDataErrorBean", errorMessage)
                            val msg = Message()
                            msg.what = LIVE_CHANNEL_PRODUCT_FAIL_MSG
                            msg.data = data
                            setDataHandler.sendMessage(msg)
                        } else {
                            val responseBody = response.body?.string()
                            Log.i(TAG, "onResponse: $responseBody")
                            // The parsed ProductListResponse object is the one put in the Bundle
                            // and read back by setChannelProductData on the main thread.
                            val productList = Gson().fromJson(responseBody, ProductListResponse::class.java)
                            val data = Bundle()
                            data.putSerializable("ChannelProductBean", productList)
                            val msg = Message()
                            msg.what = LIVE_CHANNEL_PRODUCT_MSG
                            msg.data = data
                            setDataHandler.sendMessage(msg)
                            // Example: a nextPage of "abc" sets next to "abc"; null or "  " sets
                            // it to "", which later makes load-more stop at the blank check.
                            val responseNext = productList.nextPage
                            next = if (responseNext.isNullOrBlank()) "" else responseNext
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Requests the page after next, sending next together with channelId and limit; unlike the
     * first-page path, a transport failure closes the footer as failed.
     */
    private fun getChannelProductDataForPage() {
        Log.i(TAG, "getChannelProductDataForPage: ")
        //여기서 channelId로 데이터를 가져옮
        val query = HashMap<String, String>()
        query["channelId"] = channelId
        query["next"] = next
        query["limit"] = limit

        val okhttpWrapper = OkHttpWrapper.getInstance()
        okhttpWrapper.get(liveChannelProductUrl, query, object : OkHttpWrapper.Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.i(TAG, "onFailure: ${e.message}")
                // Closed on the main thread through setDataHandler, like the other UI updates.
                setDataHandler.post { refreshLayout.finishLoadMore(false) }
            }
            override fun onResponse(call: Call, response: Response) {
                try {
                    // With no cursor left, the footer closes after 100 and the response is not
                    // parsed, so the grid stays as it is.
                    if (next.isBlank()) {
                        //맨 마지막 페이지에서 새로고침 방지
                        refreshLayout.finishLoadMore(100)
                    } else {
                        val responseCode = response.code
                        if (responseCode != 200) {
                            // The footer closes as failed before the body is parsed, and setError
                            // then shows the server's message as a toast.
                            setDataHandler.post { refreshLayout.finishLoadMore(false) }
                            val responseBody = response.body?.string()
                            Log.i(TAG, "onResponse: $responseBody")
                            Log.i(TAG, "onResponse: error code: ${response.code}")
                            val errorMessage = Gson().fromJson(responseBody, ErrorResponse::class.java)
                            val data = Bundle()
                            data.putSerializable("CommonGetDataErrorBean", errorMessage)
                            val msg = Message()
                            msg.what = LIVE_CHANNEL_PRODUCT_FAIL_MSG
                            msg.data = data
                            setDataHandler.sendMessage(msg)
                        } else {
                            refreshLayout.finishLoadMore(100)
                            val responseBody = response.body?.string()
                            Log.i(TAG, "onResponse: $responseBody")
                            val productList = Gson().fromJson(responseBody, ProductListResponse::class.java)
                            // next is updated from this page's nextPage, so the following
                            // load-more asks for the page after this one.
                            val responseNext = productList.nextPage
                            next = if (responseNext.isNullOrBlank()) "" else responseNext
                            val data = Bundle()
                            data.putSerializable("ChannelProductBean", productList)
                            val msg = Message()
                            msg.what = LIVE_CHANNEL_PRODUCT_FOR_PAGE_MSG
                            msg.data = data
                            setDataHandler.sendMessage(msg)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Maps every product to a CartItem, sets up a two-column grid and installs a new adapter;
     * unlike setMoreProductData there is no empty check, so an empty product list gives an empty
     * grid.
     */
    private fun setChannelProductData(bundle: Bundle) {
        Log.i(TAG, "setChannelProductData: ")
        val channelProductData = ArrayList<CartItem>()
        val products = bundle.getSerializable("ChannelProductBean") as ProductListResponse
        for (itemsDTO in products.products!!) {
            val cartItem = CartItem()
            cartItem.setTitle(itemsDTO.image)
            // Price order: a nonzero discountRate with a nonzero price keeps both; otherwise
            // price, then salePrice, then 0. A null discountRate counts as 0.
            if ((itemsDTO.discountRate ?: 0) != 0 && itemsDTO.price != 0) {
                // Example: discountRate 15 with price 20000 stores 15 as quantity and 20000 as
                // price; discountRate null, price 0 and salePrice 9900 stores price 9900 and no
                // quantity.
                cartItem.setQuantity(itemsDTO.discountRate!!)
                cartItem.setPrice(itemsDTO.price!!)
            } else if (itemsDTO.price != 0) {
                cartItem.setPrice(itemsDTO.price!!)
            } else if (itemsDTO.salePrice != 0) {
                cartItem.setPrice(itemsDTO.salePrice!!)
            } else {
                cartItem.setPrice(0)
            }
            // Name goes to the description and productBridgeUrl to the image URL field, which the
            // click listener reads back.
            cartItem.setDescription(itemsDTO.name)
            cartItem.setImageUrl(itemsDTO.productBridgeUrl)
            channelProductData.add(cartItem)
        }


        //아답터 생성
        //Grid
        val gridLayoutManager = GridLayoutManager(requireActivity(), 2)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(SpacingItemDecoration(requireActivity(), 10, 0, 0, 10))

        channelProductAdapter = ChannelProductAdapter()

        // The first page replaces the adapter's items; setMoreProductData appends through addAll.
        channelProductAdapter.submitList(channelProductData)
        channelProductAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(requireActivity(), WebviewActivity::class.java)
            // The click opens the bridge URL stored in the image field of the tapped row, which
            // may come from a page added by load-more.
            intent.putExtra("url", (channelProductAdapter.getItem(position) as CartItem?)?.getImageUrl())
            startActivity(intent)
        }

        //아답터 설정
        helper = QuickAdapterHelper.Builder(channelProductAdapter).build()

        recyclerView.adapter = helper.adapter
    }

    /**
     * Shows the server's message as a short toast; a missing or mistyped bundle entry, or an empty
     * message, shows nothing.
     */
    private fun setError(bundle: Bundle) {
        val commonGetDataErrorBean = bundle.getSerializable("CommonGetDataErrorBean") as? ErrorResponse ?: return
        if (!TextUtils.isEmpty(commonGetDataErrorBean.message))
            Toast.makeText(requireActivity(), commonGetDataErrorBean.message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Appends a later page to the adapter created by setChannelProductData, using the same price
     * order, so that method must have run first.
     */
    private fun setMoreProductData(bundle: Bundle) {
        Log.i(TAG, "setMoreProductData: ")
        val channelProductData = ArrayList<CartItem>()
        val products = bundle.getSerializable("ChannelProductBean") as ProductListResponse
        // An empty page adds nothing; the network thread has already asked the footer to close.
        if (products.products.isNullOrEmpty()) {
            // 추가로 가져온 상품이 없음
        } else {
            for (itemsDTO in products.products!!) {
                val cartItem = CartItem()
                cartItem.setTitle(itemsDTO.image)
                if ((itemsDTO.discountRate ?: 0) != 0 && itemsDTO.price != 0) {
                    cartItem.setQuantity(itemsDTO.discountRate!!)
                    cartItem.setPrice(itemsDTO.price!!)
                } else if (itemsDTO.price != 0) {
                    cartItem.setPrice(itemsDTO.price!!)
                } else if (itemsDTO.salePrice != 0) {
                    cartItem.setPrice(itemsDTO.salePrice!!)
                } else {
                    cartItem.setPrice(0)
                }
                cartItem.setDescription(itemsDTO.name)
                cartItem.setImageUrl(itemsDTO.productBridgeUrl)
                channelProductData.add(cartItem)
            }

            //아답터에 추가
            channelProductAdapter.addAll(channelProductData)
        }
    }

    companion object {
        /**
         * Log tag shared by every Log.i call in this class.
         */
        private const val TAG = "NativeShoppingProductFr"
    }
}
