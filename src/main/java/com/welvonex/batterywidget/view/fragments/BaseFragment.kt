package com.welvonex.batterywidget.view.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.welvonex.batterywidget.App
import com.welvonex.batterywidget.common.permissions.PermissionHolder
import com.welvonex.batterywidget.di.component.AppDependencies
import com.welvonex.batterywidget.view.activities.ActivityContract
import com.welvonex.batterywidget.view.activities.DialogDisplay
import com.welvonex.batterywidget.view.adapter.ItemAdapter
import com.welvonex.batterywidget.view.utils.EndlessScrollListener

abstract class BaseFragment : Fragment() {

    private val permissionCallbacks = HashSet<PermissionHolder.PermissionResultListener>()

    private var listAdapter: ItemAdapter? = null

    private var scrollListener: EndlessScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs inside super.onCreate, so a subclass's injected fields are already set once
        // its own onCreate has called super.
        injectDependencies(App.appDependencies)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener holds the destroyed list, so the next view's list gets a new one.
        scrollListener = null
    }

    open fun onCleared() {}

    protected open fun onScrolled(position: Int) {}

    protected open fun injectDependencies(appDependencies: AppDependencies) {}

    open fun isBackHandled(): Boolean {
        return false
    }

    /**
     * Attempt to show a dialog, assuming this fragment is held by an activity that implements
     * [DialogDisplay]. If not this method is a no-op.
     */
    protected fun showDialog(dialogFragment: DialogFragment) {
        (activity as? DialogDisplay)?.showDialog(dialogFragment)
    }

    protected fun showDialog(dialogFragment: android.app.DialogFragment) {
        (activity as? DialogDisplay)?.showDialog(dialogFragment)
    }
    /**
     * Set the title of the activity hosting this fragment (if available).
     */
    fun setActivityTitle(titleId : Int) {
        // activity is null while the fragment is detached. The title is set only when the host
        // implements ActivityContract; otherwise this does nothing.
        activity?.let {
            if (it is ActivityContract)
                it.setTitle(titleId)
        }
    }

    protected fun setListAdapter(adapter: ItemAdapter) {
        listAdapter = adapter
    }

    /**
     * Add an item to the list's underlying [ItemAdapter].
     */
    protected fun addListItem(listItem: ItemAdapter.Item) {
        // Does nothing until setListAdapter has been called.
        listAdapter?.addItem(listItem)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Every listener gets every result, whatever the requestCode, so each listener must check
        // the code itself.
        for (callback in permissionCallbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    /**
     * Attempts to find a previously attached [EndlessScrollListener] via a call to
     * [.attachScrollListener]. If such a listener exists, it is returned. Otherwise one
     * will be created, configured, and attached to the supplied recycler view.
     *
     * @param recyclerView The recycler view to attach the listener to.
     * @return Either a newly created [EndlessScrollListener] which was attached to the
     * `recyclerView`, or an existing listener which was previously attached.
     */
    protected fun attachScrollListener(recyclerView: RecyclerView): EndlessScrollListener {
        // Returns the cached listener, so repeated calls for one view never add a second listener.
        if (scrollListener != null) {
            return scrollListener!!
        }

        scrollListener = MainThreadScrollListener(recyclerView)
        recyclerView.addOnScrollListener(scrollListener!!)

        return scrollListener!!
    }

    inner class MainThreadScrollListener(recyclerView: RecyclerView) : EndlessScrollListener(recyclerView) {

        override fun onLoadMore(position: Int) {
            dispatchScroll(position)
        }

        fun dispatchScroll(position: Int) {
            // Posting to the main looper runs onScrolled on the UI thread, after the current
            // scroll callback has returned rather than inside it.
            Handler(Looper.getMainLooper()).post { onScrolled(position) }
        }
    }
}
