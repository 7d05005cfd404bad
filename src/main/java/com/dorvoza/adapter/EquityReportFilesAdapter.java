/*
 * Binds each report-file entry to a row showing its file name. Per row, it decides whether the
 * control at R.id.right is shown and clickable. The constructor that takes tax info derives the
 * governing status once through dealStatus. convert then combines that cached status with the
 * row's isdel flag and the session's action type.
 */
package com.dorvoza.adapter;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.bean.EquityReportFilesBean;
import com.dorvoza.bean.Session;
import com.dorvoza.model.ActiongroupTaxInfoList;

public class EquityReportFilesAdapter extends BaseAdapter<EquityReportFilesBean> {

    private String actiongrouptaxstatus;
    private Session mSession;
    private ActiongroupTaxInfoList actiongroupTaxInfoList;

    public EquityReportFilesAdapter(int layoutResId) {
        super(layoutResId);

    }

    public EquityReportFilesAdapter(int layoutResId, String mActiongrouptaxstatus,
                                    ActiongroupTaxInfoList mActiongroupTaxInfoList, Session session) {
        super(layoutResId);
        mSession = session;
        actiongrouptaxstatus = mActiongrouptaxstatus;
        actiongroupTaxInfoList = mActiongroupTaxInfoList;
        dealStatus();
    }

    /**
     * Replaces the status passed in. Dicvalue "18" or "20" reads the "status" key of dicdata, "19"
     * reads "transferstatus", and any other value keeps the constructor argument. Dicdata must be
     * a fastjson JSONObject holding that key.
     */
    private void dealStatus() {
        switch (actiongroupTaxInfoList.getDicvalue()) {
            case "18":
            case "20":
                actiongrouptaxstatus = ((JSONObject) actiongroupTaxInfoList.getDicdata()).get("status").toString();
                break;
            case "19":
                actiongrouptaxstatus = ((JSONObject) actiongroupTaxInfoList.getDicdata()).get("transferstatus").toString();
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, EquityReportFilesBean item) {
        helper.setText(R.id.tv_apply_name, item.getFilename());

        // A null isdel leaves the row with only its name set and no clickable children.
        if(item.getIsdel() != null){
            switch (item.getIsdel()) {
                case 1:
                    helper.setVisible(R.id.right, true);
                    helper.addOnClickListener(R.id.right);
                    helper.addOnClickListener(R.id.tv_apply_name);
                    break;
                case 2:
                    helper.addOnClickListener(R.id.tv_apply_name);
                    switch (actiongrouptaxstatus) {
                        case "0":
                        case "2":
                        case "4":
                        case "6":
                        case "9":
                            // compareTo returning zero means the session's action type exactly
                            // equals this fixed label. With a null session the control stays
                            // unregistered.
                            if (mSession != null && "我发起的事项".compareTo(mSession.getActionTypeStr()) == 0) {
                                helper.setVisible(R.id.right, true);
                                helper.addOnClickListener(R.id.right);
                            }
                            break;
                    }
                    break;
            }
        }
    }
}
