/* Stand-in: part of the renamed Play services client API that the telemetry client calls (Google Play services is a host program). */
package client;

public class ClientConfig {
}
