/*
 * Loads home data off the main thread and publishes it through mergedData, which combines
 * sourceData with CoinStore's shared coin LiveData through observers that each receive this
 * helper. As a lifecycle observer it starts one load on ON_CREATE and releases it on ON_DESTROY.
 */
package com.talrobex.motion.business.main.home.module;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.util.ToastUtils;
import com.app.sport.business.main.home.model.HomeData;
import com.app.sport.business.main.home.data.CoinDataObserver;
import com.app.sport.business.main.home.data.LoadDataSubscribe;
import com.app.sport.business.main.home.data.LoadErrorConsumer;
import com.app.sport.business.main.home.data.LocalDataObserver;
import makemoney.taskflow.CoinStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HomeDataHelper implements LifecycleObserver {

    public final HomeData dataModel = new HomeData();
    public final MediatorLiveData<HomeData> mergedData = new MediatorLiveData<>();
    public final MutableLiveData<HomeData> sourceData = new MutableLiveData<>();
    public Disposable disposable;

    public HomeDataHelper() {
        // Merges locally loaded data with coin updates
        mergedData.addSource(sourceData, new LocalDataObserver(this));
        // MediatorLiveData only observes its sources while it has active observers of its own, so
        // coin updates reach the helper only while mergedData is being observed.
        mergedData.addSource(CoinStore.instance.coinLiveData, new CoinDataObserver(this));
    }

    /**
     * The work inside LoadDataSubscribe runs on the IO scheduler, and results switch to the main
     * thread because setValue must be called there.
     */
    public final Disposable loadData() {
        return Observable.create(new LoadDataSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataModel -> {
            // This dataModel is the emitted value, not the field of the same name.
            sourceData.setValue(dataModel);
        }, new LoadErrorConsumer(this));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // While a subscription is held, a repeated ON_CREATE does not start a second load.
        if (disposable == null) {
            disposable = loadData();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        ToastUtils.dispose(disposable);
        // Clearing the field lets the next ON_CREATE start a fresh load.
        disposable = null;
    }

}
