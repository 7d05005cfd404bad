package com.dorvoza.activity;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvoza.GlobalContext;
import com.dorvoza.R;
import com.dorvoza.utils.DialogHelper;
import com.dorvoza.view.TitleView;

/**
 * Base of the app's screens: puts a TitleView above the layout given to setContentView, and
 * offers toasts and a shared loading dialog. Subclasses register with EventBus themselves.
 */
public class BaseActivity extends AppCompatActivity {

    private TitleView mTitleView;
    private Dialog mProgressDialog;

    /**
     * The layout is inflated below the title bar in a vertical LinearLayout, so a match_parent
     * root fills the rest of the screen.
     */
    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleView titleView = getTitleView();
        // Removing the bar from its old parent lets setContentView be called again. Adding a view
        // that still has a parent throws IllegalStateException.
        if (titleView.getParent() != null) {
            ((ViewGroup) titleView.getParent()).removeView(titleView);
        }
        // The bar is fixed to the spacing_48 height.
        root.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.spacing_48));
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
    }

    /**
     * The bar shows the back arrow and finishes the screen when it is tapped; subclasses may call
     * setUp(false) or setOnIconClicked to change that.
     */
    public TitleView getTitleView() {
        if (mTitleView == null) {
            mTitleView = new TitleView(this) {
                {
                    // Built in code rather than inflated, so the views of merge_title_layout are
                    // looked up here.
                    onFinishInflate();
                }
            };
            TypedValue value = new TypedValue();
            // If the theme does not define colorPrimary, the bar keeps its default background.
            if (getTheme().resolveAttribute(R.attr.colorPrimary, value, true)) {
                mTitleView.setBackgroundColor(value.data);
            }
            mTitleView.setUp(true);
            mTitleView.setOnIconClicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        return mTitleView;
    }

    /**
     * Takes a String or a string resource id; anything else is shown as its toString().
     */
    public void toast(Object msg) {
        // Any Integer is read as a resource id, so a number meant to be shown as text must be
        // passed as a String.
        String text = msg instanceof Integer ? getString((Integer) msg) : String.valueOf(msg);
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showProgressBar() {
        // The dialog is created on first use and reused after that.
        if (mProgressDialog == null) {
            mProgressDialog = DialogHelper.instance(this);
        }
        // It is not shown for a finishing screen, whose window may already be going away, and not
        // shown twice.
        if (!isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressBar() {
        DialogHelper.dismissDialog(mProgressDialog);
    }

    public GlobalContext getGlobalContext() {
        return GlobalContext.getInstance();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy() so its window is not leaked when the
        // activity goes.
        dismissProgressBar();
        super.onDestroy();
    }
}
