/*
 * A publish-subscribe event bus: post pushes an event into a serialized PublishSubject, and
 * toObservable or register filter events by class. The default bus and the named buses are created
 * lazily under the class lock. Each bus holds one sticky slot, which every post overwrites
 * whatever the event's type. toObservable replays that slot first when it matches the requested
 * class.
 */
package com.belravel.common.android.util;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus on an Rx subject. The last posted event is kept (sticky): a listener that registers
 * for its class afterwards gets it at once, until removeLastStickyEvent clears it. Besides the
 * default bus there are named buses, one per name.
 */
public class RxBus {

    private static RxBus instance;
    private static final HashMap<String, RxBus> namedInstances = new HashMap<>();

    /**
     * SerializedSubject lets post be called from several threads at once without breaking the
     * subject's ordering contract.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
    private volatile Object lastStickyEvent;

    public static synchronized RxBus getInstance() {
        if (instance == null) instance = new RxBus();
        return instance;
    }

    public static synchronized RxBus getNamedInstance(String name) {
        RxBus bus = namedInstances.get(name);
        if (bus == null) {
            bus = new RxBus();
            namedInstances.put(name, bus);
        }
        return bus;
    }

    public void post(Object event) {
        lastStickyEvent = event;
        bus.onNext(event);
    }

    public void removeLastStickyEvent() {
        lastStickyEvent = null;
    }

    public Object getLastStickyEvent() {
        return lastStickyEvent;
    }

    /**
     * The sticky value is read once, here, so a later post reaches this observable only through
     * the live stream.
     */
    public <T> Observable<T> toObservable(Class<T> eventClass) {
        Object sticky = lastStickyEvent;
        Observable<T> events = bus.ofType(eventClass);
        if (eventClass.isInstance(sticky)) {
            return events.startWith(eventClass.cast(sticky));
        }
        return events;
    }

    public <T> Subscription register(Class<T> eventClass, Action1<T> onEvent) {
        // Errors are logged instead of reaching RxJava's default handler. An error, including one
        // thrown by onEvent, ends this subscription.
        return toObservable(eventClass).subscribe(onEvent, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DLog.e("RxBus listener failed", throwable);
            }
        });
    }
}
