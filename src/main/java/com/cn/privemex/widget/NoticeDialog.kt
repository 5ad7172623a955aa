/*
 * Shows a notice dialog whose tips text turns the 《用户隐私协议》 marker into a blue, non-underlined link
 * that opens a privacy page in BaseWebViewActivity through ARouter. The agree and cancel buttons
 * report to the listener set through setOnDismissListener and then dismiss the dialog. The window
 * is sized twice: onActivityCreated sets an 800-wide attribute, then onStart, which runs later,
 * sets the width to 75% of the display and a transparent background.
 */
package com.cn.privemex.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.cn.privemex.R
import com.cn.privemex.utils.SPUtil

class NoticeDialog : BaseDialogFragment() {

    private var mOnClickListener: OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        val view: View = inflater.inflate(R.layout.dialog_notice, container, false)
        val text = getString(R.string.dialog_notice_tips)
        // The tips string must contain the marker; if it is missing, index is -1 and setSpan
        // throws. The 8 in the next line is the marker's length in characters.
        val index = text.indexOf("《用户隐私协议》")
        val spannableString = SpannableString(text)
        spannableString.setSpan(NoticeClickSpan(), index, index + 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.tv_content).text = spannableString
        // Without LinkMovementMethod the TextView would not pass taps on to NoticeClickSpan.
        view.findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
        view.findViewById<TextView>(R.id.btn_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // With no listener set, the button still dismisses the dialog.
                mOnClickListener?.onClick()
                dismiss()
            }
        })
        view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mOnClickListener?.onCancel()
                dismiss()
            }
        })
        return view
    }

    //外部设置监听器
    fun setOnDismissListener(listener: OnClickListener) {
        // Replaces any earlier listener; agree calls onClick and cancel calls onCancel.
        this.mOnClickListener = listener
    }

    override fun onStart() {
        super.onStart()
        if(dialog!=null){
            val window = dialog?.window;
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        // Example: a 1080-pixel-wide display gives 810 pixels. This replaces the width of 800 set
        // in onActivityCreated.
        dialog?.window?.setLayout((metrics.widthPixels * 0.75).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val p: WindowManager.LayoutParams? = dialog?.window?.attributes
        p?.width = 800
        p?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = p
    }

    interface OnClickListener {
        fun onClick()
        fun onCancel()
    }

    private class NoticeClickSpan : ClickableSpan() {

        override fun onClick(widget: View) {
            // 4 is also the default when api_type was never saved, so an unset value picks the
            // first page; any other value picks the second.
            val api: Int? = SPUtil.get("api_type", 4)
            var path: String
            if (api != null && api == 4) {
                path = "https://www.appsite.example/privacy.html";
            } else {
                path = "https://www-pre.appsite.example/privacy.html";
            }
            // greenChannel makes ARouter skip its interceptors for this route.
            ARouter.getInstance().build("/app/BaseWebViewActivity")
                    .withString("url", path)
                    .withString("title", "隐私协议")
                    .greenChannel()
                    .navigation()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#0270ff")
            ds.isUnderlineText = false
        }

    }
}
