/*
 * Copies six intent extras into AnswerActivity's fields when ARouter injects it: gid, gameName,
 * picUrl and downLoadNum as strings, and askNum and answerNum as ints. A missing string extra sets
 * its field to null, overriding an initializer such as gid's empty string. A missing int extra
 * keeps the field's current value.
 */
package com.norleno.gamebox.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AnswerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AnswerActivity substitute = (AnswerActivity)target;
    substitute.gid = substitute.getIntent().getStringExtra("gid");
    substitute.gameName = substitute.getIntent().getStringExtra("gameName");
    substitute.askNum = substitute.getIntent().getIntExtra("askNum", substitute.askNum);
    substitute.answerNum = substitute.getIntent().getIntExtra("answerNum", substitute.answerNum);
    substitute.picUrl = substitute.getIntent().getStringExtra("picUrl");
    substitute.downLoadNum = substitute.getIntent().getStringExtra("downLoadNum");
  }
}
