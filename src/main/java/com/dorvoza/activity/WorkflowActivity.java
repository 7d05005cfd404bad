/*
 * Routes the user to the screen for the current step of a workflow. When started with a nodecode
 * extra, it opens that node's screen at once and finishes. Otherwise getWorkflow asks the server
 * for the next node, and onEventMainThread routes on the reply and finishes. gotoActivity picks a
 * per-flow method by workflowinfoid, and each of those maps a node code to an activity. The
 * session carries state across these steps: action type, next node, member id, status and web type
 * are read here, and the END nodes clear several of them so the next query starts fresh.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Workflow;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class WorkflowActivity extends BaseActivity {
    /**
     * Holds the workflow state that getWorkflow reads and the routing methods change.
     */
    private Session mSession;

    private String role;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_workflow);
        mSession = Session.getInstance(this);

        EventBus.getDefault().register(this);
        // Passed on to most screens opened from here; it may be null when started through
        // nextWorkflow, which passes no role.
        role = getIntent().getStringExtra("role");
        // A node already known to the caller opens at once, without asking the server
        String nodecode = getIntent().getStringExtra("nodecode");
        if (nodecode != null) {
            // workflowinfoid must also be in the intent here, since gotoActivity switches on it
            // and a switch on a null String throws NullPointerException.
            gotoActivity(getIntent().getStringExtra("workflowinfoid"), nodecode);
            // Finishing right after routing keeps this router screen out of the back stack.
            finish();
        } else {
            getWorkflow();
        }
    }

    /**
     * 打开工作流页面
     */
    public static void nextWorkflow(Context context) {
        // Passes no extras, so onCreate takes the server path and role stays null.
        Intent intent = new Intent(context, WorkflowActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开已知节点的页面
     */
    public static void nextWorkflow(Context context, String workflowinfoid, String nodecode) {
        // onCreate reads both extras; a non-null nodecode skips the server query.
        Intent intent = new Intent(context, WorkflowActivity.class);
        intent.putExtra("workflowinfoid", workflowinfoid);
        intent.putExtra("nodecode", nodecode);
        context.startActivity(intent);
    }

    /**
     * 获取工作流
     */
    private void getWorkflow() {
        // Nothing is sent when the session's action type is 0. Otherwise the query carries the
        // action type, the next node stored for it, and whichever of group id, id card, member id
        // and status are set.
        showProgressBar();
        Map<String, String> params = new HashMap<>();
        Workflow workflow = new Workflow();
        if(mSession.getActionTypeId() != 0){
            workflow.setActiontypeid(mSession.getActionTypeId());
            workflow.setNodeid(mSession.getNextNodeId(mSession.getActionTypeId()));
            //组ID
            if (mSession.getGroupId() != null && !mSession.getGroupId().isEmpty()) {
                // The group id is kept as text and must parse as an int, or Integer.valueOf throws
                // NumberFormatException.
                workflow.setGroupid(Integer.valueOf(mSession.getGroupId()));
            }
            //IdCard
            if (mSession.getIdCard() != null) {
                workflow.setIdcard(mSession.getIdCard());
            }
            //MemberId
            if (mSession.getMemberId() != null) {
                // An empty member id, as the END nodes leave it, is not null and is still sent.
                workflow.setMemberid(mSession.getMemberId());
            }
            //Status
            if (mSession.getStatus() != null && !mSession.getStatus().isEmpty()) {
                // The END nodes clear status to null, so the next query leaves it out.
                workflow.setStatus(Integer.valueOf(mSession.getStatus()));
            }
            params.put("workflow", new Gson().toJson(workflow));
            // The host comes from Config.BASE_URL keyed by the session's district; with no
            // configured entries the request is skipped.
            if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                OkHttpUtils.getWorkflow(Config.BASE_URL.get(mSession.getDistrict()) + "/web/getWorkflow.do", params);
            }
        }
    }

    /**
     * Every HttpEvent on the bus first dismisses the progress bar, whatever its result code.
     */
    public void onEventMainThread(HttpEvent event) {
        dismissProgressBar();
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            case 369:
                JsonObject asJsonObject = response.getDataObject();
                if (asJsonObject != null) {
                    // A reply without nodecode neither routes nor finishes, so this screen stays
                    // open.
                    if (asJsonObject.get("nodecode") != null) {
                        // Stores the node's id in the session before leaving.
                        mSession.setNodeId(asJsonObject.get("id").getAsString());
                        String nodecode = asJsonObject.get("nodecode").getAsString();
                        String workflowinfoid = asJsonObject.get("workflowinfoid").getAsString();
                        // An empty node code still finishes the screen without opening another.
                        if (nodecode != null && !nodecode.isEmpty()) {
                            gotoActivity(workflowinfoid, nodecode);
                        }
                        finish();

                    }
                }
                break;
            case 370:
                toast(response.getErrorMessage());
                break;
            default:
                break;

        }
    }

    /**
     * 跳转相应的Activity
     */
    private void gotoActivity(String workflowinfoid, String nodecode) {
        // Flows 3 and 7 share the house-property creator routing. Unknown ids open nothing, yet
        // both callers still finish this screen.
        switch (workflowinfoid) {
            case "1":
                getCreaterActivity(nodecode);
                break;
            case "2":
                getMemberActivity(nodecode);
                break;
            case "3":
                getAddressCreaterActivity(nodecode);
                break;
            case "4":
                getAddressMemberActivity(nodecode);
                break;
            case "7":
                getAddressCreaterActivity(nodecode);
                break;
            default:
                break;
        }
    }

    /**
     * 根据节点跳转相应的Activity（流程1）
     */
    private void getCreaterActivity(String nodecode) {
        // Both values come from the session and steer the choices below.
        String ActionTypeStr = mSession.getActionTypeStr();
        int actionTypeId = mSession.getActionTypeId();
        Intent intent;
        switch (nodecode) {
            case "LookForm":
                intent = new Intent(this, WebViewActivity.class);
                // For action types 31 to 43 the web type is set to "5", otherwise to "1". END
                // later picks its toast by this value: action type 35 stores "5", so END shows the
                // second message.
                if (31 == actionTypeId || 32 == actionTypeId || 33 == actionTypeId || 34 == actionTypeId ||
                        35 == actionTypeId || 36 == actionTypeId || 37 == actionTypeId || 38 == actionTypeId ||
                        39 == actionTypeId || 40 == actionTypeId || 41 == actionTypeId || 42 == actionTypeId ||
                        43 == actionTypeId) {
                    mSession.setWebType("5");
                } else {
                    mSession.setWebType("1");
                }
                startActivity(intent);
                break;
            case "UserAgreement": //用户协议
                intent = new Intent(this, UserAgreementActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "FaceVerification"://人脸识别
                intent = new Intent(this, MediaViewActivity.class);
                intent.putExtra("role", role);
                intent.putExtra("msgtype", "4");
                intent.putExtra("msgdata", "4");
                startActivity(intent);
                break;
            case "AddMembers": //添加成员
                Log.i("AddMembers", "typename" + ActionTypeStr + ";id" + actionTypeId);
                // Action type names are tested before the 31 to 43 id range, so a name match wins
                // even for an id inside that range.
                if ("公司变更".equals(ActionTypeStr)) {
                    intent = new Intent(this, ChangeManager2Activity.class);
                } else if ("普通注销".equals(ActionTypeStr) || "简易注销".equals(ActionTypeStr)) {
                    intent = new Intent(this, CompanyCancellationActivity.class);
                } else if (31 == actionTypeId || 32 == actionTypeId || 33 == actionTypeId || 34 == actionTypeId ||
                        35 == actionTypeId || 36 == actionTypeId || 37 == actionTypeId || 38 == actionTypeId ||
                        39 == actionTypeId || 40 == actionTypeId || 41 == actionTypeId || 42 == actionTypeId ||
                        43 == actionTypeId) {
                    intent = new Intent(this, ManagerActivity1.class);
                } else {
                    intent = new Intent(this, ManagerActivity.class);
                }
                startActivity(intent);
                break;
            case "ViewMemberList": //查看成员
                // as ProcessControl: the 31 through 43 range lists the immovables' members
                intent = new Intent(this, actionTypeId >= 31 && actionTypeId <= 43 ? ImmovableMembersActivity.class : BackLogActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "UserSignature": //个人签名
                intent = new Intent(this, UserSignatureActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "CompanyInfo": //企业信息
                // Uses the same 31 to 43 split as LookForm: those ids open AddBackLogActivity3,
                // all others open AddBackLogActivity2.
                switch (mSession.getActionTypeId()){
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
                        intent = new Intent(this, AddBackLogActivity3.class);
                        intent.putExtra("role", role);
                        startActivity(intent);
                        break;
                    default:
                        intent = new Intent(this, AddBackLogActivity2.class);
                        intent.putExtra("role", role);
                        startActivity(intent);
                        break;
                }
                break;
            case "Photo":
                intent = new Intent(this, PickPhotoActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "Video":
                intent = new Intent(this, ShowPhotoActivity.class);
                // Flows 1 and 2 pass type "1" to ShowPhotoActivity; the house-property flows pass
                // "2".
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case "END":
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("role", role);
                // Clears the stored next node for this action type and resets member id and
                // status, so the next getWorkflow query starts at the beginning of the flow
                // without them.
                mSession.setNextNodeId(mSession.getActionTypeId(), null);
                mSession.setMemberId("");//清空MemberId
                mSession.setStatus(null);//清空Status
                startActivity(intent);
                // Reads the web type LookForm stored. If LookForm did not run in this flow,
                // whatever web type the session already holds decides the message.
                if("1".equals(mSession.getWebType())){
                    toast("事项发起成功");
                }else{
                    toast("不动产事项发起成功");
                }

                break;
        }
    }


    /**
     * 根据节点跳转相应的Activity（流程2）
     */
    private void getMemberActivity(String nodecode) {
        // Same routing as flow 1 minus the AddMembers, ViewMemberList and CompanyInfo nodes, which
        // open nothing here. LookForm starts the web view without a role or a web type.
        Intent intent;
        switch (nodecode) {
            case "LookForm": //查看表单
                intent = new Intent(this, WebViewActivity.class);
                startActivity(intent);
                break;
            case "UserAgreement": //用户协议
                intent = new Intent(this, UserAgreementActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "FaceVerification"://人脸识别
                intent = new Intent(this, MediaViewActivity.class);
                intent.putExtra("msgtype", "4");
                intent.putExtra("msgdata", "4");
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "UserSignature": //个人签名
                intent = new Intent(this, UserSignatureActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "Photo":
                intent = new Intent(this, PickPhotoActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "Video":
                intent = new Intent(this, ShowPhotoActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case "END":
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("role", role);
                mSession.setNextNodeId(mSession.getActionTypeId(), null);
                mSession.setMemberId("");//清空MemberId
                mSession.setStatus(null);//清空Status
                startActivity(intent);
                toast("事项发起成功，请在我发起的事项中查看。");
                break;
        }
    }

    /**
     * 房产经办人流程跳转相应的Activity
     */
    private void getAddressCreaterActivity(String nodecode) {
        Intent intent;
        switch (nodecode) {
            case "LookForm": //查看表单
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "UserAgreement": //用户协议
                intent = new Intent(this, UserAgreementActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "FaceVerification": //人脸识别
                intent = new Intent(this, MediaViewActivity.class);
                // The auth role is written to the session before the face-verification screen
                // starts.
                mSession.setAuthRole("房产经办人");
                intent.putExtra("role", role);
                intent.putExtra("msgtype", "4");
                intent.putExtra("msgdata", "4");
                startActivity(intent);
                break;
            case "AddMembers": //添加成员
                // Reopens this router without a nodecode, so the new instance asks the server for
                // the following node.
                intent = new Intent(this, WorkflowActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "ViewMemberList": //查看成员
                // ViewMemberList and VerifyType open nothing in this flow.
                break;
            case "UserSignature": //个人签名
                intent = new Intent(this, UserSignatureActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "CompanyInfo": //企业信息
                // Unlike the other nodes in this flow, CompanyInfo passes no role.
                intent = new Intent(this, AddBackLogActivity2.class);
                startActivity(intent);
                break;
            case "Photo":
                intent = new Intent(this, PickPhotoActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "Video":
                intent = new Intent(this, ShowPhotoActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case "VerifyType":
                break;
            case "END":
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("role", role);
                mSession.setNextNodeId(mSession.getActionTypeId(), null);
                mSession.setMemberId("");//清空MemberId
                mSession.setStatus(null);//清空Status
                startActivity(intent);
                toast("事项发起成功，请在我发起的事项中查看。");
                break;
        }
    }

    /**
     * 房产办事人流程跳转相应的Activity
     */
    private void getAddressMemberActivity(String nodecode) {
        // Same shape as the house-property creator flow, but with a different auth role,
        // VerifyType reopening this router, and no toast at END.
        Intent intent;
        switch (nodecode) {
            case "LookForm": //查看表单
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "UserAgreement": //用户协议
                intent = new Intent(this, UserAgreementActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "FaceVerification"://人脸识别
                intent = new Intent(this, MediaViewActivity.class);
                mSession.setAuthRole("房产办事人");
                intent.putExtra("role", role);
                intent.putExtra("msgtype", "4");
                intent.putExtra("msgdata", "4");
                startActivity(intent);
                break;
            case "UserSignature": //个人签名
                intent = new Intent(this, UserSignatureActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "Photo":
                intent = new Intent(this, PickPhotoActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "Video":
                intent = new Intent(this, ShowPhotoActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case "VerifyType":
                // Like AddMembers in the creator flow, this starts a fresh query for the next
                // node.
                intent = new Intent(this, WorkflowActivity.class);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            case "ViewMemberList": //查看成员
                break;
            case "END":
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("role", role);
                mSession.setNextNodeId(mSession.getActionTypeId(), null);
                mSession.setMemberId("");//清空MemberId
                mSession.setStatus(null);//清空Status
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so this screen stops receiving events once destroyed.
        EventBus.getDefault().unregister(this);
    }
}
