/*
 * Shows a grid of property images for one address: a fixed placeholder first, then each server
 * image path from the passed Useraddress. The grid is backed by the imageItem list through a
 * SimpleAdapter keyed on "itemImage". Full URLs are also collected in the files list. When
 * onResume finds a local path in pathImage, it appends that file, rebuilds the adapter and clears
 * the path.
 */
package com.dorvoza.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.model.Useraddress;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserAddressPicActivity extends BaseActivity {
    private Session mSession;
    private static final int REQ_EXTRA_OUTPUT = 0x1;
    private static final int IMAGE_OPEN = 2;//打开图片标记
    private String pathImage;
    private Useraddress useraddress;
    private GridView gridView1;
    private List<String> files;
    /**
     * Each map has one "itemImage" entry, holding a resource Uri for the placeholder or a URL or
     * "file:" string for a photo.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private SimpleAdapter simpleAdapter;//适配器
    private Bitmap bmp;
    private SimpleDraweeView mPhotoView;
    private String fpath;
    private TextView tv_msg;
    private String type;
    private TitleView mTitleView;
    private File sdcardTempFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        type = getIntent().getStringExtra("type");
        initTitleView();
        setContentView(R.layout.activity_address_pick);
        tv_msg = (TextView) this.findViewById(R.id.tv_msg);
        gridView1 = (GridView) findViewById(R.id.gridView1);
        files = new ArrayList<>();
        imageItem = new ArrayList<HashMap<String, Object>>();


        // May be null; in that case only the placeholder is shown.
        useraddress = (Useraddress) getIntent().getSerializableExtra("useraddress");

        //添加一个默认图片
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The placeholder always sits at index 0, built as a local-resource Uri for Fresco from
        // the drawable id.
        map.put("itemImage", new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(R.drawable.pic_other))
                .build());
        imageItem.add(map);

        //生成适配器，item和动态数组对应
        simpleAdapter = new SimpleAdapter(this,
                imageItem,
                R.layout.activity_griditem_addpic,
                new String[]{"itemImage"},
                new int[]{R.id.imageView1});
        //添加并且显示
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            // Binds directly only when the value is a Bitmap in a SimpleDraweeView. Returning
            // false hands every other value, such as the Uri and String entries used here, to
            // SimpleAdapter's default binding.
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                if ((view instanceof SimpleDraweeView) & (data instanceof Bitmap)) {
                    SimpleDraweeView imageView = (SimpleDraweeView) view;
                    imageView.setImageURI(data.toString());

                    return true;
                } else
                    return false;
            }
        });
        gridView1.setAdapter(simpleAdapter);
        // filepath is a comma-separated list of server paths. Example: "/a.jpg,,/b.jpg" splits
        // into three parts, the empty one is skipped, and two items are added after the
        // placeholder.
        if(useraddress!=null&&useraddress.getFilepath()!=null&&useraddress.getFilepath().length()>0){
            String arr[] =  useraddress.getFilepath().split(",");
            for(String path:arr){

                if(path!=null&&path.length()>0){
                    // Each relative path is prefixed with Config.BASE_HOST to form the full URL
                    // that is shown and kept in files.
                    fpath=Config.BASE_HOST+path;
                    HashMap<String, Object> tmpmap = new HashMap<String, Object>();
                    tmpmap.put("itemImage", fpath);
                    imageItem.add(tmpmap);
                    files.add(fpath);
                }
            }
            simpleAdapter.notifyDataSetChanged();
        }




    }

    private void initTitleView() {
        mTitleView = getTitleView();
        mTitleView.setTitle("房产分割图");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when pathImage holds a path, and adds it as a "file:" entry at the end of the
        // grid.
        if (!TextUtils.isEmpty(pathImage)) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", "file:" + pathImage);
            imageItem.add(map);
            // A fresh adapter with the same binder is set over the same imageItem list, so the
            // existing entries stay and the new one is shown too.
            simpleAdapter = new SimpleAdapter(this,
                    imageItem,
                    R.layout.activity_griditem_addpic,
                    new String[]{"itemImage"},
                    new int[]{R.id.imageView1});
            simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Object data,
                                            String textRepresentation) {
                    if ((view instanceof SimpleDraweeView) & (data instanceof Bitmap)) {
                        SimpleDraweeView imageView = (SimpleDraweeView) view;
                        imageView.setImageURI(data.toString());

                        return true;
                    } else
                        return false;
                }
            });
            gridView1.setAdapter(simpleAdapter);
            simpleAdapter.notifyDataSetChanged();
            // Clearing the path stops the next onResume from adding the same image again.
            pathImage = null;
        }


    }


    public void onEventMainThread(HttpEvent event) {
        event.getResponse();
        event.getResultCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
