/*
 * Binds game comment rows: author name, round avatar, text, time, reply count, an optional reward
 * badge, a like state, and a nested list of child replies. Taps on the like area, the answer area
 * and the whole row are registered as child clicks for the host to handle.
 */
package com.norleno.gamebox.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.ChildComment;
import com.norleno.gamebox.result.CommentListResult;

import java.util.List;

public class GameDetailsCommentsAdapter extends BaseAdapter<CommentListResult.CommentItem, BaseViewHolder> {
    private String gid;

    public GameDetailsCommentsAdapter(int layoutResId, List<CommentListResult.CommentItem> dataList, String gid) {
        super(layoutResId, dataList);
        this.gid = gid;
        addChildClickViewIds(R.id.comment_item_like_parent);
        addChildClickViewIds(R.id.ll_answer);
        addChildClickViewIds(R.id.rl_main);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListResult.CommentItem item) {
        final List<ChildComment> childCommentDTOList = item.getChildCommentDTOList();

        helper.setText(R.id.rv_comments_tv_username, item.getFullName());
        helper.setText(R.id.rv_comments_tv_comments, item.getContent());
        helper.setText(R.id.rv_comments_tv_time, item.getCreateTime());
        helper.setText(R.id.comment_num, String.valueOf(item.getChildNum()));
        ImageView rv_comments_iv_usericon = helper.getView(R.id.rv_comments_iv_usericon);

        GlideUtil.with(getContext()).load(item.getHeadPic()).circleImg().placeholder(R.mipmap.default_user_icon).into(rv_comments_iv_usericon);

        // Each bind that has replies builds a new CommentReplayAdapter and a vertical
        // LinearLayoutManager for the inner RecyclerView, replacing whatever a recycled row held.
        // A null or empty reply list hides the whole reply block.
        if (childCommentDTOList !=null && childCommentDTOList.size() > 0){
            helper.getView(R.id.ll_reply).setVisibility(View.VISIBLE);
            RecyclerView rv_reply = helper.getView(R.id.rv_reply);
            CommentReplayAdapter commentReplayAdapter = new CommentReplayAdapter(childCommentDTOList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_reply.setLayoutManager(layoutManager);
            rv_reply.setAdapter(commentReplayAdapter);

        }else {
            helper.getView(R.id.ll_reply).setVisibility(View.GONE);
        }
        // The "共N条回复>" link depends on getChildNum, not on the size of the reply list. It appears
        // only from 3 replies up, so 2 replies hide it and 5 show "共5条回复>".
        if (item.getChildNum() < 3) {
            helper.getView(R.id.tv_reply_num).setVisibility(View.GONE);
        }else {
            helper.setText(R.id.tv_reply_num, String.format("共%s条回复>", item.getChildNum()));
            helper.getView(R.id.tv_reply_num).setVisibility(View.VISIBLE);
        }
        //设置倾斜角度
        RelativeLayout rl_reward = helper.getView(R.id.rl_reward);
        // The reward badge is rotated 15 degrees on every bind. It is shown only for a nonzero
        // score, as "奖励" plus the score, so a score of 10 reads 奖励10.
        rl_reward.setRotation(15);
        if (item.getScore() != 0) {
            rl_reward.setVisibility(View.VISIBLE);
            helper.setText(R.id.rv_comments_tv_coin, "奖励" + item.getScore());
        } else {
            rl_reward.setVisibility(View.GONE);
        }

        TextView comment_item_like_num = helper.getView(R.id.comment_item_like_num);
        // Both like branches set the count color and the icon, so a recycled row that was liked
        // does not keep red text or the selected icon.
        comment_item_like_num.setText(String.valueOf(item.getUpvoteNum()));
        ImageView comment_item_like = helper.getView(R.id.comment_item_like);
        if (item.isUpvote()) {
            comment_item_like_num.setTextColor(Color.parseColor("#EF3232"));
            comment_item_like.setImageResource(R.mipmap.ic_new_game_comment_like_select);
        } else {
            comment_item_like_num.setTextColor(Color.parseColor("#777777"));
            comment_item_like.setImageResource(R.mipmap.ic_new_game_comment_like);
        }
    }
}
