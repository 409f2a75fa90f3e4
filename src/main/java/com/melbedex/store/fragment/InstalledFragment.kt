/*
 * Shows the device's installed apps in a six-column TV grid. Clicking an app launches it, and a
 * long press opens the system uninstall screen for it. onAttach takes the host MainActivity as
 * both the URI event listener and the source of the tab and top views. onCreateView builds the
 * view, adapter and listeners once and reuses them. onLoadData, which the exposed broadcast
 * receiver also calls, replaces the list inside a lifecycle-bound coroutine. While the grid
 * scrolls, Glide image requests pause, and leaving the page scrolls the grid back to the top.
 */
package com.melbedex.store.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.RecyclerView
import app.common.UriEventBus
import app.store.core.base.BaseFragment
import app.store.core.presenter.ItemPresenter
import app.store.core.util.InstalledAppsLoader
import app.util.AppConstants
import bridge.BaseBridgeAdapter
import com.bumptech.glide.Glide
import com.melbedex.store.R
import com.melbedex.store.activity.MainActivity
import com.melbedex.store.bean.AppInfo
import com.melbedex.store.widgets.TabVerticalGridView
import org.jetbrains.anko.dip

/**
 * 已安装
 * <p>
 * use the {@link InstalledFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
class InstalledFragment : BaseFragment() {
    private var listener: UriEventBus.OnUriEventListener? = null
    /**
     * This is the same object as listener, cast to MainActivity. It provides horizontalGridView,
     * topView and the Glide context.
     */
    private var activity: MainActivity? = null
    /**
     * Kept across onCreateView calls, so the views, adapter and listeners are built only once per
     * fragment instance.
     */
    private var rootView: View? = null
    private var gridView: TabVerticalGridView? = null
    private var loadingBar: ProgressBar? = null
    private var adapter: ArrayObjectAdapter? = null

    /**
     * Pauses Glide requests for the activity while the grid is dragged or settling, and resumes
     * them once it is idle.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> Glide.with(activity!!).resumeRequests()
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> Glide.with(
                    activity!!
                ).pauseRequests()
                else -> {
                }
            }
        }
    }

    /**
     * Added in addListeners and removed in onDestroy. For example, position 4 is row 0 and shows
     * the title, position 9 is row 1 and hides it, and position 14 is row 2 and sends nothing.
     */
    private val itemSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            if (gridView == null) {
                return
            }
            // Reaching row 0 shows the title and reaching row 1 hides it, each only when the grid
            // allows it; the row is the position over the grid's 6 columns. listener!! throws once
            // onDetach has cleared it.
            if (gridView!!.canShowTitle() && position / 6 == 0) {
                listener!!.onUriEvent(Uri.parse(AppConstants.URI_SHOW_TITLE))
            } else if (gridView!!.canHideTitle() && position / 6 == 1) {
                listener!!.onUriEvent(Uri.parse(AppConstants.URI_HIDE_TITLE))
            }
        }
    }

    /**
     * Appends one item unless the grid is in the middle of layout, in which case the item is
     * dropped rather than queued. Any exception, including a null grid or adapter, is only
     * printed.
     */
    private fun notifyItem(item: Any) {
        try {
            if (gridView!!.isComputingLayout) return
            adapter!!.add(item)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Runs after initViews in onCreateView, because both listeners need gridView to be set.
     */
    private fun addListeners() {
        gridView!!.addOnScrollListener(scrollListener)
        gridView!!.addOnChildViewHolderSelectedListener(itemSelectedListener)
    }

    override fun onViewReady() {

    }

    /**
     * Needs onAttach to have run so that activity is set. The six columns match the position / 6
     * row arithmetic in itemSelectedListener, and dip turns 20 and 53 dp into pixels for the
     * screen density.
     */
    private fun initViews() {
        viewsInitialized = true
        loadingBar = rootView!!.findViewById(R.id.pb_loading)
        gridView = rootView!!.findViewById(R.id.hg_content)
        gridView?.setTabView(activity!!.horizontalGridView)
        gridView?.setGroup(activity!!.topView)
        gridView?.setNumColumns(6)
        gridView?.setVerticalSpacing(requireContext().dip(20))
        gridView?.setHorizontalSpacing(requireContext().dip(53))

        adapter = ArrayObjectAdapter(ItemPresenter())
        // Both handlers act only when the clicked view has focus and the item is an AppInfo.
        val itemBridgeAdapter = object : BaseBridgeAdapter(adapter) {
            override fun createClickListener(): ClickListener {
                return ClickListener {view, viewHolder, item ->
                    if (view.hasFocus() && item is AppInfo) {
                        try {
                            // A null launch intent, meaning the package has no launchable
                            // activity, leads to a short toast with the app name instead of a
                            // launch.
                            val launchIntent = requireContext().packageManager
                                .getLaunchIntentForPackage(item.packageName)
                            if (launchIntent == null) {
                                Toast.makeText(requireContext(), item.name + "未安装", Toast.LENGTH_SHORT)
                                    .show()
                            } else {
                                startActivity(launchIntent)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }

            override fun createLongClickListener(): LongClickListener {
                return LongClickListener { view, viewHolder, item ->
                    if (view.hasFocus() && item is AppInfo) {
                        // Items with an empty package name are ignored. Otherwise ACTION_DELETE
                        // with a package: URI asks the system to uninstall that package.
                        if (!TextUtils.isEmpty(item.packageName)) {
                            //直接根据包名去卸载

                            val uri = Uri.parse("package:" + item.packageName)
                            val uninstallIntent = Intent(Intent.ACTION_DELETE, uri)
                            uninstallIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(uninstallIntent)
                        }
                    }
                    // Returns true for every long press, including the ones it ignores.
                    true
                }
            }

        }
        gridView?.adapter = itemBridgeAdapter
        // Zooms the focused item by the medium factor; false turns off dimming of unfocused items.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(itemBridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
    }

    /** 加载已安装程序 */
    private fun loadInstalledApps() {
        // Shows the progress bar first. An empty list clears the old entries and shows the empty
        // grid, as a full list does.
        rxLifeScope.launch {
            // The grid stays hidden behind the progress bar until the new list is in place.
            loadingBar!!.visibility = View.VISIBLE
            gridView!!.visibility = View.INVISIBLE
            val applicationContext = requireContext().applicationContext
            val installedApps = InstalledAppsLoader.getInstalledApps(applicationContext)
            if (installedApps.isEmpty()) {
                adapter!!.clear()
                gridView!!.visibility = View.VISIBLE
                loadingBar!!.visibility = View.GONE
                return@launch
            }
            // Clearing before addAll at index 0 replaces the list, so repeated reloads never
            // duplicate entries.
            adapter!!.clear()
            adapter!!.addAll(0, installedApps)
            gridView!!.visibility = View.VISIBLE
            loadingBar!!.visibility = View.GONE

        }
    }

    /**
     * Returns the grid to its first item and makes the activity's top view visible again if it was
     * hidden.
     */
    private fun scrollToTop() {
        if (gridView != null) {
            gridView!!.scrollToPosition(0)
            val topView = activity!!.topView
            if (topView != null) {
                if (topView.visibility != View.VISIBLE) {
                    topView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * broadcastReceiver also calls this, so every broadcast it receives reloads the whole list.
     */
    override fun onLoadData() {
        loadInstalledApps()
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            onLoadData()
        }
    }
    val broadCastReceiver: BroadcastReceiver
        get() = broadcastReceiver

    /**
     * The host must implement OnUriEventListener, or attaching throws. It must also be a
     * MainActivity, or the cast fails.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UriEventBus.OnUriEventListener) {
            listener = context
            activity = context as MainActivity?
        } else {
            throw RuntimeException(context.toString() + " must implement UriEventBus.OnUriEventListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the view is recreated, the kept root is returned without running initViews or
        // addListeners again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_instelled, container, false)
            initViews()
            addListeners()
        }
        return rootView
    }


    /**
     * The listeners are removed here rather than when the view is destroyed, which matches the
     * root view being kept across view recreations.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (gridView != null) {
            gridView?.removeOnScrollListener(scrollListener)
            gridView?.removeOnChildViewHolderSelectedListener(itemSelectedListener)
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * When the page stops being visible, it scrolls back so the next visit starts at the top.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            scrollToTop()
        }
    }

    companion object Factory {

        /**
         * Takes no arguments, so the fragment gets no arguments bundle.
         */
        fun newInstance(): InstalledFragment {
            return InstalledFragment()
        }
    }



}
