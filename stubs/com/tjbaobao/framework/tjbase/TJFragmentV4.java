// Replacement for the com.tjbaobao.framework class TJFragmentV4, written from the app's callers.
package com.tjbaobao.framework.tjbase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.ui.BaseTitleBar;
import com.tjbaobao.framework.utils.BaseHandler;

/**
 * Base fragment. Fragment.onCreateView runs onInitValue, the 2-argument onCreateView, onInitTitleBar(null),
 * onInitView and onLoadData, in that order. context and activity are the host activity (set in onAttach);
 * activities started with a request code are started by the host, so the host receives the result code as is.
 */
public abstract class TJFragmentV4 extends Fragment {

    protected Context context;
    protected FragmentActivity activity;
    protected BaseHandler handler = new BaseHandler();

    public TJFragmentV4() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        onInitValue(savedInstanceState);
        View rootView = onCreateView(inflater, container);
        onInitTitleBar(null);
        onInitView(rootView);
        onLoadData();
        return rootView;
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    protected abstract void onInitValue(Bundle savedInstanceState);

    protected abstract void onInitView(View rootView);

    protected abstract void onLoadData();

    protected abstract void onInitTitleBar(BaseTitleBar titleBar);

    public String getStringById(int resId) {
        return (context != null ? context : BaseApplication.getContext()).getString(resId);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, (String[]) null);
    }

    public void startActivity(Class<?> cls, String[] keys, Object... values) {
        if (activity != null) {
            activity.startActivity(TJActivity.buildIntent(activity, cls, keys, values));
        }
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, cls), requestCode);
        }
    }
}
