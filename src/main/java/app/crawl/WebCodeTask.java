/*
 * Base for background page-fetching tasks. The constructor registers the task with the default
 * EventBus and creates its WebCodeGetter, run hands that getter to process, and page results
 * arrive back on the main thread.
 */
package app.crawl;

import android.content.Context;

import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class WebCodeTask extends Thread {

    private final WebCodeGetter loader;
    private boolean cancelled;

    public WebCodeTask(Context context) {
        EventBus.getDefault().register(this);
        loader = new WebCodeGetter(this, context);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        EventBus.getDefault().unregister(this);
        interrupt();
    }

    public void markCancelled() {
        cancelled = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebResult data) {
        // Every registered task receives every event of this type, so each handler acts only on
        // events tagged with this very task.
        if (data.getData() != this) return;
        onFailure(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageResult data) {
        if (data.getTag() != this) return;
        onSuccess(data);
    }

    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable was given, so process carries all the
        // work.
        super.run();
        process(loader);
    }

    protected abstract void process(WebCodeGetter loader);

    protected abstract void onFailure(WebResult data);

    protected abstract void onSuccess(PageResult data);
}
