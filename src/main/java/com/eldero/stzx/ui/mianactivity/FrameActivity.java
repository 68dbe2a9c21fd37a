package com.eldero.stzx.ui.mianactivity;

import android.os.Bundle;

/**
 * 
 * 用户Fragment接口化
 * 
 */
public interface FrameActivity {

    /**
     * 
     * 用户 Fragment 加载方法
     * 
     * @param cls
     *            要加载的Fragment class
     * @param bundle
     *            传递的参数
     * 
     * @return true 加载成功<br>
     */
    boolean loadFragment(Class<?> cls,  Bundle bundle);

    /**
     * 
     * 用户 Fragment 回退方法
     */
    void backFragment();
    void backFragment(int str_id);
    
    
}
