// Stand-in for datatransport's BatchedLogRequest (obfuscated e2.m_2).
package e2;

import java.util.List;

public class m_2 {
    public final List<Object> logRequests;

    public m_2(List<Object> logRequests) {
        this.logRequests = logRequests;
    }
}
