/*
 * Base for the app's activities: on creation it sets a light status bar and then builds one
 * loading dialog per activity, which subclasses open and close through showProgressDialog and
 * dismissProgressDialog.
 */
package com.torrilor.overtime.ui

import android.app.ProgressDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torrilor.overtime.R
import com.torrilor.overtime.tools.StatusBarUtils

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Stays null until onCreate runs, so earlier show or dismiss calls do nothing.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        initDialog()
    }

    private fun initDialog(){
        progressDialog = ProgressDialog(this)
        // The dialog cannot be closed by tapping outside or pressing back; only
        // dismissProgressDialog closes it.
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.setCancelable(false)
        progressDialog?.setMessage(getString(R.string.public_loading))
    }

    fun showProgressDialog(){
        progressDialog?.show()
    }

    fun dismissProgressDialog(){
        progressDialog?.dismiss()
    }

    private fun initStatusBar(){
        // 修改状态栏背景
        // 版本判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            decorView.systemUiVisibility = option
            StatusBarUtils.setStatusBarColor(this,R.color.baseWindowBg)
        }
    }
}
