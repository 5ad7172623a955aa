/*
 * Lists the APK records read through APKRoomHelper and lets the user delete them. onCreate loads
 * the records once and wires the adapter only when at least one exists. Tapping text_manger
 * switches its label between "管理" and "取消", and an item's button deletes that record only while
 * the label reads "取消". The label text is the one piece of delete-mode state that onClick and the
 * item listener share.
 */
package com.norleno.gamebox.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.privemex.room.APKRoomHelper;
import com.cn.privemex.room.entity.APKEntity;
import com.cn.privemex.utils.PkgUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.GameDownloadAdapter;

import java.util.List;

@Route(path = "/app/GameDownloadActivity")
public class GameDownloadActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTextViewManger;
    private RecyclerView mRecyclerView;
    private GameDownloadAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_download);
        mTextViewManger = findViewById(R.id.text_manger);
        mRecyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.text_manger).setOnClickListener(this);
        PkgUtil.setToolbar(getWindow(), this);
        // Read only here; this same list object backs the adapter and the delete lambda, so
        // removing from it changes what is drawn.
        List<APKEntity> games = APKRoomHelper.getAll();
        // A null or empty result leaves mAdapter null, which is why onResume and onClick check it
        // before use.
        if (games != null && games.size() > 0) {
            mAdapter = new GameDownloadAdapter(R.layout.item_game_download, games);
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.text_button) {
                    if (mTextViewManger.getText().toString().equals("取消")) {
                        // The database row is removed by gid first, then the entry at the same
                        // position in the list; e.g. deleting row 2 removes games[2], and the
                        // later rows shift up one place.
                        APKRoomHelper.deleteById(games.get(position).getGid());
                        games.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.text_manger:
                if (mAdapter != null) {
                    // Any label other than "管理" becomes "管理"; the adapter's delete flag is then
                    // read back from the new label, so the two cannot disagree.
                    mTextViewManger.setText(mTextViewManger.getText().toString().equals("管理") ? "取消" : "管理");
                    mAdapter.setShowDelete(mTextViewManger.getText().toString().equals("取消"));
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
