// Stand-in for the ew SDK's CheckTaskRunnable (TaskCheckService's): the checker thread's body.
package com.ew.sdk.task.service;

class CheckTaskRunnable implements Runnable {

    private final TaskCheckService service;

    CheckTaskRunnable(TaskCheckService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.runCheckLoop();
    }
}
