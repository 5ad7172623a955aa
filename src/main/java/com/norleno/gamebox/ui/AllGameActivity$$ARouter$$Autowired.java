/*
 * Copies the "gameMethod" int extra from the launching intent into AllGameActivity.gameMethod when
 * ARouter injects that activity. When the extra is absent, the field keeps its current value,
 * which is 0 by default.
 */
package com.norleno.gamebox.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AllGameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AllGameActivity substitute = (AllGameActivity)target;
    substitute.gameMethod = substitute.getIntent().getIntExtra("gameMethod", substitute.gameMethod);
  }
}
