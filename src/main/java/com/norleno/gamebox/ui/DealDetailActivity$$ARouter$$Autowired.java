/*
 * Copies the route's "id" string extra and "model" int extra into DealDetailActivity's fields.
 * When "model" is absent, the field keeps its current value, which is 0 unless set earlier.
 */
package com.norleno.gamebox.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DealDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DealDetailActivity substitute = (DealDetailActivity)target;
    substitute.id = substitute.getIntent().getStringExtra("id");
    substitute.model = substitute.getIntent().getIntExtra("model", substitute.model);
  }
}
