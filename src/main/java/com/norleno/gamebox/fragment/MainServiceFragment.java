/*
 * Shows a vertical list of games passed in at creation and opens either a web page or the game
 * detail screen when an item is tapped. getInstance copies the list into the fragment and also
 * stores it as JSON in the arguments; onCreateView decodes that JSON only when the in-memory list
 * is missing, as in an instance the system rebuilt.
 */
package com.norleno.gamebox.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.MainServiceFragmentAdapter;
import com.norleno.gamebox.result.GameItemResult;

import java.util.ArrayList;
import java.util.List;

public class MainServiceFragment extends BaseFragment {
    private List<GameItemResult> dataList;
    public static MainServiceFragment getInstance(List<GameItemResult> list){
        MainServiceFragment fragment = new MainServiceFragment();
        fragment.setDataList(list);
        // The list also travels in the arguments, so a fragment the system recreates gets it back.
        Bundle bundle = new Bundle();
        bundle.putString("list", new Gson().toJson(list));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates the backing list on first use and replaces its contents, so the adapter's list holds
     * the caller's items without being the caller's list object.
     */
    private void setDataList(List<GameItemResult> list){
        if (dataList == null){
            dataList = new ArrayList<>();
        }
        dataList.clear();
        dataList.addAll(list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null list means setDataList was never called on this instance, so the items are
        // rebuilt from the JSON arguments.
        if (dataList == null && getArguments() != null) {
            setDataList(new Gson().fromJson(getArguments().getString("list"), new TypeToken<List<GameItemResult>>(){}.getType()));
        }
        View view = inflater.inflate(R.layout.fragment_item_main_service,container,false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_mainService_fragment);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        MainServiceFragmentAdapter adapter = new MainServiceFragmentAdapter(R.layout.item_main_service_item,dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter,view1,position)->{
            // An item without a slide URL opens the game detail screen; one with a URL opens it in
            // the web container, passing its option query parameter as containerCode, or null if
            // the URL has none.
            if (TextUtils.isEmpty(dataList.get(position).getSlideUrl())){
                ARouter.getInstance().build("/app/GameDetailActivity").withString("gid",dataList.get(position).getGameId()).navigation();
            }else {
                Uri uri = Uri.parse(dataList.get(position).getSlideUrl());
                String param = uri.getQueryParameter("option");
                ARouter.getInstance()
                        .build("/app/BaseWebViewActivity")
                        .withString("containerCode",param)
                        .withString("url",dataList.get(position).getSlideUrl())
                        .navigation();
            }
        });
        return view;
    }
}
