/*
 * Drives each verification node of a company matter end to end against the test server: the face
 * check with its study video, the handwritten signature, the recorded video, the ID-card selfie
 * and the member list. Each test first calls matterAt. It logs a user in, picks a service centre,
 * posts the matter and its two members, fills the shared Session and aims the next node at the one
 * before the node under test, so that WorkflowActivity opens that node's screen. The test then
 * acts through Robolectric shadows and checks visible texts and the server's fileslog, faceverify
 * and actiongroup rows.
 */
package com.dorvoza.verify;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvoza.AppTest;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.BackLogActivity;
import com.dorvoza.activity.MediaViewActivity;
import com.dorvoza.activity.PickPhotoActivity;
import com.dorvoza.activity.ShowPhotoActivity;
import com.dorvoza.activity.UserSignatureActivity;
import com.dorvoza.activity.WorkflowActivity;
import com.dorvoza.bean.BackLog;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.facelivebody.FaceOnlineVerifyActivity;
import com.dorvoza.facelivebody.OfflineFaceLivenessActivity;
import com.dorvoza.video.VideoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The verification nodes of a matter (face check, signature, video, photo, member list), each
 * opened by WorkflowActivity from the server's workflow as the previous node's screen asks for it.
 */
public class VerificationJobsTest extends AppTest {
    /**
     * The logged-in user, the matter's creator and its first member all share this phone and
     * ID-card number; that first member is the one every uploaded file is expected under.
     */
    static final String PHONE = "13800000008", IDCARD = "420100199001011234";

    /** The camera and microphone: recording writes a short video to the output file. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        /**
         * Runs the shadow's normal stop, then writes a fixed 12-byte header to the output path the
         * app set, so a stopped recording leaves a non-empty file behind.
         */
        @Implementation
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            } catch (IOException e) {
                // stop() cannot throw IOException, so a write failure is rethrown unchecked and
                // fails the test.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Logged in at the first service centre, my company matter (me as 法定代表人, 李四 as 股东)
     * stored on the server, the session as the matter list's "事项认证" leaves it, and the node
     * before `node` just done: WorkflowActivity asks the server for the next node and opens it.
     */
    static <T extends Activity> T matterAt(String node, Class<T> screen) {
        registerUser(PHONE, "secret1");
        MainActivity main = logInOnLoginScreen(PHONE, "secret1");
        // clickOnItem(0) below needs the centre list loaded, so this waits for both centres to
        // arrive in Config.BASE_DISTRICT.
        waitUntil("the service centres", () -> Config.BASE_DISTRICT.size() == 2);
        main.findViewById(R.id.tv_district).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The only registered user is the first users row; its id becomes the matter's creatorid.
        Object me = server.rows("users").get(0).get("id");
        post("/web/sendmsg.do", "msgtype", "125", "msgdata", "{\"actiontype\":5,\"actiontypename\":\"有限责任公司设立\",\"name\":\"星河科技\",\"creatorid\":" + me
                + ",\"creatorname\":\"张三\",\"creatornum\":\"" + IDCARD + "\",\"creatortel\":\"" + PHONE + "\",\"status\":0,"
                + "\"columns\":[{\"columnname\":\"公司名称\",\"columncode\":\"CompanyName\",\"columnvalue\":\"星河科技\"}]}");
        // Adds the two members to matter id 1, the matter just posted, each with verifytype
        // "1,2,3,". The first member's duty reappears later in the video screen's words to read
        // and in the member list row.
        post("/web/sendmsg.do", "msgtype", "128", "msgdata", "{\"id\":1,\"members\":["
                + "{\"username\":\"张三\",\"cardnum\":\"" + IDCARD + "\",\"usertel\":\"" + PHONE + "\",\"memberrole\":\"法定代表人\",\"userduty\":\"执行董事\",\"usertype\":\"1\",\"verifytype\":\"1,2,3,\"},"
                + "{\"username\":\"李四\",\"cardnum\":\"420100198502021111\",\"usertel\":\"13800000009\",\"memberrole\":\"股东\",\"usertype\":\"1\",\"verifytype\":\"1,2,3,\"}]}");
        // Session is a shared singleton, so these setters stand for the state the matter list
        // would leave before WorkflowActivity reads it.
        Session s = Session.getInstance(main);
        BackLog log = new BackLog();
        log.setTitle("星河科技");
        log.setContent("有限责任公司设立");
        log.setGroupId("1");
        log.setActiontype("5");
        log.setCreaterverifytype("1,2,3,");
        s.setAuthRole("经办人");
        s.setAuthType("1,2,3,");
        s.setBackLog(log);
        s.setWebType("1");
        s.setActionTypeId(5);
        s.setGroupId("1");
        // Finds the node with this nodecode in workflow 1 and stores its previousnode as the next
        // node for action type 5, so the server's answer is `node` itself. For "UserSignature" the
        // screen before it is the face check, and the face test indeed ends on
        // UserSignatureActivity.
        for (Map<String, Object> n : server.rows("workflownode")) {
            if (node.equals(n.get("nodecode")) && "1".equals(String.valueOf(n.get("workflowinfoid")))) s.setNextNodeId(5, String.valueOf(n.get("previousnode")));
        }
        // Two screens open in turn: first WorkflowActivity, then the node's own screen, and
        // nextActivity consumes them in that order.
        WorkflowActivity.nextWorkflow(main);
        nextActivity(WorkflowActivity.class);
        return nextActivity(screen);
    }

    static List<String> texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    /** A camera picture: black and white halves (high contrast), or one plain grey. */
    static Bitmap picture(boolean plain) {
        // 64×64 = 4096 pixels, so indices 0 to 2047 (the top 32 rows) are black and the rest
        // white; plain fills every pixel grey. The tests expect the split picture to score 100 and
        // the grey one to find no face.
        int[] px = new int[64 * 64];
        for (int i = 0; i < px.length; i++) px[i] = plain ? Color.GRAY : i < px.length / 2 ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(px, 64, 64, Bitmap.Config.ARGB_8888);
    }

    /** The liveness screen the face check opens: its camera answers with the picture, its result goes back. */
    static void showFace(FaceOnlineVerifyActivity face, Bitmap picture) {
        // The face screen starts the liveness screen, which in turn starts the camera; that camera
        // intent must be an image capture.
        OfflineFaceLivenessActivity liveness = nextActivity(OfflineFaceLivenessActivity.class);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The picture comes back as the "data" extra, the thumbnail form ACTION_IMAGE_CAPTURE uses
        // when no output Uri is given.
        shadowOf(liveness).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertTrue(liveness.isFinishing());
        // Hands the liveness screen's result code and intent to the face screen, as if it had
        // started the liveness screen for a result.
        shadowOf(face).receiveResult(new Intent(face, OfflineFaceLivenessActivity.class), shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
    }

    /**
     * In these tests the face image, the video and the selfie are stored with filetype "2", and
     * the signature with "6".
     */
    static List<Map<String, Object>> files(String filetype) {
        return server.rows("fileslog").stream().filter(f -> filetype.equals(f.get("filetype"))).collect(Collectors.toList());
    }

    /**
     * Returns the id as a string to compare with fileslog's memberid; an absent name fails the
     * test.
     */
    static String memberId(String name) {
        for (Map<String, Object> m : server.rows("actiongroupmembers")) if (name.equals(m.get("username"))) return String.valueOf(m.get("id"));
        throw new AssertionError("no member " + name);
    }

    static boolean isImage(Map<String, Object> file) throws IOException {
        // ImageIO.read returns null when it cannot decode the bytes, so true means the stored
        // bytes form a readable image.
        return ImageIO.read(new java.io.ByteArrayInputStream((byte[]) file.get("bytes"))) != null;
    }

    /** The texts of the latest dialog while it shows (none else). */
    static List<String> dialog() {
        // A dismissed dialog yields an empty list, so a waitUntil on dialog text cannot match a
        // dialog that has already closed.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? List.of() : visibleTexts(d.getWindow().getDecorView());
    }

    /**
     * Only valid when the latest dialog is an androidx AlertDialog; any other type throws
     * ClassCastException.
     */
    static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void faceCheckWithAGoodPictureKeepsTheFaceAndMovesToTheSignature() throws IOException {
        MediaViewActivity study = matterAt("FaceVerification", MediaViewActivity.class);
        assertTrue(texts(study).containsAll(List.of("学习视频", "下一步")));
        // The study page loads from the test server; the page is also fetched directly to confirm
        // it serves the heading and a video element.
        String page = shadowOf((android.webkit.WebView) study.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/web/videoplay.do?msgdata=4&msgtype=4", page);
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(page).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("<h3>学习视频</h3><video"));
        }
        tap(study.getWindow().getDecorView(), "下一步");
        FaceOnlineVerifyActivity face = nextActivity(FaceOnlineVerifyActivity.class);
        showFace(face, picture(false));
        waitUntil("the check", () -> texts(face).contains("核身成功"));
        assertTrue(texts(face).contains("公安验证分数：100"));
        // The face image is stored after the result shows, so the test waits for its fileslog row.
        waitUntil("the face image kept", () -> files("2").size() == 1);
        Map<String, Object> kept = files("2").get(0);
        assertEquals("1", kept.get("groupid"));
        assertEquals(memberId("张三"), kept.get("memberid"));
        assertTrue(isImage(kept));
        tap(face.getWindow().getDecorView(), "下一步");
        nextActivity(WorkflowActivity.class);
        nextActivity(UserSignatureActivity.class);
    }

    @Test
    public void failedFaceChecksShowTheFailureAndEveryFourthTheStudyVideo() {
        MediaViewActivity study = matterAt("FaceVerification", MediaViewActivity.class);
        tap(study.getWindow().getDecorView(), "下一步");
        FaceOnlineVerifyActivity face = nextActivity(FaceOnlineVerifyActivity.class);
        // The first three failures keep the face screen open with a retry button. Each adds one
        // faceverify row, and waiting for count n ties the check to this attempt.
        for (int i = 1; i <= 3; i++) {
            showFace(face, picture(true));
            // The lambda needs an effectively final copy of the loop counter.
            int n = i;
            waitUntil("failure " + i, () -> server.rows("faceverify").size() == n && texts(face).contains("核身失败,未检测到人脸"));
            assertTrue(texts(face).contains("公安验证分数：0"));
            assertFalse(face.isFinishing());
            tap(face.getWindow().getDecorView(), "重试");
        }
        // The fourth failure returns to the study video and finishes the face screen, and no face
        // image is kept.
        showFace(face, picture(true));
        MediaViewActivity again = nextActivity(MediaViewActivity.class);
        assertTrue(texts(again).contains("学习视频"));
        assertTrue(face.isFinishing());
        assertTrue(files("2").isEmpty());
    }

    @Test
    public void aFaceScoreFrom80To89PassesButKeepsNoFaceImage() {
        MediaViewActivity study = matterAt("FaceVerification", MediaViewActivity.class);
        tap(study.getWindow().getDecorView(), "下一步");
        FaceOnlineVerifyActivity face = nextActivity(FaceOnlineVerifyActivity.class);
        int[] px = new int[64 * 64];
        for (int i = 0; i < px.length; i++) px[i] = i < px.length / 2 ? 0xff555555 : 0xffaaaaaa; // grey levels 85 and 170
        showFace(face, Bitmap.createBitmap(px, 64, 64, Bitmap.Config.ARGB_8888));
        waitUntil("the check", () -> texts(face).contains("核身成功"));
        assertTrue(texts(face).toString(), texts(face).contains("公安验证分数：85"));
        tap(face.getWindow().getDecorView(), "下一步");
        nextActivity(WorkflowActivity.class);
        nextActivity(UserSignatureActivity.class);
        assertTrue(server.rows("fileslog").isEmpty());
    }

    @Test
    public void signatureIsRefusedUntilDrawnThenUploadedForTheMember() throws IOException {
        UserSignatureActivity sign = matterAt("UserSignature", UserSignatureActivity.class);
        // The agreement text is built from the member's name, the company name and the matter
        // type.
        assertTrue(((TextView) sign.findViewById(R.id.tv_Agreement)).getText().toString().startsWith("本人张三同意办理星河科技公司有限责任公司设立业务"));
        // The signature pad dialog is already showing when the screen opens; confirming it with
        // nothing drawn only toasts.
        Dialog pad = ShadowDialog.getLatestDialog();
        tap(pad.getWindow().getDecorView(), "确定");
        assertEquals("请手写签名", latestToast());
        tap(pad.getWindow().getDecorView(), "返回");
        // Agreeing with no signature saved toasts and reopens the pad.
        sign.findViewById(R.id.btn_Agree).performClick();
        assertEquals("文件不存在，请您重新签名", latestToast());
        pad = ShadowDialog.getLatestDialog();
        assertTrue(pad.isShowing());

        View paper = ((FrameLayout) pad.findViewById(R.id.tablet_view)).getChildAt(0);
        // The x position is 40 + action × 30: DOWN (0) lands at 40, MOVE (2) at 100 and UP (1) at
        // 70, all at y 50, which draws a short stroke.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            paper.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 40 + action * 30, 50, 0));
        }
        tap(pad.getWindow().getDecorView(), "确定");
        assertFalse(pad.isShowing());
        assertEquals(View.VISIBLE, sign.findViewById(R.id.iv_signature_new).getVisibility());
        // Confirming the pad only shows the signature on screen; the upload waits for the
        // confirmation dialog's OK.
        assertTrue(server.rows("fileslog").isEmpty());
        sign.findViewById(R.id.btn_Agree).performClick();
        assertTrue(dialog().contains("签名确认"));
        clickOk();
        nextActivity(WorkflowActivity.class);
        nextActivity(ShowPhotoActivity.class);
        Map<String, Object> signature = files("6").get(0);
        assertEquals(memberId("张三"), signature.get("memberid"));
        assertEquals("1", signature.get("groupid"));
        assertTrue(isImage(signature));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi", shadows = Recorder.class)
    public void videoIsRecordedAfterTheTipsUploadedAndThePhotoNodeOpens() throws Exception {
        ShowPhotoActivity tips = matterAt("Video", ShowPhotoActivity.class);
        waitUntil("the tips", () -> texts(tips).contains("请在光线充足处正对镜头,将身份证件正面举至胸前，保证脸部及证件号码清晰"));
        tips.findViewById(R.id.smit_btn).performClick();
        VideoActivity video = nextActivity(VideoActivity.class);
        waitUntil("the words to read", () -> texts(video).contains("我是张三，自愿担任星河科技公司的法定代表人执行董事，，所有签字以这次为准，真实有效。"));
        SurfaceView surface = video.findViewById(R.id.main_surface_view);
        SurfaceHolder holder = surface.getHolder();
        // Calls surfaceCreated on every callback the screen registered, as a real surface would,
        // before recording starts.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(holder);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        View button = video.findViewById(R.id.main_press_control);
        // Each touch lands at the button's horizontal centre, 10 px from its top.
        float x = button.getWidth() / 2f;
        for (long hold : new long[]{0, 2300}) { // a tap is too short, two seconds and more are kept
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
            assertEquals("开始录制", latestToast());
            // Sleeps in real time, so the 2300 ms hold passes the two-second minimum from the
            // comment above.
            Thread.sleep(hold);
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
            // Only the tap gives the too-short toast; the long hold goes on to the upload.
            if (hold == 0) assertEquals("时间太短", latestToast());
        }
        waitUntil("the upload", () -> dialog().contains("视频上传成功!"));
        clickOk();
        nextActivity(WorkflowActivity.class);
        nextActivity(PickPhotoActivity.class);
        Map<String, Object> file = files("2").get(0);
        assertTrue(String.valueOf(file.get("filename")).endsWith(".mp4"));
        // The uploaded video's path is also stored on the matter's actiongroup row as videopath.
        assertEquals(file.get("filepath"), server.rows("actiongroup").get(0).get("videopath"));
    }

    @Test
    public void selfieWithTheIdCardIsUploadedAndTheMemberListOpens() throws Exception {
        PickPhotoActivity photo = matterAt("Photo", PickPhotoActivity.class);
        waitUntil("the tips", () -> texts(photo).contains("将身份证件正面举至胸前，保证脸部及证件号码清晰"));
        photo.findViewById(R.id.smit_btn).performClick(); // with no picture yet, the camera opens
        Intent camera = shadowOf(photo).getNextStartedActivity();
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme()); // a file Uri would be refused to the camera
        // Writes a JPEG into external cache under the Uri's last path segment, as the camera would
        // write to EXTRA_OUTPUT.
        try (FileOutputStream f = new FileOutputStream(new File(photo.getExternalCacheDir(), out.getLastPathSegment()))) {
            picture(false).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        // No result data is needed, since the picture already sits at the output Uri.
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        // A second press, now that a picture exists, asks for confirmation before uploading.
        photo.findViewById(R.id.smit_btn).performClick();
        assertTrue(dialog().contains("请确定拍摄时已将身份证件正面举至胸前并保证脸部及证件号码清晰"));
        clickOk();
        waitUntil("the upload", () -> dialog().contains("图片上传成功!"));
        clickOk();
        nextActivity(WorkflowActivity.class);
        BackLogActivity list = nextActivity(BackLogActivity.class);
        Map<String, Object> file = files("2").get(0);
        assertTrue(isImage(file));
        assertEquals("1", file.get("groupid"));
        assertEquals(memberId("张三"), file.get("memberid"));

        ListView members = list.findViewById(R.id.lv_members);
        // The adapter fills in asynchronously, so the test waits until both members are listed.
        waitUntil("the members", () -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        List<String> rows = new ArrayList<>();
        // Passing a null convertView builds each row fresh, and joining its texts with spaces
        // yields strings such as the role and duty side by side.
        for (int i = 0; i < 2; i++) rows.add(String.join(" ", visibleTexts(members.getAdapter().getView(i, null, members))));
        assertTrue(rows.toString(), rows.get(0).contains("张三") && rows.get(0).contains("法定代表人 执行董事"));
        // The second member's ID number is shown masked, keeping only its first four and last four
        // digits.
        assertTrue(rows.toString(), rows.get(1).contains("李四") && rows.get(1).contains("4201********1111"));
        // Leaving the member list ends the workflow: MainActivity opens with a success toast.
        tap(list.getWindow().getDecorView(), "下一步");
        nextActivity(WorkflowActivity.class);
        nextActivity(MainActivity.class);
        assertEquals("事项发起成功", latestToast());
    }
}
