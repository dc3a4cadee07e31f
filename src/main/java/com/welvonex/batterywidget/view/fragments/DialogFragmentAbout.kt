/*
 * Shows an about dialog built from its own layout. ButterKnife binds the view once it is created
 * and unbinds it when the view is destroyed, and a click on the yes handler passes control to
 * performAction in the base class.
 */
package com.welvonex.batterywidget.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.welvonex.batterywidget.R

class DialogFragmentAbout : BaseDialogFragment() {

    private lateinit var unbinder: Unbinder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        unbinder = ButterKnife.bind(this, view)
    }

    @OnClick
    fun onYesClicked() {
        performAction()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // unbinder is only assigned in onViewCreated, so this relies on that having run first.
        unbinder.unbind()
    }
}
