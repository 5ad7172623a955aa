/*
 * Binds each reply in a question's detail list. It loads the avatar, sets the name, text, time and
 * like count, and switches the like icon and colour when the current item is upvoted.
 */
package com.norleno.gamebox.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.ChildComment;
import com.norleno.gamebox.view.CircleImageView;

import java.util.List;

public class AskDetailAdapter extends BaseAdapter<ChildComment, BaseViewHolder> {
    public AskDetailAdapter(List<ChildComment> data) {
        super(R.layout.item_ask_detail, data);
        // Clicks on the like area are reported through the adapter's child-click listener, so the
        // screen that owns the adapter can handle the upvote.
        addChildClickViewIds(R.id.comment_item_like_parent);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildComment item) {
        CircleImageView headPic = helper.getView(R.id.rv_comments_iv_usericon);
        // The default avatar shows while the image loads and takes its place when there is no
        // image.
        GlideUtil.with(getContext()).load(item.getHeadPic()).placeholder(R.mipmap.default_user_icon).into(headPic);
        helper.setText(R.id.rv_comments_tv_username, item.getFullName())
                .setText(R.id.rv_comments_tv_comments, item.getContent())
                .setText(R.id.rv_comments_tv_time, item.getCreateTime())
                .setText(R.id.comment_item_like_num, String.valueOf(item.getUpvoteNum()));
        TextView comment_item_like_num = helper.getView(R.id.comment_item_like_num);
        ImageView comment_item_like = helper.getView(R.id.comment_item_like);
        // The upvoted state swaps the icon to the selected drawable and colours the count red.
        // Otherwise only the icon is swapped back.
        if (item.isUpvote()) {
            comment_item_like.setImageResource(R.mipmap.ic_new_game_comment_like_select);
            comment_item_like_num.setTextColor(Color.parseColor("#EF3232"));
        } else {
            comment_item_like.setImageResource(R.mipmap.ic_new_game_comment_like);
        }
    }
}
