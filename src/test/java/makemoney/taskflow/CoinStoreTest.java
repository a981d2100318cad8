package makemoney.taskflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.core.motion.business.main.tab.makemoney.model.TaskItem;
import backend.BackendServer;
import testing.Wait;
import user.data.UserManager;

@RunWith(RobolectricTestRunner.class)
public class CoinStoreTest {
    private final CoinStore store = CoinStore.instance;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // CoinStore.instance and the user are shared by every test in the JVM, so they are reset
        // here. Clearing the user lets refresh make a new visitor with 0 coins.
        UserManager.instance = null;
        store.loadedAt = -1;
        // -1 marks the store as not loaded, and the waits below treat coins >= 0 as loaded.
        store.coins = -1;
        // Each outcome becomes one string, "taskId +coins" on a reward or "taskId code message" on
        // a refusal. The tests match these strings and wait on results.size().
        store.taskActionListener = new TaskAction.TaskActionListener() {
            @Override
            public void onTaskClicked(int coins, String taskId) {
                results.add(taskId + " +" + coins);
            }

            @Override
            public void onTaskEvent(String message, int code, String taskId) {
                results.add(taskId + " " + code + " " + message);
            }
        };
    }

    /**
     * Reads lubi straight from the backend for the current uid, so the store's figure is checked
     * against the server's.
     */
    private int serverCoins() throws Exception {
        JSONObject body = new JSONObject().put("uid", UserManager.getInstance().uid);
        return BackendServer.call("taskList", body).getJSONObject("data").getInt("lubi");
    }

    @Test
    public void refreshMakesAVisitorAndLoadsTheTasks() throws Exception {
        store.refresh(false, true);
        Wait.until(() -> store.coins >= 0);
        UserManager user = UserManager.getInstance();
        assertTrue(user.hasUid());
        assertTrue(!user.isLogin());
        assertEquals(0, store.getCoinCount());
        assertEquals(0.0, store.getBalance(), 0);
        // The store holds tasks by id, and this task is expected unfinished (status 0) with a
        // reward of 300.
        TaskItem task = (TaskItem) store.tasks.get("bangdingshouji");
        assertEquals(0, task.status);
        assertEquals(300, Integer.parseInt(task.reward));
        assertEquals(store.coinLiveData.getValue().balanceInfo.coins, 0);
        assertTrue(store.listLiveData.getValue().contains(task));
    }

    @Test
    public void aOneTimeTaskIsGivenOnce() throws Exception {
        store.refresh(false, true);
        Wait.until(() -> store.coins >= 0);

        // First request: the coins go from 0 to 50 in both the store and the server.
        store.requestTask("zhanlitixing", null);
        Wait.until(() -> results.size() == 1);
        assertEquals("zhanlitixing +50", results.get(0));
        assertEquals(50, store.getCoinCount());
        assertEquals(50, serverCoins());
        assertEquals("zhanlitixing", store.taskState.getValue().currentTask);

        // A repeat is refused with code 201 and no coins, so both counts stay at 50.
        store.requestTask("zhanlitixing", null);
        Wait.until(() -> results.size() == 2);
        assertEquals("zhanlitixing 201 奖励已领取过", results.get(1));
        assertEquals(50, store.getCoinCount());
        assertEquals(50, serverCoins());
    }

    @Test
    public void aTaskWhoseConditionDoesNotHoldIsRefused() throws Exception {
        store.refresh(false, true);
        Wait.until(() -> store.coins >= 0);
        // The refusal carries code 203, and the server's coins stay at 0.
        store.requestTask("bangdingshouji", null);
        Wait.until(() -> results.size() == 1);
        assertEquals("bangdingshouji 203 任务还未完成", results.get(0));
        assertEquals(0, serverCoins());
    }
}
