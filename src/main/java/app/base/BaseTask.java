package app.base;

import java.util.concurrent.ExecutorService;

/**
 * A task that runs on the given executor service; higher priorities go first.
 */
public abstract class BaseTask {
    protected final ExecutorService service;

    public BaseTask(ExecutorService service) {
        this.service = service;
    }

    public abstract int getPriority();
}
