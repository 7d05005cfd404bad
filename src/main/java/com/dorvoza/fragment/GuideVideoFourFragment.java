/*
 * Lists guide videos from its arguments in a two-column grid and opens EquityGuideVideoActivity
 * for the tapped one. newInstance puts the list in a Bundle under "GuideOneVideoList", and
 * onCreateView reads that same key back, so the two keys must stay in step. Taps send msgtype "17"
 * and the tile's one-based number as msgdata.
 */
package com.dorvoza.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvoza.R;
import com.dorvoza.activity.EquityGuideVideoActivity;
import com.dorvoza.adapter.GuideVideoAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuideVideoFourFragment extends BaseFragment {

    private RecyclerView rv_video_list;
    private GuideVideoAdapter guideVideoAdapter;
    private List videoList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_video_one,null);
        rv_video_list = (RecyclerView) view.findViewById(R.id.rv_video_list);
        rv_video_list.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        guideVideoAdapter = new GuideVideoAdapter(R.layout.adapter_guide_video);
        rv_video_list.setAdapter(guideVideoAdapter);
        // The fragment must be built through newInstance; with no arguments, getArguments()
        // returns null and this line throws NullPointerException.
        videoList = (List) getArguments().getSerializable("GuideOneVideoList");
        guideVideoAdapter.setNewData(videoList);
        guideVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                Intent mintent = new Intent(getActivity(), EquityGuideVideoActivity.class);
                mintent.putExtra("msgtype","17");
                // Positions are zero-based, so the first tile sends "1" and the fourth, position
                // 3, sends "4".
                mintent.putExtra("msgdata", String.valueOf(position+1));
                startActivity(mintent);
            }
        });
        return view;
    }

    public static GuideVideoFourFragment newInstance(List guideOneVideoList){
        Bundle bundle = new Bundle();
        GuideVideoFourFragment guideVideoFourFragment = new GuideVideoFourFragment();
        // The list must be Serializable at run time, for example an ArrayList, or this cast throws
        // ClassCastException.
        bundle.putSerializable("GuideOneVideoList", (Serializable) guideOneVideoList);
        guideVideoFourFragment.setArguments(bundle);
        return guideVideoFourFragment;
    }

}
