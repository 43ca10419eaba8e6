// Stand-in for datatransport's SynchronizationGuard.CriticalSection (obfuscated n2.b_2).
package n2;

public interface b_2 {
    Object f();
}
