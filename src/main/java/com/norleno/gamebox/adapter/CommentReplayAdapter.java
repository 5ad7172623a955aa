/*
 * Binds a short preview of replies under a comment. Each row shows the replier's name and the
 * reply text formatted by BtBoxUtils.getReply, and the list is capped at two rows.
 */
package com.norleno.gamebox.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.ChildComment;

import java.util.List;

public class CommentReplayAdapter extends BaseAdapter<ChildComment, BaseViewHolder> {
    /**
     * Holds the size of the list as it was when the constructor ran. Later changes to the list do
     * not change it.
     */
    private int size;

    public CommentReplayAdapter(List<ChildComment> data) {
        super(R.layout.item_comments_reply, data);
        size = data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildComment item) {
        TextView reply_content = helper.getView(R.id.reply_content);
        // When the reply is not tied to an earlier comment, an empty name is passed to getReply
        // instead of null.
        reply_content.setText(BtBoxUtils.getReply(item.getRelatedCommentDTO() != null ? item.getRelatedCommentDTO().getFullName() : "", item.getContent()));
        helper.setText(R.id.reply_name, item.getFullName() + "：");
    }

    /**
     * Reports at most two rows whatever the list holds. For example, 5 replies show only the first
     * 2.
     */
    @Override
    public int getItemCount() {
        return size > 2 ? 2 : size;
    }
}
