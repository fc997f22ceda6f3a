/* Stand-in: the renamed dependency-injection factory, a Provider that builds its value. */
package di;

import inject.Provider;

public interface Factory<T> extends Provider<T> {
}
