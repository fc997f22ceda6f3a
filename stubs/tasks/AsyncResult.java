/* Stand-in: part of the renamed Play services client API that the telemetry client calls (Google Play services is a host program). */
package tasks;

/** The outcome of a call, completed once the service has run it. */
public class AsyncResult {
    public volatile boolean done;
    public Object result;
}
