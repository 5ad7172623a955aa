/*
 * Shows a game's server list in a vertical RecyclerView. onCreate takes gid from the arguments.
 * Each time the view is created, initView binds GameDetailsServerAdapter to mNewServerDatas and
 * calls getData. getData clears that list and, when gid is not empty, requests the list through
 * NetWork, copies the response into the same list and notifies the adapter once. Request errors
 * are ignored, and the list then stays empty.
 */
package com.norleno.gamebox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.GameDetailsServerAdapter;
import com.norleno.gamebox.domain.NewServerResult;
import com.norleno.gamebox.network.NetWork;
import com.norleno.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class GameDetailsNewServerFragment extends BaseFragment {

    private Context context;
    /**
     * The game id, set in onCreate from the arguments.
     */
    private String gid = "";
    /**
     * The adapter holds this list, so getData clears and refills it in place and does not replace
     * it.
     */
    private List<NewServerResult> mNewServerDatas = new ArrayList<NewServerResult>();
    private GameDetailsServerAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments gid stays empty and getData makes no request.
        if (args != null) gid = args.getString("gid");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_gamedetail_newserver, container, false);
        context = getActivity();
        initView();
        return fragment_view;
    }

    private void initView() {
        recyclerView = fragment_view.findViewById(R.id.rv_newserver);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new GameDetailsServerAdapter(R.layout.item_gamedetail_server, (List) mNewServerDatas);
        recyclerView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // Clearing first keeps a recreated view from showing entries from an earlier fetch twice.
        mNewServerDatas.clear();
        if (!gid.equals("")) {
            NetWork.getInstance().requestGameDetailServerUrl(gid, new OkHttpClientManager.ResultCallback<List<NewServerResult>>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(List<NewServerResult> response) {
                    // A null response leaves the list empty and the adapter is not notified.
                    if (response == null) return;
                    for (int i = 0; i < response.size(); i++) {
                        mNewServerDatas.add(response.get(i));
                    }
                    // One notification after all items are copied, not one per item.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
