/*
 * dispatch runs the call on the caller's thread. Calls made from different threads therefore run
 * one after another, and a listener that blocks holds up every other dispatch. synchronized is
 * reentrant, so a listener may dispatch again from inside a callback.
 */
package unnamed;

/**
 * Base of the operations that report to a listener: dispatch runs a listener call at once,
 * holding listenerLock, so that a listener is never changed while it is being told.
 */
public abstract class CallbackDispatcher {
    protected final Object listenerLock = new Object();

    protected CallbackDispatcher(Object event) {
    }

    protected final void dispatch(Runnable call) {
        synchronized (listenerLock) {
            call.run();
        }
    }
}
