/*
 * Base activity that wires a custom toolbar, with its own title text and back button, and swaps
 * fragments into one content container. Subclasses must call setContentView in onCreate, because
 * that is where the toolbar views used by the title, back-button and back-press methods are bound.
 * Fragments go in through replaceFragment, which shows the back button when a transaction joins
 * the back stack. onBackPressed pops the stack, hides the button when it pops the last entry, and
 * finishes the activity when the stack is empty. A back stack listener calls onCleared on
 * whichever BaseFragment is then in the container.
 */
package com.welvonex.batterywidget.view.activities

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import com.welvonex.batterywidget.App
import com.welvonex.batterywidget.R
import com.welvonex.batterywidget.di.component.AppDependencies
import com.welvonex.batterywidget.view.fragments.BaseFragment
import com.welvonex.batterywidget.view.hide
import com.welvonex.batterywidget.view.show

abstract class BaseActivity: AppCompatActivity(), DialogDisplay, ActivityContract {

    private lateinit var toolbar: Toolbar
    private lateinit var tvToolbarBarTitle: TextView
    private lateinit var toolbarBackButton: ImageView
    /**
     * Gets id of the view to update
     */
    private var contentViewId: Int = R.id.content_view
    private var progressDialogLayoutId = R.layout.layout_circular_progress_dialog
    private var pleaseWaitStringId = R.string.please_wait

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after the framework's onCreate but before the subclass's setContentView, so
        // overrides of injectDependencies cannot touch the toolbar views.
        injectDependencies(App.appDependencies)
        // Registered once per activity instance, so the listener sees every push and pop,
        // including pops made by onBackPressed.
        supportFragmentManager.addOnBackStackChangedListener(BackStackListener())
    }

    /**
     * The lateinit toolbar fields are assigned only here. Calling setToolbarTitle, setTitle or
     * setBackButtonVisible before this throws UninitializedPropertyAccessException.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        toolbar = findViewById(R.id.toolbar)
        toolbarBackButton = findViewById(R.id.toolbarBackButton)
        toolbarBackButton.setOnClickListener { onBackPressed() }
        tvToolbarBarTitle = toolbar.findViewById(R.id.tvToolbarBarTitle)
        setupToolbar(toolbar)
    }

    /**
     * Views are rebuilt on recreation while the fragment back stack is restored, so button
     * visibility is derived from the stack: a count of 2 shows it and 0 hides it.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        when {
            supportFragmentManager.backStackEntryCount <= 0 -> setBackButtonVisible(false)
            else -> setBackButtonVisible(true)
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Sets up Toolbar from layout.
     *
     * @param toolbar toolbar representing element
     */
    protected open fun setupToolbar(toolbar: Toolbar) {
        // The default title, home icon and up arrow are all turned off, because the title and back
        // button live in the custom views bound in setContentView.
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false)
            ab.setDisplayShowHomeEnabled(false)
            ab.setDisplayHomeAsUpEnabled(false)
        }
        // The title extra is applied only when it is present and not blank; otherwise the title
        // text is left as the layout set it.
        if (intent != null && intent.getStringExtra(IntentExtras.TOOLBAR_TITLE) != null && !intent.getStringExtra(IntentExtras.TOOLBAR_TITLE).isBlank()) {
            val title = intent.getStringExtra(IntentExtras.TOOLBAR_TITLE)
            setToolbarTitle(title)
        }
    }

    /**
     * Empty hook that subclasses override to pull what they need from the application's
     * dependencies.
     */
    open protected fun injectDependencies(appDependencies: AppDependencies) {

    }

    /**
     * Uses the support fragment manager; the overload below uses the framework one, and the
     * dialog's class picks which overload runs.
     */
    override fun showDialog(dialogFragment: DialogFragment) {
            dialogFragment.show(supportFragmentManager, null)
    }

    override fun showDialog(dialogFragment: android.app.DialogFragment) {
        dialogFragment.show(fragmentManager, null)
    }

    /**
     * Shows selected fragment
     *
     * @param fragment             fragment o be shown
     * @param tag                  fragment's tag
     * @param shouldAddToBackStack should be added to back stack
     */
    open fun showFragment(fragment: Fragment, tag: String?, shouldAddToBackStack: Boolean, fragBackStackName: String?) {
        // Always allows the back button to appear when the fragment is put on the back stack.
        replaceFragment(fragment, tag, shouldAddToBackStack, fragBackStackName, true)
    }

    /**
     * @see #showFragment
     * @param displayBackButton whether to show the back button when added to back stack
     */
    open fun replaceFragment(fragment: Fragment, tag: String?, shouldAddToBackStack: Boolean,
                        fragBackStackName: String?, displayBackButton : Boolean) {
        // The title is cleared on every replacement, leaving the new fragment to set its own.
        setToolbarTitle("")
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(contentViewId, fragment, tag)
        if (shouldAddToBackStack) {
            // The button is only ever shown here, never hidden, so a replacement without back
            // stack leaves its visibility as it was.
            if (displayBackButton) setBackButtonVisible(true)
            ft.addToBackStack(fragBackStackName)
        }
        // commit only schedules the transaction, so the fragment is not yet in the container when
        // this returns.
        ft.commit()
    }

    /**
     * Sets back button visibility
     *
     * @param visible is back button visible
     */
    open fun setBackButtonVisible(visible: Boolean) {
        if (visible) {
            toolbarBackButton.show()
        } else {
            toolbarBackButton.hide()
        }
    }

    /**
     * Sets title in a Toolbar
     *
     * @param title title to be shown
     */
    open fun setToolbarTitle(title: String) {
        tvToolbarBarTitle.text = title
    }

    /**
     * Sets title in a Toolbar
     *
     * @param resId title string resource id
     */
    override fun setTitle(resId: Int) {
        tvToolbarBarTitle.setText(resId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * A BaseFragment in the container gets the first chance through isBackHandled, and a true
     * result stops all further handling. Otherwise both branches apply the same stack rules: with
     * two entries the pop leaves the button visible, with one it is hidden before popping back to
     * the root, and with none the activity finishes.
     */
    override fun onBackPressed() {
        val f = supportFragmentManager.findFragmentById(R.id.content_view)
        if (f != null && f is BaseFragment) {
            if (!f.isBackHandled()) {
                if (supportFragmentManager.backStackEntryCount <= 0) {
                    finish()
                } else {
                    if (1 == supportFragmentManager.backStackEntryCount) {
                        setBackButtonVisible(false)
                    }
                    supportFragmentManager.popBackStack()
                }
            }
        } else {
            if (supportFragmentManager.backStackEntryCount <= 0) {
                finish()
            } else {
                if (1 == supportFragmentManager.backStackEntryCount) {
                    setBackButtonVisible(false)
                }
                supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Runs after every back stack change and calls onCleared on the BaseFragment then shown in the
     * container, if there is one.
     */
    inner class BackStackListener : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            val f = supportFragmentManager?.findFragmentById(R.id.content_view)
            if (f is BaseFragment) {
                f.onCleared()
            }
        }
    }
}
