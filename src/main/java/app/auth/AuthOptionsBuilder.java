/*
 * Declares a builder whose withDefaults returns a builder and whose build yields an
 * AuthResultSink.
 */
package app.auth;

public interface AuthOptionsBuilder {
    AuthResultSink build();

    AuthOptionsBuilder withDefaults();
}
