/*
 * Shows the session user's icon in a zoomable PhotoView and fades the background in on open.
 * onCreate sets the title and prepares the 300 ms fades. It then loads the icon with Picasso when
 * the icon is non-empty and starts both the fade-in and the view's entry animation. The fade-out's
 * listener hides the background once that animation ends.
 */
package com.dorvoza.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.squareup.picasso.Picasso;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.view.TitleView;

public class PhotoViewActivity extends BaseActivity {

    /**
     * Alpha runs from transparent to opaque; its duration is set in initPhotoView.
     */
    AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out= new AlphaAnimation(1, 0);
    View mParent;
    PhotoView mPhotoView;
    View mBg;
    Info mInfo;

    private Session mSession;
    private TitleView mTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        mSession = Session.getInstance(this);
        initTitleView();

        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);
        mPhotoView = (PhotoView) findViewById(R.id.img);
        // CENTER_INSIDE scales a large image down to fit without cropping and leaves a small one
        // at its own size.
        mPhotoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        initPhotoView();

        User user = mSession.getUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getIcon())) {
                // Picasso loads in the background. With no user or an empty icon, the view stays
                // blank.
                Picasso.with(this).load(user.getIcon()).into(mPhotoView);
            }
        }

        // The Info comes from the view itself, so animaFrom starts the entry animation from the
        // view's current place.
        mInfo = mPhotoView.getInfo();
        mBg.startAnimation(in);
        mBg.setVisibility(View.VISIBLE);
        mParent.setVisibility(View.VISIBLE);
        mPhotoView.animaFrom(mInfo);
    }

    private void initTitleView() {
        mTitleView = getTitleView();
        mTitleView.setTitle("图片查看");
    }

    private void initPhotoView() {
        // Both fades last 300 ms.
        in.setDuration(300);
        out.setDuration(300);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the background's space in the layout while hiding it.
                mBg.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        mPhotoView.enable();
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
