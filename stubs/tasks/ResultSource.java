/* Stand-in: part of the renamed Play services client API that the telemetry client calls (Google Play services is a host program). */
package tasks;

public class ResultSource {
    public final AsyncResult result = new AsyncResult();

    public void complete(Object value) {
        result.result = value;
        result.done = true;
    }
}
