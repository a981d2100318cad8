package makemoney.taskflow;

public class TaskAction {
    /**
     * Hears how a task claim ended: the coins it gave, or the backend's message and errno.
     */
    public interface TaskActionListener {
        void onTaskClicked(int coins, String taskId);

        void onTaskEvent(String message, int code, String taskId);
    }
}
