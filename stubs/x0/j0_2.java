// Stand-in for AndroidX DataStore's StorageConnection (obfuscated x0.j0_2).
package x0;

public interface j0_2 {
    void close();
}
