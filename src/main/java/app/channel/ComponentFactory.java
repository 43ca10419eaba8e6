/*
 * Builds a component from the container passed to its single method, b.
 */
package app.channel;

/**
 * A component factory: creates the component from the container it is given.
 */
public interface ComponentFactory {
    Object b(a3.e_2 container);
}
