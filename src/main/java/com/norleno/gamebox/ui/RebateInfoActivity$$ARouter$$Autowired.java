/*
 * Fills RebateInfoActivity.rebateBean by passing the "rebateBean" string extra to ARouter's
 * SerializationService, which parses it into a RebateResult.RebateBean. If no such service is
 * registered, it only logs an error. The field is then left untouched, which is null for a freshly
 * created activity.
 */
package com.norleno.gamebox.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.result.RebateResult;

public class RebateInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RebateInfoActivity substitute = (RebateInfoActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass captures the nested generic type, so the parser knows
      // which class to build.
      substitute.rebateBean = serializationService.parseObject(substitute.getIntent().getStringExtra("rebateBean"), new TypeWrapper<RebateResult.RebateBean>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'rebateBean' in class 'RebateInfoActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
