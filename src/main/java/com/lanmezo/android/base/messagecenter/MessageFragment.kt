/*
 * Shows a paged list of messages in a recycler view, with loading, error and empty overlays
 * stacked in the same container. onViewCreated adds the three overlays, subscribes to the view
 * model's isError, isFetching, messageData and isEmpty, builds the list and then requests page 1.
 * When one state turns true, its observer hides the other two overlays and shows its own. The
 * first load and each retry start again from page 1, and reaching the end of the list asks for the
 * next page.
 */
package com.lanmezo.android.base.messagecenter

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanmezo.android.base.JYBaseFragment
import com.lanmezo.android.base.leaf.adapter.CommonLeafCardAdapter
import com.tencent.leaf.jce.DyDataModel

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_message.*

import com.lanmezo.android.lib.ui.error.ErrorHelper
import com.lanmezo.android.lib.ui.loading.LoadingHelper

class MessageFragment : JYBaseFragment() {

    private val TAG = "MessageFragment"

    private var messageData: List<DyDataModel> by MessageDataDelegate(
            emptyList(),
            emptyList(),
            this
    )

    private val viewModel by lazy { MessageViewModel(this) }

    private fun setupRecyclerView() {
        with(recycler_view) {
            layoutManager = LinearLayoutManager(context)
            // The adapter gets a new mutable copy of messageData as it stands at setup time.
            val leafAdapter = CommonLeafCardAdapter(messageData.toMutableList())
            // The pre-increment advances page before the request, so after page 1 the first
            // load-more asks for 2 and page then holds 2.
            leafAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { viewModel.loadMessage(++page) }, recycler_view)
            adapter = leafAdapter
            addItemDecoration(LeafDividerItemDecoration(context, 1, R.color.message_divider, 16))
        }
    }

    // The page asked for last; loading more asks for the one after it.
    private var page = 1

    private fun loadFirstPage() {
        // Resetting page lets a retry start paging over, so the next load-more asks for 2 again.
        page = 1
        viewModel.loadMessage(page)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 加载、错误、空判中的控制器
    private val loadingHelper by lazy { LoadingHelper(this) }
    private val errorHelper by lazy { ErrorHelper(this) }
    /**
     * A second ErrorHelper instance serves as the empty page, with its own message and retry
     * action.
     */
    private val emptyHelper by lazy { ErrorHelper(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 加载中
        val loadingView = loadingHelper.view
        fragment_container.addView(loadingView)
        // addView has already given the view layout params, so they are changed and then assigned
        // back to stretch the view over the container.
        loadingView.layoutParams = loadingView.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // 错误页
        errorHelper.apply {
            val errorView = this.view
            fragment_container.addView(errorView)
            errorView.layoutParams = errorView.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            setMessage("好像出错了哦...")
            setOnRetryAction { loadFirstPage() }
        }

        // 空页
        fragment_container.addView(emptyHelper.view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        emptyHelper.setMessage("暂无消息")
        emptyHelper.setOnRetryAction { loadFirstPage() }

        // Comparing with true treats a null value like false, so null hides the error page.
        viewModel.isError.observe(this::getLifecycle) {
            if (it == true) {
                emptyHelper.hide()
                loadingHelper.hide()
                errorHelper.show()
            } else {
                errorHelper.hide()
            }
        }

        viewModel.isFetching.observe(this::getLifecycle) {
            if (it == true) {
                errorHelper.hide()
                emptyHelper.hide()
                loadingHelper.show()
            } else {
                loadingHelper.hide()
            }
        }

        viewModel.messageData.observe(this::getLifecycle) {
            // A null list from the view model throws here.
            messageData = it!!
        }

        viewModel.isEmpty.observe(this::getLifecycle) {
            if (it == true) {
                errorHelper.hide()
                loadingHelper.hide()
                emptyHelper.show()
            } else {
                emptyHelper.hide()
            }
        }

        setupRecyclerView()

        // The request starts last, once the overlays, observers and list all exist.
        loadFirstPage()
    }

    companion object {
        @JvmStatic
        fun create() = MessageFragment()
    }
}
