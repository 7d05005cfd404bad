/*
 * Collects a real-estate record on the third page of creating an application, submits it to the
 * server, then moves on in the workflow. onCreate reads the application type from the shared
 * Session, seeds an Actiongroup into it and wires five selector fields to pick-list dialogs. The
 * title bar's next button checks all ten fields, and getData posts them. Replies arrive later as
 * HttpEvent objects through EventBus, and onEventMainThread branches on the result code, storing
 * returned ids in the Session before opening the next page and finishing. The activity must stay
 * registered with EventBus between onCreate and onDestroy for replies to reach it.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.bean.BackLogType;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Dictionarys;
import com.dorvoza.model.Immovables;
import com.dorvoza.model.ProcessControl;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.view.EditCancel;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 项目名称：zwzs 制作申请创建第三页
 */
public class AddBackLogActivity3 extends BaseActivity implements View.OnClickListener {
	/**
	 * Process-wide session that carries the type, user, ids and the built record between pages;
	 * most reply cases write into it.
	 */
	private Session mSession;
	private TitleView mTitleView;

	/** 表单填写内容 */
	private String adress, realEstateUnitNumber, landArea, structureArea,
			realEstateKind, structureKind, structureUse, landUse,
			forestCategory, realEstateCertificateNumber, nodeId;
	/**
	 * Set from a CheckCount dictionary reply (result 264) and left at 0 until such a reply
	 * arrives.
	 */
	private int checkcount = 0;
	/**
	 * Set the same way from a CheckDays reply (result 272).
	 */
	private int checkdays = 0;
	/**
	 * Built in onCreate from the type and user, then placed in the Session with status 0 and the
	 * type name as its name.
	 */
	private Actiongroup actiongroup = new Actiongroup();
	/** 不动产信息 */
	private Immovables immovables;
	/**
	 * Free-text inputs whose trimmed text is copied into the string fields each time next is
	 * pressed.
	 */
	private EditCancel et_adress, et_realEstateUnitNumber,
			et_realEstateCertificateNumber, et_landArea, et_structureArea;
	/** 选择框 */
	private TextView et_realEstateKind, et_structureKind, et_structureUse,
			et_landUse, et_forestCategory;
	/**
	 * Application type read from the Session in onCreate; when it is null, neither the Actiongroup
	 * nor the title is filled in.
	 */
	private BackLogType type;
	/**
	 * List shown by the next dialog. onClick replaces it together with flag, so the dialog's
	 * indexes always match the array that flag selects.
	 */
	private String[] data;
	/** 不动产类型数据 */
	private String[] realEstateKinds = { "土地", "土地和房屋", "森林和林木", "土地和在建建筑物",
			"海域", "海域和构筑物", "其它" };
	/** 构筑物类型 */
	private String[] structureKinds = { "隧道", "桥梁", "水塔", "透水构筑物", "非透水构筑物",
			"跨海桥梁", "海底隧道", "其它" };
	/** 建筑物用途 */
	private String[] structureUses = { "成套住宅/别墅", "成套住宅/高档公寓", "住宅/非成套住宅",
			"住宅/集体宿舍", "住宅/住宅", "工业、交通、仓储/工业", "工业、交通、仓储/公共设施",
			"工业、交通、仓储/铁路", "工业、交通、仓储/民航", "工业、交通、仓储/航运", "工业、交通、仓储/公共运输",
			"工业、交通、仓储/仓储", "商业、金融、信息铁路商业服务", "商业、金融、信息/经营",
			"商业、金融、信息/旅游", "商业、金融、信息/金融保险", "商业、金融、信息/电讯信息",
			"教育、医疗、卫生、科研/教育", "教育、医疗、卫生、科研/医疗卫生", "教育、医疗、卫生、科研/科研",
			"文化、娱乐、体育/文化", "文化、娱乐、体育/新闻", "文化、娱乐、体育/娱乐",
			"文化、娱乐、体育/园林绿化", "文化、娱乐、体育/体育", "办公/办公", "军事/军事",
			"其它/涉外", "其它/宗教", "其它/监狱", "其它/物管用房", "其它/车库（车位）", "其它/地下停车位",
			"其它/其它" };
	/** 土地用途 */
	private String[] landUses = { "住宅用地/城镇住宅用地", "住宅用地/农村宅基地",
			"住宅用地/城镇混合住宅用地", "工矿仓储用地/工业用地", "工矿仓储用地/采矿用地",
			"工矿仓储用地/仓储用地", "商服用地/批发零售用地", "商服用地/住宿餐饮用地", "商服用地/商务金融用地",
			"商服用地/其他商服用地", "商服用地/商业服务", "公共管理与公共服务用地/机关团体用地",
			"公共管理与公共服务用地/新闻出版用地", "公共管理与公共服务用地/科教用地",
			"公共管理与公共服务用地/医卫慈善用地", "公共管理与公共服务用地/文体娱乐用地",
			"公共管理与公共服务用地/公共设施用地", "公共管理与公共服务用地/公园与绿地", };
	/** 林种 */
	private String[] forestCategorys = { "防护林", "用材林", "经济林", "薪炭林",
			"特种用途林", "其它" };
	/**
	 * Identifies the selector that opened the dialog: 1 to 5 for real-estate kind, structure kind,
	 * structure use, land use and forest category, and -1 between clicks.
	 */
	private int flag = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSession = Session.getInstance(this);
		// Clears two Session markers before this form starts.
		mSession.setIsCreateDongshi("");
		mSession.setIsCreateJianshi("");
		// Registered before any request can be sent so no reply is missed; paired with the
		// unregister call in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_add_back_log3);
		et_adress = (EditCancel) findViewById(R.id.et_address);
		et_realEstateUnitNumber = (EditCancel) findViewById(R.id.et_realEstateUnitNumber);
		et_landArea = (EditCancel) findViewById(R.id.et_landarea);
		et_structureArea = (EditCancel) findViewById(R.id.et_structurearea);
		et_realEstateKind = (TextView) findViewById(R.id.et_realEstateKind);
		et_structureKind = (TextView) findViewById(R.id.et_structurekind);
		et_structureUse = (TextView) findViewById(R.id.et_structureuse);
		et_landUse = (TextView) findViewById(R.id.et_landuse);
		et_forestCategory = (TextView) findViewById(R.id.et_forestcategory);
		et_realEstateCertificateNumber = (EditCancel) findViewById(R.id.et_realestatenumber);
		// Only these five TextViews use this activity as their click listener, so onClick only
		// receives their ids.
		et_realEstateKind.setOnClickListener(this);
		et_structureKind.setOnClickListener(this);
		et_structureUse.setOnClickListener(this);
		et_landUse.setOnClickListener(this);
		et_forestCategory.setOnClickListener(this);
		type = mSession.getBackLogType();
		// Node id passed in by the starting page under the extra key nodeid; it is null if the
		// extra is absent.
		nodeId=getIntent().getStringExtra("nodeid");
	
		if (type != null) {
			actiongroup.setActiontype(type.getId());
			mSession.setActionTypeId(type.getId());
			mSession.setAuthRole("不动产经办人");
			mSession.setActionTypeStr(type.getTypeName());
			// parseInt throws NumberFormatException on a non-numeric user id, and onCreate does
			// not catch it.
			if (mSession != null&&mSession.getUserId()!=null&&!mSession.getUserId().isEmpty()) {
				actiongroup.setCreatorid(Integer.parseInt(mSession.getUserId()));
			}
			actiongroup.setStatus(0);
			actiongroup.setName(type.getTypeName());
			// Stored in the Session so later pages can read it from there.
			mSession.setGroup(actiongroup);
		}
		initTitleView();
	}

	@Override
	public void onClick(View view) {
		// Reset on every click so a value left by an earlier selector never carries over.
		data = null;
		flag = -1;
		switch (view.getId()) {
		case R.id.et_realEstateKind:
			data = realEstateKinds;
			flag = 1;
			break;
		case R.id.et_structurekind:
			data = structureKinds;
			flag = 2;
			break;
		case R.id.et_structureuse:
			data = structureUses;
			flag = 3;
			break;
		case R.id.et_landuse:
			data = landUses;
			flag = 4;
			break;
		case R.id.et_forestcategory:
			data = forestCategorys;
			flag = 5;
			break;
		}
		Log.i("size", data.length + "");
		showType();
	}

	private void showType() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.chooseDialogStyle));
		builder.setItems(data, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Writes the chosen entry into the field that matches flag. For example, flag 4
				// with which 1 puts 住宅用地/农村宅基地 into the land-use field.
				switch (flag) {
				case 1:
					et_realEstateKind.setText(realEstateKinds[which]);
					break;
				case 2:
					et_structureKind.setText(structureKinds[which]);
					break;
				case 3:
					et_structureUse.setText(structureUses[which]);
					break;
				case 4:
					et_landUse.setText(landUses[which]);
					break;
				case 5:
					et_forestCategory.setText(forestCategorys[which]);
					break;
				}
			}
		}).show();
	}

	/**
	 * 获取30天内发起申请数量
	 */
	private void getActionCount() {
		try {
			Actiongroup ac = new Actiongroup();
			// Nothing is sent when the user id is missing or empty; any exception is only printed.
			if (mSession != null&&mSession.getUserId()!=null&&!mSession.getUserId().isEmpty()) {
				ac.setCreatorid(Integer.valueOf(mSession.getUserId()));
				ac.setCreatetime(MyDateUtils.getdiffDate(-30));
				// The date format sets how Date fields of ac are written when Gson serializes
				// them.
				Gson gson = new GsonBuilder()
						.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				String msgdata = gson.toJson(ac);
				Map<String, String> params = new HashMap<String, String>();
				params.put("msgtype", "40");
				params.put("msgdata", msgdata);
				if (mSession != null && Config.BASE_URL != null
						&& Config.BASE_URL.size() > 0) {
					// The base URL is looked up by the session's district; no request is sent when
					// BASE_URL is null or empty.
					String dictionaryUrl = Config.BASE_URL.get(mSession
							.getDistrict()) + "/web/sendmsg.do";
					OkHttpUtils.getActionCount(dictionaryUrl, params);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取字典项CheckCount的值
	 */
	private void getCheckCount() {
		try {
			Dictionarys dic = new Dictionarys();
			// Dictionary lookup sent as msgtype 89 to getdicvalues.do. getCheckDays differs only
			// in the code and in which OkHttpUtils method it calls.
			dic.setDiccode("CheckCount");
			String msgdata = new Gson().toJson(dic);
			Map<String, String> params = new HashMap<String, String>();
			params.put("msgtype", "89");
			params.put("msgdata", msgdata);
			if (mSession != null && Config.BASE_URL != null
					&& Config.BASE_URL.size() > 0) {
				String dictionaryUrl = Config.BASE_URL.get(mSession
						.getDistrict()) + "/web/getdicvalues.do";
				OkHttpUtils.getCheckCount(dictionaryUrl, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取字典项CheckDays的值
	 */
	private void getCheckDays() {
		try {
			Dictionarys dic = new Dictionarys();
			dic.setDiccode("CheckDays");
			String msgdata = new Gson().toJson(dic);
			Map<String, String> params = new HashMap<String, String>();
			params.put("msgtype", "89");
			params.put("msgdata", msgdata);
			if (mSession != null && Config.BASE_URL != null
					&& Config.BASE_URL.size() > 0) {
				String dictionaryUrl = Config.BASE_URL.get(mSession
						.getDistrict()) + "/web/getdicvalues.do";
				OkHttpUtils.getCheckDays(dictionaryUrl, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置头部标题
	 */
	private void initTitleView() {
		mTitleView = getTitleView();
		if (type != null) {
			mTitleView.setTitle(type.getTypeName());
		}
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		tv.setText("下一步");
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All ten values are read again on each press, so edits made after a failed check
				// are picked up.
				adress = et_adress.getText().toString().trim();
				realEstateUnitNumber = et_realEstateUnitNumber.getText()
						.toString().trim();
				landArea = et_landArea.getText().toString().trim();
				structureArea = et_structureArea.getText().toString().trim();
				realEstateKind = et_realEstateKind.getText().toString().trim();
				structureKind = et_structureKind.getText().toString().trim();
				structureUse = et_structureUse.getText().toString().trim();
				landUse = et_landUse.getText().toString().trim();
				forestCategory = et_forestCategory.getText().toString().trim();
				realEstateCertificateNumber = et_realEstateCertificateNumber
						.getText().toString().trim();
				// Checks run in form order and stop at the first empty field with that field's own
				// toast. Every field, forest category included, must be non-empty before getData
				// runs.
				if (TextUtils.isEmpty(adress)) {
					toast("请填写坐落地址");
				} else if (TextUtils.isEmpty(realEstateUnitNumber)) {
					toast("请填写不动产单元号");
				} else if (TextUtils.isEmpty(landArea)) {
					toast("请填写土地面积");
				} else if (TextUtils.isEmpty(structureArea)) {
					toast("请填写建筑物面积");
				} else if (TextUtils.isEmpty(realEstateKind)) {
					toast("请选择不动产类型");
				} else if (TextUtils.isEmpty(structureKind)) {
					toast("请选择构筑物类型");
				} else if (TextUtils.isEmpty(structureUse)) {
					toast("请选择建筑物用途");
				} else if (TextUtils.isEmpty(landUse)) {
					toast("请选择土地用途");
				} else if (TextUtils.isEmpty(forestCategory)) {
					toast("请选择林种");
				} else if (TextUtils.isEmpty(realEstateCertificateNumber)) {
					toast("请填写原不动产权属证书号");
				} else {
					getData();
				}
			}
		});
		mTitleView.setCustomView(tv);
	}

	/**
	 * 将不动产基本信息提交到服务器
	 */
	private void getData() {
		// The bar stays up until a reply case in onEventMainThread dismisses it.
		showProgressBar(); // 显示进度条
		immovables = new Immovables();
		immovables.setLocated(adress);
		immovables.setUnitnumber(realEstateUnitNumber);
		immovables.setLandarea(landArea);
		immovables.setBuildingarea(structureArea);
		immovables.setImtype(realEstateKind);
		immovables.setBuildingtype(structureKind);
		immovables.setLanduse(landUse);
		immovables.setBuildinguse(structureUse);
		immovables.setForestcategory(forestCategory);
		immovables.setBeforecredential(realEstateCertificateNumber);
		// Type id and name come from the Session values set in onCreate, so they are unset if no
		// type was found there.
		immovables.setActiontype(mSession.getActionTypeId());
		immovables.setActiontypename(mSession.getActionTypeStr());
		User u = mSession.getUser();
		if (u != null) {
			// Creator details are copied only when the Session holds a user.
			immovables.setCreatorid(Integer.valueOf(u.getId()));
			immovables.setCreatorname(u.getName());
			immovables.setCreatornum(u.getIdcard());
			immovables.setCreatortel(u.getPhone());
		}
		if (immovables != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("msgtype", "113");
			// The record goes out as JSON under msgdata, with msgtype 113.
			params.put("msgdata", new Gson().toJson(immovables));
			if (mSession != null && Config.BASE_URL != null
					&& Config.BASE_URL.size() > 0) {
				OkHttpUtils.sendBuildMessage(
						Config.BASE_URL.get(mSession.getDistrict())
								+ "/web/sendmsg.do", params);
			}
		}
	}

	/**
	 * EventBus calls this on the main thread for each posted HttpEvent because of the method name,
	 * so views and toasts can be touched here directly.
	 */
	public void onEventMainThread(HttpEvent event) {
		MyHttpResponse response = event.getResponse();
		int resultCode = event.getResultCode();
		JsonObject obj;
		JsonArray jsonArray;
		switch (resultCode) {
		// Each non-empty dicvalue overwrites the previous one, so the last non-empty entry wins.
		// For example, values "5" then "" leave checkcount at 5. Integer.valueOf throws on
		// non-numeric text.
		case 264: // CheckCount 获取成功
			dismissProgressBar();
			jsonArray = response.getDataArray();
			for (int k = 0; k < jsonArray.size(); k++) {
				obj = jsonArray.get(k).getAsJsonObject();
				String dicvalue = obj.get("dicvalue").getAsString();
				if (!TextUtils.isEmpty(dicvalue)) {
					checkcount = Integer.valueOf(dicvalue);
				}
			}
			break;
		// These error codes dismiss the progress bar and show the server's error message.
		case 265:
			dismissProgressBar();
			toast(response.getErrorMessage());
			break;
		case 279:
			dismissProgressBar();
			toast(response.getErrorMessage());
			break;
		case 277: // 申请数量获取成功
			obj = response.getDataObject();
			if (obj != null) {
				User u = mSession.getUser();
				// The count is set only when the reply includes actioncount and the Session holds
				// a user.
				if (u != null && obj.get("actioncount")!=null) {
					u.setActioncount(obj.get("actioncount").getAsInt());
				}
			}
			break;
		// Same last-value rule as 264, but this case does not dismiss the progress bar.
		case 272: // CheckDays 获取成功
			jsonArray = response.getDataArray();
			for (int k = 0; k < jsonArray.size(); k++) {
				obj = jsonArray.get(k).getAsJsonObject();
				String dicvalue = obj.get("dicvalue").getAsString();
				if (!TextUtils.isEmpty(dicvalue)) {
					checkdays = Integer.valueOf(dicvalue);
				}
			}
			break;
		case 274:
			dismissProgressBar();
			toast(response.getErrorMessage());
			break;
		case 357: // 跳转到当前环节对应的页面
			Log.i("AddBacklogActivity3", "123");
			dismissProgressBar(); // 隐藏进度条
			obj = response.getDataObject();
			if (obj != null) {
				// The node code chooses which page ProcessControl opens. The node id is stored
				// first so that page can read it, and this form then closes.
				String nodecode = obj.get("nodecode").getAsString();
				String nodeid = obj.get("id").getAsString();
				mSession.setNodeId(nodeid);
				ProcessControl.gotoActivity(nodecode, this, type);
				finish();
			}
			break;
		case 358:
			dismissProgressBar();
			toast(response.getErrorMessage());
			break;
		case 359: // 不动产信息保存成功
			dismissProgressBar();
			obj = response.getDataObject();
			// Requires immovables to have been built by getData. The returned id is stored both as
			// the Session's group id and as the record's id before the record is put in the
			// Session.
			Log.i("groupid", obj.get("id").getAsString());
			mSession.setGroupId(obj.get("id").getAsString());
			immovables.setId(obj.get("id").getAsInt());
			mSession.setImmovables(immovables);
			mSession.setAuthRole("不动产经办人");
			mSession.setActiontype("5");
			// nextWorkflow reads the Session, so the setters above must run first; finish then
			// closes this form.
			nextWorkflow();
			finish();
			break;
		case 360:
			toast(response.getErrorMessage());
			dismissProgressBar();
			break;
		default:
			break;
		}
	}

	/**
	 * 解绑
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops EventBus from delivering replies to this activity after it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 下一环节
	 */
	private void nextWorkflow() {
		// Uses the action type id saved in onCreate and the Session's current node id.
		mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
		WorkflowActivity.nextWorkflow(this);
	}
}
