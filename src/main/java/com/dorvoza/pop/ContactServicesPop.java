/*
 * Offers two phone numbers and starts a call to the one tapped. callPhone first checks the
 * CALL_PHONE permission. If it is held, callPhone dials at once with ACTION_CALL. If not, it shows
 * PermissonTipConfirmPop, and only after the user agrees there does it request the permission
 * through RxPermissions; a grant opens the dialer with ACTION_VIEW, and a refusal shows a toast.
 * The number used is whatever text the tapped TextView shows.
 */
package com.dorvoza.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dorvoza.R;
import com.dorvoza.utils.PermissionsUtils;
import com.dorvoza.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import razerdp.basepopup.BasePopupWindow;

public class ContactServicesPop extends BasePopupWindow {
    private Activity
            mActivity;
    private RxPermissions rxpermissions;
    public ContactServicesPop(Context context) {
        super(context);
        // The context must be an Activity, and a FragmentActivity for RxPermissions, or these
        // casts throw ClassCastException.
        mActivity=((Activity)context);
        rxpermissions = new RxPermissions((FragmentActivity) mActivity);
        initView();
    }

    private void initView() {
        TextView tv_phone1=(TextView) findViewById(R.id.tv_phone1),
                tv_phone2=(TextView) findViewById(R.id.tv_phone2);

        tv_phone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read at tap time, so it is the view's text at that moment that
                // gets dialed.
                callPhone(tv_phone1.getText().toString());
            }
        });

        tv_phone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(tv_phone2.getText().toString());
            }
        });
    }

    private void callPhone(final String phoneNum) {
        String permissionsArray[] = {android.Manifest.permission.CALL_PHONE};
        if (!PermissionsUtils.checkPermissions(mActivity, permissionsArray)) {
            // The tip popup is given content type 1 and shown; the permission request below runs
            // only from its agreeClick, so nothing is requested unless that callback fires.
            PermissonTipConfirmPop permissonTipConfirmPop = new PermissonTipConfirmPop(mActivity);
            permissonTipConfirmPop.setContentType(1);
            permissonTipConfirmPop.showPopupWindow();
            permissonTipConfirmPop.setOnButtonClick(new PermissonTipConfirmPop.onButtonClick() {
                @Override
                public void agreeClick() {
                    rxpermissions
                            .request(android.Manifest.permission.CALL_PHONE)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }
                                @Override
                                public void onNext(Boolean granted) {
                                    if (granted) {
                                        // ACTION_VIEW with a tel: URI opens the dialer with the
                                        // number filled in instead of placing the call.
                                        Intent callIntent = new Intent(Intent.ACTION_VIEW);
                                        callIntent.setData(Uri.parse("tel:" + phoneNum));
                                        mActivity.startActivity(callIntent);
                                    } else {
                                        ToastUtils.showToast(mActivity, "主人，我被禁止啦，去设置权限设置那把我打开哟");
                                    }
                                }
                                // An error from the request leads to no toast and no call.
                                @Override
                                public void onError(Throwable e) {
                                }
                                @Override
                                public void onComplete() {
                                }
                            });
                }
            });
        } else {
            //----直接拨打
            Intent intent = new Intent(Intent.ACTION_CALL);
            // Reached only when CALL_PHONE is already held, which ACTION_CALL needs to place the
            // call directly.
            intent.setData(Uri.parse("tel:" + phoneNum));
            mActivity.startActivity(intent);
        }
    }

    @Override
    protected Animation initShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_contact_services);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }
}
