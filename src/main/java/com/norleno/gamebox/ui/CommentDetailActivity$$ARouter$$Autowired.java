/*
 * Copies the route's intent extras into CommentDetailActivity's fields on each inject call. "gid"
 * is read as a plain string. "commentItem" arrives as a serialized string and is parsed into a
 * CommentListResult.CommentItem by the SerializationService that ARouter looks up. When no such
 * service is found, commentItem keeps its previous value and only an error is logged.
 */
package com.norleno.gamebox.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.result.CommentListResult;

public class CommentDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommentDetailActivity substitute = (CommentDetailActivity)target;
    substitute.gid = substitute.getIntent().getStringExtra("gid");
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic type CommentListResult.CommentItem,
      // so the parser gets the nested class and not a raw Object.
      substitute.commentItem = serializationService.parseObject(substitute.getIntent().getStringExtra("commentItem"), new TypeWrapper<CommentListResult.CommentItem>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'commentItem' in class 'CommentDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
