/*
 * Defers a subclass's data load until its view exists and the fragment has been marked visible
 * through setUserVisibleHint, then runs it at most once per instance. Both onCreateView and a
 * visible hint call tryLoadData, so whichever of the two comes last triggers loadData.
 */
package app.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 带懒加载特性的 Fragment
 */
public abstract class LazyFragment extends Fragment {

    private boolean isViewCreated = false;
    private boolean isVisibleToUser = false;
    /**
     * Set only after loadData returns and never cleared, so hiding and showing the fragment again
     * does not reload.
     */
    private boolean isLoaded = false;

    /**
     * 初始化视图
     *
     * @param view 根视图
     */
    protected abstract void initView(View view);

    /**
     * 加载数据（懒加载触发的方法）
     */
    protected abstract void loadData();

    /**
     * 获取布局资源 ID
     *
     * @return 布局 id
     */
    protected abstract int getLayoutId();

    /**
     * 尝试触发懒加载
     */
    private void tryLoadData() {
        if (isViewCreated && isVisibleToUser && !isLoaded) {
            loadData();
            isLoaded = true;
        }
    }

    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the cached view skips initView, so setup done there happens once per instance.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        isViewCreated = true;
        tryLoadData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            tryLoadData();
        } else {
            this.isVisibleToUser = false;
        }
    }
}
