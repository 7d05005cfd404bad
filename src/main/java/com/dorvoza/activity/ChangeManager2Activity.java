/*
 * Shows the change items of one action group as an expandable list: each group header is one item
 * and its children are the members filed under it. The parallel `groups` array and `datas` list
 * (same index, one member list per item) feed MyExpandableList2Adapter. They are filled from the
 * session's cached group or from server replies that arrive on EventBus as HttpEvent result codes.
 * Row taps come back as MsgEvent and open child activities whose results in onActivityResult
 * change `datas`. Each change is then pushed to the server with saveData, plus editData or
 * deleteMember when a backlog is open. The EventBus registration in onCreate and removal in
 * onDestroy bracket both event handlers.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.bean.BackLog;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actioncolumns;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.Dictionarys;
import com.dorvoza.model.ProcessControl;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnScrollListener only to keep a pinned copy of the current group header at the top of
 * the list while its children scroll under it.
 */
public class ChangeManager2Activity extends BaseActivity  implements AbsListView.OnScrollListener {

	/**
	 * Obtained from the system service in onCreate; inflates the group rows, the child rows and
	 * the pinned header.
	 */
	private LayoutInflater mInflater;
	private ExpandableListView listView;
	
	/**
	 * Frame over the top of the list that holds one inflated group row, redrawn by onScroll for
	 * whichever group is scrolled to the top.
	 */
	private FrameLayout indicatorGroup;
	/**
	 * Height of a real group row, measured in onScroll when a group header reaches the top edge;
	 * while it is 0, onScroll stops early and the pinned header is never drawn.
	 */
	private int indicatorGroupHeight;
	/**
	 * Group currently drawn in the pinned header; -1 means none has been drawn yet.
	 */
	private int indicatorGroupId = -1;
	private MyExpandableList2Adapter mAdapter;
	/**
	 * Shared session that holds the cached group, group id, district, the transferer counter and
	 * the company flags that the handlers read and write.
	 */
	private Session mSession;
	private Context mContext;
	
	/**
	 * Creator id card from the saved-group reply; getChildView compares it with the user's id card
	 * to decide whether avatar taps open the media view.
	 */
	private String creatorNum;
	/**
	 * Group index whose add icon or member edit was tapped last. Add and edit results in
	 * onActivityResult go to datas.get(position), so it must still point at the group that started
	 * the child activity.
	 */
	private int position;
	/**
	 * Certifier taken out of its group list while AddUserDetailActivity edits it, so the list does
	 * not show it twice; restoreRemovedCertifier puts it back if the edit returns no Intent.
	 */
	private Actiongroupmembers removedCertifier;
	/**
	 * One member list per change item, aligned by index with `groups`; the adapter reads group i's
	 * children from datas.get(i).
	 */
	private List<List<Actiongroupmembers>> datas = new ArrayList<List<Actiongroupmembers>>();
	/**
	 * Flat list of all members rebuilt by creategroup and saveData; it is cleared and refilled
	 * each time, so it only reflects `datas` as of the last call.
	 */
	private List<Actiongroupmembers> list = new ArrayList<>();
	/**
	 * One entry per change item; creategroup requires at least one matching member for each entry
	 * before it submits.
	 */
	private List<Dictionarys> roles = new ArrayList<>();
	/**
	 * Intent extra; the value "1" opens the screen for an existing backlog: members are loaded by
	 * the backlog's group id and the title button only finishes.
	 */
	private String type;
	/**
	 * A non-null backlog selects the EDIT request codes and makes edits and deletions go to the
	 * server right away as well as into the saved group.
	 */
	private BackLog backlog, tmpBacklog;
	/**
	 * Request codes for the equity and person child screens; the EDIT pair is used when a backlog
	 * is open, and only their result branches call editData.
	 */
	private static final int REQUEST_EQUITY_EDIT = 196;
	private static final int REQUEST_PERSON_EDIT = 197;
	private static final int REQUEST_EQUITY_ADD = 198;
	private static final int REQUEST_PERSON_ADD = 199;
	
	/**
	 * Group headers; the adapter's group count is this array's length, so it must be replaced
	 * together with `datas`.
	 */
	String groups[] = new String[]{};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager);
		mSession = Session.getInstance(this);
		EventBus.getDefault().register(this);

		// Backlog passed in under the key "log"; null when the screen is building a new group.
		backlog = (BackLog) getIntent().getSerializableExtra("log");
		type = getIntent().getStringExtra("type");

		initTitle();
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView = (ExpandableListView) findViewById(R.id.expandableListView);
		indicatorGroup = (FrameLayout) findViewById(R.id.topGroup);
		mContext = this;
		mAdapter = new MyExpandableList2Adapter();
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(this);
		listView.setGroupIndicator(null);//去掉自带的箭头

		// Attaching the inflated row gives indicatorGroup the child at index 0 that onScroll
		// passes to getGroupView as the view to rebind.
		mInflater.inflate(R.layout.list_item, indicatorGroup,true);
		// Backlog mode: members are requested by the backlog's group id, and the reply arrives
		// later in onEventMainThread(HttpEvent).
		if(type!=null&&type.compareTo("1")==0){
			if(backlog != null){
				getData(backlog.getGroupId());
			}
		}else {
			// New-group mode works from the group cached in the session: with no columns it
			// fetches members by id, with columns but no members it fetches the saved group, and
			// with both it builds the list here with no request.
			Actiongroup group = mSession.getGroup();
			if(group!=null){
				List<Actioncolumns> listC = group.getColumns();
				if(listC==null||listC.size()==0){
					if(group!=null&&group.getId()!=null)
					getData(group.getId().toString());
				}else {
					if(group.getMembers()==null||group.getMembers().size()==0) {
						getSaveData();
					}else {
						for (Actioncolumns m :listC ){
							if(m.getColumncode().compareTo("ChangeItem")==0){
								// The item list is one comma-separated column value; empty pieces
								// add no role and no member list.
								groups = m.getColumnvalue().split(",");
								for (int i = 0; i < groups.length; i++) {
									if(groups[i]==null||groups[i].isEmpty()){
										continue;
									}
									// For a partnership ("1") the person and equity items take
									// their partnership names, which the rest of the class also
									// accepts.
									if(mSession.getIsPartnership().compareTo("1")==0){
										switch (groups[i]){
											case "人员变更":
												groups[i] = "合伙人变更";
												break;
											case "股权变更":
												groups[i] = "出资额变更";
												break;
										}
									}
									Dictionarys d = new Dictionarys();
									d.setDicname(groups[i]);
									roles.add(d);
									ArrayList<Actiongroupmembers> mems = new ArrayList<>();
									if(group!= null&& group.getMembers()!= null&& group.getMembers().size()>0){
										for (int j = 0; j < group.getMembers().size(); j++) {
											Actiongroupmembers mem = group.getMembers().get(j);
											// A member is filed under an item whose name, with
											// "变更" stripped, equals its role; for example "股权变更"
											// collects members whose role is "股权".
											if(mem.getMemberrole()!= null&& mem.getMemberrole().compareTo(d.getDicname().replace("变更",""))== 0){
												mems.add(mem);
											}
										}
									}
									datas.add(mems);
								}
							}
						}
					}
				}
			}
		}
		// The adapter must see the new `groups` and `datas` before the groups are expanded below,
		// or there would be nothing to expand.
		mAdapter.notifyDataSetChanged();

		for (int i = 0; i < listView.getCount(); i++) {
			listView.expandGroup(i);
		}
	}

	/**
	 * Requests the action content for the cached group's action type (message type 80); nothing is
	 * sent when there is no cached group or no base URL list.
	 */
	private void getActionContent() {
		showProgressBar();
		Actiongroup group = mSession.getGroup();
		if(group!= null){
			Map<String, String> params = new HashMap<String, String>();
			params.put("msgtype", "80");
			params.put("msgdata", String.valueOf(group.getActiontype()));
			if(mSession != null && Config.BASE_URL != null&& Config.BASE_URL.size()> 0){
				// Every request in this class goes to the base URL picked by the session's
				// district index, followed by "/web/sendmsg.do"; the reply comes back through
				// EventBus rather than a return value.
				OkHttpUtils.getActionContent(Config.BASE_URL.get(mSession.getDistrict())+ "/web/sendmsg.do", params);
			}
		}
	}
	/**
	 * Same request as getData (message type 53) but for the session's group id instead of a passed
	 * one.
	 */
	private void getMembers() {
		showProgressBar();
		Map<String, String> params = new HashMap<String, String>();
		params.put("msgtype", "53");
		params.put("msgdata", mSession.getGroupId());
		if(mSession != null&& Config.BASE_URL != null && Config.BASE_URL.size() > 0){
			OkHttpUtils.getBacklogUser(Config.BASE_URL.get(mSession.getDistrict())+ "/web/sendmsg.do", params);
		}
	}

	/**
	 * Title shows the session's action type text and a custom "完成" button whose meaning depends on
	 * `type`.
	 */
	private void initTitle() {
		TitleView titleView = getTitleView();
		titleView.setTitle(mSession.getActionTypeStr());
		final TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		tv.setText("完成");
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type!= null&& type.compareTo("1")== 0){
					finish();
				}else {
					creategroup();
				}
			}
		});
		titleView.setCustomView(tv);
	}
	/**
	 * Flattens `datas` into `list`, stores it on the cached group, checks that every change item
	 * has a member and then submits through sendData.
	 */
	private void creategroup() {
		list.clear();
		for (List<Actiongroupmembers> l :datas ){
			list.addAll(l);
		}
		if(mSession.getGroup()!= null){
			mSession.getGroup().setMembers(list);
		}
		// Each role must be matched by at least one member: person items need a legal
		// representative, executive, partner or managing partner; equity items need the matching
		// equity role; any other item needs a certifier whose userduty equals the item name. The
		// first unmet role is toasted and submission stops.
		if(list.size() > 0){
			// 比较创建的组和必须的角色，不全部填完所有的角色提示未填完的信息 ,否则不允许提交
			for (Dictionarys d : roles) {
				boolean contain = false;
				for (Actiongroupmembers m : list) {
					if (d.getDicname().compareTo("人员变更") == 0) {
						if (m.getMemberrole().compareTo("法定代表人") == 0 ||m.getMemberrole().compareTo("高管") == 0) {
							contain = true;
							break;
						}
					} else if (d.getDicname().compareTo("合伙人变更") == 0) {
						if (m.getMemberrole().compareTo("合伙人") == 0 ||m.getMemberrole().compareTo("执行事务合伙人") == 0) {
							contain = true;
							break;
						}
					} else if (d.getDicname().compareTo("股权变更") == 0) {
						if (m.getMemberrole().compareTo("股权") == 0) {
							contain = true;
							break;
						}
					} else if (d.getDicname().compareTo("出资额变更") == 0) {
						if (m.getMemberrole().compareTo("出资额") == 0) {
							contain = true;
							break;
						}
					} else if (d.getDicname().equals(m.getUserduty())) {
						if (m.getMemberrole().compareTo("认证人") == 0) {
							contain = true;
							break;
						}
					}
				}
				if (!contain) {
					toast("还未添加" + d.getDicname() + "信息");
					return;
				}
			}
		
			showProgressBar();
			sendData();
		}else {
            toast("还未添加办事人信息");
        }
	}
	/**
	 * Sends the given members as a JSON array with message type 78; a null or empty list only
	 * shows a toast.
	 */
	private void editData(List<Actiongroupmembers>  mlist) {
		if (mlist!= null && mlist.size() > 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("msgtype", "78");
			params.put("msgdata", new Gson().toJson(mlist));
			if (mSession != null && Config.BASE_URL != null&& Config.BASE_URL.size() > 0) {
				OkHttpUtils.changeMember(Config.BASE_URL.get(mSession.getDistrict())+ "/web/sendmsg.do", params);
			}
		} else {
			toast("无可修改的数据");
		}
	}
	/**
	 * Picks the duty names from the two session flags joined with a comma; for example "1,0" and
	 * "1,1" both give four duties, while "0,1", "0,0" and any other pair give the three-duty list.
	 */
	private String[] getduty() {
		String duty;
		switch (mSession.getIsCreateDongshi()+","+mSession.getIsCreateJianshi()){
			case "0,1":
				duty = "监事,执行董事,总经理";
				break;
			case "1,0":
				duty = "董事,监事,总经理,董事长";
				break;
			case "1,1":
				duty = "董事,监事,总经理,董事长";
				break;
			default:

				duty = "监事,执行董事,总经理";
		}
		return  duty.split(",");
	}
	/**
	 * Stamps the creator's name, id card and phone from the session user, plus the action type
	 * name, onto the cached group and sends the whole group as JSON (message type 128).
	 */
	private void sendData() {
		Actiongroup group = mSession.getGroup();
			if(mSession.getGroupId() != null && group != null  && list != null&&list.size() > 0) {
				User user = mSession.getUser();
				if(user!=null)
				{
					group.setCreatorname(user.getName());
					group.setCreatornum(user.getIdcard());
					group.setCreatortel(user.getPhone());
				}
				group.setActiontypename(mSession.getActionTypeStr());
				Map<String, String> params = new HashMap<String, String>();
				params.put("msgtype", "128");
				params.put("msgdata", new Gson().toJson(group));
				if (mSession != null && Config.BASE_URL != null&& Config.BASE_URL.size() > 0) {
					OkHttpUtils.JoinGroups(Config.BASE_URL.get(mSession.getDistrict())+ "/web/sendmsg.do", params);
				}
			} else {
				Intent intent = new Intent(this,UserAgreementActivity.class);
				startActivityForResult(intent,9161);
			}
	}

	/**
	 * Requests the member list of the given group id (message type 53).
	 */
	private void getData(String groupid) {
		showProgressBar();
		Map<String, String> params = new HashMap<String, String>();
		params.put("msgtype", "53");
		params.put("msgdata", groupid);
		if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
			OkHttpUtils.getBacklogUser(Config.BASE_URL.get(mSession.getDistrict())+ "/web/sendmsg.do", params);
		}
	}

	/**
	 * Handles taps posted by the adapter's rows: 131 from an avatar and 145 from a row's operation
	 * button, each carrying the tapped member.
	 */
	public void onEventMainThread(MsgEvent event) {
		int tag = event.getTag();
		switch (tag) {
			case 131:
				final Actiongroupmembers c = (Actiongroupmembers)event.getArg();
				Intent faceIntent = new Intent(this,MediaViewActivity.class);
				faceIntent.putExtra("msgtype","2");
				// The member's id is sent as message data, so a member without an id cannot be
				// opened here.
				faceIntent.putExtra("msgdata",c.getId().toString());
				faceIntent.putExtra("member",c);
				startActivity(faceIntent);
				break;
			case 145:
				final Actiongroupmembers contacts = (Actiongroupmembers)event.getArg();
				showDeleteDialog(contacts);
				break;
		}
	}
	/**
	 * Offers edit (index 0) and delete (index 1) for one member. The group list is found by the
	 * member's role, or for a certifier by its userduty, and is searched in `groups` by name.
	 */
	public void showDeleteDialog(final Actiongroupmembers contacts) {
		String [] strs = new String []{"修改","删除"};
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.chooseDialogStyle));
		builder.setItems(strs, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// These locals shadow the field `list`; if no group name matches, they stay empty
				// and nothing is edited or removed.
				List<Actiongroupmembers> list = new ArrayList<>();
				List<Actiongroupmembers> list2 = new ArrayList<>();
				switch (which){
					case 0:
						// getChildView stored the member's group index on it, so results that use
						// `position` go back to the same group.
						position = contacts.getPosition();
						switch (contacts.getMemberrole()){
							case "法定代表人":
							case "高管":
							case "合伙人":
							case "执行事务合伙人":
								// Person roles share the first group named "人员变更" or "合伙人变更",
								// whichever spelling the item uses.
								for (int i=0;i<groups.length;i++) {
									if (groups[i].compareTo("人员变更") == 0||groups[i].compareTo("合伙人变更") == 0){
										list =  datas.get(i);
										break;
									}
								}
								if (list!= null&& list.size() > 0) {
									for (int i = 0; i < list.size(); i++) {
										// Members with the same transferer value were added as one
										// batch, so the whole batch is sent to the edit screen
										// together.
										if (list.get(i).getTransferer().compareTo(contacts.getTransferer())==0){
											list2.add(list.get(i));
										}
									}
									if (list2!= null&& list2.size() > 0) {
										Intent intent = new Intent(ChangeManager2Activity.this, ChangeLegalPersonActivity.class);
										intent.putExtra("ass", (Serializable) list2);
										intent.putExtra("position", contacts.getPosition());
										// Type "10" opens ChangeLegalPersonActivity for an
										// existing batch, while the add icon sends "0" for a new
										// one.
										intent.putExtra("type", "10");
										if (backlog == null) {
											startActivityForResult(intent, REQUEST_PERSON_ADD);
										} else {
											startActivityForResult(intent, REQUEST_PERSON_EDIT);
										}
									}
								}
								break;
							case "股权":
							case "出资额":
								for (int i=0;i<groups.length;i++) {
									if (groups[i].compareTo("股权变更") == 0||groups[i].compareTo("出资额变更") == 0){
										list =  datas.get(i);
										break;
									}
								}
								if (list!= null&& list.size() > 0) {
									for (int i = 0; i < list.size(); i++) {
										if (list.get(i).getTransferer().compareTo(contacts.getTransferer())==0){
											list2.add(list.get(i));
										}
									}
									if (list2!= null&& list2.size() > 0) {
										Intent intent = new Intent(ChangeManager2Activity.this, EquityChangeActivity.class);
										intent.putExtra("ass", (Serializable) list2);
										intent.putExtra("position", contacts.getPosition());
										// Type "20" marks an edit of an existing equity batch,
										// while the add icon sends "1".
										intent.putExtra("type", "20");
										if (backlog == null) {
											startActivityForResult(intent, REQUEST_EQUITY_ADD);
										} else {
											startActivityForResult(intent, REQUEST_EQUITY_EDIT);
										}
									}
								}
								break;
							case "认证人":
								for (int i=0;i<groups.length;i++) {
									if (groups[i].compareTo(contacts.getUserduty())==0){
										list =  datas.get(i);
										break;
									}
								}
								// The certifier is removed before the edit opens, so the returned
								// copy can be added without a duplicate; removedCertifier keeps it
								// in case the edit returns nothing.
								if (list!= null&& list.size() > 0) {
									if(list.contains(contacts)){
										list.remove(contacts);
										removedCertifier = contacts;
									}
								}
								Intent intent = new Intent(ChangeManager2Activity.this,AddUserDetailActivity.class);
								intent.putExtra("type","2");
								intent.putExtra("user",contacts);
								intent.putExtra("userduty",contacts.getUserduty().toString());
								intent.putExtra("position",contacts.getPosition());
								intent.putExtra("userrole","认证人");
								// The transfer result is set to "2" before AddUserDetailActivity
								// opens, the same value the add icon sets for certifiers.
								mSession.setTransresult("2");
								if (backlog == null) {
									startActivityForResult(intent,2);
								} else {
									startActivityForResult(intent,3);
								}
								break;
						}
						break;
					case 1:
						switch (contacts.getMemberrole()){
							case "法定代表人":
							case "高管":
							case "合伙人":
							case "执行事务合伙人":
								for (int i=0;i<groups.length;i++) {
									if (groups[i].compareTo("人员变更") == 0||groups[i].compareTo("合伙人变更") == 0){
										list =  datas.get(i);
										break;
									}
								}
								break;
							case "股权":
							case "出资额":
								for (int i=0;i<groups.length;i++) {
									if (groups[i].compareTo("股权变更") == 0||groups[i].compareTo("出资额变更") == 0){
										list =  datas.get(i);
										break;
									}
								}
								break;
							case "认证人":
								for (int i=0;i<groups.length;i++) {
									if (groups[i].compareTo(contacts.getUserduty())==0){
										list =  datas.get(i);
										break;
									}
								}
								break;
						}
						// The member is dropped locally and the remaining members are saved to the
						// group right away; with a backlog open it is also deleted on the server
						// by id.
						if (list!= null&& list.size() > 0) {
							if(list.contains(contacts)){
								list.remove(contacts);
							}
							mAdapter.notifyDataSetChanged();
							saveData();
						}
						if (backlog != null) {
							showProgressBar();
							deleteMember(contacts.getId());
						}
						break;
				}
			}
		}).show();
	}
	/**
	 * Deletes one member on the server by id (message type 86); the id must be non-null because it
	 * is turned into the message data.
	 */
	private void deleteMember(Integer id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("msgtype", "86");
		params.put("msgdata", id.toString());
		if (mSession != null&& Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
			OkHttpUtils.deleteMember(Config.BASE_URL.get(mSession.getDistrict())+ "/web/sendmsg.do",params);
		}
	}
	/**
	 * Dispatches server replies by result code; most branches hide the progress bar that the
	 * matching request showed.
	 */
	public void onEventMainThread(HttpEvent event) {
		final MyHttpResponse response = event.getResponse();
		int resultCode = event.getResultCode();
		switch (resultCode){
			// The reply names the next workflow node: its id is stored in the session and
			// ProcessControl opens the activity for its code before this screen closes.
			case 357:
				Log.i("ChangeManager2Activity","123");
				JsonObject asJsonObject1 = response.getDataObject();
				if( asJsonObject1!=null){
					String nodecode = asJsonObject1.get("nodecode").getAsString();
					String nodeid = asJsonObject1.get("id").getAsString();
					mSession.setNodeId(nodeid);
					ProcessControl.gotoActivity(nodecode,this, mSession.getBackLogType());
					finish();
				}
				break;

			// After a successful update, the backlog's member list is requested again so the rows
			// show the server's copy.
			case 85:
				dismissProgressBar();
				toast("更新成功");
				if(backlog != null){
					getData(backlog.getGroupId());
				}
				mAdapter.notifyDataSetChanged();
				break;
			case 69:
				toast(response.getErrorMessage());
				dismissProgressBar();
				break;
			// These codes all carry an error text from the server, which is toasted after the
			// progress bar is hidden.
			case 32:
			case 52:
			case 82:
			case 84:
			case 134:
			case 358:
			case 387:
				dismissProgressBar();
				toast(response.getErrorMessage());
				break;
			// Column reply: each column is copied onto the cached group, and the change-item
			// column only rebuilds `roles` here, with the same partnership renaming as onCreate.
			case 68:
				// This local `datas` shadows the member field and holds columns, not members.
				JsonArray asJsonArray = response.getDataArray();
				List<Actioncolumns> datas = new ArrayList<>();
				for (int i = 0; i < asJsonArray.size(); i++) {
					JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
					Actioncolumns a = new Actioncolumns();
					a.setId(asJsonObject.get("id").getAsInt());
					a.setColumnname(asJsonObject.get("columnname").getAsString());
					if ("变更事项".equals(asJsonObject.get("columnname").getAsString())){

					}
					a.setColumntype(asJsonObject.get("columntype").getAsString());
					a.setColumncode(asJsonObject.get("columncode").getAsString());
					a.setColumnvalue(asJsonObject.get("columnvalue").getAsString());
					a.setColumntypevalues(asJsonObject.get("columntypevalues").getAsString());
					datas.add(a);
				}

				// The cached group must exist here, since its columns are replaced without a null
				// check.
				mSession.getGroup().setColumns(datas);
				if (datas != null && datas.size() > 0) {
					for (Actioncolumns m :datas ){
						if(m.getColumncode().compareTo("ChangeItem")==0){
							groups = m.getColumnvalue().split(",");
							for (int i = 0; i < groups.length; i++) {
								if(groups[i]==null||groups[i].isEmpty()){
									continue;
								}
								if(mSession.getIsPartnership().compareTo("1")==0){
									switch (groups[i]){
										case "人员变更":
											groups[i] = "合伙人变更";
											break;
										case "股权变更":
											groups[i] = "出资额变更";
											break;
									}
								}
								Dictionarys d = new Dictionarys();
								d.setDicname(groups[i]);
								roles.add(d);
							}
						}
					}
                }
				dismissProgressBar();
				break;
			case 53:
				dismissProgressBar();
				nextWorkflow();
				break;
			case 83:
				dismissProgressBar();
				toast("删除成功");
				mAdapter.notifyDataSetChanged();
				break;
			// Member list reply; a message data of the literal text "null" means no members, and
			// the group's cached members are left as they were.
			case 388:
				dismissProgressBar();
				ArrayList<Actiongroupmembers> actiongroupmembersList=new ArrayList<>();
				if (!"null".equals(response.getMsgData())) {
					JsonArray jmenbers = response.getDataArray();
					for (int i = 0; i < jmenbers.size(); i++) {
						JsonObject jsonObject = jmenbers.get(i).getAsJsonObject();
						Actiongroupmembers actiongroupmembers = new Actiongroupmembers();
						if(jsonObject.has("id")){
							actiongroupmembers.setId(jsonObject.get("id").getAsInt());
						}
						// Name, card number, card type and role are read without a has check and
						// must be present in every member; all other fields are optional.
						actiongroupmembers.setUsername(jsonObject.get("username").getAsString());
						actiongroupmembers.setCardnum(jsonObject.get("cardnum").getAsString());
						actiongroupmembers.setCardtype(jsonObject.get("cardtype").getAsInt());
						if(jsonObject.has("userduty")){
							actiongroupmembers.setUserduty(jsonObject.get("userduty").getAsString());
						}
						if(jsonObject.has("usertype")){
							actiongroupmembers.setUsertype(jsonObject.get("usertype").getAsString());
						}
						if(jsonObject.has("status")){
							actiongroupmembers.setStatus(jsonObject.get("status").getAsInt());
						}
						if(jsonObject.has("transferer")){
							actiongroupmembers.setTransferer(jsonObject.get("transferer").getAsInt());
						}
						if(jsonObject.has("attestationtype")){
							actiongroupmembers.setAttestationtype(jsonObject.get("attestationtype").getAsInt());
						}
						if(jsonObject.has("statusstring")){
							actiongroupmembers.setStatusstring(jsonObject.get("statusstring").getAsString());
						}
						if(jsonObject.has("verifytype")){
							actiongroupmembers.setVerifytype(jsonObject.get("verifytype").getAsString());
						}
						actiongroupmembers.setMemberrole(jsonObject.get("memberrole").getAsString());
						if(jsonObject.has("actiontypeid")){
							actiongroupmembers.setActiontypeid(jsonObject.get("actiontypeid").getAsInt());
						}
						if(jsonObject.has("groupid")){
							actiongroupmembers.setGroupid(jsonObject.get("groupid").getAsInt());
						}
						if(jsonObject.has("videourl")){
							actiongroupmembers.setVideourl(jsonObject.get("videourl").getAsString());
						}
						if(jsonObject.has("usertel")){
							actiongroupmembers.setUsertel(jsonObject.get("usertel").getAsString());
						}
						if(jsonObject.has("reviewremark")){
							actiongroupmembers.setReviewremark(jsonObject.get("reviewremark").getAsString());
						}
						actiongroupmembers.setCardtype(jsonObject.get("cardtype").getAsInt());
						if(jsonObject.has("investmentquota")){
							actiongroupmembers.setInvestmentquota(jsonObject.get("investmentquota").getAsBigDecimal());
						}
						if(jsonObject.has("beguardian")){
							actiongroupmembers.setBeguardian(jsonObject.get("beguardian").getAsString());
						}
						if(jsonObject.has("companyname")){
							actiongroupmembers.setCompanyname(jsonObject.get("companyname").getAsString());
						}
						if(jsonObject.has("companynum")){
							actiongroupmembers.setCompanynum(jsonObject.get("companynum").getAsString());
						}
						actiongroupmembersList.add(actiongroupmembers);
					}
					Log.i("123",""+actiongroupmembersList.size());
					mSession.getGroup().setMembers(actiongroupmembersList);
				}
				// Replays the cached group's columns: company flags and values go into the
				// session, and the change-item column rebuilds `groups`, `roles` and `datas` from
				// the members parsed above.
				for (int i=0;i<mSession.getGroup().getColumns().size();i++){
					Actioncolumns col = mSession.getGroup().getColumns().get(i);
					switch (col.getColumncode().toLowerCase()) {
						case "isboard":
							mSession.setIsCreateDongshi(col.getColumnvalue());
							break;
						case "issupervisoryboard":
							mSession.setIsCreateJianshi(col.getColumnvalue());
							break;
						case "companyname":
							mSession.setCompanyname(col.getColumnvalue());
							break;
						case "registeredcapital":
							mSession.setRegisteredcapital(col.getColumnvalue());
							break;
						case "ispartnership":
							mSession.setIsPartnership(col.getColumnvalue());
							break;
						case "changeitem":
							groups = col.getColumnvalue().split(",");
							for (int j = 0; j < groups.length; j++) {
								if ((groups[j] == null) || groups[j].isEmpty()) {
									continue;
								}
								Dictionarys d = new Dictionarys();
								d.setDicname(groups[j].trim());
								roles.add(d);
								ArrayList<Actiongroupmembers> mems = new ArrayList<Actiongroupmembers>();
								if ((actiongroupmembersList != null) && (actiongroupmembersList.size() > 0)) {
									for (Actiongroupmembers m : actiongroupmembersList) {
										if(m.getMemberrole()!= null){
											// Both spellings of each item are matched, so no
											// partnership renaming is needed here. For example, a
											// certifier whose userduty equals an item name that is
											// not a person or equity item is filed under that
											// item.
											switch (d.getDicname()){
												case "人员变更":
												case "合伙人变更":
													switch (m.getMemberrole()){
														case "法定代表人":
														case "高管":
														case "合伙人":
														case "执行事务合伙人":
															mems.add(m);
															break;
													}
													break;
												case "股权变更":
												case "出资额变更":
													switch (m.getMemberrole()){
														case "股权":
														case "出资额":
															mems.add(m);
															break;
													}
													break;
												default:
													if (d.getDicname().equals(m.getUserduty())) {
														switch (m.getMemberrole()){
															case "认证人":
																mems.add(m);
																break;
														}
													}
													break;
											}
                                        }
									}
								}
								this.datas.add(mems);
							}
							break;
					}
				}
				mAdapter.notifyDataSetChanged();
				for (int i = 0; i < listView.getCount(); i++) {
					listView.expandGroup(i);
				}
				break;
			// Saved-group reply: `datas` is cleared, then rebuilt from the returned columns and
			// members, with the session's group id and creatorNum taken from the same object.
			case 25:
				dismissProgressBar();
				this.datas.clear();
				JsonObject jsonAg25 =  response.getDataObject();
				mSession.setGroupId(jsonAg25.get("id").getAsString());
				creatorNum = jsonAg25.get("creatornum").getAsString();
				JsonArray columns1 = jsonAg25.getAsJsonArray("columns");
				JsonArray members1 = jsonAg25.getAsJsonArray("members");
				for (int i = 0; i < columns1.size(); i++) {
					JsonObject col = columns1.get(i).getAsJsonObject();
					switch (col.get("columncode").getAsString().toLowerCase()){
						case "isboard":
							mSession.setIsCreateDongshi(col.get("columnvalue").getAsString());
							break;
						case "issupervisoryboard":
							mSession.setIsCreateJianshi(col.get("columnvalue").getAsString());
							break;
						case "companyname":
							mSession.setCompanyname(col.get("columnvalue").getAsString());
							break;
						case "registeredcapital":
							mSession.setRegisteredcapital(col.get("columnvalue").getAsString());
							break;
						case "ispartnership":
							mSession.setIsPartnership(col.get("columnvalue").getAsString());
							break;
						case "changeitem":
							groups = col.get("columnvalue").getAsString().split(",");
							for (int j = 0; j < groups.length; j++) {
								if(groups[j]==null||groups[j].isEmpty()){
									continue;
								}
								Dictionarys d = new Dictionarys();
								d.setDicname(groups[j].trim());
								roles.add(d);
								ArrayList<Actiongroupmembers> mems = new ArrayList<>();
								if(members1!= null&& members1.size()> 0) {
									// The members array is parsed again for each change item, so
									// each group receives its own member objects; every field
									// listed below must be present or the read fails.
									for (JsonElement m : members1) {
										JsonObject asJsonObject = m.getAsJsonObject();
										Actiongroupmembers c = new Actiongroupmembers();
										c.setId(asJsonObject.get("id").getAsInt());
										c.setUsername(asJsonObject.get("username").getAsString());
										c.setCardnum(asJsonObject.get("cardnum").getAsString());
										c.setUserduty(asJsonObject.get("userduty").getAsString());
										c.setUsertype(asJsonObject.get("usertype").getAsString());
										c.setStatus(asJsonObject.get("status").getAsInt());
										c.setTransferer(asJsonObject.get("transferer").getAsInt());
										// Keeps the session's transferer counter at the largest
										// batch number seen, so new batches get a higher one. For
										// example, with a counter of 1 and members 3 then 2, the
										// counter becomes 3 and stays there; a counter of exactly
										// 1 is always replaced by the first value read.
										if (mSession.getTransferer() == 1||c.getTransferer() > mSession.getTransferer()) {
											mSession.setTransferer(c.getTransferer());
										}
										c.setAttestationtype(asJsonObject.get("attestationtype").getAsInt());
										c.setStatusstring(asJsonObject.get("statusstring").getAsString());
										c.setMemberrole(asJsonObject.get("memberrole").getAsString());
										c.setVerifytype(asJsonObject.get("verifytype").getAsString());
										c.setActiontypeid(asJsonObject.get("actiontypeid").getAsInt());
										c.setGroupid(asJsonObject.get("groupid").getAsInt());
										c.setUsertel(asJsonObject.get("usertel").getAsString());
										c.setVideourl(asJsonObject.get("videourl").getAsString());
										c.setCardtype(asJsonObject.get("cardtype").getAsInt());
										c.setReviewremark(asJsonObject.get("reviewremark").getAsString());
										c.setInvestmentquota(asJsonObject.get("investmentquota").getAsBigDecimal());
										c.setCompanyname(asJsonObject.get("companyname").getAsString());
										c.setCompanynum(asJsonObject.get("companynum").getAsString());

										if(c.getMemberrole()!= null){
											switch (d.getDicname()){
												case "人员变更":
												case "合伙人变更":
													switch (c.getMemberrole()){
														case "法定代表人":
														case "高管":
														case "合伙人":
														case "执行事务合伙人":
															mems.add(c);
															break;
													}
													break;
												case "股权变更":
												case "出资额变更":
													switch (c.getMemberrole()){
														case "股权":
														case "出资额":
															mems.add(c);
															break;
													}
													break;
												default:
													if (d.getDicname().equals(c.getUserduty())) {
														switch (c.getMemberrole()){
															case "认证人":
																mems.add(c);
																break;
														}
													}
													break;
											}
										}
									}
								}
								this.datas.add(mems);
							}
							break;
					}
				}
				mAdapter.notifyDataSetChanged();
				for (int i = 0; i < listView.getCount(); i++) {
					listView.expandGroup(i);
				}
				break;
			// Dictionary reply: the group names come straight from each entry's dicname, and
			// members are filed under a name only when their role equals it exactly.
			case 133:
				dismissProgressBar();
				JsonArray asJsonArray1 = response.getDataArray();
				groups = new String[asJsonArray1.size()];
				Actiongroup group = mSession.getGroup();
				for (int i = 0; i < asJsonArray1.size(); i++) {
					JsonObject asJsonObject = asJsonArray1.get(i).getAsJsonObject();
					Dictionarys d = new Dictionarys();
					d.setId(asJsonObject.get("id").getAsInt());
					d.setDicname(asJsonObject.get("dicname").getAsString());
					groups[i] = asJsonObject.get("dicname").getAsString();
					roles.add(d);
					ArrayList<Actiongroupmembers> mems = new ArrayList<>();
					if(group!= null&& group.getMembers()!= null&& group.getMembers().size()>0){
						for (int j = 0; j < group.getMembers().size(); j++) {
							Actiongroupmembers mem = group.getMembers().get(j);
							if(mem.getMemberrole()!= null&& mem.getMemberrole().compareTo(d.getDicname())== 0){
								mems.add(mem);
							}
						}
					}
					this.datas.add(mems);
				}
				mAdapter.notifyDataSetChanged();
				for (int i = 0; i < listView.getCount(); i++) {
					listView.expandGroup(i);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Requests the saved group for the session's group id (message type 127); nothing is sent when
	 * there is no group id, though the progress bar still shows.
	 */
	private void getSaveData() {
		showProgressBar();
		if (mSession.getGroupId() != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("msgtype", "127");
			params.put("msgdata", mSession.getGroupId());
			if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
				OkHttpUtils.getGroups(Config.BASE_URL.get(mSession.getDistrict())+ "/web/sendmsg.do", params);
			}
		}
	}


	/**
	 * Saves the current members of every group as one list with the group id (message type 126);
	 * nothing is sent when there is no group id or no group.
	 */
	private void saveData() {
		if (mSession.getGroupId() != null && datas != null && datas.size() > 0) {
			list.clear();
			for (List<Actiongroupmembers> l :datas ){
				list.addAll(l);
			}
			Bean bean = new Bean();
			bean.setGroupId(mSession.getGroupId());
			bean.setArrayList(list);
			Map<String, String> params = new HashMap<String, String>();
			params.put("msgtype", "126");
			params.put("msgdata", new Gson().toJson(bean));
			if (mSession != null && Config.BASE_URL != null&& Config.BASE_URL.size() > 0) {
				OkHttpUtils.JoinGroups1(Config.BASE_URL.get(mSession.getDistrict())+ "/web/sendmsg.do", params);
			}
		}
	}

	/**
	 * Message body for saveData; Gson names the JSON keys after the fields `groupid` and
	 * `members`, not after the accessor names.
	 */
	class Bean {
		String groupid;
		List<Actiongroupmembers> members;
		public String getGroupId() {
			return groupid;
		}

		public void setGroupId(String groupId) {
			this.groupid = groupId;
		}

		public List<Actiongroupmembers> getArrayList() {
			return members;
		}

		public void setArrayList(List<Actiongroupmembers> arrayList) {
			this.members = arrayList;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 is a certifier add or edit without a backlog; the removed certifier is
		// restored first, and only when the child returned no Intent.
		if(requestCode == 2){
			restoreRemovedCertifier(data);
			if(data!=null){
				// The child returns the member as JSON under "data"; result code 4 means an edit
				// at the returned group index, and any other code means a new member for the group
				// in `position`.
				String objectStr = data.getStringExtra("data");
				Actiongroupmembers c = new Gson().fromJson(objectStr, Actiongroupmembers.class);
				if(c != null){
					if(resultCode==4){
						int mPosition = data.getIntExtra("position",-1);
						if(mPosition != -1){
							List<Actiongroupmembers> mlist = datas.get(mPosition);
							for(Actiongroupmembers agm :mlist){
								// The old entry is matched by id and replaced; a returned member
								// whose id matches none is simply appended.
								if(agm.getId().equals(c.getId())){
									mlist.remove(agm);
									break;
								}
							}
							mlist.add(c);
							listView.expandGroup(mPosition);
							saveData();
						}
					}else {
						List<Actiongroupmembers> mlist = datas.get(position);
						// A new member joins the batch of the group's first member; in an empty
						// group it starts a new batch. For example, a counter of 3 becomes 4 and
						// the member's transferer is 4.
						if (mlist != null && mlist.size() > 0) {
							c.setTransferer(mlist.get(0).getTransferer());
						}else {
                            mSession.setTransferer(mSession.getTransferer()+1);
                            c.setTransferer(mSession.getTransferer());
                        }
						mlist.add(c);
						listView.expandGroup(position);
						saveData();
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}else if(requestCode == 3){
			restoreRemovedCertifier(data);
			if(data!=null) {
				String objectStr = data.getStringExtra("data");
				Actiongroupmembers c = new Gson().fromJson(objectStr, Actiongroupmembers.class);
				if (c != null) {
                    if (resultCode == 4) {
                        int mPosition = data.getIntExtra("position", -1);
                        if (mPosition != -1) {
                            List<Actiongroupmembers> mlist = datas.get(mPosition);
                            for (Actiongroupmembers agm : mlist) {
                                if (agm.getId().equals(c.getId())) {
                                    mlist.remove(agm);
                                    break;
                                }
                            }
                            mlist.add(c);
                            editData(mlist);
                            listView.expandGroup(mPosition);
                            saveData();
                        }
                    } else {
                        List<Actiongroupmembers> mlist = datas.get(position);
						if (mlist != null && mlist.size() > 0) {
							c.setTransferer(mlist.get(0).getTransferer());
						}else {
                            mSession.setTransferer(mSession.getTransferer()+1);
                            c.setTransferer(mSession.getTransferer());
                        }
                        mlist.add(c);
                        editData(mlist);
                        listView.expandGroup(position);
                        saveData();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }else if (requestCode == 9161){
	        if(resultCode==61){
                String types = mSession.getAuthType();
	            // The order of checks matters: "3," (signature) wins over "1," and "2,". For
	            // example, "1,2," opens ShowPhotoActivity and "2," opens PickPhotoActivity.
	            if(types.indexOf("3,")!=-1){
                    Intent intent = new Intent(this,UserSignatureActivity.class);
                    intent.putExtra("group",tmpBacklog);
                    startActivityForResult(intent, 70);
                }else if(types.indexOf("1,")!=-1){
                    Intent intent = new Intent(this, ShowPhotoActivity.class);
                    startActivity(intent);
                }else if(types.indexOf("2,")!=-1){
                    Intent intent = new Intent(this, PickPhotoActivity.class);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(this, MainActivity.class));
                }
            }
        }else if(requestCode == 70){
            if(resultCode==71) {
                String types = mSession.getAuthType();
                if (types.indexOf("1,") != -1) {
                    Intent intent = new Intent(this, ShowPhotoActivity.class);
                    startActivity(intent);
                } else if (types.indexOf("2,") != -1) {
                    Intent intent = new Intent(this, PickPhotoActivity.class);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
            }
        }else {
            switch (requestCode){
                // Equity edit with a backlog open: 192 adds a new batch of assignees to the group
                // in `position` and raises the transferer counter; 193 replaces existing entries
                // that have the same ids in the group at the returned index. Both send the
                // assignees through editData.
                case REQUEST_EQUITY_EDIT:
                    if(resultCode==192){
                        List<Actiongroupmembers> assignee = (List<Actiongroupmembers>) data.getSerializableExtra("assignee");
                        if(assignee != null && assignee.size() > 0){
                            mSession.setTransferer(mSession.getTransferer()+1);
                            List<Actiongroupmembers> actiongroupmemberses = datas.get(position);
                            actiongroupmemberses.addAll(assignee);
                            editData(assignee);
                            mAdapter.notifyDataSetChanged();
                            listView.expandGroup(position);
                            saveData();
                        }
                    }
                    if(resultCode==193){
                        List<Actiongroupmembers> assignee= (List<Actiongroupmembers>) data.getSerializableExtra("assignee");
                        if(assignee != null&&assignee.size() > 0){
                            int mPosition = data.getIntExtra("position",-1);
                            if(mPosition != -1){
                                List<Actiongroupmembers> list = datas.get(mPosition);
                                List<Actiongroupmembers> list2 = new ArrayList<>();
                                for (Actiongroupmembers ass: assignee) {
                                    for (int i = 0 ;i < list.size();i++){
                                        if(list.get(i).getId().equals(ass.getId())){
                                            list2.add(list.get(i));
                                        }
                                    }
                                }
                                list.removeAll(list2);
                                list.addAll(assignee);
                                editData(assignee);
                                mAdapter.notifyDataSetChanged();
                                listView.expandGroup(mPosition);
                                saveData();
                            }
                        }
                    }
                    break;
                // Person edit with a backlog open, mirroring the equity branch with result codes
                // 190 for a new batch and 191 for an updated one.
                case REQUEST_PERSON_EDIT:
                    if(resultCode==190){
                        List<Actiongroupmembers> assignee = (List<Actiongroupmembers>) data.getSerializableExtra("assignee");
                        if(assignee != null && assignee.size() > 0){
                            mSession.setTransferer(mSession.getTransferer()+1);
                            List<Actiongroupmembers> actiongroupmemberses = datas.get(position);
                            actiongroupmemberses.addAll(assignee);
                            editData(assignee);
                            mAdapter.notifyDataSetChanged();
                            listView.expandGroup(position);
                            saveData();
                        }
                    }
                    if(resultCode==191){
                        List<Actiongroupmembers> assignee= (List<Actiongroupmembers>) data.getSerializableExtra("assignee");
                        if(assignee != null&&assignee.size() > 0){
                            int mPosition = data.getIntExtra("position",-1);
                            if(mPosition != -1){
                                List<Actiongroupmembers> list = datas.get(mPosition);
                                List<Actiongroupmembers> list2 = new ArrayList<>();
                                for (Actiongroupmembers ass: assignee) {
                                    for (int i = 0 ;i < list.size();i++){
                                        if(list.get(i).getId().equals(ass.getId())){
                                            list2.add(list.get(i));
                                        }
                                    }
                                }
                                list.removeAll(list2);
                                list.addAll(assignee);
                                editData(assignee);
                                mAdapter.notifyDataSetChanged();
                                listView.expandGroup(mPosition);
                                saveData();
                            }
                        }
                    }
                    break;
                // Equity add without a backlog: results change only the local lists and the saved
                // group, with no editData call.
                case REQUEST_EQUITY_ADD:
                    if(resultCode == 192){
                        List<Actiongroupmembers> assignee = (List<Actiongroupmembers>) data.getSerializableExtra("assignee");
                        if(assignee != null&&assignee.size() > 0){
                            mSession.setTransferer(mSession.getTransferer()+1);
                            List<Actiongroupmembers> actiongroupmemberses = datas.get(position);
                            actiongroupmemberses.addAll(assignee);
                            mAdapter.notifyDataSetChanged();
                            listView.expandGroup(position);
                            saveData();
                        }
                    }
                    if(resultCode==193){
                        List<Actiongroupmembers> assignee= (List<Actiongroupmembers>) data.getSerializableExtra("assignee");
                        if(assignee != null&&assignee.size() > 0){
                            // The batch to replace is identified by the first returned assignee.
                            // For example, transferer 2 with role "股权" removes every "股权" entry
                            // with transferer 2 from the group in `position` before the new list
                            // is appended.
                            Actiongroupmembers tmpAm = assignee.get(0);
                            List<Actiongroupmembers> list = datas.get(position);
                            List<Actiongroupmembers> list2 = new ArrayList<>();
                            for(int i = 0 ;i < list.size();i++){
                                Actiongroupmembers tmp = list.get(i);
                                if(tmp.getTransferer().equals(tmpAm.getTransferer())&&tmp.getMemberrole().compareTo(tmpAm.getMemberrole())==0){
                                    list2.add(tmp);
                                }
                            }
                            list.removeAll(list2);
                            list.addAll(assignee);
                            mAdapter.notifyDataSetChanged();
                            listView.expandGroup(position);
                            saveData();
                        }
                    }
                    break;
                // Person add without a backlog, mirroring the equity add branch with result codes
                // 190 and 191.
                case REQUEST_PERSON_ADD:
                    if(resultCode == 190){
                        List<Actiongroupmembers> assignee = (List<Actiongroupmembers>) data.getSerializableExtra("assignee");
                        if(assignee != null&&assignee.size() > 0){
                            mSession.setTransferer(mSession.getTransferer()+1);
                            List<Actiongroupmembers> actiongroupmemberses = datas.get(position);
                            actiongroupmemberses.addAll(assignee);
                            mAdapter.notifyDataSetChanged();
                            listView.expandGroup(position);
                            saveData();
                        }
                    }
                    if(resultCode==191){
                        List<Actiongroupmembers> assignee= (List<Actiongroupmembers>) data.getSerializableExtra("assignee");
                        if(assignee != null&&assignee.size() > 0){
                            Actiongroupmembers tmpAm = assignee.get(0);
                            List<Actiongroupmembers> list = datas.get(position);
                            List<Actiongroupmembers> list2 = new ArrayList<>();
                            for(int i = 0 ;i < list.size();i++){
                                Actiongroupmembers tmp = list.get(i);
                                if(tmp.getTransferer().equals(tmpAm.getTransferer())&&tmp.getMemberrole().compareTo(tmpAm.getMemberrole())==0){
                                    list2.add(tmp);
                                }
                            }
                            list.removeAll(list2);
                            list.addAll(assignee);
                            mAdapter.notifyDataSetChanged();
                            listView.expandGroup(position);
                            saveData();
                        }
                    }
                    break;

            }
        }
    }

	/**
	 * Keeps a pinned group header in indicatorGroup that matches the group whose rows are at the
	 * top, and pushes it up as the next group's header arrives.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		ExpandableListView listView = (ExpandableListView) view;
		
		// The flat row under the list's top-left corner decides which group is current.
		int npos = view.pointToPosition(0, 0);
		if (npos == AdapterView.INVALID_POSITION) return;
		
		long pos = listView.getExpandableListPosition(npos);
		int childPos = ExpandableListView.getPackedPositionChild(pos);
		int groupPos = ExpandableListView.getPackedPositionGroup(pos);

		// When a real group header is at the top, its height is measured and the pinned copy is
		// hidden so only one header shows; under a child row the copy is shown instead.
		if (childPos == AdapterView.INVALID_POSITION) {
			View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
			indicatorGroupHeight = groupView.getHeight();
			indicatorGroup.setVisibility(View.GONE);
		} else {
			indicatorGroup.setVisibility(View.VISIBLE);
		}

		if (indicatorGroupHeight == 0) {
			return;
		}
		
		// The pinned row is rebound only when the top group changes, and tapping it collapses that
		// group.
		if (groupPos != indicatorGroupId) {
			mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos), indicatorGroup.getChildAt(0), null);
			indicatorGroupId = groupPos;
			indicatorGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.collapseGroup(indicatorGroupId);
				}
			});
		}
		
		if (indicatorGroupId == -1) {
			return;
		}

		int showHeight = indicatorGroupHeight;
		// The row at the pinned header's bottom edge tells whether the next group's header is
		// sliding into it.
		int nEndPos = listView.pointToPosition(0, indicatorGroupHeight);
		if (nEndPos == AdapterView.INVALID_POSITION) {
			return;
		}

		long pos2 = listView.getExpandableListPosition(nEndPos);
		int groupPos2 = ExpandableListView.getPackedPositionGroup(pos2);
		// The header's top margin becomes -(height - top of next header). For example, with a
		// height of 60 and the next header's top at 45, the margin is -15 and the pinned header
		// moves 15 pixels up; within one group it stays at 0.
		if (groupPos2 != indicatorGroupId) {
			View viewNext = listView.getChildAt(nEndPos - listView.getFirstVisiblePosition());
			showHeight = viewNext.getTop();
		}
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicatorGroup.getLayoutParams();
		layoutParams.topMargin =  -(indicatorGroupHeight - showHeight);
		indicatorGroup.setLayoutParams(layoutParams);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
    /**
     * Adapter that reads `groups` for headers and `datas` for children; both must be updated
     * before notifyDataSetChanged is called.
     */
    public class MyExpandableList2Adapter extends BaseExpandableListAdapter {
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// An empty group gives null, and getChildView then leaves the row unbound.
			if (datas.get(groupPosition).size()>0)
				return datas.get(groupPosition).get(childPosition);
			else
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are positional, so they are stable only while the list is not reordered, despite
			// hasStableIds returning true.
			return (long) childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Returns 0 for a group index with no member list, so the list can show more headers
			// than `datas` has entries.
			if(datas != null && datas.size() > 0 && groupPosition < datas.size() &&datas.get(groupPosition) != null){
				return datas.get(groupPosition).size();
			}
			return 0;
		}

		/**
		 * Builds a plain black text row 64 pixels high with a 36-pixel left padding.
		 */
		public TextView getGenericView() {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 64);
			TextView textView = new TextView(ChangeManager2Activity.this);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setPadding(36, 0, 0, 0);
			textView.setTextColor(Color.BLACK);
			return textView;

		}
		
		@Override
		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			View v;
			if (convertView != null) {
				v = convertView;
			} else {
				v = mInflater.inflate(R.layout.list_item_view, null);
			}
			TextView name = (TextView) v.findViewById(R.id.item_name);
			TextView item_tel = (TextView) v.findViewById(R.id.item_tel);
			TextView bt_operation = (TextView) v.findViewById(R.id.bt_operation);
			ImageView user_icon = (ImageView) v.findViewById(R.id.icon);
			if (getChild(groupPosition, childPosition)!= null) {
				final Actiongroupmembers a = (Actiongroupmembers) getChild(groupPosition, childPosition);
				// Row label for a non-certifier: "变更前" when usertype is "1", "变更后" otherwise, then
				// role, duty (executives only), name, status in parentheses, and for equity roles
				// the amount's absolute value with "万元". For example, usertype "1", role "股权",
				// name A, status S and quota -20 give "变更前股权A(S)20万元".
				StringBuilder sb = new StringBuilder();
				if(!a.getMemberrole().equals("认证人")) {
					if (a.getUsertype() != null) {
						if (a.getUsertype().compareTo("1") == 0) {
							sb.append("变更前");
						} else {
							sb.append("变更后");
						}
					}
				}
				sb.append(a.getMemberrole());
				if (a.getMemberrole().compareTo("高管") == 0) {
					sb.append(a.getUserduty());
				}
				sb.append(a.getUsername());
				sb.append("(");
				sb.append(a.getStatusstring());
				sb.append(")");

				switch (a.getMemberrole()){
					case "股权":
					case "出资额":
						sb.append(a.getInvestmentquota().abs());
						sb.append("万元");
						break;
				}

				name.setText(sb.toString());
				item_tel.setText(a.getUsertel());
				// Only members whose status is not 1 get the operation button. The group index is
				// stored on the member here so that showDeleteDialog and the results know which
				// group list to change.
				if (!a.getStatus().equals(1)) {
					bt_operation.setVisibility(View.VISIBLE);
					a.setPosition(groupPosition);
					bt_operation.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							EventBus.getDefault().post(new MsgEvent(145, a));
						}
					});
				} else {
					bt_operation.setVisibility(View.GONE);
				}
				// The last comma-separated entry of the video URL, appended to the district's base
				// URL, is used as the avatar.
				if(!TextUtils.isEmpty(a.getVideourl())){
					String[] video = a.getVideourl().split(",");
					if(video != null && video.length > 0){
						Picasso.with(mContext).load(Config.BASE_URL.get(mSession.getDistrict())+video[video.length-1]).into(user_icon);
					}
				} else {
					// A recycled row may still have a Picasso load pending, so it is cancelled
					// before the default image is set.
					Picasso.with(mContext).cancelRequest(user_icon);
					user_icon.setImageResource(R.drawable.ic_default_headimg);
				}
				// Avatar taps open the media view only for the user's own row, or for every row
				// when the user created the group.
				if (a.getCardnum().compareTo(mSession.getIdCard()) == 0 || (creatorNum!= null && !creatorNum.isEmpty()&&creatorNum.compareTo(mSession.getIdCard())==0)) {
					user_icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							EventBus.getDefault().post(new MsgEvent(131, a));
						}
					});
				} else {
					user_icon.setOnClickListener(null);
				}

			}
			
			return v;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Returns null past the end of `groups`, and getGroupView then hides the row.
			if (groups != null&& groupPosition < groups.length)
			return groups[groupPosition];
			else
			return null;
		}

		@Override
		public int getGroupCount() {
			return groups.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return (long) groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			View v;
			if (convertView != null) {
				v = convertView;
			} else {
				v = mInflater.inflate(R.layout.list_item, null);
			}
			TextView textView = (TextView) v.findViewById(R.id.group_name);
			View icon = v.findViewById(R.id.icon_add);
			// The add icon stores this group's index in `position` before opening the child
			// screen; the results use that index to choose the target list.
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    position = groupPosition;
					Object text = getGroup(groupPosition);
					if(text!=null){
						Intent intent;
						switch (text.toString()){
							case "股权变更":
							case "出资额变更":
								intent = new Intent(ChangeManager2Activity.this, EquityChangeActivity.class);
								intent.putExtra("type","1");
								intent.putExtra("position",position);
								if (backlog == null) {
									startActivityForResult(intent, REQUEST_EQUITY_ADD);
								} else {
									startActivityForResult(intent, REQUEST_EQUITY_EDIT);
								}
								break;
							case "人员变更":
							case "合伙人变更":
								intent = new Intent(ChangeManager2Activity.this, ChangeLegalPersonActivity.class);
								intent.putExtra("type","0");
								intent.putExtra("position",position);
								if (backlog == null) {
									startActivityForResult(intent, REQUEST_PERSON_ADD);
								} else {
									startActivityForResult(intent, REQUEST_PERSON_EDIT);
								}
								break;
							// Any item that is not a person or equity item collects certifiers,
							// with the item name passed as their duty.
							default:
								intent = new Intent(ChangeManager2Activity.this,AddUserDetailActivity.class);
								intent.putExtra("type","2");
								intent.putExtra("userduty",text.toString());
								intent.putExtra("userrole","认证人");
								mSession.setTransresult("2");
								if (backlog == null) {
									startActivityForResult(intent,2);
								} else {
									startActivityForResult(intent,3);
								}
								break;
						}
					}
				}
			});
			// Icons are picked by group name, and setBounds must run first or setCompoundDrawables
			// draws nothing.
			Object text = getGroup(groupPosition);
			if (text != null) {
				textView.setText(text.toString());
				switch (text.toString()) {
                    case "公司名称":
                        Drawable drawablebase4 = getBaseContext().getResources().getDrawable(R.drawable.l3);
						drawablebase4.setBounds(0, 0, drawablebase4.getIntrinsicWidth(), drawablebase4.getIntrinsicHeight());
						//设置位置，左上右下
						textView.setCompoundDrawables(drawablebase4, null, null, null);
						break;
					case "公司住所":
						Drawable drawablebase5 = getBaseContext().getResources().getDrawable(R.drawable.l3);
						//必须设置图片大小，否则不显示
						drawablebase5.setBounds(0, 0, drawablebase5.getIntrinsicWidth(), drawablebase5.getIntrinsicHeight());
						//设置位置，左上右下
						textView.setCompoundDrawables(drawablebase5, null, null, null);
						break;
					case "营业期限":
						// 营业期限
						Drawable drawablebase6 = getBaseContext().getResources().getDrawable(R.drawable.l4);
						drawablebase6.setBounds(0, 0, drawablebase6.getIntrinsicWidth(), drawablebase6.getIntrinsicHeight());
						textView.setCompoundDrawables(drawablebase6, null, null, null);
						break;
					case "经营范围":
						// 经营范围
						Drawable drawablebase7 = getBaseContext().getResources().getDrawable(R.drawable.l5);
						//必须设置图片大小，否则不显示
						drawablebase7.setBounds(0, 0, drawablebase7.getIntrinsicWidth(), drawablebase7.getIntrinsicHeight());
						textView.setCompoundDrawables(drawablebase7, null, null, null);
						break;
					case "注册资本":
						// 注册资本
						Drawable drawablebase8 = getBaseContext().getResources().getDrawable(R.drawable.l4);
						drawablebase8.setBounds(0, 0, drawablebase8.getIntrinsicWidth(), drawablebase8.getIntrinsicHeight());
						textView.setCompoundDrawables(drawablebase8, null, null, null);
						break;
					case "人员变更":
					case "合伙人变更":
						// 人员
						Drawable drawablebase1 = getBaseContext().getResources().getDrawable(R.drawable.l1);
						drawablebase1.setBounds(0, 0, drawablebase1.getIntrinsicWidth(), drawablebase1.getIntrinsicHeight());
						textView.setCompoundDrawables(drawablebase1, null, null, null);
						break;
					case "股权变更":
					case "出资额变更":
						// 股东
						Drawable drawablebase2 = getBaseContext().getResources().getDrawable(R.drawable.l2);
						drawablebase2.setBounds(0, 0, drawablebase2.getIntrinsicWidth(), drawablebase2.getIntrinsicHeight());
						textView.setCompoundDrawables(drawablebase2, null, null, null);
						break;
					default:
						break;
				}
			} else {
				v.setVisibility(View.GONE);
			}
			return v;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

	}
	/**
	 * Puts a removed certifier back into the group in `position` when the edit screen returned no
	 * Intent; in every case the field is cleared so a later result cannot restore it twice.
	 */
	private void restoreRemovedCertifier(Intent data) {
		if (data == null && removedCertifier != null) {
			datas.get(position).add(removedCertifier);
			mAdapter.notifyDataSetChanged();
		}
		removedCertifier = null;
	}
    /**
     * Records the next node computed from the action type and current node, then hands control to
     * WorkflowActivity.
     */
    private void nextWorkflow() {
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
        WorkflowActivity.nextWorkflow(this);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, EventBus would keep the finished activity and keep delivering events to
		// it.
		EventBus.getDefault().unregister(this);
	}

}
