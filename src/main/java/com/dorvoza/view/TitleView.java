/*
 * Title bar that inflates a fixed child layout into itself and reads the title, summary, icon,
 * text size, right-side layout and text-mode attributes in init. In onFinishInflate it looks up
 * the child views and applies those values. After that, setters change the home view, the centered
 * title layout, the right widget frame and the left icon and text. Every setter dereferences
 * fields that are assigned in onFinishInflate, so they depend on that callback having run.
 */
package com.dorvoza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.utils.DrawableHelp;

public class TitleView extends RelativeLayout {


	public static final float MENU_ICON_MARGIN = 8;

	private static final int TEXT_LEFT = 0;
	private static final int TEXT_MIDDLE = 1;

	/**
	 * Pixel size of R.dimen.spacing_48, used as the unit for the title layout's side padding. The
	 * field is static, so each construction overwrites the value for all instances.
	 */
	private static int tittleRightBtnWidth = 0;

	private HomeView mHomeView;
	private TextView mTitleTextView;
	private TextView mSummaryTextView;
	private ViewGroup mRightGroup;
	private ViewGroup mTitleLayout;

	private CharSequence mTitleText;
	private CharSequence mSummaryText;

	private Drawable mIconImage;
	/**
	 * Title text size in pixels. It defaults to 18sp converted for the current display and can be
	 * replaced by android:textSize.
	 */
	private float mTextSize;
	private int mRightResId;
	/**
	 * Horizontal padding of 12dp in pixels, applied on both sides of views added through
	 * addRightView.
	 */
	private int mPadding;
	/**
	 * TEXT_MIDDLE centers the title layout; any other value anchors it between the home view and
	 * the right frame.
	 */
	private int mTextMode = TEXT_MIDDLE;

	public TitleView(Context context) {
		super(context);
		init(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		tittleRightBtnWidth = getResources().getDimensionPixelSize(R.dimen.spacing_48);
		// The children must be inflated before onFinishInflate looks them up by id.
		inflate(context, R.layout.merge_title_layout, this);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
			int count = a.getIndexCount();
			for (int i = count - 1; i >= 0; i--) {
				int index = a.getIndex(i);
				// indices into R.styleable.TitleView
				switch (index) {
				case R.styleable.TitleView_android_textSize:
					mTextSize = a.getDimension(index, mTextSize);
					break;
				case R.styleable.TitleView_titleIcon:
					mIconImage = a.getDrawable(index);
					break;
				case R.styleable.TitleView_titleText:
					mTitleText = a.getText(index);
					break;
				case R.styleable.TitleView_titleSummary:
					mSummaryText = a.getText(index);
					break;
				case R.styleable.TitleView_titleRightLayout:
					mRightResId = a.getResourceId(index, 0);
					break;
				case R.styleable.TitleView_titleTextMode:
					// Falls back to TEXT_MIDDLE when the attribute has no integer value.
					mTextMode = a.getInt(index, TEXT_MIDDLE);
					break;
				}
			}
			// Recycling returns the TypedArray for reuse, so every value is copied into a field
			// before this call.
			a.recycle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Each child is resolved once here; these fields stay null until this runs.
		mHomeView = (HomeView) findViewById(R.id.home_view);
		mTitleTextView = (TextView) findViewById(android.R.id.title);
		mTitleLayout = (ViewGroup) findViewById(R.id.title_layout);
		mSummaryTextView = (TextView) findViewById(android.R.id.summary);
		mRightGroup = (ViewGroup) findViewById(android.R.id.widget_frame);
		leftIcon = (ImageView) findViewById(R.id.left_icon);
		leftText = (TextView) findViewById(R.id.left_text);

		if (mIconImage != null)
			mHomeView.setIcon(mIconImage);

		// The size is passed as COMPLEX_UNIT_PX because mTextSize is already in pixels; passing it
		// as sp would scale it twice.
		mTitleTextView.setText(mTitleText);
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

		mSummaryTextView.setText(mSummaryText);
		// A null or empty summary collapses the summary row.
		mSummaryTextView.setVisibility(TextUtils.isEmpty(mSummaryText) ? View.GONE : View.VISIBLE);
		// A nonzero resource id inflates that layout into the right frame; 0 leaves the frame
		// empty and hidden.
		if (mRightResId != 0)
			inflate(getContext(), mRightResId, mRightGroup);
		mRightGroup.setVisibility(mRightResId != 0 ? VISIBLE : GONE);

		// Rules are added to the params object the title layout already holds, before its first
		// layout pass.
		RelativeLayout.LayoutParams lp = (LayoutParams) mTitleLayout.getLayoutParams();
		// Middle mode centers the title in the whole bar. Otherwise it is placed right of
		// home_view and left of widget_frame, filling the gap between them.
		if (mTextMode == TEXT_MIDDLE)
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		else {
			lp.addRule(RelativeLayout.RIGHT_OF, R.id.home_view);
			lp.addRule(RelativeLayout.LEFT_OF, android.R.id.widget_frame);
		}
	}

	/**
	 * 设置Title控件上层view，(设置在包含图片，进度条的mtitle上层),此方法需谨慎使用
	 * 
	 * @param paramView
	 *            view
	 */
	public void addTitleLayoutView(View paramView) {
		// A null view is ignored and nothing changes.
		if (paramView == null)
			return;
		LayoutParams layoutParams = (LayoutParams) mTitleLayout.getLayoutParams();
		// The width becomes wrap_content so the container shrinks around its content. The view is
		// inserted at index 0, ahead of existing children, and the title and summary are hidden so
		// only the new view shows.
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, android.R.id.widget_frame);
		mTitleLayout.setLayoutParams(layoutParams);
		mTitleLayout.addView(paramView, 0);
		mTitleLayout.setVisibility(VISIBLE);
		mTitleTextView.setVisibility(View.GONE);
		mSummaryTextView.setVisibility(View.GONE);
	}

	public void setTittleLayoutView(View paramView) {

		if (paramView == null)
			return;
		LayoutParams layoutParams1 = (LayoutParams) mTitleLayout.getLayoutParams();
		layoutParams1.addRule(RelativeLayout.BELOW);
		mTitleLayout.setLayoutParams(layoutParams1);
		// Every existing child is removed, and the given view is added with the title layout's own
		// params object.
		mTitleLayout.removeAllViews();
		LayoutParams layoutParams = (LayoutParams) mTitleLayout.getLayoutParams();
		mTitleLayout.addView(paramView, layoutParams);
		mTitleLayout.setVisibility(VISIBLE);
	}

	/**
	 * Pads both sides by one right-button width, or by two when isLogin is true; a width of 96 px
	 * gives 96 px per side, or 192 px.
	 */
	public void setTittleLayoutPadding(boolean isLogin) {
		if (isLogin) {
			mTitleLayout.setPadding(tittleRightBtnWidth * 2, 0, tittleRightBtnWidth * 2, 0);
		} else {
			mTitleLayout.setPadding(tittleRightBtnWidth, 0, tittleRightBtnWidth, 0);
		}
	}

	public void setTitle(CharSequence title) {
		mTitleText = title;
		mTitleTextView.setText(mTitleText);
	}

	public View getTitle() {
		return mTitleTextView;
	}

	public void setSummary(CharSequence summary) {
		mSummaryText = summary;
		mSummaryTextView.setText(mSummaryText);
		// Uses the same empty check as onFinishInflate.
		if (!TextUtils.isEmpty(summary)) {
			mSummaryTextView.setVisibility(View.VISIBLE);
		} else {
			mSummaryTextView.setVisibility(View.GONE);
		}
	}

	public TextView getSummary() {
		return mSummaryTextView;
	}

	public void setCustomView(View view) {
		// The frame is cleared first, so a null view leaves it empty and hidden instead of keeping
		// older buttons.
		mRightGroup.removeAllViews();
		if (view != null) {
			addRightView(view);
		} else {
			mRightGroup.setVisibility(View.GONE);
		}
	}

	public ViewGroup getCustomView() {
		return mRightGroup;
	}

	public void addRightView(View view) {
		if (view != null) {
			// The view wraps its content horizontally, fills the frame's height and gets mPadding
			// on the left and right. Inserting at index 0 places each new view before earlier
			// ones.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
			view.setPadding(mPadding, 0, mPadding, 0);
			mRightGroup.addView(view, 0);
			mRightGroup.setVisibility(VISIBLE);
		}
	}

	public void addCustomRightView(View view) {
		if (view != null) {
			// Unlike addRightView, this keeps the caller's layout params and padding.
			mRightGroup.addView(view, 0);
			mRightGroup.setVisibility(VISIBLE);
		}
	}

	public void setUp(boolean homeAsUp) {
		mHomeView.setUp(homeAsUp);
	}

	public HomeView getHomeView() {
		return mHomeView;
	}

	public void setIcon(Drawable icon) {
		mHomeView.setIcon(icon);
	}

	public void setUpIndicator(Drawable d) {
		mHomeView.setUpIndicator(d);
	}

	public void setOnIconClicked(OnClickListener onClickListener) {
		mHomeView.setOnClickListener(onClickListener);
	}

	private ImageView leftIcon;
	private TextView leftText;

	public void setLeftIcon(int resId, OnClickListener listener) {
		// A resId of -1 hides the icon. Any other value is loaded as a drawable, and the
		// transparent and title_bar_press colors are passed to DrawableHelp.getBackgroundColor.
		if (resId == -1) {
			leftIcon.setVisibility(View.GONE);
		} else {
			DrawableHelp.getBackgroundColor(leftIcon, getResources().getColor(R.color.transparent), getResources()
					.getColor(R.color.title_bar_press));
			leftIcon.setImageDrawable(getResources().getDrawable(resId));
			leftIcon.setVisibility(View.VISIBLE);
			leftIcon.setOnClickListener(listener);
		}
	}

	public ImageView getLeftIcon() {
		return leftIcon;
	}

	public void setLeftTextOnClick(int flag, OnClickListener listener) {
		// A flag of 1 shows the left text with the listener; any other value hides it.
		if (flag == 1) {
			DrawableHelp.getBackgroundColor(leftText, getResources().getColor(R.color.transparent), getResources()
					.getColor(R.color.title_bar_press));
			leftText.setVisibility(View.VISIBLE);
			leftText.setOnClickListener(listener);
		} else {
			leftText.setVisibility(View.GONE);
		}
	}

	public void setRightTextBtn(int resId, OnClickListener listener) {
		// Builds a centered white text view with 14sp text from resId. setCustomView then replaces
		// the right frame's contents with it through addRightView. A null listener leaves the view
		// without a click handler.
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setTextSize(14);
		textView.setText(resId);
		if (listener != null)
			textView.setOnClickListener(listener);
		setCustomView(textView);
	}

}
