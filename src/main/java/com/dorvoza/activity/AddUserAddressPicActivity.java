/*
 * Lets the user pick one image through the system content picker, shows a preview, then uploads it
 * as a multipart file when upload is tapped. The resolved path is kept in a field, and upload is
 * refused with a toast until a pick has produced a path. The upload callback runs off the main
 * thread, so done() switches to the UI thread to hide the dialog and then either finish with the
 * result or toast a retry prompt.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http3.OkHttpUtil;
import com.dorvoza.model.Useraddress;
import com.dorvoza.utils.FileUtils;
import com.dorvoza.utils.MyDateUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Uploads the partition picture (房产分割图) of an address: type "1" for the address just added
 * (session group id), type "2" for the address in extra "useraddress". A successful upload
 * returns result 1281 with the address.
 */
public class AddUserAddressPicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This request code lets onActivityResult match the result to the picker started in onClick.
     */
    private static final int IMAGE_OPEN = 2;
    private Session mSession;
    private Useraddress useraddress;
    private ImageView iv_pic;
    private String picPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_address_pic);
        getTitleView().setTitle("上传房产分割图");
        mSession = Session.getInstance(this);
        useraddress = (Useraddress) getIntent().getSerializableExtra("useraddress");
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        findViewById(R.id.btn_pick).setOnClickListener(this);
        findViewById(R.id.btn_upload).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pick:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, IMAGE_OPEN);
                break;
            case R.id.btn_upload:
                // This covers both cases: no pick yet, when the path is null, and an empty path.
                if (TextUtils.isEmpty(picPath)) {
                    toast("请选择分割图");
                } else {
                    upload(new File(picPath));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no URI, leaves the previous picture and path
        // unchanged.
        if (requestCode == IMAGE_OPEN && resultCode == RESULT_OK && data != null && data.getData() != null) {
            picPath = FileUtils.getFilePath(this, data.getData());
            iv_pic.setImageBitmap(BitmapFactory.decodeFile(picPath));
        }
    }

    /**
     * Multipart upload (filetype 11) to the central server, which shows the pictures too; the path
     * is yyyy/MM/&lt;user id&gt;/&lt;address id&gt;/.
     */
    private void upload(File file) {
        // Without the extra, the session group id stands for the address just added; for example,
        // user 7 and address 42 give yyyy/MM/7/42/ with the current year and month.
        String addressId = useraddress != null ? useraddress.getId().toString() : mSession.getGroupId();
        String path = MyDateUtils.getDateTime1Now(new Date(), "yyyy") + "/"
                + MyDateUtils.getDateTime1Now(new Date(), "MM") + "/" + mSession.getUserId() + "/" + addressId + "/";
        // The file is named from the current time, down to the second.
        String name = MyDateUtils.getDateTime1Now(new Date(), "yyyyMMddHHmmss") + ".jpg";
        showProgressBar();
        OkHttpUtil.postImageFile(Config.BASE_HOST + "/web/upload.do", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only the HTTP status is checked and the body is never read; the response is
                // closed before the switch to the UI thread, which releases its connection.
                boolean ok = response.isSuccessful();
                response.close();
                done(ok);
            }
        }, path, "11", name, file);
    }

    private void done(final boolean ok) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressBar();
                if (ok) {
                    toast("上传成功");
                    // The extra carries the address from the intent, which is null for an address
                    // just added.
                    setResult(1281, new Intent().putExtra("useraddress", useraddress));
                    finish();
                } else {
                    toast("上传失败，请重试");
                }
            }
        });
    }
}
