/*
 * Copies the routed "result" extra into AuthenticationActivity.result. The extra is a string that
 * the SerializationService looked up from ARouter parses into a RealNameResult. If no such service
 * is registered, the field stays unset and an error is logged instead.
 */
package com.norleno.gamebox.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.result.RealNameResult;

public class AuthenticationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AuthenticationActivity substitute = (AuthenticationActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass carries the RealNameResult type for the parser.
      substitute.result = serializationService.parseObject(substitute.getIntent().getStringExtra("result"), new TypeWrapper<RealNameResult>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'result' in class 'AuthenticationActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
