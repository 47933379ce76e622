/*
 * Global holder for the main activity, assigned in MainActivity.onCreate.
 */
package com.torrilor.overtime.ui.activity

import androidx.fragment.app.FragmentActivity

object StaticParams {

    /**
     * 主Activity
     */
    lateinit var mainActivity: FragmentActivity
}
