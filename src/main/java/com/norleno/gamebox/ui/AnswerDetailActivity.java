/*
 * Shows one question, taken from the routed commentItem, with a paged list of its answers, and
 * lets the user like an answer or post a new one. onCreate injects the routed extras, then fills
 * the header, then builds the list. getData appends each fetched page to commentList, a list the
 * adapter shares, and sets the load-more state from the running total. A like updates the matching
 * list entry in place. A new answer's text comes back from InputTextActivity through
 * onActivityResult, using request and result code 200.
 */
package com.norleno.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.PkgUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.AskDetailAdapter;
import com.norleno.gamebox.result.ChildComment;
import com.norleno.gamebox.result.ChildCommentDetail;
import com.norleno.gamebox.result.CommentListResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@Route(path = "/app/AnswerDetailActivity")
public class AnswerDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView ask_question,ask_time,answer_numbers;
    private LinearLayout nobody;
    @Autowired(name = "gid")
    String gid;
    private int positon;

    @Autowired(name = "commentItem")
    CommentListResult.CommentItem commentItem;
    /**
     * The adapter is built on this same list, so appending here and notifying the adapter is
     * enough to show new rows.
     */
    List<ChildComment> commentList = new ArrayList<>();
    /**
     * Page numbers start at 1; load-more moves to the next page, and a failed request steps back
     * one page.
     */
    private int pageCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        context = this;
        // This must run before initView, because initData dereferences commentItem.
        ARouter.getInstance().inject(this);
        PkgUtil.setToolbar(getWindow(), this);
        initView();
        initData();
        initRV();
    }

    private void initView() {
        findViewById(R.id.toolbar_image_left).setOnClickListener(this);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText("问答详情");
        ask_question = findViewById(R.id.ask_question);
        ask_time = findViewById(R.id.ask_time);
        answer_numbers = findViewById(R.id.answer_number);
        findViewById(R.id.ll_bottom).setOnClickListener(this);
        nobody = findViewById(R.id.nobody);
        initData();
    }

    AskDetailAdapter adapter;
    private void initRV() {
        RecyclerView rvAnswer = findViewById(R.id.rv_answer);
        // getData only enqueues the request; its callback reads adapter, which is assigned on the
        // next line.
        getData();
        adapter = new AskDetailAdapter(commentList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvAnswer.setLayoutManager(linearLayoutManager);
        rvAnswer.setAdapter(adapter);
        // Each load-more asks for the next page; for example, after page 1 the next request is
        // page 2.
        adapter.setOnLoadMoreListener(() -> {
            pageCode++;
            getData();
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.comment_item_like_parent:
                    // position indexes commentList directly because the adapter shows that list in
                    // order.
                    mApiService.setLike(commentList.get(position).getId()).enqueue(new BaseHttpCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean response) {
                            // The count goes up locally only when the server returns true; for
                            // example, 4 likes become 5 without a refetch.
                            if (response){
                                int praise = commentList.get(position).getUpvoteNum() + 1;
                                commentList.get(position).setUpvote(true);
                                commentList.get(position).setUpvoteNum(praise);
                                // The lambda parameter named adapter hides the field, so the field
                                // is reached through the outer instance.
                                AnswerDetailActivity.this.adapter.notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void onFail(Call<ResponseBean<Boolean>> call, Throwable t) {
                            ToastUtil.toast(t.getMessage());
                        }
                    });
                    break;
            }
        });
    }

    private void initData() {
        answer_numbers.setText(String.format("共%s条玩家回答",commentItem.getChildNum()));
        ask_question.setText(commentItem.getContent());
        ask_time.setText(commentItem.getCreateTime());
    }

    private void getData() {
        // Requests page pageCode of this question's answers, 20 per page.
        mApiService.getChildCommentDetail(commentItem.getId(), pageCode, 20).enqueue(new BaseHttpCallBack<ChildCommentDetail>() {
            @Override
            public void onSuccess(Call<ResponseBean<ChildCommentDetail>> call, ChildCommentDetail response) {
                commentList.addAll(response.getList());
                if (commentList.size() == 0) nobody.setVisibility(View.VISIBLE);
                else nobody.setVisibility(View.GONE);
                // When the accumulated count reaches the server total, loading more stops. For
                // example, with a total of 45, the list holds 40 after page 2, so loading
                // continues; it holds 45 after page 3, so loading ends.
                if (commentList.size() >= response.getTotal()) adapter.loadMoreEnd();
                else adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call<ResponseBean<ChildCommentDetail>> call, Throwable t) {
                // The failed page is asked for again by the next load-more.
                if (pageCode > 1) pageCode--;
                adapter.getLoadMoreModule().loadMoreFail();
                ToastUtil.toast(t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_image_left:
                finish();
                break;
            case R.id.ll_bottom:
                // Opens the text input screen for a result under request code 200, with a 500 size
                // limit and the answer button text and hint.
                ARouter.getInstance().build("/app/InputTextActivity")
                        .withString("btnText","回答")
                        .withInt("contentSize",500)
                        .withString("hint","我来回答")
                        .navigation(this,200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The typed text comes back in the "content" extra only when both codes are 200.
        if (requestCode==200 && resultCode==200){
            if (data!=null){
                String content = data.getStringExtra("content");
                // The reply is attached with gid and this question's rId, id and toUid. On success
                // it only shows a toast saying the answer was sent for review; the list is not
                // changed.
                mApiService.commitComment(gid,content,commentItem.getrId(),commentItem.getId(),commentItem.getToUid(),5).enqueue(new BaseHttpCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean response) {
                        if (response) ToastUtil.toast("已提交后台审核");
                        else ToastUtil.toast("提交失败");
                    }

                    @Override
                    public void onFail(Call<ResponseBean<Boolean>> call, Throwable t) {
                        ToastUtil.toast(t.getMessage());
                    }
                });
            }
        }
    }

}
