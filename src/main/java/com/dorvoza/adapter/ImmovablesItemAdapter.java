/*
 * Binds an expandable form whose groups hold rows of Actioncolumns, and shows only the first
 * column of each row. A row renders as a text field for "text" and "decimal" types, a grid of
 * checkboxes for "checkbox", or a two-button radio group for "radio". Each edit writes straight
 * into that Actioncolumns object. checkIsEmpty validates every column of every row, stopping at
 * the first failure with a toast, and collects the columns that pass into mList. save then copies
 * mList into the session's Actiongroup, so save stores nothing until a checkIsEmpty call has
 * filled mList. Radio columns coded IsBoard or IsSupervisoryBoard also copy their value into
 * session flags.
 */
package com.dorvoza.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.model.Actioncolumns;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.view.EditCancel;
import com.dorvoza.view.FixGridLayout;

import java.util.ArrayList;
import java.util.List;

public class ImmovablesItemAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Group labels, one per header; getGroupCount reads its size with no null check, so it must
     * not be null.
     */
    private List<String> groups = new ArrayList<>();
    /***
     * 保存传递过来的字段数据
     */
    private List<List<List<Actioncolumns>>> datas = new ArrayList<List<List<Actioncolumns>>>();
    /***
     * 使用布局填充器
     */
    protected LayoutInflater inflater;
    private ImmovablesActionItemAdapter adpater;
    private Session mSession;
    /**
     * Options of the checkbox row bound most recently, split from its comma-separated type values;
     * each checkbox bind overwrites it.
     */
    String[] split = null;

    /**
     * Columns gathered by the last checkIsEmpty call, in traversal order; save hands this list to
     * the session group.
     */
    private List<Actioncolumns> mList ;
    boolean flag1, flag2;

    /***
     * 构造方法
     *
     * @param context 外部传递过来的context
     * @param tList      外部传递过来的字段数据
     * @param mGroups 外部传递过来的分类标签
     */
    public ImmovablesItemAdapter(Context context, List<List<List<Actioncolumns>>> tList, List<String> mGroups) {
        // The lists are kept by reference, so values typed into the rows change the caller's
        // Actioncolumns objects.
        this.mContext = context;
        mSession = Session.getInstance(context);
        inflater = LayoutInflater.from(context);
        this.datas = tList;
        this.groups = mGroups;
        mList = new ArrayList<>();
    }




    /**
     * Nothing is stored when the session has no group or when mList is empty. Before any
     * checkIsEmpty call the list is empty, so save does nothing.
     */
    public void save() {
        Session mSession = Session.getInstance(mContext);
        Actiongroup mGroup = mSession.getGroup();
        if (mGroup != null) {
            if (mList != null && mList.size() > 0) {
                mGroup.setColumns(mList);
                mSession.setGroup(mGroup);
            }
        }
    }

    /**
     * Walks groups, then rows, then every column in a row, not just the displayed first one.
     * Clearing mList first keeps repeated calls from adding columns twice.
     */
    public boolean checkIsEmpty() {
        mList.clear();
        for (List<List<Actioncolumns>> list : datas) {
            for (List<Actioncolumns> columnsList : list) {
                for (Actioncolumns actioncolumns : columnsList) {
                    // The type is lowercased here, so "Text" is checked as text, while
                    // getChildView matches only the exact lowercase names.
                    switch (actioncolumns.getColumntype().toLowerCase()){
                        case "text":
                            if(TextUtils.isEmpty(actioncolumns.getColumnvalue().trim())){
                                toast(actioncolumns.getColumnname().trim()+"不能为空，请重新输入！");
                                return false;
                            }
                            break;
                        case "decimal":
                            // Accepts digits with up to six decimals. "12.5" and "0" pass, while
                            // "1.", ".5", "-1", "1.1234567" and an empty value fail.
                            if(!actioncolumns.getColumnvalue().trim().matches("(^[0-9]([0-9]+)?(\\.[0-9]{1,6})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)")){
                                toast(actioncolumns.getColumnname()+"格式不正确，请填写正确的数字");
                                return false;
                            }
                            break;
                        // Checkbox, radio and unknown types only need a non-empty value. Their
                        // defaults are set when a row is bound in getChildView, so a row that was
                        // never shown can still fail here.
                        default:
                            if(TextUtils.isEmpty(actioncolumns.getColumnvalue().trim())){
                                toast("请填写完整的"+actioncolumns.getColumnname().trim()+"信息");
                                return false;
                            }
                            break;
                    }
                        // Reached only when the column passed its check, so mList never holds a
                        // failing column.
                        mList.add(actioncolumns);
                }
            }
        }
        return true;
    }

    /**
     * The toast currently on screen, kept so that a new message cancels it instead of queuing
     * behind it.
     */
    private Toast mToast;

    public void toast(String msg) {
        if (mToast != null){
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        mToast.show();

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole row, a list of columns, not a single Actioncolumns. It returns null
        // when childPosition is past the end of the group.
        if (datas != null && datas.size() > 0 && datas.get(groupPosition) != null && datas.get(groupPosition).size() > 0) {
            if (childPosition < datas.get(groupPosition).size()) {
                return datas.get(groupPosition).get(childPosition);
            }
        }
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (datas != null && datas.size() > 0 && groupPosition < datas.size() && datas.get(groupPosition) != null) {
            return datas.get(groupPosition).size();
        }
        return 0;
    }

    /**
     * Builds a header-style TextView 64 px high with 36 px of left padding; both values are raw
     * pixels, not dp.
     */
    public TextView getGenericView() {

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64);
        //创建TextView对象view，Textview中设置对齐方式，左边距；
        TextView view = new TextView(mContext);
        view.setLayoutParams(lp);
        view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        view.setPadding(36, 0, 0, 0);
        view.setTextColor(Color.BLACK);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are recycled, so the holder rides on the view's tag, and each branch below
        // must reset every widget it uses.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_action2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first column of the row is displayed and edited here.
        final Actioncolumns a = datas.get(groupPosition).get(childPosition).get(0);
        if (a != null) {
            if ("text".equals(a.getColumntype()) || "decimal".equals(a.getColumntype())) {
                holder.edittext.setVisibility(View.VISIBLE);
                holder.rg_ll.setVisibility(View.GONE);
                holder.change_ll.setVisibility(View.GONE);
                Log.e("a.getColumnname()==",a.getColumnname());
                holder.edittext.setHint(a.getColumnname());
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.cops);
                // setCompoundDrawables draws with the bounds it is given, so without setBounds the
                // icon would have zero size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.edittext.setCompoundDrawables(drawable, null, null, null);
                holder.edittext.setCompoundDrawablePadding(10);
                // The watcher of the row's previous column is removed first, so typing only
                // writes into the column shown now.
                Object oldWatcher = holder.edittext.getTag(R.id.et_neirong);
                if (oldWatcher instanceof TextWatcher) {
                    holder.edittext.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                // The text is set before the new watcher is attached, so filling the field does
                // not write back into the column.
                holder.edittext.setText(a.getColumnvalue());
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        // The value is trimmed on each change, so surrounding spaces stay in the
                        // field but never reach the column.
                        a.setColumnvalue(s.toString().trim());
                    }
                };
                holder.edittext.addTextChangedListener(watcher);
                // Saved under a resource-id tag key so that the next bind of this recycled view
                // can find and remove it.
                holder.edittext.setTag(R.id.et_neirong, watcher);

            } else if ("checkbox".equals(a.getColumntype())) {
                holder.edittext.setVisibility(View.GONE);
                holder.rg_ll.setVisibility(View.GONE);
                holder.change_ll.setVisibility(View.VISIBLE);
                holder.tv_change.setText(a.getColumnname());
                // Clears the checkboxes left by whatever row this view showed before.
                holder.change_layout.removeAllViews();
                // Returning early, with no options, leaves the column value unchanged.
                if (TextUtils.isEmpty(a.getColumntypevalues())) {
                    return convertView;
                }
                split = a.getColumntypevalues().split(",");
                // A value made only of commas, such as ",", splits into an empty array, so no
                // boxes are built.
                if (split.length < 1) {
                    return convertView;
                }
                for (int i = 0; i < split.length; i++) {
                    // The stored value is a comma-terminated list such as "A,C,". Prefixing a
                    // comma makes ",A," match only the whole option A, not an option such as "BA".
                    CheckBox checkBox = new CheckBox(mContext);
                    checkBox.setText(split[i]);
                    // The options in the value start checked; with no value yet, the first one.
                    if (TextUtils.isEmpty(a.getColumnvalue()) ? i == 0 : ("," + a.getColumnvalue()).contains("," + split[i] + ",")) {
                        // This runs before the listener is attached, so the initial check does not
                        // change the value.
                        checkBox.setChecked(true);
                    }
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            flag1 = isChecked;
                            String text = buttonView.getText().toString();
                            if (isChecked) {  //选中

                                // Unchecking the other boxes fires their own listeners, which
                                // strip their options from the value, so the grid behaves as a
                                // single choice. With the value "A,", checking B leaves "B,".
                                FixGridLayout parent = (FixGridLayout) buttonView.getParent();
                                int count = parent.getChildCount();
                                for (int i = 0; i < count; i++) {
                                    CheckBox button1 = (CheckBox) parent.getChildAt(i);
                                    button1.setChecked(false);
                                }
                                buttonView.setChecked(true);
                                a.setColumnvalue(a.getColumnvalue() + text + ",");
                            } else {  //反选
                                // Removes every occurrence of the option and its trailing comma.
                                a.setColumnvalue(a.getColumnvalue().replace(text + ",", ""));
                            }
                        }
                    });
                    holder.change_layout.addView(checkBox);
                }
                // Stores the same default that the loop checked, the first option plus a comma;
                // for options "A,B" the value becomes "A,".
                if (TextUtils.isEmpty(a.getColumnvalue())) {
                    a.setColumnvalue(split[0]+",");
                }

            } else if ("radio".equals(a.getColumntype())) {

                // Each bind shows the column's stored value, radio2 and "0" when it has none. The
                // previous column's listener is taken off first, so this doesn't write into that column.
                holder.radio.setOnCheckedChangeListener(null);
                if (TextUtils.isEmpty(a.getColumnvalue())) {
                    a.setColumnvalue("0");
                }
                holder.radio1.setChecked("1".equals(a.getColumnvalue()));
                holder.radio2.setChecked(!"1".equals(a.getColumnvalue()));
                // Captured so the listener can tell which button was picked: radio1 maps to "1",
                // and any other id maps to "0".
                int radio1Id = holder.radio1.getId();

                holder.edittext.setVisibility(View.GONE);
                holder.change_ll.setVisibility(View.GONE);
                holder.rg_ll.setVisibility(View.VISIBLE);
                holder.tv_rg.setText(a.getColumnname());
                // Only this column's own session flag follows its value; the other row's stays.
                if("IsBoard".equals(a.getColumncode())){
                    mSession.setIsCreateDongshi(a.getColumnvalue());
                }else if("IsSupervisoryBoard".equals(a.getColumncode())){
                    mSession.setIsCreateJianshi(a.getColumnvalue());
                }

                holder.radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if(radio1Id==checkedId){
                            a.setColumnvalue("1");
                        }else{
                            a.setColumnvalue("0");
                        }
                        // Keeps the session flag in step with the user's choice, using the same
                        // code test as the bind above.
                        if("IsBoard".equals(a.getColumncode())){
                            mSession.setIsCreateDongshi(a.getColumnvalue());
                        }else if("IsSupervisoryBoard".equals(a.getColumncode())){
                            mSession.setIsCreateJianshi(a.getColumnvalue());
                        }
                    }
                });

            }

        }

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groups != null && groupPosition < groups.size()) {
            return groups.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Header views are reused, so the add icon is hidden and the label and icon are set again
        // on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, null);
        }
        ImageView add = (ImageView) convertView.findViewById(R.id.icon_add);
        add.setVisibility(View.GONE);
        TextView groupName = (TextView) convertView.findViewById(R.id.group_name);
        Object group = getGroup(groupPosition);
        if (group != null) {
            groupName.setText(group.toString());
            String name = group.toString();
            // Picks the header icon by the exact group label; any other label sets no icon here.
            switch (name) {
                case "不动产情况":
                    Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.l2);
                    drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                    groupName.setCompoundDrawables(drawable2, null, null, null);
                    break;
                case "抵押情况":
                    Drawable drawable3 = mContext.getResources().getDrawable(R.drawable.l3);
                    drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicHeight());
                    groupName.setCompoundDrawables(drawable3, null, null, null);
                    break;
                case "登记原因及证明":
                    Drawable drawable4 = mContext.getResources().getDrawable(R.drawable.l4);
                    drawable4.setBounds(0, 0, drawable4.getIntrinsicWidth(), drawable4.getIntrinsicHeight());
                    groupName.setCompoundDrawables(drawable4, null, null, null);
                    break;
                case "申请分别持证":
                    Drawable drawable5 = mContext.getResources().getDrawable(R.drawable.l5);
                    drawable5.setBounds(0, 0, drawable5.getIntrinsicWidth(), drawable5.getIntrinsicHeight());
                    groupName.setCompoundDrawables(drawable5, null, null, null);
                    break;
                case "申请登记事由":
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.l1);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    groupName.setCompoundDrawables(drawable, null, null, null);
                    break;
            }

        } else {
            // A position with no label hides its header.
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Both ids are plain positions within their level.
        return childPosition;
    }

    /***
     * 以分组的下标作为该分组的id
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // 多用途的数据承载控件，并可以灵活的加载自己的布局，用来节省列表的创建
    public class ViewHolder {
        TextView tv_rg,tv_change;
        EditCancel edittext;
        View rg_ll, change_ll;
        RadioGroup radio;
        RadioButton radio1, radio2;
        FixGridLayout change_layout;
        /**
         * Looks up the widgets once per inflated row; the checkbox grid cells are sized 60 by 400.
         */
        public ViewHolder(View view) {
            edittext = (EditCancel) view.findViewById(R.id.et_neirong);
            rg_ll = view.findViewById(R.id.rg_ll);
            change_ll = view.findViewById(R.id.change_ll);
            change_layout = (FixGridLayout) view.findViewById(R.id.change_layout);
            change_layout.setmCellHeight(60);
            change_layout.setmCellWidth(400);
            tv_rg = (TextView) view.findViewById(R.id.tv_rg);
            tv_change = (TextView) view.findViewById(R.id.tv_change);
            radio = (RadioGroup) view.findViewById(R.id.radio);
            radio1 = (RadioButton) view.findViewById(R.id.radio1);
            radio2 = (RadioButton) view.findViewById(R.id.radio2);
        }

    }
}
