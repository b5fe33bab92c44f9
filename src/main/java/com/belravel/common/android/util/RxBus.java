/*
 * Event bus built on RxJava subjects: post pushes any object into a subject, and register
 * subscribes an action that receives only non-null objects whose runtime class equals the given
 * class exactly. The default bus wraps a serialized publish subject, which delivers only events
 * posted after a subscriber joins. Named buses are created lazily for a fixed set of names, each
 * around a behavior subject, so a new subscriber first receives the latest event. Unknown names
 * throw.
 */
package com.belravel.common.android.util;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * eventbus for rx java projects
 */
public class RxBus
{
    public static final String MEDIA_QUEUE_CLEAR = "MEDIA_PLAYER_QUEUE_CLEAR";
    public static final String MEDIA_PLAYER_OPTIONS = "MEDIA_PLAYER_OPTIONS";
    public static final String VIDEO_QUEUE_BUS = "VIDEO_Q_BUS";
    public static final String NETWORK_BUS = "NETWORK_BUS";
    public static final String ANALYTICS_BUS = "ANALYTICS_BUS";
    public static final String MODE_UPDATE_BUS = "MODE_UPDATE_BUS";

    private static volatile RxBus sInstance;
    /**
     * Created by the first getNamedInstance call, then filled with one bus per supported name;
     * entries are never removed.
     */
    private static HashMap<String, RxBus> namedBuses;

    private final Subject<Object, Object> mSubject;

    private RxBus()
    {
        // SerializedSubject lets onNext be called from several threads without overlapping
        // emissions.
        mSubject = new SerializedSubject<>(PublishSubject.create());
    }

    private RxBus(Subject<Object, Object> bus)
    {
        mSubject = bus;
    }

    public static RxBus getInstance()
    {
        if (sInstance == null)
        {
            synchronized (RxBus.class)
            {
                if (sInstance == null)
                {
                    sInstance = new RxBus();
                }
            }
        }

        return sInstance;
    }

    public static RxBus getNamedInstance(String name)
    {
        RxBus result;

        if (namedBuses == null)
        {
            synchronized (RxBus.class)
            {
                if (namedBuses == null)
                {
                    namedBuses = new HashMap<>();
                }
            }
        }

        // The fast path reads the map outside the lock; creation re-checks under the lock, so
        // racing callers end up with a single bus for the name.
        if (namedBuses.containsKey(name))
        {
            result = namedBuses.get(name);
        }
        else
        {
            synchronized (RxBus.class)
            {
                if (!namedBuses.containsKey(name))
                {
                    Subject<Object, Object> bus = createNamedBusSubject(name);
                    if (bus != null)
                    {
                        result = new RxBus(bus);
                        namedBuses.put(name, result);

                    }
                    else
                    {
                        // An unsupported name leaves the map unchanged.
                        throw new RuntimeException("UNSUPPORTED NAMED RXBUS " + name);
                    }
                }
                else
                {
                    result = namedBuses.get(name);
                }
            }
        }

        return result;
    }

    /**
     * Returns null for names not listed, which getNamedInstance turns into an exception.
     */
    private static Subject<Object, Object> createNamedBusSubject(String name)
    {
        switch (name)
        {
            case VIDEO_QUEUE_BUS:
            case ANALYTICS_BUS:
            case MODE_UPDATE_BUS:
            case MEDIA_QUEUE_CLEAR:
            case MEDIA_PLAYER_OPTIONS:
                return BehaviorSubject.create();
            case NETWORK_BUS:
                return BehaviorSubject.create();
            default:
                return null;
        }
    }

    public void post(Object event)
    {
        mSubject.onNext(event);
    }

    public void removeLastStickyEvent()
    {
        // Makes null the behavior subject's latest value; since register drops nulls, subscribers
        // joining afterwards receive nothing until the next post.
        mSubject.onNext(null);
    }

    public <T> Subscription register(final Class<T> event, Action1<T> action)
    {
        return mSubject
                .filter(new Func1<Object, Boolean>()
                {
                    @Override
                    public Boolean call(Object o)
                    {
                        return o != null;
                    }
                })
                .filter(new Func1<Object, Boolean>()
                {
                    @Override
                    public Boolean call(Object o)
                    {
                        // Exact class match: registering for a superclass or interface receives
                        // nothing. The null filter above keeps getClass from running on null.
                        return o.getClass().equals(event);
                    }
                })
                .map(new Func1<Object, T>()
                {
                    @Override
                    public T call(Object o)
                    {
                        return (T) o;
                    }
                })
                .subscribe(action);

    }
}
