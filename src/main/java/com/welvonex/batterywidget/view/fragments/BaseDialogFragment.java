/*
 * A DialogFragment base that builds a title-less AppCompat dialog, wraps its content in a shared
 * container layout and passes dialog events to optional listeners. Cancels go from BaseDialog,
 * which registers itself as cancel listener when the dialog is created, through notifyCancel to
 * the CancelListener. Dismissals go through onDismiss, and performAction lets subclasses fire the
 * ActionListener. canceledOnTouchOutside is read only in onCreateDialog, so it must be set before
 * the dialog is built.
 */
package com.welvonex.batterywidget.view.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welvonex.batterywidget.R;

public class BaseDialogFragment extends DialogFragment {

    private DismissListener dismissListener = null;
    private CancelListener cancelListener = null;
    private ActionListener actionListener = null;

    private boolean canceledOnTouchOutside = true;

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @SuppressWarnings("unused")
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The dialog always stays cancelable
        super.setCancelable(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            dismissListener.onDialogDismissed(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.cancelListener != null) {
            cancelListener.onDialogCancelled(this);
        }
    }

    public void performAction() {
        if (this.actionListener != null) {
            actionListener.onAction(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the fragment is being restored. The listener fields are not
        // saved, so the dialog is closed here instead of being shown again without them.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = new BaseDialog(getActivity(), getTheme());
        // Android requires window features to be requested before the dialog's content is set.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // For a retained fragment, clearing the dismiss message stops the dialog's teardown with
        // the view from being delivered as a dismissal.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    private void notifyCancel() {
        if (cancelListener != null) cancelListener.onDialogCancelled(this);
    }

    public interface ActionListener {
        void onAction(DialogFragment dialogFragment);
    }

    public interface DismissListener {
        void onDialogDismissed(DialogFragment dialogFragment);
    }

    public interface CancelListener {
        void onDialogCancelled(DialogFragment dialogFragment);
    }

    private class BaseDialog extends AppCompatDialog implements DialogInterface.OnCancelListener {

        BaseDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registering here replaces any cancel listener set before the dialog was created, so
            // cancels reach notifyCancel.
            setOnCancelListener(this);
        }

        @Override
        public void setContentView(View contentView) {
            // Inflates the shared dialog frame and puts the caller's view into its vgContent
            // group, so every subclass gets the same surround.
            View contentContainer = getLayoutInflater().inflate(R.layout.fragment_base_dialog, null);
            ViewGroup contentHolder = contentContainer.findViewById(R.id.vgContent);
            contentHolder.addView(contentView);
            super.setContentView(contentContainer);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            notifyCancel();
        }
    }

}
