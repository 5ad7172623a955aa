/*
 * Binds each question row in a list. It shows the question text and date, and below them either a
 * preview of the first answer with a "view all" count or a placeholder when there are no answers.
 */
package com.norleno.gamebox.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.refresh.BaseAdapter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.CommentListResult;

import java.util.List;

public class AnswerAdapter extends BaseAdapter<CommentListResult.CommentItem, BaseViewHolder> {

  public AnswerAdapter(List<CommentListResult.CommentItem> data) {
    super(R.layout.item_question_list, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, CommentListResult.CommentItem item) {
    helper.setText(R.id.tv_question, item.getContent())
        .setText(R.id.answer_date, item.getCreateTime());
    // A null answer list and an empty one take the same path. Both branches set all three
    // visibilities, so a recycled row never keeps views left over from the other case.
    if (item.getChildCommentDTOList() == null || item.getChildCommentDTOList().size() == 0) {
      helper.getView(R.id.ll_content).setVisibility(View.GONE);
      helper.getView(R.id.nobody).setVisibility(View.VISIBLE);
      helper.getView(R.id.answer_number).setVisibility(View.GONE);
    } else {
      helper.getView(R.id.ll_content).setVisibility(View.VISIBLE);
      helper.getView(R.id.nobody).setVisibility(View.GONE);
      helper.getView(R.id.answer_number).setVisibility(View.VISIBLE);
      helper.setText(R.id.tv_answer, item.getChildCommentDTOList().get(0).getContent());
      // The count comes from getChildNum(), not from the size of the list. With one preview answer
      // and getChildNum() of 5, the row still reads "查看全部5个回答".
      helper.setText(R.id.answer_number, String.format("查看全部%s个回答", item.getChildNum()));
    }
  }
}
