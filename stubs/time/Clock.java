/* Stand-in: the renamed clock type that the factories hand on; only the type is used. */
package time;

public interface Clock {
}
