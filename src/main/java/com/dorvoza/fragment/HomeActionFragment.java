/*
 * Shows action types as a four-column grid on the home page and routes a tap to the matching
 * screen. The list arrives through newInstance and is read back in onCreateView. That method also
 * takes the host's first fragment as a HomePageFragment and uses its isSelectDistrict flag to
 * build the adapter and to gate taps. Once a district is chosen, a tap writes the entry's name,
 * type, verify types and id to the shared Session. A switch on the id then starts a workflow, a
 * type chooser, a house screen, or a notice popup followed by the workflow.
 */
package com.dorvoza.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvoza.R;
import com.dorvoza.activity.HouseOwnerVertifyListActivity;
import com.dorvoza.activity.HouseVertifyQueryActivity;
import com.dorvoza.activity.MoreActionTypeActivity;
import com.dorvoza.activity.MyManagerHouseActivity;
import com.dorvoza.activity.WorkflowActivity;
import com.dorvoza.activity.chooseTypeActivity3;
import com.dorvoza.adapter.HomeActiontypeAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.model.Actiontype;
import com.dorvoza.pop.HomeNoticePop;
import com.dorvoza.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class HomeActionFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener{
    private RecyclerView rv_action_type;
    private HomeActiontypeAdapter actiontypeAdapter;
    private Session mSession;
    private List<Actiontype> actiontypeList;
    /**
     * This is the host page that owns the district choice; it is set in onCreateView, so taps
     * depend on onCreateView having run first.
     */
    private HomePageFragment homePageFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The position is the page's index in the newer home page's pager (not in the project).
     */
    public static HomeActionFragment newInstance(List<Actiontype> actiontypeList,int position){
        Bundle bundle = new Bundle();
        HomeActionFragment actionFragment = new HomeActionFragment();
        // The "actiontypeList" key must match the one read in onCreateView, and the list must be
        // Serializable at run time or this cast throws ClassCastException.
        bundle.putSerializable("actiontypeList", (Serializable) actiontypeList);
        bundle.putInt("position", position);
        actionFragment.setArguments(bundle);
        return actionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_action,null);
        rv_action_type = view.findViewById(R.id.rv_action_type);
        rv_action_type.setLayoutManager(new GridLayoutManager(getActivity(),4,RecyclerView.VERTICAL,false));
        mSession = Session.getInstance(getActivity());
        actiontypeList = (List<Actiontype>) getArguments().getSerializable("actiontypeList");
        List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
        // Assumes the activity's first registered fragment is the HomePageFragment; an empty list
        // throws IndexOutOfBoundsException, and any other fragment type throws ClassCastException.
        homePageFragment = (HomePageFragment) fragmentList.get(0);
        actiontypeAdapter = new HomeActiontypeAdapter(R.layout.item_home_actiontype,homePageFragment.isSelectDistrict);
        rv_action_type.setAdapter(actiontypeAdapter);
        // A missing list leaves the adapter without items instead of passing null to it.
        if(actiontypeList != null){
            actiontypeAdapter.setNewData(actiontypeList);
        }
        actiontypeAdapter.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final Actiontype actiontype = actiontypeAdapter.getItem(position);
        // Until a district is chosen, every tap only calls showDistrict on the host, and nothing
        // is written to the Session.
        if(!homePageFragment.isSelectDistrict){
            homePageFragment.showDistrict();
            return;
        }else {
            String actionType = actiontype.getName();
            // The entry with exactly this name opens MoreActionTypeActivity instead of being
            // routed by id, and it skips the Session writes below.
            if(actionType.equals("更多功能")){
                MoreActionTypeActivity.launch(getActivity());
                return;
            }
        }
        // These writes come before the switch, so every other id, including ids that have no case,
        // leaves the tapped entry in the Session.
        mSession.setActionTypeStr(actiontype.getName());
        mSession.setActiontype(actiontype);
        mSession.setAuthType(actiontype.getVerifytype());
        mSession.setCreaterverifytype(actiontype.getCreaterverifytype());
        mSession.setActionTypeId(actiontype.getId());
        mSession.setIntentFlag("");
        Intent mIntent;
        switch (actiontype.getId()){
            case 3:
            case 50:
            case 19:
            case 33:
            case 24:
            case 25:
            case 26:
            case 56:
            case 57:
            case 59:
            case 60:
                // The group and node ids are cleared first. The next node id is the action id, an
                // underscore, then the group id, or 0 when the group id is null, so id 19 with no
                // group gives "19_0".
                mIntent = new Intent(getActivity(), WorkflowActivity.class);
                mSession.setGroupId(null);
                mSession.setNodeId(null);
                String nextNodeId =  actiontype.getId() + "_";
                if(mSession.getGroupId()==null){
                    nextNodeId = nextNodeId + 0;
                }else {
                    nextNodeId = nextNodeId + mSession.getGroupId();
                }
                mSession.setNextNodeId(nextNodeId, null);
                startActivity(mIntent);
                break;
            case 2:
                mIntent = new Intent(getActivity(),chooseTypeActivity3.class);
                // chooseTypeActivity3 receives the action id as the int extra "id": 2 here, and 4
                // in the next case.
                mIntent.putExtra("id", 2);
                startActivity(mIntent);
                break;
            case 4:
                mIntent = new Intent(getActivity(),chooseTypeActivity3.class);
                mIntent.putExtra("id",4);
                startActivity(mIntent);
                break;
            case 51:
                startActivity(new Intent(getActivity(), HouseOwnerVertifyListActivity.class));
                break;
            case 53:
                HouseVertifyQueryActivity.launch(getContext());
                break;
            case 27:
                // Only users whose house rights flag is true go on; the action name written above
                // is replaced with a fixed label before the screen opens.
                if(mSession.getUser().getHouseRights()){
                    Intent intent = new Intent(getActivity(),MyManagerHouseActivity.class);
                    mSession.setActionTypeStr("我管理的房产");
                    startActivity(intent);
                }else {
                    ToastUtils.showToast(getActivity(),"您没有房产权限，如有疑问，请联系客服！");
                }
                break;
            case 16:
                // show the notice first, then open the workflow once it is dismissed
                HomeNoticePop homeNoticePop = new HomeNoticePop(getActivity());
                homeNoticePop.showPopupWindow();
                // The listener captures the final actiontype, so the workflow it starts uses the
                // tapped entry's id, turned into a node id the same way as in the workflow cases
                // above.
                homeNoticePop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Intent mIntent = new Intent(getActivity(), WorkflowActivity.class);
                        mSession.setGroupId(null);
                        mSession.setNodeId(null);
                        String nextNodeId =  actiontype.getId() + "_";
                        if(mSession.getGroupId()==null){
                            nextNodeId = nextNodeId + 0;
                        }else {
                            nextNodeId = nextNodeId + mSession.getGroupId();
                        }
                        mSession.setNextNodeId(nextNodeId, null);
                        startActivity(mIntent);
                    }
                });
                break;
        }
    }
}
