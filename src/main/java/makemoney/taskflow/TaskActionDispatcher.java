/*
 * Turns task results into handler calls. A claimed task is reported to the handler as success with
 * its coin count, the task store is reloaded and a per-task analytics event is logged; a failure
 * is passed on with its code and message. The handler must be a TaskEventHandler, since both
 * methods cast to it.
 */
package makemoney.taskflow;

import com.talrobex.motion.business.main.m.makemoney.logic.TaskEventHandler;

import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import stats.Analytics;

public class TaskActionDispatcher implements TaskAction.TaskActionListener {

    public final CoinStore.Callbacks handler;
    public final CoinStore store;

    public TaskActionDispatcher(CoinStore store, CoinStore.Callbacks handler) {
        this.store = store;
        this.handler = handler;
    }

    @Override
    public void onTaskClicked(int coins, String taskId) {
        // Looked up before the reload below, so the handler gets the task as it stood when
        // clicked.
        MakeMoneyItem item = store.tasks.get(taskId);
        TaskEventHandler eventHandler = (TaskEventHandler) handler;
        eventHandler.notifySuccess(item, coins);
        store.reload();
        // Only these eight ids log a claim event; any other id logs nothing.
        switch (taskId) {
            case "zhanlitixing":
                Analytics.getInstance().onEvent("task", "click_task_standremind_standremind_get");
                break;
            case "heshuitixing":
                Analytics.getInstance().onEvent("task", "click_task_drinkremind_drinkremind_get");
                break;
            case "kanshipin":
                Analytics.getInstance().onEvent("task", "click_task_video_video_get");
                break;
            case "bushu_6000":
                Analytics.getInstance().onEvent("task", "click_task_6000steps_6000steps_get");
                break;
            case "bangdingshouji":
                Analytics.getInstance().onEvent("task", "click_task_phone_phone_get");
                break;
            case "bt_xingyunzhuanpan":
                Analytics.getInstance().onEvent("task", "click_task_dial_dial_get");
                break;
            case "yaoqinghaoyou":
                Analytics.getInstance().onEvent("task", "click_task_invite_invite_get");
                break;
            case "tixian_first":
                Analytics.getInstance().onEvent("task", "click_task_firstwithdrawl_firstwithdrawl_get");
                break;
            default:
        }
    }

    @Override
    public void onTaskEvent(String message, int code, String taskId) {
        TaskEventHandler eventHandler = (TaskEventHandler) handler;
        // Arguments are passed on in the handler's order: id, code, then message.
        eventHandler.notifyFailure(taskId, code, message);
    }
}
