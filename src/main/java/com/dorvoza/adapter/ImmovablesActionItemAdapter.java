/*
 * Binds a list of Actioncolumns to form rows, picking an editor for each column type: a text or
 * decimal input, a checkbox grid, a two-button radio group, a section title, or a start/end date
 * pair. Each editor writes the user's input straight back into its Actioncolumns item through
 * listeners, so the list itself holds the form state. Recycled row views have their old listeners
 * detached before new values are shown, so that setting those values does not fire a handler still
 * bound to another row's item. checkIsEmpty validates the collected values, and save pushes the
 * list into the session's current group.
 */
package com.dorvoza.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 组内具体内容
 */
public class ImmovablesActionItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<Actioncolumns> mList;
    protected LayoutInflater inflater;
    private Session mSession;
    EditCancel tmp_starttime,tmp_endtime;
    /**
     * Holds the options of the most recently bound checkbox row; each bind of such a row
     * overwrites it, so it says nothing about other rows.
     */
    String[] split = null;
    boolean flag1;//控制多选框
    boolean flag2;
    /**
     * Keeps the caller's list reference, so edits made by row listeners appear in that same list
     * and are what save later stores.
     */
    public ImmovablesActionItemAdapter(Context pContext, List<Actioncolumns> pList) {
        mContext = pContext;
        mSession=Session.getInstance(mContext);
        inflater = LayoutInflater.from(pContext);
        mList=pList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return getListSize(mList);
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_action2, viewGroup, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Actioncolumns a=mList.get(position);
        // A null item leaves the view as it was and returns it without rebinding.
        if(a!=null){
            viewHolder.title_ll.setVisibility(View.GONE);
            viewHolder.rg_ll.setVisibility(View.GONE);
            viewHolder.edittext.setVisibility(View.GONE);
            viewHolder.change_ll.setVisibility(View.GONE);
            viewHolder.time_ll.setVisibility(View.GONE);
            // Type matching here is case-sensitive, and "dropmenu" maps to code 6, which has no
            // case below, so such rows show no section at all.
            String type = a.getColumntype();
            int code = -1;
            switch (type) {
                case "text":
                    code = 0;
                    break;
                case "decimal":
                    code = 1;
                    break;
                case "checkbox":
                    code = 2;
                    break;
                case "radio":
                    code = 3;
                    break;
                case "title":
                    code = 4;
                    break;
                case "timequantum":
                    code = 5;
                    break;
                case "dropmenu":
                    code = 6;
                    break;
            }
            switch (code) {
                case 0:
                case 1:
                    viewHolder.edittext.setVisibility(View.VISIBLE);
                    Log.e("a.getColumnname()==", a.getColumnname());
                    viewHolder.edittext.setHint(a.getColumnname());
                    Drawable drawable=mContext.getResources().getDrawable(R.drawable.cops);
                    // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic
                    // size is applied first.
                    drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                    viewHolder.edittext.setCompoundDrawables(drawable, null, null, null);
                    viewHolder.edittext.setCompoundDrawablePadding(10);
                    // The watcher from an earlier bind is kept under this tag; removing it before
                    // setText stops that text change from being written into the previously bound
                    // item.
                    Object oldWatcher = viewHolder.edittext.getTag(R.id.et_neirong);
                    if (oldWatcher instanceof TextWatcher) {
                        viewHolder.edittext.removeTextChangedListener((TextWatcher) oldWatcher);
                    }
                    viewHolder.edittext.setText(a.getColumnvalue());
                    TextWatcher watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // The stored value is trimmed, so leading and trailing spaces typed by
                            // the user never reach the item.
                            a.setColumnvalue(editable.toString().trim());
                        }
                    };
                    viewHolder.edittext.addTextChangedListener(watcher);
                    viewHolder.edittext.setTag(R.id.et_neirong, watcher);
                    break;
                case 2:
                    viewHolder.change_ll.setVisibility(View.VISIBLE);
                    viewHolder.tv_change.setText(a.getColumnname());
                    // Checkboxes are created on every bind, so the grid is cleared first to avoid
                    // stacking options from earlier binds.
                    viewHolder.change_layout.removeAllViews();
                    // 没有选项时提前返回，Columnvalue 也不会被设置。
                    if(TextUtils.isEmpty(a.getColumntypevalues())){
                        return convertView;
                    }
                    split = a.getColumntypevalues().split(",");
                    // A string such as ",," splits to a zero-length array, which is caught here
                    // before split[0] is used below.
                    if(split.length<1){
                        return convertView;
                    }
                    for (int i=0;i<split.length;i++){
                        CheckBox ckBox=new CheckBox(mContext);
                        ckBox.setText(split[i]);
                        // The value is kept as "option," pieces; prefixing a comma makes every
                        // piece ",option,", so for value "B,C," the check ",B,C,".contains(",C,")
                        // is true and it does not match a partial name. These initial checks are
                        // set before any listener is attached, so they write nothing back.
                        if(TextUtils.isEmpty(a.getColumnvalue()) ? i==0 : (","+a.getColumnvalue()).contains(","+split[i]+",")){
                            ckBox.setChecked(true);
                        }
                        ckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Receives the checked state of the last checkbox callback from
                                // any row.
                                flag1=isChecked;
                                String selectText=buttonView.getText().toString();
                                // Checking one box clears every other box in the grid, whose own
                                // listeners then remove their text from the value; the selection
                                // therefore behaves as a single choice, and the checked option's
                                // text plus a comma is appended.
                                if(isChecked){//选中时 取消其他的选中
                                    FixGridLayout ll= (FixGridLayout) buttonView.getParent();
                                    int count=ll.getChildCount();
                                    for (int i=0;i<count;i++){
                                        ((CheckBox)ll.getChildAt(i)).setChecked(false);
                                    }
                                    buttonView.setChecked(true);
                                    a.setColumnvalue(a.getColumnvalue()+selectText+",");
                                }else{
                                    //去除
                                    a.setColumnvalue(a.getColumnvalue().replace(selectText + ",", ""));
                                }
                            }
                        });
                        // Each box is created with mContext and added to the grid, whose cell size
                        // is set in ViewHolder.
                        viewHolder.change_layout.addView(ckBox);
                    }
                    // 初始值和默认选中的第一个选项一致，例如 "甲,乙" 会得到 "甲,"。已有值时保留原有的值。
                    if(TextUtils.isEmpty(a.getColumnvalue())){
                        a.setColumnvalue(split[0]+",");
                    }
                    break;
                case 3:
                    final RadioGroup group = viewHolder.radio;
                    RadioButton radio1 = viewHolder.radio1;
                    RadioButton radio2 = viewHolder.radio2;
                    // 绑定时显示本行已存的值，还没有值时为 radio2 选中、值为 "0"。
                    group.setOnCheckedChangeListener(null);
                    if (TextUtils.isEmpty(a.getColumnvalue())) {
                        a.setColumnvalue("0");
                    }
                    // Only the exact value "1" selects radio1; "0" or any other value selects
                    // radio2.
                    radio1.setChecked("1".equals(a.getColumnvalue()));
                    radio2.setChecked(!"1".equals(a.getColumnvalue()));
                    // The id is captured once so the listener can tell radio1 from radio2 by
                    // comparing it with the checked id it receives.
                    final int id1 = radio1.getId();
                    viewHolder.rg_ll.setVisibility(View.VISIBLE);
                    viewHolder.tv_rg.setText(a.getColumnname());
                    // 只有本行对应的 session 标记随本行的值设置，其他行的标记不变。
                    if ("IsBoard".equals(a.getColumncode())) {
                        mSession.setIsCreateDongshi(a.getColumnvalue());
                    } else if ("IsSupervisoryBoard".equals(a.getColumncode())) {
                        mSession.setIsCreateJianshi(a.getColumnvalue());
                    }
                    // Each change rewrites the value as "1" or "0" and, for the two session-linked
                    // codes, mirrors it into the session just as the bind step above does.
                    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                            if (id1 == i) {
                                a.setColumnvalue("1");
                            } else {
                                a.setColumnvalue("0");
                            }

                            //判断"普通事项本次是否设置为董事，监事"使用
                            if ("IsBoard".equals(a.getColumncode())) {
                                mSession.setIsCreateDongshi(a.getColumnvalue());
                            } else if ("IsSupervisoryBoard".equals(a.getColumncode())) {
                                mSession.setIsCreateJianshi(a.getColumnvalue());
                            }

                        }
                    });
                    break;
                case 4:
                    viewHolder.title_ll.setVisibility(View.VISIBLE);
                    TextView group_name = viewHolder.group_name;
                    String cname = a.getColumnname();
                    // A null column name leaves the title text and icon untouched.
                    if (cname != null) {
                        group_name.setText(cname.toString());
                        int node_code = -1;
                        // Only these five exact names get an icon; any other name still sets the
                        // title text but no icon is set here.
                        switch (cname.toString()) {
                            case "登记原因及证明":
                                node_code = 0;
                                break;
                            case "不动产情况":
                                node_code = 1;
                                break;
                            case "申请登记事由":
                                node_code = 2;
                                break;
                            case "抵押情况":
                                node_code = 3;
                                break;
                            case "申请分别持证":
                                node_code = 4;
                                break;
                        }
                        switch (node_code) {
                            case 0:
                                Drawable drawable0=mContext.getResources().getDrawable(R.drawable.l4);
                                // Bounds are needed for setCompoundDrawables to draw; the same
                                // applies to each icon below.
                                drawable0.setBounds(0,0,drawable0.getIntrinsicWidth(),drawable0.getIntrinsicHeight());
                                group_name.setCompoundDrawables(drawable0, null, null, null);
                                break;
                            case 1:
                                Drawable drawable1=mContext.getResources().getDrawable(R.drawable.l2);
                                drawable1.setBounds(0,0,drawable1.getIntrinsicWidth(),drawable1.getIntrinsicHeight());
                                group_name.setCompoundDrawables(drawable1, null, null, null);
                                break;
                            case 2:
                                Drawable drawable11=mContext.getResources().getDrawable(R.drawable.l1);
                                drawable11.setBounds(0,0,drawable11.getIntrinsicWidth(),drawable11.getIntrinsicHeight());
                                group_name.setCompoundDrawables(drawable11, null, null, null);
                                break;
                            case 3:
                                Drawable drawable111=mContext.getResources().getDrawable(R.drawable.l3);
                                drawable111.setBounds(0,0,drawable111.getIntrinsicWidth(),drawable111.getIntrinsicHeight());
                                group_name.setCompoundDrawables(drawable111, null, null, null);
                                break;
                            case 4:
                                Drawable drawable1111=mContext.getResources().getDrawable(R.drawable.l5);
                                drawable1111.setBounds(0,0,drawable1111.getIntrinsicWidth(),drawable1111.getIntrinsicHeight());
                                group_name.setCompoundDrawables(drawable1111, null, null, null);
                                break;
                        }
                    }
                    break;
                case 5:
                    viewHolder.time_ll.setVisibility(View.VISIBLE);
                    viewHolder.tv_time.setText(a.getColumnname());
                    // 把本行的控件记在局部变量里，日期回调写的是被点击的那一行的控件。
                    final EditCancel starttime=viewHolder.et_starttime;
                    viewHolder.et_starttime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Calendar calendar = Calendar.getInstance();
                            new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                                    // Date's year argument counts from 1900 and its month starts
                                    // at zero, matching what the picker passes, so month index 0
                                    // prints as "01" in the yyyy-MM-dd text.
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    String date = formatter.format(new Date(i - 1900, i1, i2));
                                    starttime.setText(date);
                                    // The column value holds "start/end". With a slash present,
                                    // only the part before it is replaced; split with limit -1
                                    // keeps an empty end, so "S/" stays well-formed. Without a
                                    // slash the value becomes "date/" with an empty end.
                                    if(a.getColumnvalue().contains("/")){
                                        String[]temp=a.getColumnvalue().split("/", -1);
                                        a.setColumnvalue(date+"/"+temp[1]);
                                    }else {
                                        a.setColumnvalue(date + "/");
                                    }
                                }
                            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                        }
                    });
                    // Captured for the same reason as starttime: the callback must write to the
                    // widget of the row that was clicked.
                    final EditCancel endtime=viewHolder.et_endtime;
                    viewHolder.et_endtime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Calendar calendar = Calendar.getInstance();
                            new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    String date = formatter.format(new Date(i - 1900, i1, i2));
                                    endtime.setText(date);
                                    // Mirror of the start handler: the part after the slash is
                                    // replaced and the start is kept, so "S/" becomes "S/E"; with
                                    // no slash the value becomes "/date".
                                    if(a.getColumnvalue().contains("/")){
                                        String[]temp=a.getColumnvalue().split("/");
                                        a.setColumnvalue(temp[0]+"/"+date);
                                    }else {
                                        a.setColumnvalue("/" + date);
                                    }
                                }
                            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                        }
                    });
                    break;
            }
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row so recycled views skip repeated lookups.
     */
    private class ViewHolder {
        EditCancel edittext,et_starttime,et_endtime;
        ImageView group_indicator;
        TextView group_name,tv_rg,tv_change,tv_time;
        RadioGroup radio;
        RadioButton radio1, radio2;
        View title_ll,rg_ll,change_ll,time_ll;
        FixGridLayout change_layout;
        public ViewHolder(View v) {
            edittext = (EditCancel) v.findViewById(R.id.et_neirong);
            et_starttime = (EditCancel) v.findViewById(R.id.et_starttime);
            et_endtime = (EditCancel) v.findViewById(R.id.et_endtime);
            rg_ll = v.findViewById(R.id.rg_ll);
            time_ll = v.findViewById(R.id.time_ll);
            group_indicator = (ImageView) v.findViewById(R.id.group_indicator);
            title_ll = v.findViewById(R.id.title_ll);
            change_ll = v.findViewById(R.id.change_ll);
            change_layout = (FixGridLayout) v.findViewById(R.id.change_layout);
            // The grid cell size is set once per inflated row, and every checkbox later added to
            // it uses this size.
            change_layout.setmCellHeight(60);
            change_layout.setmCellWidth(400);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            group_name = (TextView) v.findViewById(R.id.group_name);
            tv_rg = (TextView) v.findViewById(R.id.tv_rg);
            tv_change = (TextView) v.findViewById(R.id.tv_change);
            radio = (RadioGroup) v.findViewById(R.id.radio);
            radio1 = (RadioButton) v.findViewById(R.id.radio1);
            radio2 = (RadioButton) v.findViewById(R.id.radio2);

        }
    }

    /**
     * Returns the list size, or zero when the list is null or empty.
     */
    private int getListSize(List<Actioncolumns> pList) {
        if (pList != null && pList.size() != 0) {
            return pList.size();
        } else {
            return 0;
        }
    }
    //保存当前组下的数据到session
    public void save() {
        // The session's group is fetched and stored again with this adapter's list; when the
        // session has no group, nothing is saved.
        Session session=Session.getInstance(mContext);
        Actiongroup group=session.getGroup();
        if(group!=null) {
            group.setColumns(mList);
            session.setGroup(group);
        }
    }
    private Toast mToast;
    /**
     * Cancelling the earlier toast first means rapid messages replace one another instead of
     * queueing.
     */
    public void toast(String content){
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, content, Toast.LENGTH_SHORT);
        mToast.show();
    }
    /**
     * Walks the columns in order and stops at the first invalid one, showing a toast and returning
     * false; returns true only when every checked column passes. Types are lowercased here, and
     * title, timequantum and dropmenu columns are not checked.
     */
    public boolean checkIsEmpty() {
        for (Actioncolumns column:mList){
            int code = -1;
            String type = column.getColumntype().toLowerCase();
            switch (type) {
                case "text":
                    code = 0;
                    break;
                case "decimal":
                    code = 3;
                    break;
                case "checkbox":
                    code = 1;
                    break;
                case "radio":
                    code = 1;
                    break;
            }
            switch (code){
                case 0:
                    // Text columns fail when the value is empty after trimming.
                    if (TextUtils.isEmpty(column.getColumnvalue().trim())) {
                        toast(column.getColumnname().trim()+ "不能为空，请重新输入！");
                        return false;
                    }
                    break;
                case 1:
                    // Checkbox and radio columns share code 1 and fail only when their stored
                    // value is empty after trimming.
                    if (TextUtils.isEmpty(column.getColumnvalue().trim())) {
                        toast("请填写完整的" + column.getColumnname().trim() + "信息");
                        return false;
                    }
                    break;
                case 3:
                    // A decimal must be digits with an optional point and one to six decimal
                    // places, or a single 0; for example "12.5" and "0" pass, while ".5", "abc"
                    // and "1.1234567" fail.
                    if (!column.getColumnvalue().trim().matches("(^[0-9]([0-9]+)?(\\.[0-9]{1,6})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)")) {
                        toast(column.getColumnname() + "格式不正确，请填写正确的数字");
                        return false;
                    }
                    break;
            }
        }
        return true;
    }


}
