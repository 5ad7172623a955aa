/*
 * Sets a DealServiceDetailActivity's page field from the int intent extra "page" when ARouter
 * injects it, keeping the field's current value when the extra is absent.
 */
package com.norleno.gamebox.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DealServiceDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DealServiceDetailActivity substitute = (DealServiceDetailActivity)target;
    substitute.page = substitute.getIntent().getIntExtra("page", substitute.page);
  }
}
