/*
 * onCreateView builds two grids: the matter counters, filled only from 262 events, and a fixed
 * tool grid made from three parallel arrays. The header shows the Session's user and is redrawn on
 * creation, each time the tab is shown again and on a login event (3). Registering as sticky hands
 * over the latest 262 reply straight away, so the counters appear without a request of their own.
 */
package com.dorvoza.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvoza.R;
import com.dorvoza.activity.FaqListActivity;
import com.dorvoza.activity.PhotoViewActivity;
import com.dorvoza.activity.SettingActivity;
import com.dorvoza.activity.WorkorderListActivity;
import com.dorvoza.adapter.MineActiontypeAdapter;
import com.dorvoza.adapter.MineToolAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.ToolBean;
import com.dorvoza.bean.User;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.model.Actiontype;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The "mine" tab of MainActivity: the logged-in account, the user's matter counters and the tools,
 * each opening its screen (the avatar opens the picture).
 * The counters are the msgtype 88 reply (262) that HomePageFragment requests on each refresh; this
 * tab does not ask for them itself, because HomePageFragment appends every 262 reply to its own
 * list, and takes the latest one when it is created (the reply is posted sticky).
 */
public class MineFragment extends BaseFragment {

    /**
     * The three arrays are read together by index: position i gives the name, the icon and the
     * screen, so they must keep the same length and order. Position 2, for example, is 设置 with the
     * preferences icon and opens SettingActivity.
     */
    private static final String[] TOOL_NAMES = {"常见问题", "问题咨询", "设置"};
    private static final int[] TOOL_ICONS = {android.R.drawable.ic_menu_help,
            android.R.drawable.ic_menu_edit, android.R.drawable.ic_menu_preferences};
    private static final Class<?>[] TOOL_SCREENS = {FaqListActivity.class, WorkorderListActivity.class, SettingActivity.class};

    private Session mSession;
    private TextView tv_name;
    private TextView tv_phone;
    private ImageView iv_head;
    private MineActiontypeAdapter actiontypeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Fetched here, before showUser and any event handler use it.
        mSession = Session.getInstance(getActivity());
        tv_name = view.findViewById(R.id.tv_name);
        tv_phone = view.findViewById(R.id.tv_phone);
        iv_head = view.findViewById(R.id.iv_head);

        RecyclerView rv_actiontype = view.findViewById(R.id.rv_actiontype);
        // Three columns for the counters; the tool grid below uses four, so its three tools leave
        // one cell empty.
        rv_actiontype.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
        actiontypeAdapter = new MineActiontypeAdapter(R.layout.adapter_mine_actiontype);
        rv_actiontype.setAdapter(actiontypeAdapter);

        RecyclerView rv_tool = view.findViewById(R.id.rv_tool);
        rv_tool.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
        MineToolAdapter toolAdapter = new MineToolAdapter(R.layout.adapter_mine_tool);
        rv_tool.setAdapter(toolAdapter);
        List<ToolBean> tools = new ArrayList<>();
        for (int i = 0; i < TOOL_NAMES.length; i++) {
            tools.add(new ToolBean(TOOL_NAMES[i], TOOL_ICONS[i]));
        }
        toolAdapter.setNewData(tools);
        toolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes TOOL_SCREENS directly, matching the order in which
                // the tools were added.
                startActivity(new Intent(getActivity(), TOOL_SCREENS[position]));
            }
        });
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PhotoViewActivity.class)); // the user's own avatar
            }
        });

        // Placed after every view and adapter is assigned, because a stored sticky 262 can be
        // delivered during this call and its handler uses actiontypeAdapter.
        EventBus.getDefault().registerSticky(this);
        showUser();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tabs are switched by hiding and showing fragments, so this redraws the header when the
        // account may have changed while the tab was hidden.
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        User user = mSession.getUser();
        // With no user the header keeps whatever text it already shows.
        if (user == null) {
            return;
        }
        tv_name.setText(user.getName());
        tv_phone.setText(user.getPhone());
        // An empty icon leaves the layout's own image; otherwise the placeholder shows until
        // Picasso loads the avatar.
        if (!TextUtils.isEmpty(user.getIcon())) {
            Picasso.with(getActivity()).load(user.getIcon()).placeholder(R.drawable.touxiang108).into(iv_head);
        }
    }

    public void onEventMainThread(HttpEvent event) {
        switch (event.getResultCode()) {
            case 3:
                showUser();
                break;
            case 262:
                // Each item gives a name and a pid, and every counter gets the same icon; a null
                // or absent data array gives an empty grid.
                JsonArray content = event.getResponse().getDataArray();
                List<Actiontype> types = new ArrayList<>();
                for (int i = 0; content != null && i < content.size(); i++) {
                    JsonObject object = content.get(i).getAsJsonObject();
                    Actiontype type = new Actiontype();
                    type.setName(object.get("name").getAsString());
                    type.setPid(object.get("pid").getAsInt());
                    type.setIconDrawable(R.drawable.ic_order_achieve);
                    types.add(type);
                }
                // Replaces all counters with the newest reply rather than adding to them.
                actiontypeAdapter.setNewData(types);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering does not remove the sticky event from EventBus, so a recreated view
        // receives the last 262 reply again.
        EventBus.getDefault().unregister(this);
    }
}
