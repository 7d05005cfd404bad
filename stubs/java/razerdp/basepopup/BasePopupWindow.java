// Stand-in for BasePopup 1.x (razerdp, not served by any registry): only the members this app calls.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * A full-screen android.widget.PopupWindow around the view from onCreatePopupView(), which is
 * created in this constructor (so subclasses look up their views after super(context)).
 * initShowAnimation() is played on initAnimaView() when shown, and a click on
 * getClickToDismissView() dismisses unless setDismissWhenTouchOutside(false) was called.
 */
public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private final View mPopupView;
    private final View mAnimaView;
    private int mPopupGravity = Gravity.CENTER;
    private boolean mDismissWhenTouchOutside = true;
    private boolean mPendingShow;
    private OnDismissListener mOnDismissListener;

    public BasePopupWindow(Context context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(this);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDismissWhenTouchOutside) {
                        dismiss();
                    }
                }
            });
            // Taps inside the dialog body must not fall through to the dismissing mask.
            if (mAnimaView != null && mAnimaView != dismissView) {
                mAnimaView.setClickable(true);
            }
        }
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    public abstract View getClickToDismissView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mPopupView == null ? null : (T) mPopupView.findViewById(id);
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    protected Animation getDefaultAlphaAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Shows the popup over the whole window of the context's activity.
     */
    public void showPopupWindow() {
        show(null);
    }

    /**
     * Shows the popup below the anchor, filling the rest of the screen.
     */
    public void showPopupWindow(View anchor) {
        show(anchor);
    }

    private void show(final View anchor) {
        final View parent = anchor != null ? anchor : findActivity(mContext).getWindow().getDecorView();
        mPendingShow = true;
        Runnable showTask = new Runnable() {
            @Override
            public void run() {
                if (!mPendingShow || mPopupWindow.isShowing()) {
                    return;
                }
                mPendingShow = false;
                if (anchor != null) {
                    mPopupWindow.showAsDropDown(anchor);
                } else {
                    mPopupWindow.showAtLocation(parent, mPopupGravity, 0, 0);
                }
                Animation animation = initShowAnimation();
                if (animation != null && mAnimaView != null) {
                    mAnimaView.startAnimation(animation);
                }
            }
        };
        // Before the activity window is attached (e.g. in onCreate) there is no token yet, so
        // the popup opens once the view is attached.
        if (parent.getWindowToken() != null) {
            showTask.run();
        } else {
            parent.post(showTask);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("BasePopupWindow needs an Activity context to show");
        }
        return (Activity) context;
    }

    public void dismiss() {
        mPendingShow = false;
        mPopupWindow.dismiss();
    }

    /**
     * Called when the popup has been dismissed; subclasses overriding it must call super.
     */
    @Override
    public void onDismiss() {
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        mPopupGravity = gravity;
        return this;
    }

    public BasePopupWindow setDismissWhenTouchOutside(boolean dismissWhenTouchOutside) {
        mDismissWhenTouchOutside = dismissWhenTouchOutside;
        mPopupWindow.setOutsideTouchable(dismissWhenTouchOutside);
        return this;
    }

    /**
     * With false the back key no longer closes the popup (the window stops taking key focus).
     */
    public BasePopupWindow setBackPressEnable(boolean backPressEnable) {
        mPopupWindow.setFocusable(backPressEnable);
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
    }
}
