/* Stand-in: part of the renamed Play services client API that the telemetry client calls (Google Play services is a host program). */
package calls;

/** The work a call does once its client is connected: execute(connected client, ResultSource). */
public interface ServiceCall {
    void execute(Object service, Object completion);
}
