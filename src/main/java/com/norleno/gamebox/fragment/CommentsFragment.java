/*
 * Shows the comments for one game, 20 per page from getCommentList, with header counts from the
 * game detail. Tapping inside an item likes it, opens the reply editor for a result, or opens the
 * comment detail page. The reply text comes back in onActivityResult and is posted against the
 * item whose index was saved at click time. Loading more pages goes through the adapter's
 * load-more listener, which shares pageCode with the failure path that steps it back.
 */
package com.norleno.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.SingleClickListener;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.GameDetailsCommentsAdapter;
import com.norleno.gamebox.result.CommentListResult;
import com.norleno.gamebox.result.GameDetailBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CommentsFragment extends BaseFragment {

    /**
     * The game id, read from the arguments when the view is created.
     */
    private String gid = "1";
    private RecyclerView rvComments;
    private List<CommentListResult.CommentItem> commentList;
    private GameDetailsCommentsAdapter adapter;
    private GameDetailBean.DetailBean detailBean;
    /**
     * Index of the item being replied to, saved when the reply editor opens and read in
     * onActivityResult.
     */
    private int position;
    private int pageCode = 1;
    private TextView number_answer;
    private TextView number_player;
    /**
     * Id of the last clicked item, passed to setLike.
     */
    private long commentId;

    public CommentsFragment() {
    }

    /**
     * Passes the game id and detail through arguments, which onCreateView reads back.
     */
    public static CommentsFragment getInstance(String game_id, GameDetailBean.DetailBean gameDetailBean) {
        CommentsFragment commentsFragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", game_id);
        bundle.putSerializable("gameDetail", gameDetailBean);
        commentsFragment.setArguments(bundle);
        return commentsFragment;
    }

    /**
     * A value set before the view is created is replaced by the arguments' copy when onCreateView
     * runs with arguments.
     */
    public void setGameDetail(GameDetailBean.DetailBean gameDetailBean) {
        this.detailBean = gameDetailBean;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated anew on each call; initData then builds a new empty list and adapter for it.
        fragment_view = inflater.inflate(R.layout.fragment_comments, container, false);
        context = getActivity();
        if (getArguments() != null) {
            gid = getArguments().getString("gid", "1");
            detailBean = (GameDetailBean.DetailBean) getArguments().getSerializable("gameDetail");
        }
        // initView must run first, since initData writes to the views it finds.
        initView();
        initData();
        return fragment_view;
    }

    private void initData() {
        commentList = new ArrayList<>();
        adapter = new GameDetailsCommentsAdapter(R.layout.rv_comments_item, commentList, gid);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvComments.setHasFixedSize(true);
        rvComments.setItemAnimator(null);
        rvComments.setLayoutManager(manager);
        rvComments.setAdapter(adapter);
        if(detailBean != null){
            number_player.setText(String.format("共%s人玩过该游戏", detailBean.getDownloadNum()));
            // The %d slots require the question and answer counts to be integers.
            number_answer.setText(String.format("共%d人提问，收到%d个回答，去参与～", detailBean.getQuestionNumber(), detailBean.getAnswerNumber()));
        }

        // The request is asynchronous, so its result arrives after the listeners below are set.
        getCommentsData(pageCode);

        // The position argument shadows the field; the field is only set in the reply branch.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Read for every child click, though only the like branch uses it.
            commentId = commentList.get(position).getId();
            switch (view.getId()) {
                case R.id.comment_item_like_parent:
                    setLike(position, commentId);
                    break;
                case R.id.ll_answer:
                    this.position = position;
                    // Request code 200 is the one onActivityResult checks for.
                    ARouter.getInstance().build("/app/InputTextActivity")
                            .withString("btnText", "发布")
                            .withInt("contentSize", 1000)
                            .withString("hint", "期待你的神见解")
                            .navigation(getActivity(), 200);
                    break;
                case R.id.rl_main:
                    CommentListResult.CommentItem commentItem = commentList.get(position);
                    ARouter.getInstance().build("/app/CommentDetailActivity")
                            .withString("gid", gid)
                            .withObject("commentItem", commentItem)
                            .navigation();
                    break;
                default:
                    break;
            }
        });

        // Pre-increment asks for the next page; a failed call steps pageCode back.
        adapter.setOnLoadMoreListener(() -> getCommentsData(++pageCode));
    }

    private void initView() {
        rvComments = fragment_view.findViewById(R.id.fragment_comments);
        number_answer = fragment_view.findViewById(R.id.number_answer);
        number_player = fragment_view.findViewById(R.id.number_player);
        fragment_view.findViewById(R.id.cv_answer).setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick() {
                // Does nothing while no game detail is set, since the answer page needs its name,
                // picture and counts.
                if (detailBean != null)
                    ARouter.getInstance().build("/app/AnswerActivity")
                            .withString("gid", gid)
                            .withString("gameName", detailBean.getGameName())
                            .withString("picUrl", detailBean.getImageUrl())
                            .withInt("askNum", detailBean.getQuestionNumber())
                            .withInt("answerNum", detailBean.getAnswerNumber())
                            .withString("downLoadNum", String.valueOf(detailBean.getDownloadNum()))
                            .navigation();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 200; the reply is attached to the item
        // at the saved position, using its rId, parentId and toUid.
        if (requestCode == 200 && resultCode == 200) {
            String content = data.getStringExtra("content");
            CommentListResult.CommentItem item = commentList.get(position);
            mApiService.commitComment(gid, content, item.getrId(), item.getParentId(), item.getToUid(), 1)
                    .enqueue(new BaseHttpCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean result) {
                            // The list is not changed here; only a toast confirms the submission.
                            ToastUtil.toast("已提交后台审核");
                        }

                        @Override
                        public void onFail(Call<ResponseBean<Boolean>> call, Throwable t) {
                            ToastUtil.toast(t.getMessage());
                        }
                    });
        }
    }

    private void setLike(int index, long commentId) {
        // Sends one like request per tap; the local count is changed only after the server
        // answers.
        mApiService.setLike(commentId).enqueue(new BaseHttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean result) {
                // Only a true result updates the row locally, for example 5 likes become 6 and the
                // item is marked liked; just that row is redrawn.
                if(result){
                    int upVote = commentList.get(index).getUpvoteNum() + 1;
                    commentList.get(index).setUpvote(true);
                    commentList.get(index).setUpvoteNum(upVote);
                    adapter.notifyItemChanged(index);
                }
            }

            @Override
            public void onFail(Call<ResponseBean<Boolean>> call, Throwable t) {
                ToastUtil.toast(t.getMessage());
            }
        });
    }

    /**
     * 获取评论信息
     * 回答列表
     */
    private void getCommentsData(int page) {
        mApiService.getCommentList(1, gid, page, 20).enqueue(new BaseHttpCallBack<CommentListResult>() {
            @Override
            public void onSuccess(Call<ResponseBean<CommentListResult>> call, CommentListResult result) {
                // Each page is appended, so the list holds all pages loaded so far.
                commentList.addAll(result.getList());
                // Compares the accumulated count with the server total: with total 45, pages 1 and
                // 2 give 40 and more loading stays on, and page 3 brings 45 and loading ends.
                if (commentList.size() >= result.getTotal()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call<ResponseBean<CommentListResult>> call, Throwable t) {
                // The failed page is asked for again by the next load-more.
                if (pageCode > 1) pageCode--;
                adapter.getLoadMoreModule().loadMoreFail();
                ToastUtil.toast(t.getMessage());
            }
        });
    }


}
