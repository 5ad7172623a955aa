/*
 * Shows one top-level comment with its paged replies and lets the user like the comment or a
 * reply, or post a new reply. onCreate fills gid and commentItem through ARouter injection before
 * initView and initData, and both of those read commentItem. initView loads page 1 of replies into
 * mChildCommentLit, the list the adapter shares. Tapping a reply or the reply bar records position
 * and opens the input screen with request code 200. onActivityResult then hands the returned text
 * to sendText, which uses position to pick the reply target.
 */
package com.norleno.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.PkgUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.SecondCommentAdapter;
import com.norleno.gamebox.result.ChildComment;
import com.norleno.gamebox.result.ChildCommentDetail;
import com.norleno.gamebox.result.CommentListResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * DESC: 二级评论详情
 */
@Route(path = "/app/CommentDetailActivity")
public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {

    String gid;
    /**
     * Read without a null check in initView (through getCommentDetail), initData, onClick and
     * sendText, so injection must have set it before those run.
     */
    CommentListResult.CommentItem commentItem;
    private TextView tvUsername;
    private TextView tvContent;
    private TextView tvLike;
    private TextView tvTime;
    private ImageView imgUserIcon;
    private ImageView imgLike;
    private SecondCommentAdapter adapter;
    /**
     * The adapter holds this same list, so appending here and calling notifyDataSetChanged updates
     * the rows. The list is only appended to and never cleared.
     */
    private List<ChildComment> mChildCommentLit = new ArrayList<>();
    /**
     * Page number sent with each request, at 20 items a page. It starts at 1 and rises by one for
     * each load-more.
     */
    private int pageCode = 1;
    /**
     * Index of the reply being answered. -1 means the reply goes to the top-level comment itself.
     */
    private int position = -1;
    private String currentName;
    private TextView tvReplyNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentdetail);
        // Must run before initView and initData, because both read the injected commentItem.
        ARouter.getInstance().inject(this);
        PkgUtil.setToolbar(getWindow(), this);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.toolbar_image_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText("评论详情");
        tvUsername = findViewById(R.id.rv_comments_tv_username);
        tvContent = findViewById(R.id.rv_comments_tv_comments);
        tvLike = findViewById(R.id.comment_like_text);
        tvTime = findViewById(R.id.rv_comments_tv_time);
        imgUserIcon = findViewById(R.id.rv_comments_iv_usericon);
        imgLike = findViewById(R.id.comment_like_img);
        imgLike.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.comment_detail_rv);
        findViewById(R.id.like_num_parent).setOnClickListener(this);
        tvReplyNum = findViewById(R.id.tv_reply_num);
        findViewById(R.id.comment_detail_rl).setOnClickListener(this);
        adapter = new SecondCommentAdapter(mChildCommentLit);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Fetches the first page before the load-more listener is attached, so page 1 is requested
        // exactly once here.
        getCommentDetail();
        // Increments before fetching, so the second load-more asks for page 2. onFail steps the
        // number back.
        adapter.setOnLoadMoreListener(() -> {
            pageCode++;
            getCommentDetail();
        });
        // Tapping reply 2, for example, sets position to 2 and opens the input screen titled
        // "@name：content" for that reply.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            currentName = mChildCommentLit.get(position).getFullName();
            this.position = position;
            toInputPage("@" + mChildCommentLit.get(position).getFullName() + "：" + mChildCommentLit.get(position).getContent());
        });
        // Only the like area inside a row is handled. Other child views in the row do nothing.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.comment_item_like_parent) {
                setLike(mChildCommentLit.get(position).getId(), position);
            }
        });
    }

    private void initData() {
        tvUsername.setText(commentItem.getFullName());
        tvContent.setText(commentItem.getContent());
        tvLike.setText(String.valueOf(commentItem.getUpvoteNum()));
        tvTime.setText(commentItem.getCreateTime());
        // When not yet liked, only the icon is set, and the count keeps the layout's text color.
        if (commentItem.isUpvote()) {
            imgLike.setImageResource(R.mipmap.ic_new_game_comment_like_select);
            tvLike.setTextColor(getResources().getColor(R.color.color_EF3232));
        } else
            imgLike.setImageResource(R.mipmap.ic_new_game_comment_like);
        GlideUtil.with(this)
                .load(commentItem.getHeadPic())
                .placeholder(R.mipmap.default_user_icon)
                .circleImg()
                .into(imgUserIcon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 matches the request code used in toInputPage. The input screen must also return
        // result code 200 with a "content" extra.
        if (requestCode == 200 && resultCode == 200) {
            if (data != null)
                sendText(data.getStringExtra("content"));
        }
    }

    /**
     * Appends page pageCode of this comment's replies to the shared list and tells the adapter
     * whether more pages remain.
     */
    public void getCommentDetail() {
        mApiService.getChildCommentDetail(commentItem.getId(), pageCode, 20)
                .enqueue(new BaseHttpCallBack<ChildCommentDetail>() {

                    @Override
                    public void onSuccess(Call<ResponseBean<ChildCommentDetail>> call, ChildCommentDetail response) {
                        mChildCommentLit.addAll(response.getList());
                        // With a total of 45, the list holds 40 after page 2 and loading
                        // continues. After page 3 it holds 45, and load-more ends.
                        if (mChildCommentLit.size() >= response.getTotal())
                            adapter.loadMoreEnd();
                        else
                            adapter.loadMoreComplete();
                        // The header shows the server's total, not the number of rows loaded so
                        // far.
                        tvReplyNum.setText(String.format("相关回复共%d条", response.getTotal()));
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
        switch (v.getId()) {
            case R.id.toolbar_image_left:
                finish();
                break;
            case R.id.comment_like_img:
            case R.id.like_num_parent:
                // Both the heart icon and the count area send a like for the top-level comment.
                mApiService.setLike(commentItem.getId())
                        .enqueue(new BaseHttpCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean response) {
                                if (response) {
                                    imgLike.setImageResource(R.mipmap.ic_new_game_comment_like_select);
                                    // The new count is always the injected upvote count plus one,
                                    // and commentItem itself is not updated. A count of 7 shows as
                                    // 8, even after repeated successful likes.
                                    int oldLikeNum = commentItem.getUpvoteNum();
                                    int newLikeNum = oldLikeNum + 1;
                                    tvLike.setText(String.valueOf(newLikeNum));
                                    tvLike.setTextColor(getResources().getColor(R.color.color_EF3232));
                                }
                            }

                            @Override
                            public void onFail(Call<ResponseBean<Boolean>> call, Throwable t) {
                                ToastUtil.toast(t.getMessage());
                            }
                        });
                break;
            case R.id.comment_detail_rl: {
                currentName = null;
                position = -1;
                toInputPage(null);
                break;
            }
        }
    }

    /**
     * Likes one reply. position is the row index taken when the like area was clicked, and it is
     * used again in the callback.
     */
    private void setLike(long id, int position) {
        mApiService.setLike(id)
                .enqueue(new BaseHttpCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean response) {
                        if (response) {
                            // Updates the reply's model, not just the view, so the row shows the
                            // liked state and the new count when it is bound again.
                            int oldLikeNum = mChildCommentLit.get(position).getUpvoteNum();
                            int newLikeNum = oldLikeNum + 1;
                            mChildCommentLit.get(position).setUpvote(true);
                            mChildCommentLit.get(position).setUpvoteNum(newLikeNum);
                            adapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onFail(Call<ResponseBean<Boolean>> call, Throwable t) {
                        ToastUtil.toast(t.getMessage());
                    }
                });
    }

    /**
     * The title is null when replying to the top-level comment. Request code 200 ties the result
     * back to onActivityResult.
     */
    private void toInputPage(String title) {
        ARouter.getInstance().build("/app/InputTextActivity")
                .withString("btnText", "回复")
                .withInt("contentSize", 500)
                .withString("hint", "期待你的精彩评论")
                .withString("title", title)
                .navigation(this, 200);
    }

    /**
     * Builds the reply target from position. Replying to a reply sends that reply's id, its parent
     * id and its author's uid. Replying to the top-level comment sends only its id as parentId,
     * with the other two left at 0.
     */
    private void sendText(String content) {
        long replyId = 0;
        long parentId = 0;
        long replyToId = 0;
        if (position != -1) {
            ChildComment childComment = mChildCommentLit.get(position);
            replyId = childComment.getId();
            parentId = childComment.getParentId();
            replyToId = childComment.getUid();
        } else
            parentId = commentItem.getId();
        mApiService.commitComment(gid, content, replyId, parentId, replyToId, 1).enqueue(new BaseHttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean response) {
                // A true result means the reply was queued for review. The reply list is not
                // reloaded.
                if (response)
                    ToastUtil.toast("已提交后台审核");
                else
                    ToastUtil.toast("提交失败");
            }

            @Override
            public void onFail(Call<ResponseBean<Boolean>> call, Throwable t) {
                ToastUtil.toast(t.getMessage());
            }
        });
    }
}
