/*
 * Copies the routed intent extras into the autowired fields of an AnswerDetailActivity. The plain
 * string "gid" is read directly. "commentItem" arrives as a string and is parsed into a
 * CommentListResult.CommentItem by the SerializationService looked up from ARouter. If no such
 * service is registered, commentItem is left unset and only an error is logged.
 */
package com.norleno.gamebox.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.result.CommentListResult;

public class AnswerDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AnswerDetailActivity substitute = (AnswerDetailActivity)target;
    substitute.gid = substitute.getIntent().getStringExtra("gid");
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic target type, so the parser knows to
      // build a CommentItem.
      substitute.commentItem = serializationService.parseObject(substitute.getIntent().getStringExtra("commentItem"), new TypeWrapper<CommentListResult.CommentItem>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'commentItem' in class 'AnswerDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
