/*
 * Two-step picker that lets the user choose one of their games and then one xiaohao of that game,
 * returning both to the activity that started it for a result. onCreate shows the game step and
 * loads the games; tapping a game stores its gid, name and picture, loads that game's xiaohao list
 * and switches to the second step. Tapping a xiaohao toggles it as the selection and enables
 * btn_sure only while one is chosen. btn_sure returns the ids and names with result code 612, and
 * the back arrow returns 611 with no data.
 */
package com.norleno.gamebox.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.DealsellGameAdapter;
import com.norleno.gamebox.adapter.DealsellXiaohaoAdapter;
import com.norleno.gamebox.domain.DealsellGame;
import com.norleno.gamebox.domain.DealsellXiaohao;
import com.norleno.gamebox.network.NetWork;
import com.norleno.gamebox.network.OkHttpClientManager;
import com.norleno.gamebox.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

@Route(path = "/app/DealSellSelectActivity")
public class DealSellSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Step selectors for showViews: TYPE_GAME shows the game list, and any other value shows the
     * xiaohao list.
     */
    private static final int TYPE_GAME = 1;
    private static final int TYPE_XIAO = 2;
    /**
     * Extra keys under which btn_sure returns the selection to the caller.
     */
    public static final String GAME_ID = "gameid";
    public static final String GAME_NAME = "gamename";
    public static final String XIAOHAO_ID = "xiaohaoid";
    public static final String XIAOHAO_NAME = "xiaohaoname";
    private DealsellGameAdapter adapterGame;
    private RecyclerView recyclerViewGameSelect;
    private DealsellXiaohaoAdapter adapterXiaohao;
    private RecyclerView recyclerViewXiaohaoSelect;
    private List<DealsellGame.ListsBean> mDataGame;
    private List<DealsellXiaohao.ListsBean> mDataXiaohao;
    private TextView activityTitle;
    private LinearLayout layoutGame;
    private ImageView imageLeft;
    private LinearLayout layoutXiaohao;
    private ImageView imageGame;
    private TextView textGame;
    private Button btnSure;
    /**
     * An empty string means no xiaohao is selected; the item click listener tests for it to decide
     * whether the sure button works.
     */
    private String xiaohaoId = "";
    private String xiaohaoName = "";
    private String gameGid;
    private String gameName;
    private String gamePic;

    /**
     * Started for a result, so the caller receives 611 or 612 in onActivityResult with the given
     * request code.
     */
    public static void startSelf(Activity activity, int requestCode) {
        Intent intent = new Intent(activity.getApplicationContext(), DealSellSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_sell_select);
        PkgUtil.setToolbar(getWindow(), this);
        mDataGame = new ArrayList<>();
        mDataXiaohao = new ArrayList<>();
        initViews();
        // showViews uses the views found in initViews, so it has to follow it.
        showViews(TYPE_GAME);
        requestGame();
    }

    private void initViews() {
        activityTitle = findViewById(R.id.toolbar_title);
        imageLeft = findViewById(R.id.toolbar_image_left);
        imageLeft.setOnClickListener(this);
        layoutGame = findViewById(R.id.layout_game_select);
        //游戏
        adapterGame = new DealsellGameAdapter(R.layout.item_deal_sell_game, mDataGame);
        // The game fields are stored before showViews(TYPE_XIAO), which reads gamePic and gameName
        // for the footer.
        adapterGame.setOnItemClickListener((adapter, view, position) -> {
            gameGid = mDataGame.get(position).getGid();
            gameName = mDataGame.get(position).getGamename();
            gamePic = mDataGame.get(position).getPic1();
            requestXiaohao(gameGid);
            showViews(TYPE_XIAO);
        });
        recyclerViewGameSelect = findViewById(R.id.recycler_game_select);
        recyclerViewGameSelect.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewGameSelect.setAdapter(adapterGame);
        //小号
        layoutXiaohao = findViewById(R.id.layout_xiaohao_select);
        adapterXiaohao = new DealsellXiaohaoAdapter(R.layout.item_deal_sell_xiaohao, mDataXiaohao);
        adapterXiaohao.setOnItemClickListener((adapter, view, position) -> {
                    String xiaohao_id = mDataXiaohao.get(position).getXiaohao_id();
                    // Tapping the selected xiaohao again clears the choice and tapping another
                    // replaces it, so at most one is selected.
                    if (xiaohaoId.equals(xiaohao_id)) {
                        xiaohaoId = "";
                        xiaohaoName = "";
                    } else {
                        xiaohaoId = xiaohao_id;
                        xiaohaoName = mDataXiaohao.get(position).getNickname();
                    }
                    adapterXiaohao.setCheckXiaohao(xiaohaoId);
                    adapterXiaohao.notifyDataSetChanged();
                    // The sure button is enabled by attaching this activity as its listener and
                    // disabled by removing it; inside the lambda, this is the activity, not the
                    // adapter.
                    if(xiaohaoId.equals("")){
                        btnSure.setOnClickListener(null);
                        btnSure.setBackgroundResource(R.drawable.bt_bc_inactive);
                    }else {
                        btnSure.setOnClickListener(this);
                        btnSure.setBackgroundResource(R.drawable.bt_bc_active);
                    }
                }
        );
        recyclerViewXiaohaoSelect = findViewById(R.id.recycler_xiaohao_select);
        recyclerViewXiaohaoSelect.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewXiaohaoSelect.setAdapter(adapterXiaohao);
        //底部
        imageGame = findViewById(R.id.image_game);
        textGame = findViewById(R.id.text_game);
        // btnSure is assigned last, but the listeners and showViews(TYPE_XIAO) that use it only
        // run after initViews returns.
        btnSure = findViewById(R.id.btn_sure);
    }

    private void showViews(int type) {
        if (type == TYPE_GAME) {
            activityTitle.setText("选择游戏");
            layoutGame.setVisibility(View.VISIBLE);
            layoutXiaohao.setVisibility(View.GONE);
        } else {
            activityTitle.setText("我要卖号");
            layoutGame.setVisibility(View.GONE);
            layoutXiaohao.setVisibility(View.VISIBLE);
            GlideUtil.with(this)
                    .load(gamePic)
                    .placeholder(R.mipmap.default_game_icon)
                    .into(imageGame);
            textGame.setText(gameName);
            // Entering the xiaohao step starts with the sure button inactive and unclickable.
            btnSure.setBackgroundResource(R.drawable.bt_bc_inactive);
            btnSure.setOnClickListener(null);
        }
    }

    private void requestGame() {
        // Sends the stored user id, or an empty string when none is saved; the reply's list is
        // appended to mDataGame, the list the adapter shows.
        NetWork.getInstance().requestDealsellGame(SPUtil.get("id", ""),
                new OkHttpClientManager.ResultCallback<DealsellGame>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On failure the message is only logged and the list stays as it was.
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(DealsellGame response) {
                        mDataGame.addAll(response.getC());
                        adapterGame.notifyDataSetChanged();
                    }
                });
    }

    private void requestXiaohao(String gid) {
        // Sends the user id, the chosen gid and the stored username, or the fallback string when
        // no username is saved.
        NetWork.getInstance().requestDealsellXiaohao(SPUtil.get("id", ""), gid,
                SPUtil.get("username", "点击立即登陆"),
                new OkHttpClientManager.ResultCallback<DealsellXiaohao>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(DealsellXiaohao response) {
                        // Appends to mDataXiaohao rather than replacing its contents.
                        mDataXiaohao.addAll(response.getC());
                        adapterXiaohao.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_image_left:
                // 611 tells the caller the user left without choosing; no intent is attached.
                setResult(611);
                finish();
                break;
            case R.id.btn_sure:
                Intent intent = new Intent();
                intent.putExtra(GAME_ID,gameGid);
                intent.putExtra(GAME_NAME,gameName);
                intent.putExtra(XIAOHAO_ID,xiaohaoId);
                intent.putExtra(XIAOHAO_NAME,xiaohaoName);
                // 612 carries the chosen game and xiaohao; it is only reachable while xiaohaoId is
                // non-empty, because otherwise the button has no listener.
                setResult(612, intent);
                finish();
                break;
        }
    }
}
