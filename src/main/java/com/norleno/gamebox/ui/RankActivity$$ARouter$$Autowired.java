/*
 * Copies the "page" int extra from the launching intent into a RankActivity.
 */
package com.norleno.gamebox.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RankActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RankActivity substitute = (RankActivity)target;
    // The field itself is the default, so a missing extra leaves page at its initial value of 1.
    substitute.page = substitute.getIntent().getIntExtra("page", substitute.page);
  }
}
