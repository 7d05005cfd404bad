/*
 * Collects one person's details (name, phone, ID or company code, role, duty, contribution),
 * validates them, and either returns them to the calling screen or sends them to the server.
 * onCreate reads the caller's extras and binds views. It then requests the user's saved contacts
 * and the allowed member roles, and wires the pickers and the save handler; initView then sets
 * field visibility and prefills from an existing member. Server replies arrive as HttpEvent
 * objects on the EventBus and are handled in onEventMainThread, which fills picker arrays or sets
 * a result and finishes. Saving takes one of two paths: a member with a group id goes to the
 * server or back to the caller, and anything else is merged into the Session's group list.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.bean.Contacts;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.Dictionarys;
import com.dorvoza.model.Userfriend;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddUserDetailActivity extends BaseActivity {
	 public final static String CHINA_MOBILE_PHONE_NUMBER = "1\\d{11}$"; //手机号正则
	private EditText et_name,et_tel,et_idcard,et_money,et_companyNum,et_companyName;
	private TextView tv_card_type;
	private TextView tv_way,tv_remark,tv_duty,tv_name;
	private TextView tv_save;
	private List<Dictionarys> datas=new ArrayList<>();
	 private int cardType=1;//证件类型  1 代表身份证  2代表企业信用代码  3代表其他证件
	 private ImageView add_people1;
	 /**
	  * Index of the edited row in the caller's list, or -1 when no position extra was passed; it
	  * is sent back with result 4 and decides whether the old entry is removed from the session
	  * group.
	  */
	 private int mPosition=-1;
	/**
	 * Role fixed by the caller; when non-empty it locks the role picker and is written to the
	 * saved member. initView and showType may overwrite it.
	 */
	private String role="";
	private String userrole="";
	private String userduty="";
	/**
	 * When "2", the role picker is hidden, the role list is not fetched, and several save branches
	 * return data to the caller instead of calling the server.
	 */
	String type="";
	private Session mSession;
	/**
	 * Existing member being edited, or the person a guardian is added for; a non-null group id on
	 * it selects the server paths when saving.
	 */
	private Actiongroupmembers contacts;
	/**
	 * contactdatas and contactstrs are filled together by the contacts reply, so an index picked
	 * in contactstrs addresses the same entry in contactdatas; dictionarys and datas pair up the
	 * same way for roles.
	 */
	private List<Contacts> contactdatas=new ArrayList<>();
	String [] contactstrs,dictionarys;
	/**
	 * Parallel to dutysCheck by index for the multi-choice duty picker; the single-choice branch
	 * of showduty replaces it with a shorter list.
	 */
	String[] dutys={"执行董事","董事长","董事","监事","经理","股东","法定代表人","委派代表","分公司负责人","总经理"};
	boolean[] dutysCheck={false,false,false,false,false,false,false,false,false,false};

	/**
	 * Selected duty, checked only for emptiness on save; the text actually saved comes from
	 * tv_duty.
	 */
	private String duty="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_user_detail);
		mSession=Session.getInstance(this);
		// Registration precedes the requests below so their replies, delivered through
		// onEventMainThread, reach this activity; onDestroy unregisters.
		EventBus.getDefault().register(this);
		role=getIntent().getStringExtra("role");
		userrole=getIntent().getStringExtra("userrole");
		userduty=getIntent().getStringExtra("userduty");
		contacts= (Actiongroupmembers) getIntent().getSerializableExtra("user");
		mPosition=getIntent().getIntExtra("position",-1);
		// initTitle binds every view used below except add_people1 and tv_save, so it must run
		// before any of them is touched.
		initTitle();

			// When a guardian is being added for an existing grouped member, the remark text is
			// hidden.
			if (contacts!=null&&contacts.getGroupid()!=null&&userrole!=null&&userrole.compareTo("监护人")==0){
				tv_remark.setVisibility(View.GONE);
			}

		if (role!=null&&!role.isEmpty()){
			tv_way.setText(role);
			tv_way.setEnabled(false);
			tv_way.setClickable(false);
		}
		type=getIntent().getStringExtra("type");
		if (type!=null&&type.compareTo("2")==0){
			tv_way.setVisibility(View.GONE);
		}else{
			getData();
		}
		tv_way.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showType();
			}
		});
		add_people1 = (ImageView) findViewById(R.id.add_people1);
		// The contacts list arrives asynchronously; until it does, showContact has no items to
		// offer.
		getContact();
		add_people1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showContact();
			}
		});
		tv_card_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCardType();
			}
		});
		tv_duty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showduty();
			}
		});
		tv_save= (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order and stop at the first failure with one toast. The ID
				// field is required for every card type, but its format is checked only for types
				// 1 and 2; type 3 accepts any non-blank text.
				if (TextUtils.isEmpty(et_name.getText().toString().trim())){
					toast("请输入姓名");
				} else if (tv_duty.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(duty)){
					toast("请选择职务");
				}else if (TextUtils.isEmpty(et_idcard.getText().toString().trim())){
					toast("请输入身份证");
				}else if (tv_way.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(tv_way.getText().toString().trim())){
					toast("请选择成员角色");
				}else if (TextUtils.isEmpty(et_tel.getText().toString().trim())){
					toast("请输入电话号码");
				}else if (cardType == 1&&!et_idcard.getText().toString().trim().matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")){
					toast("身份证格式有误,请重试");
				}else if (cardType==2&&TextUtils.isEmpty(et_companyNum.getText().toString().trim())){
					toast("请输入企业信用代码");
				}else if (cardType==2&&TextUtils.isEmpty(et_companyName.getText().toString().trim())){
					toast("请输入企业名称");
				}else if (cardType==2&&!et_idcard.getText().toString().trim().matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")){
					toast("法人身份证格式有误,请重试");
				}else if (!et_tel.getText().toString().trim().matches("^1[3456789]\\d{9}$")){
					toast(R.string.input_phone_number_not_valid);
				}else if (et_money.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(et_money.getText().toString().trim())){
					toast("请输入出资额");
				}else if (et_money.getVisibility()==View.VISIBLE&&!et_money.getText().toString().trim().matches("(^[0-9]([0-9]+)?(\\.[0-9]{1,6})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)")){
					toast("请输入出资额");
			}else {
					// The new member always starts with status 0 and carries the company fields
					// even when they were hidden and left blank.
					Actiongroupmembers c=new Actiongroupmembers();
					c.setUsername(et_name.getText().toString().trim());
					c.setCardnum(et_idcard.getText().toString().trim());
					c.setCompanynum(et_companyNum.getText().toString().trim());
					c.setCompanyname(et_companyName.getText().toString().trim());
					c.setUsertel(et_tel.getText().toString().trim());
					c.setStatus(0);
					c.setCardtype(cardType);
					if (cardType==1){
						// For resident ID cards the person is also posted to the server as a
						// friend of the current user, without waiting for a reply. Integer.valueOf
						// throws NumberFormatException if the session user id is not numeric.
						Userfriend userfriend=new Userfriend();
						userfriend.setIdcard(c.getCardnum());
						userfriend.setUsername(c.getUsername());
						userfriend.setUsertel(c.getUsertel());
						userfriend.setUserid(Integer.valueOf(mSession.getUserId()));
						AddFriend(userfriend);
					}
					if (et_money.getVisibility()==View.VISIBLE){
						// The value passes through a double and Double.toString, so "100.25"
						// becomes 100.25, but very large amounts can lose digits.
						c.setInvestmentquota(BigDecimal.valueOf(Double.parseDouble(et_money.getText().toString().trim())));
					}
					// A visible duty picker wins; otherwise the duty passed in by the caller, if
					// any, is kept.
					if (tv_duty.getVisibility()==View.VISIBLE){
						c.setUserduty(tv_duty.getText().toString().trim());
					}else if (userduty!=null&&!userduty.isEmpty()&&userduty.length()>0){
						c.setUserduty(userduty.trim());
					}
				// The caller's fixed role takes precedence over userrole; the branches below may
				// replace it again.
				if (role!=null&&!role.isEmpty()){
					c.setMemberrole(role);
				}else if (userrole!=null&&!userrole.isEmpty()){
					c.setMemberrole(userrole);
				}
				Intent mIntent=null;
				// The result intent's target depends on the session's transresult; only "2"
				// selects ManagerActivity.
				switch (mSession.getTransresult()){
					case "2":
						mIntent=new Intent(AddUserDetailActivity.this,ManagerActivity.class);
						break;
					case "1":
					case "3":
					default:
						mIntent=new Intent(AddUserDetailActivity.this,BackLogActivity.class);
						break;
				}
				// Members with a group id go through the guardian, edit or add branch; everything
				// else is merged into the session's local group.
				if(contacts!=null&&contacts.getGroupid()!=null){
					// Guardian path: links the new person to the guarded member through
					// beguardian. With type "2" it is posted to the server and the activity waits
					// for the reply. For other types the branch ends and the activity finishes
					// below with no setResult call in this path.
					if(userrole!=null&&userrole.compareTo("监护人")==0){
						if (c.getCardtype().equals(1)) {
							// For ID cards, characters 6 to 13 hold the birth date as yyyyMMdd.
							// For an 18-digit number such as 110101200001011234 this gives
							// "20000101"; a 15-digit number holds yyMMdd at 6 to 11, prefixed with
							// "19". Saving stops here, without finishing, when the age is under 18.
							String birthday = c.getCardnum().length() == 15 ? "19" + c.getCardnum().substring(6, 12) : c.getCardnum().substring(6, 14);
							Integer age = MyDateUtils.getAgeByBirthday(birthday, "yyyyMMdd");
							if(age<18){
								toast("监护人年龄必须大于18岁");
								return;
							}
						}
						c.setMemberrole(userrole);
						c.setBeguardian(contacts.getId().toString());
						c.setGroupid(contacts.getGroupid());
						if (type!=null&&type.compareTo("2")==0){
							addMember(c);
							return;
						}

					}else if (contacts.getId()!=null){
						c.setMemberrole(contacts.getMemberrole());
						c.setGroupid(contacts.getGroupid());
						c.setId(contacts.getId());
						if (type!=null&&type.compareTo("2")==0){
							c.setTransferer(contacts.getTransferer());
							mIntent.putExtra("data",new Gson().toJson(c));
							mIntent.putExtra("position",mPosition);
							setResult(4,mIntent);
						}else{
							updateMember(c);
							return;
						}

					}else{
						// New member for an existing group: with type "2" it is returned to the
						// caller as result 3; otherwise it is posted to the server.
						c.setMemberrole(role);
						c.setGroupid(contacts.getGroupid());
						if (type!=null&&type.compareTo("2")==0){
							mIntent.putExtra("data",new Gson().toJson(c));
							setResult(3,mIntent);
						}else{
							addMember(c);
							return;
						}

					}
				}else{
					// No group id: the member is merged into the group held by Session. The intent
					// carries the JSON only when the member was actually added.
					Actiongroup group=mSession.getGroup();
					if (group!=null){
						if(group.getMembers()==null){
							group.setMembers(new ArrayList<Actiongroupmembers>());
							group.getMembers().add(c);
							group.setMembers(group.getMembers());
							mIntent.putExtra("data",new Gson().toJson(c));
						}else{
							boolean isAdd=false;
							// One pass both removes the entry being edited and checks whether an
							// identical member is already present.
							for(int i=0;i<group.getMembers().size();i++){
								Actiongroupmembers m=group.getMembers().get(i);
								// When editing (mPosition set), an entry matching the original
								// member on role, name, phone and card number is removed. If the
								// entry has a duty, that must match too; otherwise its company
								// name must match, if it has one.
								if (mPosition!=-1&&m.getMemberrole().compareTo(contacts.getMemberrole())==0&&m.getUsername().compareTo(contacts.getUsername())==0&&m.getUsertel().compareTo(contacts.getUsertel())==0&&m.getCardnum().compareTo(contacts.getCardnum())==0){
									if (m.getUserduty()!=null){
										if (m.getUserduty().compareTo(contacts.getUserduty())==0){
											group.getMembers().remove(i);
										}
									}else if (m.getCompanyname()!=null){
										if (m.getCompanyname().compareTo(contacts.getCompanyname())==0){
											group.getMembers().remove(i);
										}
									}else{
										group.getMembers().remove(i);
									}
								}
								// Confirms m is still at index i, that is, it was not just
								// removed, before comparing it with the new member under the same
								// field rules; a match marks the member as already present.
								if (i<group.getMembers().size()&&group.getMembers().get(i)==m&&m.getMemberrole().compareTo(c.getMemberrole())==0&&m.getUsername().compareTo(c.getUsername())==0&&m.getUsertel().compareTo(c.getUsertel())==0&&m.getCardnum().compareTo(c.getCardnum())==0){
									if (m.getUserduty()!=null){
										if (m.getUserduty().compareTo(c.getUserduty())==0){
											isAdd=true;
										}
									}else if (m.getCompanyname()!=null){
										if (m.getCompanyname().compareTo(c.getCompanyname())==0){
											isAdd=true;
										}
									}else{
										isAdd=true;
									}
								}
							}
							// A duplicate is not added a second time, and in that case no data
							// extra is put on the intent.
							if (!isAdd){
								group.getMembers().add(c);
								group.setMembers(group.getMembers());
								mIntent.putExtra("data",new Gson().toJson(c));
							}
						}

					}else{
						// Without a local group, only the session group id is attached;
						// Integer.valueOf fails on a non-numeric id.
						if (mSession.getGroupId()!=null){
							c.setGroupid(Integer.valueOf(mSession.getGroupId()));
						}
						mIntent.putExtra("data",new Gson().toJson(c));
					}
					// Result codes: 1 for transresult "1", "3" or anything else; 2 for "2", or 3
					// when type is also "2".
					switch (mSession.getTransresult()){
						case "2":
							if (type!=null&&type.compareTo("2")==0){
								setResult(3,mIntent);
							}else
								{
								setResult(2,mIntent);
							}
							break;
						case "1":
						case "3":
						default:
							setResult(1,mIntent);
							break;
					}
				}
				// Reached by every branch that did not return early, including the guardian branch
				// for types other than "2".
				AddUserDetailActivity.this.finish();

				}
			}
		});
		// Runs after the listeners exist. It sets the field visibility that the save checks depend
		// on and may replace role with the edited member's role.
		initView(role);
	}

	/**
	 * Posts the friend as JSON with msgtype 43 to the sendmsg endpoint for the session's district;
	 * nothing is sent when Config.BASE_URL is null or empty.
	 */
	private void AddFriend(Userfriend contacts) {
		Map<String, String> params = new HashMap<>();
		params.put("msgtype", "43");
		params.put("msgdata", new Gson().toJson(contacts));
		if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
			OkHttpUtils.addFriend(Config.BASE_URL.get(mSession.getDistrict())+"/web/sendmsg.do", params);
		}
	}

	/**
	 * Starts this screen with the given contact under the "user" extra, which onCreate reads back
	 * as the member to edit.
	 */
	public static void startActivityChangeForUser(Context c, Contacts contact) {
		Intent i = new Intent(c, AddUserDetailActivity.class);
		i.putExtra("user", contact);
		c.startActivity(i);
	}

	/**
	 * Binds the form views and sets the title to "录入" plus userrole, or a default title when no
	 * userrole was passed.
	 */
	private void initTitle() {
		et_name= (EditText) findViewById(R.id.et_name);
		tv_name= (TextView) findViewById(R.id.tv_name);
		tv_duty= (TextView) findViewById(R.id.tv_duty);
		et_idcard= (EditText) findViewById(R.id.et_idcard);
		et_companyNum= (EditText) findViewById(R.id.et_companyNum);
		et_companyName= (EditText) findViewById(R.id.et_companyName);
		et_money= (EditText) findViewById(R.id.et_money);
		et_tel= (EditText) findViewById(R.id.et_tel);
		tv_card_type=(TextView)findViewById(R.id.tv_card_type);
		tv_way=(TextView)findViewById(R.id.tv_memberrole);
		tv_remark=findViewById(R.id.tv_remark);
		TitleView titleView = getTitleView();
		if(userrole != null){
			titleView.setTitle("录入"+userrole);
			tv_name.setText("选择"+userrole);
		}else
			titleView.setTitle("录入办事人");
	}
	/**
	 * Requests the current user's contacts with msgtype 42; the reply fills the contact picker in
	 * onEventMainThread. Nothing is sent without a logged-in user.
	 */
	private void getContact(){
		Map<String,String> params=new HashMap<String,String>();
		params.put("msgtype","42");
		if (mSession!=null&&mSession.getUser()!=null){
			params.put("msgdata",mSession.getUser().getUserID());
			if (mSession!=null&&Config.BASE_URL!=null&&Config.BASE_URL.size()>0) {
				OkHttpUtils.getContact(Config.BASE_URL.get(mSession.getDistrict())+"/web/sendmsg.do",params);
			}
		}
	}
	/**
	 * Requests the allowed member roles with msgtype 81 for the action type. diccode carries the
	 * two session flags joined by a comma, such as "1,0", only when both are non-empty; otherwise
	 * it is "".
	 */
	private void getData(){
		Dictionarys d = new Dictionarys();
		if(!TextUtils.isEmpty(mSession.getIsCreateDongshi()) && !TextUtils.isEmpty(mSession.getIsCreateJianshi())){
			d.setDiccode(mSession.getIsCreateDongshi()+","+mSession.getIsCreateJianshi());
		}else{
			d.setDiccode("");
		}
			// An edited grouped member's own action type wins over the session's.
			if (contacts!=null&&contacts.getGroupid()!=null){
				d.setTypevalue(contacts.getActiontypeid());
			}else{
				d.setTypevalue(mSession.getActionTypeId());
			}

		Map<String, String> params = new HashMap<>();
		params.put("msgtype", "81");
		params.put("msgdata", new Gson().toJson(d));
		if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {

			OkHttpUtils.GetActionTypeMemberRole(Config.BASE_URL.get(mSession.getDistrict())+"/web/sendmsg.do", params);
		}
	}
	/**
	 * Sends an edited member with msgtype 85 and shows the progress bar, which the reply handler
	 * hides; the activity stays open until then.
	 */
	private void updateMember(Actiongroupmembers a){
		Map<String, String> params = new HashMap<>();
		params.put("msgtype", "85");
		params.put("msgdata", new Gson().toJson(a));
		if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
			showProgressBar();
			OkHttpUtils.changeMember(Config.BASE_URL.get(mSession.getDistrict())+"/web/sendmsg.do", params);
		}
	}
	/**
	 * Works like updateMember but sends a new member with msgtype 52.
	 */
	private void addMember(Actiongroupmembers a){
		Map<String, String> params = new HashMap<>();
		params.put("msgtype", "52");
		params.put("msgdata", new Gson().toJson(a));
		if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
			showProgressBar();
			OkHttpUtils.addMember(Config.BASE_URL.get(mSession.getDistrict())+"/web/sendmsg.do", params);
		}
	}

	/**
	 * Sets field visibility from the role, then prefills the form from contacts unless a guardian
	 * is being entered, in which case the form stays blank.
	 */
	private void initView(String mRole) {
		/*
		 * 高管 需要填入职务
		 * */
		if("高管".equals(mRole)){
			tv_duty.setVisibility(View.VISIBLE);
		}else{
			tv_duty.setVisibility(View.GONE);
		}

		// Action type 19 always shows the duty picker, whatever the role.
		if(19==mSession.getActionTypeId()){
			tv_duty.setVisibility(View.VISIBLE);
		}
		/*
		 * 股东 需要填入出资额
		 * */
		if("股东".equals(mRole)
				|| "股权".equals(mRole)
				|| "出资额".equals(mRole)){
			et_money.setVisibility(View.VISIBLE);
		}else{
			et_money.setVisibility(View.GONE);
		}
		/*
		 * 以下角色需要选择证件类型
		 * */
		if("成员".equals(mRole)
				|| "股东".equals(mRole)
				|| "发起人".equals(mRole)
				|| "法定代表人".equals(mRole)
				|| "执行事务合伙人".equals(mRole)
				|| "合伙人".equals(mRole)){
			tv_card_type.setVisibility(View.VISIBLE);
		}else{
			tv_card_type.setVisibility(View.GONE);
		}
		if (userrole != null&&userrole.compareTo("监护人")==0){//录入实体监护人
			return;
		}
		if (contacts!=null){
			// An empty stored role falls back to the caller's role; otherwise the stored role
			// replaces role so that saving reuses it.
			if (contacts.getMemberrole().isEmpty()){
				tv_way.setText(role);
			}else{
				tv_way.setText(contacts.getMemberrole());
				role=contacts.getMemberrole();
			}
			if(contacts.getUserduty() != null && contacts.getUserduty().length()!= 0){
				tv_duty.setText(contacts.getUserduty());
				duty=contacts.getUserduty();
			}else
				tv_duty.setText(duty);
			// Card type 2 also reveals the company fields; any value other than 1 or 2 is treated
			// as 3.
			if(contacts.getCardtype()!= null){
				switch (contacts.getCardtype()){
					case 1:
						cardType=1;
						tv_card_type.setText("居民身份证");
						break;
					case 2:
						cardType=2;
						tv_card_type.setText("企业信用代码");
						et_companyNum.setVisibility(View.VISIBLE);
						et_companyName.setVisibility(View.VISIBLE);
						break;
					case 3:
					default:
						cardType=3;
						tv_card_type.setText("其他证件");
						break;
				}
			}
			et_name.setText(contacts.getUsername());
			et_tel.setText(contacts.getUsertel());
			et_idcard.setText(contacts.getCardnum());
			et_companyNum.setText(contacts.getCompanynum());
			et_companyName.setText(contacts.getCompanyname());
			if(contacts.getInvestmentquota()!= null){
				// Shown as its absolute value, so a stored -500 appears as 500.
				et_money.setText(contacts.getInvestmentquota().abs().toString());
			}
		}
	}

	/**
	 * Fills name, phone and ID from a saved contact. If the contacts reply has not arrived,
	 * contactstrs is null and the list is empty.
	 */
	private void showContact(){
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
		builder.setItems(contactstrs,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (contactstrs!=null&&contactstrs.length>0){
					Contacts c=contactdatas.get(which);
					et_name.setText(c.getName());
					et_tel.setText(c.getPhone());
					et_idcard.setText(c.getIdcard());
				}



			}
		}).show();
	}

	/**
	 * Picking a role updates role and re-applies the visibility rules for duty, amount and card
	 * type. These lists differ from initView's: for example, 合伙人 shows the amount here but not
	 * there.
	 */
	private void showType() {
		// 自定义设置一个显示的对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
		builder.setItems(dictionarys,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dictionarys!=null&&dictionarys.length>0){
					// which indexes datas directly and relies on dictionarys having been built in
					// the same order.
					Dictionarys dictionarys=datas.get(which);
					tv_way.setText(dictionarys.getDicname());
					role=dictionarys.getDicname();
					/*
					 * 高管 需要填入职务
					 * */
					if("高管".equals(dictionarys.getDicname())){
						tv_duty.setVisibility(View.VISIBLE);
					}else{
						tv_duty.setVisibility(View.GONE);
					}
					/*
					 * 股东 需要填入出资额
					 * */
					if("股东".equals(dictionarys.getDicname())
							|| "合伙人".equals(dictionarys.getDicname())){
						et_money.setVisibility(View.VISIBLE);
					}else{
						et_money.setVisibility(View.GONE);
					}
					/*
					 * 以下角色需要选择证件类型
					 * */
					if("成员".equals(dictionarys.getDicname())
							|| "合伙人".equals(dictionarys.getDicname())
							|| "股东".equals(dictionarys.getDicname())
							|| "法定代表人".equals(dictionarys.getDicname())
							|| "执行事务合伙人".equals(dictionarys.getDicname())
							|| "发起人".equals(dictionarys.getDicname())){
						tv_card_type.setVisibility(View.VISIBLE);
					}else{
						tv_card_type.setVisibility(View.GONE);
					}
				}

			}
		}).show();
	}
	/**
	 * 证件类型选择
	 */
	private void showCardType() {
		// Item position maps to cardType as 0→1, 1→2 and 2→3, so R.array.card_array must list the
		// types in that order. Type 2 shows the company fields and treats the ID field as the
		// legal representative's.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
		builder.setItems(getResources().getStringArray(R.array.card_array),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which){
					case 0:
						cardType=1;
						tv_card_type.setText("居民身份证");
						et_idcard.setHint("请输入居民身份证");
						et_companyNum.setVisibility(View.GONE);
						et_companyName.setVisibility(View.GONE);
						break;
					case 1:
						cardType=2;
						tv_card_type.setText("企业信用代码");
						et_idcard.setHint("请输入法人身份证");
						et_companyNum.setHint("请输入企业信用代码");
						et_companyName.setHint("请输入企业名称");
						et_companyNum.setVisibility(View.VISIBLE);
						et_companyName.setVisibility(View.VISIBLE);
						break;
					case 2:
						cardType=3;
						tv_card_type.setText("其他证件");
						et_idcard.setHint("请输入其他证件号码");
						et_companyNum.setVisibility(View.GONE);
						et_companyName.setVisibility(View.GONE);
						break;
				}

			}
		}).show();

	}

	/**
	 * Unless the action type is "身份验证", a single-choice list selected by the two session flags is
	 * shown; "身份验证" gets a multi-choice over the full dutys array.
	 */
	private void showduty() {
		/* IsCreateDongshi,IsCreateJianshi
		董事,监事,总经理,董事长(1,1)
		董事,监事,总经理,董事长(1,0)
		监事,执行董事,总经理(其他)*/
		if(!"身份验证".equals(mSession.getActionTypeStr())){
			// Concatenates the two flags, so null flags give "null,null" and fall to the default;
			// a leading "1" selects the four-item list.
			String dutyvalue = mSession.getIsCreateDongshi()+","+mSession.getIsCreateJianshi();
			switch (dutyvalue){
				case "0,0":
					dutyvalue="监事,执行董事,总经理";
					break;
				case "0,1":
					dutyvalue="监事,执行董事,总经理";
					break;
				case "1,0":
					dutyvalue="董事,监事,总经理,董事长";
					break;
				case "1,1":
					dutyvalue="董事,监事,总经理,董事长";
					break;
				default:
					dutyvalue="监事,执行董事,总经理";
					break;
			}
			// Replaces dutys with the chosen list, so the picked index maps back into it.
			dutys=dutyvalue.split(",");
			AlertDialog.Builder builder1 = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
			builder1.setItems(dutys,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					tv_duty.setText(dutys[which]);
					duty = dutys[which];
				}
			}).show();
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
			builder.setTitle("选择职位【可多选】");
			// dutysCheck is passed in and updated on each click, so ticks persist across openings
			// of the dialog.
			builder.setMultiChoiceItems(dutys, dutysCheck, new DialogInterface.OnMultiChoiceClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int i, boolean b) {
					Log.i("TEST",i+";"+b);

					dutysCheck[i] = b;
				}
			});
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// Joins the ticked duties with trailing commas: ticking 董事 and 监事 shows
					// "董事,监事" while duty keeps "董事,监事,"; save uses the displayed text.
					StringBuffer stringBuffer = new StringBuffer();
					for(int j=0;j<dutysCheck.length;j++){
						if(dutysCheck[j]){
							stringBuffer.append(dutys[j]);
							stringBuffer.append(",");
						}
					}
					// 未选择任何职位时清空
					if (stringBuffer.length()==0){
						tv_duty.setText("");
						duty = "";
						return;
					}
					tv_duty.setText(stringBuffer.toString().substring(0,stringBuffer.length()-1));
					duty = stringBuffer.toString();

				}
			});
			builder.show();
		}

	}

	/**
	 * EventBus calls this on the main thread for every HttpEvent while the activity is registered;
	 * the result code picks the handler.
	 */
	public void onEventMainThread(HttpEvent event) {
		MyHttpResponse response = event.getResponse();
		StringBuilder sb=new StringBuilder();
		JsonArray asJsonArray;
		switch (event.getResultCode()){
			// Contacts reply: each entry becomes a Contacts and a "name(phone)" label. The labels
			// are joined with commas, the last comma is dropped and the string is split again, so
			// contactstrs lines up with contactdatas by index.
			case 23:
				dismissProgressBar();
				asJsonArray = response.getDataArray();
				for (int i=0;i<asJsonArray.size();i++){
					JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
					Contacts c=new Contacts();
					c.setName(asJsonObject.get("username").getAsString());
					c.setPhone(asJsonObject.get("usertel").getAsString());
					c.setIdcard(asJsonObject.get("idcard").getAsString());
					c.setId(asJsonObject.get("id").getAsString());
					c.setUserid(asJsonObject.get("userid").getAsString());
					contactdatas.add(c);
					sb.append(c.getName()+"("+c.getPhone()+"),");
				}
				if (contactdatas.size()!=0){
					contactstrs=sb.toString().substring(0,sb.toString().length()-1).split(",");
				}

				break;
			case 24:
				dismissProgressBar();
				toast(response.getErrorMessage());
				break;
			// Codes 84 and 86 set the result but keep the screen open with a toast; 85 and 87 set
			// the result and finish.
			case 84:
				dismissProgressBar();
				Intent mIntent=null;
				switch (mSession.getTransresult()){
					case "2":
						mIntent=new Intent(AddUserDetailActivity.this,ManagerActivity.class);
						setResult(2,mIntent);
						break;
					case "1":
					case "3":
					default:
						mIntent=new Intent(AddUserDetailActivity.this,BackLogActivity.class);
						setResult(1,mIntent);
						break;
				}
				toast(response.getErrorMessage());
				break;

			case 85:
				dismissProgressBar();
				mIntent=null;
				switch (mSession.getTransresult()){
					case "2":
						mIntent=new Intent(AddUserDetailActivity.this,ManagerActivity.class);
						setResult(2,mIntent);
						break;
					case "1":
					case "3":
					default:
						mIntent=new Intent(AddUserDetailActivity.this,BackLogActivity.class);
						setResult(1,mIntent);
						break;
				}
				finish();
				break;
			case 86:
				mIntent=null;
				switch (mSession.getTransresult()){
					case "2":
						mIntent=new Intent(AddUserDetailActivity.this,ManagerActivity.class);
						setResult(2,mIntent);
						break;
					case "1":
					case "3":
					default:
						mIntent=new Intent(AddUserDetailActivity.this,BackLogActivity.class);
						setResult(1,mIntent);
						break;
				}
				dismissProgressBar();

				toast(response.getErrorMessage());

				break;
			case 87:
				dismissProgressBar();
				mIntent=null;
				switch (mSession.getTransresult()){
					case "2":
						mIntent=new Intent(AddUserDetailActivity.this,ManagerActivity.class);
						setResult(2,mIntent);
						break;
					case "1":
					case "3":
					default:
						mIntent=new Intent(AddUserDetailActivity.this,BackLogActivity.class);
						setResult(1,mIntent);
						break;
				}
				finish();
				break;
			// Role list reply: names go into datas, and a joined string is split back into
			// dictionarys for showType. An empty reply leaves dictionarys as an array of length 0.
			case 133:
				asJsonArray = response.getDataArray();
				dictionarys=new String[asJsonArray.size()];
				for (int i=0;i<asJsonArray.size();i++){
					JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
					Dictionarys d=new Dictionarys();
					d.setId(asJsonObject.get("id").getAsInt());
					d.setDicname(asJsonObject.get("dicname").getAsString());
					sb.append(asJsonObject.get("dicname").getAsString()+",");
					datas.add(d);
				}
				dismissProgressBar();
				if (asJsonArray.size()!=0){
					dictionarys=sb.toString().substring(0,sb.toString().length()-1).split(",");
				}
				break;
			case 134:
				dismissProgressBar();
				toast(response.getErrorMessage());
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so the finished activity no longer receives
		// events.
		EventBus.getDefault().unregister(this);
	}
}
