/*
 * A settings-style list row that inflates a fixed layout holding title, summary, remark, icon and
 * an optional right-hand widget area, then configures them from PreferenceView XML attributes.
 * init applies the attributes, picks a positional background from one of the two DrawableHelp
 * subclasses, optionally centers the text, and finally locates a SwitchButton. Clicking anywhere
 * on the row toggles that switch when it is present and clickable. The public setters and getters
 * tolerate missing optional views (right text, switch, remark) but assume the title and summary
 * views exist.
 */
package com.dorvoza.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.utils.DrawableHelp;

public class AccountItemView extends LinearLayout {

    private TextView mTitleText;
    private TextView mSummaryText;
    private TextView newRemarkText;
    private ImageView mIconImage;
    private SwitchButton mCheckbox;
    private ViewGroup mRightGroup;
    private TextView rightText;
    private DrawableHelp mDrawableHelp;

    /**
     * Code-only constructor: with no attributes, init leaves every view as the inflated layout
     * defines it and installs no positional background.
     */
    public AccountItemView(Context context) {
        super(context);
        mTitleText = null;
        mSummaryText = null;
        init(context, null);
    }
    public AccountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText = null;
        mSummaryText = null;
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init(Context context, AttributeSet attr){
        View.inflate(getContext(), R.layout.account_list_item, this);
        mTitleText =  (TextView) findViewById(android.R.id.title);
        mSummaryText =  (TextView) findViewById(android.R.id.summary);
        newRemarkText=(TextView) findViewById(R.id.new_remark);
        mIconImage =  (ImageView) findViewById(android.R.id.icon);
        mRightGroup = (ViewGroup) findViewById(android.R.id.widget_frame);

        boolean centerWithoutIcon = false;
        int position = 0;
        // 1 selects the rounded-corner background, anything else the flat one
        int background = 2;
        if(attr != null) {
            TypedArray a = context.obtainStyledAttributes(attr,
                    R.styleable.PreferenceView);
          
            final int index = a.getIndexCount();
            // Walks only the attributes actually present in the XML, so unset attributes keep the
            // defaults declared above.
            for (int i = index - 1; 0 <= i; --i) {
                int attrResource = a.getIndex(i);
                switch (attrResource) {
                    case R.styleable.PreferenceView_rightLayout:
                        int resId = a.getResourceId(attrResource, 0);
                        // Inflating into the widget frame adds the custom right-hand view and
                        // makes right_text and any switch inside it findable from this row.
                        View.inflate(getContext(), resId, mRightGroup);
                        rightText =(TextView) findViewById(R.id.right_text);
                        break;
                		case R.styleable.PreferenceView_title:
                			mTitleText.setText(a.getText(attrResource));
                			break;
                   
                    case R.styleable.PreferenceView_summary:
                        mSummaryText.setText(a.getText(attrResource));
                        mSummaryText.setVisibility(View.VISIBLE);
                        break;
                    case R.styleable.PreferenceView_summary_text:
                        // Takes effect only if a right layout providing right_text has already
                        // been inflated earlier in this loop; otherwise setRightText does nothing.
                        setRightText(a.getText(attrResource).toString());
                        break;
                    case R.styleable.PreferenceView_center_when_only_text:
                        centerWithoutIcon = a.getBoolean(
                                R.styleable.PreferenceView_center_when_only_text,
                                false);
                        break;
                    case R.styleable.PreferenceView_src:
                        mIconImage.setImageDrawable(a.getDrawable(attrResource));
                        mIconImage.setVisibility(View.VISIBLE);
                        break;
                    case R.styleable.PreferenceView_background:
                        background = a.getInteger(attrResource, 2);
                        break;
                    case R.styleable.PreferenceView_position:
                        position = a.getInteger(attrResource, 0);
                        break;

                    default:
                        break;
                }
            }

            a.recycle();
        }
        // Position 0, the default, keeps whatever background the inflated layout or XML gives; any
        // positive value swaps in a state-list background built for that position.
        if (position > 0) {
            if (background == 1) {
                mDrawableHelp = new CornerDrawableHelp(context);
            } else {
                mDrawableHelp = new LinnearDrawableHelp(context);
            }
            // setBackground exists only from Jelly Bean on, so older releases fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(mDrawableHelp.getBackgroundDrawable(position));
            }else{
                setBackgroundDrawable(mDrawableHelp.getBackgroundDrawable(position));
            }
        }
        // Centering applies only when requested, when the icon is GONE (a src attribute makes it
        // visible above) and when no right layout added children to the widget frame.
        if(centerWithoutIcon
                && mIconImage.getVisibility() == View.GONE
                && mRightGroup.getChildCount() == 0){
            mTitleText.setGravity(Gravity.CENTER);
            mSummaryText.setGravity(Gravity.CENTER);
        }
        // Looked up after the attribute loop so that a switch supplied by an inflated right layout
        // is found too; stays null when neither layout has one.
        mCheckbox= (SwitchButton) findViewById(android.R.id.checkbox);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-clickable switches are left alone, so making the switch non-clickable also
                // stops whole-row toggling.
                if(mCheckbox != null && mCheckbox.isClickable()){
                    mCheckbox.setChecked(!mCheckbox.isChecked());
                }
            }
        });
    }
    public void setOnCheckedListener(CompoundButton.OnCheckedChangeListener listener){
        if(mCheckbox != null)
            mCheckbox.setOnCheckedChangeListener(listener);
    }

    public void setRightText (String right){
        if(rightText != null)
             rightText.setText(right);
    }

    /**
     * Returns null rather than empty text when no right layout supplied a right_text view.
     */
    public String getRightText (){
        if(rightText != null)
            return  rightText.getText().toString();
        return  null;
    }

    public void setChecked(boolean checked){
        if(mCheckbox != null)
            mCheckbox.setChecked(checked);
    }

    /**
     * flg is passed straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
     */
    public void setRemarkVisible(int flg) {
    	if(newRemarkText != null)
    		newRemarkText.setVisibility(flg);
    }

    public void setTitle(CharSequence text) {
        mTitleText.setText(text);
    }

    public void setTitle(int textId) {
        mTitleText.setText(getContext().getText(textId));
    }


    public void setSummary(CharSequence text){
        mSummaryText.setText(text);
    }

    public void setSummary(int textId){
        mSummaryText.setText(getContext().getText(textId));
    }
    public void setEnableCheckBox(boolean enabled) {
        if (mCheckbox != null) {
         mCheckbox.setEnabled(enabled);
        }
    }

    public  void  setSummaryVisible(boolean visible){
        mSummaryText.setVisibility(visible? View.VISIBLE :View.GONE);
    }

    public  CharSequence  getSummary(){
        return mSummaryText.getText();
    }

    /**
     * Reports false when the row has no switch, the same as an unchecked one.
     */
    public boolean isChecked(){
        if(mCheckbox != null)
            return mCheckbox.isChecked() ;
        return false;
    }
    public  void setEnableSummary(boolean enabled){
        mSummaryText.setEnabled(enabled);
    }

}
