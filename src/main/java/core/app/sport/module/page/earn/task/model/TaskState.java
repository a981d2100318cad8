package core.app.sport.module.page.earn.task.model;

/**
 * The task whose reward is being shown, so screens leave its coins to the reward animation.
 */
public class TaskState {
    public String currentTask;

    public TaskState(String currentTask) {
        this.currentTask = currentTask;
    }
}
