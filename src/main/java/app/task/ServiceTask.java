/*
 * A BaseTask built from the given executor service that always reports a priority of zero.
 */
package app.task;

import java.util.concurrent.ExecutorService;

import app.base.BaseTask;

public class ServiceTask extends BaseTask {
    public ServiceTask(ExecutorService service) {
        super(service);
    }
    @Override
    public int getPriority() {
        return 0;
    }
}
