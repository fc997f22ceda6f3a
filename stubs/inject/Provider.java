/* Stand-in: the renamed javax.inject Provider; hands on to the served interface. */
package inject;

public interface Provider<T> extends javax.inject.Provider<T> {
}
