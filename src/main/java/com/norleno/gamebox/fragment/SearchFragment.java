/*
 * Shows the search start page: hot search terms fetched from the server in wrapping rows, and the
 * locally stored search history in a vertical list. Tapping a hot term or a history entry passes
 * its text to the OnSearchClickListener, which runs the actual search. notifyData reloads both
 * lists. It runs when the view is created and again each time the fragment is shown, so history
 * added in the meantime appears. History can be cleared all at once or one entry at a time, in
 * storage and on screen together.
 */
package com.norleno.gamebox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.utils.SearchHistoryModel;
import com.cn.privemex.utils.SpHistoryStorage;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.SearchHistoryAdapter;
import com.norleno.gamebox.adapter.SearchHotAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchFragment extends BaseFragment {

    private SearchHotAdapter hotAdapter;
    private List<String> stringList = new ArrayList<>();
    /**
     * Receives the text of each tapped hot term or history entry.
     */
    private OnSearchClickListener listener;
    private RecyclerView rvHot;
    private RecyclerView rvHistory;
    private SearchHistoryAdapter historyAdapter;
    private List<SearchHistoryModel> historyList = new ArrayList<>();
    private ImageView ivRemove;
    private LinearLayout ll_history;
    /**
     * The listener is kept only in a field, not in the arguments; a fragment the system recreates
     * takes it back from its host screen in onAttach.
     */
    public static SearchFragment getInstance(OnSearchClickListener listener) {
        SearchFragment fragment = new SearchFragment();
        fragment.setListener(listener);
        return fragment;
    }

    private void setListener(OnSearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener passed to getInstance takes priority. The host screen becomes the listener
        // only when none was set and the host implements the interface.
        if (listener == null && context instanceof OnSearchClickListener) {
            listener = (OnSearchClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        rvHot = view.findViewById(R.id.recycler_hot);
        rvHistory = view.findViewById(R.id.recycler_history);
        ivRemove = view.findViewById(R.id.iv_remove);
        ll_history =view.findViewById(R.id.ll_history);

        // Clears the stored history and the shown list together. The history section itself stays
        // visible.
        ivRemove.setOnClickListener(view1 -> {
            SpHistoryStorage.getInstance(getContext(), 5).clear();
            historyList.clear();
            historyAdapter.notifyDataSetChanged();
        });

        initFragment();
        return view;
    }

    private void initFragment() {
        hotAdapter = new SearchHotAdapter(R.layout.item_search_hot, stringList);
        // Flexbox rows that wrap let hot terms of different widths flow onto as many lines as they
        // need.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(requireContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        rvHot.setLayoutManager(flexboxLayoutManager);
        // Only taps on the ll_content child start a search.
        hotAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_content) {
                listener.itemSearch(stringList.get(position));
            }
        });
        rvHot.setAdapter(hotAdapter);
        notifyData();
    }

    /**
     * 更新显示热门内容
     */
    private void notifyData() {
        mApiService.getHotSearchList().enqueue(new BaseHttpCallBack<List<String>>() {
            @Override
            public void onSuccess(Call<ResponseBean<List<String>>> call, List<String> response) {
                hotAdapter.loadMoreEnd();
                // The list is replaced rather than appended to, so the terms do not double when
                // notifyData runs again each time the fragment is shown.
                stringList.clear();
                stringList.addAll(response);
                hotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call<ResponseBean<List<String>>> call, Throwable t) {
                hotAdapter.loadMoreEnd();
            }
        });
        // History is read fresh from storage on every call, so entries saved while the fragment
        // was hidden show up.
        historyList.clear();
        historyList.addAll(SpHistoryStorage.getInstance(getContext(), 5).sortHistory());
        if (historyList.size() == 0) {
            ll_history.setVisibility(View.GONE);
        }
        else{
            ll_history.setVisibility(View.VISIBLE);
            // Each call that finds history builds a new adapter, always over the same historyList.
            historyAdapter = new SearchHistoryAdapter(R.layout.item_search_history, historyList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvHistory.setLayoutManager(layoutManager);
            rvHistory.setAdapter(historyAdapter);
            historyAdapter.setOnItemClickListener((adapter, view, position) -> {
                listener.itemSearch(historyList.get(position).getContent());
            });
            historyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.iv_item_history_remove) {
                    // The entry is removed from storage by its time value, then its row is dropped
                    // from the list. The section hides once the last entry is gone.
                    SpHistoryStorage.getInstance(getContext(), 5).remove(historyList.get(position).getTime());
                    historyList.remove(position);
                    if (historyList.size() == 0)
                    {
                        ll_history.setVisibility(View.GONE);
                    }
                    historyAdapter.notifyDataSetChanged();
                }
            });
        }

        // When history is now empty but an adapter from an earlier call still exists, this redraws
        // that adapter over the cleared list.
        if (historyAdapter != null)
        {
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the caller or the host screen to run a search for the given text.
     */
    public interface OnSearchClickListener {
        void itemSearch(String s);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible again, not when it is hidden.
        if (!hidden)
        {
            notifyData();
        }
    }
}
