/*
 * Base fragment that builds its layout once and loads its data once, only when the fragment is
 * both visible and attached to a created activity. Loading shows a progress dialog, then runs
 * variableCreate on the main thread and variableAssignment on a new thread. Through baseHandler it
 * then returns to the main thread, where refreshUI runs and the dialog closes. The same loading
 * sequence is reached from onActivityCreated and setUserVisibleHint; dataBound keeps it from
 * running twice.
 */
package com.pririren.hsmart.home.ui.fragment.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.ui.view.CustomProgressDialog;

//整合基础类，使主页面Fragment拥有共同的属性和方法
public abstract class MainFragment extends Fragment {
    protected Handler baseHandler;//每个Fragment创建一个Handler
    protected String title;
    protected Context mContext;
    protected View rootView;
    /**
     * isVisibleToUser mirrors the latest visibility hint; dataBound turns true once loading starts
     * and is never reset.
     */
    private boolean isVisibleToUser;
    private boolean dataBound;
    private CustomProgressDialog loadingDialog;

    public MainFragment() {
        super();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //保存状态前将可见标记设为true
        this.setUserVisibleHint(true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused when the fragment's view is recreated; onDestroyView
        // detaches it from its old parent so it can be added again.
        if (rootView == null) {
            rootView = createLayout(inflater, container);
        }
        return rootView;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        if (baseHandler == null) {
            // A Handler built without a Looper binds to the creating thread's looper, here the
            // main thread, so both messages run there. Message 0 shows the loading dialog, and
            // message 1 runs refreshUI and then dismisses the dialog.
            baseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            loadingDialog.show();
                            break;
                        case 1:
                            refreshUI();
                            loadingDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        // Assigned before message 0 is sent, so handleMessage finds a dialog; each
        // onActivityCreated replaces it with a new one.
        loadingDialog = new CustomProgressDialog(mContext, "加载中...", R.anim.frame);
        /*当Fragment显示在用户面前，并且没有初始化过才会加载数据*/
        if (!dataBound && isVisibleToUser) {
            // Message 0 is queued before the worker can queue message 1, so the dialog is shown
            // before it is dismissed.
            baseHandler.sendEmptyMessage(0);
            initView();
            dataBound = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The hint can arrive before the view exists. Requiring rootView defers loading to
        // onActivityCreated, and dataBound limits loading to once.
        if (isVisibleToUser && rootView != null && !dataBound) {
            baseHandler.sendEmptyMessage(0);
            initView();
            dataBound = true;
        }
    }

    /**
     * Subclasses must create views in variableCreate and touch the UI only in refreshUI, because
     * variableAssignment runs off the main thread.
     */
    private void initView() {
        variableCreate();//实例化变量
        //在独立的线程中处理耗时的逻辑
        new Thread(new Runnable() {
            public void run() {
                variableAssignment();
                baseHandler.sendEmptyMessage(1);
            }
        }).start();
    }


    /**
     * Called from onCreateView only while rootView is still null.
     */
    protected abstract View createLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract void variableCreate();

    /**
     * 在此函数中读写数据库，不要直接操作界面
     */
    protected abstract void variableAssignment();

    /**
     * 刷新View或界面
     */
    protected abstract void refreshUI();


}
