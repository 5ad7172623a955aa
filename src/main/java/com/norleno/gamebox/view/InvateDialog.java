/*
 * Shows a share dialog with four share icons and a cancel label, and passes each tap to a callback
 * interface. The host creates it with a theme, registers a ClickListenerInterface through
 * setClicklistener and shows it. onCreate then inflates dialog_invate, sets this class as the
 * click listener on all five views and sets the result as the content. onClick maps the tapped
 * view's id to one callback method and never dismisses the dialog itself.
 */
package com.norleno.gamebox.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleno.gamebox.R;

public class InvateDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Kept from the constructor because onCreate needs it to get a LayoutInflater.
     */
    private Context context;

    private TextView tv_cancel;
    private ImageView socialize_imageview_qq;
    private ImageView socialize_imageview_qqzone;
    private ImageView socialize_imageview_wechat;
    private ImageView socialize_imageview_wechatzone;

    /**
     * onClick reads this field at tap time, so it has to be set through setClicklistener before
     * any view is tapped.
     */
    private ClickListenerInterface clickListenerInterface;

    /**
     * One callback per share target plus one for cancel, each matching one tappable view in the
     * layout.
     */
    public interface ClickListenerInterface {
        /**
         * QQ
         */
        void doQQShare();

        /**
         * QQ 空间
         */
        void doQQZoneShare();

        /**
         * 微信
         */
        void doWechatShare();

        /**
         * 朋友圈
         */
        void doWechatZonehare();

        /**
         * 取消
         */
        void doCancel();
    }

    public InvateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, because setContentView below supplies the container.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_invate, null);

        socialize_imageview_qq = view.findViewById(R.id.socialize_imageview_qq);
        socialize_imageview_qqzone = view.findViewById(R.id.socialize_imageview_qqzone);
        socialize_imageview_wechat = view.findViewById(R.id.socialize_imageview_wechat);
        socialize_imageview_wechatzone = view.findViewById(R.id.socialize_imageview_wechatzone);
        // All five views share this instance as their listener, so onClick tells them apart only
        // by view id.
        socialize_imageview_qq.setOnClickListener(this);
        socialize_imageview_qqzone.setOnClickListener(this);
        socialize_imageview_wechat.setOnClickListener(this);
        socialize_imageview_wechatzone.setOnClickListener(this);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        // Any id without a case falls through with no action.
        switch (view.getId()){
            case R.id.socialize_imageview_qq:
                clickListenerInterface.doQQShare();
                break;
            case R.id.socialize_imageview_qqzone:
                clickListenerInterface.doQQZoneShare();
                break;
            case R.id.socialize_imageview_wechat:
                clickListenerInterface.doWechatShare();
                break;
            case R.id.socialize_imageview_wechatzone:
                clickListenerInterface.doWechatZonehare();
                break;
            case R.id.tv_cancel:
                clickListenerInterface.doCancel();
                break;
        }
    }

    /**
     * Replaces any earlier listener; the new one handles every later tap.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
