/*
 * Static helpers build and show Android dialogs: a centered loading view with optional text, a
 * list picker, a message dialog with up to two buttons built from the dialog_base layout, a
 * single-OK alert and a dialog for an arbitrary layout. The content-based show overloads all
 * funnel into the seven-argument version, passing null and -1 for a button that should stay
 * hidden. That version wires each button to the caller's DialogInterface.OnClickListener without
 * dismissing. The loading and layout dialogs are shown only when the Activity is not finishing,
 * and the dialog is returned either way so callers can later pass it to dismissDialog.
 */
package com.dorvoza.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvoza.R;

public class DialogHelper {

    /**
     * Builds the loading dialog without showing it, so the caller decides when to call show(). A
     * dim amount of 0 leaves the screen behind undarkened, and a touch outside cancels the dialog.
     */
    public static Dialog instance(Activity ctx) {
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.core_center_loading);
        dialog.getWindow().setDimAmount(0);
        return dialog;
    }

    /**
     * Resolves the string resource and delegates; an unknown id makes getString throw
     * Resources.NotFoundException.
     */
    public static Dialog show(Activity ctx, int text) {
        return show(ctx, ctx.getString(text));
    }

    public static Dialog show(Activity ctx, String text) {
        // Theme_Translucent lets the loading layout float over the activity; unlike instance(),
        // touch-outside cancelling is not set here.
        Dialog dialog = new Dialog(ctx, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.core_center_loading, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.core_layout);
        TextView textLoading = (TextView) view
                .findViewById(R.id.core_center_loading_text);
        // A null or empty text hides the label so only the loading layout shows; for example
        // show(ctx, "") yields a loader with no caption.
        if (TextUtils.isEmpty(text)) {
            textLoading.setVisibility(View.GONE);
        }
        textLoading.setText(text);
        dialog.setContentView(view);
        // Showing a dialog for a finishing activity can fail with a BadTokenException, so the show
        // is skipped and the unshown dialog is still returned.
        if (ctx != null && !ctx.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void showItem(final Activity ctx, String title,
                                String[] items, OnClickListener onClickListener) {
        // Each item click passes the item's index as which and the AlertDialog closes itself; the
        // cancel button has no listener, so it only dismisses.
        AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
        dialog.setTitle(title);
        dialog.setNegativeButton("取消", null);
        dialog.setItems(items, onClickListener);
        dialog.create().show();
    }

    /**
     * Accepts any number of dialogs and skips null entries, so callers can pass dialogs that were
     * never created; with no arguments the loop does nothing.
     */
    public static void dismissDialog(Dialog... dialog) {
        for (Dialog d : dialog) {
            if (d != null) {
                d.dismiss();
            }
        }
    }


    /**
     * Single-button form: no title and refuse -1, so the negative button stays hidden and unwired.
     */
    public static Dialog show(Context ctx, String content, final OnClickListener positiveListener, int sure) {
        return show(ctx, null, content, positiveListener, sure, null, -1);
    }

    public static Dialog show(Context ctx, String title, String content, final OnClickListener positiveListener, int sure) {
        return show(ctx, title, content, positiveListener, sure, null, -1);
    }

    /**
     * Two-button form using the app's ok and cancel strings, with no title.
     */
    public static Dialog show(Context ctx, String content, final OnClickListener positiveListener1, final OnClickListener negativeListener1) {
        return show(ctx, null, content, positiveListener1, R.string.ok, negativeListener1, R.string.cancle);
    }

    /**
     * sure and refuse are string resource ids; a value above 0 makes that button visible with that
     * text, and -1 leaves it unwired. For example show(ctx, null, "Delete?", l, R.string.ok, null,
     * -1) shows the content and one positive button wired to l.
     */
    public static Dialog show(Context ctx, String title, String content, final OnClickListener positiveListener1, int sure, final OnClickListener negativeListener1, int refuse) {
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.dialog_base, null);
        TextView ttitle = (TextView) view.findViewById(R.id.title);
        TextView tcontent = (TextView) view.findViewById(R.id.content);
        TextView positive = (TextView) view.findViewById(R.id.sure);
        TextView negative = (TextView) view.findViewById(R.id.cancel);

        // The title view is made visible only for a non-null title, so an empty string still shows
        // an empty title row.
        if (title != null) {
            ttitle.setVisibility(View.VISIBLE);
            ttitle.setText(title);
        }
        tcontent.setText(content);
        if (sure > 0) {
            positive.setVisibility(View.VISIBLE);
            positive.setText(sure);
        }
        if (refuse > 0) {
            negative.setVisibility(View.VISIBLE);
            negative.setText(refuse);
        }
        dialog.setContentView(view);

        // the dialog is not dismissed here; listeners decide themselves
        if (positiveListener1 != null && sure != -1) {
            // The positive button reports which as 1 and the negative as -1; these are not the
            // DialogInterface.BUTTON_* values, so listeners must compare against 1 and -1.
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener1 != null) {
                        positiveListener1.onClick(dialog, 1);
                    }
                }
            });
        }

        if (negativeListener1 != null && refuse != -1) {
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener1 != null) {
                        negativeListener1.onClick(dialog, -1);
                    }
                }
            });
        }

        // Shown without a finishing check, since ctx may be any Context rather than an Activity.
        dialog.show();
        return dialog;
    }


    public static void showOk(final Context ctx, String content, final OnClickListener positiveListener1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(content);
        builder.setPositiveButton(ctx.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            // Dismisses before forwarding, so the listener receives an already-dismissed dialog
            // with which equal to DialogInterface.BUTTON_POSITIVE; with a null listener the button
            // only closes the dialog.
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (positiveListener1 != null) {
                    positiveListener1.onClick(dialog, which);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Shows the given layout as a translucent, title-less dialog that cancels on an outside touch;
     * as in show(Activity, String), the show is skipped for a finishing activity.
     */
    public static Dialog showLayout(Activity ctx, int layoutid) {
        Dialog dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layoutid);
        if (ctx != null && !ctx.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


    /**
     * Non-static inner class, so creating one needs an enclosing DialogHelper instance.
     */
    class Builder1 {
        private Context context;

        private String title;

        private String leftBtn;
        private String rightBtn;

        private int layoutRes;

        private OnClickListener leftClick;
        private OnClickListener rightClick;

        /**
         * Builds a plain Dialog from layoutRes and title, using the Context passed in rather than
         * the one stored by the constructor.
         */
        public Dialog create(Context ctx) {
            Dialog dialog = new Dialog(ctx);
            dialog.setContentView(layoutRes);
            dialog.setTitle(title);
            return dialog;
        }

        public Builder1(Context context) {
            super();
            this.context = context;
        }

        public void setLeftClick(OnClickListener leftClick) {
            this.leftClick = leftClick;
        }

        public void setRightClick(OnClickListener rightClick) {
            this.rightClick = rightClick;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLeftBtn(String leftBtn) {
            this.leftBtn = leftBtn;
        }

        public void setRightBtn(String rightBtn) {
            this.rightBtn = rightBtn;
        }
    }
}
