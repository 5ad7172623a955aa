/*
 * Copies the Serializable extra keyed "dealPayBean" from a DealPayActivity's launching intent into
 * its dealPayBean field when the activity calls ARouter's inject.
 */
package com.norleno.gamebox.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.domain.DealPayBean;

public class DealPayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DealPayActivity substitute = (DealPayActivity)target;
    // The cast assumes the extra holds a DealPayBean; when the key is absent the field becomes
    // null.
    substitute.dealPayBean = (DealPayBean) substitute.getIntent().getSerializableExtra("dealPayBean");
  }
}
