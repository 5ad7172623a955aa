/*
 * Binds reply comments into rows of item_second_comments: avatar, author name, time, like count,
 * like state and reply content. The like area is registered as a child-click view, so taps on it
 * go to the adapter's child-click listener. This class only draws the current like state.
 */
package com.norleno.gamebox.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.ChildComment;
import com.norleno.gamebox.view.CircleImageView;

import java.util.List;

public class SecondCommentAdapter extends BaseAdapter<ChildComment, BaseViewHolder> {

    public SecondCommentAdapter(List<ChildComment> data) {
        super(R.layout.item_second_comments, data);
        addChildClickViewIds(R.id.comment_item_like_parent);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildComment item) {
        CircleImageView circleImageView = helper.getView(R.id.rv_comments_iv_usericon);
        // The default user icon shows while the head picture loads.
        Glide.with(getContext()).load(item.getHeadPic()).placeholder(R.mipmap.default_user_icon).into(circleImageView);
        helper.setText(R.id.rv_comments_tv_username, item.getFullName())
                .setText(R.id.rv_comments_tv_time, item.getCreateTime())
                .setText(R.id.comment_item_like_num, String.valueOf(item.getUpvoteNum()));

        TextView contentTV = helper.getView(R.id.rv_comments_tv_comments);
        // When the comment answers another comment, that comment's author name is passed to
        // BtBoxUtils.getReply together with the content; otherwise an empty name is passed.
        contentTV.setText(BtBoxUtils.getReply(item.getRelatedCommentDTO() != null ? item.getRelatedCommentDTO().getFullName() : "", item.getContent()));


        TextView likeNumTV = helper.getView(R.id.comment_item_like_num);
        ImageView likeIV = helper.getView(R.id.comment_item_like);

        // A liked comment gets the selected icon and a red count, any other the plain icon and a
        // grey count.
        if (item.isUpvote()) {
            likeIV.setImageResource(R.mipmap.ic_new_game_comment_like_select);
            likeNumTV.setTextColor(Color.parseColor("#EF3232"));
        } else {
            likeIV.setImageResource(R.mipmap.ic_new_game_comment_like);
            likeNumTV.setTextColor(Color.parseColor("#777777"));
        }
    }
}
