/*
 * Fills in section seven of the report: the withholding agent, the taxpayer and a date for each,
 * taken from the Actiongrouptax in the arguments. initData prefills the two names according to the
 * change type and the two dates from the model's stored times. Tapping a name field offers the
 * surrenderee's and assignor's names in a list dialog, and tapping a date field opens a date
 * picker whose result goes to the field recorded in flag. checkInput requires all four fields, and
 * getData copies the non-empty ones back into actiongrouptax.
 */
package com.dorvoza.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.model.Actiongrouptax;
import com.dorvoza.utils.MyDateUtils;

import cz.msebera.android.httpclient.util.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReportDistrictSevenFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private Actiongrouptax actiongrouptax;
    /**
     * Set by onClick just before the date picker opens: 1 sends the picked date to et_input2, any
     * other value to et_input4.
     */
    private int flag = 1;
    private TextView et_input1;
    private TextView et_input2;
    private TextView et_input3;
    private TextView et_input4;
    /**
     * Replaced with a fresh two-entry array each time showContact runs, so the click handler reads
     * the names built for the dialog it belongs to.
     */
    private String[] userString =new String[2];
    /**
     * onClick opens the name dialog only while this is true; nothing here sets it to false.
     */
    private Boolean isSelect = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_district_seven, null);
        actiongrouptax = (Actiongrouptax)getArguments().getSerializable("Actiongrouptax");

        et_input1 = view.findViewById(R.id.et_input1);
        et_input2 = view.findViewById(R.id.et_input2);
        et_input3 = view.findViewById(R.id.et_input3);
        et_input4 = view.findViewById(R.id.et_input4);

        et_input1.setOnClickListener(this);
        et_input2.setOnClickListener(this);
        et_input3.setOnClickListener(this);
        et_input4.setOnClickListener(this);
        initData();

        return view;
    }

    private void initData(){
        // For the five listed change types the agent field gets the company name; for "股权转让" each
        // party shows its username when its cardtype is 1, else its company name; any other type
        // uses both usernames.
        switch (actiongrouptax.getChangetype()){
            case "非货币减资":
            case "非货币增资":
            case "不征税的货币增资":
            case "货币减资":
            case "转增股本":
                et_input1.setText(actiongrouptax.getCompanyname());
                et_input3.setText(actiongrouptax.getAssignormodel().getUsername());
                break;
            case "股权转让":
                if(actiongrouptax.getSurrendereemodel().getCardtype() == 1){
                    et_input1.setText(actiongrouptax.getSurrendereemodel().getUsername());
                }else {
                    et_input1.setText(actiongrouptax.getSurrendereemodel().getCompanyname());
                }
                if(actiongrouptax.getAssignormodel().getCardtype() == 1){
                    et_input3.setText(actiongrouptax.getAssignormodel().getUsername());
                }else{
                    et_input3.setText(actiongrouptax.getAssignormodel().getCompanyname());
                }
                break;
            default:
                et_input1.setText(actiongrouptax.getSurrendereemodel().getUsername());
                et_input3.setText(actiongrouptax.getAssignormodel().getUsername());
                break;
        }

        // Both dates are formatted with the "yyyy-MM-dd" pattern, the same one getData uses to
        // parse them back.
        et_input2.setText(MyDateUtils.getDateTime1Now(actiongrouptax.getTaxwithholdertime(),"yyyy-MM-dd"));
        et_input4.setText(MyDateUtils.getDateTime1Now(actiongrouptax.getTaxpayertime(),"yyyy-MM-dd"));
    }


    public static ReportDistrictSevenFragment newInstance(Actiongrouptax actiongrouptax){
        Bundle bundle= new Bundle();
        ReportDistrictSevenFragment fragmentFive = new ReportDistrictSevenFragment();
        bundle.putSerializable("Actiongrouptax",actiongrouptax);
        fragmentFive.setArguments(bundle);
        return fragmentFive;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.et_input1:
                if(isSelect){
                    showContact(et_input1);
                }
                break;
            case R.id.et_input2:
                flag = 1;
                showTimeDialog();
                break;
            case R.id.et_input3:
                if(isSelect){
                    showContact(et_input3);
                }
                break;
            case R.id.et_input4:
                flag = 2;
                showTimeDialog();
                break;
        }
    }

    /**
     * Entry 0 is the surrenderee and entry 1 the assignor, each picked by cardtype the same way as
     * for "股权转让"; the chosen index is written to whichever field was tapped.
     */
    private void showContact(final TextView text){
        userString = new String[]{actiongrouptax.getSurrendereemodel().getCardtype().intValue()== 1?actiongrouptax.getSurrendereemodel().getUsername():actiongrouptax.getSurrendereemodel().getCompanyname(),
                actiongrouptax.getAssignormodel().getCardtype().intValue()== 1?actiongrouptax.getAssignormodel().getUsername():actiongrouptax.getAssignormodel().getCompanyname()};
        new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),R.style.chooseDialogStyle))

                .setItems(userString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The array built above always has two entries, so this check always
                        // passes here.
                        if(userString.length >0){
                            text.setText(userString[which]);
                        }
                    }
                }).show();

    }

    //时间选择器
    private void showTimeDialog(){
        // The picker always opens on today's date, not on the date already in the field.
        Calendar mCalendar = Calendar.getInstance();
       int currentYear = mCalendar.get(Calendar.YEAR);
        int currentMonth =  mCalendar.get(Calendar.MONTH);
        int currrentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, currentYear,
                currentMonth, currrentDay);
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // DatePicker months count from 0, as Date's do, and this Date constructor takes the year
        // minus 1900, so year Y with month 0 gives a date formatted as "Y-01-..".
        Date date = new Date(year-1900,month,dayOfMonth);
        String show = sdf.format(date);
        if(flag == 1){
            et_input2.setText(show);
        }else {
           et_input4.setText(show);
        }
    }

    /**
     * Names are stored trimmed, but the date text is parsed as shown; empty fields leave the
     * model's existing values unchanged.
     */
    public void getData(){
        if (!TextUtils.isEmpty(et_input1.getText().toString().trim())) {
            actiongrouptax.setTaxwithholder(et_input1.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(et_input2.getText().toString().trim())) {
            actiongrouptax.setTaxwithholdertime(MyDateUtils.strToDate(et_input2.getText().toString(),"yyyy-MM-dd"));
        }
        if (!TextUtils.isEmpty(et_input3.getText().toString().trim())) {
            actiongrouptax.setTaxpayer(et_input3.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(et_input4.getText().toString().trim())) {
            actiongrouptax.setTaxpayertime(MyDateUtils.strToDate(et_input4.getText().toString(),"yyyy-MM-dd"));
        }
    }

    /**
     * The fields are checked in screen order and the first empty one raises a toast and returns
     * false.
     */
    public boolean checkInput(){
        if (TextUtils.isEmpty(et_input1.getText().toString().trim())) {
            toast("请填写七区 扣缴义务人");
            return false;
        }
        if (TextUtils.isEmpty(et_input2.getText().toString().trim())) {
            toast("请填写七区 扣缴义务人时间");
            return false;
        }
        if (TextUtils.isEmpty(et_input3.getText().toString().trim())) {
            toast("请填写七区 纳税人");
            return false;
        }
        if (TextUtils.isEmpty(et_input4.getText().toString().trim())) {
            toast("请填写七区 纳税人时间");
            return false;
        }
        return true;
    }


}
