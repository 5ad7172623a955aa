/*
 * Fills the two injected fields of DealSellActivity from its launching intent: detailResult is
 * parsed from the "detailResult" string extra by whatever SerializationService ARouter resolves,
 * and id is copied from the "id" extra.
 */
package com.norleno.gamebox.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.result.DealDetailResult;

public class DealSellActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DealSellActivity substitute = (DealSellActivity)target;
    // Without a SerializationService, detailResult is left untouched and only an error is logged,
    // while id is still set below.
    if (null != serializationService) {
      substitute.detailResult = (DealDetailResult) serializationService.parseObject(substitute.getIntent().getStringExtra("detailResult"), new TypeWrapper<DealDetailResult>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'detailResult' in class 'DealSellActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.id = substitute.getIntent().getStringExtra("id");
  }
}
