/*
 * Reposts the service's foreground notification whenever the observed coin value changes; the new
 * GoldInfo itself is not read here.
 */
package lib.app.motion.business.service;

import androidx.lifecycle.Observer;

import com.talrobex.motion.business.service.AppService;

import lib.app.motion.business.money.task.data.model.GoldInfo;

/** New coins: the ongoing notification is posted again with them. */
public class GoldObserver implements Observer<GoldInfo> {
    public final AppService service;

    public GoldObserver(AppService service) {
        this.service = service;
    }

    @Override
    public void onChanged(GoldInfo goldInfo) {
        service.startForegroundNotification();
    }
}
