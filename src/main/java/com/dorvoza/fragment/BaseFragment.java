package com.dorvoza.fragment;

import android.app.Dialog;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorvoza.utils.DialogHelper;

/**
 * Base of the app's fragments: toasts and a loading dialog shown over the host activity.
 */
public class BaseFragment extends Fragment {

    public static final String TAG = "BaseFragment";

    private Dialog mProgressDialog;

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    public void toast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressBar() {
        // No dialog for a detached or finishing activity, where showing a window fails.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // One dialog per fragment, reused; the isShowing check keeps repeated calls from stacking
        // dialogs.
        if (mProgressDialog == null) {
            mProgressDialog = DialogHelper.instance(getActivity());
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressBar() {
        DialogHelper.dismissDialog(mProgressDialog);
    }

    @Override
    public void onDestroy() {
        // Dismissed before destruction, so the dialog does not outlive the fragment.
        dismissProgressBar();
        super.onDestroy();
    }
}
