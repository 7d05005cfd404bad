/*
 * Carries one workflow step's member, id card, group, node, action type and status. It also offers
 * a static router, gotoActivity, that turns a node code into an Android screen. The router
 * compares the code against fixed strings in order and starts the matching activity on the given
 * Activity. For some codes, the BackLogType's id or name also decides which screen opens.
 */
package com.dorvoza.model;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dorvoza.MainActivity;
import com.dorvoza.activity.AddBackLogActivity2;
import com.dorvoza.activity.AddBackLogActivity3;
import com.dorvoza.activity.BackLogActivity;
import com.dorvoza.activity.ChangeManager2Activity;
import com.dorvoza.activity.CompanyCancellationActivity;
import com.dorvoza.activity.ImmovableMembersActivity;
import com.dorvoza.activity.ManagerActivity;
import com.dorvoza.activity.ManagerActivity1;
import com.dorvoza.activity.MediaViewActivity;
import com.dorvoza.activity.UserAgreementActivity;
import com.dorvoza.activity.UserSignatureActivity;
import com.dorvoza.activity.WebViewActivity;
import com.dorvoza.bean.BackLogType;
import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

public class ProcessControl extends BaseObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String memberID;
	private String idcard;
	private String groupid;
	private String nodeid;
	/**
	 * Held as a primitive int, so an unset value reads as 0 rather than null.
	 */
	private int actiontypeid;
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getActiontypeid() {
		return actiontypeid;
	}

	public void setActiontypeid(int actiontypeid) {
		this.actiontypeid = actiontypeid;
	}

	public String getNodeid() {
		return nodeid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	/**
	 * nodecode must not be null because equals is called on it. backLogType is dereferenced in the
	 * CompanyInfo, AddMembers and ViewMemberList branches, so it must not be null there. A code
	 * that matches no branch starts nothing.
	 */
	public static void gotoActivity(String nodecode, Activity context,
			BackLogType backLogType) {
		Intent intent;
		if (nodecode.equals("UserAgreement")) {
			intent = new Intent(context, UserAgreementActivity.class);
			context.startActivity(intent);
		} else if (nodecode.equals("CompanyInfo")) {

			// Type ids 31 through 43 open AddBackLogActivity3 and every other id opens
			// AddBackLogActivity2. Both screens receive the BackLogType under the "type" extra.
			switch (backLogType.getId()) {
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
				intent = new Intent(context, AddBackLogActivity3.class);
				intent.putExtra("type", backLogType);
				break;

			default:
				intent = new Intent(context, AddBackLogActivity2.class);
				intent.putExtra("type", backLogType);
				break;
			}
			context.startActivity(intent);
		} else if (nodecode.equals("AddMembers")) {
			Log.i("AddMembers", "typename" +backLogType.getTypeName() + ";id" +backLogType.getId());

			// The tests run in this order: company-change name, then the two cancellation names,
			// then the id range 31–43. A type with id 35 named company change therefore still
			// opens ChangeManager2Activity. No extras are attached in this branch.
			if ("公司变更".equals(backLogType.getTypeName())) {
				intent = new Intent(context, ChangeManager2Activity.class);
			} 
			else if ("普通注销".equals(backLogType.getTypeName())
					|| "简易注销".equals(backLogType.getTypeName())
					) {
				intent = new Intent(context, CompanyCancellationActivity.class);
			}
			else if (31 == backLogType.getId() || 32 == backLogType.getId()
					|| 33 == backLogType.getId() || 34 == backLogType.getId()
					|| 35 == backLogType.getId() || 36 == backLogType.getId()
					|| 37 == backLogType.getId() || 38 == backLogType.getId()
					|| 39 == backLogType.getId() || 40 == backLogType.getId()
					|| 41 == backLogType.getId() || 42 == backLogType.getId()
					|| 43 == backLogType.getId()) {
				intent = new Intent(context, ManagerActivity1.class);
			} else {
				intent = new Intent(context, ManagerActivity.class);
			}
			context.startActivity(intent);
		}

		else if (nodecode.equals("LookForm")) {
			intent = new Intent(context, WebViewActivity.class);
			context.startActivity(intent);
		} else if (nodecode.equals("FaceVerification")) {
			intent = new Intent(context, MediaViewActivity.class);
			// FaceVerification and UserSignature both pass "4" as both msgtype and msgdata.
			intent.putExtra("msgtype", "4");
			intent.putExtra("msgdata", "4");
			context.startActivity(intent);
		} else if (nodecode.equals("UserSignature")) {
			intent = new Intent(context, UserSignatureActivity.class);
			intent.putExtra("msgtype", "4");
			intent.putExtra("msgdata", "4");
			context.startActivity(intent);
		} else if (nodecode.equals("Photo") || nodecode.equals("Video") || nodecode.equals("Back") ) {

		} else if (nodecode.equals("END")) {
			intent = new Intent(context, MainActivity.class);
			context.startActivity(intent);
		} else if (nodecode.equals("Alert")) {

		} else if (nodecode.equals("ViewMemberList")) {
			// Uses the same id range as CompanyInfo: 31–43 open ImmovableMembersActivity and all
			// other ids open BackLogActivity.
			switch (backLogType.getId()) {
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
				intent = new Intent(context, ImmovableMembersActivity.class);
				context.startActivity(intent);
				break;

			default:
				intent = new Intent(context, BackLogActivity.class);
				context.startActivity(intent);
				break;
			}
		}
	}
}
