/*
 * Fills InputTextActivity's @Autowired fields from its launching Intent when ARouter inject runs
 * on it. A missing string extra leaves its field null, while contentSize falls back to its current
 * value, 0 unless already set.
 */
package com.norleno.gamebox.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InputTextActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InputTextActivity substitute = (InputTextActivity)target;
    substitute.btnText = substitute.getIntent().getStringExtra("btnText");
    substitute.contentSize = substitute.getIntent().getIntExtra("contentSize", substitute.contentSize);
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.hint = substitute.getIntent().getStringExtra("hint");
  }
}
