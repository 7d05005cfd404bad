package com.dorvoza.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.Actiongrouptax;

/**
 * @desc 税务申报一区: the company and the parties of the report, read only. EquityReportFormActivity
 * neither checks nor reads this page. The transferee row is hidden when the report has none, as
 * for the capital-change types.
 */
public class ReportDistrictOneFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root view's layout_ attributes are dropped; the container
        // supplies the size instead.
        View view = inflater.inflate(R.layout.fragment_report_district_one, null);
        // The key must match the one used in newInstance. A fragment made without those arguments
        // gets null here and fails on the next line.
        Actiongrouptax actiongrouptax = (Actiongrouptax) getArguments().getSerializable("Actiongrouptax");
        ((TextView) view.findViewById(R.id.tv_company_name)).setText(actiongrouptax.getCompanyname());
        ((TextView) view.findViewById(R.id.tv_company_code)).setText(actiongrouptax.getCompanycode());
        ((TextView) view.findViewById(R.id.tv_assignor)).setText(party(actiongrouptax.getAssignormodel()));
        Actiongroupmembers surrenderee = actiongrouptax.getSurrendereemodel();
        // This check comes before party() so the whole row disappears. party() alone would only
        // blank the text.
        if (surrenderee == null) {
            view.findViewById(R.id.ll_surrenderee).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.tv_surrenderee)).setText(party(surrenderee));
        }
        return view;
    }

    /**
     * Card type 1 is a person (name and ID card); other types are companies (name and code), as in
     * the seventh section.
     */
    private static String party(Actiongroupmembers member) {
        // A missing assignor shows as an empty row.
        if (member == null) {
            return "";
        }
        // Card type is boxed, so the null test guards the unboxing. A null type falls through to
        // the company form.
        if (member.getCardtype() != null && member.getCardtype() == 1) {
            // Parts are joined with two spaces. A null field prints as the text "null".
            return member.getUsername() + "  " + member.getCardnum();
        }
        return member.getCompanyname() + "  " + member.getCompanynum();
    }

    public static ReportDistrictOneFragment newInstance(Actiongrouptax actiongrouptax) {
        Bundle bundle = new Bundle();
        ReportDistrictOneFragment fragment = new ReportDistrictOneFragment();
        // The key is the one onCreateView reads back.
        bundle.putSerializable("Actiongrouptax", actiongrouptax);
        fragment.setArguments(bundle);
        return fragment;
    }
}
