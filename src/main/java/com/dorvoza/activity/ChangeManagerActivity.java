/*
 * Collects two lists of group members for a change request and submits them as one group to the
 * server. It then leads the user through the follow-up screens. The top list holds person or
 * partner entries and the bottom list holds equity or capital-contribution entries. Both are added
 * and edited through child screens started for a result, and a long press removes an entry. The
 * "完成" title action merges both lists into the session's group, adds a change-item column derived
 * from the member roles, and sends message type 54. A successful reply (code 53) stores the new
 * group id and opens the user agreement. onActivityResult then picks signature, video or photo
 * screens based on the session's auth type.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.adapter.CompanychangepeopleAdapter;
import com.dorvoza.bean.BackLog;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actioncolumns;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.video.VideoActivity;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeManagerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView add_people1, add_people2;
    private ListView listView1, listView2;
    /**
     * Bottom list, holding the equity or contribution entries. sendData refuses to submit while
     * any of them lacks an investment quota.
     */
    private ArrayList<Actiongroupmembers> list2 = new ArrayList<>();
    /**
     * Top list, holding the person or partner entries shown in listView1.
     */
    private ArrayList<Actiongroupmembers> list1 = new ArrayList<>();
    private CompanychangepeopleAdapter adapter1, adapter2;
    /**
     * Request code shared by the equity add and edit flows, for results 192 and 193.
     */
    private static final int REQUEST_EQUITY_ADD = 198;
    /**
     * Request code shared by the person add and edit flows, for results 190 and 191.
     */
    private static final int REQUEST_PERSON_ADD = 199;
    /**
     * Type markers sent to the child screens when an existing list row is tapped for editing.
     */
    public static final String XIUGAIONE = "10";
    public static final String XIUGAITWO = "20";
    /**
     * Single-item long-press menu. Any pick deletes the row.
     */
    private String[] provinces = {"删除"};
    private Session mSession;
    private TextView tv_title1, tv_title2;
    /**
     * Filled from the submit reply and passed to the signature screen as "group". When the reply
     * has several entries, the last one is kept.
     */
    private BackLog c;
    private TitleView mTitleView;
    /**
     * Scratch list that sendData rebuilds from list1 and list2 on every submit.
     */
    private List<Actiongroupmembers> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_cancellation_layout);
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        initTitleView();
        initView();
    }

    private void initView() {
        add_people1 = (ImageView) findViewById(R.id.add_people1);
        add_people2 = (ImageView) findViewById(R.id.add_people2);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        // When the session's partnership flag is "1", the two sections are titled for partners and
        // contributions instead of persons and equity.
        if (mSession.getIsPartnership().compareTo("1") == 0) {
            tv_title1.setText("合伙人变更信息：");
            tv_title2.setText("出资额变更信息：");
        } else {
            tv_title1.setText("人员变更信息：");
            tv_title2.setText("股权变更信息：");
        }
        add_people1.setOnClickListener(this);
        add_people2.setOnClickListener(this);
        listView1 = (ListView) findViewById(R.id.listView1);
        listView2 = (ListView) findViewById(R.id.listView2);
        adapter1 = new CompanychangepeopleAdapter(this, list1);
        adapter2 = new CompanychangepeopleAdapter(this, list2);
        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);

        listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // 长按只与listView有关
                showDetale(position, 1);
                return true;
            }
        });

        listView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // 长按只与listView有关
                showDetale(position, 2);
                return true;
            }
        });

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Actiongroupmembers actiongroupmembers = list1.get(position);
                Intent intent = new Intent(ChangeManagerActivity.this, ChangeLegalPersonActivity.class);
                // The whole list goes along with the tapped position, not just the tapped row.
                intent.putExtra("ass", list1);
                intent.putExtra("position", position);
                intent.putExtra("type", XIUGAIONE);
                startActivityForResult(intent, REQUEST_PERSON_ADD);
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Actiongroupmembers actiongroupmembers = list2.get(position);
                Intent intent = new Intent(ChangeManagerActivity.this, EquityChangeActivity.class);
                intent.putExtra("ass", list2);
                intent.putExtra("position", position);
                intent.putExtra("type", XIUGAITWO);
                startActivityForResult(intent, REQUEST_EQUITY_ADD);
            }
        });

    }

    /**
     * Shows the delete menu for a long-pressed row. Type 1 targets the top list and type 2 the
     * bottom one. The position captured at the long press is removed when the menu item is chosen.
     */
    private void showDetale(int position, int type) {
        if (type == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    R.style.chooseDialogStyle));
            builder.setItems(provinces, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    list1.remove(position);
                    adapter1.notifyDataSetChanged();

                }

            }).show();
        } else if (type == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    R.style.chooseDialogStyle));
            builder.setItems(provinces, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    list2.remove(position);
                    adapter2.notifyDataSetChanged();

                }
            }).show();
        }
    }

    private void initTitleView() {
        mTitleView = getTitleView();
        mTitleView.setTitle("录入变更事项");
        mTitleView.setUp(true);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setText("完成");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar shown here is dismissed either by an early return in sendData
                // or by the reply handler for codes 52 and 53.
                showProgressBar();
                sendData();
            }
        });
        mTitleView.setCustomView(tv);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_people1:
                Intent intent = new Intent(this, ChangeLegalPersonActivity.class);
                // Type "0" in the person flow and "1" in the equity flow, compared with XIUGAIONE
                // and XIUGAITWO when a row is tapped.
                intent.putExtra("type", "0");
                startActivityForResult(intent, REQUEST_PERSON_ADD);
                break;
            case R.id.add_people2:
                Intent intent1 = new Intent(this, EquityChangeActivity.class);
                intent1.putExtra("type", "1");
                startActivityForResult(intent1, REQUEST_EQUITY_ADD);
                break;
        }
    }

    /**
     * A missing session group ends the send and dismisses the progress bar.
     */
    private void sendData() {
        // Builds and sends the submit request from the session's group. Its columns list is
        // changed in place.
        Actiongroup group = mSession.getGroup();
        if (group != null) {
            // 每次提交都按当前两个列表重新汇总
            list.clear();
            for (Actiongroupmembers a : list1) {
                list.add(a);
            }
            for (Actiongroupmembers a : list2) {
                // One equity entry without an investment quota stops the whole submit. In that
                // case the group's members are left unchanged.
                if (a.getInvestmentquota() == null) {
                    dismissProgressBar();
                    toast("请输入股东出资额");
                    return;
                } else {
                    list.add(a);
                }
            }
            group.setMembers(list);
        } else {
            dismissProgressBar();
            return;
        }
        User user = mSession.getUser();
        if (user != null) {
            group.setCreatorname(user.getName());
            group.setCreatornum(user.getIdcard());
            group.setCreatortel(user.getPhone());
        }

        group.setActiontypename(mSession.getActionTypeStr());

        boolean isGuquan = false;
        boolean isRenyuan = false;
        boolean isHehuo = false;
        boolean isChuzi = false;
        // Marks each change kind that appears among the member roles. Roles outside the four known
        // names are ignored.
        for (Actiongroupmembers m : list) {
            switch (m.getMemberrole()) {
                case "股权":
                    isGuquan = true;
                    break;
                case "人员":
                    isRenyuan = true;
                    break;
                case "合伙人":
                    isHehuo = true;
                    break;
                case "出资额":
                    isChuzi = true;
                    break;
            }
        }
        String changeItem = "";
        if (isGuquan) {
            changeItem += "股权变更,";
        }
        if (isRenyuan) {
            changeItem += "人员变更,";
        }
        if (isHehuo) {
            changeItem += "合伙人变更,";
        }
        if (isChuzi) {
            changeItem += "出资额变更,";
        }

        List<Actioncolumns> listC = group.getColumns();
        boolean isChangeItem = false;
        for (Actioncolumns m : listC) {
            // The match is case-insensitive. If any ChangeItem column already exists, it is kept
            // as is and its value is not recomputed.
            if (m.getColumncode().compareToIgnoreCase("ChangeItem") == 0) {
                isChangeItem = true;
            }
        }
        // The column is added only when none exists yet and at least one known role was found.
        if (!isChangeItem && !changeItem.isEmpty()) {
            Actioncolumns m = new Actioncolumns();
            m.setColumncode("ChangeItem");
            m.setColumnname("变更事项");
            m.setColumntype("checkbox");
            m.setColumnvalue(changeItem.substring(0, changeItem.length() - 1));
            m.setColumntypevalues("人员变更，股权变更");
            m.setStatus(0);
            listC.add(m);
            group.setColumns(listC);
        }


        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "54");
        // Gson serialises the whole group, including the merged members and any added column, as
        // the message data.
        params.put("msgdata", new Gson().toJson(group));
        // Without configured base URLs nothing is sent. The endpoint is chosen by the session's
        // district, as in the other requests.
        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            OkHttpUtils.JoinGroups(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
        }
    }

    /**
     * Code 53 is the success reply to the submit and code 52 carries an error message.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            case 53:
                dismissProgressBar();
                JsonArray dataArray = response.getDataArray();
                for (int i = 0; i < dataArray.size(); i++) {
                    // Every element overwrites c and the session group id, so after the loop both
                    // hold the last element's values.
                    JsonObject msgDataObject = dataArray.get(i).getAsJsonObject().get("msgData").getAsJsonObject();
                    c = new BackLog();
                    String grouid = msgDataObject.get("groupid").getAsString();
                    c.setName(msgDataObject.get("groupname").getAsString());
                    c.setContent(msgDataObject.get("actiontypename").getAsString());
                    mSession.setGroupId(grouid);
                }
                // Resets the session transfer counter. The add screen reads it and assigns
                // transferer 2 to the next member it creates.
                mSession.setTransferer(1);
                Intent intent = new Intent(this, UserAgreementActivity.class);
                startActivityForResult(intent, 9161);
                break;
            case 52:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After the agreement is accepted (result 61), the auth type string picks the next
            // step. "3," means signature first, then "1," means video and "2," means photo, in
            // that order of priority. Otherwise the app returns to the main screen. For example,
            // "1,2," leads to ShowPhotoActivity.
            case 9161://同意用户协议的回调
                if (resultCode == 61) {
                    String authType = mSession.getAuthType();
                    if (authType.indexOf("3,") != -1) {//客户端签字
                        Intent userSignature = new Intent(this, UserSignatureActivity.class);
                        userSignature.putExtra("group", c);
                        startActivityForResult(userSignature, 70);
                    } else {
                        if (authType.indexOf("1,") != -1) {//客户端视频
                            Intent intent_video = new Intent(this, ShowPhotoActivity.class);
                            startActivity(intent_video);

                        } else {
                            if (authType.indexOf("2,") != -1) {//客户端照片
                                Intent intent_picture = new Intent(this, PickPhotoActivity.class);
                                startActivity(intent_picture);
                            } else {
                                Intent intent = new Intent(this, MainActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }
                break;
            case 70://签字回调
                // After signing (result 71), the same auth string is checked for video, then
                // photo, then falls back to the main screen.
                if (resultCode == 71) {
                    String authType = mSession.getAuthType();
                    if (authType.indexOf("1,") != -1) {//客户端视频
                        VideoActivity.startVideo(this);
                    } else {
                        if (authType.indexOf("2,") != -1) {//客户端照片
                            Intent intent_picture = new Intent(this, PickPhotoActivity.class);
                            startActivity(intent_picture);
                        } else {
                            Intent intent = new Intent(this, MainActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case REQUEST_EQUITY_ADD:

                // Result 192 appends the returned members to the equity list.
                if (resultCode == 192) {
                    List<Actiongroupmembers> assignee = (List<Actiongroupmembers>) data.getSerializableExtra("assignee");
                    if (assignee != null && assignee.size() > 0) {
                        list2.addAll(assignee);
                        adapter2.notifyDataSetChanged();
                    }
                }
                // Result 193 replaces entries: each row matching the first returned member's
                // transferer and role is removed, then all returned members are appended.
                if (resultCode == 193) {
                    List<Actiongroupmembers> assignee = (List<Actiongroupmembers>) data.getSerializableExtra("assignee");
                    Actiongroupmembers tmpAm = assignee.get(0);
                    if (assignee != null && assignee.size() > 0) {
                        for (int i = 0; i < list2.size(); i++) {
                            Actiongroupmembers tmp = list2.get(i);
                            if (tmp.getTransferer().equals(tmpAm.getTransferer()) && tmp.getMemberrole().compareTo(tmpAm.getMemberrole()) == 0) {
                                list2.remove(i);
                                // Stepping back after a removal rechecks the item that moved into
                                // this slot. For example, [A(t2), B(t3), C(t2)] with t2 returned
                                // becomes [B], and then the new entries are appended.
                                i--;
                            }
                        }
                        list2.addAll(assignee);
                        adapter2.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_PERSON_ADD:
                // Result 190 appends to the person list. Result 191 replaces entries using the
                // same transferer and role match as the equity edit above.
                if (resultCode == 190) {
                    List<Actiongroupmembers> assignee = (List<Actiongroupmembers>) data.getSerializableExtra("assignee");
                    if (assignee != null && assignee.size() > 0) {
                        list1.addAll(assignee);
                        adapter1.notifyDataSetChanged();
                    }
                }
                if (resultCode == 191) {
                    List<Actiongroupmembers> assignee = (List<Actiongroupmembers>) data.getSerializableExtra("assignee");
                    Actiongroupmembers tmpAm = assignee.get(0);
                    if (assignee != null && assignee.size() > 0) {
                        for (int i = 0; i < list1.size(); i++) {
                            Actiongroupmembers tmp = list1.get(i);
                            if (tmp.getTransferer().equals(tmpAm.getTransferer()) && tmp.getMemberrole().compareTo(tmpAm.getMemberrole()) == 0) {
                                list1.remove(i);
                                i--;
                            }
                        }
                        list1.addAll(assignee);
                        adapter1.notifyDataSetChanged();
                    }
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
