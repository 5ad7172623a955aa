/*
 * Shows one game's type-5 comment list, 20 entries per page, under a header built from values
 * injected through the route. onCreate injects the fields, then initView builds the views and
 * initRV sends the first request, and initData fills the header. Each reply appends to itemList,
 * switches between the list and the empty view, and sets the load-more state. The ask button opens
 * InputTextActivity for a result, and text that comes back is submitted as a new type-5 comment.
 */
package com.norleno.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.PkgUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.AnswerAdapter;
import com.norleno.gamebox.result.CommentListResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 游戏问答
 */
@Route(path = "/app/AnswerActivity")
public class AnswerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used for the list request, the detail screen and new submissions. It becomes null when the
     * "gid" extra is missing.
     */
    @Autowired
    String gid = "";
    @Autowired
    String gameName;
    @Autowired
    int askNum = 0;
    @Autowired
    int answerNum = 0;
    @Autowired
    String picUrl;
    @Autowired
    String downLoadNum;

    private RecyclerView rv_answer;
    private LinearLayout nobody;
    private ImageView game_details_iv;
    private TextView answer_game_name;
    private TextView answer_number;
    private AnswerAdapter adapter;
    private List<CommentListResult.CommentItem> itemList = new ArrayList<>();
    /**
     * Holds 2 right after initRV, because the first request is sent with 1 and the field advances
     * after that.
     */
    private int pagecode = 1;
    private boolean isEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        // Injection runs before initView and initData because both read the injected fields;
        // initView's first request needs gid.
        ARouter.getInstance().inject(AnswerActivity.this);
        context = this;
        initView();
        initData();
        PkgUtil.setToolbar(getWindow(),this);
    }

    private void initView() {
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("游戏问答");
        ImageView toolbar_left = findViewById(R.id.toolbar_image_left);
        toolbar_left.setOnClickListener(this);
        rv_answer = findViewById(R.id.rv_answer);
        nobody = findViewById(R.id.nobody);
        TextView ask_btn = findViewById(R.id.ask_btn);
        ask_btn.setOnClickListener(this);
        game_details_iv = findViewById(R.id.iv_gameDetail_icon);
        answer_game_name = findViewById(R.id.answer_game_name);
        answer_number = findViewById(R.id.answer_number);
        initRV();
    }

    private void initRV() {
        // The request is sent before adapter is assigned. This works because Retrofit delivers the
        // callback later on the main thread, after initRV has set adapter.
        getData(pagecode++);
        adapter = new AnswerAdapter(itemList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_answer.setLayoutManager(linearLayoutManager);
        rv_answer.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped entry is passed as an object, which ARouter's withObject serializes
            // through its SerializationService.
            ARouter.getInstance().build("/app/AnswerDetailActivity")
                    .withString("gid", gid)
                    .withObject("commentItem", itemList.get(position))
                    .navigation();
        });
        // Each load-more sends the current pagecode and then advances it; the reply settles the
        // load-more state.
        adapter.setOnLoadMoreListener(() -> {
            if (isEnd) {
                adapter.loadMoreEnd();
            } else {
                getData(pagecode++);
            }
        });
    }

    private void initData() {
        // When picUrl is null or empty, the image is not loaded and the image view keeps whatever
        // the layout gave it.
        if (!TextUtils.isEmpty(picUrl)) {
            GlideUtil.with(this)
                    .load(picUrl)
                    .radius(15)
                    .placeholder(R.mipmap.default_game_icon)
                    .into(game_details_iv);
        }
        answer_game_name.setText(gameName);
        // Example: askNum 3 and answerNum 7 produce "共3人提问，收到7个回答".
        answer_number.setText(String.format("共%d人提问，收到%d个回答", askNum, answerNum));
    }

    /**
     * The pagecode parameter shadows the field, so the callbacks see the page that was requested,
     * not the field that has already advanced.
     */
    private void getData(int pagecode) {
        mApiService.getCommentList(5, gid, pagecode, 20)
                .enqueue(new BaseHttpCallBack<CommentListResult>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<CommentListResult>> call, CommentListResult result) {
                        itemList.addAll(result.getList());
                        // The empty view appears only when page 1 returns nothing. An empty later
                        // page keeps the list visible.
                        if (pagecode == 1 && itemList.size() == 0) {
                            rv_answer.setVisibility(View.GONE);
                            nobody.setVisibility(View.VISIBLE);
                        }else{
                            rv_answer.setVisibility(View.VISIBLE);
                            nobody.setVisibility(View.GONE);
                        }
                        // Example with total 45: after pages 1 and 2 itemList holds 40, below 45,
                        // so load-more completes. Page 3 brings it to 45 and load-more ends.
                        if (itemList.size() >= result.getTotal()) {
                            //全部加载完成
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Call<ResponseBean<CommentListResult>> call, Throwable t) {
                        // The failed page is asked for again by the next load-more.
                        AnswerActivity.this.pagecode = pagecode;
                        adapter.getLoadMoreModule().loadMoreFail();
                        ToastUtil.toast(t.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_image_left:
                finish();
                break;
            case R.id.ask_btn:
                // Opens InputTextActivity with request code 200. onActivityResult accepts only a
                // result that also has result code 200 and carries data.
                ARouter.getInstance().build("/app/InputTextActivity")
                        .withString("title", String.format("向%s位玩过该游戏的玩家提问", downLoadNum))
                        .withString("btnText", "提问")
                        .withString("hint", "有什么问题快快来问吧～")
                        .withInt("contentSize", 30)
                        .navigation(AnswerActivity.this, 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 200 && data != null) {
            String content = data.getStringExtra("content");
            // Submits the "content" extra as comment type 5, matching the list, with zero for the
            // three long arguments. The list is not reloaded afterwards, and a true or false
            // result only changes the toast text.
            mApiService.commitComment(gid, content, 0L, 0L, 0L, 5)
                    .enqueue(new BaseHttpCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean result) {
                            if (result) {
                                ToastUtil.toast("已提交后台审核");
                            } else {
                                ToastUtil.toast("提交失败");
                            }
                        }

                        @Override
                        public void onFail(Call<ResponseBean<Boolean>> call, Throwable t) {
                            ToastUtil.toast(t.getMessage());
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
