package app.channel;

/**
 * A component factory: creates the component from the container it is given.
 */
public interface c_2 {
    Object b(a3.e_2 container);
}
