/*
 * Fills GameDetailActivity's gid field when ARouter.inject is called on it, by reading the "gid"
 * string extra from the activity's launching intent after looking up ARouter's
 * SerializationService.
 */
package com.norleno.gamebox.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GameDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GameDetailActivity substitute = (GameDetailActivity)target;
    substitute.gid = substitute.getIntent().getStringExtra("gid");
  }
}
